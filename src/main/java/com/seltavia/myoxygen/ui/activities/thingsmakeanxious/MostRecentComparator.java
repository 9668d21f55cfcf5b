/*
 * Sorts TechniqueInfo items newest first by the millisecond count each keeps as text in its
 * updated field. The raw Comparator casts both arguments, so any other element type throws
 * ClassCastException.
 */
package com.seltavia.myoxygen.ui.activities.thingsmakeanxious;

import com.seltavia.myoxygen.content.TechniqueInfo;

import java.util.Comparator;

// ////////////////////////////////////////////////////////////////
// Wrapper for Collections.sort
// ////////////////////////////////////////////////////////////////

public class MostRecentComparator implements Comparator {
    final ThingsTMMAnxiousActivity activity;

    public MostRecentComparator(ThingsTMMAnxiousActivity activity) {
        this.activity = activity;
    }

    /**
     * Newest first: the updated time holds the time of the last save in milliseconds. Equal times
     * compare as 0.
     */
    public int compareByTime(TechniqueInfo lhs, TechniqueInfo rhs) {
        // An updated value that is not a decimal long makes parseLong throw NumberFormatException,
        // which aborts the whole sort.
        long leftTime = Long.parseLong(lhs.getUpdated());
        long rightTime = Long.parseLong(rhs.getUpdated());
        if (leftTime == rightTime) {
            return 0;
        }
        // Left 1000 and right 2000 return 1, so the later save sorts ahead.
        return rightTime > leftTime ? 1 : -1;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareByTime((TechniqueInfo) lhs, (TechniqueInfo) rhs);
    }
}
