package com.rentanex.drivedroid.comparers;

import java.util.Comparator;

public final class LongComparator implements Comparator<Long> {

    @Override
    public final int compare(Long o1, Long o2) {
        return compareLongs((Long) o1, (Long) o2);
    }

    // A null first value always sorts first, a null second value after a non-null first one.
    public int compareLongs(Long rank1, Long rank2) {
        // A null first value returns -1, or 0 when the second value is also null.
        if(rank1 == null) {
            return rank2 == null ? 0 : -1;
        }
        if(rank2 == null) {
            return 1;
        }
        long difference = rank1 - rank2;
        if(difference == 0L) {
            return 0;
        }
        // Only the sign of the difference is returned: 7 against 3 gives 1.
        return difference > 0L ? 1 : -1;
    }
}
