/*
 * Declares one contract of many methods, each taking plain values (ints, longs, strings, a map, an
 * int array) and returning nothing. Every member except setOpen has an empty default body, so an
 * implementer overrides only the calls it cares about, and every other call does nothing. The
 * nested companion object Empty implements the contract with all defaults. Because it is a
 * companion, the bare name ICommonRequest used as a value refers to that no-op instance. The
 * interface imposes no order of calls.
 */
package com.vivo.email.common.request

import android.app.Application

/**
 * Code that holds an ICommonRequest can call any member without null checks or guards, because the
 * worst case is an empty default body.
 */
interface ICommonRequest {
    /**
     * The default ignores both the Application and isTest. An implementation that needs setup
     * before the other calls must override this and enforce that order itself.
     */
    fun initVCode(app: Application, isTest: Boolean) {}

    /**
     * The default never invokes the RequestCall, so any work inside it runs only if an override
     * calls invoke(). Nothing reads the list it would return.
     */
    fun s00006_018(invoke: RequestCall<List<String>>) {}

    /**
     * This is the only abstract member, so every implementer, Empty included, must define it. That
     * is why Empty's body contains nothing else.
     */
    fun setOpen(open: Boolean)
    fun s00007_018() {}
    fun s00008_018() {}

    /**
     * These single-value methods accept any Int or Long, including zero and negatives. The
     * defaults do no range check.
     */
    fun s00009_018(syncMode: Int) {}
    fun s00010_018(retryCount: Int) {}
    fun s00011_018(timeout: Int) {}
    fun s00012_018() {}
    fun s00013_018(limit: Int) {}
    fun s00014_018(priority: Int) {}
    fun s00015_018(deadline: Long) {}
    fun s00016_018(level: Int) {}

    /**
     * memCounts arrives as a String, and the default does not parse or validate it.
     */
    fun s00017_018(errCode: Int, memCounts: String) {}
    fun s00023_018(data: String) {}

    /**
     * raw and charset are passed through untouched by the default. No decoding happens here.
     */
    fun s018_10001(eventId: Int, domain: Int, raw: String, charset: String) {}
    fun s018_10002(data: Map<String, String>) {}
    fun s018_10003(type: String, duration: Long) {}
    fun s018_10005(name: Int, count: Int) {}
    fun s018_10006(eventId: Int, domain: Int, message: Int, email_dn: String, cur_fname: String) {}
    fun s018_10007(eventId: Int, domain: Int, message: Int, email_dn: String, cur_fname: String) {}
    /**
     * state is nullable, so callers may pass null. Any override must handle that case, because the
     * signature allows it.
     */
    fun s018_10008(eventId: Int, state: String?, domain: Int, message: Int) {}
    fun s018_10009(eventId: Int, state: String?, message: Int) {}
    fun s018_10010(eventId: Int, state: Int) {}
    fun s018_10011(mail_suffix: String, mail_protocol: String, domain: Int, message: String?) {}
    fun s018_10012(mail_protocol: String, duration: Long) {}
    fun s018_10013(mail_protocol: String, duration: Long) {}
    fun s018_10014(mail_protocol: String, duration: Long) {}

    fun s018_10018() {}
    fun s018_10019(mail_suffix: String) {}
    fun s018_10020(activityId: Int) {}
    fun s018_10021(mail_suffix: String) {}

    fun s018_10022(mail_suffix: String, count: Int) {}
    fun s018_10023(mail_suffix: String, count: Int) {}
    fun s018_10024(mail_suffix: String, count: Int) {}
    fun s018_10025(mail_suffix: String, count: Int) {}
    fun s018_10026(mail_suffix: String) {}
    fun s018_10027(mail_suffix: String) {}
    fun s018_10028(mail_suffix: String, count: Int) {}

    fun s018_10029(value: Int) {}
    fun s018_10030() {}
    fun s018_10031(mail_suffix: String) {}
    fun s018_10032(value: Int, mail_suffix: String) {}
    fun s018_10033() {}

