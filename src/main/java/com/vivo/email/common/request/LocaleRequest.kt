/*
 * Wraps whichever ICommonRequest implementation can be built at run time behind one process-wide
 * LocaleRequest, so callers reach every ICommonRequest call through a single object whether or not
 * that implementation is present. getInstance builds the wrapper once. It loads CommonRequest by
 * name through reflection, passes it the application context, and falls back to
 * ICommonRequest.Empty if any step throws. Every interface method then forwards its arguments,
 * unchanged and in declared order, to that one delegate and returns nothing of its own. The nested
 * Attributes object holds two mutable process-wide flags that resetFlags clears; none of the
 * interface methods here touch them.
 */
package com.vivo.email.common.request

import android.app.Application
import android.content.Context
import com.android.mail.utils.EmailLog

/**
 * The constructor is private, so the only instances come from getInstance in the companion. The
 * delegate is fixed at construction and never swapped, so a fallback to ICommonRequest.Empty lasts
 * for the life of the process.
 */
class LocaleRequest private constructor(private val delegate: ICommonRequest) : ICommonRequest {

    /**
     * Forwards the Application and the isTest flag untouched. Whether anything is actually
     * initialised depends entirely on the delegate chosen in getInstance.
     */
    override fun initVCode(app: Application, isTest: Boolean) {
        delegate.initVCode(app, isTest)
    }

    /**
     * The callback is handed straight to the delegate and this wrapper never invokes it, so
     * whether and when it receives a List<String> is decided by the delegate alone.
     */
    override fun s00006_018(invoke: ICommonRequest.RequestCall<List<String>>) {
        delegate.s00006_018(invoke)
    }

    override fun s00007_018() {
        delegate.s00007_018()
    }

    override fun s00008_018() {
        delegate.s00008_018()
    }

    /**
     * This call and the single-value calls through s00016_018 pass one primitive unchanged. No
     * range check happens here, so zero, negative or overflowing values reach the delegate exactly
     * as given.
     */
    override fun s00009_018(syncType: Int) {
        delegate.s00009_018(syncType)
    }

    override fun s00010_018(autoRetryTimes: Int) {
        delegate.s00010_018(autoRetryTimes)
    }

    override fun s00011_018(uploadTimeOut: Int) {
        delegate.s00011_018(uploadTimeOut)
    }

    override fun s00012_018() {
        delegate.s00012_018()
    }

    override fun s00013_018(uploadCountLimit: Int) {
        delegate.s00013_018(uploadCountLimit)
    }

    override fun s00014_018(priority: Int) {
        delegate.s00014_018(priority)
    }

    /**
     * The Long timestamp is forwarded as is, with no conversion or clamping.
     */
    override fun s00015_018(timestamp: Long) {
        delegate.s00015_018(timestamp)
    }

    override fun s00016_018(level: Int) {
        delegate.s00016_018(level)
    }

    /**
     * memCounts stays a String here; any parsing of it is left to the delegate.
     */
    override fun s00017_018(code: Int, memCounts: String) {
        delegate.s00017_018(code, memCounts)
    }

    override fun s00023_018(data: String) {
        delegate.s00023_018(data)
    }

    /**
     * raw and charset are forwarded as two separate strings; no decoding or charset lookup is done
     * in this wrapper.
     */
    override fun s018_10001(dataId: Int, activityCode: Int, raw: String, charset: String) {
        delegate.s018_10001(dataId, activityCode, raw, charset)
    }

    /**
     * The map reference itself is forwarded, so the delegate sees the caller's map, and an empty
     * map is passed on rather than skipped.
     */
    override fun s018_10002(data: Map<String, String>) {
        delegate.s018_10002(data)
    }

    override fun s018_10003(type: String, mValue: Long) {
        delegate.s018_10003(type, mValue)
    }

    override fun s018_10005(dataId: Int, activityCode: Int) {
        delegate.s018_10005(dataId, activityCode)
    }

    /**
     * s018_10006 and s018_10007 share the same five parameters. Their three Ints and two Strings
     * are positional, so a swapped pair of same-typed arguments in either forward would still
     * compile.
     */
    override fun s018_10006(dataId: Int, activityCode: Int, dataFlag: Int, email_dn: String, cur_fname: String) {
        delegate.s018_10006(dataId, activityCode, dataFlag, email_dn, cur_fname)
    }

