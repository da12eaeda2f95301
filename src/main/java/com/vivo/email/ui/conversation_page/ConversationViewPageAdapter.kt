/*
 * Pager adapter that builds one ConversationViewFragment per conversation in the cursor. When
 * EmailListFilterManager has an active filter, pager positions are indexes into filteredPosMap,
 * whose entries are cursor row numbers; otherwise pager positions are cursor rows directly.
 * getItem maps a pager position to a row, getPosition maps a conversation's row back to a pager
 * position, and getItemPosition uses that to keep or drop existing fragments.
 */
package com.vivo.email.ui.conversation_page

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.android.email.mail.providers.Conversation
import com.android.email.mail.providers.Folder
import com.android.mail.browse.ConversationCursor
import com.android.mail.providers.Account
import com.android.mail.utils.FragmentStatePagerAdapter2
import com.vivo.email.listFilter.EmailListFilterManager

class ConversationViewPageAdapter(manager: FragmentManager,
                                  private val contextMode: Int, var cursor: ConversationCursor? = null,
                                  private val folder: Folder?, private val account: Account?) : FragmentStatePagerAdapter2(manager, false) {

    private var filteredPosMap: MutableList<Int>? = null
    /**
     * Cursor count when filteredPosMap was last taken; -1 means not taken, so the next filtered
     * notifyDataSetChanged refreshes it.
     */
    private var filterCount: Int = -1
    private var isFirst = true

    override fun getCount(): Int {
        return when(EmailListFilterManager.hasActiveFilter()){
            true-> filteredPosMap?.size?:0
            false-> cursor?.count?:0
        }
    }

    override fun getItemPosition(`object`: Any): Int {
        val conversationViewFragment: ConversationViewFragment = `object` as ConversationViewFragment
        val position = getPosition(conversationViewFragment.conversation)
        // POSITION_NONE makes the pager drop the fragment for a conversation that is no longer in
        // the cursor or the filtered set.
        return if (position == -1) FragmentStatePagerAdapter2.POSITION_NONE else position
    }

    override fun notifyDataSetChanged() {
        cursor?.let {cursor ->
            if (EmailListFilterManager.hasActiveFilter()){
                // The filtered positions are refetched only when the cursor's row count has
                // changed since they were last taken.
                if (cursor.count != filterCount){
                    filteredPosMap = EmailListFilterManager.filteredPositions
                    filterCount = this.cursor!!.count
                }
            }
        }
        super.notifyDataSetChanged()
    }

    override fun getItem(position: Int): Fragment {
        val fragment = ConversationViewFragment()
        val args = Bundle()
        args.putParcelable("account", account)
        args.putParcelable("folder", folder)
        var thisPos = position
        cursor?.let { cursor ->
            if (EmailListFilterManager.hasActiveFilter()) {
                // With filteredPosMap [2, 5, 9], pager position 1 shows cursor row 5.
                val realPosition: Int? = filteredPosMap?.get(position)
                thisPos = realPosition!!
            }
            cursor.moveToPosition(thisPos)
        }
        args.putParcelable("conversation", cursor?.conversation)
        args.putInt("context_mode", contextMode)
        // isFirst is passed to each fragment created until setSelectFirst changes it.
        args.putBoolean(ConversationViewFragment.EXTRA_SELECT_FIRST, isFirst)
        val intent = Intent().putExtra("ARGS", args)
        fragment.setIntent(intent)
        return fragment
    }

    fun getPosition(conversation: Conversation): Int {
        cursor?.let{cursor ->
            var position = cursor.getConversationPosition(conversation.id)
            if (position != -1 && EmailListFilterManager.hasActiveFilter()){
                // Reverse mapping: row 5 with [2, 5, 9] gives 1; a row the filter excluded gives
                // -1.
                position = filteredPosMap!!.indexOf(position)
            }
            return position
        }
        return -1
    }

    fun updateFilteredPositions() {
       if (cursor != null && EmailListFilterManager.hasActiveFilter()){
            // Recomputes the filter over the current cursor, unlike notifyDataSetChanged which
            // reads the manager's stored positions.
            filteredPosMap = EmailListFilterManager.filterCursor(cursor!!)
           filterCount = cursor!!.count
       }else{
           filterCount = -1
           filteredPosMap?.clear()
       }
       super.notifyDataSetChanged()
    }

    fun closeCursor() {
        cursor?.close()
        cursor = null
    }

    fun setSelectFirst(selectFirst: Boolean) {
        isFirst = selectFirst
    }
}
