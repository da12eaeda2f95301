/*
 * Keeps one process-wide list of activities in the order they were first added, so the newest can
 * be fetched.
 */
package com.vivo.email.utils

import android.app.Activity
import com.android.mail.utils.EmailLog
import java.util.Stack

object ActivityStack {
    private val activities: Stack<Activity> = Stack()
    private const val TAG = "ActivityStack"

    @JvmStatic
    fun addActivity(activity: Activity){
        // Re-adding an activity keeps its old place.
        if(!activities.contains(activity)) activities.add(activity)
        EmailLog.e(TAG, "addActivity count ${activities.size}")
    }

    /**
     * Throws when no activity is held.
     */
    @JvmStatic
    fun getTopActivity(): Activity = activities.lastElement()

    @JvmStatic
    fun removeActivity(activity: Activity){
        activities.remove(activity)
        EmailLog.e(TAG, "removeActivity count ${activities.size}")
    }
}