    override fun s018_10007(dataId: Int, activityCode: Int, dataFlag: Int, email_dn: String, cur_fname: String) {
        delegate.s018_10007(dataId, activityCode, dataFlag, email_dn, cur_fname)
    }

    /**
     * objectName may be null and is passed on as null with no default substituted. The same holds
     * for resultCode, dataFlag, failCount and method in the calls below.
     */
    override fun s018_10008(dataId: Int, objectName: String?, action: Int, activityCode: Int) {
        delegate.s018_10008(dataId, objectName, action, activityCode)
    }

    override fun s018_10009(dataId: Int, resultCode: String?, activityCode: Int) {
        delegate.s018_10009(dataId, resultCode, activityCode)
    }

    override fun s018_10010(dataId: Int, activityCode: Int) {
        delegate.s018_10010(dataId, activityCode)
    }

    override fun s018_10011(mail_suffix: String, mail_protocol: String, activityCode: Int, dataFlag: String?) {
        delegate.s018_10011(mail_suffix, mail_protocol, activityCode, dataFlag)
    }

    /**
     * s018_10012, s018_10013 and s018_10014 share the (String, Long) shape. Only the method name
     * decides which delegate call receives the pair.
     */
    override fun s018_10012(mail_protocol: String, value: Long) {
        delegate.s018_10012(mail_protocol, value)
    }

    override fun s018_10013(mail_protocol: String, value: Long) {
        delegate.s018_10013(mail_protocol, value)
    }

    override fun s018_10014(mail_protocol: String, value: Long) {
        delegate.s018_10014(mail_protocol, value)
    }

    override fun s018_10018() {
        delegate.s018_10018()
    }

    /**
     * mail_suffix is not checked for emptiness or format before forwarding, here or in the other
     * calls that take it.
     */
    override fun s018_10019(mail_suffix: String) {
        delegate.s018_10019(mail_suffix)
    }

    override fun s018_10020(pv: Int) {
        delegate.s018_10020(pv)
    }

    override fun s018_10021(mail_suffix: String) {
        delegate.s018_10021(mail_suffix)
    }

    override fun s018_10022(mail_suffix: String, langType: Int) {
        delegate.s018_10022(mail_suffix, langType)
    }

    override fun s018_10023(mail_suffix: String, _suffix: Int) {
        delegate.s018_10023(mail_suffix, _suffix)
    }

    override fun s018_10024(mail_suffix: String, value: Int) {
        delegate.s018_10024(mail_suffix, value)
    }

    override fun s018_10025(mail_suffix: String, serveParam: Int) {
        delegate.s018_10025(mail_suffix, serveParam)
    }

    override fun s018_10026(mail_suffix: String) {
        delegate.s018_10026(mail_suffix)
    }

    override fun s018_10027(mail_suffix: String) {
        delegate.s018_10027(mail_suffix)
    }

    override fun s018_10028(mail_suffix: String, channelIndex: Int) {
        delegate.s018_10028(mail_suffix, channelIndex)
    }

    override fun s018_10029(value: Int) {
        delegate.s018_10029(value)
    }

    override fun s018_10030() {
        delegate.s018_10030()
    }

    override fun s018_10031(mail_suffix: String) {
        delegate.s018_10031(mail_suffix)
    }

    /**
     * nClicks comes before mail_suffix here, the reverse of the order in s018_10036. Each forward
     * keeps its own declared order.
     */
    override fun s018_10032(nClicks: Int, mail_suffix: String) {
        delegate.s018_10032(nClicks, mail_suffix)
    }

    override fun s018_10033() {
        delegate.s018_10033()
    }

    override fun s018_10034(mail_suffix: String) {
        delegate.s018_10034(mail_suffix)
    }

    override fun s018_10035(mail_suffix: String) {
        delegate.s018_10035(mail_suffix)
    }

    override fun s018_10036(mail_suffix: String, count: Int) {
        delegate.s018_10036(mail_suffix, count)
    }

    override fun s018_10037() {
        delegate.s018_10037()
    }

