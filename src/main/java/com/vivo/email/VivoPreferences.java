/*
 * Persists the email app's flags, counters, timestamps and indices in one private
 * SharedPreferences file named "vivo.Main", and hands the new-mail alert, ringtone, vibrate and
 * notify settings to MailPrefs instead. One lazily built instance holds both stores, so every
 * caller shares the same in-memory view. Each getter supplies its own default for a missing key.
 * Each setter writes one key through apply(), so the new value can be read at once while the disk
 * write runs in the background. A few keys are built at call time from an account, user, mailbox
 * or tip name, which gives one entry per id.
 */
package com.vivo.email;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.email.mail.translate.LanModel;
import com.android.email.utils.EmailOsProperties;
import com.android.mail.preferences.MailPrefs;
import com.vivo.email.libs.ReferencesKt;

public final class VivoPreferences {
    /**
     * Handle to the "vivo.Main" file. It is set once in the constructor and used by every accessor
     * that does not go through mailPrefs.
     */
    private final SharedPreferences preferences;
    /**
     * Separate store for the notification-related settings. Values written through it are not in
     * the "vivo.Main" file, so getPreferences cannot read them.
     */
    private final MailPrefs mailPrefs;

    /**
     * Created on the first getInstance call and kept for the life of the process. Access is
     * guarded by the synchronized getInstance.
     */
    private static VivoPreferences instance;

    /**
     * The context is only used to open both stores and is not kept in a field.
     */
    private VivoPreferences(Context context){
        preferences = context.getSharedPreferences("vivo.Main", Context.MODE_PRIVATE);
        mailPrefs = MailPrefs.get(context);
    }

    /**
     * Synchronized so that two threads racing on the first call cannot build two instances. Only
     * the first call's context is used; once instance is set, later contexts are ignored.
     */
    public static synchronized VivoPreferences getInstance(Context context){
        if(instance == null){
            instance = new VivoPreferences(context);
        }
        return instance;
    }

    /**
     * Gives raw access to the same "vivo.Main" file, building the singleton if needed. A key must
     * be read with the type it was written with, or SharedPreferences throws ClassCastException.
     */
    public static SharedPreferences getPreferences(Context context){
        VivoPreferences sVivoMainPreferences = getInstance(context);
        return sVivoMainPreferences.preferences;
    }

    public boolean isFirstUseDrariTia() {
        // The default is true, so a fresh install reports first use until false is stored under
        // "is_first_use_ai_writer".
        return preferences.getBoolean("is_first_use_ai_writer", true);
    }

    public long getLastDailyTimestamp() {
        // 0 means never recorded. A caller that subtracts this value from
        // System.currentTimeMillis() then gets the whole span since the epoch, so any interval
        // check passes on first run.
        return preferences.getLong("last_daily_timestamp", 0L);
    }

    public void updateLastDailyTimestamp() {
        // Stores wall-clock milliseconds, so a change to the device clock shifts every later
        // comparison against this stamp.
        preferences.edit().putLong("last_daily_timestamp", System.currentTimeMillis()).apply();
    }

    public int getCheckUpdateCurrentAppVersionCode() {
        // Returns -1 while nothing has been stored.
        return preferences.getInt("check_update_current_app_version_code", -1);
    }

    public void resetCheckUpdateCurrentAppVersionCode() {
        // Writes the fixed value 54302 instead of removing the key, so after a reset the getter
        // returns 54302, not its -1 default.
        preferences.edit().putInt("check_update_current_app_version_code", 54302).apply();
    }

    public long getCheckUpdateTime() {
        // Returns 0 until setCheckUpdateTime has stored a time. The setter stores the caller's
        // value as given, with no check.
        return preferences.getLong("check_update_time", 0L);
    }

    public void setCheckUpdateTime(long checkUpdateTime) {
        preferences.edit().putLong("check_update_time", checkUpdateTime).apply();
    }

    public int getCheckUpdateVersionState() {
        return preferences.getInt("check_update_version_state", 0);
    }

    public void setCheckUpdateVersionState(int checkUpdateVersionState) {
        preferences.edit().putInt("check_update_version_state", checkUpdateVersionState).apply();
    }

