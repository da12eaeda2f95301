/*
 * Forwards activity lifecycle events to AliveManager, keyed by the activity's class name. Create,
 * start, stop and destroy become codes 0 to 3, and resume, pause and state saving are ignored.
 */
package com.vivo.email.libs

import android.app.Activity
import android.app.Application
import android.os.Bundle

class ActivityLifecycleCallbacks: Application.ActivityLifecycleCallbacks {

    override fun onActivityStarted(activity: Activity) {
        handleLifecycle(activity, 1)
    }

    override fun onActivityResumed(activity: Activity) {

    }

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityStopped(activity: Activity) {
        handleLifecycle(activity, 2)
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityDestroyed(activity: Activity) {
        handleLifecycle(activity, 3)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        handleLifecycle(activity, 0)
    }

    /**
     * type selects the AliveManager call: 0 create, 1 start, 2 stop, 3 destroy. Any other value
     * does nothing.
     */
    private fun handleLifecycle(activity: Activity, type: Int) {
        if (activity != null) {
            val name = activity.componentName?.className

            // Activities with no component class name, or an empty one, are not reported.
            name?.takeIf { it.isNotEmpty() }?.apply {
                when (type) {
                    0 -> AliveManager.createActive(this, 0)
                    1 -> AliveManager.foreground(this, 1)
                    2 -> AliveManager.background(this, 2)
                    3 -> AliveManager.removeActive(this)
                }
            }
        }
    }

    companion object {

        /**
         * Status 1 matches the value passed to foreground on start, so 0 from create and 2 from
         * stop are not active.
         */
        fun isActive(status: Int) = status == 1
    }
}