    /**
     * Like s018_10044, s018_10045 and s018_10049, this call takes the Int before mail_suffix.
     */
    override fun s018_10038(element: Int, mail_suffix: String) {
        delegate.s018_10038(element, mail_suffix)
    }

    override fun s018_10039() {
        delegate.s018_10039()
    }

    override fun s018_10040(level: Int) {
        delegate.s018_10040(level)
    }

    override fun s018_10041(mail_suffix: String) {
        delegate.s018_10041(mail_suffix)
    }

    override fun s018_10042(mail_suffix: String) {
        delegate.s018_10042(mail_suffix)
    }

    override fun s018_10043(mail_suffix: String) {
        delegate.s018_10043(mail_suffix)
    }

    override fun s018_10044(events: Int, mail_suffix: String) {
        delegate.s018_10044(events, mail_suffix)
    }

    override fun s018_10045(folderType: Int, mail_suffix: String) {
        delegate.s018_10045(folderType, mail_suffix)
    }

    override fun s018_10046(mail_suffix: String) {
        delegate.s018_10046(mail_suffix)
    }

    override fun s018_10047(mail_suffix: String) {
        delegate.s018_10047(mail_suffix)
    }

    override fun s018_10048(mail_suffix: String) {
        delegate.s018_10048(mail_suffix)
    }

    override fun s018_10049(component: Int, mail_suffix: String) {
        delegate.s018_10049(component, mail_suffix)
    }

    override fun s018_10051(pair: Int) {
        delegate.s018_10051(pair)
    }

    /**
     * All four values are forwarded as given; file_size is an Int, so sizes beyond Int range
     * cannot be expressed through this call.
     */
    override fun s018_10052(file_size: Int, originalLang: String, targetLang: String, failReson: String) {
        delegate.s018_10052(file_size, originalLang, targetLang, failReson)
    }

    override fun s018_10053() {
        delegate.s018_10053()
    }

    /**
     * cfId is forwarded as the first argument here and in the calls that follow. The wrapper does
     * not inspect or validate it.
     */
    override fun s018_10054(cfId: String, origin: Int, action: Int, count: Int) {
        delegate.s018_10054(cfId, origin, action, count)
    }

    override fun s018_10055(cfId: String, requestId: String, failReason: String, failType: Int) {
        delegate.s018_10055(cfId, requestId, failReason, failType)
    }

    /**
     * Nine positional arguments are forwarded in declaration order, seven of them Int. The
     * compiler cannot catch a reordering of same-typed arguments, so this list must stay aligned
     * with the interface signature.
     */
    override fun s018_10056(cfId: String, requestId: String, failType: Int, backEntry: Int, mailFrom: Int, fixedButton: String, folderFrom: Int, folderToSpecial: Int,
            isSchedule: Int) {
        delegate.s018_10056(cfId, requestId, failType, backEntry, mailFrom, fixedButton, folderFrom, folderToSpecial, isSchedule)
    }

    override fun s018_10057(cfId: String, contentType: Int, contentBS: Int, failType: Int, secretFun: String) {
        delegate.s018_10057(cfId, contentType, contentBS, failType, secretFun)
    }

    override fun s018_10058(cfId: String, requestId: String, failReason: String, mCid: Int) {
        delegate.s018_10058(cfId, requestId, failReason, mCid)
    }

    /**
     * Of the nine arguments, two are Strings and seven are Ints, all passed in the declared order.
     * The same care applies as for s018_10056.
     */
    override fun s018_10059(cfId: String, requestId: String, src: Int, value: Int, protocol: Int, fixedButton: String, mCount: Int, action: Int, index: Int) {
        delegate.s018_10059(cfId, requestId, src, value, protocol, fixedButton, mCount, action, index)
    }

    override fun s018_7_12_7() {
        delegate.s018_7_12_7()
    }

    /**
     * setOpen only forwards isTest. It does not write Attributes.open, which in this class only
     * resetFlags changes.
     */
    override fun setOpen(isTest: Boolean) {
        delegate.setOpen(isTest)
    }

    /** Clears the Attributes flags, so a screen starts with no change report pending. */
    fun resetFlags() {
        // These are process-wide fields, so the reset is seen by every reader whichever instance
        // calls it. Unlike getInstance, resetFlags is not synchronized.
        Attributes.open = false
        Attributes.enabled = false
    }

