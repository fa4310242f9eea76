package com.rentanex.drivedroid.comparers

class VersionComparator : Comparator<String?> {

    /**
     * Compares version strings. A null version counts as greater than any other.
     *
     * @param v1 version string
     * @param v2 version string
     * @return a negative number if v1 is less than v2, a positive number if v1 is greater than v2 or 0 if v1 equals v2
     */
    override fun compare(v1: String?, v2: String?): Int {
        if (v1 == null && v2 == null)
            return 0
        if (v1 == null)
            return 1
        if (v2 == null)
            return -1

        // Trailing empty parts are dropped, so "1.2." splits into [1, 2] and equals "1.2".
        val part1 = v1.split(Regex("\\.")).dropLastWhile { it.isEmpty() }.toTypedArray()
        val part2 = v2.split(Regex("\\.")).dropLastWhile { it.isEmpty() }.toTypedArray()

        val minLength = Math.min(part1.size, part2.size)

        for (i in 0 until minLength) {

            // A non-numeric part counts as -1, so "1.beta" sorts before "1.0".
            var i1 = -1
            try {
                i1 = part1[i].toInt()
            } catch (e: NumberFormatException) {
            }
            var i2 = -1
            try {
                i2 = part2[i].toInt()
            } catch (e: NumberFormatException) {
            }

            val comparison = IntegerComparator.compareInts(i1, i2)

            if (comparison != 0)
                return comparison
        }

        // When all shared parts match, the longer version wins, so "1.2.0" is greater than "1.2".
        return IntegerComparator.compareInts(part1.size, part2.size)
    }
}
