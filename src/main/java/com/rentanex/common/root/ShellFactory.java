/*
 * Supplies Shell instances to callers through its single create method.
 */
package com.rentanex.common.root;

public interface ShellFactory {
    Shell create();
}
