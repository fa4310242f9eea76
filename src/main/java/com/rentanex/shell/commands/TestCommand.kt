/*
 * Wraps an expression's text in [ ], so exit code 0 means the expression held.
 */
package com.rentanex.shell.commands

class TestCommand(private val expression: TestCommandExpression) : SimpleCommand("[ ${expression.expression} ]")
