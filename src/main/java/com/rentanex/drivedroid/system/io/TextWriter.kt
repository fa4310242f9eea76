/*
 * Builds indented text in memory. write indents each new line by two spaces per level. section
 * writes "name:", runs its body one level deeper and ends with a blank line. toString returns
 * everything written.
 */
package com.rentanex.drivedroid.system.io

class TextWriter() {

    private val buffer = StringBuilder()
    private var indentLevel = 0

    /**
     * True when the next character starts a line, so the indent is added only just before it. Text
     * without a trailing newline is continued by the next write.
     */
    private var atLineStart = true

    fun writeIndent()
    {
        // A negative level, from more unindent than indent calls, gives an empty range and no
        // indent.
        for (i in 0..indentLevel - 1)
        {
            buffer.append("  ");
        }
    }

    fun write(text: String)
    {
        var searchFrom = 0;
        while (true)
        {
            val lineEnd = text.indexOf('\n', searchFrom);
            if (lineEnd < 0) break;

            // Blank lines are indented too: write("\n") at a line start emits the indent before
            // the newline.
            if (atLineStart) {
                writeIndent();
            }
            buffer.appendRange(text, searchFrom, lineEnd + 1)
            atLineStart = true
            searchFrom = lineEnd + 1
        }

        if (searchFrom < text.length) {
            if (atLineStart) {
                writeIndent();
            }

            buffer.appendRange(text, searchFrom, text.length);
            atLineStart = false
        }
    }

    fun newline() {
        write("\n")
    }

    fun writeLine(text: String)
    {
        write("$text\n");
    }

    /**
     * If body throws, endSection is skipped and the level stays raised.
     */
    inline fun section(name: String, body: TextWriter.() -> Unit) {
        this.beginSection(name);
        this.body();
        this.endSection();
    }

    fun indent() {
        indentLevel++;
    }

    fun unindent() {
        indentLevel--;
    }

    fun beginSection(name: String) {
        writeLine("$name:");
        indent()
    }

    fun endSection() {
        unindent()
        newline()
    }

    override fun toString(): String {
        return buffer.toString();
    }
}
