/*
 * Wraps the app's HTTP calls to its backend web service and to two language endpoints (translation
 * and language detection), and returns parsed results, script text or fallback values. Endpoint
 * URLs come lazily from one base URL, chosen once per process from a system property override or
 * from the device's region and a test flag. Backend calls take a parameter map and add device and
 * app fields. SeckeySDKSecurity then turns it into a form body, or signs the URL for uploads; the
 * request is posted and the reply is decrypted before Gson or JSONObject parses it. Script and
 * config fetchers use one shared OkHttpClient with a one-hour max-age directive, and fall back to
 * a bundled asset or an empty value when the config URL is empty or the fetch fails. Methods
 * returning Publisher run their work through DataProxy.publishOnDefault; the others block the
 * calling thread.
 */
package com.vivo.email.dataProxy

import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.SystemProperties
import android.telephony.TelephonyManager
import android.text.TextUtils
import com.android.email.DebugUtils
import com.android.email.EmailApplication
import com.android.email.mail.config.JsUrlConfig
import com.android.email.mail.translate.data.WebFyDetectorRequest
import com.android.email.mail.translate.data.WebTranslateRequest
import com.android.email.mail.translate.data.WebTranslateTask
import com.android.emailcommon.provider.ExtralProvider
import com.android.mail.utils.EmailLog
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import com.vivo.email.data.ws.BusinessAddressInfoData
import com.vivo.email.data.ws.BusinessAddressInfoResponse
import com.vivo.email.data.ws.ProtocolConfigData
import com.vivo.email.data.ws.ProtocolConfigResponse
import com.vivo.email.data.ws.UserInfoData
import com.vivo.email.data.ws.UserInfoEditResponse
import com.vivo.email.data.ws.UserInfoResponse
import com.vivo.email.lang.joinToChars
import com.vivo.email.util.OsProperties
import com.vivo.email.util.SystemUtils
import com.vivo.emailservice.common.security.SeckeySDKSecurity
import com.vivo.library.coroutinex.Publisher
import com.vivo.network.okhttp3.CacheControl
import com.vivo.network.okhttp3.MediaType
import com.vivo.network.okhttp3.MultipartBody
import com.vivo.network.okhttp3.OkHttpClient
import com.vivo.network.okhttp3.Request
import com.vivo.network.okhttp3.RequestBody
import com.vivo.syncdomain.DomainHelper
import org.json.JSONObject
import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.net.SocketTimeoutException
import java.util.Locale
import java.util.NoSuchElementException
import java.util.concurrent.TimeUnit