    public int getCheckUpdateVersionResultCode() {
        // Returns -1 until a result code has been stored. That keeps an unset result apart from a
        // stored 0.
        return preferences.getInt("check_update_version_result_code", -1);
    }

    public void setCheckUpdateVersionResultCode(int checkUpdateVersionResultCode) {
        preferences.edit().putInt("check_update_version_result_code", checkUpdateVersionResultCode).apply();
    }

    public boolean isCloseDrawer() {
        // The default is false, so the drawer reads as not closed until set.
        return preferences.getBoolean("close_drawer", false);
    }

    public void setCloseDrawer(boolean closeDrawer) {
        preferences.edit().putBoolean("close_drawer", closeDrawer).apply();
    }

    public int getCombinedAttIndex() {
        // The defaults of the five combined-folder index getters form the order inbox 0, vip 1,
        // star 2, unread 3, att 4. The setters store any int without checking it against the
        // others, so a caller that moves one index must keep the set distinct itself.
        return preferences.getInt("combined_att_index", 4);
    }

    public void setCombinedAttIndex(int combinedAttIndex) {
        preferences.edit().putInt("combined_att_index", combinedAttIndex).apply();
    }

    public int getCombinedInboxIndex() {
        return preferences.getInt("combined_inbox_index", 0);
    }

    public void setCombinedInboxIndex(int combinedInboxIndex) {
        preferences.edit().putInt("combined_inbox_index", combinedInboxIndex).apply();
    }

    public int getCombinedStarIndex() {
        return preferences.getInt("combined_star_index", 2);
    }

    public void setCombinedStarIndex(int combinedStarIndex) {
        preferences.edit().putInt("combined_star_index", combinedStarIndex).apply();
    }

    public int getCombinedUnreadIndex() {
        return preferences.getInt("combined_unread_index", 3);
    }

    public void setCombinedUnreadIndex(int combinedUnreadIndex) {
        preferences.edit().putInt("combined_unread_index", combinedUnreadIndex).apply();
    }

    public int getCombinedVipIndex() {
        return preferences.getInt("combined_vip_index", 1);
    }

    public void setCombinedVipIndex(int combinedVipIndex) {
        preferences.edit().putInt("combined_vip_index", combinedVipIndex).apply();
    }

    public int getDigestLines() {
        return preferences.getInt("digest_lines_key", 0);
    }

    public void setDigestLines(int digestLines) {
        preferences.edit().putInt("digest_lines_key", digestLines).apply();
    }

    public boolean isConversationListSenderImage() {
        // The key uses hyphens, unlike most keys here; any code reading it through getPreferences
        // must use the exact same string.
        return preferences.getBoolean("conversation-list-sender-image", true);
    }

    public void setConversationListSenderImage(boolean conversationListSenderImage) {
        preferences.edit().putBoolean("conversation-list-sender-image", conversationListSenderImage).apply();
    }

    public void updateLastWidgetDailyTimestamp() {
        // Same wall-clock stamp as updateLastDailyTimestamp but under its own key, so the widget's
        // daily check and the main one advance independently.
        preferences.edit().putLong("last_widget_daily_timestamp", System.currentTimeMillis()).apply();
    }

    public long getLastWidgetDailyTimestamp() {
        return preferences.getLong("last_widget_daily_timestamp", 0L);
    }

    public void setShowCombinedAtt(boolean showCombinedAtt) {
        preferences.edit().putBoolean("show_combined_att", showCombinedAtt).apply();
    }

    public boolean isShowCombinedAtt() {
        // The show flags for att, inbox, star, unread and eml default to true. Each folder is
        // shown until false is stored.
        return preferences.getBoolean("show_combined_att", true);
    }

    public boolean isShowCombinedInbox() {
        return preferences.getBoolean("show_combined_inbox", true);
    }

    public void setShowCombinedInbox(boolean showCombinedInbox) {
        preferences.edit().putBoolean("show_combined_inbox", showCombinedInbox).apply();
    }

    public void setShowCombinedStar(boolean showCombinedStar) {
        preferences.edit().putBoolean("show_combined_star", showCombinedStar).apply();
    }

    public boolean isShowCombinedStar() {
        return preferences.getBoolean("show_combined_star", true);
    }

    public void setShowCombinedUnread(boolean showCombinedUnread) {
        preferences.edit().putBoolean("show_combined_unread", showCombinedUnread).apply();
    }

