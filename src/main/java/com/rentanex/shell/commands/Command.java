/*
 * A command exposes only the full command-line string to run.
 */
package com.rentanex.shell.commands;

public interface Command {
    String getCommandLine();
}
