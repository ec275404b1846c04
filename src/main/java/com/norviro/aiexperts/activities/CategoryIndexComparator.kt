/*
 * Sorts CategoryItem values in ascending order of their index field.
 */
package com.norviro.aiexperts.activities

import com.norviro.aiexperts.networking.models.CategoryItem

class CategoryIndexComparator : Comparator<CategoryItem> {
    override fun compare(o1: CategoryItem, o2: CategoryItem): Int {
        return compareValues(o1.index, o2.index)
    }
}
