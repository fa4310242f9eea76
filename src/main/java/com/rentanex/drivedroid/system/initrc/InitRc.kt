/*
 * Data model of a parsed init.rc. Services hold an executable, arguments and options, and actions
 * hold triggers and commands. Commands and options are each stored as a name plus an argument
 * list.
 */
package com.rentanex.drivedroid.system.initrc

data class InitRc(val services: List<Service>, val actions: List<Action>) {
    data class Action(val triggers: List<String>, val commands: List<Command>) {
        data class Command(val name: String, val args: List<String>)
    }
    data class Service(val name: String, val executable: String, val arguments: List<String>, val options: List<Option>) {
        data class Option(val name: String, val args: List<String>)
    }
}