    override fun t001_002_01_018(domain: String, session: Int) {
        delegate.t001_002_01_018(domain, session)
    }

    override fun t005_002_02_018() {
        delegate.t005_002_02_018()
    }

    override fun t006_002_02_018() {
        delegate.t006_002_02_018()
    }

    override fun t006_003_01_018() {
        delegate.t006_003_01_018()
    }

    override fun t006_004_01_018(code: Int) {
        delegate.t006_004_01_018(code)
    }

    override fun t007_002_02_018(delaying: Int) {
        delegate.t007_002_02_018(delaying)
    }

    /**
     * recSize is an IntArray passed by reference, so the delegate receives the caller's array
     * itself and can see later changes to it. The other ten values are primitives or immutable
     * Strings.
     */
    override fun t007_003_01_018(fileExtensionNames: String, code: Int, duration: Long, recSize: IntArray, uploadLen: Int, retry: Int, recoveryLen: Int, spec: Int, uuid: String,
            count: Int, failCount: Int) {
        delegate.t007_003_01_018(fileExtensionNames, code, duration, recSize, uploadLen, retry, recoveryLen, spec, uuid, count, failCount)
    }

    override fun t007_004_01_018(size: Int) {
        delegate.t007_004_01_018(size)
    }

    override fun t009_000_00_018() {
        delegate.t009_000_00_018()
    }

    override fun t010_001_02_018(detect: Int, adjust: Int) {
        delegate.t010_001_02_018(detect, adjust)
    }

    /**
     * method is nullable and is forwarded as null when absent, while domain and type are always
     * supplied.
     */
    override fun t011_000_58_018(domain: String, type: Int, method: String?) {
        delegate.t011_000_58_018(domain, type, method)
    }

    override fun t012_001_02_018(domain: String) {
        delegate.t012_001_02_018(domain)
    }

    override fun t013_001_01_018() {
        delegate.t013_001_01_018()
    }

    override fun t014_002_01_018() {
        delegate.t014_002_01_018()
    }

    override fun t015_002_01_018(count: Int) {
        delegate.t015_002_01_018(count)
    }

    override fun t015_005_02_018(detect: Int, adjust: Int, total: Int) {
        delegate.t015_005_02_018(detect, adjust, total)
    }

    /**
     * maxCount and maxTimeMillis travel together unchanged, an Int and a Long, with no check that
     * either is positive.
     */
    override fun t015_006_01_018(maxCount: Int, maxTimeMillis: Long) {
        delegate.t015_006_01_018(maxCount, maxTimeMillis)
    }

    override fun t015_008_01_018(flag: Int) {
        delegate.t015_008_01_018(flag)
    }

    override fun t015_009_02_018(mode: Int) {
        delegate.t015_009_02_018(mode)
    }

    override fun t016_001_01_018() {
        delegate.t016_001_01_018()
    }

    override fun t018_001_02_018(domain: String) {
        delegate.t018_001_02_018(domain)
    }

    /**
     * t018_10015 and t018_10017 both take successCount as an Int. failCount in t018_10017 is a
     * nullable String and is forwarded as given.
     */
    override fun t018_10015(mail_suffix: String, mail_protocol: String, successCount: Int) {
        delegate.t018_10015(mail_suffix, mail_protocol, successCount)
    }

    override fun t018_10016(mail_suffix: String, mail_protocol: String) {
        delegate.t018_10016(mail_suffix, mail_protocol)
    }

    override fun t018_10017(mail_suffix: String, mail_protocol: String, successCount: Int, failCount: String?) {
        delegate.t018_10017(mail_suffix, mail_protocol, successCount, failCount)
    }

    override fun t018_15_10_10(type: Int) {
        delegate.t018_15_10_10(type)
    }

    override fun t018_15_11_10() {
        delegate.t018_15_11_10()
    }

    override fun t018_15_11_7() {
        delegate.t018_15_11_7()
    }

    override fun t018_15_12_10() {
        delegate.t018_15_12_10()
    }

    override fun t018_15_12_7() {
        delegate.t018_15_12_7()
    }

    override fun t018_15_13_7() {
        delegate.t018_15_13_7()
    }

    override fun t018_15_14_10(cfId: String) {
        delegate.t018_15_14_10(cfId)
    }

