/*
 * Runs the support flow against a report server started as a separate Java process. The class rule
 * folder holds the server's reports, the server prints its URL as its first output line, and
 * ReportService is pointed at that URL before any test runs. send opens the support form through
 * SettingsTest's helpers, types the problem, clicks Send and polls until a chooser is started,
 * then returns the mail intent inside it. One test reads the stored report back by the key in the
 * mail body. The other makes the server refuse by placing a marker file and checks the failure
 * text in the mail.
 */
package com.rentanex.drivedroid.components.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rentanex.drivedroid.components.preferences.SettingsFragment;
import com.rentanex.drivedroid.components.preferences.SettingsTest;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The support report from the settings screen: Send generates the device report (through the stand-in root shell),
 * posts it to the report server stand-in (stubs/reportserver) and opens the e-mail with the form and the report's key.
 */
@RunWith(RobolectricTestRunner.class)
public class SupportTest {

    /**
     * Class-wide, so both tests and the one server process share the same reports folder.
     */
    @ClassRule public static TemporaryFolder folder = new TemporaryFolder();
    private static Process server;
    private static File reports;

    @BeforeClass
    public static void startTheReportServer() throws Exception {
        reports = folder.newFolder("reports");
        // Runs ReportServer.java as a single source file with the JDK running the tests; its
        // arguments are the reports folder and 0, and its stderr goes to the test's.
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/reportserver/ReportServer.java",
                reports.getPath(), "0").redirectError(ProcessBuilder.Redirect.INHERIT).start();
        // readLine blocks until the server prints its first line, which is taken as the report
        // URL, so no test starts before that.
        String url = new BufferedReader(new InputStreamReader(server.getInputStream(), StandardCharsets.UTF_8)).readLine();
        // A static setter, so the URL holds for every test in the class.
        ReportService.setReportUrl(url);
    }

    @AfterClass
    public static void stopTheReportServer() {
        // Ends the server process after the last test.
        server.destroy();
    }

    @Test
    public void sendPutsTheReportOnTheServerAndMailsItsKey() throws Exception {
        Intent mail = send("The PC does not boot");

        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("DriveDroid support request", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body, body.contains("The PC does not boot"));
        // The key is the third whitespace-separated word from "Report ID" on: a body part "Report
        // ID: K" splits into Report, ID: and K.
        String key = body.substring(body.indexOf("Report ID")).split("\\s+")[2];
        // The server stores each report as the key followed by .json in the reports folder.
        File stored = new File(reports, key + ".json");
        assertTrue(body, stored.exists());
        JsonObject report = new JsonParser().parse(new String(Files.readAllBytes(stored.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        assertTrue(report.get("isSupportRequest").getAsBoolean());
        // device facts read through the stand-in root shell: its properties and the kernel's version
        String model = new String(Files.readAllBytes(new File("stubs/device/data/property/ro.product.model").toPath())).trim();
        assertEquals(model, report.getAsJsonObject("props").get("ro.product.model").getAsString());
        String kernel = new String(Files.readAllBytes(new File("/proc/version").toPath())).trim();
        assertEquals(kernel, report.get("kernelVersion").getAsString());
    }

    @Test
    public void theServerRefusingMailsTheFailure() throws Exception {
        // While a file named refuse is in the reports folder, the mail must report the failure,
        // including a 503.
        File refuse = new File(reports, "refuse");
        refuse.createNewFile();
        try {
            Intent mail = send("The PC does not boot");

            assertEquals("DriveDroid support request (report failed)", mail.getStringExtra(Intent.EXTRA_SUBJECT));
            String body = mail.getStringExtra(Intent.EXTRA_TEXT);
            assertTrue(body, body.contains("The PC does not boot"));
            assertTrue(body, body.contains("Exception") && body.contains("503"));
        } finally {
            // Deleted in finally, so the other test, which shares the folder and the server, is
            // not refused.
            refuse.delete();
        }
    }

    /** Opens the form from the settings screen, types the problem, taps Send and gives back the e-mail it opens. */
    private static Intent send(String problem) throws Exception {
        SettingsFragment settings = SettingsTest.open();
        SettingsTest.row(settings, "sendsupportemail").performClick();
        Intent form = shadowOf(settings.requireActivity()).getNextStartedActivity();
        SupportActivity activity = Robolectric.buildActivity(SupportActivity.class, form).setup().get();
        firstEditText(activity.getWindow().getDecorView()).setText(problem);
        // Drains every recorded start-for-result, including the form's own, so the poll below sees
        // only what Send starts.
        while (shadowOf(activity).getNextStartedActivityForResult() != null) {
            // the form's own start is recorded here too
        }

        assertTrue(shadowOf(activity).clickMenuItem(com.rentanex.drivedroid.R.id.support_option_send));
        // Polls up to 1200 times at 50 ms each, about 60 seconds, running the main looper each
        // time so work posted back from the report upload gets delivered.
        for (int i = 0; i < 1200 && shadowOf(activity).peekNextStartedActivityForResult() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The mail intent travels inside the chooser as its EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertNotNull(mail);
        return mail;
    }

    /**
     * Depth-first walk over the view tree that returns the first EditText in child order, or null
     * if there is none.
     */
    private static EditText firstEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = firstEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
