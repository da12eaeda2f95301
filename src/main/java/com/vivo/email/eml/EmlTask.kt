/*
 * Saves a mail as an EML file in the background and reports the outcome with a toast. saveEml
 * tracks each message id in pendingStates: pending, then saving, then done, with the entry removed
 * five seconds after done. A repeat request for an id that is still tracked gets a "too soon"
 * toast instead, limited by isThrottled. The job runs on IO through executeSuspend: it loads the
 * message, attaches the attachments that have content, calls writeEml, and maps its code to a hint
 * that showToast displays on Main.
 */
package com.vivo.email.eml

import android.content.Context
import android.widget.Toast

import com.android.email.EmailApplication
import com.android.emailcommon.provider.EmailContent
import com.android.mail.providers.Message
import com.android.mail.utils.EmailLog
import com.vivo.email.R
import com.vivo.library.coroutinex.Consumer
import com.vivo.library.coroutinex.executeSuspend

import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object EmlTask {

    //任务状态：等待执行
    private const val STATE_PENDING = 0
    //任务状态：执行中
    private const val STATE_SAVING = 1
    //任务状态：完成
    private const val STATE_DONE = 2
    //任务提示信息
    private const val HINT_TOO_SOON = R.string.hint_save_too_soon
    private const val HINT_SUCCEED = R.string.hint_saved_eml
    private const val HINT_FAILED = R.string.hint_save_eml_faild
    private const val HINT_FAILED_GENERAL =  R.string.eml_saving_failed_general_hint

    /**
     * Milliseconds, used as the throttle window for the too-soon toast.
     */
    private const val TIME_INTERVAL_TOO_SOON = 4000

    /**
     * Keyed by the message id as a string, and an absent key means not queued. It is updated from
     * the caller's thread, the IO job and a GlobalScope coroutine.
     */
    private val pendingStates: MutableMap<String, Int> = ConcurrentHashMap<String,Int>(64)


    private val EmailContent.Attachment?.hasContent: Boolean
        get(){
            if (this == null) {
                return false
            }
            // A null attachment never counts. Otherwise any one non-empty source counts: bytes,
            // content uri or cached file uri.
            val hasContent = contentBytes?.isNotEmpty() == true || getContentUri()?.isNotEmpty() == true || getCachedFileUri()?.isNotEmpty() == true
            return hasContent
        }

    private fun Message.getAttachments(context: Context):List<EmailContent.Attachment> {
        val attachments = EmailContent.Attachment.restoreAttachmentsWithMessageId(context, this.id)
        val list = ArrayList<EmailContent.Attachment>()
        attachments.forEach {
            if(it.hasContent){
                list.add(it)
            }
        }
        return list
    }
    


    private var lastPushTime:Long = 0
    /**
     * Returns true if the last unthrottled call was 1 to 3999 ms ago, and in that case
     * lastPushTime is left unchanged. For example, with last=10000, now=12500 is throttled, while
     * now=14000 is not and becomes the new lastPushTime.
     */
    private fun isThrottled(): Boolean {
        val timeNow = System.currentTimeMillis()
        if ((timeNow - lastPushTime) in 1..(TIME_INTERVAL_TOO_SOON-1)) {
            return true
        }
        lastPushTime = timeNow
        return false
    }

    //未被添加过队列
    private fun String.isNotQueued(): Boolean {
        return pendingStates.state(this) == -1
    }

    private fun Map<String,Int>.state(key: String): Int {
        return this[key] ?: -1
    }

    //添加任务到队列
    private fun String.markPending(){
        pendingStates[this] = STATE_PENDING
    }

    private fun showToast(hint: Int) {
        EmailLog.info("EmlTask","EmlTask callback: ${EmailApplication.getApplication().getString(hint)}")
        Toast.makeText(EmailApplication.getApplication(),hint,Toast.LENGTH_SHORT).show()
    }

    //将队列中的任务移除
    private fun String.scheduleRemove(){
        // The DONE state is kept for five seconds, so repeat requests in that window still take
        // the too-soon branch.
        pendingStates[this] = STATE_DONE
        GlobalScope.launch{
            delay(5000L)
            pendingStates.remove(this@scheduleRemove)
        }
    }

    private fun String.markSaving(){
        pendingStates[this] = STATE_SAVING
    }

    fun saveEml(mail: Message) {
        val id = mail.id
        // Runs with the id string as receiver, so the String extensions below apply to it.
        id.toString().run {
            if (isNotQueued()){
                markPending()
                executeSuspend(executeOn = Dispatchers.IO, execute = {
                    markSaving()
                    var errorCode = 1

                    runCatching {
                        //获取邮件的内容
                        val message = EmailContent.Message.restoreMessageWithId(EmailApplication.getApplication(), id)
                        // A missing message leaves errorCode at 1, which gives the general failure
                        // hint.
                        if (message == null) {
                            EmailLog.v("EmlTask", "Restore content message failed.")
                            1
                        }else{
                            // Replaces the message's attachments with only those that have
                            // content.
                            message.attachments = ArrayList(mail.getAttachments(EmailApplication.getApplication()))
                            errorCode = writeEml(EmailApplication.getApplication(), message)
                        }
                    }.getOrElse {
                        // Any exception from restoring or from writeEml counts as code 1.
                        errorCode = 1
                    }
                    scheduleRemove()
                   when(errorCode){
                        // This when is the job's result and is passed to showToast on Main: 0
                        // means success, 2 means HINT_FAILED, and any other code means the general
                        // failure.
                        0 -> HINT_SUCCEED
                        2 -> HINT_FAILED
                        else -> HINT_FAILED_GENERAL
                    }
                }, callback = Consumer(::showToast), callbackOn = Dispatchers.Main)
            } else if (!isThrottled()) {
                // The too-soon toast is posted on the Main dispatcher.
                GlobalScope.launch(Dispatchers.Main) {
                    Toast.makeText(EmailApplication.getApplication(),HINT_TOO_SOON,Toast.LENGTH_SHORT).show()
                }
            }
        }
    }


}