    override fun t018_15_7_7() {
        delegate.t018_15_7_7()
    }

    override fun t018_16_2_7(res: Int) {
        delegate.t018_16_2_7(res)
    }

    override fun t018_26_3_10(type: Int, res: Int, ret: Int) {
        delegate.t018_26_3_10(type, res, ret)
    }

    override fun t018_26_4_10(errType: Int, update_type: Int, update_result: Int) {
        delegate.t018_26_4_10(errType, update_type, update_result)
    }

    override fun t018_26_4_7(is_first_time: Int) {
        delegate.t018_26_4_7(is_first_time)
    }

    override fun t018_26_5_7(filter_selected: String, is_sending: Int, user_result: Int) {
        delegate.t018_26_5_7(filter_selected, is_sending, user_result)
    }

    override fun t018_26_6_13() {
        delegate.t018_26_6_13()
    }

    override fun t018_31_1_12(view: Int) {
        delegate.t018_31_1_12(view)
    }

    override fun t018_32_1_12() {
        delegate.t018_32_1_12()
    }

    override fun t018_33_1_10(component: Int) {
        delegate.t018_33_1_10(component)
    }

    override fun t018_34_10_10(objectId: Int) {
        delegate.t018_34_10_10(objectId)
    }

    /**
     * domain, folderName and discount are forwarded in this order; an empty folderName is passed
     * on like any other value.
     */
    override fun t018_34_2_10(domain: String, folderName: String, discount: Int) {
        delegate.t018_34_2_10(domain, folderName, discount)
    }

    override fun t018_34_3_7(domain: String) {
        delegate.t018_34_3_7(domain)
    }

    override fun t018_34_8_10(total: Int) {
        delegate.t018_34_8_10(total)
    }

    override fun t018_34_9_10(domain: String) {
        delegate.t018_34_9_10(domain)
    }

    override fun t018_35_1_7(quantity: Int, price: Int, discount: Int) {
        delegate.t018_35_1_7(quantity, price, discount)
    }

    /**
     * src and error_code are both Int around two Strings, so only their position separates them in
     * the forward.
     */
    override fun t018_35_2_10(src: Int, email_dn: String, fname: String, error_code: Int) {
        delegate.t018_35_2_10(src, email_dn, fname, error_code)
    }

    override fun t018_36_1_10(src: Int) {
        delegate.t018_36_1_10(src)
    }

    override fun t018_36_2_10() {
        delegate.t018_36_2_10()
    }

    override fun t018_36_3_7(category: Int) {
        delegate.t018_36_3_7(category)
    }

    override fun t018_36_4_10(id: Int) {
        delegate.t018_36_4_10(id)
    }

    override fun t018_36_5_10(quantity: Int, price: Int) {
        delegate.t018_36_5_10(quantity, price)
    }

    override fun t018_36_5_7(discount: Int) {
        delegate.t018_36_5_7(discount)
    }

    /**
     * error_msg is a non-null String, so callers must supply at least an empty string.
     */
    override fun t018_36_6_3326(total: Int, payment_method: Int, error_msg: String) {
        delegate.t018_36_6_3326(total, payment_method, error_msg)
    }

    override fun t018_37_1_10() {
        delegate.t018_37_1_10()
    }

    override fun t018_38_1_10(from_tab: Int) {
        delegate.t018_38_1_10(from_tab)
    }

    override fun t018_39_1_10() {
        delegate.t018_39_1_10()
    }

    override fun t018_40_1_7(component: Int) {
        delegate.t018_40_1_7(component)
    }

    override fun t018_41_1_7() {
        delegate.t018_41_1_7()
    }

    override fun t018_42_1_10(cfId: String, proxy: Int) {
        delegate.t018_42_1_10(cfId, proxy)
    }

    override fun t018_42_1_7(cfId: String) {
        delegate.t018_42_1_7(cfId)
    }

    override fun t018_42_2_7(cfId: String, type: Int, authMode: Int) {
        delegate.t018_42_2_7(cfId, type, authMode)
    }

    override fun t018_42_3_7(failReason: String) {
        delegate.t018_42_3_7(failReason)
    }