    fun s018_10034(mail_suffix: String) {}
    fun s018_10035(mail_suffix: String) {}
    fun s018_10036(mail_suffix: String, count: Int) {}

    fun s018_10037() {}
    fun s018_10038(eventCode: Int, mail_suffix: String) {}
    fun s018_10039() {}
    fun s018_10040(level: Int) {}
    fun s018_10041(mail_suffix: String) {}
    fun s018_10042(mail_suffix: String) {}

    fun s018_10043(mail_suffix: String) {}
    fun s018_10044(eventCode: Int, mail_suffix: String) {}
    fun s018_10045(status: Int, mail_suffix: String) {}

    fun s018_10046(mail_suffix: String) {}
    fun s018_10047(mail_suffix: String) {}
    fun s018_10048(mail_suffix: String) {}
    fun s018_10049(eventCode: Int, mail_suffix: String) {}
    fun s018_10051(count: Int) {}
    fun s018_10052(sourceLang: Int, originalLang: String, targetLang: String, failReson: String) {}

    fun s018_10053() {}
    fun s018_10054(cfId: String, attachType: Int, attachCount: Int, totalSize: Int) {}
    fun s018_10055(cfId: String, requestId: String, failReason: String, errorMsg: Int) {}

    /**
     * This has the same nine parameters in the same order as s018_10059. Several neighbouring Int
     * arguments mean swapped positional values still compile, so named arguments keep call sites
     * readable.
     */
    fun s018_10056(
        cfId: String,
        requestId: String,
        from: Int,
        waitSendCount: Int,
        recipientCount: Int,
        fixedButton: String,
        inlineNum: Int,
        quotePicNum: Int,
        attaInnerNum: Int
    ) {}

    fun s018_10057(cfId: String, domain: Int, type: Int, state: Int, secretFun: String) {}
    fun s018_10058(cfId: String, requestId: String, failReason: String, inlineNum: Int) {}

    /**
     * This member is independent of s018_10056. Overriding one leaves the other as a no-op.
     */
    fun s018_10059(
        cfId: String,
        requestId: String,
        from: Int,
        waitSendCount: Int,
        recipientCount: Int,
        fixedButton: String,
        inlineNum: Int,
        quotePicNum: Int,
        attaInnerNum: Int
    ) {}

    fun s018_7_12_7() {}

    /**
     * domain is a String here but an Int in the s018_ methods above. Each call site must match the
     * type of the specific member it calls.
     */
    fun t001_002_01_018(domain: String, version: Int) {}
    fun t005_002_02_018() {}
    fun t006_002_02_018() {}
    fun t006_003_01_018() {}
    fun t006_004_01_018(activityId: Int) {}
    fun t007_002_02_018(attachType: Int) {}
    /**
     * The default never reads recSize. An override receives the caller's array, not a copy, so
     * writes to it are visible to the caller. The trailing comma after deleteTime is legal Kotlin.
     */
    fun t007_003_01_018(
        fileExtensionNames: String,
        accountId: Int,
        inlineSize: Long,
        recSize: IntArray,
        inlineCount: Int,
        attachCount: Int,
        cachedCount: Int,
        cancelCount: Int,
        uuid: String,
        limit: Int,
        deleteTime: Int,
    ) {}

    fun t007_004_01_018(index: Int) {}

    fun t009_000_00_018() {}
    fun t010_001_02_018(eventCode: Int, eventName: Int) {}
    /**
     * code may be null while domain may not, so an override must handle a missing code but can
     * rely on a domain value.
     */
    fun t011_000_58_018(domain: String, message: Int, code: String?) {}
    fun t012_001_02_018(domain: String) {}
    fun t013_001_01_018() {}

    fun t014_002_01_018() {}
    fun t015_002_01_018(activityId: Int) {}
    fun t015_005_02_018(continueCount: Int, matchCount: Int, total: Int) {}
    fun t015_006_01_018(pos: Int, duration: Long) {}
    fun t015_008_01_018(fetchContent: Int) {}
    fun t015_009_02_018(fetchDir: Int) {}
    fun t016_001_01_018() {}
    fun t018_001_02_018(domain: String) {}

