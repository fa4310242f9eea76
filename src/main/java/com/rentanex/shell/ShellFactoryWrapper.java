/*
 * Subtype of ShellFactory that adds no methods.
 */
package com.rentanex.shell;

public interface ShellFactoryWrapper extends ShellFactory {

}
