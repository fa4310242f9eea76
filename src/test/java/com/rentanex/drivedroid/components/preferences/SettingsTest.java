/*
 * Drives the settings screen under Robolectric by clicking rows of its preference list, then
 * checks the result through the fragment's preferences object or the next started activity. open
 * builds SettingsActivity and returns the fragment found by its tag. row scrolls a preference's
 * row into view and returns its item view. Both helpers are public and static, so SupportTest
 * reaches the settings screen the same way.
 */
package com.rentanex.drivedroid.components.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.preference.PreferenceGroup;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.rentanex.drivedroid.components.about.AboutActivity;
import com.rentanex.drivedroid.components.downloads.activities.RepositoryListActivity;
import com.rentanex.drivedroid.components.imagedirectories.ImageDirectoryListActivity;
import com.rentanex.drivedroid.components.support.SupportActivity;
import com.rentanex.drivedroid.components.wizard.activities.UsbSetupWizardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The settings screen: what its rows store is what the app's Preferences read; its entries open their screens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void aSettingChangedOnTheScreenIsReadBackByTheCode() {
        SettingsFragment fragment = open();
        // Starting values are keep_wakelock off and auto_switch_usb_mode on, so each click below
        // moves one setting to the other state.
        assertFalse(fragment.preferences.isKeepWakelock());
        assertTrue(fragment.preferences.isAutoSwitchUsbMode());

        // A click on the row flips the stored boolean, as the asserts after both clicks show.
        row(fragment, "keep_wakelock").performClick();
        row(fragment, "auto_switch_usb_mode").performClick();

        assertTrue(fragment.preferences.isKeepWakelock());
        assertFalse(fragment.preferences.isAutoSwitchUsbMode());
        // the USB mode while hosting follows the automatic switching
        assertFalse(fragment.findPreference("auto_usb_mode").isEnabled());
    }

    @Test
    public void theEntriesOpenTheirScreens() {
        SettingsFragment fragment = open();
        // Each pair is a preference key and the class name of the activity its click must start.
        String[][] entries = {
                {"image_directories", ImageDirectoryListActivity.class.getName()},
                {"repositories", RepositoryListActivity.class.getName()},
                {"usb_setup", UsbSetupWizardActivity.class.getName()},
                {"sendsupportemail", SupportActivity.class.getName()},
                {"about", AboutActivity.class.getName()}};
        for (String[] entry : entries) {
            row(fragment, entry[0]).performClick();
            // getNextStartedActivity takes each recorded start off the queue, so each pass sees
            // only its own click's intent; the key serves as the failure message.
            assertEquals(entry[0], entry[1], shadowOf(fragment.requireActivity()).getNextStartedActivity().getComponent().getClassName());
        }
    }

    public static SettingsFragment open() {
        // setup() runs the activity through create, start and resume.
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Runs pending main-looper work, so the fragment is attached and its list filled before
        // the lookup.
        ShadowLooper.idleMainLooper();
        return (SettingsFragment) activity.getSupportFragmentManager().findFragmentByTag(SettingsFragment.Companion.getTAG());
    }

    /** The row of the preference with this key, scrolled into view. */
    public static View row(PreferenceFragmentCompat fragment, String key) {
        RecyclerView list = fragment.getListView();
        // The list's adapter is cast to PreferencePositionCallback to map a key to its adapter
        // position.
        int position = ((PreferenceGroup.PreferencePositionCallback) list.getAdapter()).getPreferenceAdapterPosition(key);
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, hence the
        // scroll and looper run above; an unknown key yields NO_POSITION, and this line then
        // throws NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
