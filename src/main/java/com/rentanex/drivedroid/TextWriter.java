package com.rentanex.drivedroid;

/**
 * Builds plain text indented two spaces per level. The indent is added when a line gets its first
 * text, so changing it mid-line affects only the next line.
 */
public class TextWriter {

    /**
     * Must be set before runCommand.
     */
    public Reference<RootShell> shell;

    public StringBuilder buffer;
    public boolean atLineStart;
    public int indent;

    public TextWriter() {
        buffer = new StringBuilder();
        atLineStart = true;
        indent = 0;
    }

    public void writeIndent() {
        for (int i = 0; i < indent; ++i) {
            buffer.append("  ");
        }
    }

    public void write(String s) {

        // each line is prefixed with the indent when its first text is written

        int start = 0;
        int eofIndex;

        // With indent 1 at line start, write("a\nb") gives "  a\n  b" and leaves atLineStart
        // false; an empty line still receives the indent.
        while ((eofIndex = s.indexOf('\n', start)) >= 0) {

            if (atLineStart) {
                writeIndent();
            }

            // copy it to the output

            buffer.append(s, start, eofIndex + 1);

            // we are now at a new line, but it isn’t yet time to indent
            atLineStart = true;

            start = eofIndex + 1;

        }

        // no more newlines
        // if there is still data, write it out

        if (start < s.length()) {

            if (atLineStart) {
                writeIndent();
            }

            buffer.append(s, start, s.length());
            atLineStart = false;
        }

    }

    public void newline() {
        write("\n");
    }

    public void writeLine(String s) {
        write(s + "\n");
    }

    public void indent() {
        indent += 1;
    }

    public void unindent() {
        indent -= 1;
    }

    /**
     * Writes the command, then its output one level deeper; the exit code appears only when it is
     * non-zero.
     */
    public void runCommand(String command) {

        writeLine(command + ":");

        indent();

        RootShell.Result result = shell.get().execute(command);

        // Empty output still produces an indented blank line.
        writeLine(result.output);
        if (result.exitCode != 0) {
            writeLine("Exit code: " + result.exitCode);
        }

        unindent();
    }

    public void writeField(String name, Object value) {
        writeLine(name + ": " + (value == null ? "(null)" : value.toString()));
    }

    public void beginSection(String title) {
        writeLine(title + ":");
        indent();
    }

    public void endSection() {
        unindent();

        newline();
    }

    @Override
    public String toString() {
        return buffer.toString();
    }
}
