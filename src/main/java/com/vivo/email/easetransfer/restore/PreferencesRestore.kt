/*
 * Restores app preference values from preferences.bin in the unpacked data folder. parseData turns
 * the file into a list of lines and keeps blank lines as empty strings. restoreDatabase uses only
 * the first line: it reads it with Gson as a Preferences object and hands each known key's value
 * to the matching VivoPreferences or AppPreferences setter. Unknown keys are ignored, and the
 * is_old_user_update_os4 flag gets a default when the data lacks it.
 */
package com.vivo.email.easetransfer.restore

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import com.android.mail.utils.EmailLog
import com.google.gson.Gson
import com.vivo.email.easetransfer.AppPreferences
import com.vivo.email.easetransfer.Preferences
import com.vivo.email.easetransfer.VivoPreferences
import java.io.File

class PreferencesRestore(val context: Context) : RestoreBase(
    mContext = context,
    mUri = Uri.parse("content://com.vivo.email.provider/easetransfer/call")
) {

    override val mZip: File = File(sCacheDirectory, "preferences.zip")

    override val mSrc: File = File(sCacheDirectory, "preferences.zip.data")

    /**
     * A missing or zero-length file gives an empty list. A read error appends one empty string
     * after any lines already read, so a failure before the first line gives a list holding only
     * an empty string.
     */
    override fun parseData(): List<String> {
        val commands = ArrayList<String>()
        kotlin.runCatching {
            val file = File(mSrc, "preferences.bin")
            if (file.exists() && file.length() > 0) {
                file.forEachLine {
                    // Blank lines become empty strings rather than being dropped, so each line
                    // keeps its position; only index 0 is used later.
                    if (it.isNotBlank()) {
                        EmailLog.i(LOG_TAG, "[parseData] preferences -> $it")
                        commands.add(it)
                    } else commands.add("")
                }
            }
        }.onFailure {
            commands.add("")
            EmailLog.i(LOG_TAG, "[parseData] <preferences.bin> error -> $it")
        }
        return commands
    }

    /**
     * Returns true unless parseData, dumpCommands or the steps outside the inner runCatching
     * throw. An error while parsing the JSON or inside a setter is caught by the inner runCatching
     * and does not change the result.
     */
    override fun restoreDatabase(): Boolean = kotlin.runCatching {
        val commands = parseData()
        dumpCommands(commands)
        if (commands.isNotEmpty()) {
            // commands is non-empty here, so index 0 exists. An empty first line leaves
            // preferencesCommand empty, and then nothing is restored, not even the default flag
            // below.
            val preferencesCommand: String = kotlin.runCatching {
                commands[0]
            }.getOrDefault("")
            if (!TextUtils.isEmpty(preferencesCommand)) {
                val vivoPreferences = VivoPreferences.getPreferences(context)
                val appPreferences = AppPreferences.getPreferences(context)
                // Records whether the data carried is_old_user_update_os4, so the default below
                // does not overwrite a migrated value.
                var isFoundIsOldUserUpdateOs4 = false
                // A type mismatch, such as a Boolean key holding a number, throws
                // ClassCastException and ends the loop here. Setters already called keep their
                // effect, and the default at the end is skipped as well.
                kotlin.runCatching {
                    val preferences = Gson().fromJson(
                        preferencesCommand,
                        Preferences::class.java
                    )
                    // Entries are applied in list order, so for a repeated key the setter runs
                    // once per entry, with later entries running after earlier ones.
                    for (i in 0 until preferences.list.size) {
                        val each = preferences.list[i]
                        // Numeric values are cast to Double and then narrowed. For example, 3.0
                        // for digest_lines_key calls setDigestLinesNum(3), and 0.5 for
                        // key_rxui_splitview_proportion sets 0.5f. sliding_has_show calls its
                        // setter without reading the value.
                        when (each.key) {
                            "sliding_has_show" -> vivoPreferences.setSlidingHasShow()

                            "is_first_exposure_navigation_page" -> vivoPreferences.setFisrtExposureNavigationPageDone(
                                each.value as Boolean
                            )

                            "digest_lines_key" -> vivoPreferences.setDigestLinesNum(
                                (each.value as Double).toInt()
                            )

                            "conversation-list-sender-image" -> vivoPreferences.setShowSenderImages(
                                each.value as Boolean
                            )

                            "load_all_by_dataTraffic" -> vivoPreferences.setFetchAllByDataTrafficBtnState(
                                each.value as Boolean
                            )

                            "is_first_enter_rich_editor_page" -> vivoPreferences.setIsFirstEnterRichEditorPage(
                                each.value as Boolean
                            )

                            "is_show_navigation_page_guide" -> vivoPreferences.setShowNavigationPageGuide(
                                each.value as Boolean
                            )

                            "key_rxui_splitview_proportion" -> vivoPreferences.setSplitProportion(
                                (each.value as Double).toFloat()
                            )

                            "is_show_navigation_collapsed_other_folder_guide" -> vivoPreferences.setShowNavigationCollapsedOtherFolderGuide(
                                each.value as Boolean
                            )

                            "is_first_translate" -> vivoPreferences.setIsFirstTranslate(
                                each.value as Boolean
                            )

                            "is_show_cc_bcc_pop" -> vivoPreferences.setShowCcBcc(
                                each.value as Boolean
                            )

                            "is_show_attachment_pop" -> vivoPreferences.setShowAttachment(
                                each.value as Boolean
                            )

                            "is_first_use_ai_writer" -> vivoPreferences.setIsFirstUesDrariTia(
                                each.value as Boolean
                            )

                            "is_first_use_ai_red" -> vivoPreferences.setIsFirstUesAIRead(
                                each.value as Boolean
                            )

                            "first-enter-message-compose" -> vivoPreferences.setShowSignPop(
                                each.value as Boolean
                            )

                            "send-mess-to-myself" -> appPreferences.setBccToSelf(each.value as Boolean)

                            "conversation_aggregation" -> appPreferences.setConversationAggregation(
                                each.value as Boolean
                            )

                            // 以下标志位为是否为老用户更新到OS4
                            "is_old_user_update_os4" -> {
                                // The cast runs before the flag is set. If it fails, the exception
                                // also skips the default, so no value for this flag is written.
                                vivoPreferences.setIsOldUserUpdateOs4(each.value as Boolean)
                                isFoundIsOldUserUpdateOs4 = true
                            }

                            "is_scroll_and_hight_light_setting_item" ->
                                vivoPreferences.setScrollAndHightLightSettingItem(
                                    each.value as Boolean
                                )

                            else -> {
                                // do nothing
                            }
                        }
                    }
                    if (!isFoundIsOldUserUpdateOs4) {
                        // 迁移数据中没有该标志位时,默认设为true
                        vivoPreferences.setIsOldUserUpdateOs4(true)
                    }
                }
            }
        }
    }.isSuccess

    companion object {
        private const val LOG_TAG = "PreferencesRestore"
    }
}
