/*
 * Simulates files and property changes in memory. writeFile stores content by path, replacing any
 * earlier content, readFile returns null for paths never written, and setProperty updates the
 * given SystemProperties.
 */
package com.rentanex.drivedroid.system;

import java.util.HashMap;
import java.util.Map;

public class VirtualSystem {
    SystemProperties systemProperties;
    Map<String, String> files;

    public VirtualSystem(SystemProperties systemProperties) {
        files = new HashMap<>();
        this.systemProperties = systemProperties;
    }

    public void writeFile(String filename, String content) {
        files.put(filename, content);
    }

    public String readFile(String filename) {
        return files.get(filename);
    }

    public void setProperty(String name, String value) {
        systemProperties.setValue(name, value);
    }
}
