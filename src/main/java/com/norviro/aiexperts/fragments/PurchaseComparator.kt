/*
 * Sorts SKU elements by intervalDays from the shortest interval to the longest, with equal
 * intervals comparing as zero.
 */
package com.norviro.aiexperts.fragments

import com.norviro.aiexperts.networking.models.SkuResponseModelElement
import kotlin.comparisons.compareValues

class PurchaseComparator : Comparator<SkuResponseModelElement> {
    override fun compare(first: SkuResponseModelElement, second: SkuResponseModelElement): Int {
        return compareValues(first.intervalDays, second.intervalDays)
    }
}
