/*
 * Declares the fixed set of USB system definitions. Each one pairs an id and a title with a shell
 * probe that returns a count and a factory for its UsbSystem implementation. UsbSystemStore calls
 * getLunCount with an open shell while building its entry list, and calls createUsbSystem for
 * whichever definition the preference selects. The order of allDefinitions matters, because the
 * store falls back to index 0 when the stored id does not match any definition. That makes setprop
 * the default.
 */
@file:JvmName("UsbSystemStoreKt")

package com.rentanex.drivedroid.components.usb

import com.rentanex.drivedroid.system.usb.CompositeOptionsUsbSystem
import com.rentanex.drivedroid.system.usb.FunctionSwitchUsbSystem
import com.rentanex.drivedroid.system.usb.FunctionsUsbSystem080
import com.rentanex.drivedroid.system.usb.FunctionsUsbSystem090
import com.rentanex.drivedroid.system.usb.SamsungUsbSystem
import com.rentanex.drivedroid.system.usb.SetPropUsbSystem
import com.rentanex.drivedroid.system.usb.UsbSystem
import com.rentanex.drivedroid.system.usb.UsbSystemDefinition
import com.rentanex.shell.Shell

/**
 * The id string is what gets stored in preferences and compared by UsbSystemStore. The description
 * is left empty.
 */
private val setpropDefinition = object : UsbSystemDefinition("setprop", "Standard Android", "") {
    override fun getLunCount(shell: Shell): Int {
        return SetPropUsbSystem.getUsbStateCode(shell)
    }

    override fun createUsbSystem(): UsbSystem {
        return SetPropUsbSystem()
    }
}

/**
 * Ids must stay distinct across all definitions. The store looks entries up with single on the id,
 * and that throws on duplicates.
 */
private val functions090Definition = object : UsbSystemDefinition("functions090", "Standard Android Kernel", "") {
    override fun getLunCount(shell: Shell): Int {
        return FunctionsUsbSystem090.hasFunctionsFile(shell)
    }

    override fun createUsbSystem(): UsbSystem {
        return FunctionsUsbSystem090()
    }
}

/**
 * The id "functions" is separate from "functions090", so a preference saved as "functions" keeps
 * selecting FunctionsUsbSystem080.
 */
private val functionsLegacyDefinition = object : UsbSystemDefinition("functions", "Standard Android kernel (legacy)", "") {
    override fun getLunCount(shell: Shell): Int {
        return FunctionsUsbSystem080.detectFunctionsSupport(shell)
    }

    override fun createUsbSystem(): UsbSystem {
        return FunctionsUsbSystem080()
    }
}

private val functionSwitchDefinition = object : UsbSystemDefinition("functionswitch", "Function Switch in Android kernel", "") {
    override fun getLunCount(shell: Shell): Int {
        return FunctionSwitchUsbSystem.detectFunctionSwitch(shell)
    }

    override fun createUsbSystem(): UsbSystem {
        return FunctionSwitchUsbSystem()
    }
}

private val compositeOptionsDefinition = object : UsbSystemDefinition("compositeoptions", "Composite options in Android kernel", "") {
    override fun getLunCount(shell: Shell): Int {
        return CompositeOptionsUsbSystem.detectMassStorage(shell)
    }

    override fun createUsbSystem(): UsbSystem {
        return CompositeOptionsUsbSystem()
    }
}

private val samsungUsbMenuSelDefinition = object : UsbSystemDefinition("usbmenusel", "Samsung UsbMenuSel in Android kernel", "") {
    override fun getLunCount(shell: Shell): Int {
        return SamsungUsbSystem.readModeIndex(shell)
    }

    override fun createUsbSystem(): UsbSystem {
        return SamsungUsbSystem()
    }
}

/**
 * This order sets both the default definition (index 0) and the order of entries that the store
 * probes and lists.
 */
private val allDefinitions = arrayOf(setpropDefinition,
                                        functions090Definition,
                                        functionsLegacyDefinition,
                                        functionSwitchDefinition,
                                        compositeOptionsDefinition,
                                        samsungUsbMenuSelDefinition)

/**
 * Returns the same array instance each time, so a caller that modifies an element changes it for
 * every other caller.
 */
fun getAllDefinitions() = allDefinitions
