/*
 * Uploads a local avatar image file as a multipart POST to the avatar-edit endpoint, with the
 * email added as request parameters, then parses the JSON reply into user info.
 */
package com.vivo.email.dataProxy

import android.net.Uri
import com.android.mail.utils.EmailLog
import com.google.gson.Gson
import com.vivo.email.data.ws.AvatarEditResponse
import com.vivo.email.data.ws.UserInfoData
import java.io.File
import java.io.FileNotFoundException

internal suspend fun WebServiceAccess.editUserAvatar(
        avatarImageUri: String,
        email: String): UserInfoData? {
    val file = File(avatarImageUri) // 创建文件对象
    // Checked first, so a missing path throws FileNotFoundException before any network request is
    // made.
    if (!file.exists()) {
        throw FileNotFoundException("Avatar image <$avatarImageUri> not exists.")
    }
    val editAvatarApi = Uri.parse(WebServiceAccess.WS_API_USER_INFO_AVATAR_EDIT)
        .withRequestParams(email)
            .toString()
    val url = editAvatarApi
    val response = postMultipart(url, file)
    // Stays null when the POST returns no body or when the parsed reply carries no data field.
    var data: UserInfoData? = null
    response?.let {
        EmailLog.d("WebServiceAccess", "requestEditUserAvatar response $it")
        val resp = Gson().fromJson(it, AvatarEditResponse::class.java)
        data = resp.data
    }
    return data
}
