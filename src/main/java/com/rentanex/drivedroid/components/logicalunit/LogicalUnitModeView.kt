/*
 * An image view that shows a logical unit's mode as an icon. The mapping from mode to drawable
 * sits in the companion so that it can be used without a view.
 */
package com.rentanex.drivedroid.components.logicalunit

import android.content.Context
import android.support.v7.widget.AppCompatImageView
import android.util.AttributeSet

import com.rentanex.drivedroid.paid.R

class LogicalUnitModeView(context: Context?, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {

    fun setLogicalUnitMode(logicalUnitMode: LogicalUnitMode) {
        setImageResource(LogicalUnitModeView.getIconResource(logicalUnitMode))
    }

    companion object {
        /**
         * CDROM, READONLY_USB and WRITABLE_USB each get their own drawable; any other mode falls
         * back to the help icon.
         */
        fun getIconResource(logicalUnitMode: LogicalUnitMode): Int {
            when (logicalUnitMode) {
                LogicalUnitMode.CDROM -> return R.drawable.ic_action_cdrom
                LogicalUnitMode.READONLY_USB -> return R.drawable.ic_action_usbro
                LogicalUnitMode.WRITABLE_USB -> return R.drawable.ic_action_usbrw
                else -> return R.drawable.ic_action_help
            }
        }
    }
}
