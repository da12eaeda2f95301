/*
 * Supplies the main screen's pager with a single page, a conversation list fragment, and lets
 * callers fetch that page's fragment.
 */
package com.vivo.email.ui.main

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.vivo.email.ui.conversation_list.ConversationListFragment

class MainActivityPagerAdapter(fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int {
        return 1
    }

    override fun getItem(i: Int): Fragment {
        // 1 is the normal context mode
        val fragment = ConversationListFragment.newInstance(1)
        return fragment
    }

    fun getFragment(container: ViewGroup, position: Int): Fragment {
        // instantiateItem returns the fragment already held by the fragment manager for this
        // position, or creates one through getItem.
        return this.instantiateItem(container, position) as Fragment
    }

}
