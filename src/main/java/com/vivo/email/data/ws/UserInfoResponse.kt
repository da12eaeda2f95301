/*
 * Pairs a return code with user info data that may be null.
 */
package com.vivo.email.data.ws

import androidx.annotation.Keep

@Keep
data class UserInfoResponse(
    override val retcode: Int,
    override val data: UserInfoData?
) : Response<UserInfoData?>
