/*
 * Holds the same services and actions as InitRc, plus the file's import entries as plain strings.
 */
package com.rentanex.drivedroid.system.initrc

data class InitRcFile(val services: List<InitRc.Service>, val actions: List<InitRc.Action>, val imports: List<String>)
