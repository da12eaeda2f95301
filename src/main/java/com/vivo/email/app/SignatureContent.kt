/*
 * Supplies the signature text. Operator-customized devices get an operator hint, and all others
 * get the localized default signature, with the brand word swapped on alternate-brand devices.
 * Both results are cached in memory. It also stores a preference flag that records whether the
 * preset content is still in use.
 */
package com.vivo.email.app

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources
import com.vivo.email.R
import com.vivo.email.util.OsProperties
import java.util.Locale

object SignatureContent {
    /**
     * This is set from the first context passed to getPreferences and reused on every later call.
     */
    private lateinit var preferences: SharedPreferences

    /**
     * 已缓存的运营商定制属性值
     */
    private var cachedCustomizeProperty: String? = ""

    private var cachedCustomizeHint: String = ""

    private var cachedLocaleLang: String = ""
    /**
     * 获取运营商定制提示语内容
     */
    private fun getCustomizeHint(resources: Resources): String? {
        val property = OsProperties.getSystemStringOrDefault("ro.product.customize.comercial")

        // The system property is read on every call, and the cached hint is reused only while that
        // property stays the same.
        if (cachedCustomizeProperty == property && cachedCustomizeHint.isNotBlank()) {
            return cachedCustomizeHint
        }

        if (OsProperties.isOperatorCustomized()) {
            val hint = resources.getString(R.string.home_account_sign_customize_hint_vodacom)
            cachedCustomizeProperty = property
            cachedCustomizeHint = hint
            return hint
        }

        // Null means nothing is cached, and getSignature then falls back to the default signature.
        return null
    }

    /**
     * 对外暴露的签名入口
     */
    @JvmStatic
    fun getSignature(res: Resources): String {
        return getCustomizeHint(res) ?: getDefaultSignature(res)
    }

    private fun getPreferences(context: Context): SharedPreferences {
        if (!SignatureContent::preferences.isInitialized) {
            preferences =
                context.getSharedPreferences("app.customized.signature.content", Context.MODE_PRIVATE)
        }

        return preferences
    }

    /**
     * 读写预设内容标志位。
     * @return set 返回传入的值；get 返回是否仍为预设内容
     */
    @JvmStatic
    @JvmOverloads
    fun accessPresetContentFlag(
        context: Context,
        method: String,
        usingPresetContent: Boolean = false
    ): Boolean {
        // A method string other than set or get changes nothing and returns false.
        return if (method == "set") {
            val state = if (usingPresetContent) 1 else 0
            getPreferences(context).edit().putInt("using_preset_content", state).apply()
            usingPresetContent
        } else if (method == "get") {
            // An unset flag reads as 1, so before any set the content counts as preset.
            getPreferences(context).getInt("using_preset_content", 1) > 0
        } else {
            false
        }
    }

    /**
     * 获取国际化默认签名，随系统语言变化
     * 特定品牌需将文本中的品牌名替换为产品品牌名
     */
    fun getDefaultSignature(res: Resources): String {
        val currentLang = Locale.getDefault().language
        // The cache key is only the language code, so switching between en-US and en-GB returns
        // the old text.
        if (cachedLocaleLang == currentLang && cachedDefaultSignature.isNotBlank()) {
            return cachedDefaultSignature
        }

        cachedLocaleLang = currentLang
        var signature = res.getString(R.string.default_signature)

        if (OsProperties.isAlternateBrand()) {
            // The replacement ignores case, so the brand word in any casing in the resource string
            // is replaced.
            signature = signature.replace("vivo", OsProperties.productBrand,ignoreCase = true)
        }

        cachedDefaultSignature = signature
        return signature
    }

    private var cachedDefaultSignature: String = ""
}
