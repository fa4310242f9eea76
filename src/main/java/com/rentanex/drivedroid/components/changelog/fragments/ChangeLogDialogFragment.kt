/*
 * Shows the changelog in a dialog-style screen and turns its buttons into events. After injection
 * it embeds a ChangeLogFragment built from the current version code, and it keeps the buy button
 * hidden while the billing store reports a purchase. It shows either the upgrade button with its
 * note or the close button, depending on whether the version is below 10.38. Clicks on buy, close
 * and upgrade become BuyEvent, CloseEvent and UpgradeEvent, which are merged into one stream and
 * handed to forwardEvents.
 */
package com.rentanex.drivedroid.components.changelog.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.jakewharton.rxbinding.view.RxView
import com.rentanex.common.events.CloseEvent
import com.rentanex.common.fragments.BaseFragment
import com.rentanex.drivedroid.components.payment.DriveDroidBillingStore
import com.rentanex.drivedroid.components.upgrade.BuyEvent
import com.rentanex.drivedroid.components.upgrade.UpgradeEvent
import com.rentanex.drivedroid.components.version.VersionStore
import com.rentanex.drivedroid.di.Components
import com.rentanex.drivedroid.paid.R
import rx.Observable
import javax.inject.Inject

class ChangeLogDialogFragment : BaseFragment() {
    @Inject
    lateinit var versionStore: VersionStore
    @Inject
    lateinit var driveDroidBillingStore: DriveDroidBillingStore

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.upgraded_changelog_dialog_fragment_layout, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Injection has to run before versionStore or driveDroidBillingStore is read below,
        // otherwise the lateinit fields throw.
        Components.getActivityComponent(this).inject(this)

        val isBelowVersion10_38 = versionStore.isBelowVersion10_38

        val changeLogFragment = ChangeLogFragment()
        // The current version code is passed as sinceVersion with showMore true. The child
        // therefore appends its "More ..." link whenever that code is above zero.
        val bundle = ChangeLogFragment.createArguments(versionStore.currentVersion.toCode(), true)
        changeLogFragment.arguments = bundle
        childFragmentManager.beginTransaction().replace(R.id.fragment_container, changeLogFragment).commit()

        driveDroidBillingStore.observePurchased().bindToFragment()
                .subscribe { isPaid ->
                    val buyButton = view!!.findViewById<Button>(R.id.buy)
                    buyButton.visibility = if (isPaid) View.GONE else View.VISIBLE
                }

        val upgradeButton = view!!.findViewById<Button>(R.id.upgrade_button)
        // The upgrade button, its note and the close button split on the same flag. Below 10.38,
        // upgrade and note are visible and close is gone; otherwise only close is visible.
        upgradeButton.visibility = if (isBelowVersion10_38) View.VISIBLE else View.GONE

        // note shown together with the upgrade button
        val upgradeRequiredNoteView = view!!.findViewById<TextView>(R.id.upgrade_required_note)
        upgradeRequiredNoteView.visibility = if (isBelowVersion10_38) View.VISIBLE else View.GONE

        val closeButton = view!!.findViewById<Button>(R.id.close)
        closeButton.visibility = if (!isBelowVersion10_38) View.VISIBLE else View.GONE


        // Each tap becomes a new BuyEvent instance, so repeated taps emit separate events.
        val buyClicks = RxView.clicks(view!!.findViewById<Button>(R.id.buy))
                                .map({ _ -> Unit })
                                .map({ _ -> BuyEvent() })

        val closeClicks = RxView.clicks(view!!.findViewById<Button>(R.id.close))
                                .map({ _ -> Unit })
                                .map({ _ -> CloseEvent() })

        val upgradeClicks = RxView.clicks(view!!.findViewById<Button>(R.id.upgrade_button))
                                  .map({ _ -> Unit })
                                  .map({ _ -> UpgradeEvent() })

        // The merged stream emits events from all three buttons in the order they are clicked.
        val events = Observable.merge(buyClicks, closeClicks, upgradeClicks)
        events.forwardEvents()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
