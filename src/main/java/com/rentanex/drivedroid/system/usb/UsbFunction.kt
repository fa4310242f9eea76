/*
 * A USB gadget function identified by its id alone; equals and hashCode ignore title, which is
 * only display text.
 */
package com.rentanex.drivedroid.system.usb

class UsbFunction {
    val id: String
    val title: String

    /**
     * Uses the id as the title as well.
     */
    constructor(id: String) : this(id, id)

    constructor(id: String, title: String) {
        this.id = id
        this.title = title
    }

    override operator fun equals(other: Any?): Boolean {
        val otherFunction = other as? UsbFunction

        if (otherFunction == null) {
            return false
        }

        return otherFunction.id == this.id
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    override fun toString(): String {
        // The braces are literal, so the mass_storage function prints as {Mass Storage}.
        return "{$title}"
    }
}
