/*
 * Common shape of the server replies: an integer retcode plus a payload of type T.
 */
package com.vivo.email.data.ws

import androidx.annotation.Keep

@Keep
interface Response<T> {
    val retcode: Int
    val data: T
}