    public boolean isShowCombinedUnread() {
        return preferences.getBoolean("show_combined_unread", true);
    }

    public void setShowCombinedVip(boolean showCombinedVip) {
        preferences.edit().putBoolean("show_combined_vip", showCombinedVip).apply();
    }

    public boolean isShowCombinedVip() {
        // While unset, the default is evaluated on every read from
        // EmailOsProperties.isSupportVip(). The result follows that property until a value is
        // stored.
        return preferences.getBoolean("show_combined_vip", EmailOsProperties.isSupportVip());
    }

    public String getNewMailAlertEndTime() {
        // This getter and the other alert, notify, ringtone and vibrate accessors only forward to
        // mailPrefs. Their values live in that store, not in "vivo.Main".
        return mailPrefs.getNewMailAlertEndTime();
    }

    public boolean isNotifyOpen() {
        return mailPrefs.isNotifyOpen();
    }

    public String getRingtoneUri() {
        return mailPrefs.getRingtoneUri();
    }

    public boolean isVibrate() {
        return mailPrefs.isVibrate();
    }

    public boolean isShowCombinedEml() {
        return preferences.getBoolean("show_combined_eml", true);
    }

    public void setCurrentChannelId(String currentChannelId) {
        // Passing null to putString removes the key, so later reads fall back to the package-name
        // default again.
        preferences.edit().putString("current_channelId", currentChannelId).apply();
    }

    public String getCurrentChannelId() {
        // With no stored channel id, each read falls back to ReferencesKt.getAppPackageName().
        return preferences.getString("current_channelId", ReferencesKt.getAppPackageName());
    }

    public boolean isNewMailAlertTimeEnabled() {
        return mailPrefs.isNewMailAlertTimeEnabled();
    }

    public void setFirstUseDrariTia(boolean firstUseDrariTia) {
        // Pairs with isFirstUseDrariTia on the same "is_first_use_ai_writer" key. The AI red flag
        // below uses a separate key.
        preferences.edit().putBoolean("is_first_use_ai_writer", firstUseDrariTia).apply();
    }

    public void setFirstUseAiRed(boolean firstUseAiRed) {
        preferences.edit().putBoolean("is_first_use_ai_red", firstUseAiRed).apply();
    }

    public boolean isFirstUseAiRed() {
        return preferences.getBoolean("is_first_use_ai_red", true);
    }

    public void setNotifyOpen(boolean notifyOpen) {
        mailPrefs.setNotifyOpen(notifyOpen);
    }

    public void setNewMailAlertTimeEnabled(boolean newMailAlertTimeEnabled) {
        mailPrefs.setNewMailAlertTimeEnabled(newMailAlertTimeEnabled);
    }

    public void setNewMailAlertBeginTime(String newMailAlertBeginTime) {
        mailPrefs.setNewMailAlertBeginTime(newMailAlertBeginTime);
    }

    public void setNewMailAlertEndTime(String newMailAlertEndTime) {
        mailPrefs.setNewMailAlertEndTime(newMailAlertEndTime);
    }

    public boolean isFirstExposureNavigationPage() {
        // Unlike most first-time flags here, this one defaults to false.
        return preferences.getBoolean("is_first_exposure_navigation_page", false);
    }

    public void setFirstExposureNavigationPage(boolean firstExposureNavigationPage) {
        preferences.edit().putBoolean("is_first_exposure_navigation_page", firstExposureNavigationPage).apply();
    }

    public boolean isShowNavigationPageGuide() {
        // The guide flags default to true, so each guide shows until false is stored.
        return preferences.getBoolean("is_show_navigation_page_guide", true);
    }

    public void setShowNavigationPageGuide(boolean showNavigationPageGuide) {
        preferences.edit().putBoolean("is_show_navigation_page_guide", showNavigationPageGuide).apply();
    }

    public String getNewMailAlertBeginTime() {
        return mailPrefs.getNewMailAlertBeginTime();
    }
    public void setVibrate(boolean vibrate) {
        mailPrefs.setVibrate(vibrate);
    }
    public void setRingtoneUri(String ringtoneUri) {
        mailPrefs.setRingtoneUri(ringtoneUri);
    }
    public void setOldUserUpdateOs4(boolean oldUserUpdateOs4) {
        preferences.edit().putBoolean("is_old_user_update_os4", oldUserUpdateOs4).apply();
    }

