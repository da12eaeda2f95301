/*
 * Collects a fixed set of settings from VivoPreferences and AppPreferences into key/value
 * PreferencesInfo pairs, wraps them in a Preferences object and writes its Gson JSON form as
 * preferences.bin in mCache. extractData() turns a null result from extractPreferences() into an
 * empty list, so a failure yields no file. Any exception along the way is logged and mCache is
 * handed to FileEx.rmPathWithDefaults.
 */
package com.vivo.email.easetransfer.backup

import android.content.Context
import com.android.mail.utils.EmailLog
import com.google.gson.Gson
import com.vivo.email.easetransfer.AppPreferences
import com.vivo.email.easetransfer.Preferences
import com.vivo.email.easetransfer.PreferencesInfo
import com.vivo.email.easetransfer.VivoPreferences
import com.vivo.email.io.FileEx
import java.io.File

internal class PreferencesBackup(val context: Context)
    : BackupBase(context) {

    override val mZip: File = File(SCacheDirectory, "preferences.zip")
    override val mCache: File = File(SCacheDirectory, "preferences.zip.data")

    private fun extractPreferences(): File? {
        return kotlin.runCatching {
            val file = File(mCache, "preferences.bin")

            // Each entry pairs a fixed string key with the current value from one of the two
            // preference sources; the keys do not always match the property names, e.g.
            // is_first_use_ai_writer is read from isFirstUesDrariTia.
            val list = ArrayList<PreferencesInfo>()

            //VivoPreferences 配置
            val vivoPreferences = VivoPreferences.getPreferences(context)
            val generalPreference =  AppPreferences.getPreferences(context)

            //导航页面用户引导
            list.add(PreferencesInfo(
                "is_scroll_and_hight_light_setting_item",
                vivoPreferences.scrollAndHightLightSettingItem))
            list.add(PreferencesInfo(
                "is_show_navigation_collapsed_other_folder_guide",
                vivoPreferences.showNavigationCollapsedOtherFolderGuide))
            list.add(PreferencesInfo(
                "is_show_navigation_page_guide",
                vivoPreferences.showNavigationPageGuide))

            //写邮件页面
            //是否是第一次进入写邮件页面
            list.add(PreferencesInfo("first-enter-message-compose",vivoPreferences.isShowSignPop))
            //滑动提示弹窗 抄送 附件提示
            list.add(PreferencesInfo("sliding_has_show",vivoPreferences.slidingHasShow))

            //指引浮窗展示过
            list.add(PreferencesInfo(
                "is_first_exposure_navigation_page",
                vivoPreferences.fisrtExposureNavigationPageDone))

            //是否是第一次进入富文本编辑页面
            list.add(PreferencesInfo(
                "is_first_enter_rich_editor_page",
                vivoPreferences.isFirstEnterRichEditorPage))

            //抄送密送
            list.add(PreferencesInfo("is_show_cc_bcc_pop",vivoPreferences.showCcBcc))
            //附件提示
            list.add(PreferencesInfo("is_show_attachment_pop",vivoPreferences.showAttachment))

            //标志位的集中标识
            //是否是从老版本升级或新安装邮箱
            list.add(PreferencesInfo("is_old_user_update_os4",vivoPreferences.isOldUserUpdateOs4))

            //是否是第一次翻译
            list.add(PreferencesInfo("is_first_translate",vivoPreferences.isFirstTranslate))

            list.add(PreferencesInfo("key_rxui_splitview_proportion",vivoPreferences.splitProportion))

            //是否是第一次使用 AI朗读
            list.add(PreferencesInfo("is_first_use_ai_red",vivoPreferences.isFirstUesAIRead))

            //是否是第一次使用 AI写信
            list.add(PreferencesInfo("is_first_use_ai_writer",vivoPreferences.isFirstUesDrariTia))

            list.add(PreferencesInfo("conversation-list-sender-image",vivoPreferences.showSenderImages))

            //GeneralPreference 配置
            //会话整合
            list.add(PreferencesInfo("conversation_aggregation",generalPreference.getConversationAggregation()))
            //发送邮件给自己
            list.add(PreferencesInfo("send-mess-to-myself",generalPreference.getBccToSelf()))
            //弹窗提示，加载所有邮件
            list.add(PreferencesInfo("load_all_by_dataTraffic",vivoPreferences.fetchAllByDataTrafficBtnState))
            //文件夹下邮件行数
            list.add(PreferencesInfo("digest_lines_key",vivoPreferences.digestLinesNum))

            val preferences = Preferences(list)

            // A null writer throws, so the onFailure branch logs and cleans up; otherwise the
            // whole JSON string is written in one call and flushed before use closes the writer.
            FileEx.openWriterWithDefaults(file)?.use {
                it.write(Gson().toJson(preferences))
                it.flush()

            } ?: throw IllegalAccessException("Failed to backup <Preferences>.")

            return@runCatching file
        }.onFailure {
            // Logs the throwable through its toString, so the exception type appears alongside the
            // message.
            EmailLog.i(LOG_TAG, "[extractPreferencesData] error -> $it")
            FileEx.rmPathWithDefaults(mCache)
        }.getOrNull()
    }

    override fun extractData(): List<File> {
        // Wraps the single file in a list, or returns an empty list when extractPreferences()
        // failed and gave null.
        return extractPreferences()?.let { listOf(it) }.orEmpty()
    }


    companion object {
        private const val LOG_TAG = "PreferencesBackup"
    }
}