class WebServiceAccess {
    companion object {
        private const val TAG = "WebServiceAccess"

        /** The setting that names the web service's base URL (tests point it at a loopback server). */
        const val SERVER_PROPERTY = "com.vivo.email.ws.server"

        /**
         * Read once, on first use. A non-empty SERVER_PROPERTY value wins, with any trailing
         * slashes removed so the paths below append cleanly; otherwise getBaseUrl decides.
         * Changing the property later in the same process has no effect.
         */
        private val wsBaseUrl: String by lazy {
            System.getProperty(SERVER_PROPERTY)?.takeIf { it.isNotEmpty() }?.trimEnd('/') ?: getBaseUrl()
        }

        /**
         * Every endpoint below is derived from wsBaseUrl, so touching any of them fixes the base
         * URL for the rest of the process.
         */
        private val wsApiProtocolConfig: String by lazy { "$wsBaseUrl/server/protocol/check_for_product_new" }

        private val wsApiFeedbackConfig: String by lazy { "$wsBaseUrl/server/puller/feedback" }

        private val wsApiUserInfo: String by lazy { "$wsBaseUrl/server/user/info" }

        private val wsApiUserInfoEdit: String by lazy { "$wsBaseUrl/server/user/edit_info" }

        private val wsApiUserInfoAvatarEdit: String by lazy { "$wsBaseUrl/server/user/avatar" }

        private val wsApiBusinessAddressIdentify: String by lazy { "$wsBaseUrl/server/puller/identify_business_address_by_country" }

        private val wsApiMarkAsAd: String by lazy { "$wsBaseUrl/server/triple/mark_as_ad" }

        private val wsApiQqAuthCodeConfig: String by lazy { "$wsBaseUrl/server/puller/email_auth_code_config" }

        private val wsApiJsConfig: String by lazy { "$wsBaseUrl/server/puller/email_js_config" }

        /**
         * The translation and language-detection endpoints do not use wsBaseUrl, so
         * SERVER_PROPERTY does not redirect them.
         */
        private val vivoApiWebTranslation: String by lazy {
            "https://ai.example/api/translate/web"
        }

        private val vivoApiWebFyDetector: String by lazy {
            "https://ai.example/match/web"
        }

        private val configFilesDir: File = File(EmailApplication.getAppContext().cacheDir, "config_files")

        /**
         * One client shared by every request, built with default builder settings, so connection
         * pools and threads are reused across calls.
         */
        private val client: OkHttpClient by lazy {
            OkHttpClient.Builder().build()
        }

        /**
         * Request-side directive that accepts a cached response up to one hour old. Only the
         * script and config GETs and doPostWithCacheControl attach it.
         */
        private val cacheControl: CacheControl by lazy {
            CacheControl.Builder()
                    .maxAge(1, TimeUnit.HOURS)
                    .build()
        }

        /**
         * MediaType.parse returns null for a string it cannot parse, hence the nullable types.
         */
        private val mediaStream: MediaType? by lazy {
            MediaType.parse("application/octet-stream")
        }

        private val mediaUrlEncoded: MediaType? by lazy {
            MediaType.parse("application/x-www-form-urlencoded")
        }

        // Adds the common device and app parameters; the caller's entries win on conflicts
        private fun withCommonParams(params: Map<String, String>): Map<String, String> {
            val commonParams = hashMapOf(
                    "productName" to OsProperties.productInternalName,
                    "sysver" to OsProperties.systemVersionName,
                    "model" to Build.MODEL,
                    "romver" to "rom_" + OsProperties.romValue,
                    "appver" to "5.4.3.2")
            commonParams.putAll(params)
            return commonParams
        }

        private fun getBaseUrl(): String {
            val simCountry: String

            return if (SystemProperties.getBoolean("com.vivo.email.web_test", false))
                "https://mailcli-test.example"
            else {
                if (!OsProperties.isOverseaEnabled()) {
                    "mailcli.example"
                } else {
                    // Uppercased because simCountryIso is commonly lowercase and the when matching
                    // is case-sensitive.
                    simCountry = getSimCountry().uppercase()
                    when (simCountry) {
                        "IN" /** 印度 */ -> "in-mailcli.global.example"
                        "RU" /** 俄罗斯 */ -> "ru-mailcli.global.example"
                        else -> "asia-mailcli.global.example"
                    }
                }.let {
                    "https://${DomainHelper.getInstance().getDomain("email_server_key", it)}"
                }
            }
        }

        /**
         * Order of sources: customizedCountryCode, when isAnyOverseaCode("N", "") is false and
         * that code is non-null. Next, the telephony SIM country if non-blank. Last, the default
         * locale's country. Any exception in the telephony lookup yields an empty string, which
         * getBaseUrl maps to the asia host.
         */
        private fun getSimCountry(): String {
            val override = OsProperties.customizedCountryCode
            val shouldIgnoreSimInfo: Boolean = OsProperties.isAnyOverseaCode("N", "")
            val fromSimCard = if (!shouldIgnoreSimInfo) override else null

            if (fromSimCard != null) return fromSimCard

            return runCatching {
                (EmailApplication.getAppContext().getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)
                        ?.simCountryIso?.takeUnless { it.isBlank() } ?: Locale.getDefault().country
            }.getOrElse {
                ""
            }
        }
    }

    /**
     * Loads JsUrlConfig when it is not yet enabled, then fetches the script from the configured
     * URL or a built-in default URL. Unlike the other fetchers there is no asset fallback: any
     * failure, including a missing body, returns an empty string.
     */
    fun getEmailTranslateJs(): String {
        if (!JsUrlConfig.isJsUrlEnabled()) {
            JsUrlConfig.loadConfig()
        }

        var onLinePath: String? = JsUrlConfig.getConfigValue("EMAIL_TRANSLATE_AND_AI_JS_URL")

        if (onLinePath == null || onLinePath.isEmpty()) {
            EmailLog.e(TAG, "getEmailTranslateJs onLinePath is null set def")
            onLinePath = "https://h5.example/rom/email-static/translate_web_and_ai_summary.js"
        }

        return try {
            val request = Request.Builder()
                    .cacheControl(cacheControl)
                    .url(onLinePath)
                    .build()

            val response = client.newCall(request).execute()

            // A null body is turned into an exception so it takes the same catch path as network
            // errors.
            val returnStr = response.body()?.string()
                    ?: throw RuntimeException("getEmailTranslateJs error.")

            EmailLog.e(TAG, "getEmailTranslateJs success. response from " + if (response.cacheResponse() == null) "network" else "cache")
            returnStr
        } catch (e: Throwable) {
            EmailLog.i(TAG, "getEmailTranslateJs request webservice error ," + e.message)
            ""
        }
    }

