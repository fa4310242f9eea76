/*
 * Builds the two purchase prompts shown over an activity: a recurring nag offering buy, not now
 * and never, and a paid-feature notice offering buy and close. Both messages are string resources
 * rendered as HTML, using the flag-taking Html.fromHtml on API 24 and later. Buy in either dialog
 * passes the activity to the application component's billing processor through attach. Only the
 * nag logs the user's answer as an Answers custom event, and only its never button changes state,
 * by clearing the show-nag preference.
 */
package com.rentanex.drivedroid.components.payment.activities

import android.app.Activity
import android.content.Context
import android.os.Build
import android.support.v7.app.AlertDialog
import android.text.Html
import android.text.Spanned
import com.crashlytics.android.answers.Answers
import com.crashlytics.android.answers.CustomEvent
import com.rentanex.drivedroid.common.Preferences
import com.rentanex.drivedroid.di.Components
import com.rentanex.drivedroid.paid.R

/**
 * Resource variant of fromHtml, used by the paid-feature dialog; the nag parses its string inline
 * instead.
 */
private fun getResourceAsHtml(context: Context, resId: Int): Spanned {
    return fromHtml(context.getString(resId))
}

private fun fromHtml(html: String): Spanned {
    // The one-argument Html.fromHtml is deprecated from API 24; flag 0 is the legacy mode, so both
    // branches render the same markup the same way.
    if (Build.VERSION.SDK_INT >= 24) {
        return Html.fromHtml(html, 0)
    } else {
        return Html.fromHtml(html)
    }
}

fun Activity.showNagDialog(preferences: Preferences) {
    AlertDialog.Builder(this)
            .setTitle(R.string.paid_nag_title)
            .setMessage(fromHtml(getString(R.string.paid_nag_message)))
            .setPositiveButton(R.string.paid_nag_button_buy) { dialogInterface, _ ->
                Answers.getInstance().logCustom(CustomEvent("paid_nag").putCustomAttribute("answer", "buy"))
                // The processor is looked up from the application component on each click rather
                // than held by the dialog.
                Components.getApplicationComponent(this).billingProcessor().attach(this)
                dialogInterface.dismiss()
            }
            .setNegativeButton(R.string.paid_nag_button_not_now) { dialogInterface, _ ->
                Answers.getInstance().logCustom(CustomEvent("paid_nag").putCustomAttribute("answer", "not_now"))
                dialogInterface.dismiss()
            }
            .setNeutralButton(R.string.paid_nag_button_never) { dialogInterface, _ ->
                Answers.getInstance().logCustom(CustomEvent("paid_nag").putCustomAttribute("answer", "never"))
                // ImageHostCounter checks isShowNag, so clearing it stops further paid prompts.
                preferences.setShowNag(false)
                dialogInterface.dismiss()
            }
            .create()
            .show()
}

/**
 * Unlike the nag, this dialog logs no analytics and offers no way to suppress later prompts.
 */
fun Activity.showPaidFeatureDialog() {
    AlertDialog.Builder(this)
            .setTitle(R.string.paid_feature_title)
            .setMessage(getResourceAsHtml(this, R.string.paid_feature_message))
            .setPositiveButton(R.string.paid_feature_button_buy) { dialogInterface, _ ->
                Components.getApplicationComponent(this).billingProcessor().attach(this)
                dialogInterface.dismiss()
            }
            .setNegativeButton(R.string.paid_feature_button_close) { dialogInterface, _ ->
                dialogInterface.dismiss()
            }
            .create()
            .show()
}
