/*
 * Declares a shell that turns a Command into a CommandResult and, as a Closeable, can be closed.
 */
package com.rentanex.common.root;

import java.io.Closeable;

public interface Shell extends Closeable {
    CommandResult execute(Command command);
}
