/*
 * Turns app events into analytics reports for the vcode Tracker, with one public method per event
 * id. Each method builds a key-value map and passes it to singleRequest, which sends a
 * SingleEvent, or to traceRequest, which sends a TraceEvent. Both skip sending on the app's first
 * launch, add a random uuid when none is given, turn every value into a string and switch tracking
 * on through setOpen. initVCode is meant to run first: it turns tracking off, connects the
 * ConfigManager game-scene switch and starts TrackerConfig. The synchronized delayRequestCache
 * lets a few events wait before reporting and ignores repeat calls while a report is pending; some
 * events first read a value through the coroutine helpers and report it from a Consumer.
 */
package com.vivo.email.common.request

import android.app.Application
import android.content.Context
import android.text.TextUtils
import androidx.annotation.Keep
import com.android.mail.utils.EmailLog
import com.vivo.email.config.manager.ConfigManager
import com.vivo.email.content.isAppFirstLaunch
import com.vivo.email.lang.CollectionEx
import com.vivo.email.util.getAccountCount
import com.vivo.library.coroutinex.Consumer
import com.vivo.library.coroutinex.executeSuspendOn
import com.vivo.library.coroutinex.executeSuspendWithErrors
import com.vivo.vcode.Tracker
import com.vivo.vcode.TrackerConfig
import com.vivo.vcode.bean.SingleEvent
import com.vivo.vcode.bean.TraceEvent
import java.util.Collections
import java.util.UUID

/**
 * Implements ICommonRequest around one Context. The context is used for first-launch checks,
 * content-resolver account counts, the package name and the UX setting, and the instance holds the
 * tracking flag and the pending-delay map shared by all its calls.
 */
@Keep
class CommonRequest(private val context: Context) : ICommonRequest {

    /**
     * Joined into most event ids with a pipe, e.g. "00007|" + moduleId. The ids that begin with
     * "018|" write the value out literally, so changing this field does not change them.
     */
    private val moduleId: String = "018"

    // Event ids whose delayed report is still pending; a present key suppresses duplicate reports.
    private val delayRequestCache: MutableMap<String, Any?> by lazy {
        // Wrapped in synchronizedMap because callers add entries while the
        // executeSuspendWithErrors blocks and consumers remove them. Values are Int counts for
        // s00016_018 and null markers for the trace events.
        Collections.synchronizedMap(HashMap<String, Any?>())
    }
    /**
     * Holds the last state passed to setOpen and starts false. initVCode and the game-scene
     * callback call onRequestOpenedOrNot directly and do not update this field, so it can differ
     * from the tracker's actual switch.
     */
    private var open = false

    /**
     * Declared without override, so it is not part of ICommonRequest and callers need the
     * CommonRequest type to use it.
     */
    fun getOpen(): Boolean = open

    /**
     * Sets the on/off switch in TrackerConfig and logs it. It is reached from setOpen, from
     * initVCode's init result and from the ConfigManager game-scene callback.
     */
    private fun onRequestOpenedOrNot(isOpened: Boolean) {
        EmailLog.d("Email-Config", "Trace Enable-onRequestOpenedOrNot = $isOpened")
        TrackerConfig.setTrackerEnable(isOpened)
    }

    /**
     * Sends a one-off event with all values converted to strings. It does nothing when
     * isAppFirstLaunch is true, and it turns tracking on before sending. A random uuid is added
     * unless the caller supplies one, so the map sent is never empty and the takeIf never yields
     * null.
     */
    private fun singleRequest(eventId: String, params: Map<String, Any> = emptyMap(), delay: Long = 0) {
        if (isAppFirstLaunch(context)) return
        // Switches tracking on before every send. setOpen returns immediately when open is already
        // true, so only the first event after a false state reaches TrackerConfig.
        setOpen(true)
        // Copies params so the caller's map is never changed. A uuid supplied by the caller is
        // sent unchanged instead of a random one.
        val value = params.toMutableMap().apply {
            if (!params.containsKey("uuid")) put("uuid", UUID.randomUUID().toString())
        }
        // Passes the current time in milliseconds and the delay as text, so delay 0 becomes "0".
        // Values are converted with toString, so Int 3 is sent as "3" and Long 1024L as "1024".
        Tracker.onSingleEvent(SingleEvent(
            eventId,
            System.currentTimeMillis().toString(),
            delay.toString(),
            value.takeIf { it.isNotEmpty() }?.mapValues { it.value.toString() }
        ))
    }

    /**
     * Applies the same first-launch guard, tracking switch, uuid rule and string conversion as
     * singleRequest, but builds a TraceEvent and can also attach pierce parameters.
     */
    private fun traceRequest(
        eventId: String,
        params: Map<String, Any> = emptyMap(),
        pierceParams: Map<String, Any> = emptyMap()
    ) {
        if (isAppFirstLaunch(context)) return
        setOpen(true)
        val value = params.toMutableMap().apply {
            if (!params.containsKey("uuid")) put("uuid", UUID.randomUUID().toString())
        }.takeIf { it.isNotEmpty() }?.mapValues { it.value.toString() }
        Tracker.onTraceEvent(TraceEvent(
            eventId,
            value
        ).apply {
            // Attaches pierceParams, converted to strings, only when the map has entries. The
            // default empty map attaches nothing.
            pierceParams.takeIf { it.isNotEmpty() }?.let { setPierceParams(it.mapValues { entry -> entry.value.toString() }) }
        })
    }

