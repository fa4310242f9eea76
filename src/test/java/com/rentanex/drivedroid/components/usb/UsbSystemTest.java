/*
 * Checks USB system detection and mode switching against device files that StandIn reads and
 * writes. Before each test, process state and the device are reset. host and eject start
 * UsbService through its companion calls, run the started services, then check the LUN's file
 * entry. The tests read the gadget and property files to see how each system switched the mode,
 * and the usb_system preference chooses a system other than the default.
 */
package com.rentanex.drivedroid.components.usb;

import static com.rentanex.drivedroid.StandIn.GADGET;
import static com.rentanex.drivedroid.StandIn.LUN;
import static com.rentanex.drivedroid.StandIn.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import com.rentanex.drivedroid.Host;
import com.rentanex.drivedroid.StandIn;
import com.rentanex.drivedroid.system.usb.UsbService;
import com.rentanex.drivedroid.system.usb.UsbSystemEntry;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The USB systems on the stand-in phone: which are detected, and how each switches the mode around hosting. */
@RunWith(RobolectricTestRunner.class)
public class UsbSystemTest {

    /**
     * The Robolectric application, taken when the test instance is built.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void freshDevice() throws Exception {
        Host.freshProcess();
        StandIn.freshDevice();
    }

    @Test
    public void theSystemsAreDetectedFromTheDevicesFilesAndInitRc() {
        // Builds UsbService only to reach its system store.
        UsbSystemStore store = Robolectric.buildService(UsbService.class).create().get().getUsbSystemStore();

        // LinkedHashMap keeps the store's order, so the string comparison below checks the order
        // as well as the priorities.
        Map<String, Integer> priorities = new LinkedHashMap<>();
        for (UsbSystemEntry entry : store.getUsbSystems().toBlocking().first()) priorities.put(entry.getId(), entry.getPriority());

        // setprop: getprop works and init.rc has a mass_storage trigger; the functions file is there; no other system's file
        assertEquals("{setprop=5, functions090=15, functions=1, functionswitch=0, compositeoptions=0, usbmenusel=0}",
                priorities.toString());
    }

    @Test
    public void setpropSwitchesThroughSysUsbConfigAndBackOnEject() throws Exception {
        host();
        // With setprop, hosting sets sys.usb.config to mass_storage, and the gadget's functions
        // file follows it.
        assertEquals("mass_storage", read("data/property/sys.usb.config"));
        assertEquals("mass_storage", read(GADGET + "functions"));

        eject();
        // Eject puts both files back to mtp,adb.
        assertEquals("mtp,adb", read("data/property/sys.usb.config"));
        assertEquals("mtp,adb", read(GADGET + "functions"));
    }

    @Test
    public void functions090WritesTheGadgetFilesItselfAndBackOnEject() throws Exception {
        // commit writes synchronously, so the service sees this choice when hosting.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("usb_system", "functions090").commit();

        host();
        // its own ids for the mode (its run of init.rc writes into a DummyFileSystem); sys.usb.config is left alone
        assertEquals("mass_storage 18d1 2d12 1", read(GADGET + "functions") + " " + read(GADGET + "idVendor")
                + " " + read(GADGET + "idProduct") + " " + read(GADGET + "enable"));
        assertEquals("mtp,adb", read("data/property/sys.usb.config"));

        eject();
        // After eject, functions reads mtp,adb with its own product id, and services.log shows
        // adbd was started.
        assertEquals("mtp,adb 2d11", read(GADGET + "functions") + " " + read(GADGET + "idProduct"));
        assertEquals("start adbd", read("services.log"));
    }

    @Test
    public void functionSwitchWritesTheBitmaskWithoutAnAdbFile() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("usb_system", "functionswitch").commit();
        // The switch file is created empty before hosting, so the 1 read below is what hosting
        // wrote.
        StandIn.file("sys/devices/platform/android_usb").mkdirs();
        StandIn.write("sys/devices/platform/android_usb/usb_function_switch", "");

        host();
        assertEquals("1", read("sys/devices/platform/android_usb/usb_function_switch"));
    }

    @Test
    public void ejectWithSuRefusingLeavesTheImageHosted() throws Exception {
        host();
        // Created after hosting, so only the eject below runs while su refuses.
        assertTrue(StandIn.file("refuse-su").createNewFile());

        // The same call as in eject, but here the LUN must keep naming the image.
        UsbService.Companion.restore(context, 0);
        Host.runStartedServices();
        assertEquals("/tmp/boot.img", read(LUN + "file"));
    }

    /** As the wizard hosts its test image: mass storage mode, writable. */
    private void host() throws Exception {
        UsbService.Companion.hostImage(context, "", "mass_storage", 0, false, false, "/tmp/boot.img", "/tmp/boot.img");
        // Runs the service the call started; afterwards the LUN's file entry names the image.
        Host.runStartedServices();
        assertEquals("/tmp/boot.img", read(LUN + "file"));
    }

    private void eject() throws Exception {
        UsbService.Companion.restore(context, 0);
        Host.runStartedServices();
        // An empty file entry on the LUN means no image is hosted.
        assertEquals("", read(LUN + "file"));
    }
}
