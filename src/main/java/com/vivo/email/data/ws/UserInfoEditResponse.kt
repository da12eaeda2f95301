/*
 * Server reply to a user info edit, carrying a retcode and UserInfoData, which may be null.
 */
package com.vivo.email.data.ws

import androidx.annotation.Keep

@Keep
data class UserInfoEditResponse(
    override val retcode: Int,
    override val data: UserInfoData?
) : Response<UserInfoData?>
