/*
 * Counts usable SIM slots, checks VoWifi availability, and formats phone-number text.
 * getActiveSimCount checks slots 0 and 1: in airplane mode it counts only slots with VoWifi
 * available, otherwise it also counts a slot when its radio is on or it has an active
 * subscription. isVoWifiAvailable resolves a subscription id for the slot and asks
 * invokeTelephonyApi. That method reaches a hidden telephony call via reflection, passing a tag
 * and key-value parameters, and returns the result map or null. The adapter and subscription
 * manager are built once, from the application context, when the object is first used.
 */
package com.vivo.email.utils

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.provider.Settings
import android.telephony.FtSubInfo
import android.telephony.FtTelephonyAdapter
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat
import com.android.email.EmailApplication
import com.android.mail.utils.EmailLog
import com.vivo.email.os.Android
import java.util.HashMap
import java.util.regex.Pattern
import kotlin.text.Regex

/**
 * 提供 SIM 方面的工具类。
 */
object SIMTelephonyUtil {

	private val ftTelephony =
			FtTelephonyAdapter.getFtTelephony(EmailApplication.application)

	private val subscriptionManager =
			SubscriptionManager.from(EmailApplication.application)

	/**
	 * 判断给定卡槽中的 SIM 卡是否可用 VoWifi 通话。
	 *
	 * @param slot 要检查的 SIM 卡所对应的卡槽。
	 * @return 如果该 SIM 卡可用 VoWifi 通话，则返回 true；否则，返回 false。
	 */
	private fun isVoWifiAvailable(slot: Int): Boolean {
		if (!ftTelephony.isSimInserted(slot)) {
			return false   // SIM 卡未插入
		}

		val subId = if (Android.hasSubscriptionIdsApi) {
			// Takes the first id for the slot, or -1 when the call returns null.
			subscriptionManager.getSubscriptionIds(slot)?.get(0) ?: -1
		} else {
			ftTelephony.getSubIdBySlot(slot)
		}

		val insertParams = hashMapOf<String, Any>("subId" to subId)
		val result = invokeTelephonyApi(
				"API_TAG_isVoWifiCallingAvailableForSubscriber",
				insertParams)

		// A null result map or a missing "isAvaillable" key ends in false.
		return result?.let { paramValues ->
			paramValues["isAvaillable"]?.let { returnValue ->
				try {
					// A non-Boolean value throws here; strings then count as true only for "true"
					// in any case, numbers for any nonzero value, and other types fall through to
					// false.
					return returnValue as Boolean
				} catch (e: ClassCastException) {
					if (returnValue is CharSequence) {
						return returnValue.toString().toBoolean()
					} else if (returnValue is Number) {
						return returnValue.toInt() != 0
					}
				}
			}
			return@let false
		} ?: false
	}

	/**
	 * Calls are serialized on the object's monitor, so concurrent callers never run the slot
	 * queries at the same time.
	 */
	@Synchronized
	fun getActiveSimCount(): Int {
		val ctx = EmailApplication.application
		var activeSimCount = 0
		// In airplane mode the permission check is skipped and only VoWifi counts, so the result
		// is 0 to 2.
		if (isAirplaneModeOn(ctx)) {
			// 飞行模式下，检测两个卡槽的 VoWifi 状态
			if (isVoWifiAvailable(0)) {
				activeSimCount++
			}

			if (isVoWifiAvailable(1)) {
				activeSimCount++
			}

			return activeSimCount
		}

		try {
			if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.READ_PHONE_STATE)
					!= PackageManager.PERMISSION_GRANTED) {
				return 0
			}

			// Each slot adds at most one. If a query throws, the catch keeps any slot already
			// counted, so slot 0 can count even when slot 1 fails.
			if (ftTelephony.isRadioOn(0) ||
					isVoWifiAvailable(0) ||
					subscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(0) != null) {
				activeSimCount++
			}