    /**
     * Four Ints follow cfId here, and all four are positional.
     */
    override fun t018_42_4_10(cfId: String, value_type: Int, check_count: Int, result: Int, state: Int) {
        delegate.t018_42_4_10(cfId, value_type, check_count, result, state)
    }

    override fun t018_43_1_10(cfId: String, btnName: String) {
        delegate.t018_43_1_10(cfId, btnName)
    }

    override fun t018_43_1_7(cfId: String, proxy: Int) {
        delegate.t018_43_1_7(cfId, proxy)
    }

    override fun t018_43_2_7(component: Int) {
        delegate.t018_43_2_7(component)
    }

    /**
     * strike, day and mail_count are forwarded in the declared order.
     */
    override fun t018_43_3_10(cfId: String, strike: Int, day: Int, mail_count: Int) {
        delegate.t018_43_3_10(cfId, strike, day, mail_count)
    }

    override fun t018_43_4_10(success: Int) {
        delegate.t018_43_4_10(success)
    }

    override fun t018_5_3_7() {
        delegate.t018_5_3_7()
    }

    override fun t018_5_4_10() {
        delegate.t018_5_4_10()
    }

    override fun t018_5_5_10(mail_count: Int, local_count: Int) {
        delegate.t018_5_5_10(mail_count, local_count)
    }

    override fun t018_5_5_7(server_count: Int) {
        delegate.t018_5_5_7(server_count)
    }

    override fun t018_5_6_10(quota: Int, quota_reset: Int) {
        delegate.t018_5_6_10(quota, quota_reset)
    }

    override fun t018_7_10_10(group: Int) {
        delegate.t018_7_10_10(group)
    }

    override fun t018_7_11_10() {
        delegate.t018_7_11_10()
    }

    override fun t018_7_13_10(error_code: Int) {
        delegate.t018_7_13_10(error_code)
    }

    override fun t018_7_14_10(type: Int) {
        delegate.t018_7_14_10(type)
    }

    override fun t018_7_15_10(errorCode: Int) {
        delegate.t018_7_15_10(errorCode)
    }

    override fun t018_7_16_10(ret: Int) {
        delegate.t018_7_16_10(ret)
    }

    override fun t018_7_17_10(success: Int) {
        delegate.t018_7_17_10(success)
    }

    override fun t018_7_18_10(failure: Int) {
        delegate.t018_7_18_10(failure)
    }

    override fun t018_7_19_10(mail_count: Int) {
        delegate.t018_7_19_10(mail_count)
    }

    override fun t018_7_20_10() {
        delegate.t018_7_20_10()
    }

    override fun t018_7_21_10(error_type: Int) {
        delegate.t018_7_21_10(error_type)
    }

    override fun t018_7_21_7() {
        delegate.t018_7_21_7()
    }

    override fun t018_7_22_10(localProtocolNum: Int) {
        delegate.t018_7_22_10(localProtocolNum)
    }

    override fun t018_7_22_7() {
        delegate.t018_7_22_7()
    }

    override fun t018_7_23_7(mailSuffix: String, mail_protocol: Int) {
        delegate.t018_7_23_7(mailSuffix, mail_protocol)
    }

    override fun t018_7_24_10(send_type: Int) {
        delegate.t018_7_24_10(send_type)
    }

    /**
     * The five values include three Ints split around uuid, all passed straight through.
     */
    override fun t018_7_25_12(account_protocol: Int, mail_protocol: Int, uuid: String, result: Int, error_type: Int) {
        delegate.t018_7_25_12(account_protocol, mail_protocol, uuid, result, error_type)
    }

    override fun t018_7_26_10(error_type: Int) {
        delegate.t018_7_26_10(error_type)
    }

    override fun t018_7_27_10(type: Int) {
        delegate.t018_7_27_10(type)
    }

    override fun t018_7_28_10(cfId: String) {
        delegate.t018_7_28_10(cfId)
    }

    override fun t018_7_5_7(mailSuffix: String, cancel_type: Int) {
        delegate.t018_7_5_7(mailSuffix, cancel_type)
    }

    override fun t018_7_6_7(item: Int, errorMsg: String) {
        delegate.t018_7_6_7(item, errorMsg)
    }

    override fun t018_7_7_10(result: Int) {
        delegate.t018_7_7_10(result)
    }

    override fun t018_7_8_10() {
        delegate.t018_7_8_10()
    }

