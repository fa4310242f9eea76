/*
 * Drives the USB setup wizard through Robolectric from a fresh first start. setUp prepares the
 * host and device folder and grants storage permissions, start() builds MainActivity and then the
 * wizard from the intent it started, and each test moves page by page. A page's views are found
 * through the wizard's fragment manager by fragment class, and the current page is the ViewPager's
 * item index. Each asynchronous step is awaited by waitFor, which polls a condition while idling
 * the main looper for up to 60 seconds. The tests check each page's Next rule, the dialogs shown
 * on failure, and what ends up stored and written into the device folder.
 */
package com.rentanex.drivedroid.components.wizard.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.rentanex.drivedroid.Host;
import com.rentanex.drivedroid.StandIn;
import com.rentanex.drivedroid.MainActivity;
import com.rentanex.drivedroid.R;
import com.rentanex.drivedroid.components.images.Image;
import com.rentanex.drivedroid.components.images.ImageListFragment;
import com.rentanex.drivedroid.components.wizard.fragments.WizardBootFragment;
import com.rentanex.drivedroid.components.wizard.fragments.WizardImageDirectoryFragment;
import com.rentanex.drivedroid.components.wizard.fragments.WizardMassStorageFragment;
import com.rentanex.drivedroid.components.wizard.fragments.WizardPluginUsbFragment;
import com.rentanex.drivedroid.components.wizard.fragments.WizardRootFragment;
import com.rentanex.drivedroid.components.wizard.fragments.WizardSummaryFragment;
import com.rentanex.drivedroid.components.wizard.fragments.WizardUsbSystemFragment;
import com.rentanex.drivedroid.components.wizard.fragments.WizardWelcomeFragment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The USB setup wizard on first start, with the stand-in su and device: its pages, their Next rules, its end. */
@RunWith(RobolectricTestRunner.class)
public class UsbSetupWizardTest {

    /**
     * Read from the STANDIN_DEVICE environment variable when the class loads; if it is unset,
     * getenv returns null, the File constructor throws, and the class fails to initialize.
     */
    public static final File DEVICE = new File(System.getenv("STANDIN_DEVICE"));
    /**
     * A relative path with no leading slash, so new File(DEVICE, LUN) resolves inside the device
     * folder; the first test reads its file entry to see which image was attached, and another
     * test deletes the folder so that no logical unit is found.
     */
    public static final String LUN = "sys/devices/virtual/android_usb/android0/f_mass_storage/lun";

    /**
     * Both are set by start(), so every helper that reads them must run after it.
     */
    private MainActivity main;
    private UsbSetupWizardActivity wizard;

