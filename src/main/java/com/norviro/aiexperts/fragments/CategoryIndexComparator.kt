/*
 * Orders CategoryItem values by ascending index, which compareValues compares for every pair.
 */
package com.norviro.aiexperts.fragments

import com.norviro.aiexperts.networking.models.CategoryItem

class CategoryIndexComparator : Comparator<CategoryItem> {
    override fun compare(category1: CategoryItem, category2: CategoryItem): Int {
        return compareValues(category1.index, category2.index)
    }
}