    override fun t018_7_8_7() {
        delegate.t018_7_8_7()
    }

    override fun t018_7_9_10(type: Int) {
        delegate.t018_7_9_10(type)
    }

    override fun t019_004_02_018(domain: String) {
        delegate.t019_004_02_018(domain)
    }

    /**
     * method may be null and reaches the delegate as null.
     */
    override fun t022_001_02_018(type: Int, method: String?) {
        delegate.t022_001_02_018(type, method)
    }

    override fun t022_002_01_018(subType: Int) {
        delegate.t022_002_01_018(subType)
    }

    override fun t024_001_01_018(level2: Int) {
        delegate.t024_001_01_018(level2)
    }

    override fun t025_001_01_018(level3: Int) {
        delegate.t025_001_01_018(level3)
    }

    override fun t026_002_01_018(detect: Int, adjust: Int) {
        delegate.t026_002_01_018(detect, adjust)
    }

    override fun t027_002_01_018() {
        delegate.t027_002_01_018()
    }

    override fun t027_003_01_018(rid: Int) {
        delegate.t027_003_01_018(rid)
    }

    override fun t028_000_02_018(domain: String) {
        delegate.t028_000_02_018(domain)
    }

    override fun t028_001_02_018() {
        delegate.t028_001_02_018()
    }

    override fun t028_002_02_018(domain: String) {
        delegate.t028_002_02_018(domain)
    }

    /**
     * port is an Int forwarded without any range check.
     */
    override fun t028_003_01_018(domain: String, port: Int) {
        delegate.t028_003_01_018(domain, port)
    }

    override fun t029_001_01_018() {
        delegate.t029_001_01_018()
    }

    override fun t029_001_02_018() {
        delegate.t029_001_02_018()
    }

    override fun t029_002_01_018(count: Int) {
        delegate.t029_002_01_018(count)
    }

    /**
     * Because Attributes is an object, open and enabled exist once per process and both start
     * false. Within this file, only resetFlags writes them and nothing reads them.
     */
    object Attributes {
        var open = false
        var enabled = false
    }

    companion object {
        /**
         * Being lateinit rather than nullable, this field is guarded only by the isInitialized
         * check in getInstance. Reading it before that first assignment would throw
         * UninitializedPropertyAccessException.
         */
        private lateinit var instance: LocaleRequest

        // The names the screens use for getInstance.
        @JvmStatic fun obtainInstance(context: Context) = getInstance(context)
        /**
         * get, like the other aliases, runs through the synchronized getInstance, so every alias
         * returns the same object.
         */
        @JvmStatic fun get(context: Context) = getInstance(context)
        @JvmStatic fun from(context: Context) = getInstance(context)
        @JvmStatic fun with(context: Context) = getInstance(context)
        @JvmStatic fun getRequest(context: Context) = getInstance(context)

        // Falls back to the no-op implementation when CommonRequest cannot be created.
        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): LocaleRequest {
            // @Synchronized locks on the companion object, so two threads calling any alias at
            // once cannot both pass this check and build two delegates.
            if (!::instance.isInitialized) {
                // runCatching catches any Throwable from the lookup, the constructor call or the
                // cast. A missing class, no public constructor taking a Context, an exception
                // thrown by the constructor, or a class that is not an ICommonRequest all end in a
                // failed Result instead of a crash.
                val result = runCatching {
                    // Only the application context reaches the constructor, so a shorter-lived
                    // context supplied by a caller is not handed to the long-lived delegate.
                    Class.forName("com.vivo.email.common.request.CommonRequest").getConstructor(Context::class.java)
                        .newInstance(context.applicationContext) as ICommonRequest
                }
                // The log line carries no exception detail; it only records that the fallback path
                // was taken.
                if (result.exceptionOrNull() != null) {
                    EmailLog.i("LocaleRequest", "No request impl could be used.")
                }
                // getOrDefault yields the built object on success and ICommonRequest.Empty on
                // failure. The failure is not retried, because instance is now initialized and
                // later calls keep the fallback.
                instance = LocaleRequest(result.getOrDefault(ICommonRequest.Empty))
            }
            // Every path through the block above assigns instance, so this read cannot throw after
            // the first call.
            return instance
        }
    }
}