    /**
     * Call order inside this method matters. Tracking is switched off before init, so it stays off
     * until onResult or the game-scene callback turns it on. The callback is installed before
     * init, so later ConfigManager changes also flip the tracker.
     */
    override fun initVCode(app: Application, debugFlag: Boolean) {
        TrackerConfig.setTrackerEnable(false)
        // Routes the game-scene flag straight to onRequestOpenedOrNot, which bypasses setOpen and
        // leaves open unchanged.
        ConfigManager.setGameSceneCallback { enable: Boolean -> onRequestOpenedOrNot(enable) }
        TrackerConfig.init(app, false, object : Initializer {
            override fun onResult(success: Boolean, message: String?) {
                EmailLog.d("Email-Config", "svo:$message.")
                if (success) {
                    // On a successful init, tracking follows the value of
                    // ConfigManager.getGameSceneAuto(app) rather than staying off.
                    onRequestOpenedOrNot(ConfigManager.getGameSceneAuto(app))
                } else {
                    // On a failed init, the method stops here unless this is a debug build or
                    // debugFlag is true. In those cases, a non-null getContentUUID() result is
                    // wrapped in Patient and handed to TrackerConfigInner.setRootPatient; a null
                    // result does nothing.
                    if (!BuildConfig.DEBUG && !debugFlag) return
                    getContentUUID()?.let {
                        TrackerConfigInner.setRootPatient(Patient(it))
                    }
                }
            }
        })
        // Runs right after TrackerConfig.init is called and does not depend on what onResult
        // decides. It uses the application context rather than app itself.
        UEIPUtil.registerUxObserver(app.applicationContext)
    }

    /**
     * Runs invoke through executeSuspendOn and reports the list returned to the Consumer; an empty
     * list sends nothing. type is the list joined by CollectionEx.join with a comma separator, and
     * num is its size, so three items give num "3".
     */
    override fun s00006_018(invoke: ICommonRequest.RequestCall<List<String>>) {
        executeSuspendOn(0, { invoke.invoke() }, Consumer {
            if (it.isNotEmpty()) {
                singleRequest("00006|$moduleId", mapOf("type" to CollectionEx.join(it, ","), "num" to it.size))
            }
        })
    }

    override fun s00007_018() {
        singleRequest("00007|$moduleId")
    }

    override fun s00008_018() {
        singleRequest("00008|$moduleId")
    }

    /**
     * The count goes out under the key "num".
     */
    override fun s00009_018(num: Int) {
        singleRequest("00009|$moduleId", mapOf("num" to num))
    }

    /**
     * The num argument is sent under the key "type", not "num".
     */
    override fun s00010_018(num: Int) {
        singleRequest("00010|$moduleId", mapOf("type" to num))
    }

    /**
     * The num argument is sent under the key "state".
     */
    override fun s00011_018(num: Int) {
        singleRequest("00011|$moduleId", mapOf("state" to num))
    }

    override fun s00012_018() {
        singleRequest("00012|$moduleId")
    }

    /**
     * limit is sent under the key "value".
     */
    override fun s00013_018(limit: Int) {
        singleRequest("00013|$moduleId", mapOf("value" to limit))
    }

    override fun s00014_018(num: Int) {
        singleRequest("00014|$moduleId", mapOf("num" to num))
    }

    /**
     * The Long is sent as decimal text under "value", e.g. 2048L becomes "2048".
     */
    override fun s00015_018(num: Long) {
        singleRequest("00015|$moduleId", mapOf("value" to num))
    }

    /**
     * Combines rapid calls into one delayed report of the newest count. For example, s00016_018(3)
     * followed by s00016_018(7) before the delayed block runs sends a single event with num "7".
     */
    override fun s00016_018(num: Int) {
        // put returns the previous value. A non-null result means a report is already pending, so
        // only the stored count is replaced. A null result means none was pending, so a new
        // delayed block is scheduled; num is a non-null Int, so a stored entry is never null here.
        delayRequestCache.put("00016|$moduleId", num) ?: run {
            executeSuspendWithErrors(5000, {
                // The key is removed inside the block before the send, so a call after this point
                // schedules a new report. A missing entry gives 0.
                delayRequestCache.remove("00016|$moduleId")?.toString()?.toInt() ?: 0
            }, Consumer {
                // A count of zero or below is dropped, so an absent entry never produces a report.
                if (it > 0) {
                    singleRequest("00016|$moduleId", mapOf("num" to it))
                }
            }, Consumer {
                // On error the key is cleared so that a later call can schedule again.
                delayRequestCache.remove("00016|$moduleId")
            })
        }
    }

    override fun s00017_018(group: Int, memCounts: String) {
        singleRequest("00017|$moduleId", mapOf("group" to group, "member" to memCounts))
    }

    override fun s00023_018(data: String) {
        singleRequest("00023|$moduleId", mapOf("conf_data" to data))
    }

    /**
     * The extra "4" entry is added only when charset is non-empty; TextUtils.isEmpty treats "" as
     * empty, so an empty charset takes the shorter map.
     */
    override fun s018_10001(source: Int, type: Int, raw: String, charset: String) {
        if (!TextUtils.isEmpty(charset)) {
            singleRequest("018|10001", mapOf("source" to source, "type" to type, "raw" to raw, "4" to charset))
        } else {
            singleRequest("018|10001", mapOf("source" to source, "type" to type, "raw" to raw))
        }
    }

    /**
     * The caller's map is sent as it is. If it has a "uuid" entry, that value is kept and no
     * random uuid is added.
     */
    override fun s018_10002(data: Map<String, String>) {
        singleRequest("018|10002", data)
    }

    override fun s018_10003(type: String, sendRate: Long) {
        singleRequest("018|10003", mapOf("type" to type, "num" to sendRate))
    }

    /**
     * Declared without override, so this event is reachable only through the CommonRequest type
     * and not through ICommonRequest.
     */
    fun s018_10004(id: Int, size: Int) {
        singleRequest("018|10004", mapOf("id" to id, "size" to size))
    }

    override fun s018_10005(id: Int, size: Int) {
        singleRequest("018|10005", mapOf("id" to id, "size" to size))
    }

