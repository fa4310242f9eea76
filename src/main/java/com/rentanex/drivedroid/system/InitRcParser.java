/*
 * Turns init script text into an InitRc. readFile fetches a file through the root shell with cat,
 * InitRcTokenScanner splits it into tokens, and parseContent reads one top-level line at a time,
 * where the first word picks the section type. A section's body is the run of following lines that
 * begin with a tab token, read by readPropertyLine. Import lines are resolved only after the whole
 * file is read, recursively, so an imported file's services and actions follow those of the
 * importing file.
 */
package com.rentanex.drivedroid.system;

import com.rentanex.drivedroid.DLog;
import com.rentanex.drivedroid.Reference;
import com.rentanex.drivedroid.RootShell;
import com.rentanex.drivedroid.Utils;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class InitRcParser {
    private SystemProperties systemProperties;

    /**
     * Throws FileNotFoundException when cat exits non-zero; the finally block releases the shell
     * reference on both paths.
     */
    private String readFile(String filename) throws FileNotFoundException {
        Reference<RootShell> ref = RootShell.instance.get();
        try {
            // single-quote the filename so the shell does not interpret it
            RootShell.Result result = ref.get().execute("cat '" + filename.replace("'", "'\\''") + "'");
            if (result.exitCode != 0)
                throw new FileNotFoundException("File \"" + filename + "\" was not found.");
            return result.output;
        } finally {
            ref.destroy();
        }
    }

    public InitRcParser(SystemProperties systemProperties) {
        this.systemProperties = systemProperties;
    }

    public static InitRc parseFile(SystemProperties systemProperties, String filename) throws FileNotFoundException {
        InitRcParser parser = new InitRcParser(systemProperties);
        return parser.parse(filename);
    }

    /**
     * Returns the words of the next line without its newline token, an empty list for a blank
     * line, and null only once input is exhausted with nothing read. An indented line keeps its
     * leading tab token as the first word.
     */
    public List<String> readLine(InitRcTokenScanner scanner) {
        List<String> line = new ArrayList<>();
        String token;
        while ((token = scanner.nextToken()) != null) {
            scanner.skipToken();
            if (token.equals("\n")) break;
            line.add(token);
        }
        if (line.size() == 0 && token == null)
            line = null;
        return line;
    }

    /**
     * Blank and whitespace-only lines are consumed even when the section then ends. Returns null
     * at end of input, or when the next line is not indented; in that case the first token stays
     * buffered in the scanner, so readLine sees the next header.
     */
    public List<String> readPropertyLine(InitRcTokenScanner scanner) {
        String token;
        while (true) {
            // read indent and discard empty lines
            while (true) {
                token = scanner.nextToken();
                if (token == null) break;
                if (token.equals("\n")) {
                    scanner.skipToken();
                    continue;
                }
                if (token.equals("\t")) {
                    scanner.skipToken();
                    token = scanner.nextToken();
                    if (token == null) return null;
                    if (token.equals("\n")) {
                        scanner.skipToken();
                        continue;
                    }
                    break;
                }
                return null;
            }
            break;
        }

        // The tab was already consumed, so the line starts at its first real word.
        List<String> line = new ArrayList<>();
        while ((token = scanner.takeToken()) != null) {
            if (token.equals("\n")) break;
            line.add(token);
        }
        if (line.size() == 0 && token == null)
            line = null;
        return line;
    }

    public InitRc parse(String filename) throws FileNotFoundException {
        String content = readFile(filename);
        return parseContent(content);
    }

    public InitRc parseContent(String content) throws FileNotFoundException {
        List<InitRc.Service> services = new ArrayList<>();
        List<InitRc.Action> actions = new ArrayList<>();
        List<InitRc.Import> imports = new ArrayList<>();

        InitRcTokenScanner scanner = new InitRcTokenScanner(content);

        while (true) {
            List<String> line = readLine(scanner);
            if (line == null) break;
            if (line.size() == 0) continue;
            String token = line.get(0);
            // From here line holds only the header's arguments, which the section reader receives
            // and may modify.
            line.remove(0);
            if (token.equals("on")) {
                actions.add(readAction(scanner, line));
                continue;
            }
            if (token.equals("service")) {
                services.add(readService(scanner, line));
                continue;
            }
            if (token.equals("import")) {
                imports.add(readImport(scanner, line));
                continue;
            }
            if (token.equals("loglevel")) {
                // parse but ignore those
                skipSection(scanner, line);
                continue;
            }
            // Nothing after sysclktz is consumed, so any indented lines below it come back from
            // readLine as unrecognized lines.
            if (token.equals("sysclktz")) {
                // parse but ignore those
                continue;
            }
            // An indented line reaches here with a tab token as its first word, so each line of a
            // stray section body logs its own warning.
            DLog.log("Warning: line not recognized: " + token + " " + Utils.join(line, " "));
        }

        // A missing imported file makes parse throw FileNotFoundException out of this method;
        // nested imports are handled by the recursive call.
        for (InitRc.Import importEntry : imports) {
            InitRc childInitRc = parse(importEntry.file);
            services.addAll(childInitRc.services);
            actions.addAll(childInitRc.actions);
        }

        return new InitRc(services, actions);
    }

    /**
     * Only the first header word names the action: for on boot the name is boot, and any further
     * words are dropped.
     */
    public InitRc.Action readAction(InitRcTokenScanner scanner, List<String> args) {
        String name;
        if (args.size() < 1) {
            name = "";
        } else {
            name = args.get(0);
        }

        List<InitRc.Action.Command> commands = new ArrayList<>();

        while (true) {
            List<String> line = readPropertyLine(scanner);
            if (line == null) break;
            if (line.size() == 0) continue;
            String func = line.get(0);
            line.remove(0);
            commands.add(new InitRc.Action.Command(func, line));
        }

        return new InitRc.Action(name, commands);
    }

    /**
     * Consumes args in place: for service adbd /sbin/adbd --root, the name is adbd, the executable
     * /sbin/adbd and the arguments [--root], held in the same list object that was passed in.
     */
    public InitRc.Service readService(InitRcTokenScanner scanner, List<String> args) {
        String serviceName = "";
        if (args.size() >= 1) {
            serviceName = args.get(0);
            args.remove(0);
        }
        String serviceExecutable = "";
        if (args.size() >= 1) {
            serviceExecutable = args.get(0);
            args.remove(0);
        }

        List<String> serviceArguments = args;

        List<InitRc.Service.Property> properties = new ArrayList<>();

        while (true) {
            List<String> line = readPropertyLine(scanner);
            if (line == null) break;
            if (line.size() == 0) continue;
            String propertyName = line.get(0);
            line.remove(0);
            properties.add(new InitRc.Service.Property(propertyName, line));
        }

        return new InitRc.Service(serviceName, serviceExecutable, serviceArguments, properties);
    }

    public InitRc.Import readImport(InitRcTokenScanner scanner, List<String> args) {
        if (args.size() < 1) return new InitRc.Import("");
        // Property references in the path are expanded, so import /init.${ro.hardware}.rc reads
        // the file named after that property's current value.
        String file = systemProperties.expand(args.get(0));
        return new InitRc.Import(file);
    }

    public void skipSection(InitRcTokenScanner scanner, List<String> args) {
        while (true) {
            List<String> line = readPropertyLine(scanner);
            if (line == null) break;
        }
    }
}
