/*
 * Server reply to an avatar edit, carrying a retcode and UserInfoData, which may be null.
 */
package com.vivo.email.data.ws

import androidx.annotation.Keep

@Keep
data class AvatarEditResponse(
    override val retcode: Int,
    override val data: UserInfoData?
) : Response<UserInfoData?>