    override fun s018_10006(id: Int, size: Int, stat: Int, email_dn: String, cur_fname: String) {
        singleRequest("018|10006", mapOf("id" to id, "size" to size, "stat" to stat, "email_dn" to email_dn, "cur_fname" to cur_fname))
    }

    override fun s018_10007(id: Int, size: Int, stat: Int, email_dn: String, cur_fname: String) {
        singleRequest("018|10007", mapOf("id" to id, "size" to size, "stat" to stat, "email_dn" to email_dn, "cur_fname" to cur_fname))
    }

    /**
     * A null cur_fname is sent as an empty string, so the key is always present.
     */
    override fun s018_10008(id: Int, cur_fname: String?, size: Int, bt_name: Int) {
        singleRequest("018|10008", mapOf("id" to id, "size" to size, "bt_name" to bt_name, "cur_fname" to (cur_fname ?: "")))
    }

    override fun s018_10009(id: Int, cur_fname: String?, size: Int) {
        singleRequest("018|10009", mapOf("id" to id, "size" to size, "cur_fname" to (cur_fname ?: "")))
    }

    override fun s018_10010(id: Int, bt_name: Int) {
        singleRequest("018|10010", mapOf("id" to id, "bt_name" to bt_name))
    }

    /**
     * A null ex_info becomes "", so the report always carries all four keys.
     */
    override fun s018_10011(mail_suffix: String, mail_protocol: String, status_code: Int, ex_info: String?) {
        singleRequest("018|10011", mapOf("mail_suffix" to mail_suffix, "mail_protocol" to mail_protocol, "status_code" to status_code, "ex_info" to (ex_info ?: "")))

    }

    override fun s018_10012(mail_protocol: String, mail_size: Long) {
        singleRequest("018|10012", mapOf("mail_protocol" to mail_protocol, "mail_size" to mail_size))
    }

    override fun s018_10013(mail_protocol: String, mail_size: Long) {
        singleRequest("018|10013", mapOf("mail_protocol" to mail_protocol, "mail_size" to mail_size))
    }

    override fun s018_10014(mail_protocol: String, mail_size: Long) {
        singleRequest("018|10014", mapOf("mail_protocol" to mail_protocol, "mail_size" to mail_size))
    }

    override fun s018_10018() {
        singleRequest("018|10018")
    }

    override fun s018_10019(mail_suffix: String) {
        singleRequest("018|10019", mapOf("mail_suffix" to mail_suffix))
    }

    override fun s018_10020(page: Int) {
        singleRequest("018|10020", mapOf("page" to page))
    }

    override fun s018_10021(mail_suffix: String) {
        singleRequest("018|10021", mapOf("mail_suffix" to mail_suffix))
    }

    override fun s018_10022(mail_suffix: String, btn_name: Int) {
        singleRequest("018|10022", mapOf("mail_suffix" to mail_suffix, "btn_name" to btn_name))
    }

    override fun s018_10023(mail_suffix: String, sim: Int) {
        singleRequest("018|10023", mapOf("mail_suffix" to mail_suffix, "sim" to sim))
    }

    override fun s018_10024(mail_suffix: String, btn_name: Int) {
        singleRequest("018|10024", mapOf("mail_suffix" to mail_suffix, "btn_name" to btn_name))
    }

    override fun s018_10025(mail_suffix: String, pop_name: Int) {
        singleRequest("018|10025", mapOf("mail_suffix" to mail_suffix, "pop_name" to pop_name))
    }

    override fun s018_10026(mail_suffix: String) {
        singleRequest("018|10026", mapOf("mail_suffix" to mail_suffix))
    }

    override fun s018_10027(mail_suffix: String) {
        singleRequest("018|10027", mapOf("mail_suffix" to mail_suffix))
    }

    override fun s018_10028(mail_suffix: String, btn_name: Int) {
        singleRequest("018|10028", mapOf("mail_suffix" to mail_suffix, "btn_name" to btn_name))
    }

    override fun s018_10029(page: Int) {
        singleRequest("018|10029", mapOf("page" to page))
    }

    override fun s018_10030() {
        singleRequest("018|10030")
    }

    override fun s018_10031(mail_suffix: String) {
        singleRequest("018|10031", mapOf("mail_suffix" to mail_suffix))
    }

    override fun s018_10032(btn_name: Int, mail_suffix: String) {
        singleRequest("018|10032", mapOf("btn_name" to btn_name, "mail_suffix" to mail_suffix))
    }

    override fun s018_10033() {
        singleRequest("018|10033")
    }

    override fun s018_10034(mail_suffix: String) {
        singleRequest("018|10034", mapOf("mail_suffix" to mail_suffix))
    }

    override fun s018_10035(mail_suffix: String) {
        singleRequest("018|10035", mapOf("mail_suffix" to mail_suffix))
    }

    override fun s018_10036(mail_suffix: String, btn_name: Int) {
        singleRequest("018|10036", mapOf("mail_suffix" to mail_suffix, "btn_name" to btn_name))
    }

    override fun s018_10037() {
        singleRequest("018|10037")
    }

    override fun s018_10038(btn_name: Int, mail_suffix: String) {
        singleRequest("018|10038", mapOf("btn_name" to btn_name, "mail_suffix" to mail_suffix))
    }

    override fun s018_10039() {
        singleRequest("018|10039")
    }

    override fun s018_10040(btn_name: Int) {
        singleRequest("018|10040", mapOf("btn_name" to btn_name))
    }

    override fun s018_10041(mail_suffix: String) {
        singleRequest("018|10041", mapOf("mail_suffix" to mail_suffix))
    }

    override fun s018_10042(mail_suffix: String) {
        singleRequest("018|10042", mapOf("mail_suffix" to mail_suffix))
    }

    override fun s018_10043(mail_suffix: String) {
        singleRequest("018|10043", mapOf("mail_suffix" to mail_suffix))
    }

