/*
 * Checks that HelpActivity, started with a "section" extra of host_image, loads the bundled
 * help.html with that section as the URL fragment. It also checks that the asset really contains
 * an element with that id, so the fragment points at an anchor the page has.
 */
package com.rentanex.drivedroid.components.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.io.InputStream;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Help: the asset help.html, opened at the section asked for. */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    @Test
    public void helpOpensAtASection() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HelpActivity.class).putExtra("section", "host_image");
        HelpActivity activity = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();

        assertEquals("file:///android_asset/help.html#host_image", shadowOf(activity.web).getLastLoadedUrl());
        try (InputStream in = activity.getAssets().open("help.html")) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // asset as one token and contains() searches all of it.
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("id=\"host_image\""));
        }
    }
}
