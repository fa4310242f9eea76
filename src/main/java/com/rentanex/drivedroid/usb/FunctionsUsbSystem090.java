/*
 * Sets USB modes through the android0 sysfs files like FunctionsUsbSystem080, but first works out
 * the device identity that the system's own init scripts would set. setMode loads system
 * properties and runs init.rc in a VirtualSystem with sys.usb.config set to the target mode. It
 * then reads back the idVendor, idProduct and device-class values that the simulation wrote.
 * Missing values fall back to getVendorId, getProductId and "0", and all are written to the real
 * files between disabling and re-enabling USB, ahead of the function list.
 */
package com.rentanex.drivedroid.usb;

import com.rentanex.drivedroid.DLog;
import com.rentanex.drivedroid.Reference;
import com.rentanex.drivedroid.RootShell;
import com.rentanex.drivedroid.Utils;
import com.rentanex.drivedroid.system.InitRc;
import com.rentanex.drivedroid.system.InitRcParser;
import com.rentanex.drivedroid.system.SystemProperties;
import com.rentanex.drivedroid.system.VirtualInit;
import com.rentanex.drivedroid.system.VirtualSystem;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

public class FunctionsUsbSystem090 extends BaseFunctionsUsbSystem {

    static UsbMode[] modes = { UsbModes.none, UsbModes.massStorage, UsbModes.massStorageAdb, UsbModes.mtp, UsbModes.mtpAdb, UsbModes.rndis };

    public String getVendorId(UsbMode mode) {
        return "18d1";
    }
    /**
     * Maps each of the five listed modes to a fixed product ID; a mode that matches none of them
     * gives null.
     */
    public String getProductId(UsbMode mode) {
        if(mode.matches(UsbModes.mtp)) return "2d10";
        if(mode.matches(UsbModes.mtpAdb)) return "2d11";
        if(mode.matches(UsbModes.massStorage)) return "2d12";
        if(mode.matches(UsbModes.massStorageAdb)) return "2d13";
        if(mode.matches(UsbModes.rndis)) return "2d14";
        return null;
    }

    @Override
    public UsbMode[] getModes() {
        return modes;
    }

    @Override
    public UsbMode getMode() throws UsbModeException {
        Reference<RootShell> ref = RootShell.instance.get();
        try {
            RootShell.Result result = checkResult(ref.get().execute("cat /sys/class/android_usb/android0/functions"),
                    "Could not retrieve USB functions");
            return parseFunctions(result.output.trim());
        } finally {
            ref.destroy();
        }
    }

    @Override
    public void setMode(UsbMode usbMode) throws UsbModeException {
        Utils.checkAssertion(usbMode != null);

        final Reference<RootShell> ref = RootShell.instance.get();
        try {
            SystemProperties systemProperties;
            try {
                // If the properties cannot be read, the simulation still runs on an empty property
                // list instead of aborting the mode change.
                systemProperties = SystemProperties.load();
            } catch(IOException e) {
                systemProperties = new SystemProperties(new ArrayList<>());
            }

            VirtualSystem system = new VirtualSystem(systemProperties);
            try {
                simulateInitRc(systemProperties, system, usbMode);
            } catch (FileNotFoundException e) {
                DLog.warn("init.rc was not found. Not simulating USB changes.");
            }

            // The vendor and product IDs are taken from the simulation only when both exist;
            // otherwise both come from the fallbacks. For a mode without a product ID, the ID
            // writes below are skipped.
            String idVendor = system.readFile("/sys/class/android_usb/android0/idVendor");
            String idProduct = system.readFile("/sys/class/android_usb/android0/idProduct");
            if (idVendor == null || idProduct == null) {
                idVendor = getVendorId(usbMode);
                idProduct = getProductId(usbMode);
            }

            String bDeviceClass = system.readFile("/sys/class/android_usb/android0/bDeviceClass");
            String bDeviceSubClass = system.readFile("/sys/class/android_usb/android0/bDeviceSubClass");
            String bDeviceProtocol = system.readFile("/sys/class/android_usb/android0/bDeviceProtocol");
            if(bDeviceClass == null) {
                bDeviceClass = "0";
            }
            if(bDeviceSubClass == null) {
                bDeviceSubClass = "0";
            }
            if(bDeviceProtocol == null) {
                bDeviceProtocol = "0";
            }

            // Failures while setting the IDs or device class are only printed and do not stop the
            // change. A failed function-list write still reaches the finally block, which
            // re-enables USB before the error leaves this method.
            checkResult(ref.get().execute("echo 0 > /sys/class/android_usb/android0/enable"),
                    "Could not disable USB");
            try {
                if (idVendor != null && idProduct != null) {
                    try {
                        checkResult(ref.get().execute("echo " + idVendor + " > /sys/class/android_usb/android0/idVendor"),
                                "Could not set vendor ID");
                        checkResult(ref.get().execute("echo " + idProduct + " > /sys/class/android_usb/android0/idProduct"),
                                "Could not set product ID");
                    } catch (UsbModeException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    checkResult(ref.get().execute("echo " + bDeviceClass + " > /sys/class/android_usb/android0/bDeviceClass"),
                            "Could not set bDeviceClass");
                    checkResult(ref.get().execute("echo " + bDeviceSubClass + " > /sys/class/android_usb/android0/bDeviceSubClass"),
                            "Could not set bDeviceSubClass");
                    checkResult(ref.get().execute("echo " + bDeviceProtocol + " > /sys/class/android_usb/android0/bDeviceProtocol"),
                            "Could not set bDeviceProtocol");
                } catch (UsbModeException e) {
                    e.printStackTrace();
                }

                checkResult(ref.get().execute("echo " + serializeMode(usbMode) + " > /sys/class/android_usb/android0/functions"),
                        "Could not set USB functions");
            } finally {
                checkResult(ref.get().execute("echo 1 > /sys/class/android_usb/android0/enable"),
                        "Could not enable USB");
            }

            handleAdbMode(usbMode);
        } finally {
            ref.destroy();
        }
    }

    /**
     * Replays init.rc in order: the init and boot actions first, then the property trigger for the
     * target mode, such as property:sys.usb.config=mtp,adb for a mode of mtp and adb. This order
     * makes the trigger's writes land on state built by the earlier stages. A missing /init.rc
     * reaches the caller as FileNotFoundException.
     */
    public void simulateInitRc(SystemProperties systemProperties, VirtualSystem system, UsbMode usbMode) throws FileNotFoundException {
        InitRc initRc = InitRcParser.parseFile(systemProperties, "/init.rc");
        VirtualInit init = new VirtualInit(systemProperties, initRc, system);
        init.runAction("init");
        init.runAction("boot");
        init.runAction("property:sys.usb.config=" + serializeMode(usbMode));
    }

    public static int checkSupport() {
        Reference<RootShell> ref = RootShell.instance.get();
        try {
            RootShell.Result result = ref.get().execute("ls /sys/class/android_usb/android0/functions");
            // Returns 11 when the functions file exists, and 0 otherwise.
            return result.exitCode == 0 ? 8+2+1 : 0;
        } finally {
            ref.destroy();
        }
    }
}
