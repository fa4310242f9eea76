/*
 * Orders architecture name strings by a fixed rank table. compare() delegates to
 * compareArchitectures(), which handles nulls first and then looks up both names in a rank map
 * that createRanks() builds once for each comparator instance.
 */
package com.rentanex.drivedroid.comparers;

import java.util.Comparator;
import java.util.HashMap;

public final class ArchComparator implements Comparator<String> {

    // Lower rank sorts first; architectures without a rank sort last.
    public final HashMap<String, Integer> createRanks() {
        HashMap<String, Integer> architectures = new HashMap<String, Integer>();
        architectures.put("i686", 0);
        architectures.put("i586", 1);
        architectures.put("i386", 2);
        architectures.put("x86_64", 3);
        architectures.put("amd64", 4);
        architectures.put("ia64", 5);
        return architectures;
    }

    public int compareArchitectures(String architecture1, String architecture2) {
        // A null name sorts before every string, and two nulls compare as equal.
        if(architecture1 == null && architecture2 == null) {
            return 0;
        } else if(architecture1 == null) {
            return -1;
        } else if(architecture2 == null) {
            return 1;
        } else {
            Integer value1 = architectureRanks.get(architecture1);
            Integer value2 = architectureRanks.get(architecture2);
            // Lookup is exact and case-sensitive, so "I686" counts as unranked. Unranked names
            // come after ranked ones, so ("arm", "i686") returns 1, and two unranked names compare
            // as equal.
            if(value1 == null && value2 == null) {
                return 0;
            } else if(value1 == null) {
                return 1;
            } else if(value2 == null) {
                return -1;
            } else {
                // With both names ranked, "x86_64" against "i686" passes ranks 3 and 0 to
                // IntegerComparator.
                return IntegerComparator.Companion.compareInts(value1.intValue(), value2.intValue());
            }
        }
    }

    private HashMap<String, Integer> architectureRanks;

    @Override
    public final int compare(String o1, String o2) {
        return compareArchitectures(o1, o2);
    }

    public ArchComparator() {
        architectureRanks = this.createRanks();
    }

}