    override fun s018_10044(btn_name: Int, mail_suffix: String) {
        singleRequest("018|10044", mapOf("mail_suffix" to mail_suffix, "btn_name" to btn_name))
    }

    /**
     * state is sent under the key "option".
     */
    override fun s018_10045(state: Int, mail_suffix: String) {
        singleRequest("018|10045", mapOf("mail_suffix" to mail_suffix, "option" to state))
    }

    override fun s018_10046(mail_suffix: String) {
        singleRequest("018|10046", mapOf("mail_suffix" to mail_suffix))
    }

    override fun s018_10047(mail_suffix: String) {
        singleRequest("018|10047", mapOf("mail_suffix" to mail_suffix))
    }

    override fun s018_10048(mail_suffix: String) {
        singleRequest("018|10048", mapOf("mail_suffix" to mail_suffix))
    }

    override fun s018_10049(btn_name: Int, mail_suffix: String) {
        singleRequest("018|10049", mapOf("btn_name" to btn_name, "mail_suffix" to mail_suffix))
    }

    override fun s018_10051(vip_num: Int) {
        singleRequest("018|10051", mapOf("vip_num" to vip_num))
    }

    /**
     * All four values are always sent, with failReson under "fail_reson".
     */
    override fun s018_10052(result: Int, originalLang: String, targetLang: String, failReson: String) {
        singleRequest("018|10052", mapOf("result" to result, "original_lang" to originalLang, "target_lang" to targetLang, "fail_reson" to failReson))
    }

    override fun s018_10053() {
        singleRequest("018|10053")
    }

    /**
     * from is converted to text here, which gives the same string singleRequest would produce.
     */
    override fun s018_10054(cfId: String, content_number: Int, from: Int, fr_number: Int) {
        singleRequest("018|10054", mapOf("cf_id" to cfId, "content_number" to content_number, "from" to from.toString(), "fr_number" to fr_number))
    }

    override fun s018_10055(cfId: String, requestId: String, failReason: String, round: Int) {
        singleRequest("018|10055", mapOf("cf_id" to cfId, "request_id" to requestId, "fail_reason" to failReason, "round" to round))
    }

    /**
     * type, intention and from are converted to text before sending; the other Int values are
     * converted later in singleRequest, with the same result.
     */
    override fun s018_10056(cfId: String, requestId: String, type: Int, intention: Int, round: Int, fixedButton: String, num: Int, from: Int, words: Int) {
        singleRequest("018|10056", mapOf("cf_id" to cfId, "request_id" to requestId, "type" to type.toString(), "intention" to intention.toString(), "round" to round, "fixed_button" to fixedButton, "num" to num, "from" to from.toString(), "words" to words))
    }

    override fun s018_10057(cfId: String, select_words: Int, intention: Int, input_words: Int, secretFun: String) {
        singleRequest("018|10057", mapOf("cf_id" to cfId, "select_words" to select_words, "intention" to intention.toString(), "input_words" to input_words, "secret_fun" to secretFun))
    }

    override fun s018_10058(cfId: String, requestId: String, failReason: String, round: Int) {
        singleRequest("018|10058", mapOf("cf_id" to cfId, "request_id" to requestId, "fail_reason" to failReason, "round" to round))
    }

    override fun s018_10059(cfId: String, requestId: String, type: Int, intention: Int, round: Int, fixedButton: String, num: Int, from: Int, words: Int) {
        singleRequest("018|10059", mapOf("cf_id" to cfId, "request_id" to requestId, "type" to type.toString(), "intention" to intention.toString(), "round" to round, "fixed_button" to fixedButton, "num" to num, "from" to from.toString(), "words" to words))
    }

    /**
     * This id does not use moduleId.
     */
    override fun s018_7_12_7() {
        singleRequest("018|7|12|7")
    }

    /**
     * Acts only on a change, so calling setOpen(true) twice reaches TrackerConfig once. open is
     * updated before the call, and runCatching discards any exception, so a failed switch is not
     * retried by a later call with the same state.
     */
    override fun setOpen(state: Boolean) {
        if (open == state) return
        open = state
        runCatching { onRequestOpenedOrNot(open) }
    }

    /**
     * domain is sent under the key "mail_suffix".
     */
    override fun t001_002_01_018(domain: String, btn_name: Int) {
        traceRequest("001|002|01|$moduleId", mapOf("mail_suffix" to domain, "btn_name" to btn_name))
    }

    /**
     * Sends at most one report while its key is present. The first call stores a null marker and
     * schedules the trace; later calls return at once while the key exists. Only the error
     * consumer removes the key, so after a successful trace the key stays and later calls send
     * nothing.
     */
    override fun t005_002_02_018() {
        if (!delayRequestCache.containsKey("005|002|02|$moduleId")) {
            // The check uses containsKey, not get, so a null value is enough to mark the id as
            // pending.
            delayRequestCache.put("005|002|02|$moduleId", null)
            executeSuspendWithErrors(1000, { }, Consumer {
                traceRequest("005|002|02|$moduleId")
            }, Consumer {
                delayRequestCache.remove("005|002|02|$moduleId")
            })
        }
    }

    /**
     * Uses the same one-report-while-pending pattern as t005_002_02_018, with its own key.
     */
    override fun t006_002_02_018() {
        if (!delayRequestCache.containsKey("006|002|02|$moduleId")) {
            delayRequestCache.put("006|002|02|$moduleId", null)
            executeSuspendWithErrors(1000, { }, Consumer {
                traceRequest("006|002|02|$moduleId")
            }, Consumer {
                delayRequestCache.remove("006|002|02|$moduleId")
            })
        }
    }

    /**
     * Sent immediately, with no delay or duplicate check.
     */
    override fun t006_003_01_018() {
        traceRequest("006|003|01|$moduleId")
    }

