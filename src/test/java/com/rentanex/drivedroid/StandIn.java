package com.rentanex.drivedroid;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * The stand-in phone (stubs/bin/su over the device folder $STANDIN_DEVICE, made from stubs/device), and
 * waiting for the app while its root shell and worker threads run.
 */
public final class StandIn {
    /** The gadget and its one LUN, relative to the device folder. */
    public static final String GADGET = "sys/devices/virtual/android_usb/android0/";
    public static final String LUN = GADGET + "f_mass_storage/lun/";

    private StandIn() {
    }

    /**
     * A fresh device folder, copied from the template by the stand-in su itself. The old one is first moved
     * aside at once, so an su still starting up for an earlier test cannot mix into the new one.
     */
    public static void freshDevice() throws Exception {
        File old = new File(device().getPath() + ".old" + System.nanoTime());
        if (device().renameTo(old)) delete(old);
        Process init = new ProcessBuilder(new File("stubs/bin/su").getAbsolutePath(), "--standin-init").inheritIO().start();
        if (init.waitFor() != 0) throw new AssertionError("stubs/bin/su --standin-init failed");
    }

    public static File file(String path) {
        return new File(device(), path);
    }

    public static String read(String path) throws Exception {
        return new String(Files.readAllBytes(file(path).toPath()), StandardCharsets.UTF_8).trim();
    }

    public static void write(String path, String text) throws Exception {
        Files.write(file(path).toPath(), (text + "\n").getBytes(StandardCharsets.UTF_8));
    }

    /** Lets the main looper run (clock included) until the condition holds; fails after 60 s. */
    public static void until(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 60_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (Boolean.TRUE.equals(condition.call())) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("waited 60 s for: " + what);
            Thread.sleep(20);
        }
    }

    private static File device() {
        return new File(System.getenv("STANDIN_DEVICE"));
    }

    public static void delete(File file) {
        File[] children = file.isDirectory() && !Files.isSymbolicLink(file.toPath()) ? file.listFiles() : null;
        if (children != null) for (File child : children) delete(child);
        file.delete();
    }
}
