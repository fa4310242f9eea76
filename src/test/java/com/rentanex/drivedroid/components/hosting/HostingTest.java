/*
 * Drives MainActivity under Robolectric to host one image through the row's bottom sheet, then
 * checks the file, ro and cdrom entries under LUN, the row's badge and the status text. @Before
 * runs before each test, and startMainScreen must run next, since it creates the image, registers
 * its directory and fills activity and imagePath for the helpers. Robolectric only queues started
 * services, so host and ejectFromTheRow wait for a queued start and then run it through
 * Host.runStartedServices. Results that arrive asynchronously are polled with until, which takes a
 * description and a condition.
 */
package com.rentanex.drivedroid.components.hosting;

import static com.rentanex.drivedroid.StandIn.LUN;
import static com.rentanex.drivedroid.StandIn.read;
import static com.rentanex.drivedroid.StandIn.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentanex.drivedroid.Host;
import com.rentanex.drivedroid.MainActivity;
import com.rentanex.drivedroid.R;
import com.rentanex.drivedroid.StandIn;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Hosting an image from the main screen on the stand-in phone: row → bottom sheet → UsbService →
 * the LUN's files through the root shell; eject; no LUN; su refusing.
 */
@RunWith(RobolectricTestRunner.class)
public class HostingTest {

    /**
     * Each test gets its own folder, removed afterwards, where startMainScreen writes
     * images/boot.img.
     */
    @Rule public TemporaryFolder folder = new TemporaryFolder();

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private String imagePath;

    @Before
    public void freshDeviceAndStorageAllowed() throws Exception {
        Host.freshProcess();
        StandIn.freshDevice();
        // Both storage permissions are granted on the application before any screen is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void closeScreen() {
        // controller stays null when a test fails before startMainScreen, so the screen is only
        // torn down when it was built.
        if (controller != null) controller.pause().stop().destroy();
    }

    @Test
    public void hostingReadOnlyWritableAndCdromWritesTheLunAndShowsTheRowHosted() throws Exception {
        // The cdrom entry is seeded as "0", so each mode is checked against a known starting flag.
        StandIn.write(LUN + "cdrom", "0");
        startMainScreen();

        host("Read-only USB");
        // Each mode sets file to the image path, with ro and cdrom "1"/"0" for read-only, "0"/"0"
        // for writable and "1"/"1" for CD-ROM.
        assertLun(imagePath, "1", "0");
        until("the row shows it hosted read-only", () -> badge() == com.rentanex.drivedroid.paid.R.drawable.ic_action_usbro);

        host("Writable USB");
        assertLun(imagePath, "0", "0");
        until("the row shows it hosted writable", () -> badge() == com.rentanex.drivedroid.paid.R.drawable.ic_action_usbrw);

        host("CD-ROM");
        assertLun(imagePath, "1", "1");
        until("the row shows it hosted as CD-ROM", () -> badge() == com.rentanex.drivedroid.paid.R.drawable.ic_action_cdrom);
        // The status text is "Hosting " followed by the image's full path.
        until("the status bar names it", () -> hostStatus().equals("Hosting " + imagePath));
    }

    @Test
    public void ejectFromTheHostedRowClearsTheLunAndPutsItsFlagsBack() throws Exception {
        StandIn.write(LUN + "cdrom", "0");
        startMainScreen();
        host("CD-ROM");
        until("the row shows it hosted", () -> badge() != 0);

        ejectFromTheRow();

        // After eject the file entry is empty and both flags are back to the "0"/"0" they held
        // before hosting.
        assertLun("", "0", "0");
        until("the row is no longer hosted", () -> badge() == 0 && hostStatus().equals("Hosting no image"));
    }

    @Test
    public void ejectAfterHostingTwicePutsBackTheFlagsFromBeforeTheFirst() throws Exception {
        StandIn.write(LUN + "cdrom", "0");
        startMainScreen();
        host("CD-ROM");
        until("the row shows it hosted as CD-ROM", () -> badge() == com.rentanex.drivedroid.paid.R.drawable.ic_action_cdrom);
        host("Writable USB");
        until("the row shows it hosted writable", () -> badge() == com.rentanex.drivedroid.paid.R.drawable.ic_action_usbrw);

        ejectFromTheRow();

        // The flags before the second host were "1"/"1" from CD-ROM, but eject restores the
        // "0"/"0" from before the first host.
        assertLun("", "0", "0");
    }

    @Test
    public void ejectFromAUnitWithASharedCdromIndexSetsTheIndexBack() throws Exception {
        // A separate cdrom_index entry under the gadget's f_mass_storage goes from "-1" to "0"
        // while CD-ROM is hosted, and eject must write "-1" back.
        String index = StandIn.GADGET + "f_mass_storage/cdrom_index";
        StandIn.write(index, "-1");
        startMainScreen();
        host("CD-ROM");
        assertEquals("0", read(index));
        until("the row shows it hosted as CD-ROM", () -> badge() == com.rentanex.drivedroid.paid.R.drawable.ic_action_cdrom);

        ejectFromTheRow();

        assertEquals("-1", read(index));
    }

