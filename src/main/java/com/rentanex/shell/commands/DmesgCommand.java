/*
 * Builds dmesg, or with a size such as 4096, dmesg -s 4096; null omits the flag.
 */
package com.rentanex.shell.commands;

public final class DmesgCommand extends SimpleCommand {
    private final Integer bufferSize;

    public DmesgCommand(Integer bufferSize) {
        super("dmesg" + (bufferSize == null ? "" : (" -s " + bufferSize)));
        this.bufferSize = bufferSize;
    }
}
