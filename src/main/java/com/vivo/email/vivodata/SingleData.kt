/*
 * Sends analytics events, each named by an interface id such as "00005|018", to VivoDataReport.
 * Most public methods hand one `record` call to `launch`, and `record` turns the parameters into a
 * string map inside a SingleEvent. The 00016 and 00020 reports are debounced: a new call cancels
 * the pending job stored in mDataTaskCache under its id and schedules a delayed replacement. The
 * 00014 and 00015 reports add to running totals kept in Shared, and only report the stored total
 * when Shared's timestamp setter returns true.
 */
package com.vivo.email.vivodata

import android.content.Context
import android.util.LruCache
import com.android.emailcommon.provider.Account
import com.vivo.analytics.VivoDataReport
import com.vivo.analytics.single.SingleEvent
import com.vivo.email.libs.combine
import com.vivo.email.libs.findEmailAddressDomain
import com.vivo.email.libs.queryAccountCount
import kotlinx.coroutines.launch
import vivo.support.vrxkt.android.FIXED
import vivo.support.vrxkt.android.UI
import vivo.support.vrxkt.android.task.KTask
import vivo.support.vrxkt.android.utils.KResult
import vivo.util.VLog

object SingleData {

    /**
     * Holds at most 16 pending delayed report jobs, keyed by interface id, so a repeat call can
     * cancel the job it replaces.
     */
    private val mDataTaskCache = LruCache<String, DataTaskCache>(16)

    /**
     * Drops the tracked entries only and does not cancel their jobs, so a later call cannot cancel
     * a job launched before the clear.
     */
    fun clearCache() {
        mDataTaskCache.evictAll()
    }

    /**
     * interface id : 00005|018
     *
     * 作用：当前信息总账户数
     */
    fun data00005x018() {
        // The account count is queried through KTask on FIXED, and only a result that is not a
        // KResult.Failure is cast to Int and recorded.
        KTask(FIXED) {
            queryAccountCount()
        }.onTaskFinished {
            if (it.value !is KResult.Failure) {
                val num = it.value as Int
                record("00005|018", "num" to num)
            }
        }
    }

    /**
     * interface id : 00006|018
     *
     * 作用：系统规则使用情况
     * @param rulesFuc 规则列表查询方法
     */
    fun data00006x018(rulesFuc: () -> ArrayList<String>) {
        launch {
            // The rule names are joined with "," and sent with their count, so ["a","b"] gives
            // type "a,b" and num 2; an empty list sends nothing.
            val list = rulesFuc()?: emptyList()
            if (list.isNotEmpty()) {
                val type = list.combine(",")
                record("00006|018", mapOf("type" to type, "num" to list.size))
            }
        }
    }

    /**
     * interface id : 00007|018
     *
     * 作用：设置签名
     */
    fun data00007x018() {
        launch {
            record("00007|018")
        }
    }

    /**
     * interface id : 00008|018
     *
     * 作用：查看订阅列表
     */
    fun data00008x018() {
        launch {
            record("00008|018")
        }
    }

    /**
     * interface id : 00009|018
     *
     * 作用：期望发件人个数
     * @param count
     */
    fun data00009x018(count: Int) {
        launch {
            record("00009|018", "num" to count)
        }
    }

    /**
     * interface id : 00010|018
     *
     * 作用：签名方式
     * @param signType 签名方式
     */
    fun data00010x018(signType: Int) {
        launch {
            record("00010|018", "type" to signType)
        }
    }

    /**
     * interface id : 00011|018
     *
     * 作用：是否启用智能写作
     * @param state
     */
    fun data00011x018(state: Int) {
        launch {
            record("00011|018", "state" to state)
        }
    }

    /**
     * interface id : 00012|018
     *
     * 作用：添加邮箱次数
     */
    fun data00012x018() {
        launch {
            record("00012|018")
        }
    }

    /**
     * interface id : 00013|018
     *
     * 作用：同步时间段设置
     * @param interval
     */
    fun data00013x018(interval: Int) {
        launch {
            record("00013|018", "value" to interval)
        }
    }

    /**
     * interface id : 00014|018
     *
     * 作用：邮件同步--下载邮件数（异步）
     * @param count 增量
     */
    fun data00014x018(count: Int) {

        // The total stored in Shared is read before the launch, so the report carries the total
        // gathered before this call; this call's `count` is added back on UI only after the total
        // has been recorded and reduced.
        if (Shared.setSyncTimeStampForCount(System.currentTimeMillis())) {
            val countCache = Shared.getSyncCount()
            launch {
                record("00014|018", "num" to countCache)
                // 记录之后清空
                Shared.addSyncCount(-1)
                // reset
                UI.launch {
                    VLog.d("EmailData", "Increase count async: $count")
                    Shared.addSyncCount(count)
                }
            }
        } else {
            // When no report is due, the increment only adds to the stored total.
            VLog.d("EmailData", "Increase count: $count")
            Shared.addSyncCount(count)
        }
    }

