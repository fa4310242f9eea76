/*
 * View holder for one hosting row. bind stores the option and shows a mode label and icon, and
 * each click on the row is emitted as a HostOptionClickEvent.
 */
package com.rentanex.drivedroid.components.hosting

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.jakewharton.rxbinding.view.RxView
import com.rentanex.common.adapters.EventViewHolder
import com.rentanex.common.events.Event
import com.rentanex.drivedroid.paid.R
import rx.Observable

class HostImageBottomSheetItemHolder(itemView: View) : EventViewHolder(itemView) {
    lateinit var hostOption: HostOption

    /**
     * hostOption is read at click time, not at creation, so a recycled row reports whichever
     * option was bound to it last.
     */
    private val clicks = RxView.clicks(itemView)
            .map { Unit }
            .map<Event> { HostOptionClickEvent(hostOption) }

    override val events: Observable<Event>
        get() = clicks

    fun bind(hostOption: HostOption) {
        this.hostOption = hostOption

        // Both when expressions cover all three modes, so any new HostMode needs a label here and
        // an icon below.
        val modeLabel = when(hostOption.hostMode) {
            HostMode.CDROM -> "CD-ROM"
            HostMode.READONLY_USB -> "Read-only USB"
            HostMode.WRITABLE_USB -> "Writable USB"
        }

        val modeIcon = when(hostOption.hostMode) {
            HostMode.CDROM -> R.drawable.ic_action_cdrom
            HostMode.READONLY_USB -> R.drawable.ic_action_usbro
            HostMode.WRITABLE_USB -> R.drawable.ic_action_usbrw
        }

        val deviceLabel = hostOption.logicalUnit.title

        val titleView = itemView.findViewById(com.rentanex.drivedroid.R.id.title) as TextView
        // For example, a CD-ROM option on a unit titled "LUN 0" reads "CD-ROM on LUN 0".
        titleView.text = "$modeLabel on $deviceLabel"

        val imageView = itemView.findViewById(com.rentanex.drivedroid.R.id.image_icon) as ImageView
        imageView.setImageResource(modeIcon)

    }
}
