/*
 * Opens the About screen, reads the version summary from its preference list, and checks that
 * tapping the change log entry starts ChangeLogActivity. The rows are found by preference key
 * through SettingsTest.row.
 */
package com.rentanex.drivedroid.components.about;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.preference.PreferenceFragmentCompat;
import android.widget.TextView;

import com.rentanex.drivedroid.components.changelog.activities.ChangeLogActivity;
import com.rentanex.drivedroid.components.preferences.SettingsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** About: the version on the screen, and its change log entry. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @Test
    public void aboutShowsTheVersionAndOpensTheChangeLog() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // Runs posted work, so the preference fragment has its rows before they are looked up.
        ShadowLooper.idleMainLooper();
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) activity.getSupportFragmentManager()
                .findFragmentById(com.rentanex.drivedroid.R.id.fragment_container);

        TextView version = SettingsTest.row(fragment, "version").findViewById(android.R.id.summary);
        // The expected summary is a fixed literal, so it has to match the app's version text
        // exactly.
        assertEquals("0.10.50-105000-609169", version.getText().toString());

        SettingsTest.row(fragment, "changelog").performClick();
        // The click only records the started intent; the change log screen itself is not built
        // here.
        assertEquals(ChangeLogActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