    public boolean isOldUserUpdateOs4() {
        return preferences.getBoolean("is_old_user_update_os4", false);
    }

    public boolean isFirstTranslate() {
        // The default is true, so the first translation is detected until setFirstTranslate(false)
        // is stored.
        return preferences.getBoolean("is_first_translate", true);
    }

    public boolean isNeedUpdateMailboxTableForVip() {
        return preferences.getBoolean("isNeedUpdateMailboxTableForVip", false);
    }

    public void setNeedUpdateMailboxTableForVip(boolean needUpdateMailboxTableForVip) {
        preferences.edit().putBoolean("isNeedUpdateMailboxTableForVip", needUpdateMailboxTableForVip).apply();
    }

    public void setFirstTranslate(boolean firstTranslate){
        preferences.edit().putBoolean("is_first_translate", firstTranslate).apply();
    }

    public void setFirstEnterRichEditorPage(boolean firstEnterRichEditorPage){
        preferences.edit().putBoolean("is_first_enter_rich_editor_page", firstEnterRichEditorPage).apply();
    }

    public boolean isFirstEnterRichEditorPage(){
        return preferences.getBoolean("is_first_enter_rich_editor_page", true);
    }

    public void setFirstEnterMessageCompose(boolean firstEnterMessageCompose) {
        preferences.edit().putBoolean("first-enter-message-compose", firstEnterMessageCompose).apply();
    }
    public boolean isFirstEnterMessageCompose(){
        return preferences.getBoolean("first-enter-message-compose", true);
    }

    public boolean isNeedUpdateMailboxId() {
        return preferences.getBoolean("need_update_mailboxid", false);
    }

    public void markNeedUpdateMailboxId() {
        // Writes only true; calling it again leaves the same value in place.
        preferences.edit().putBoolean("need_update_mailboxid", true).apply();
    }

    public boolean isAllowSendNotification() {
        return preferences.getBoolean("is_allow_send_notification", true);
    }

    public void setAllowSendNotification(boolean allowSendNotification) {
        preferences.edit().putBoolean("is_allow_send_notification", allowSendNotification).apply();
    }

    public long getSendEmailPid() {
        // Returns -1 while no id is stored.
        return preferences.getLong("send_email_pid", -1L);
    }

    public void setSendEmailPid(long sendEmailPid) {
        preferences.edit().putLong("send_email_pid", sendEmailPid).apply();
    }

    public int getAccountCounts() {
        // Returns 0 while no count is stored. The setter stores any int without checking its
        // range.
        return preferences.getInt("account_counts", 0);
    }

    public void setAccountCounts(int accountCounts) {
        preferences.edit().putInt("account_counts", accountCounts).apply();
    }

    public boolean isNeedGuideConversationPage() {
        return preferences.getBoolean("is_need_guide_conversation_page", true);
    }

    public void setNeedGuideConversationPage(boolean needGuideConversationPage) {
        preferences.edit().putBoolean("is_need_guide_conversation_page", needGuideConversationPage).apply();
    }

    public void setShowAttachmentPop(boolean showAttachmentPop) {
        preferences.edit().putBoolean("is_show_attachment_pop", showAttachmentPop).apply();
    }

    public void setShowCcBccPop(boolean showCcBccPop) {
        preferences.edit().putBoolean("is_show_cc_bcc_pop", showCcBccPop).apply();
    }

    public int getRichEditorSheetKeyboardHeight() {
        // Returns 0 until a height has been stored.
        return preferences.getInt("rich_editor_sheet_keyboard_height", 0);
    }

    public void setRichEditorSheetKeyboardHeight(int richEditorSheetKeyboardHeight) {
        preferences.edit().putInt("rich_editor_sheet_keyboard_height", richEditorSheetKeyboardHeight).apply();
    }

    public boolean isShowNavigationCollapsedOtherFolderGuide() {
        return preferences.getBoolean("is_show_navigation_collapsed_other_folder_guide", true);
    }

    public void setShowNavigationCollapsedOtherFolderGuide(boolean showNavigationCollapsedOtherFolderGuide) {
        preferences.edit().putBoolean("is_show_navigation_collapsed_other_folder_guide", showNavigationCollapsedOtherFolderGuide).apply();
    }

