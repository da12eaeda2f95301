/*
 * Runs an ordered series of startup checks for an activity one at a time, and sends the user to
 * the page of the first check that fails. beginCheck resets the shared state, copies the checker's
 * list and calls checkNext. checkNext pops the head state, runs its coroutine query and hands the
 * Boolean result, on the main dispatcher, to onStateChecked. A passing check loops back into
 * checkNext, while a failing one starts that state's class with the fromCheck extra, so a
 * beginCheck on that intent returns false. When no job is produced, the listener is told and reset
 * clears everything.
 */
package com.vivo.email

import android.app.Activity
import android.content.Intent
import com.android.email.EmailApplication
import com.android.emailcommon.provider.Account
import com.android.emailcommon.provider.EmailContent
import com.android.emailcommon.utility.IntentUtilities
import com.android.mail.utils.EmailLog
import com.vivo.email.activity.Welcome
import com.vivo.email.content.CommonPreferences
import com.vivo.email.lang.asString
import com.vivo.email.ui.compose.EmailComposeActivity
import com.vivo.email.utils.ReflectUtils
import com.vivo.library.coroutinex.Completable
import com.vivo.library.coroutinex.Publisher
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.DisposableHandle

object StateCheckManager {

  interface StateCheckCompleteListener {
    fun onCheckComplete()
  }

  /**
   * States still to check, consumed from the front by checkNext, and null when no check is
   * running.
   */
  private var checkStates: ArrayList<CheckState>? = null

  /**
   * Held weakly so this process-wide object does not keep the listener or activity alive.
   */
  private var completeListenerRef: WeakReference<StateCheckCompleteListener>? = null

  var checkActivityRef: WeakReference<EmailBaseActivity>? = null

  private var checkJob: Completable? = null

  /**
   * Set once a failed check has opened another activity, and cleared by reset.
   */
  var checkRedirected = false
    private set

  private fun prepareCheck(
    activity: EmailBaseActivity,
    stateChecker: EmailStateChecker,
    listener: StateCheckCompleteListener?
  ) {
    // A single-entry list is used as is, while longer ones are sorted by CheckState's natural
    // ordering.
    checkStates = arrayListOf<CheckState>().apply {
      addAll(
        if (stateChecker.checkList.size == 1) stateChecker.checkList
        else stateChecker.checkList.sortedArray()
      )
    }
    completeListenerRef = WeakReference(listener)
    checkActivityRef = WeakReference(activity)
  }

  fun beginCheck(
    activity: EmailBaseActivity,
    stateChecker: EmailStateChecker,
    listener: StateCheckCompleteListener?
  ): Boolean {
    EmailLog.log("StateCheckManager", "call email state check")
    // Skips when the activity was itself opened by a failed check or when there is nothing to
    // check.
    if (!(IntentUtilities.getBooleanExtra(activity.intent, "fromCheck", false))
      && stateChecker.checkList.isNotEmpty()
    ) {
      reset()
      prepareCheck(activity, stateChecker, listener)
      EmailLog.log("StateCheckManager", "email state check begin")
      // prepareCheck has just stored the passed activity, which is still strongly referenced here,
      // so get() is not null.
      checkNext(checkActivityRef?.get()!!)
      return true
    } else {
      EmailLog.log("StateCheckManager", "email state is checking , return")
    }
    return false
  }

  fun checkNext(activity: EmailBaseActivity) {
    // A null reference means reset already ran, for example from onActivityDestroyed, so the flow
    // falls back to the Welcome page.
    if (checkActivityRef == null) {
      EmailLog.i("StateCheckManager", "checkActivity destroyed , finish job")
      Welcome.start(activity)
      finishCheckActivity(activity)
      reset()
      return
    }

    EmailLog.log("StateCheckManager", "check next state")
    var currentCheckState: CheckState? = null
    // Each call consumes one state, and a state with no query here, or an empty or null list,
    // yields a null job that ends the whole check.
    val checkJob = checkStates?.run {
      if (size > 0) {
        currentCheckState = removeAt(0)
        EmailLog.log("StateCheckManager", "check state ${currentCheckState?.name}")
        when (currentCheckState) {
          CheckState.PERMISSION_STATEMENT -> {
            // Passes when no permission statement is needed.
            Publisher
              .fromCoroutine { !(CommonPreferences.needPermissionStatement(EmailApplication.getInstance())) }
          }
          CheckState.LOGIN -> {
            // Passes when at least one account row exists, so a count of 0 leads to the login
            // page.
            Publisher
              .fromCoroutine { EmailContent.count(activity, Account.CONTENT_URI) }
              .mapCoroutine { count ->
                count > 0
              }
          }
          else -> null
        }
      } else {
        null
      }
    }
    if (checkJob != null) {
      this.checkJob = checkJob
        .withContext(Dispatchers.Main)
        ?.subscribeNext {
          onStateChecked(activity, currentCheckState, it)
        }
    } else {
      finishCheckActivity(activity)
      completeListenerRef?.get()?.onCheckComplete()
      reset()
      EmailLog.log("StateCheckManager", "state check done")
    }
  }

  private fun onStateChecked(
    activity: EmailBaseActivity,
    currentCheckState: CheckState?,
    isOk: Boolean
  ) {
    if (isOk) {
      EmailLog.log("StateCheckManager", "state is ok")
      checkNext(activity)
    } else {
      // Opens the page class attached to the failing state.
      val intent = Intent(activity, currentCheckState?.clazz)
      if (currentCheckState == CheckState.LOGIN) {
        //添加一个login flow
        intent.putExtra("FLOW_MODE", 0)
        (checkActivityRef?.get() as? EmailComposeActivity)?.apply {
          intent.putExtra("sceen", 5)
          (ReflectUtils.getFieldValue(
            Activity::class.java,
            "mReferrer",
            this
          ) as? String)?.asString()?.apply {
            intent.putExtra("from_package", this)
          }
        }
      }
      intent.putExtra("fromCheck", true)
      activity.startActivity(intent)
      finishCheckActivity(activity)
      // No reset follows, so the remaining states and references stay in place.
      checkRedirected = true
    }
  }

  private fun finishCheckActivity(activity: EmailBaseActivity) {
    // The activity that began the check is left running, and only other activities passed here are
    // finished.
    if (activity != checkActivityRef?.get()) {
      activity.finish()
      EmailLog.log("StateCheckManager", "finish check activity")
    }
  }

  fun onActivityDestroyed(activity: EmailBaseActivity) {
    // Only the activity that began the check clears the shared state.
    if (checkActivityRef?.get() == activity) {
      reset()
    }
  }

  @JvmStatic
  fun onGuideBackPressed(guidePage: Activity) {
    EmailLog.log("StateCheckManager", "guide page back pressed , exit app")
    // Finishes the guide page and the check activity along with the activities beneath them in
    // their tasks.
    guidePage.finishAffinity()
    checkActivityRef?.get()?.finishAffinity()
  }

  private fun reset() {
    checkRedirected = false
    // A running job is disposed, when it is a DisposableHandle, and cancelled before being
    // dropped.
    if (checkJob?.isActive == true) {
      (checkJob as? DisposableHandle)?.dispose()
      checkJob?.cancel()
    }
    checkJob = null
    checkStates = null
    completeListenerRef = null
    checkActivityRef = null
  }

}
