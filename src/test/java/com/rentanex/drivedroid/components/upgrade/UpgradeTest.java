/*
 * Tests the move from an older install to the current one under Robolectric. The first test stores
 * version 0.10.0 and an image directory, then starts MainActivity and follows it to
 * UpgradedActivity and UpgradeWizardActivity. It drives each wizard page and checks the
 * preferences, device file, version and primary directory the wizard leaves. It then checks that
 * MainActivity opens without another redirect. The two database tests write an old schema by hand,
 * let the current SQLiteHelper open it, and check that one table's rows survive.
 */
package com.rentanex.drivedroid.components.upgrade;

import static com.rentanex.drivedroid.components.wizard.activities.UsbSetupWizardTest.DEVICE;
import static com.rentanex.drivedroid.components.wizard.activities.UsbSetupWizardTest.LUN;
import static com.rentanex.drivedroid.components.wizard.activities.UsbSetupWizardTest.read;
import static com.rentanex.drivedroid.components.wizard.activities.UsbSetupWizardTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.rentanex.drivedroid.Host;
import com.rentanex.drivedroid.MainActivity;
import com.rentanex.drivedroid.R;
import com.rentanex.drivedroid.StandIn;
import com.rentanex.drivedroid.common.SQLiteHelper;
import com.rentanex.drivedroid.components.images.ImageListFragment;
import com.rentanex.drivedroid.components.version.Version;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** A start over a stored 0.10.0: the upgraded screen with the changelog, then the upgrade wizard's steps. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {

    @Test
    public void anOlderVersionIsUpgradedStepByStepAndEndsOnTheMainScreen() throws Exception {
        // Resets process-wide state and the device files the app reads, so the upgrade starts from
        // a known device.
        Host.freshProcess();
        StandIn.freshDevice();
        // Marks the LUN read-only, so the later check that ro reads 0 shows the upgrade wrote it.
        Files.write(new File(DEVICE, LUN + "/ro").toPath(), "1\n".getBytes());
        // as on a phone, the public folders (Downloads, where the folder chooser opens) lie in the external storage
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // Both storage permissions are granted up front, so steps that read or write external
        // storage run without a request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        File old = new File(RuntimeEnvironment.getApplication().getFilesDir(), "old");
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // old must be newly made, and Downloads either made now or already there; both are used as
        // directories below.
        assertTrue(old.mkdirs() && (downloads.mkdirs() || downloads.isDirectory()));
        Host.bindServices();
        // Only create runs here, so the stored version and directory are in place before start and
        // resume, after which UpgradedActivity is found started.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        MainActivity main = controller.get();
        main.versionStore.setCurrentVersion(new Version(0, 10, 0, 0));
        // toBlocking().first() waits for the insert to complete.
        main.imageDirectoryStore.addImageDirectory("old", old.getPath(), old.getPath(), null).toBlocking().first();
        controller.start().resume().visible();
        ShadowLooper.idleMainLooper();

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(UpgradedActivity.class.getName(), next.getComponent().getClassName());
        UpgradedActivity upgraded = Robolectric.buildActivity(UpgradedActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        String changes = ((TextView) upgraded.findViewById(R.id.textView)).getText().toString();
        // The changelog must reach from 0.10.38 down to 0.10.4; the newline after 0.10.4 keeps a
        // line such as 0.10.40 from satisfying the check.
        assertTrue(changes, changes.contains("0.10.38") && changes.contains("0.10.4\n"));
        // The close button is hidden, so the upgrade button is the only way on from this screen.
        assertEquals(View.GONE, upgraded.findViewById(R.id.close).getVisibility());
        upgraded.findViewById(R.id.upgrade_button).performClick();
        ShadowLooper.idleMainLooper();

        next = shadowOf(upgraded).getNextStartedActivity();
        assertEquals(UpgradeWizardActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(upgraded.isFinishing());
        UpgradeWizardActivity wizard = Robolectric.buildActivity(UpgradeWizardActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        // Next on the wizard's first page leads to the first upgrade step.
        step(wizard).getView().findViewById(R.id.nextButton).performClick();

        // 100400: the directories are cleared and one is picked again
        waitFor(() -> step(wizard) instanceof Upgrade100400Fragment
                && main.imageDirectoryStore.getImageDirectories().toBlocking().first().isEmpty()
                && !step(wizard).getView().findViewById(R.id.nextButton).isEnabled());
        // Remembers the latest dialog before the click, so the wait below sees only a new
        // MaterialDialog.
        Dialog before = ShadowDialog.getLatestDialog();
        step(wizard).getView().findViewById(R.id.wizard_imagedirectory_select_imagedirectory_button).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Next stays disabled until the dialog's positive button has picked a directory.
        waitFor(() -> step(wizard).getView().findViewById(R.id.nextButton).isEnabled());
        step(wizard).getView().findViewById(R.id.nextButton).performClick();

        // 101100 and 103800 run by themselves; then the up-to-date page
        waitFor(() -> step(wizard) instanceof UpgradeWizardUpToDateFragment && step(wizard).getView() != null);
        // The steps leave usb_system as setprop, hardcoded_cdrom stored, ro back to 0, version
        // 0.10.38, and Downloads, where the chooser opened, as the primary image directory.
        assertEquals("setprop", preferences.getString("usb_system", null));
        assertTrue(preferences.contains("hardcoded_cdrom"));
        // Together with contains, the default true means only a stored false passes.
        assertFalse(preferences.getBoolean("hardcoded_cdrom", true));
        assertEquals("0", read(new File(DEVICE, LUN + "/ro")));
        assertEquals(new Version(0, 10, 38, 0), main.versionStore.getCurrentVersion());
        assertEquals(downloads.getPath(), main.imageDirectoryStore.getPrimaryImageDirectory().toBlocking().first().getPhysicalUserPath());

        step(wizard).getView().findViewById(R.id.nextButton).performClick();
        ShadowLooper.idleMainLooper();
        next = shadowOf(wizard).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Built from the wizard's intent; with no further start recorded, the upgrade does not run
        // again.
        MainActivity after = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(after).getNextStartedActivity());
        assertTrue(after.getSupportFragmentManager().findFragmentById(R.id.imagelist_fragment) instanceof ImageListFragment);
    }

    @Test
    public void theImagesOfTheFirstDatabaseVersionAreKept() {
        // Version 1 kept images in a devices table with a full path; after the upgrade the images
        // table holds the display name and only the file name, boot.iso.
        Cursor images = upgraded(1,
                "create table devices (_id integer primary key, displayname string, path string)",
                "insert into devices (displayname, path) values ('Boot', '/sdcard/images/boot.iso')")
                .rawQuery("select displayname, filename from images", null);
        assertTrue(images.moveToFirst());
        assertEquals("Boot", images.getString(0));
        assertEquals("boot.iso", images.getString(1));
    }

    @Test
    public void aNamedImageDirectoryKeepsItsPath() {
        // A version 7 schema with one primary directory; the upgrade must carry its path into the
        // userPath column.
        Cursor directories = upgraded(7,
                "create table repositories (_id integer primary key, enabled integer, official integer, name string, url string)",
                "create table images (_id integer primary key, displayname string, path string, downloadId integer null, imageurl string null default null)",
                "create table imagedirectories (_id integer primary key, name string, path string unique, isprimary integer)",
                "insert into imagedirectories (name, path, isprimary) values ('Downloads', '/sdcard/Download', 1)")
                .rawQuery("select name, userPath from imagedirectories", null);
        assertTrue(directories.moveToFirst());
        assertEquals("Downloads", directories.getString(0));
        assertEquals("/sdcard/Download", directories.getString(1));
    }

    /** A database of the given version made by the statements, opened by the current helper. */
    private static SQLiteDatabase upgraded(int version, String... statements) {
        // Mode 0 is private, and the file is named after the version, so each test gets its own
        // database.
        SQLiteDatabase old = RuntimeEnvironment.getApplication().openOrCreateDatabase("v" + version + ".db", 0, null);
        for (String statement : statements) old.execSQL(statement);
        // The stored version is where the helper's upgrade starts from.
        old.setVersion(version);
        // Closed, so the helper opens the file afresh.
        old.close();
        // getReadableDatabase opens the file, running the upgrade before returning.
        return new SQLiteHelper(RuntimeEnvironment.getApplication(), "v" + version + ".db").getReadableDatabase();
    }

    private static Fragment step(UpgradeWizardActivity wizard) {
        // The current wizard page is whatever fragment sits in fragment_container; it is null
        // before any page is added.
        return wizard.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }
}
