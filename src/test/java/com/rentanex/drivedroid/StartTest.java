/*
 * Checks how MainActivity routes at start. With nothing stored, the activity starts the USB setup
 * wizard and finishes itself. In the second test the minimum version is recorded and one image
 * directory holding one image is added. The main screen then requests both storage permissions
 * through the RxPermissions activity, and once they are granted it lists the image. The stores are
 * seeded between create(), which makes the activity's stores available, and start().
 */
package com.rentanex.drivedroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;

import com.rentanex.drivedroid.components.images.ImageListFragment;
import com.rentanex.drivedroid.components.images.NormalViewHolder;
import com.rentanex.drivedroid.components.wizard.activities.UsbSetupWizardActivity;

import com.tbruyelle.rxpermissions.PermissionsActivity;

import java.io.File;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The start: the manifest's Application and launcher, BaseMainActivity's first-run routing, and the storage permissions it asks for. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Gives each test its own folder for the image directory, removed when the test ends.
     */
    @Rule public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void firstRunGoesToTheUsbSetupWizard() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UsbSetupWizardActivity.class.getName(), next.getComponent().getClassName());
        // Besides starting the wizard, the activity finishes itself.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withAVersionAndAnImageDirectoryTheMainScreenAsksForStorageAndListsTheImages() throws Exception {
        File directory = folder.newFolder("images");
        assertTrue(new File(directory, "a.img").createNewFile());
        Host.freshProcess();
        Host.bindServices();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        MainActivity activity = controller.get();
        // The recorded version and image directory are what keep this run away from the first-run
        // routing checked above.
        activity.versionStore.setCurrentVersion(activity.versionStore.getMinimumVersion());
        activity.imageDirectoryStore.addImageDirectory("images", directory.getPath(), directory.getPath(), null)
                .toBlocking().first();
        controller.start().resume().visible();
        ImageListFragment fragment = (ImageListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.imagelist_fragment);
        // subscribe() returns without waiting; the waits below idle the main looper, which lets
        // the stored image reach the list.
        fragment.imageStore.addImage("a.img", "a.img", null, null).subscribe();
        // peekNextStartedActivity leaves the intent recorded, so getNextStartedActivity below can
        // still take it.
        MainScreen.Companion.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PermissionsActivity.class.getName(), next.getComponent().getClassName());
        PermissionsActivity asking = Robolectric.buildActivity(PermissionsActivity.class, next).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(asking).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                Arrays.asList(request.requestedPermissions));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // The result array holds one GRANTED per requested permission, in the order asserted
        // above. Granting them first in the shadow application means later permission checks see
        // them as held.
        asking.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        RecyclerView list = fragment.getView().findViewById(R.id.recyclerView);
        // waitFor keeps idling the main looper for up to 20 s, until position 0 is bound as a
        // normal image row.
        MainScreen.Companion.waitFor(() -> list.findViewHolderForAdapterPosition(0) instanceof NormalViewHolder);
        assertTrue(asking.isFinishing());
    }
}