    /**
     * Delegates to getOnLineConfigContent; the asset email_dark.js is returned when the key is
     * empty or the fetch fails.
     */
    fun getDarkModeJs(): String {
        EmailLog.e(TAG, "doPost:getDarkModeJS")
        val darkModeOnLinePath = JsUrlConfig.getConfigValue("EMAIL_DARK_MODE_JS_URL")
        return getOnLineConfigContent(darkModeOnLinePath, "email_dark.js")
    }

    fun getQQAuthCodeGetJs(): String {
        val onLinePath = JsUrlConfig.getConfigValue("QQ_AUTH_CODE_GET_JS_URL")
        return getOnLineConfigContent(onLinePath, "qq_auth_code_get.js")
    }

    /**
     * Same fetch-or-asset shape as getOnLineConfigContent, written out with its own log text; both
     * the empty-URL path and the failure path read new_guide_qq_get_code.js.
     */
    fun getQQAuthCodeJs(): String {
        val onLinePath = JsUrlConfig.getConfigValue("QQ_AUTH_CODE_JS_URL")

        if (onLinePath == null || onLinePath.isEmpty()) {
            EmailLog.i(TAG, "getQQAuthCodeJS onLinePath is null")
            // assets.open runs before readStreamAsString's runCatching, so a missing asset throws
            // from here to the caller.
            return readStreamAsString(EmailApplication.getAppContext().assets.open("new_guide_qq_get_code.js"))
        }

        return try {
            val request = Request.Builder().cacheControl(cacheControl).url(onLinePath).build()

            val response = client.newCall(request).execute()

            val returnStr = response.body()?.string()
                ?: throw RuntimeException("request service new_guide_qq_get_code error.")

            EmailLog.e(TAG, "request new_guide_qq_get_code js success. response from "
                + if (response.cacheResponse() == null) "network" else "cache")

            returnStr
        } catch (e: Throwable) {
            EmailLog.i(TAG, "getQQAuthCodeJS request webservice error ," + e.message)
            readStreamAsString(EmailApplication.getAppContext().assets.open("new_guide_qq_get_code.js"))
        }
    }

    /**
     * Passes an empty asset path, so an empty key or a failed fetch returns an empty string rather
     * than a bundled script.
     */
    fun getQQBackupJs():String{
        EmailLog.e(TAG, "doPost:getQQBackupJS")
        val darkModeOnLinePath = JsUrlConfig.getConfigValue("QQ_BACKUP_JS_URL")
        return getOnLineConfigContent(darkModeOnLinePath, "")
    }

    fun getQQSmsConfigJs(): String {
        val qqSMSConfigJSOnLinePath = JsUrlConfig.getConfigValue("QQ_SMS_CONFIG_JS_URL")
        return getOnLineConfigContent(qqSMSConfigJSOnLinePath, "qq_sms_config.js")
    }

    fun getQQSmsVerifyJs(): String {
        val qqSMSVerifyJSOnLinePath = JsUrlConfig.getConfigValue("QQ_SMS_VERIFY_JS_URL")
        return getOnLineConfigContent(qqSMSVerifyJSOnLinePath, "qq_sms_verify.js")
    }

    /**
     * Same shape as getQQAuthCodeJs, with new_guide_qq_page_check.js as the fallback in both
     * paths.
     */
    fun getQQLoginPageJs(): String {
        val onLinePath = JsUrlConfig.getConfigValue("QQ_LOGING_JS_URL")

        if (onLinePath == null || onLinePath.isEmpty()) {
            EmailLog.i(TAG, "getQQLoginPageJS onLinePath is null")
            return readStreamAsString(EmailApplication.getAppContext().assets.open("new_guide_qq_page_check.js"))
        }

        return try {
            val request = Request.Builder().cacheControl(cacheControl).url(onLinePath).build()

            val response = client.newCall(request).execute()

            val returnStr = response.body()?.string()
                ?: throw RuntimeException("request service new_guide_qq_page_check error.")

            EmailLog.e(TAG, "request new_guide_qq_page_check js success. response from "
                + if (response.cacheResponse() == null) "network" else "cache")

            returnStr
        } catch (e: Throwable) {
            EmailLog.i(TAG, "getQQLoginPageJS request webservice error ," + e.message)
            readStreamAsString(EmailApplication.getAppContext().assets.open("new_guide_qq_page_check.js"))
        }
    }