			if (ftTelephony.isRadioOn(1) ||
					isVoWifiAvailable(1) ||
					subscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(1) != null) {
				activeSimCount++
			}
		} catch (e: Exception) {
			EmailLog.i("SIMTelephonyUtil", "[getActiveSimCount]", e)
		}

		return activeSimCount
	}


	/**
	 * 提取字符串中所有由 11 个数字或 * 组成的号码。
	 */
	fun extractPhoneNumbers(text: String): String {
		val pattern = Pattern.compile("[\\d*]{11}")
		val matcher = pattern.matcher(text)
		var result = ""
		while (matcher.find()) {
			result += ("," + matcher.group())
		}
		return result.replace(",", "")
	}


	/**
	 * 将号码按 3-4-4 分组，以空格分隔。
	 */
	@Suppress("SpellCheckingInspection")
	private val regexLazy = lazy { Regex("(\\w{3})(\\D{4})(\\w{4})") }

	private val regex
		get() = regexLazy.value

	/**
	 * The middle group must be non-digits, so "138****1234" becomes "138 **** 1234" while an
	 * all-digit number is left unchanged.
	 */
	fun formatPhoneNumber(emailPhone: String): String = emailPhone.replace(regex, "$1 $2 $3")


	fun getSubInfoBySlot(slot: Int): FtSubInfo? {
		var result: FtSubInfo?
		try {
			result = FtTelephonyAdapter
					.getFtTelephony(EmailApplication.application)
					.getSubInfoBySlot(slot)
		} catch (e: SecurityException) {
			EmailLog.i("SIMTelephonyUtil", "error", e)
			result = null
		}

		return result
	}


	/**
	 * @param tagName 要调用的接口标签，例如 API_TAG_isVoWifiCallingAvailableForSubscriber
	 */
	@Suppress("UNCHECKED_CAST")
	@SuppressLint("PrivateApi", "ServiceCast")
	fun invokeTelephonyApi(
			tagName: String?,
			insertParams: HashMap<String, Any>?
	): HashMap<String, Any>? {
		tagName ?: return null

		try {
			val ctx = EmailApplication.application
			val tm = ctx.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

			val m = tm.javaClass.getDeclaredMethod("getITelephony")
			m.isAccessible = true
			val iTelephony = m.invoke(tm)
			val vivoTelephonyApiParamsClass =
					Class.forName("com.android.internal.telephony.VivoTelephonyApiParams")

			val mVivoTelephonyApiParamsStruct =
					vivoTelephonyApiParamsClass.getConstructor(String::class.java)
			val apiParams = mVivoTelephonyApiParamsStruct.newInstance(tagName)

			if (insertParams != null) {
				val putMethod = vivoTelephonyApiParamsClass
						.getMethod("put", String::class.java, Any::class.java)
				// A non-Int value under "slot" or "phoneId" makes the cast throw, and the outer
				// catch turns that into a null result.
				for (key in insertParams.keys) {
					// 卡槽类参数为负数时不传入
					if ((key == "slot" || key == "phoneId")
							&& (insertParams[key] as Int) < 0) {
						continue
					}
					putMethod.invoke(apiParams, key, insertParams[key])
				}
			}

			val method = iTelephony.javaClass.getMethod(
					"vivoTelephonyApi",
					vivoTelephonyApiParamsClass
			)
			val app = method.invoke(iTelephony, apiParams)
			// A null reply, like any exception on the way, yields null.
			if (app != null) {
				val paramFieldValues = app.javaClass.getMethod("getParamValues")
				return paramFieldValues.invoke(app) as HashMap<String, Any>
			}
		} catch (e: Exception) {
			EmailLog.i("SIMTelephonyUtil", "invokeTelephonyApi exception: $e")
		}
		return null
	}


	/**
	 * True only when the stored value is 1; an unset value defaults to 0.
	 */
	private fun isAirplaneModeOn(context: Context) =
			Settings.System.getInt(
					context.contentResolver,
					Settings.Global.AIRPLANE_MODE_ON,
					0) == 1
}
