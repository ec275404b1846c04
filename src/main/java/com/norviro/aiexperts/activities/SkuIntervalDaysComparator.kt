/*
 * Sorts SKU elements by ascending intervalDays, so shorter intervals come first in any sort that
 * uses this comparator.
 */
package com.norviro.aiexperts.activities

import com.norviro.aiexperts.networking.models.SkuResponseModelElement

class SkuIntervalDaysComparator : Comparator<SkuResponseModelElement> {
    override fun compare(o1: SkuResponseModelElement, o2: SkuResponseModelElement): Int {
        return compareValues(o1.intervalDays, o2.intervalDays)
    }
}