    /**
     * The content is returned as unparsed text, from the network or from the bundled json asset.
     */
    fun getComposeEmailAttachmentMaxSize(): String {
        EmailLog.e(TAG, "doPost:getComposeEmailAttachmentMaxSize")
        val composeAttachmentSizeOnLinePath = JsUrlConfig.getConfigValue("ATTACHMENT_MAX_SIZE_URL_NEW")
        return getOnLineConfigContent(composeAttachmentSizeOnLinePath, "email_compose_attachment_maxsize_config_new.json")
    }

    /**
     * Returns the body of a GET to onLinePath. When onLinePath is empty or the request fails for
     * any reason, it returns the named asset's text instead; with an empty assetPath both
     * fallbacks give an empty string. Asset open failures are not caught, because the stream is
     * opened before readStreamAsString runs, and that includes the call inside the catch block.
     */
    fun getOnLineConfigContent(onLinePath: String, assetPath: String): String {
        if (onLinePath.isEmpty()) {
            EmailLog.i(TAG, "onLinePath is null")
            return if (assetPath.isNotEmpty()) {
                readStreamAsString(EmailApplication.getAppContext().assets.open(assetPath))
            } else {
                ""
            }
        }

        return try {
            val request = Request.Builder()
                    .cacheControl(cacheControl)
                    .url(onLinePath)
                    .build()

            val response = client.newCall(request).execute()

            val returnStr = response.body()?.string()
                    ?: throw RuntimeException("request service path:${onLinePath} error.")

            EmailLog.e(TAG, "request OnLineConfig js success. response from " + if (response.cacheResponse() == null) "network" else "cache")
            returnStr
        } catch (e: Throwable) {
            EmailLog.i(TAG, "getOnLineConfigContent request webservice error ," + e.message)
            if (assetPath.isNotEmpty()) {
                readStreamAsString(EmailApplication.getAppContext().assets.open(assetPath))
            } else {
                ""
            }
        }

    }

    /**
     * Posted with cache control to the auth-code config endpoint; qq_auth_code_config.json is
     * parsed whenever the call fails.
     */
    fun getQQConfigJson(): JSONObject? {
        EmailLog.e(TAG, "doPost:getQQConfigJson")
        return getConfigJson(wsApiQqAuthCodeConfig, "qq_auth_code_config.json")
    }

    /**
     * No asset fallback, so any failure returns null.
     */
    fun getJsConfigJson(): JSONObject? {
        EmailLog.e(TAG, "doPost:getJsConfigJson")
        return getConfigJson(wsApiJsConfig, "")
    }

    /**
     * Posts only the common params plus vaid and expects an envelope whose retcode is 0. It
     * returns the "data" string parsed as its own JSON object. A missing response, a non-zero or
     * absent retcode (read as -1) and malformed data all land in the catch, which parses the asset
     * or returns null. A malformed asset throws out of the catch.
     */
    fun getConfigJson(url: String, assetPath: String): JSONObject? {
        return try {
            val requestUrl = Uri.parse(url).toString()
            val responseContent =
                    doPostWithCacheControl(
                            requestUrl,
                            withCommonParams(hashMapOf("vaid" to SystemUtils.getVaid(EmailApplication.getAppContext())))
                    )
                            ?: throw JsonParseException("invalid response")

            val jsonObject = JSONObject(responseContent)
            val retCode = jsonObject.optInt("retcode", -1)
            if (retCode != 0) {
                EmailLog.e(TAG, "getConfigJson, retCode = $retCode")
                throw JsonParseException("response error#$retCode")
            }
            EmailLog.e(TAG, "getConfigJson success")
            // optString gives "" when data is absent, and JSONObject("") throws, which also routes
            // to the fallback.
            val dataContent = jsonObject.optString("data")
            JSONObject(dataContent)
        } catch (e: Throwable) {
            EmailLog.i(TAG, "getConfigJson error: ${e.message}")
            if (assetPath.isNotEmpty()) {
                JSONObject(readStreamAsString(EmailApplication.getAppContext().assets.open(assetPath)))
            } else {
                null
            }
        }
    }

