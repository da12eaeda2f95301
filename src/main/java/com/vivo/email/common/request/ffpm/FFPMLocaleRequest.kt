package com.vivo.email.common.request.ffpm

import android.content.Context
import com.android.mail.utils.EmailLog

/**
 * The app's one fault reporter. Like LocaleRequest it forwards every call to FFPMRequest, found by
 * reflection, and falls back to IFFPMRequest.Empty when that cannot be created.
 */
class FFPMLocaleRequest private constructor(private val delegate: IFFPMRequest) : IFFPMRequest by delegate {

    companion object {
        private lateinit var instance: FFPMLocaleRequest

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): FFPMLocaleRequest {
            if (!::instance.isInitialized) {
                val result = runCatching {
                    Class.forName("com.vivo.email.common.request.ffpm.FFPMRequest").getConstructor(Context::class.java)
                        .newInstance(context.applicationContext) as IFFPMRequest
                }
                if (result.exceptionOrNull() != null) {
                    EmailLog.i("FFPMLocaleRequest", "No request impl could be used.")
                }
                instance = FFPMLocaleRequest(result.getOrDefault(IFFPMRequest.Empty))
            }
            return instance
        }

        @JvmStatic
        fun from(context: Context) = getInstance(context)

        @JvmStatic
        fun getRequest(context: Context) = getInstance(context)
    }
}
