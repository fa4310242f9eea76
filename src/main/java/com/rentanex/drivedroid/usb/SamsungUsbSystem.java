/*
 * Switches USB modes on devices that select a mode by writing a menu index to UsbMenuSel under
 * /sys/devices/platform/android_usb. setMode maps a mode to an index from 0 to 3 and writes it.
 * getMode reads the same file back as text and maps names to modes, so some modes it can report,
 * such as VTP or ACM with MTP, cannot be set.
 */
package com.rentanex.drivedroid.usb;

import com.rentanex.drivedroid.Reference;
import com.rentanex.drivedroid.RootShell;

public class SamsungUsbSystem extends UsbSystem {

    /**
     * These functions exist only in this menu. Each is created once, so every mode below shares
     * the same objects.
     */
    static class SamsungFunctions {
        static final UsbFunction kies = new UsbFunction("KIES");
        static final UsbFunction acm = new UsbFunction("ACM");
        static final UsbFunction ask = new UsbFunction("ASK");
        static final UsbFunction vtp = new UsbFunction("VTP");
    }

    static class SamsungModes {
        static final UsbMode kiesMode = new UsbMode(SamsungFunctions.kies);
        static final UsbMode acmMtpMode = new UsbMode(SamsungFunctions.acm, UsbFunctions.MTP);
        static final UsbMode askMode = new UsbMode(SamsungFunctions.ask);
        static final UsbMode vtpMode = new UsbMode(SamsungFunctions.vtp);
        static final UsbMode acmAdbUmsMode = new UsbMode(SamsungFunctions.acm, UsbFunctions.ANDROID_DEBUG, UsbFunctions.MASS_STORAGE);
    }

    /**
     * Only three modes are offered here, although setMode also accepts the ASK mode.
     */
    static UsbMode[] modes = {
            SamsungModes.kiesMode,
            UsbModes.MTP_MODE,
            UsbModes.MASS_STORAGE_MODE
    };

    @Override
    public UsbMode[] getModes() {
        return modes;
    }

    @Override
    public void setMode(UsbMode mode) throws UsbModeException {
        int value;
        // Modes are tried in this order: kies gives 0, MTP 1, mass storage 2 and ASK 3. Any other
        // mode raises UsbModeException before a shell is opened.
        if(mode.matches(SamsungModes.kiesMode)) {
            value = 0;
        } else if(mode.matches(UsbModes.MTP_MODE)) {
        value = 1;
        } else if(mode.matches(UsbModes.MASS_STORAGE_MODE)) {
            value = 2;
        } else if(mode.matches(SamsungModes.askMode)) {
            value = 3;
        } else {
            throw new UsbModeException("不兼容的 USB 模式");
        }

        final Reference<RootShell> ref = RootShell.instance.get();
        try {
            ref.get().execute("echo " + value + " > /sys/devices/platform/android_usb/UsbMenuSel");
        } finally {
            ref.destroy();
        }
    }

    @Override
    public UsbMode getMode() throws UsbModeException {
        Reference<RootShell> ref = RootShell.instance.get();
        try {
            // Matching is by substring of the whole output. Output that matches none of the names,
            // including the empty output of a failed read, is reported as UsbModes.NONE_MODE.
            RootShell.Result res = ref.get().execute("cat /sys/devices/platform/android_usb/UsbMenuSel");
            // Longer names are checked before the names they contain
            if (res.output.contains("ACM_MTP")) {
                return SamsungModes.acmMtpMode;
            } else if (res.output.contains("ACM_ADB_UMS")) {
                return SamsungModes.acmAdbUmsMode;
            } else if(res.output.contains("UMS")) {
                return UsbModes.MASS_STORAGE_MODE;
            } else if (res.output.contains("MTP")) {
                return UsbModes.MTP_MODE;
            } else if (res.output.contains("ASK")) {
                return SamsungModes.askMode;
            } else if (res.output.contains("VTP")) {
                return SamsungModes.vtpMode;
            } else {
                return UsbModes.NONE_MODE;
            }
        } finally {
            ref.destroy();
        }
    }

    public static int checkSupport() {
        Reference<RootShell> ref = RootShell.instance.get();
        try {
            RootShell.Result res = ref.get().execute("cat /sys/devices/platform/android_usb/UsbMenuSel");
            // Returns 7 when UsbMenuSel can be read, and 0 otherwise.
            return res.exitCode == 0 ? 4+2+1 : 0;
        } finally {
            ref.destroy();
        }
    }
}