    override fun t006_004_01_018(code: Int) {
        traceRequest("006|004|01|$moduleId", mapOf("code" to code))
    }

    override fun t007_002_02_018(type: Int) {
        traceRequest("007|002|02|$moduleId", mapOf("from" to type))
    }

    /**
     * recSize needs at least three entries; indexes 0, 1 and 2 are sent as send_num, copy_num and
     * secret_num. A shorter array throws ArrayIndexOutOfBoundsException before anything is sent.
     * The caller's uuid is sent in place of a random one.
     */
    override fun t007_003_01_018(fileExtensionNames: String, enclosed_num: Int, atta_size: Long, recSize: IntArray, if_schedule: Int, from: Int, if_text: Int, if_title: Int, uuid: String, if_embedded: Int, if_richstyle: Int) {
        traceRequest(eventId = "007|003|01|$moduleId", params = mapOf(
            "enclosed_suffix" to fileExtensionNames,
            "enclosed_num" to enclosed_num,
            "atta_size" to atta_size,
            "send_num" to recSize[0],
            "copy_num" to recSize[1],
            "secret_num" to recSize[2],
            "if_schedule" to if_schedule,
            "from" to from,
            "if_text" to if_text,
            "if_title" to if_title,
            "uuid" to uuid,
            "if_embedded" to if_embedded,
            "if_richstyle" to if_richstyle
        ))
    }

    override fun t007_004_01_018(stat_switch: Int) {
        traceRequest("007|004|01|$moduleId", mapOf("stat_switch" to stat_switch))
    }

    /**
     * Reads the account count from the content resolver inside executeSuspendOn, and the Consumer
     * sends the trace with that count.
     */
    override fun t009_000_00_018() {
        executeSuspendOn(0, {
            context.contentResolver.getAccountCount()
        }, Consumer {
            traceRequest("009|000|00|$moduleId", mapOf("num" to it))
        })
    }

    /**
     * pair_state is sent under "from" and error_code under "page".
     */
    override fun t010_001_02_018(pair_state: Int, error_code: Int) {
        traceRequest("010|001|02|$moduleId", mapOf("from" to pair_state, "page" to error_code))
    }

    /**
     * A null ex_info becomes "", so the report always carries all three keys.
     */
    override fun t011_000_58_018(domain: String, status_code: Int, ex_info: String?) {
        traceRequest("011|000|58|$moduleId", mapOf("mail_suffix" to domain, "status_code" to status_code, "ex_info" to (ex_info ?: "")))
    }

    override fun t012_001_02_018(domain: String) {
        traceRequest("012|001|02|$moduleId", mapOf("mail_suffix" to domain))
    }

    override fun t013_001_01_018() {
        traceRequest("013|001|01|$moduleId")
    }

    /**
     * Declared without override, so it is not part of ICommonRequest.
     */
    fun t014_001_80_018() {
        traceRequest("014|001|80|$moduleId")
    }

    override fun t014_002_01_018() {
        traceRequest("014|002|01|$moduleId")
    }

    /**
     * Declared without override, like the other t015 methods below that lack it.
     */
    fun t015_001_01_018() {
        traceRequest("015|001|01|$moduleId")
    }

    override fun t015_002_01_018(status: Int) {
        traceRequest("015|002|01|$moduleId", mapOf("type" to status))
    }

    fun t015_003_01_018() {
        traceRequest("015|003|01|$moduleId")
    }

    /**
     * The three arguments are sent under the keys if_schedule, if_att and folder_type, in that
     * order.
     */
    override fun t015_005_02_018(enclosed_num: Int, atta_size: Int, detail_status: Int) {
        traceRequest("015|005|02|$moduleId", mapOf("if_schedule" to enclosed_num, "if_att" to atta_size, "folder_type" to detail_status))
    }

    override fun t015_006_01_018(type: Int, atta_size: Long) {
        traceRequest("015|006|01|$moduleId", mapOf("type" to type, "atta_size" to atta_size))
    }

    fun t015_007_01_018(btn_name: Int) {
        traceRequest("015|007|01|$moduleId", mapOf("btn_name" to btn_name))
    }

    override fun t015_008_01_018(btn_name: Int) {
        traceRequest("015|008|01|$moduleId", mapOf("btn_name" to btn_name))
    }

    override fun t015_009_02_018(result: Int) {
        traceRequest("015|009|02|$moduleId", mapOf("result" to result))
    }

    override fun t016_001_01_018() {
        traceRequest("016|001|01|$moduleId")
    }

    /**
     * Uses the pending pattern with a 3000 argument. The domain that is sent is the one from the
     * call that scheduled the trace; calls made while the key is present are dropped along with
     * their domain. Only the error consumer clears the key.
     */
    override fun t018_001_02_018(domain: String) {
        if (!delayRequestCache.containsKey("018|001|02|$moduleId")) {
            delayRequestCache.put("018|001|02|$moduleId", null)
            executeSuspendWithErrors(3000, { }, Consumer {
                traceRequest("018|001|02|$moduleId", mapOf("mail_suffix" to domain))
            }, Consumer {
                delayRequestCache.remove("018|001|02|$moduleId")
            })
        }
    }

    /**
     * Declared without override, so it is not part of ICommonRequest.
     */
    fun t018_002_01_018(domain: String) {
        traceRequest("018|002|01|$moduleId", mapOf("mail_suffix" to domain))
    }

    /**
     * Despite the t prefix, this sends a SingleEvent through singleRequest, as do the next two
     * methods.
     */
    override fun t018_10015(mail_suffix: String, mail_protocol: String, btn_name: Int) {
        singleRequest("018|10015", mapOf("mail_suffix" to mail_suffix, "mail_protocol" to mail_protocol, "btn_name" to btn_name))
    }

