/*
 * Plain data model of a parsed init script, where each section is a header line plus the indented
 * lines under it, kept as lists of words. InitRc itself holds only services and actions.
 * InitRcParser resolves each Import while parsing and merges the imported file's services and
 * actions into these two lists.
 */
package com.rentanex.drivedroid.system;

import java.util.List;

public class InitRc {
    public static class Section {
        // dummy type to pack together all sections
    }

    public static class Action extends Section {
        /**
         * One indented line under an on header: the first word is name and the remaining words are
         * args, in file order.
         */
        public static class Command {
            public String name;
            public List<String> args;

            public Command(String name, List<String> args) {
                this.name = name;
                this.args = args;
            }
        }

        public String name;
        public List<Command> commands;
        /**
         * The lists are stored as given, so later changes to them by the parser or a caller show
         * through here.
         */
        public Action(String name, List<Command> commands) {
            this.name = name;
            this.commands = commands;
        }
    }

    public static class Service extends Section {
        public static class Property {
            public String name;
            public List<String> values;
            public Property(String name, List<String> values) {
                this.name = name;
                this.values = values;
            }
        }

        public String name;
        public String executable;
        public List<String> arguments;
        public List<Property> properties;
        /**
         * The executable and arguments come from the service header after its name; either is
         * empty when the header is too short.
         */
        public Service(String name, String executable, List<String> arguments, List<Property> properties) {
            this.name = name;
            this.executable = executable;
            this.arguments = arguments;
            this.properties = properties;
        }
    }

    public static class Import extends Section {
        /**
         * Holds the path after property expansion, or an empty string when the import line had no
         * argument.
         */
        public String file;
        public Import(String file) {
            this.file = file;
        }
    }

    public List<Service> services;
    public List<Action> actions;

    public InitRc(List<Service> services, List<Action> actions) {
        this.services = services;
        this.actions = actions;
    }
}
