package com.rentanex.drivedroid.comparers

class IntegerComparator : Comparator<Int?> {
    override fun compare(i1: Int?, i2: Int?): Int {
        // Both values must be non-null, because !! throws NullPointerException on null.
        return compareInts(i1!!, i2!!)
    }

    companion object {

        /**
         * Compares two ints and returns a negative number if i1 is lower than i2,
         * a positive number if i1 is larger and 0 if they are equal.
         *
         * @param i1 first integer
         * @param i2 second integer
         * @return comparison result
         */
        fun compareInts(i1: Int, i2: Int): Int {
            // Callers use only the sign, so 3 and 5 give -2.
            return i1 - i2
        }
    }
}