    /**
     * The multi-line braces here and below are still empty default bodies, the same as the
     * one-line {} forms above.
     */
    fun t018_10015(
        mail_suffix: String,
        mail_protocol: String,
        useTime: Int
    ) {
    }

    fun t018_10016(mail_suffix: String,
                   mail_protocol: String) {
    }

    /**
     * messageCount is a nullable String while useTime is an Int, so counts arrive in different
     * types across related members.
     */
    fun t018_10017(mail_suffix: String,
                   mail_protocol: String,
                   useTime: Int,
                   messageCount: String?) {
    }

    fun t018_15_10_10(attachmentTotal: Int) {
    }

    fun t018_15_11_10() {
    }

    fun t018_15_11_7() {
    }

    fun t018_15_12_10() {
    }

    fun t018_15_12_7() {
    }

    fun t018_15_13_7() {
    }

    fun t018_15_14_10(cfId: String) {
    }

    fun t018_15_7_7() {
    }

    fun t018_16_2_7(uid: Int) {
    }

    fun t018_26_3_10(size: Int, retryCount: Int, timeout: Int) {
    }

    fun t018_26_4_10(continueCount: Int, matchCount: Int, total: Int) {
    }

    fun t018_26_4_7(inputState: Int) {
    }

    /**
     * filter_selected is a String, but sdkName and sdkStartApp are Ints. The default interprets
     * none of them.
     */
    fun t018_26_5_7(
        filter_selected: String,
        sdkName: Int,
        sdkStartApp: Int
    ) {
    }

    fun t018_26_6_13() {
    }

    fun t018_31_1_12(inputState: Int) {
    }

    fun t018_32_1_12() {
    }

    fun t018_33_1_10(inputState: Int) {
    }

    fun t018_34_10_10(attachmentTotal: Int) {
    }

    fun t018_34_2_10(
        domain: String,
        folderName: String,
        addNum: Int
    ) {
    }

    fun t018_34_3_7(domain: String) {
    }

    fun t018_34_8_10(inputState: Int) {
    }

    fun t018_34_9_10(domain: String) {
    }

    fun t018_35_1_7(totalContacts: Int, emptyContacts: Int, surrogateContacts: Int) {
    }

    fun t018_35_2_10(
        type: Int,
        email_dn: String,
        fname: String,
        count: Int
    ) {
    }

    fun t018_36_1_10(state: Int) {
    }

    fun t018_36_2_10() {
    }

    fun t018_36_3_7(uid: Int) {
    }

    fun t018_36_4_10(state: Int) {
    }

    fun t018_36_5_10(
        bgCount: Int,
        timingCount: Int
    ) {
    }

    fun t018_36_5_7(uid: Int) {
    }

    /**
     * All three parameters are non-null, so callers must always supply error_msg.
     */
    fun t018_36_6_3326(uid: Int,
                       code: Int,
                       error_msg: String
    ) {
    }


    fun t018_37_1_10() {
    }

    fun t018_38_1_10(inputState: Int) {
    }

    fun t018_39_1_10() {
    }

    fun t018_40_1_7(attachmentTotal: Int) {
    }

    fun t018_41_1_7() {
    }

    fun t018_42_1_10(cfId: String, account: Int) {
    }

    fun t018_42_1_7(cfId: String) {
    }

    fun t018_42_2_7(cfId: String, content: Int, processed: Int) {
    }

    fun t018_42_3_7(failReason: String) {
    }

    /**
     * Four of the five parameters are consecutive Ints, so the compiler cannot catch them being
     * given in the wrong order.
     */
    fun t018_42_4_10(
        cfId: String,
        length: Int,
        isCidPbQueryTag: Int,
        hasATContent: Int,
        hasATField: Int
    ) {
    }

    fun t018_43_1_10(
        cfId: String,
        btnName: String
    ) {
    }

    fun t018_43_1_7(
        cfId: String,
        clickInbox: Int
    ) {
    }

    fun t018_43_2_7(inputState: Int) {
    }

