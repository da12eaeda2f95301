/*
 * Each call builds a fresh cache policy allowing cached responses up to one day old.
 */
package com.vivo.email.dataProxy

import com.vivo.network.okhttp3.CacheControl
import java.util.concurrent.TimeUnit

internal object CacheControlInitializer : () -> CacheControl {

    override fun invoke(): CacheControl {
        // 86400000 ms is 24 hours.
        return CacheControl.Builder()
                .maxAge(86400000, TimeUnit.MILLISECONDS)
                .build()
    }

}
