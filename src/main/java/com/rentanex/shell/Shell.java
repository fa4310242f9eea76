/*
 * Closeable command runner that turns a Command into a CommandResult.
 */
package com.rentanex.shell;

import com.rentanex.shell.commands.Command;

import java.io.Closeable;

public interface Shell extends Closeable {

    CommandResult execute(Command command);
}