    override fun t018_10016(mail_suffix: String, mail_protocol: String) {
        singleRequest("018|10016", mapOf("mail_suffix" to mail_suffix, "mail_protocol" to mail_protocol))
    }

    override fun t018_10017(mail_suffix: String, mail_protocol: String, status_code: Int, ex_info: String?) {
        singleRequest("018|10017", mapOf("mail_suffix" to mail_suffix, "mail_protocol" to mail_protocol, "status_code" to status_code, "ex_info" to (ex_info ?: "")))
    }

    /**
     * from is sent under "btn_name".
     */
    override fun t018_15_10_10(from: Int) {
        traceRequest("018|15|10|10", mapOf("btn_name" to from))
    }

    override fun t018_15_11_10() {
        traceRequest("018|15|11|10")
    }

    override fun t018_15_11_7() {
        traceRequest("018|15|11|7")
    }

    override fun t018_15_12_10() {
        traceRequest("018|15|12|10")
    }

    override fun t018_15_12_7() {
        traceRequest("018|15|12|7")
    }

    override fun t018_15_13_7() {
        traceRequest("018|15|13|7")
    }

    override fun t018_15_14_10(cfId: String) {
        traceRequest("018|15|14|10", mapOf("cf_id" to cfId))
    }

    override fun t018_15_7_7() {
        traceRequest("018|15|7|7")
    }

    override fun t018_16_2_7(result_state: Int) {
        traceRequest("018|16|2|7", mapOf("from" to result_state))
    }

    override fun t018_26_3_10(detail_number: Int, operation_number: Int, detail_name: Int) {
        traceRequest("018|26|3|10", mapOf("btn_name" to detail_number, "change_status" to operation_number, "folder_type" to detail_name))
    }

    override fun t018_26_4_10(item_click_number: Int, status: Int, folder_type: Int) {
        traceRequest("018|26|4|10", mapOf("clicked_item" to item_click_number, "change_status" to status, "folder_type" to folder_type))
    }

    override fun t018_26_4_7(folder_type: Int) {
        traceRequest("018|26|4|7", mapOf("folder_type" to folder_type))
    }

    override fun t018_26_5_7(filter_selected: String, action_number: Int, options_number: Int) {
        traceRequest("018|26|5|7", mapOf("filter_selected" to filter_selected, "account_selected" to action_number, "folder_type" to options_number))
    }

    override fun t018_26_6_13() {
        traceRequest("018|26|6|13")
    }

    /**
     * Sent only while UEIPUtil.isUxImproveEnabled(context) is true. This check comes on top of the
     * first-launch guard inside traceRequest.
     */
    override fun t018_31_1_12(search_state: Int) {
        if (!UEIPUtil.isUxImproveEnabled(context)) return
        traceRequest("018|31|1|12", mapOf("type" to search_state))
    }

    /**
     * Uses the same UX-improvement gate as t018_31_1_12, then sends without parameters.
     */
    override fun t018_32_1_12() {
        if (!UEIPUtil.isUxImproveEnabled(context)) return
        traceRequest("018|32|1|12")
    }

    /**
     * Uses the same UX-improvement gate, and sends search_option under "btn_name".
     */
    override fun t018_33_1_10(search_option: Int) {
        if (!UEIPUtil.isUxImproveEnabled(context)) return
        traceRequest("018|33|1|10", mapOf("btn_name" to search_option))
    }

    override fun t018_34_10_10(setting_switch: Int) {
        traceRequest("018|34|10|10", mapOf("state" to setting_switch))
    }

    override fun t018_34_2_10(domain: String, folderName: String, state: Int) {
        traceRequest("018|34|2|10", mapOf("domain" to domain, "folder_name" to folderName, "num" to state))
    }

    override fun t018_34_3_7(domain: String) {
        traceRequest("018|34|3|7", mapOf("selected" to domain))
    }

    override fun t018_34_8_10(toolbar_number: Int) {
        traceRequest("018|34|8|10", mapOf("bt_name" to toolbar_number))
    }

    override fun t018_34_9_10(domain: String) {
        traceRequest("018|34|9|10", mapOf("accounts" to domain))
    }

    override fun t018_35_1_7(detail_number: Int, item_detail_number: Int, page_number: Int) {
        // The values are sent in a different order from the arguments: page_number goes under
        // "size" and item_detail_number under "stat".
        traceRequest("018|35|1|7", mapOf("id" to detail_number, "size" to page_number, "stat" to item_detail_number))
    }

    override fun t018_35_2_10(item_name: Int, email_dn: String, fname: String, attachment_count: Int) {
        traceRequest("018|35|2|10", mapOf("id" to item_name, "size" to attachment_count, "fname" to fname, "email_dn" to email_dn))
    }

    override fun t018_36_1_10(enter_number: Int) {
        traceRequest("018|36|1|10", mapOf("type" to enter_number))
    }

    override fun t018_36_2_10() {
        traceRequest("018|36|2|10")
    }

    override fun t018_36_3_7(detail_name: Int) {
        traceRequest("018|36|3|7", mapOf("trigger_mode" to detail_name))
    }

    override fun t018_36_4_10(preference_item_click_number: Int) {
        traceRequest("018|36|4|10", mapOf("btn_name" to preference_item_click_number))
    }

    override fun t018_36_5_10(dialog_number: Int, operation_number: Int) {
        traceRequest("018|36|5|10", mapOf("op_type" to dialog_number, "btn_name" to operation_number))
    }

    override fun t018_36_5_7(item_number: Int) {
        traceRequest("018|36|5|7", mapOf("op_type" to item_number))
    }

    /**
     * op_type is operation_number plus one, so 0 is sent as "1" and 2 as "3".
     */
    override fun t018_36_6_3326(operation_number: Int, callback_code_number: Int, error_msg: String) {
        traceRequest("018|36|6|3326", mapOf("op_type" to operation_number + 1, "error_code" to callback_code_number, "error_msg" to error_msg))
    }