    public boolean isPrivacyModifyRemind() {
        return preferences.getBoolean("privacy_modify_remind", false);
    }

    public void setPrivacyModifyRemind(boolean privacyModifyRemind) {
        preferences.edit().putBoolean("privacy_modify_remind", privacyModifyRemind).apply();
    }

    public String getAutoRefreshConversationInfo() {
        // Returns an empty string while unset. Callers cannot tell an unset value from an empty
        // one that was stored.
        return preferences.getString("auto_refresh_conversation_info_key", "");
    }

    public void setAutoRefreshConversationInfo(String autoRefreshConversationInfo) {
        preferences.edit().putString("auto_refresh_conversation_info_key", autoRefreshConversationInfo).apply();
    }

    public boolean isScrollAndHightLightSettingItem() {
        return preferences.getBoolean("is_scroll_and_hight_light_setting_item", true);
    }

    public void setScrollAndHightLightSettingItem(boolean scrollAndHightLightSettingItem) {
        preferences.edit().putBoolean("is_scroll_and_hight_light_setting_item", scrollAndHightLightSettingItem).apply();
    }

    public long getLastConversationViewPagerScrolledTime() {
        // Returns 0 until updateLastConversationViewPagerScrolledTime has stamped the current
        // wall-clock time.
        return preferences.getLong("last_conversation_view_pager_scrolled_time", 0L);
    }

    public void updateLastConversationViewPagerScrolledTime() {
        preferences.edit().putLong("last_conversation_view_pager_scrolled_time", System.currentTimeMillis()).apply();
    }

    public void setTimeDeDuplication(long timeStamp) {
        // Stores the caller's timestamp as given. The getter returns 0 until the first call.
        preferences.edit().putLong("time_de_duplication", timeStamp).apply();
    }

    public long getTimeDeDuplication() {
        return preferences.getLong("time_de_duplication", 0L);
    }

    public boolean isSyncAllOnUiAnyway() {
        return preferences.getBoolean("sync_all_on_ui_anyway", false);
    }

    public void setSyncAllOnUiAnyway(boolean syncAllOnUiAnyway) {
        preferences.edit().putBoolean("sync_all_on_ui_anyway", syncAllOnUiAnyway).apply();
    }

    public void setLastLanguage(String language) {
        // The preset languages are never stored as the last language
        if (TextUtils.equals(language, LanModel.AUTO.languageCode) || TextUtils.equals(language, LanModel.zh_CHS.languageCode)
                || TextUtils.equals(language, LanModel.en.languageCode) || TextUtils.equals(language, LanModel.ja.languageCode)
                || TextUtils.equals(language, LanModel.ko.languageCode)) {
            return;
        }
        // A null that gets past the filter removes the key, because putString with null acts as
        // remove, so getLastLanguage then reads "".
        preferences.edit().putString("LAST_LANGUAGE_SP", language).apply();
    }

    public String getLastLanguage() {
        // Returns an empty string while no non-preset language has been stored.
        return preferences.getString("LAST_LANGUAGE_SP", "");
    }

    public float getSyncIntervalWeight() {
        // Read as a float, so the key must hold a float. Returns 0.5 while absent.
        return preferences.getFloat("sync_interval_weight", 0.5f);
    }

    public boolean isSlidingHasShow() {
        return preferences.getBoolean("sliding_has_show", false);
    }

    public void markSlidingHasShow() {
        // Writes only true, in the same one-way pattern as markNeedUpdateMailboxId.
        preferences.edit().putBoolean("sliding_has_show", true).apply();
    }

    public long getDataDaySetStamp() {
        // The day, month and background-permission stamps each read 0 until a stamp is stored
        // under their own key.
        return preferences.getLong("data_day_set_stamp", 0L);
    }

    public void setDataDaySetStamp(long stamp) {
        preferences.edit().putLong("data_day_set_stamp", stamp).apply();
    }

    public long getDataMonthSetStamp() {
        return preferences.getLong("data_month_set_stamp", 0L);
    }

    public void setDataMonthSetStamp(long stamp) {
        preferences.edit().putLong("data_month_set_stamp", stamp).apply();
    }

