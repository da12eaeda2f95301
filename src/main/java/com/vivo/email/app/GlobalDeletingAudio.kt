/*
 * Plays a delete sound effect when the system setting allows it. playDeletingSound takes the sound
 * path from a system setting, or else from a system property, and plays it only if that file
 * exists. playRingtone stops any sound still held in currentRingtone before starting the new one
 * on the system stream.
 */
package com.vivo.email.app

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.Ringtone
import android.media.RingtoneManager
import android.net.Uri
import android.provider.Settings
import com.android.mail.utils.EmailLog
import com.vivo.email.util.SystemUtils
import java.io.File

object GlobalDeletingAudio {
    /**
     * Keeps the last started ringtone so the next play can stop it first; it is shared by every
     * caller of this object.
     */
    private var currentRingtone: Ringtone? = null
    /**
     * 是否允许删除音效。系统音效可通过系统声音设置由用户主观设置，默认开启
     */
    private fun isDeletingSoundEnabled(context: Context): Boolean {
        return Settings.System.getInt(context.contentResolver, "vivo_delete_sounds_enabled", 1) == 1
    }

    /**
     * 播放音效。本接口不对 context 对象进行缓存。以下情况下不会播放音效：
     * - context == null
     * - 系统音效开关关闭
     * - 找不到可用的音效资源
     */
    @JvmStatic
    fun playDeletingSound(context: Context?) {
        if (context == null) {
            EmailLog.i("GlobalDeletingAudio", "audios play context is null.")
            return
        }
        if (isDeletingSoundEnabled(context)) {
            // 优先读取系统设置的音效
            val path = Settings.System.getString(context.contentResolver, "vivo_delete_sound_path")?.takeIf {
                it.isNotBlank()
            } ?: SystemUtils.getPropertyOrDefault("ro.config.delete_sound", "")
            if (path?.isNotBlank() == true) {
                val file = File(path)
                if (!file.exists()) return
                // Any failure while loading or playing is logged and swallowed, so a delete action
                // never fails because of its sound.
                try {
                    playRingtone(context, path)
                } catch (e: Throwable) {
                    EmailLog.logThrowable("GlobalDeletingAudio", e, "GlobalDeletingAudio play failure.")
                }
            }
        }
    }

    private fun playRingtone(context: Context, path: String) {
        currentRingtone?.stop()
        val ringtone = RingtoneManager.getRingtone(context.applicationContext, Uri.parse(path)).apply {
            setAudioAttributes(AudioAttributes.Builder().setLegacyStreamType(AudioManager.STREAM_SYSTEM).build())
        }
        currentRingtone = ringtone
        ringtone.play()
    }
}
