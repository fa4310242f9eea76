package com.rentanex.shell.commands

/**
 * The argument goes to the shell as written, so callers quote it themselves and globs expand.
 */
class LsCommand(private val directory: String) : SimpleCommand("ls $directory")
