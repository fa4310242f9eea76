/*
 * Wizard step that turns each click on the findrootpaths view into events handed to bindEvents
 * with this fragment. If upgradeStore reports that no upgrade is needed, a PositiveEvent goes out
 * at once. Otherwise upgrade() runs behind an indeterminate progress dialog, and its result
 * becomes a PositiveEvent. The layout is inflated in onCreateView and wired in onActivityCreated,
 * after injection.
 */
package com.rentanex.drivedroid.components.wizard.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jakewharton.rxbinding.view.clicks
import com.rentanex.common.bindEvents
import com.rentanex.common.events.Event
import com.rentanex.common.events.PositiveEvent
import com.rentanex.common.fragments.BaseFragment
import com.rentanex.common.rx.NoPermissionException
import com.rentanex.common.rx.operators.withIndeterminateProgressDialog
import com.rentanex.drivedroid.components.upgrade.UpgradeStore
import com.rentanex.drivedroid.di.Components
import com.rentanex.drivedroid.paid.R
import javax.inject.Inject
import kotlinx.android.synthetic.main.wizardimagedirectoryfragmentlayout.*
import rx.Observable

class FindImageDirectoriesFragment : BaseFragment() {
    @Inject
    lateinit var upgradeStore: UpgradeStore

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (inflater == null)
            return null

        return inflater.inflate(R.layout.wizardimagedirectoryfragmentlayout, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Injection must come before the click chain below, because its lambda reads the lateinit
        // upgradeStore and would fail if that were still unset.
        Components.of(this).inject(this)

        findrootpaths
                .clicks()
                .flatMap {
                    // Only the upgrade() branch passes through the progress dialog, the
                    // PositiveEvent mapping and the error handler below; errors other than
                    // NoPermissionException are rethrown.
                    if (!upgradeStore.needsUpgrade()) Observable.just(PositiveEvent())
                    else upgradeStore.upgrade()
                .withIndeterminateProgressDialog(context, "Looking up paths to use from root...")
                .map<Event> { PositiveEvent() }
                .onErrorResumeNext { err ->
                    // A missing root permission ends the stream without an event
                    when (err) {
                        is NoPermissionException -> Observable.empty()
                        else -> throw err
                    }
                }
                }
                .bindEvents(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
