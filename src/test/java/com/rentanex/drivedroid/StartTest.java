package com.rentanex.drivedroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.rentanex.drivedroid.components.images.ImageListFragment;
import com.rentanex.drivedroid.components.wizard.activities.UsbSetupWizardActivity;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The start: the manifest's Application and launcher, and BaseMainActivity's first-run routing. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Rule public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void firstRunGoesToTheUsbSetupWizard() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UsbSetupWizardActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withAVersionAndAnImageDirectoryTheMainScreenShows() throws Exception {
        File directory = folder.newFolder("images");
        Host.bindServices();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        MainActivity activity = controller.get();
        activity.versionStore.setCurrentVersion(activity.versionStore.getMinimumVersion());
        activity.imageDirectoryStore.addImageDirectory("images", directory.getPath(), directory.getPath(), null)
                .toBlocking().first();

        controller.start().resume().visible();
        ShadowLooper.idleMainLooper();

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.imagelist_fragment) instanceof ImageListFragment);
    }
}
