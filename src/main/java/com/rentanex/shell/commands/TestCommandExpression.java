/*
 * Supplies an expression string through its single getExpression method.
 */
package com.rentanex.shell.commands;

public interface TestCommandExpression {
    String getExpression();
}
