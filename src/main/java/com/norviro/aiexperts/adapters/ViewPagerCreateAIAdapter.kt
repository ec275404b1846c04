/*
 * Supplies ViewPager2 pages from a list of fragment instances added through addFragment. The page
 * count is the list size, and createFragment returns the stored instance at each position, so
 * fragments need to be added before the pager asks for pages.
 */
package com.norviro.aiexperts.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class ViewPagerCreateAIAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) : FragmentStateAdapter(fragmentManager, lifecycle) {

//--------------------------------------------------------------List Of Fragments------------------------------------------------------
    private val fragmentList = ArrayList<Fragment>()
//-------------------------------------------------------------------------------------------------------------------------------------

    override fun createFragment(position: Int): Fragment {
        // Returns the stored instance rather than a new one; a position outside the list throws
        // IndexOutOfBoundsException.
        return fragmentList[position]
    }

    fun addFragment (fragment: Fragment) {
        fragmentList.add(fragment)
    }

    override fun getItemCount(): Int {
        return fragmentList.size
    }

}