    /**
     * interface id : 00015|018
     *
     * 作用：邮件同步--同步数据量（异步）
     * @param size 增量
     */
    fun data00015x018(size: Long) {
        // Same flow as data00014x018, using the size total and Shared's size timestamp.
        if (Shared.setSyncTimeStampForSize(System.currentTimeMillis())) {
            val sizeCache = Shared.getSyncSize()
            launch {
                record("00015|018", "value" to sizeCache)
                // 记录之后清空
                Shared.addSyncSize(-1L)
                // reset
                UI.launch {
                    VLog.d("EmailData", "Increase size async: $size")
                    Shared.addSyncSize(size)
                }
            }
        } else {
            VLog.d("EmailData", "Increase size: $size")
            Shared.addSyncSize(size)
        }
    }

    /**
     * interface id : 00016|018
     *
     * 作用：同步失败邮件数
     * @param countFun
     *
     * 说明：5秒延迟上报
     */
    fun data00016x018(countFun: () -> Int) {
        // Cancelling the pending job first means a burst of calls less than 5 s apart yields one
        // report, computed by the last countFun.
        mDataTaskCache["00016|018"]?.job?.cancel()
        val job = launch(delayMillis = 5 * 1000L) {
            // If countFun throws, the count becomes 0 and nothing is recorded, but the cache entry
            // is still removed.
            val count = try {
                countFun.invoke()
            } catch (e: Exception) {
                0
            }
            if (count > 0) {
                record("00016|018", "num" to "$count")
            }
            mDataTaskCache.remove("00016|018")
        }
        // The job is stored after launch, so the 5 s delay leaves time for this entry to exist
        // before the job removes it.
        mDataTaskCache.put("00016|018", DataTaskCache("00016|018", job, null))
    }

    /**
     * interface id : 00017|018
     *
     * 作用：联系人添加
     * @param group 联系人分组
     * @param member 联系人成员数
     */
    fun data00017x018(group: Int, member: String) {
        val params = mapOf(
                "group" to group,
                "member" to member
        )
        launch {
            record("00017|018", params)
        }
    }

    /**
     * interface id : 00018|018
     *
     * 作用：阅读率
     * @param rate
     */
    fun data00018x018(rate: Int) {
        launch {
            record("00018|018", "rate" to rate)
        }
    }

    /**
     * interface id : 00019|018
     *
     * 作用：网页跳转按钮点击对应包名
     * @param pkg 包名
     * @param cnt 计数
     * @param type
     */
    fun data00019x018(pkg: String, cnt: Int, type: Int) {
        launch {
            record("00019|018", mapOf("package" to pkg, "cnt" to cnt, "type" to type ))
        }
    }

    /**
     * interface id : 00020|018
     *
     * 作用：同步邮件异常次数及异常原因
     * @param context
     * @param accountId
     * @param reason
     */
    fun data00020x018(context: Context, accountId: Long, reason: String) {
        mDataTaskCache["00020|018"]?.job?.cancel()
        // Debounced like 00016 with a 3 minute delay, so only the last reason within that window
        // is reported.
        val job = launch(delayMillis = 3 * 60 * 1000L) {
            val acc = Account.restoreAccountWithId(context, accountId)
            val mails = acc?.emailAddress
            if (!mails.isNullOrBlank()) {
                val p = mails.findEmailAddressDomain()
                val newKey =
                        if (p.isNotBlank()) {
                            "$p//$reason"
                        } else {
                            val mail = if (mails.length >= 4) {
                                mails.substring(0, 3)
                            } else {
                                mails
                            }
                            "$mail****//$reason"
                        }
                record("00020|018", "reason" to newKey)
            }
            mDataTaskCache.remove("00020|018")
        }
        mDataTaskCache.put("00020|018", DataTaskCache("00020|018", job, null))
    }

    /**
     * interface id : 00021|018
     *
     * 作用：发送邮件成功率
     * @param rate
     */
    fun data00021x018(rate: Int) {
        launch {
            record("00021|018", "rate" to rate)
        }
    }

    /**
     * interface id : 00022|018
     *
     * 作用：撤销的次数
     * @param cnt
     */
    fun data00022x018(cnt: Int) {
        launch {
            record("00022|018", "cnt" to cnt)
        }
    }

    /**
     * Wraps a single pair in a map for the general overload.
     */
    private fun record(nid: String, pair: Pair<String, Any>, delay: Long = 0) {
        record(nid, mapOf(pair), delay)
    }

    private fun record(nid: String, pairs: Map<String, Any> = emptyMap(), delay: Long = 0) {
        // Called before every event, ahead of building it.
        setVivoDataOpen(true)
        val now = System.currentTimeMillis().toString()
        // Every value is sent as its toString(), so Int 3 and "3" give the same event. An empty
        // map is passed as null parameters.
        val event = if (pairs.isNotEmpty()) {
            val map = pairs.mapValues { it.value.toString() }
            SingleEvent(nid, now, delay.toString(), map)
        } else {
            SingleEvent(nid, now, delay.toString(), null)
        }
        VivoDataReport.getInstance().onSingleDelayEvent(event)
    }
}