    @Before
    public void setUp() throws Exception {
        // Runs before each test body, so changes a test makes to the device folder afterwards,
        // such as creating refuse-su or deleting the LUN folder, are kept.
        Host.freshProcess();
        StandIn.freshDevice();
        // as on a phone, the public folders (Downloads, where the folder chooser opens) lie in the external storage
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // Granted up front, so permission requests checked with checkSelfPermission find the
        // storage permissions held and no prompt interrupts the walk.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The first start: the main screen hands over to the wizard. */
    private void start() {
        Host.bindServices();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // getNextStartedActivity returns the intent MainActivity started; the wizard is built from
        // it so it gets the same extras, and it would be null if MainActivity had started nothing.
        wizard = Robolectric.buildActivity(UsbSetupWizardActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    @Test
    public void aFirstStartWalksThroughThePagesAndEndsOnTheMainScreen() throws Exception {
        // Created before start() so the folder chooser, which opens in Downloads, has a real
        // folder to confirm; mkdirs returns false when the folder already exists, hence the
        // isDirectory fallback.
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        assertTrue(downloads.mkdirs() || downloads.isDirectory());
        start();

        // Pages are numbered from 0, the welcome page being 0, so Next here must reach index 1.
        next(WizardWelcomeFragment.class, 1);

        assertFalse(view(WizardRootFragment.class, R.id.nextButton).isEnabled());
        // Next stays disabled until root access is acquired, and that finishes asynchronously, so
        // the enabled state is polled rather than checked once.
        view(WizardRootFragment.class, R.id.wizard_root_acquire_root_access_button).performClick();
        waitFor(() -> view(WizardRootFragment.class, R.id.nextButton).isEnabled());
        next(WizardRootFragment.class, 2);

        assertFalse(view(WizardImageDirectoryFragment.class, R.id.nextButton).isEnabled());
        // The latest dialog is remembered so the wait below passes only on a dialog opened by this
        // click, not on one left over from an earlier step.
        Dialog before = ShadowDialog.getLatestDialog();
        view(WizardImageDirectoryFragment.class, R.id.wizard_imagedirectory_select_imagedirectory_button).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // The positive button picks the folder the chooser opened in, Downloads; the final checks
        // expect exactly that path as the primary image directory.
        waitFor(() -> view(WizardImageDirectoryFragment.class, R.id.nextButton).isEnabled());
        next(WizardImageDirectoryFragment.class, 3);

        next(WizardPluginUsbFragment.class, 4);

        usbSystemsListed();
        view(WizardUsbSystemFragment.class, R.id.nextButton).performClick();
        // runStartedServices sits inside the condition, so it is called again on every poll until
        // the wizard has moved on to the mass storage page, index 5.
        waitFor(() -> {
            Host.runStartedServices();
            return page() == 5;
        });
        // back through "Choose different USB system" and Next again: the drivedroid.img written above is written over
        view(WizardMassStorageFragment.class, R.id.usbSystemButton).performClick();
        waitFor(() -> page() == 4);
        view(WizardUsbSystemFragment.class, R.id.nextButton).performClick();
        waitFor(() -> {
            Host.runStartedServices();
            return page() == 5;
        });

        // After the second pass the preference usb_system holds functions090, the system left
        // chosen on page 4.
        assertEquals("functions090", PreferenceManager.getDefaultSharedPreferences(wizard).getString("usb_system", null));
        assertFalse(view(WizardMassStorageFragment.class, R.id.nextButton).isEnabled());
        // Next on this page opens only after this confirmation is clicked, as the assertion just
        // above checks.
        view(WizardMassStorageFragment.class, R.id.wizard_massstorage_success).performClick();
        next(WizardMassStorageFragment.class, 6);

        assertFalse(view(WizardBootFragment.class, R.id.nextButton).isEnabled());
        view(WizardBootFragment.class, R.id.succesfulBootRadioButton).performClick();
        next(WizardBootFragment.class, 7);

        // The hosting-device count is filled in asynchronously, hence the wait; the booting text
        // reflects the radio button chosen on page 6.
        waitFor(() -> ((TextView) view(WizardSummaryFragment.class, R.id.wizard_summary_hostingdevices)).getText().toString().equals("1"));
        assertEquals("Booting succeeded", ((TextView) view(WizardSummaryFragment.class, R.id.wizard_summary_booting)).getText().toString());
        view(WizardSummaryFragment.class, R.id.nextButton).performClick();
        // Idling runs what the click posted, so the started activity and the finishing state are
        // in place before they are read.
        ShadowLooper.idleMainLooper();

        Intent next = shadowOf(wizard).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(wizard.isFinishing());
        // With the current version equal to the minimum, the main screen built next starts no
        // wizard, which the null check below confirms.
        assertEquals(wizard.versionStore.getMinimumVersion(), wizard.versionStore.getCurrentVersion());

        main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Idling first lets any deferred start run, so the null check below also covers a start
        // that MainActivity posts instead of making at once.
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.imagelist_fragment) instanceof ImageListFragment);
        // toBlocking().first() waits for the store's first emission, so the comparison reads the
        // saved directory rather than a pending result.
        assertEquals(downloads.getPath(), main.imageDirectoryStore.getPrimaryImageDirectory().toBlocking().first().getPhysicalUserPath());
        List<Image> images = main.imageStore.getAllImages().toBlocking().first();
        assertEquals(1, images.size());
        assertEquals("DriveDroid Boot Tester", images.get(0).getTitle());
        // 4 * 1024 * 1024 = 4194304 bytes, so the image written over on the second pass is still
        // this size and no second copy exists.
        assertEquals(4 * 1024 * 1024, new File(downloads, "drivedroid.img").length());
        // The LUN's file entry must name the image's alternate path; read() trims, so a trailing
        // newline in the entry does not matter.
        assertEquals(images.get(0).getAltFilePath(), read(new File(DEVICE, LUN + "/file")));
    }

    @Test
    public void suRefusingKeepsTheRootPageFromGoingOn() throws Exception {
        // createNewFile returns false if the file already exists, so the assertion also checks
        // that setUp left the folder without it.
        assertTrue(new File(DEVICE, "refuse-su").createNewFile());
        start();
        next(WizardWelcomeFragment.class, 1);

        view(WizardRootFragment.class, R.id.wizard_root_acquire_root_access_button).performClick();
        waitFor(() -> dialogTitle().equals("Root not acquired"));

        assertFalse(view(WizardRootFragment.class, R.id.nextButton).isEnabled());
        assertEquals(View.VISIBLE, view(WizardRootFragment.class, R.id.wizard_root_acquire_root_access_button).getVisibility());
        // Still index 1: the refusal keeps the wizard on the root page.
        assertEquals(1, page());
    }

    @Test
    public void noLogicalUnitFoundShowsTheUsbSystemPagesMessage() throws Exception {
        // Deleted before start() so the wizard's USB probing runs without the logical unit folder.
        StandIn.delete(new File(DEVICE, LUN));
        start();
        File images = new File(RuntimeEnvironment.getApplication().getFilesDir(), "images");
        assertTrue(images.mkdirs());
        // navigateToPage(4) skips the image directory page, so a directory is registered directly
        // first; blocking on first() ensures it is saved before the jump.
        main.imageDirectoryStore.addImageDirectory("images", images.getPath(), images.getPath(), null).toBlocking().first();
        wizard.navigateToPage(4);

        usbSystemsListed();
        view(WizardUsbSystemFragment.class, R.id.nextButton).performClick();
        waitFor(() -> dialogTitle().equals("No USB devices found"));

        // The wizard stays on the USB system page, index 4, after the dialog.
        assertEquals(4, page());
    }

    /** The USB system page lists the systems probed through su, the detected one chosen, and Next is open. */
    private void usbSystemsListed() throws Exception {
        // The list is filled after probing, so a non-zero item count is awaited; if the adapter
        // were still null, the call would throw, and waitFor does not catch exceptions from its
        // condition.
        waitFor(() -> ((RecyclerView) view(WizardUsbSystemFragment.class, R.id.usbSystemList)).getAdapter().getItemCount() > 0);
        assertTrue(view(WizardUsbSystemFragment.class, R.id.nextButton).isEnabled());
    }

    /** The stand-in device folder, made from its template as su makes it. */
    /** Next on the page shown, which must then move the wizard to the given page. */
    private void next(Class<? extends Fragment> page, int expected) throws Exception {
        // The enabled check comes first, so the test fails at once when the page's Next rule is
        // not met instead of after the 60-second wait.
        View button = view(page, R.id.nextButton);
        assertTrue(button.isEnabled());
        button.performClick();
        waitFor(() -> page() == expected);
    }

    private int page() {
        // R.id.container is the wizard's ViewPager; its current item index is the page number used
        // throughout.
        return ((ViewPager) wizard.findViewById(R.id.container)).getCurrentItem();
    }

    private View view(Class<? extends Fragment> page, int id) {
        // getFragments can also hold pages the ViewPager keeps alive beside the shown one; the
        // first fragment of the wanted class that has a created view is used.
        for (Fragment fragment : wizard.getSupportFragmentManager().getFragments()) {
            if (fragment.getClass() == page && fragment.getView() != null) return fragment.getView().findViewById(id);
        }
        throw new AssertionError(page.getSimpleName() + " is not shown");
    }

    private static String dialogTitle() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Empty string rather than null when no MaterialDialog with a title is showing, so callers
        // can call equals on it and the timeout message stays readable.
        return dialog instanceof MaterialDialog && dialog.isShowing() && ((MaterialDialog) dialog).getTitleView() != null
                ? ((MaterialDialog) dialog).getTitleView().getText().toString() : "";
    }

    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // A 60000 ms, or 60 s, deadline on the real clock.
        long end = System.currentTimeMillis() + 60000;
        // The condition is tried before any idling, so one that already holds returns at once.
        while (!condition.call()) {
            // The timeout message carries the latest dialog title and toast text, which show what
            // the app reported while the test waited.
            if (System.currentTimeMillis() > end) fail("timed out; dialog '" + dialogTitle() + "', toast '" + ShadowToast.getTextOfLatestToast() + "'");
            // Runs main-looper work falling due within the next 20 ms, then sleeps 10 ms of real
            // time so background threads can deliver their results.
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    public static String read(File file) throws Exception {
        // Decoded as UTF-8 and trimmed, so trailing whitespace or newlines do not affect
        // comparisons.
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim();
    }
}
