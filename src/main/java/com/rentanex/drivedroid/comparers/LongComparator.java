package com.rentanex.drivedroid.comparers;

import java.util.Comparator;

public final class LongComparator implements Comparator<Long> {

    @Override
    public final int compare(Long o1, Long o2) {
        return compareLongs(o1, o2);
    }

    // A null first value always sorts first, a null second value after a non-null first one.
    public int compareLongs(Long value1, Long value2) {
        // A null first value returns -1, or 0 when the second value is also null.
        if(value1 == null) {
            return value2 == null ? 0 : -1;
        }
        if(value2 == null) {
            return 1;
        }
        long difference = value1 - value2;
        if(difference == 0L) {
            return 0;
        }
        // Only the sign of the difference is returned: 7 against 3 gives 1.
        return difference > 0L ? 1 : -1;
    }
}
