/*
 * Builds the settings screen from an XML preference resource and wires up its entries once the
 * host activity exists. Some entries get intents that open other screens, and others get click or
 * change listeners. The buy entry follows the purchase state reported by the billing store.
 * Dependencies are injected in onActivityCreated, so every block that reads them runs after that
 * call.
 */
package com.rentanex.drivedroid.components.preferences

import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.preference.CheckBoxPreference
import android.support.v7.preference.Preference
import android.view.View
import com.rentanex.drivedroid.common.Preferences
import com.rentanex.drivedroid.components.about.AboutActivity
import com.rentanex.drivedroid.components.downloads.activities.RepositoryListActivity
import com.rentanex.drivedroid.components.imagedirectories.ImageDirectoryListActivity
import com.rentanex.drivedroid.components.payment.DriveDroidBillingProcessor
import com.rentanex.drivedroid.components.payment.DriveDroidBillingStore
import com.rentanex.drivedroid.components.support.SupportIntentBuilder
import com.rentanex.drivedroid.components.wizard.activities.UsbSetupWizardActivity
import com.rentanex.drivedroid.di.Components
import com.rentanex.drivedroid.paid.R
import com.rentanex.shell.ShellFactory
import javax.inject.Inject

class SettingsFragment : RxPreferenceFragmentCompat() {

    companion object {
        val TAG = "SettingsFragment"
    }

    /**
     * All four fields are filled by the activity component in onActivityCreated, and because they
     * are lateinit, reading any of them before then throws.
     */
    @Inject internal lateinit var preferences: Preferences
    @Inject internal lateinit var shellFactory: ShellFactory
    @Inject internal lateinit var driveDroidBillingStore: DriveDroidBillingStore
    @Inject internal lateinit var driveDroidBillingProcessor: DriveDroidBillingProcessor


    override fun onCreatePreferences(bundle: Bundle?, s: String?) {
        // The second argument is the root key passed straight through, so a non-null value shows
        // only that subtree of the resource instead of the whole hierarchy.
        setPreferencesFromResource(R.xml.preferences, s)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Paints an opaque light background so the preference list does not show through to
        // whatever the activity draws beneath it.
        view.setBackgroundColor(ContextCompat.getColor(requireContext(), android.support.design.R.color.background_material_light))
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val activity = requireActivity()

        // Injection has to come before the blocks below, which read preferences and use the
        // billing store and processor.
        Components.getActivityComponent(activity).inject(this)

        // intent for Repositories
        findPreference("repositories")?.let {
            // Setting an intent makes the framework start that activity on click, as long as no
            // click listener handles the click first.
            it.intent = Intent(it.context, RepositoryListActivity::class.java)
        }

        // intent for USB setup
        findPreference("usb_setup")?.let {
            it.intent = Intent(it.context, UsbSetupWizardActivity::class.java)
        }


        // For example, a stored USB system of anything other than "setprop" leaves this entry
        // greyed out.
        findPreference("persistent_usb_mode")?.let {
            // only enable persistent USB mode settings when using setprop currently
            it.isEnabled = "setprop" == preferences.getUsbSystem()
        }

        // Auto USB Mode is only enabled while automatic USB mode switching is checked
        val persistentUsbModePref = findPreference("auto_usb_mode")
        val autoUsbModePref = findPreference("auto_switch_usb_mode") as? CheckBoxPreference
        // This listener fires only when the user toggles the checkbox, not when the screen loads,
        // and returning true lets the new value be saved.
        autoUsbModePref?.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, newValue ->
            persistentUsbModePref?.isEnabled = newValue as Boolean
            true
        }

        // Support e-mail
        findPreference("sendsupportemail")?.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            // Each call adds one prompt for the user to answer in the message, and the ROM prompt
            // also passes "stock (default)" as a second argument.
            SupportIntentBuilder()
                    .addUserInputEntry("Problem description")
                    .addUserInputEntry("What you tried")
                    .addUserInputEntry("What ROM you are using", "stock (default)")
                    .addUserInputEntry("What images you tried")
                    .addUserInputEntry("Additional information")
                    .startActivity(requireActivity())
            // Returning false reports the click as unhandled, which leaves the preference's
            // default click handling in place.
            false
        }

        // Buy
        findPreference("buy")?.isEnabled = false
        // The entry starts disabled so it cannot be clicked before the first purchase state
        // arrives. Each later emission, delivered on the main thread, enables it only while
        // nothing has been purchased.
        driveDroidBillingStore.observePurchased().bindOnMainThread()
                .subscribe { purchased -> findPreference("buy")?.isEnabled = !purchased }
        findPreference("buy")?.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            // requireActivity throws if the fragment is no longer attached when the click arrives.
            driveDroidBillingProcessor.attach(requireActivity())
            false
        }

        // About
        findPreference("about")?.let {
            // This block and the next use the fragment's nullable context, unlike it.context in
            // the blocks above.
            it.intent = Intent(context, AboutActivity::class.java)
        }

        // Image Directories

        findPreference("image_directories")?.let {
            it.intent = Intent(context, ImageDirectoryListActivity::class.java)
        }
    }
}