    /**
     * A null response yields null, but a Gson parse error is not caught inside this block.
     */
    fun requestUserInfo(email: String): Publisher<UserInfoData?> {
        EmailLog.e(TAG, "doPost: requestUserInfo")
        return DataProxy.publishOnDefault {
            val wsApiUrl: String = Uri.parse(wsApiUserInfo).toString()

            // vaid is added here; requestEditUserInfo sends only email, nickname and signature
            // besides the common params.
            val params = withCommonParams(hashMapOf("email" to email,
                    "vaid" to SystemUtils.getVaid(EmailApplication.getAppContext())))
            val responseContent = doPost(wsApiUrl, params)
            if (responseContent != null) {
                EmailLog.debug(TAG, "requestUserInfo response $responseContent")
                val infoResponse = Gson().fromJson<UserInfoResponse>(responseContent, UserInfoResponse::class.java)
                infoResponse.data
            } else {
                null
            }
        }
    }

    fun requestEditUserInfo(email: String, nickname: String?, signature: String?): Publisher<UserInfoData?> {
        EmailLog.e(TAG, "doPost: requestEditUserInfo")
        return DataProxy.publishOnDefault {
            val wsApiUrl = Uri.parse(wsApiUserInfoEdit).toString()

            // A null nickname or signature is sent as an empty string, not left out.
            val params = withCommonParams(hashMapOf(
                    "email" to email,
                    "nickname" to nickname.orEmpty(),
                    "signature" to signature.orEmpty()))
            val responseContent = doPost(wsApiUrl, params)
            if (responseContent != null) {
                EmailLog.debug(TAG, "requestUserInfo response $responseContent")
                val infoResponse = Gson().fromJson<UserInfoEditResponse>(responseContent, UserInfoEditResponse::class.java)
                infoResponse?.data
            } else {
                null
            }
        }
    }

    /**
     * Unlike the form posts, the common params travel in the query string via buildUri, and
     * doPostFile signs that whole URL. The file is sent as the multipart part named "head".
     */
    fun requestEditUserAvatar(email: String, filePath: String): Publisher<UserInfoData?> {
        EmailLog.e(TAG, "doPost: editUserAvatar")
        return DataProxy.publishOnDefault {
            val wsApiUrl = buildUri(Uri.parse(wsApiUserInfoAvatarEdit), email).toString()

            // The path is not checked here. A missing file surfaces when the body is written
            // during execute, inside doPostFile's try, and gives null.
            val file = File(filePath)

            val responseContent = doPostFile(wsApiUrl, file)
            if (responseContent != null) {
                EmailLog.debug(TAG, "requestEditAvatar response $responseContent")
                val infoResponse = Gson().fromJson<UserInfoEditResponse>(responseContent, UserInfoEditResponse::class.java)
                infoResponse?.data
            } else {
                null
            }
        }
    }

    /**
     * Blocks the calling thread. Any failure, a null response or a null data field yields an empty
     * list, so callers never receive null or an exception.
     */
    fun blockingIdentifyBusinessAddress(emails: List<String>): List<BusinessAddressInfoData> {
        EmailLog.e(TAG, "doPost: blockingIdentifyBusinessAddress")
        return (try {
            val url: String = Uri.parse(wsApiBusinessAddressIdentify).toString()
            val params = withCommonParams(hashMapOf(
                    "list" to emails.joinToChars(','),
                    "vaid" to SystemUtils.getVaid(EmailApplication.getAppContext())))
            val responseContent = doPost(url, params)
            if (responseContent != null) {
                Gson().fromJson<BusinessAddressInfoResponse>(responseContent,
                        BusinessAddressInfoResponse::class.java).data
            } else {
                null
            }
        } catch (e: Throwable) {
            null
        }) ?: emptyList()
    }

    /**
     * The result is ignored. doPost already maps network and decrypt failures to null, and this
     * catch covers parameter building, so failures are only logged.
     */
    fun uploadFeedbackStatus(feedbackStatusParamList: String) {
        EmailLog.e(TAG, "doPost: uploadFeedbackStatus")
        try {
            val wsApiUrl: String = Uri.parse(wsApiFeedbackConfig).toString()
            val params = withCommonParams(hashMapOf("feedbackStatusParamList" to feedbackStatusParamList))
            doPost(wsApiUrl, params)
        } catch (e: Throwable) {
            EmailLog.e(TAG, "FeedbackStatus fail: "+e.message)
        }
    }

