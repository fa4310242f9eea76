/*
 * Builds logcat, or for 100 lines logcat -t 100; null omits the flag.
 */
package com.rentanex.shell.commands;

public final class LogcatCommand extends SimpleCommand {
    private final Integer tailLines;

    public LogcatCommand(Integer tailLines) {
        super("logcat" + (tailLines == null ? "" : (" -t " + tailLines)));
        this.tailLines = tailLines;
    }
}
