/*
 * Keeps system properties as named string values in two views: a list in insertion order and a map
 * for lookup. Both share the same Property objects, so an update made through one is seen through
 * the other. load fills it from getprop output, and expand substitutes property references in
 * text.
 */
package com.rentanex.drivedroid.system;

import com.rentanex.drivedroid.DLog;
import com.rentanex.drivedroid.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SystemProperties {

    public static class Property {
        public String name;
        public String value;

        public Property(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }

    public List<Property> properties;
    public Map<String, Property> propertyMap;

    public SystemProperties() {
        properties = new ArrayList<>();
        propertyMap = new HashMap<>();
    }

    /**
     * The list is kept rather than copied, and setValue appends new properties to it; with
     * duplicate names the map points at the last entry while the list keeps them all.
     */
    public SystemProperties(List<Property> properties) {
        this.properties = properties;
        propertyMap = new HashMap<>();
        for (Property property: properties) {
            propertyMap.put(property.name, property);
        }
    }

    public String getValue(String name) {
        Property property = getProperty(name);
        if (property == null) return null;
        return property.value;
    }

    public Property getProperty(String name) {
        return propertyMap.get(name);
    }

    public void setValue(String name, String value) {
        Property property = getProperty(name);
        if (property == null) {
            property = new Property(name, value);
            properties.add(property);
            propertyMap.put(name, property);
        } else {
            property.value = value;
        }
    }

    public static SystemProperties load() throws IOException {
        // Matches lines of the form [name]: [value]; MULTILINE makes ^ and $ work per line, so a
        // value containing ] or spanning lines does not match and is skipped.
        Pattern propertyPattern = Pattern.compile("^\\[([^\\]]*)\\]: \\[([^\\]]*)\\]$", Pattern.MULTILINE);
        Process process = Runtime.getRuntime().exec("getprop");
        String output;
        try {
            output = Utils.readAll(process.getInputStream());
        } finally {
            process.destroy();
            process.getErrorStream().close();
        }
        Matcher match = propertyPattern.matcher(output);
        List<Property> properties = new ArrayList<>();
        while (match.find()) {
            String propertyName = match.group(1);
            String propertyValue = match.group(2);
            properties.add(new Property(propertyName, propertyValue));
        }
        return new SystemProperties(properties);
    }

    /**
     * Matches ${name}, ending at the first closing brace, or a bare $name made of letters, digits,
     * underscore and dot. A bare $ro.hardware.rc takes ro.hardware.rc as the whole name, so braces
     * are needed before a literal dot.
     */
    private static final Pattern variablePattern = Pattern.compile("\\$(?:\\{([^\\{]*)\\}|([a-zA-Z0-9_\\.]+))");
    public String expand(String text) {
        Matcher match = variablePattern.matcher(text);
        StringBuffer buffer = new StringBuffer();
        while (match.find()) {
            String name;
            if (match.group(1) == null) {
                name = match.group(2);
            } else {
                name = match.group(1);
            }
            String propertyValue = getValue(name);
            // Missing properties expand to an empty string; quoteReplacement keeps any $ or
            // backslash in the value literal.
            if (propertyValue == null) {
                DLog.log("Warning: expanding property '" + name + "' that does not exist");
                propertyValue = "";
            }
            match.appendReplacement(buffer, Matcher.quoteReplacement(propertyValue));
        }
        match.appendTail(buffer);
        return buffer.toString();
    }
}
