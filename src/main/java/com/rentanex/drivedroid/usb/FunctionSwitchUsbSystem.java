/*
 * Drives USB modes on devices that expose a single usb_function_switch file under
 * /sys/devices/platform/android_usb. setMode switches adb through f_adb/on, then writes a numeric
 * bitmask that toBitmask builds from the bit table in the static block. getMode instead parses
 * that file's text output line by line and maps each name back through functionByName. setMode,
 * getMode and checkSupport each pair RootShell.instance.get() with destroy() in a finally block.
 */
package com.rentanex.drivedroid.usb;

import android.util.Pair;
import android.util.SparseArray;

import com.rentanex.drivedroid.AndroidService;
import com.rentanex.drivedroid.DLog;
import com.rentanex.drivedroid.Reference;
import com.rentanex.drivedroid.RootShell;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FunctionSwitchUsbSystem extends UsbSystem {

    private static final SparseArray<UsbFunction> functionsByBit = new SparseArray<UsbFunction>();
    private static final Map<UsbFunction, Integer> bitsByFunction = new HashMap<UsbFunction, Integer>();
    private static final List<SFPair> functionPairs = new ArrayList<SFPair>();

    private static class SFPair extends Pair<Integer, UsbFunction> {
        public SFPair(int s, UsbFunction f) {
            super(s, f);
        }
    }

    static {
        // Bit values written to usb_function_switch
        SFPair[] pairs = {
                new SFPair(1, UsbFunctions.massStorage),
                new SFPair(4, UsbFunctions.rndis),
                new SFPair(128, UsbFunctions.mtp),
                new SFPair(2, UsbFunctions.adb)
        };

        for(SFPair p : pairs) {
            functionsByBit.put(p.first, p.second);
            bitsByFunction.put(p.second, p.first);
            functionPairs.add(p);
        }
    }

    static UsbMode[] modes = { UsbModes.none, UsbModes.massStorage, UsbModes.massStorageAdb, UsbModes.mtp, UsbModes.mtpAdb, UsbModes.rndis };

    @Override
    public UsbMode[] getModes() {
        return modes;
    }

    /**
     * ORs together the bit of each function in the mode; functions without a bit, such as
     * UsbFunctions.none, add nothing. A mode holding mass storage and adb gives 1 | 2 = 3, and one
     * holding mtp and adb gives 128 | 2 = 130.
     */
    public int toBitmask(UsbMode m) {
        int result = 0;
        for (UsbFunction f : m.functions) {
            Integer v = bitsByFunction.get(f);
            if(v != null) {
                result |= v;
            }
        }
        return result;
    }
    /**
     * The four known names return the shared constants. Any other name yields a new UsbFunction on
     * each call, so two reads of the same unknown name give separate objects.
     */
    public UsbFunction functionByName(String functionName) {
        if (functionName.equals("adb")) {
            return UsbFunctions.adb;
        }
        if (functionName.equals("rndis")) {
            return UsbFunctions.rndis;
        }
        if (functionName.equals("mtp")) {
            return UsbFunctions.mtp;
        }
        if (functionName.equals("mass_storage")) {
            return UsbFunctions.massStorage;
        }
        return new UsbFunction(functionName);
    }

    @Override
    public void setMode(UsbMode mode) throws UsbSystem.UsbModeException {
        if (mode == null) {
            throw new IllegalArgumentException("mode cannot be null");
        }

        final Reference<RootShell> ref = RootShell.instance.get();
        try {
            // When the new mode leaves adb out, the adb service is stopped before any write.
            // handleAdbMode runs only after the bitmask write result has passed through
            // checkResult.
            if (!mode.contains(UsbFunctions.adb)) {
                AndroidService.instance.stop();
            }

            // adb is switched through f_adb/on before the bitmask is written. That file may be
            // absent on this interface, so its result is not checked.
            ref.get().execute("echo " + (mode.contains(UsbFunctions.adb) ? "1" : "0") + " > /sys/class/android_usb/android0/f_adb/on");
            checkResult(ref.get().execute("echo " + toBitmask(mode) + " > /sys/devices/platform/android_usb/usb_function_switch"));

            handleAdbMode(mode);
        } finally {
            ref.destroy();
        }
    }

    @Override
    public UsbMode getMode() throws UsbSystem.UsbModeException{
        Reference<RootShell> ref = RootShell.instance.get();
        try {
            RootShell.Result result = checkResult(ref.get().execute("cat /sys/devices/platform/android_usb/usb_function_switch"),
                    "无法找到 usb_function_switch");
            List<UsbFunction> functions = new ArrayList<>();
            // Each non-empty line is expected in the form name:state. Only a state of exactly
            // "enable" adds the function, so a line such as "rndis:disable" is skipped.
            for (String line : result.output.trim().split("\\n")) {
                if (line.length() == 0) {
                    continue;
                }
                DLog.debug("行: '" + line + "'");
                String[] s = line.split(":");
                String functionName = s[0];
                String state = s[1];
                DLog.debug("函数: '" + functionName + "'; 声明: '" + state + "'");
                if (state.equals("enable")) {
                    functions.add(functionByName(functionName));
                }
            }
            UsbMode mode = new UsbMode(functions);
            DLog.debug("模式: " + mode.toString());
            return mode;
        } finally {
            ref.destroy();
        }
    }

    public static int checkSupport() {
        Reference<RootShell> ref = RootShell.instance.get();
        try {
            RootShell.Result result = ref.get().execute("ls /sys/devices/platform/android_usb/usb_function_switch");
            // Returns 7 when the switch file exists, and 0 when ls fails.
            return result.exitCode == 0 ? 4+2+1 : 0;
        } finally {
            ref.destroy();
        }
    }
}