    public long getDataBgPermissionSetStamp() {
        return preferences.getLong("data_bg_permission_set_stamp", 0L);
    }

    public void setDataBgPermissionSetStamp(long stamp) {
        preferences.edit().putLong("data_bg_permission_set_stamp", stamp).apply();
    }

    public long getDownloadRemainShowStamp(String suffle) {
        // The suffix is appended as is, so each distinct suffle gets its own stamp. A null suffle
        // becomes the key "download_remain_show_stamp_null" by Java string concatenation.
        return preferences.getLong("download_remain_show_stamp_" + suffle, 0L);
    }

    public void setDownloadRemainShowStamp(String suffle, long stamp) {
        preferences.edit().putLong("download_remain_show_stamp_" + suffle, stamp).apply();
    }

    public long getEmailBackupTime() {
        return preferences.getLong("email_backup_time", 0L);
    }

    public boolean isLoadAllByDataTraffic() {
        return preferences.getBoolean("load_all_by_dataTraffic", false);
    }

    public void setLoadAllByDataTraffic(boolean flag) {
        preferences.edit().putBoolean("load_all_by_dataTraffic", flag).apply();
    }

    /**
     * Records a database downgrade: the version found on disk and the older one this build runs.
     */
    public void saveDowngradeVersions(int oldVersion, int newVersion) {
        // Both ints go through one editor and one apply, so the in-memory store takes the pair
        // together and never shows one half updated without the other.
        preferences.edit().putInt("db_downgrade_from", oldVersion).putInt("db_downgrade_to", newVersion).apply();
    }

    public int getDbDowngrade(int userId) {
        // One entry per user id; for example, userId 10 reads "db_downgrade_10". Returns 0 when
        // nothing was stored for that user.
        return preferences.getInt("db_downgrade_" + userId, 0);
    }

    public void setDbDowngrade(int version, int userId) {
        preferences.edit().putInt("db_downgrade_" + userId, version).apply();
    }

    public boolean isNeverRemindTips(String tipName) {
        // The key is the prefix plus the tip name, which gives one flag per tip. False means the
        // tip may still be shown.
        return preferences.getBoolean("never_remind_tips_" + tipName, false);
    }

    public void setNeverRemindTips(String tipName, boolean remind) {
        // The remind argument is stored as the never-remind flag itself, so passing true
        // suppresses the tip on later isNeverRemindTips calls.
        preferences.edit().putBoolean("never_remind_tips_" + tipName, remind).apply();
    }

    public int getLoginStateInt(long accountId) {
        // Keyed by account id; for example, account 7 reads "login_state_int_7". Returns 0 for an
        // account with no stored state.
        return preferences.getInt("login_state_int_" + accountId, 0);
    }

    public void setLoginStateInt(long accountId, int stateSyncState) {
        preferences.edit().putInt("login_state_int_" + accountId, stateSyncState).apply();
    }

    public long getBackgroundSyncStamp(long uId, long mailboxId) {
        // The key joins both ids with underscores; for example, uId 3 and mailbox 12 give
        // "background_sync_stamp_3_12". A missing entry returns the current time instead of 0, so
        // time measured since it comes out near zero. That default also changes on every call.
        return preferences.getLong("background_sync_stamp_" + uId + "_" + mailboxId, System.currentTimeMillis());
    }

    public void setBackgroundSyncStamp(long userId, long mailboxId, long supportStamp) {
        // Builds the same key as the getter from userId then mailboxId. Both methods must receive
        // the ids in this order to reach the same entry.
        preferences.edit().putLong("background_sync_stamp_" + userId + "_" + mailboxId, supportStamp).apply();
    }

    public boolean isLocaleSavedBgNetState() {
        return preferences.getBoolean("locale_saved_bg_net_state", false);
    }

    public void setLocaleSavedBgNetState(boolean state) {
        preferences.edit().putBoolean("locale_saved_bg_net_state", state).apply();
    }

    public boolean isAiOldUser() {
        // The default is false, so only a stored true marks the user.
        return preferences.getBoolean("is_ai_old_user", false);
    }

    public void setAiOldUser(boolean isAiOldUser) {
        preferences.edit().putBoolean("is_ai_old_user", isAiOldUser).apply();
    }
}
