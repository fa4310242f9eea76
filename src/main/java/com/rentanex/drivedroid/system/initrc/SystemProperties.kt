/*
 * Keeps name/value properties in a list plus a map keyed by name, and replaces `$name` or
 * `${name}` references in strings with their current values. setProperty updates the list and the
 * map together so they stay in step. loadProperties runs getprop and parses each "[key]: [value]"
 * line of its output into a new instance.
 */
package com.rentanex.drivedroid.system.initrc

import org.slf4j.Logger
import org.slf4j.LoggerFactory
import java.util.regex.Matcher
import java.util.regex.Pattern

class SystemProperties(private val properties: MutableList<SystemProperties.Property>) {

    private val logger: Logger = LoggerFactory.getLogger(javaClass)
    private val propertyMap: MutableMap<String, Property> = hashMapOf()

    init
    {
        // If two properties share a name, the later one wins in the map, but both stay in the
        // list.
        properties.map { propertyMap.put(it.name, it) }
    }

    fun getPropertyValue(name: String): String? {
        return findProperty(name)?.value
    }

    fun findProperty(name: String): Property? {
        return propertyMap[name]
    }

    /**
     * An existing Property is changed in place, so holders of it from findProperty see the new
     * value.
     */
    fun setProperty(name: String, value: String) {
        var property = findProperty(name)
        if (property == null) {
            property = Property(name, value)
            properties.add(property)
            propertyMap.put(name, property)
        } else {
            property.value = value
        }
    }

    fun expand(s: String): String {
        val sb = StringBuffer()
        val matcher = VARIABLE_PATTERN.matcher(s);

        while (matcher.find())
        {
            // Group 1 is set for the braced form and group 2 for the bare form. For example,
            // "${a.b}" and "$a.b" both give the name "a.b".
            val index = if (matcher.group(1) != null) 1 else 2
            val name = matcher.group(index)
            var value = getPropertyValue(name)

            if (value == null)
            {
                logger.debug("Warning: expanding property '$name' that does not exist")
                // Unknown names expand to nothing, so "x$missing-y" becomes "x-y".
                value = ""
            }

            // quoteReplacement keeps a '$' or '\' in a value from being read as a group reference.
            matcher.appendReplacement(sb, Matcher.quoteReplacement(value))
        }

        matcher.appendTail(sb)
        return sb.toString()
    }

    class Property(val name: String, var value: String)

    companion object {

        /**
         * A bare name ends at the first character that is not a letter, digit, '_' or '.', so
         * "$foo/bar" expands only "foo".
         */
        private val VARIABLE_PATTERN = Pattern.compile("""\$(?:\{([^\{]*)\}|([a-zA-Z0-9_\.]+))""")

        fun loadProperties(): SystemProperties {
            // MULTILINE lets each output line match on its own. Lines in other shapes, and values
            // that contain ']', are skipped.
            val p = Pattern.compile("^\\[([^\\]]*)\\]: \\[([^\\]]*)\\]$", Pattern.MULTILINE);
            val process = Runtime.getRuntime().exec("getprop")
            val s = try {
                process.inputStream.reader(Charsets.UTF_8).use { it.readText() }
            } finally {
                process.destroy()
                process.errorStream.close()
            }
            val m = p.matcher(s);

            val properties = ArrayList<Property>();
            while (m.find())
            {
                val key = m.group(1);
                val value = m.group(2);

                properties.add(Property(key, value));
            }
            return SystemProperties(properties);
        }
    }
}
