/*
 * Runs a start-up reporting pass and returns true without waiting. A background task computes two
 * percentage rates and one count from Periodic records, and posts each positive value to
 * SingleData on the UI. It then bulk-deletes the records for all three tags and calls onFinished
 * on the UI.
 */
package com.vivo.email.vivodata.task

import android.content.Context
import com.vivo.email.vivodata.Shared
import com.vivo.email.vivodata.SingleData
import kotlinx.coroutines.launch
import vivo.support.vrxkt.android.FIXED
import vivo.support.vrxkt.android.UI
import vivo.support.vrxkt.android.task.KTask

internal class ServiceHandle(val mContext: Context) {
    fun handleStarting(onFinished: (() -> Unit) = {}): Boolean {
        // 重置上报标识
        Shared.setPeriodicIntervalTag(0)
        KTask(FIXED) {
            val list = ArrayList<String>()
            list.add(handle00018x018())
            list.add(handle00021x018())
            list.add(handle00022x018())
            // 进行定时数据清理
            Periodic.bulkDelete(mContext, list.toTypedArray())
            list
        }.onTaskFinished(UI) {
            onFinished()
        }
        return true
    }

    /**
     * Locks this instance, so one ServiceHandle runs its handlers one at a time.
     */
    @Synchronized
    private fun handle00018x018(): String {
        computeRate("00018|018").also { result ->
            if (result > 0) {
                UI.launch {
                    SingleData.data00018x018(result)
                }
            }
        }
        // Returning the tag lets the caller delete its records after every value has been read.
        return "00018|018"
    }

    @Synchronized
    private fun handle00021x018(): String {
        computeRate("00021|018").also { result ->
            if (result > 0) {
                UI.launch {
                    SingleData.data00021x018(result)
                }
            }
        }
        return "00021|018"
    }

    @Synchronized
    private fun handle00022x018(): String {
        // This handler reports a raw row count instead of a rate.
        Periodic.queryCount(mContext, "00022|018").also { result ->
            if (result > 0) {
                UI.launch {
                    SingleData.data00022x018(result)
                }
            }
        }
        return "00022|018"
    }

    /**
     * Gives the truncated percentage of a tag's rows where data1 is '0'. For example, 3 of 8 rows
     * gives 300 / 8 = 37. The check on total prevents division by zero.
     */
    private fun computeRate(tag: String): Int {
        val hit = Periodic.queryCount(mContext, tag, "data1='0'")
        if (hit <= 0) return 0
        val total = Periodic.queryCount(mContext, tag)
        if (total == 0) return 0
        return (hit * 100 / total)
    }
}