    fun t018_43_3_10(
        cfId: String,
        swipe_view: Int,
        isCidPbQueryTag: Int,
        selectedText: Int
    ) {
    }

    fun t018_43_4_10(inputState: Int) {
    }

    fun t018_5_3_7() {
    }

    fun t018_5_4_10() {
    }

    fun t018_5_5_10(rule_count: Int, content: Int) {
    }

    fun t018_5_5_7(rule_count: Int) {
    }

    fun t018_5_6_10(composerType: Int, mode: Int) {
    }

    fun t018_7_10_10(attachmentTotal: Int) {
    }

    fun t018_7_11_10() {
    }

    fun t018_7_13_10(
        inputState: Int
    ) {
    }

    fun t018_7_14_10(inputState: Int) {
    }

    fun t018_7_15_10(inputState: Int) {
    }

    fun t018_7_16_10(attachment_action: Int) {
    }

    fun t018_7_17_10(from: Int) {
    }

    fun t018_7_18_10(inputState: Int) {
    }

    fun t018_7_19_10(inputState: Int) {
    }

    fun t018_7_20_10() {
    }

    fun t018_7_21_10(attachmentTotal: Int) {
    }

    fun t018_7_21_7() {
    }

    fun t018_7_22_10(inputState: Int) {
    }

    fun t018_7_22_7() {
    }

    fun t018_7_23_7(
        mailSuffix: String,
        emailNum: Int
    ) {
    }

    fun t018_7_24_10(inputState: Int) {
    }

    /**
     * sourceLanguage, type, mode and state are all Ints, and uuid sits between them. The positions
     * must be kept exactly as declared.
     */
    fun t018_7_25_12(
        sourceLanguage: Int,
        type: Int,
        uuid: String,
        mode: Int,
        state: Int
    ) {
    }

    fun t018_7_26_10(total: Int) {
    }

    fun t018_7_27_10(attachmentTotal: Int) {
    }

    fun t018_7_28_10(cfId: String) {
    }

    fun t018_7_5_7(
        mailSuffix: String,
        total: Int
    ) {
    }

    fun t018_7_6_7(
        mode: Int,
        errorMsg: String
    ) {
    }

    fun t018_7_7_10(total: Int) {
    }

    fun t018_7_8_10() {
    }

    fun t018_7_8_7() {
    }

    fun t018_7_9_10(total: Int) {
    }

    fun t019_004_02_018(domain: String) {
    }

    /**
     * message is nullable and code is not. An override must accept a null message.
     */
    fun t022_001_02_018(code: Int, message: String?) {
    }

    fun t022_002_01_018(code: Int) {
    }

    fun t024_001_01_018(code: Int) {
    }

    fun t025_001_01_018(code: Int) {
    }

    fun t026_002_01_018(type: Int, count: Int) {
    }

    fun t027_002_01_018() {
    }

    fun t027_003_01_018(code: Int) {
    }

    fun t028_000_02_018(domain: String) {
    }

    fun t028_001_02_018() {
    }

    fun t028_002_02_018(domain: String) {
    }

    fun t028_003_01_018(domain: String, count: Int) {
    }

    fun t029_001_01_018() {
    }

    /**
     * These share a prefix with t029_001_01_018 but are separate members. Overriding one does not
     * cover the others.
     */
    fun t029_001_02_018() {
    }

    fun t029_002_01_018(code: Int) {
    }

    /**
     * This is not declared as a fun interface, so a Kotlin lambda cannot be converted to it.
     * Callers create one with an object expression.
     */
    interface RequestCall<R> {
        /**
         * The operator modifier lets a holder call an instance directly as call() instead of
         * call.invoke().
         */
        operator fun invoke(): R
    }

    // No-op implementation; it never switches itself on.
    companion object Empty : ICommonRequest {
        /**
         * This starts false, and only setOpen writes it.
         */
        private var enabled = false

        /**
         * The open argument is not read, so any sequence of setOpen calls leaves enabled at false.
         */
        override fun setOpen(open: Boolean) {
            enabled = false
        }

    }
}
