package com.norviro.aiexperts.fragments

/** Orders the home tab's categories by index, as CategoryIndexComparator does. */
typealias AiExpertFragmentSortByComparator = CategoryIndexComparator
