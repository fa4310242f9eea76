/*
 * Fixed command that runs getprop with no arguments.
 */
package com.rentanex.shell.commands;

public final class GetpropsCommand extends SimpleCommand {
    public GetpropsCommand() {
        super("getprop");
    }
}
