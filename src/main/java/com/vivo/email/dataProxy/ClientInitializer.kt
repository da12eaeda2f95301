/*
 * Builds an HTTP client with the application context, a one-minute read timeout and a response
 * cache in the web-service cache directory.
 */
package com.vivo.email.dataProxy

import com.android.email.EmailApplication
import com.vivo.network.okhttp3.Cache
import com.vivo.network.okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

internal object ClientInitializer : () -> OkHttpClient {
    /**
     * 60 * 1000L ms is 60 seconds, and the cache size 10 * 1024 * 1024L is 10 MiB in bytes.
     */
    override fun invoke(): OkHttpClient = OkHttpClient.Builder()
            .readTimeout(60 * 1000L, TimeUnit.MILLISECONDS)
            .setContext(EmailApplication.appContext)
            .setEnabled(false)
            .cache(Cache(WebServiceAccess.cacheDirectory(), 10 * 1024 * 1024L))
            .build()
}