    /**
     * account travels as the em query parameter along with the common params; the body carries
     * only the comma-joined list. Success means doPost returned any non-null decrypted body,
     * whatever its content.
     */
    fun requestMarkAd(account: String, emails: Array<String>): Publisher<Boolean> {
        EmailLog.e(TAG, "doPost: requestMarkAd")
        return DataProxy.publishOnDefault {
            val wsApiUrl = buildUri(Uri.parse(wsApiMarkAsAd), account).toString()
            val params = hashMapOf("list" to emails.joinToString(","))
            doPost(wsApiUrl, params) != null
        }
    }

    /**
     * Fetches protocol settings for a domain and maps them to ExtralProvider entries. With
     * isPriority, entries sort by where their receiveProtocol appears in the first entry's
     * normalized protocolSort, then by name; without it, only by receiveProtocol. Null data, an
     * empty list or any exception gives an empty list.
     */
    fun requestConnectProviders(domain: String, protocol: String?, isPriority: Boolean): Publisher<List<ExtralProvider?>> {
        EmailLog.e(TAG, "doPost: requestConnectProviders")
        return DataProxy.publishOnDefault {
            try {
                val wsApiUrl = Uri.parse(wsApiProtocolConfig).toString()

                // filterNot drops blank values, so a null or empty protocol is left out of the
                // request rather than sent empty; blank common values are dropped too.
                val params = withCommonParams(hashMapOf(
                        "domain" to domain,
                        "protocol" to (protocol ?: "")
                )).filterNot { it.value.isBlank() }

                val responseContent = doPost(wsApiUrl, params)
                val data = responseContent?.let { content ->
                    Gson().fromJson(content, ProtocolConfigResponse::class.java)?.data
                }

                // Only the first entry's protocolSort is used, and an empty list throws here and
                // is caught. indexOf searches the string, not a list: for "pop3,imap,eas", pop3
                // ranks 0, imap 5 and eas 10. An unlisted protocol gets -1 and sorts first; an
                // empty one gets 0 and ties with the first listed.
                val protocolSort = normalizeProtocolSort(data?.get(0)?.protocolSort)

                (data ?: throw NoSuchElementException())
                        .sortedWith(compareBy<ProtocolConfigData>(
                                { if (isPriority) protocolSort.indexOf(it.receiveProtocol.orEmpty()) else 0 },
                                { it.receiveProtocol }))
                        .map { it.toExtralProvider() }
            } catch (e: Throwable) {
                // The NoSuchElementException raised for null data also ends here.
                emptyList()
            }
        }
    }

    /**
     * Fills a WebTranslateRequest from the task, posts its string form without SeckeySDKSecurity,
     * and writes results back into the same task, which is always returned. resultCode becomes -4
     * for empty request text, the reply's code (-1 if absent) once the reply parses, or -3 on an
     * IOException. Other failures leave resultCode as it was.
     */
    fun requestVivoTranslate(translateTask: WebTranslateTask): WebTranslateTask {
        try {
            val request = WebTranslateRequest().apply {
                setTo(translateTask.to)
                setFrom(translateTask.from)
                setWebQueryList(translateTask.webQueryList)
                setSubject(translateTask.subject)
            }

            val encodedParams = request.toString()
            if (TextUtils.isEmpty(encodedParams)) {
                EmailLog.i(TAG, "requestVivoTranslate encodedParams empty")
                translateTask.resultCode = -4
                return translateTask
            }
            EmailLog.e(TAG, "requestVivoTranslate doPostWithEncodedUrl requestId:" + request.requestId)

            val url = Uri.parse(vivoApiWebTranslation).toString()

            // A null body becomes a JsonParseException, which the catch does not map to -3.
            val responseContent = postEncodedUrl(url, encodedParams)
                    ?: throw JsonParseException("invalid response")

            JSONObject(responseContent).also {
                val retCode = it.optInt("code", -1)
                translateTask.resultCode = retCode
                if (retCode != 0) {
                    EmailLog.e(TAG, "requestVivoTranslate, retCode = $retCode")
                    throw JsonParseException("response error#$retCode")
                }
            }.optString("data").also {
                // data is a JSON string holding an object with a translateResults array; each
                // element is read through its translation field.
                val array = JsonParser.parseString(it).asJsonObject.getAsJsonArray("translateResults")
                //如果请求主题为true，则从返回结果里提取主题翻译的结果
                if (!TextUtils.isEmpty(translateTask.subject)) {
                    //只取最后一条作为主题的翻译结果
                    val subjectIndex = array.size() - 1
                    // Example: three queries in webQueryList plus a subject give four results.
                    // Index 3 becomes the subject and the remaining three form the response. An
                    // empty array gives index -1, which throws and is caught.
                    val subjectResult = array.get(subjectIndex).asJsonObject.get("translation").asJsonPrimitive.asString
                    translateTask.subject = subjectResult
                    //剥离主题翻译结果，原请求只多一条主题
                    array.remove(subjectIndex)
                }
                // response holds the remaining array serialized as JSON text.
                translateTask.response = array.toString()
            }
        } catch (e: Throwable) {
            EmailLog.i(TAG, "requestVivoTranslate error: ${e.message}")
            if (e is SocketTimeoutException || e is IOException) translateTask.resultCode = -3
        }
        return translateTask
    }

