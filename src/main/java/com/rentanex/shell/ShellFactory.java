/*
 * Source of Shell instances through a single createShell method.
 */
package com.rentanex.shell;

public interface ShellFactory {
    Shell createShell();
}
