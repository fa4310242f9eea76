package com.rentanex.drivedroid.system.usb

/**
 * A USB configuration: the set of functions the gadget offers at once. Two modes are equal when
 * they hold the same functions, in any order. toString() gives the serialized form, e.g.
 * "mass_storage,adb", which UsbModes.parse reads back.
 */
class UsbMode(val functions: List<UsbFunction>) {

    constructor(vararg functions: UsbFunction) : this(functions.toList())

    /**
     * The function titles joined, e.g. "Mass Storage + Android Debugging".
     */
    val title: String
        get() = functions.joinToString(" + ") { it.title }

    fun containsFunction(function: UsbFunction): Boolean = functions.contains(function)

    override fun equals(other: Any?): Boolean {
        val otherMode = other as? UsbMode ?: return false
        return otherMode.functions.toSet() == functions.toSet()
    }

    override fun hashCode(): Int = functions.toSet().hashCode()

    override fun toString(): String = UsbModes.serialize(this)
}
