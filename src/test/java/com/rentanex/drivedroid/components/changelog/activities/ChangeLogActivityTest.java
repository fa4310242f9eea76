/*
 * Checks the change log screen against its source asset. The test reaches ChangeLogActivity
 * through About's changelog preference, using the very intent About started. It then rebuilds the
 * expected text from changelog.json and compares it with the screen's TextView in one equality
 * check. Any change to the screen's formatting or entry order fails it.
 */
package com.rentanex.drivedroid.components.changelog.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.widget.TextView;

import com.rentanex.drivedroid.R;
import com.rentanex.drivedroid.components.about.AboutActivity;

import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** About's "changelog" opens the change log screen, which lists every entry of the asset changelog.json. */
@RunWith(RobolectricTestRunner.class)
public class ChangeLogActivityTest {

    @Test
    public void theChangeLogScreenListsTheEntriesOfChangelogJson() throws Exception {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) about.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        // Clicks through the Preference object itself, not through its row view.
        fragment.findPreference("changelog").performClick();
        Intent next = shadowOf(about).getNextStartedActivity();
        assertEquals(ChangeLogActivity.class.getName(), next.getComponent().getClassName());

        // Built from the intent About recorded, so any extras About puts on it reach the activity.
        ChangeLogActivity activity = Robolectric.buildActivity(ChangeLogActivity.class, next).setup().get();
        String text = ((TextView) activity.findViewById(R.id.changelog)).getText().toString();

        StringBuilder expected = new StringBuilder();
        try (InputStreamReader reader = new InputStreamReader(RuntimeEnvironment.getApplication().getAssets().open("changelog.json"))) {
            StringBuilder json = new StringBuilder();
            // Reads one char at a time until read returns -1. No charset is given, so the reader
            // uses the platform default.
            for (int c; (c = reader.read()) >= 0; ) json.append((char) c);
            JSONArray versions = new JSONArray(json.toString());
            // With an empty array the expected text would be empty and an empty screen would pass,
            // so at least one entry is required.
            assertTrue(versions.length() > 0);
            for (int i = 0; i < versions.length(); i++) {
                JSONObject version = versions.getJSONObject(i);
                expected.append(version.getString("name")).append('\n');
                JSONArray changes = version.getJSONArray("changes");
                for (int j = 0; j < changes.length(); j++) expected.append(changes.getString(j)).append('\n');
                // Each version adds its name line, one line per change and then an empty line, the
                // last version included. For a version "1.0" with changes "a" and "b" that gives
                // "1.0\na\nb\n\n".
                expected.append('\n');
            }
        }
        assertEquals(expected.toString(), text);
    }
}
