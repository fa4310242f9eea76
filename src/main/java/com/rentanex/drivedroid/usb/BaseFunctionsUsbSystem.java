/*
 * Maps USB function names used in comma-separated function strings to shared UsbFunction objects
 * and back, for subclasses that read and write such strings. A static block seeds both maps and
 * the pair list with five names, with the empty name standing for UsbFunctions.none. Parsing adds
 * any unseen name to all three, so every subclass shares one growing registry. parseMode and
 * parseFunctions build a UsbMode through getOrCreateFunction, and serializeMode turns a mode back
 * into a string through nameOf.
 */
package com.rentanex.drivedroid.usb;

import android.util.Pair;

import com.rentanex.drivedroid.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseFunctionsUsbSystem extends UsbSystem {

    private static final Map<String, UsbFunction> functionsByName = new HashMap<String, UsbFunction>();
    protected static final Map<UsbFunction, String> namesByFunction = new HashMap<UsbFunction, String>();
    protected static final List<SFPair> functionPairs = new ArrayList<>();

    private static class SFPair extends Pair<String, UsbFunction> {
        public SFPair(String s, UsbFunction f) {
            super(s, f);
        }
    }

    static {
        // The empty name matters because "".split(",") yields one empty token, so an empty
        // functions file parses to a mode holding only UsbFunctions.none.
        SFPair[] pairs = {
                new SFPair("", UsbFunctions.none),
                new SFPair("mass_storage", UsbFunctions.massStorage),
                new SFPair("rndis", UsbFunctions.rndis),
                new SFPair("mtp", UsbFunctions.mtp),
                new SFPair("adb", UsbFunctions.adb)
        };

        for(SFPair p : pairs) {
            functionsByName.put(p.first, p.second);
            namesByFunction.put(p.second, p.first);
            functionPairs.add(p);
        }
    }

    @Override
    public UsbMode parseMode(String s) {
        // A recognised mode string is returned as is; otherwise each comma-separated token becomes
        // one function, so "mtp,adb" gives mtp then adb.
        UsbMode mode = UsbModes.fromString(s);
        if(mode == null) {
            String[] functionStrings = s.split(",");
            UsbFunction[] functions = new UsbFunction[functionStrings.length];
            for(int i=0; i<functionStrings.length; i++) {
                functions[i] = getOrCreateFunction(functionStrings[i]);
            }
            mode = new UsbMode(functions);
        }
        return mode;
    }

    /**
     * Lookup is by the exact token with no trimming, so " adb" would register a new function
     * separate from adb.
     */
    protected static UsbFunction getOrCreateFunction(String s) {
        UsbFunction f = functionsByName.get(s);
        if(f != null) {
            return f;
        }
        f = new UsbFunction(s);
        functionsByName.put(s, f);
        namesByFunction.put(f, s);
        functionPairs.add(new SFPair(s, f));
        return f;
    }

    protected static String nameOf(UsbFunction f) {
        return namesByFunction.get(f);
    }

    protected static UsbMode parseFunctions(String s) {
        List<UsbFunction> modeFunctions = new ArrayList<UsbFunction>();
        for(String functionString : s.split(",")) {
            UsbFunction f = getOrCreateFunction(functionString);
            if(f != null) {
                modeFunctions.add(f);
            }
        }
        return new UsbMode(modeFunctions);
    }

    /**
     * Functions with no registered name are skipped. The name of none is empty, so for [none, adb]
     * nothing is written for none, no comma is added yet, and the result is "adb".
     */
    protected static String serializeMode(UsbMode m) {
        Utils.checkAssertion(m != null);
        Utils.checkAssertion(m.functions != null);

        StringBuilder sb = new StringBuilder();
        for(UsbFunction f : m.functions) {
            String functionString = nameOf(f);
            if(functionString != null) {
                if(sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(functionString);
            }
        }
        return sb.toString();
    }
}
