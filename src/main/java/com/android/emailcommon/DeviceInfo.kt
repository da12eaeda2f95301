/*
 * Reads device identifiers by reflection from a class loaded by name on first use. Each reader
 * looks up a no-argument method through a name-keyed cache, then invokes it with no arguments.
 * Lookup or invocation failures are logged and turned into an empty string.
 */
package com.android.emailcommon

import com.android.mail.utils.EmailLog
import java.lang.reflect.Method

internal class DeviceInfo {
    private lateinit var client: Class<*>
    private val methodCache by lazy { LinkedHashMap<String, Method>() }

    private fun invokeMethod(method: Method, default: Any?, vararg args: Any?): Any? {
        val result = runCatching {
            // The receiver is the class object, which reflection ignores when the method is
            // static.
            method.invoke(getDeviceInfoClass(), *args)
        }
        result.exceptionOrNull()?.let {
            EmailLog.i("DeviceCommon", "invoke method #${method.name} failure.", it)
        }
        return result.getOrDefault(default)
    }

    private fun findMethod(methodName: String): Method? {
        var method = methodCache[methodName]
        if (method == null) {
            val result = runCatching {
                // Only successful lookups are cached, so a missing method is searched for again on
                // each call.
                getDeviceInfoClass().getDeclaredMethod(methodName).also {
                    methodCache[methodName] = it
                }
            }
            result.exceptionOrNull()?.let {
                EmailLog.i("DeviceCommon", "get method #$methodName failure.", it)
            }
            method = result.getOrNull()
        }
        return method
    }

    @Synchronized
    private fun getDeviceInfoClass(): Class<*> {
        if (!::client.isInitialized) {
            // Class.forName throws if the class is absent; both callers run this inside
            // runCatching.
            client = Class.forName("android.util.FtDeviceInfo")
        }
        return client
    }

    fun readEmmcId(): String {
        val methodName = "getEmmcId"
        return findMethod(methodName)?.let {
            invokeMethod(it, null)
        }?.toString() ?: ""
    }

    fun readUfsId(): String {
        val methodName = "getUFSId"
        return findMethod(methodName)?.let {
            invokeMethod(it, null)
        }?.toString() ?: ""
    }

}