    override fun t018_37_1_10() {
        traceRequest("018|37|1|10")
    }

    override fun t018_38_1_10(recipient_status: Int) {
        traceRequest("018|38|1|10", mapOf("folder_type" to recipient_status))
    }

    override fun t018_39_1_10() {
        traceRequest("018|39|1|10")
    }

    override fun t018_40_1_7(if_note: Int) {
        traceRequest("018|40|1|7", mapOf("trigger_mode" to if_note))
    }

    override fun t018_41_1_7() {
        traceRequest("018|41|1|7")
    }

    /**
     * btn_name is converted to text early, which gives the same string traceRequest would produce.
     */
    override fun t018_42_1_10(cfId: String, btn_name: Int) {
        traceRequest("018|42|1|10", mapOf("cf_id" to cfId, "btn_name" to btn_name.toString()))
    }

    override fun t018_42_1_7(cfId: String) {
        traceRequest("018|42|1|7", mapOf("cf_id" to cfId))
    }

    override fun t018_42_2_7(cfId: String, from: Int, num: Int) {
        traceRequest("018|42|2|7", mapOf("cf_id" to cfId, "from" to from.toString(), "num" to num))
    }

    override fun t018_42_3_7(failReason: String) {
        traceRequest("018|42|3|7", mapOf("fail_reason" to failReason))
    }

    /**
     * input_words is sent under "words", and btn_name and intention are sent as text.
     */
    override fun t018_42_4_10(cfId: String, btn_name: Int, intention: Int, input_words: Int, input_num: Int) {
        traceRequest("018|42|4|10", mapOf("cf_id" to cfId, "btn_name" to btn_name.toString(), "intention" to intention.toString(), "words" to input_words, "input_num" to input_num))
    }

    override fun t018_43_1_10(cfId: String, btnName: String) {
        traceRequest("018|43|1|10", mapOf("cf_id" to cfId, "btn_name" to btnName))
    }

    override fun t018_43_1_7(cfId: String, is_selected: Int) {
        traceRequest("018|43|1|7", mapOf("cf_id" to cfId, "is_selected" to is_selected.toString()))
    }

    override fun t018_43_2_7(function_type: Int) {
        traceRequest("018|43|2|7", mapOf("function_type" to function_type.toString()))
    }

    override fun t018_43_3_10(cfId: String, btn_name: Int, input_words: Int, input_num: Int) {
        traceRequest("018|43|3|10", mapOf("cf_id" to cfId, "btn_name" to btn_name.toString(), "words" to input_words, "input_num" to input_num))
    }

    override fun t018_43_4_10(btn_name: Int) {
        traceRequest("018|43|4|10", mapOf("btn_name" to btn_name.toString()))
    }

    override fun t018_5_3_7() {
        traceRequest("018|5|3|7")
    }

    override fun t018_5_4_10() {
        traceRequest("018|5|4|10")
    }

    override fun t018_5_5_10(btn_name: Int, from: Int) {
        traceRequest("018|5|5|10", mapOf("btn_name" to btn_name, "from" to from))
    }

    override fun t018_5_5_7(from: Int) {
        traceRequest("018|5|5|7", mapOf("from" to from))
    }

    override fun t018_5_6_10(attachment_count: Int, attachment_click_number: Int) {
        traceRequest("018|5|6|10", mapOf("stat" to attachment_count, "from" to attachment_click_number))
    }

    override fun t018_7_10_10(font_switch_on: Int) {
        traceRequest("018|7|10|10", mapOf("stat_switch" to font_switch_on))
    }

    override fun t018_7_11_10() {
        traceRequest("018|7|11|10")
    }

    override fun t018_7_13_10(clicked_button: Int) {
        traceRequest("018|7|13|10", mapOf("func_name" to clicked_button))
    }

    override fun t018_7_14_10(clicked_font: Int) {
        traceRequest("018|7|14|10", mapOf("font_size" to clicked_font))
    }

    override fun t018_7_15_10(color_selection: Int) {
        traceRequest("018|7|15|10", mapOf("font_color" to color_selection))
    }

    override fun t018_7_16_10(style_selection: Int) {
        traceRequest("018|7|16|10", mapOf("alignment" to style_selection))
    }

    override fun t018_7_17_10(format_selection: Int) {
        traceRequest("018|7|17|10", mapOf("indentation" to format_selection))
    }

    override fun t018_7_18_10(background_selection: Int) {
        traceRequest("018|7|18|10", mapOf("list_style" to background_selection))
    }

    override fun t018_7_19_10(compose_type: Int) {
        traceRequest("018|7|19|10", mapOf("source" to compose_type))
    }

    override fun t018_7_20_10() {
        traceRequest("018|7|20|10")
    }

    override fun t018_7_21_10(active_button: Int) {
        traceRequest("018|7|21|10", mapOf("btn_name" to active_button))
    }

    override fun t018_7_21_7() {
        traceRequest("018|7|21|7")
    }

    override fun t018_7_22_10(recipient_count: Int) {
        traceRequest("018|7|22|10", mapOf("btn_name" to recipient_count))
    }

    override fun t018_7_22_7() {
        traceRequest("018|7|22|7")
    }

    override fun t018_7_23_7(mailSuffix: String, sim_switch: Int) {
        traceRequest("018|7|23|7", mapOf("mail_suffix" to mailSuffix, "dispostion" to sim_switch))
    }

    override fun t018_7_24_10(recipient_switch: Int) {
        traceRequest("018|7|24|10", mapOf("stat" to recipient_switch))
    }

