/*
 * Orders anxiety entries by the sum of their four ratings, highest first. For sums of 7 on the
 * left and 12 on the right, compare returns 12 - 7 = 5, which is positive, so the 12 entry sorts
 * first. Equal sums return 0, and Collections.sort keeps such entries in their existing order.
 */
package com.seltavia.myoxygen.ui.activities.thingsmakeanxious;

import com.seltavia.myoxygen.content.TechniqueInfo;

import java.util.Comparator;

// ////////////////////////////////////////////////////////////////
// Wrapper for Collections.sort
// ////////////////////////////////////////////////////////////////

public class SeverityComparator implements Comparator {
    final ThingsTMMAnxiousActivity activity;

    public SeverityComparator(ThingsTMMAnxiousActivity activity) {
        this.activity = activity;
    }

    public int compareByScore(TechniqueInfo lhs, TechniqueInfo rhs) {
        int leftSum = lhs.getAvoidance() + lhs.getFeeling() + lhs.getSensation() + lhs.getWorry();
        int rightSum = rhs.getAvoidance() + rhs.getFeeling() + rhs.getSensation() + rhs.getWorry();
        return rightSum - leftSum;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareByScore((TechniqueInfo) lhs, (TechniqueInfo) rhs);
    }
}
