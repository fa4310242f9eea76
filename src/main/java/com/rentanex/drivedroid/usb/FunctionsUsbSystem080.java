/*
 * Reads and writes the comma-separated function list in /sys/class/android_usb/android0/functions
 * through a root shell, using the shared name registry of BaseFunctionsUsbSystem for parsing and
 * serializing.
 */
package com.rentanex.drivedroid.usb;

import com.rentanex.drivedroid.Reference;
import com.rentanex.drivedroid.RootShell;
import com.rentanex.drivedroid.Utils;

public class FunctionsUsbSystem080 extends BaseFunctionsUsbSystem {

    static UsbMode[] modes = { UsbModes.none, UsbModes.massStorage, UsbModes.massStorageAdb, UsbModes.mtp, UsbModes.mtpAdb, UsbModes.rndis };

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
            // The output is trimmed first so that a trailing newline does not become part of the
            // last function name.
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
            // USB is disabled before the function list is written, and the finally block
            // re-enables it even if checking the write raises. If checkResult on the disable
            // raises, neither the write nor the re-enable runs.
            checkResult(ref.get().execute("echo 0 > /sys/class/android_usb/android0/enable"),
                    "Could not disable USB");
            try {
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

    public static int checkSupport() {
        Reference<RootShell> ref = RootShell.instance.get();
        try {
            RootShell.Result result = ref.get().execute("ls /sys/class/android_usb/android0/functions");
            // Returns 10 when the functions file exists, and 0 otherwise.
            return result.exitCode == 0 ? 8+2 : 0;
        } finally {
            ref.destroy();
        }
    }
}
