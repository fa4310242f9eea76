/*
 * Fixed command line that runs su -v.
 */
package com.rentanex.shell.commands;

public final class SuVersionCommand extends SimpleCommand {
    public SuVersionCommand() {
        super("su -v");
    }
}
