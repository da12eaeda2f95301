/*
 * Builds GuidingTranData by parsing two XML resources side by side under one SupervisorJob,
 * turning "data" elements into redirect items and "page" elements into config page items. load
 * first cancels any earlier run and then starts both parsers. A GlobalScope coroutine joins them,
 * and its completion is posted to the main thread, which reports either the merged lists or the
 * recorded parse error. onError stores the error and cancels the supervisor, which stops
 * everything in that load. cancelJobs closes both parsers.
 */
package com.vivo.email.viewModels

import com.android.mail.utils.EmailLog
import com.vivo.email.EmailBaseActivity
import com.vivo.email.ModelLoader
import com.vivo.email.R
import com.vivo.library.coroutinex.jvm.MainDispatcher
import com.vivo.library.coroutinex.xml.XmlParserJob
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch

class GuidingAuthTranActivityViewModel (private val host: EmailBaseActivity) : ModelLoader<GuidingTranData> {

    private companion object

    private infix fun <T> MutableList<T>.append(value: List<T>) = addAll(value)

    private fun logMessage(msg: String) {
        EmailLog.i("GuidingAuthCode", "[MODEL] $msg")
    }

    private lateinit var supervisorJob: CompletableJob
    private var redirectParserJob: XmlParserJob<*>? = null
    private var configParserJob: XmlParserJob<*>? = null
    /**
     * Written from parser error callbacks and read on the main thread in load's completion
     * handler. It is cleared when each load starts.
     */
    @Volatile private var parseError: Throwable? = null

    /**
     * Parses as a child of the current supervisor and keeps the parser so cancelJobs can close it.
     * Only elements named data produce items; every other element maps to null and is filtered out
     * before appending.
     */
    private fun launchRedirectDataParser(data: MutableList<GuidingTranRedirectData>): Job {
        return XmlParserJob.fromResource<GuidingTranRedirectData?>(host, R.xml.guiding_redirect_data, supervisorJob).run {
            redirectParserJob = this
            parse(onEnd = { item: List<GuidingTranRedirectData?> -> data append item.filterNotNull() },
                onError = this@GuidingAuthTranActivityViewModel::onError) {
                if (it.lName == "data") GuidingTranRedirectData.fromElement(it) else null
            }.getJob()
        }
    }

    /**
     * Follows the same scheme for the config page XML, keeping only page elements.
     */
    private fun launchConfigPageData(data: MutableList<GuidingTranConfigPageData>): Job {
        return XmlParserJob.fromResource<GuidingTranConfigPageData?>(host, R.xml.guiding_config_page, supervisorJob).run {
            configParserJob = this
            parse(onEnd = { item: List<GuidingTranConfigPageData?> -> data append item.filterNotNull() },
                onError = this@GuidingAuthTranActivityViewModel::onError) {
                if (it.lName == "page") GuidingTranConfigPageData.fromElement(it) else null
            }.getJob()
        }
    }

    /**
     * A SupervisorJob does not cancel its children when one of them fails, so the cancel is
     * explicit. It stops the sibling parser and the join coroutine, which sends load's handler
     * down the error branch.
     */
    private fun onError(e: Throwable) {
        logMessage("Parsing ERROR: $e")
        parseError = e
        supervisorJob.cancel()
    }

    override fun load(onLoadCompleted: (GuidingTranData) -> Unit, onLoadError: (Exception) -> Unit) {
        val redirectData: MutableList<GuidingTranRedirectData> = mutableListOf()
        val configPageData: MutableList<GuidingTranConfigPageData> = mutableListOf()
        // Cancels any earlier load. That load's handler then sees a different supervisor and
        // reports nothing.
        cancelJobs()
        supervisorJob = SupervisorJob()
        parseError = null
        // Captured so the completion handler can tell whether a newer load has replaced the
        // supervisor.
        val loadJob = supervisorJob
        val redirectDataParse: Job = launchRedirectDataParser(redirectData)
        val configDataParse: Job = launchConfigPageData(configPageData)
        // The join coroutine is a child of the supervisor, so a cancel from onError or cancelJobs
        // ends it with a non-null cause.
        GlobalScope.launch(supervisorJob) { listOf(redirectDataParse, configDataParse).joinAll() }.invokeOnCompletion {
            MainDispatcher.post {
                // Null only on normal completion. After a cancel, nothing is reported; a parse
                // error of this load goes to onLoadError.
                if (it == null) {
                    val data = GuidingTranData()
                    data.redirectData.addAll(redirectData)
                    data.configPageData.addAll(configPageData)
                    onLoadCompleted(data)
                } else {
                    val error = parseError
                    // Throwables that are not Exceptions are wrapped in one before being passed
                    // on.
                    if (error != null && loadJob === supervisorJob) onLoadError(error as? Exception ?: Exception(error))
                }
            }
        }
    }

    fun cancelJobs() {
        redirectParserJob?.close()
        redirectParserJob = null
        configParserJob?.close()
        configParserJob = null
        // The check is needed because supervisorJob is assigned only by load, so it is unset
        // before the first load.
        if (this::supervisorJob.isInitialized) supervisorJob.cancel()
    }
}
