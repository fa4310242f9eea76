/*
 * Controls USB functions through per-function enable files under /sys/class/usb_composite, using a
 * root shell. setMode writes 1 or 0 to each file, getMode reads the files back into a UsbMode, and
 * checkSupport tests whether the mass storage file can be read. setMode, getMode and checkSupport
 * each get a shell Reference and destroy it in a finally block, so the reference is released on
 * both normal exit and exception.
 */
package com.rentanex.drivedroid.usb;

import com.rentanex.drivedroid.Reference;
import com.rentanex.drivedroid.RootShell;

import java.util.ArrayList;
import java.util.List;

public class CompositeOptionsUsbSystem extends UsbSystem {
    static UsbMode[] modes = { UsbModes.none, UsbModes.massStorage, UsbModes.massStorageAdb, UsbModes.mtp, UsbModes.mtpAdb, UsbModes.rndis };

    @Override
    public UsbMode[] getModes() {
        return modes;
    }

    RootShell.Result setFunctionEnabled(Reference<RootShell> root, String function, boolean enabled) {
        return root.get().execute("echo " + (enabled ? "1" : "0") + " > /sys/class/usb_composite/" + function + "/enable");
    }

    /**
     * Any nonzero exit code, such as from a missing enable file, counts as disabled; otherwise
     * only output that trims to exactly "1" counts as enabled.
     */
    boolean isFunctionEnabled(Reference<RootShell> root, String function) {
        RootShell.Result result = root.get().execute("cat /sys/class/usb_composite/" + function + "/enable");
        if(result.exitCode != 0) {
            return false;
        }
        return result.output.trim().equals("1");
    }

    @Override
    public void setMode(UsbMode mode) throws UsbModeException {
        // Writes run in a fixed order: rndis, mass storage and mtp follow the requested mode,
        // while modem, nmea and diag are always switched off. Each result goes to checkResult,
        // with the function name, before the next write.
        Reference<RootShell> ref = RootShell.instance.get();
        try {
            checkResult(setFunctionEnabled(ref, "rndis", mode.contains(UsbFunctions.rndis)), "rndis");
            checkResult(setFunctionEnabled(ref, "usb_mass_storage", mode.contains(UsbFunctions.massStorage)), "usb_mass_storage");
            checkResult(setFunctionEnabled(ref, "mtp", mode.contains(UsbFunctions.mtp)), "mtp");
            checkResult(setFunctionEnabled(ref, "modem", false), "modem");
            checkResult(setFunctionEnabled(ref, "nmea", false), "nmea");
            checkResult(setFunctionEnabled(ref, "diag", false), "diag");
        } finally {
            ref.destroy();
        }
    }

    void addIfEnabled(Reference<RootShell> root, List<UsbFunction> list,
                      String function, UsbFunction usbFunction) {
        if(isFunctionEnabled(root, function)) {
            list.add(usbFunction);
        }
    }

    @Override
    public UsbMode getMode() throws UsbModeException {
        Reference<RootShell> ref = RootShell.instance.get();
        try {
            ArrayList<UsbFunction> functions = new ArrayList<UsbFunction>();
            addIfEnabled(ref, functions, "rndis", UsbFunctions.rndis);
            addIfEnabled(ref, functions, "usb_mass_storage", UsbFunctions.massStorage);
            addIfEnabled(ref, functions, "mtp", UsbFunctions.mtp);
            // These three functions have no shared constants, so each call builds a new
            // UsbFunction for every one of them found enabled.
            addIfEnabled(ref, functions, "modem", new UsbFunction("modem"));
            addIfEnabled(ref, functions, "nmea", new UsbFunction("nmea"));
            addIfEnabled(ref, functions, "diag", new UsbFunction("diag"));
            return new UsbMode(functions);
        } finally {
            ref.destroy();
        }
    }

    public static int checkSupport() {
        Reference<RootShell> ref = RootShell.instance.get();
        try {
            // Returns 7 when the mass storage enable file can be read, and 0 otherwise.
            RootShell.Result result = ref.get().execute("cat /sys/class/usb_composite/usb_mass_storage/enable");
            return result.exitCode == 0 ? 4+2+1 : 0;
        } finally {
            ref.destroy();
        }
    }
}
