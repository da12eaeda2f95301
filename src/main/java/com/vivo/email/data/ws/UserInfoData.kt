/*
 * User profile fields: email, nickname, signature and head picture URL.
 */
package com.vivo.email.data.ws

import androidx.annotation.Keep

@Keep
data class UserInfoData(
    val email: String,
    val nickname: String,
    val signature: String,
    val headPicUrl: String
)
