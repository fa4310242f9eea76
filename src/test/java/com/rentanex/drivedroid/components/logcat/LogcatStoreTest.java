/*
 * Checks two logging paths under Robolectric. LogcatStore, taken from the application component,
 * must return the newest lines of logcat.txt, which the test writes into the STANDIN_DEVICE
 * directory after running stubs/bin/su --standin-init. Separately, an SLF4J call must reach
 * android.util.Log under the tag drivedroid. The file is shared by path, so it is deleted after
 * each test.
 */
package com.rentanex.drivedroid.components.logcat;

import static org.junit.Assert.assertEquals;

import com.rentanex.drivedroid.di.Components;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.slf4j.LoggerFactory;

/** LogcatStore runs logcat (here the phone's stand-in, stubs/bin/logcat) and keeps its last 1000 lines. */
@RunWith(RobolectricTestRunner.class)
public class LogcatStoreTest {

    /**
     * Resolved when the test instance is built; if STANDIN_DEVICE is unset, File takes a null
     * parent and the path is relative to the working directory.
     */
    private final File log = new File(System.getenv("STANDIN_DEVICE"), "logcat.txt");

    @After
    public void clearLog() {
        log.delete();
    }

    @Test
    public void recentLinesAreTheLastThousandOfTheStandInsLog() throws Exception {
        new ProcessBuilder("stubs/bin/su", "--standin-init").inheritIO().start().waitFor();
        List<String> lines = new ArrayList<>();
        for (int i = 0; i <= 1000; i++) {
            lines.add("I/test(  42): line " + i);
        }
        Files.write(log.toPath(), lines);

        LogcatStore store = Components.INSTANCE.getApplicationComponent(RuntimeEnvironment.getApplication()).logcatStore();

        assertEquals(lines.subList(1, 1001), store.recentLines().toList().toBlocking().single());
    }

    @Test
    public void aNullPlaceholderArgumentIsLoggedAsNull() {
        // Makes Robolectric create the application before the logger is asked for; the return
        // value is unused.
        RuntimeEnvironment.getApplication();

        // The cast to Object picks the one-argument overload, so null fills the placeholder rather
        // than standing for the varargs array.
        LoggerFactory.getLogger("test").info("value {}", (Object) null);

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("drivedroid");
        // Only the newest entry under the tag is checked, and its text starts with the logger
        // name.
        assertEquals("test: value null", logs.get(logs.size() - 1).msg);
    }
}