    /**
     * The caller's uuid replaces the random one, and the four counts are sent under the keys
     * if_site, mode, if_topics and if_allday.
     */
    override fun t018_7_25_12(recipient_count1: Int, recipient_count2: Int, uuid: String, recipient_count3: Int, sim_content_count: Int) {
        traceRequest("018|7|25|12", mapOf("if_site" to recipient_count1, "mode" to recipient_count2, "uuid" to uuid, "if_topics" to recipient_count3, "if_allday" to sim_content_count))
    }

    override fun t018_7_26_10(capacity_value: Int) {
        traceRequest("018|7|26|10", mapOf("btn_name" to capacity_value))
    }

    override fun t018_7_27_10(subject_number: Int) {
        traceRequest("018|7|27|10", mapOf("btn_name" to subject_number))
    }

    override fun t018_7_28_10(cfId: String) {
        traceRequest("018|7|28|10", mapOf("cf_id" to cfId))
    }

    override fun t018_7_5_7(mailSuffix: String, show_more: Int) {
        traceRequest("018|7|5|7", mapOf("mail_suffix" to mailSuffix, "upper_att" to show_more))
    }

    override fun t018_7_6_7(clicked_button: Int, errorMsg: String) {
        traceRequest("018|7|6|7", mapOf("error_code" to clicked_button, "error_msg" to errorMsg))
    }

    override fun t018_7_7_10(pre_button: Int) {
        traceRequest("018|7|7|10", mapOf("stat_switch" to pre_button))
    }

    override fun t018_7_8_10() {
        traceRequest("018|7|8|10")
    }

    override fun t018_7_8_7() {
        traceRequest("018|7|8|7")
    }

    override fun t018_7_9_10(link_switch: Int) {
        traceRequest("018|7|9|10", mapOf("stat_switch" to link_switch))
    }

    /**
     * Declared without override, so it is not part of ICommonRequest.
     */
    fun t019_002_01_018() {
        traceRequest("019|002|01|$moduleId")
    }

    /**
     * Uses the same 3000 pending pattern as t018_001_02_018. Only the domain from the scheduling
     * call is sent, and the key is cleared only on error.
     */
    override fun t019_004_02_018(domain: String) {
        if (!delayRequestCache.containsKey("019|004|02|$moduleId")) {
            delayRequestCache.put("019|004|02|$moduleId", null)
            executeSuspendWithErrors(3000, { }, Consumer {
                traceRequest("019|004|02|$moduleId", mapOf("mail_suffix" to domain))
            }, Consumer {
                delayRequestCache.remove("019|004|02|$moduleId")
            })
        }
    }

    /**
     * Declared without override, so it is not part of ICommonRequest.
     */
    fun t021_001_02_018(domain: String) {
        traceRequest("021|001|02|$moduleId", mapOf("mail_suffix" to domain))
    }

    /**
     * A null or empty appPkg is replaced by this app's own package name, so app_pkg is never
     * empty.
     */
    override fun t022_001_02_018(from: Int, appPkg: String?) {
        traceRequest("022|001|02|$moduleId", mapOf("from" to from, "app_pkg" to (if (appPkg.isNullOrEmpty()) context.packageName.toString() else appPkg)))
    }

    /**
     * login_status is 2 when the content resolver reports zero accounts and 1 otherwise; for
     * example, 3 accounts give "1". The count is read in the executeSuspendOn block, and the
     * Consumer sends the trace.
     */
    override fun t022_002_01_018(mailType: Int) {
        executeSuspendOn(0,  {
            (if (context.contentResolver.getAccountCount() == 0) 2 else 1)
        }, Consumer {
            traceRequest("022|002|01|$moduleId", mapOf("login_status" to it, "mail_type" to mailType))
        })
    }

    override fun t024_001_01_018(btn_name: Int) {
        traceRequest("024|001|01|$moduleId", mapOf("btn_name" to btn_name))
    }

    override fun t025_001_01_018(btn_name: Int) {
        traceRequest("025|001|01|$moduleId", mapOf("btn_name" to btn_name))
    }

    override fun t026_002_01_018(btn_name: Int, status: Int) {
        traceRequest("026|002|01|$moduleId", mapOf("status" to status, "btn_name" to btn_name))
    }

    /**
     * Declared without override, so it is not part of ICommonRequest.
     */
    fun t027_001_02_018() {
        traceRequest("027|001|02|$moduleId")
    }

    override fun t027_002_01_018() {
        traceRequest("027|002|01|$moduleId")
    }

    /**
     * code is sent under "btn_name".
     */
    override fun t027_003_01_018(code: Int) {
        traceRequest("027|003|01|$moduleId", mapOf("btn_name" to code))
    }

    override fun t028_000_02_018(domain: String) {
        traceRequest("028|000|02|$moduleId", mapOf("mail_suffix" to domain))
    }

    override fun t028_001_02_018() {
        traceRequest("028|001|02|$moduleId")
    }

    override fun t028_002_02_018(domain: String) {
        traceRequest("028|002|02|$moduleId", mapOf("mail_suffix" to domain))
    }

    /**
     * num is sent under "frequency".
     */
    override fun t028_003_01_018(domain: String, num: Int) {
        traceRequest("028|003|01|$moduleId", mapOf("mail_suffix" to domain, "frequency" to num))
    }

    override fun t029_001_01_018() {
        traceRequest("029|001|01|$moduleId")
    }

    override fun t029_001_02_018() {
        traceRequest("029|001|02|$moduleId")
    }

    override fun t029_002_01_018(btn_name: Int) {
        traceRequest("029|002|01|$moduleId", mapOf("btn_name" to btn_name))
    }

    /**
     * Declared without override, so it is not part of ICommonRequest. time and dataSize are Long
     * values sent as decimal text, e.g. 1500L becomes "1500".
     */
    fun t030_003_02_018(result: Int, time: Long, dataSize: Long, failReason: String) {
        traceRequest("030|003|02|$moduleId", mapOf("result" to result, "time" to time, "data_size" to dataSize, "fail_reason" to failReason))
    }

}