    /**
     * Returns the detected language, an empty string when the reply lacks data.language, or
     * "API_ERROR" on any failure, so callers must check for that value.
     */
    fun requestFyDetector(text: String): String {
        return try {
            val request = WebFyDetectorRequest().apply {
                // Removes line feeds, zero-width non-joiners, no-break spaces, soft hyphens and
                // runs of ten hyphens, then keeps at most 1000 characters. For example, 1500
                // characters left after stripping are sent as the first 1000.
                var newText = text.replace("\n", "").replace("\u200c", "").replace("\u00A0", "").replace("\u00AD", "").replace("----------", "")
                if (newText.length > 1000) {
                    newText = newText.substring(0, 1000)
                }
                setText(newText)
            }

            val url = Uri.parse(vivoApiWebFyDetector).toString()

            val encodedParams = request.toString()

            val responseContent = postEncodedUrl(url, encodedParams)
                    ?: throw JsonParseException("invalid response")

            JSONObject(responseContent).also {
                val retCode = it.optInt("code", -1)
                if (retCode != 0) {
                    EmailLog.e(TAG, "requsetFyDetector, retCode = $retCode")
                    throw JsonParseException("response error#$retCode")
                }
            }.optJSONObject("data")?.optString("language").orEmpty().also {
                EmailLog.e(TAG, "requsetFyDetector, language = $it")
            }
        } catch (e: Throwable) {
            EmailLog.i(TAG, "requsetFyDetector error: ${e.message}")
            "API_ERROR"
        }
    }

    /**
     * Posts an already encoded form string with no SeckeySDKSecurity step, so neither params nor
     * reply are encrypted or decrypted. Network errors propagate to the caller. use closes the
     * response after the body is read as UTF-8.
     */
    @Throws(IOException::class)
    private fun postEncodedUrl(url: String, encodedParams: String): String? {
        val requestBody = RequestBody.create(
                mediaUrlEncoded, encodedParams.toByteArray())

        val request = Request.Builder()
                .header("Connection", "Close")
                .url(url)
                .post(requestBody)
                .build()

        return client.newCall(request).execute().use {
            it.body()?.byteStream()?.readBytes()?.toString(Charsets.UTF_8)
        }
    }

    /**
     * Only exact matches of the six orderings of imap, pop3 and eas are accepted. Anything else,
     * such as different case, spaces or a missing protocol, falls back to "imap,pop3,eas".
     */
    private fun normalizeProtocolSort(protocolSort: String?): String {
        val protocolSortSet = setOf("imap,pop3,eas", "imap,eas,pop3", "pop3,imap,eas", "pop3,eas,imap", "eas,imap,pop3", "eas,pop3,imap")
        return if (protocolSort.isNullOrEmpty() || !protocolSortSet.contains(protocolSort)) {
            "imap,pop3,eas"
        } else {
            protocolSort
        }
    }

    /**
     * Same as doPost, except the request carries the one-hour cacheControl directive;
     * getConfigJson is its only caller.
     */
    private fun doPostWithCacheControl(wsApi: String, params: Map<String, String>): String? {
        if (DebugUtils.DEBUG) {
            EmailLog.debug(TAG, "doPostWithCacheControl: $wsApi << params:$params")
        }
        // toSecurityMap runs outside the try, so its exceptions reach the caller; every later
        // failure, decryption included, returns null.
        val encodedParams = SeckeySDKSecurity.getInstance(EmailApplication.getAppContext()).toSecurityMap(params)
        return try {
            val str = encodedParams.map { "${Uri.encode(it.key)}=${Uri.encode(it.value)}" }.joinToChars('&')
                    .toByteArray()

            val requestBody = RequestBody.create(
                    mediaUrlEncoded,
                    str)

            val request = Request.Builder().cacheControl(cacheControl)
                    .header("Connection", "Close")
                    .url(wsApi)
                    .post(requestBody)
                    .build()

            client.newCall(request).execute().use {
                it.body()?.byteStream()?.readBytes()?.toString(Charsets.UTF_8)
            }?.let {
                SeckeySDKSecurity.getInstance(EmailApplication.getAppContext()).decrypt(it)
            }
        } catch (e: Throwable) {
            EmailLog.debug(TAG, "doPost failure: " + e.message)
            null
        }
    }