    @Test
    public void noLogicalUnitGivesTheAppsMessage() throws Exception {
        // The entries are deleted before the LUN directory because Files.delete refuses a
        // directory that is not empty.
        for (String name : new String[] {"file", "ro"}) Files.delete(StandIn.file(LUN + name).toPath());
        Files.delete(StandIn.file(LUN).toPath());
        startMainScreen();

        until("the no-LUN message", () -> hostStatus().equals("Error: No hosting devices were found"));
    }

    @Test
    public void suRefusingGivesTheRetryDialogAndRetryGoesOn() throws Exception {
        // While refuse-su exists the root request fails, as the expected dialog shows. Deleting it
        // before pressing the positive button lets the retry reach the host options.
        File refuse = StandIn.file("refuse-su");
        Files.createFile(refuse.toPath());
        startMainScreen();

        row().performClick();
        until("the no-root dialog", () -> message(ShadowDialog.getLatestDialog()).equals("DriveDroid could not acquire root access."));
        Files.delete(refuse.toPath());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        until("the host options after the retry", () -> option("Writable USB") != null);
    }

    private void startMainScreen() throws Exception {
        // newFolder throws if "images" already exists, so startMainScreen can run only once per
        // test.
        File directory = folder.newFolder("images");
        File image = new File(directory, "boot.img");
        Files.write(image.toPath(), new byte[4096]);
        imagePath = image.getPath();
        Host.bindServices();
        controller = Robolectric.buildActivity(MainActivity.class).create();
        activity = controller.get();
        activity.versionStore.setCurrentVersion(activity.versionStore.getMinimumVersion());
        // Blocking on the add keeps the resume below from starting before the directory is in the
        // store.
        activity.imageDirectoryStore.addImageDirectory("images", directory.getPath(), directory.getPath(), null)
                .toBlocking().first();
        // create runs before the version and directory are set, and start, resume and visible run
        // after.
        controller.start().resume().visible();
        until("the image's row", () -> row() != null);
    }

    /** Taps the row, picks the option from the bottom sheet and lets Android run the started UsbService. */
    private void host(String mode) throws Exception {
        row().performClick();
        // The bottom sheet fills its options asynchronously, so the option is polled before it is
        // clicked.
        until("the option " + mode, () -> option(mode) != null);
        option(mode).performClick();
        runUsbService();
    }

    /** Eject, the first entry of the hosted row's long-press dialog. */
    private void ejectFromTheRow() throws Exception {
        row().performLongClick();
        until("the hosted row's dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        runUsbService();
    }

    private void runUsbService() throws Exception {
        // Waits until an intent has been queued, since the click starts UsbService asynchronously.
        until("UsbService started", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        Host.runStartedServices();
    }

    private static void assertLun(String file, String ro, String cdrom) throws Exception {
        assertEquals(file, read(LUN + "file"));
        assertEquals(ro, read(LUN + "ro"));
        assertEquals(cdrom, read(LUN + "cdrom"));
    }

    private View row() {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Each test has a single image, so only the first child is looked at; it is null while the
        // list is empty.
        return list.getChildCount() == 0 ? null : list.getChildAt(0);
    }

    /** The drawable of the row's only LUN badge, 0 with none. */
    private int badge() {
        ViewGroup badges = row().findViewById(R.id.logicalUnitState);
        // No badge or more than one badge both give 0, so a nonzero result means exactly one
        // badge.
        if (badges.getChildCount() != 1) return 0;
        // getCreatedFromResId returns the resource the drawable was inflated from, which the tests
        // compare with the ic_action_ drawables.
        return shadowOf(((ImageView) badges.getChildAt(0)).getDrawable()).getCreatedFromResId();
    }

    private String hostStatus() {
        return ((TextView) activity.findViewById(R.id.hosting_text)).getText().toString();
    }

    /** The option's row in the bottom sheet that shows. */
    private static View option(String mode) {
        for (Dialog sheet : ShadowDialog.getShownDialogs()) {
            // getShownDialogs keeps every dialog shown so far, so sheets that are not the host
            // sheet or were dismissed are skipped.
            if (!(sheet instanceof HostImageBottomSheetDialog) || !sheet.isShowing()) continue;
            RecyclerView options = sheet.findViewById(R.id.recyclerView);
            for (int i = 0; i < options.getChildCount(); i++) {
                View option = options.getChildAt(i);
                // Titles are matched on the mode followed by " on ", so "Writable USB" selects the
                // writable option.
                if (((TextView) option.findViewById(R.id.title)).getText().toString().startsWith(mode + " on ")) return option;
            }
        }
        // Null while no host sheet is showing, which until keeps polling through.
        return null;
    }

    private static String message(Dialog dialog) {
        // Returns "" when there is no dialog or no message view, so the polled condition never
        // throws.
        TextView message = dialog == null ? null : dialog.findViewById(android.R.id.message);
        return message == null ? "" : message.getText().toString();
    }
}