    /**
     * Converts params with toSecurityMap, percent-encodes each key and value with Uri.encode, and
     * joins them as key=value pairs with '&' into a form body. The reply body is read fully as
     * UTF-8 and decrypted. A missing body gives null, as does any failure after the parameter
     * conversion.
     */
    private fun doPost(wsApi: String, params: Map<String, String>): String? {
        if (DebugUtils.DEBUG) {
            EmailLog.debug(TAG, "doPost: $wsApi << params:$params")
        }
        val encodedParams = SeckeySDKSecurity.getInstance(EmailApplication.getAppContext()).toSecurityMap(params)
        return try {
            val str = encodedParams.map {
                "${Uri.encode(it.key)}=${Uri.encode(it.value)}"
            }.joinToChars('&')
                    .toByteArray()

            val requestBody = RequestBody.create(
                    mediaUrlEncoded,
                    str)

            // The Connection: Close header asks for the connection to be closed after this
            // exchange instead of kept for reuse.
            val request = Request.Builder()
                .header("Connection", "Close")
                .url(wsApi)
                .post(requestBody)
                .build()

            client.newCall(request).execute().use {
                it.body()?.byteStream()?.readBytes()?.toString(Charsets.UTF_8)
            }?.let {
                SeckeySDKSecurity.getInstance(EmailApplication.getAppContext()).decrypt(it)
            }
        } catch (e: Throwable) {
            EmailLog.debug(TAG, "doPost failure: " + e.message)
            null
        }
    }

    /**
     * Signs the full URL, query included, with toSecurityUrl instead of encrypting a body, sends
     * the file as multipart and decrypts the reply. toSecurityUrl runs outside the try, so its
     * exceptions propagate.
     */
    private fun doPostFile(wsApi: String, file: File): String? {
        val signedUrl = SeckeySDKSecurity.getInstance(EmailApplication.getAppContext()).toSecurityUrl(wsApi)
        return try {
            val requestBody = MultipartBody.Builder()
                    .addFormDataPart("head", file.name, RequestBody.create(mediaStream, file))
                    .build()

            val request = Request.Builder()
                .url(signedUrl)
                .post(requestBody)
                .build()

            client.newCall(request).execute().use {
                it.body()?.byteStream()?.readBytes()?.toString(Charsets.UTF_8)
            }?.let {
                SeckeySDKSecurity.getInstance(EmailApplication.getAppContext()).decrypt(it)
            }
        } catch (e: Throwable) {
            EmailLog.debug(TAG, "doPost failure: " + e.message)
            null
        }
    }

    /**
     * Concatenates every line with no separator, so line breaks are not kept, and useLines closes
     * the stream. Any read failure yields an empty string.
     */
    private fun readStreamAsString(stream: InputStream): String = runCatching {
        BufferedReader(InputStreamReader(stream)).useLines { it.joinToString(separator = "") }.also {
            EmailLog.e(TAG, "read local assets file,size = ${it.length}")
        }
    }.getOrElse {
        ""
    }

    /**
     * Adds the same device and app fields as withCommonParams, plus em and vaid, as query
     * parameters. The avatar upload and mark-as-ad calls use it, since their bodies do not carry
     * those fields.
     */
    private fun buildUri(uri: Uri, em: String?): Uri {
        // productName、sysver、model、romver、appver、em、vaid
        return uri.buildUpon()
                .appendQueryParameter("productName", OsProperties.productInternalName)
                .appendQueryParameter("sysver", OsProperties.systemVersionName)
                .appendQueryParameter("model", Build.MODEL)
                .appendQueryParameter("romver", "rom_" + OsProperties.romValue)
                .appendQueryParameter("appver", "5.4.3.2")
                .appendQueryParameter("em", em)
                .appendQueryParameter("vaid", SystemUtils.getVaid(EmailApplication.getAppContext()))
                .build()
    }

}
