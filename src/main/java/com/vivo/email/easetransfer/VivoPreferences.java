/*
 * Stores feature flags and counters in the private SharedPreferences file vivo.Main through a
 * lazily created singleton, with a getter and setter per key. Most one-time prompt and guide flags
 * default to true, so an unset key reads as not yet shown. The split-view proportion is the
 * exception: it lives in the default SharedPreferences, reached through the context saved by the
 * first getPreferences call, and its default and accepted range depend on OsProperties device
 * checks. Setters use apply, so later reads see a value at once while the disk write happens
 * asynchronously.
 */
package com.vivo.email.easetransfer;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.vivo.email.util.OsProperties;

final public class VivoPreferences {

    public static final String PREFERENCES_FILE = "vivo.Main";
    private static final String LOG_TAG = "VivoPreferences";

    private final SharedPreferences mSharedPreferences;
    private static VivoPreferences sPreferences;
    /**
     * Context from the first getPreferences call, kept for the default SharedPreferences used by
     * the split-proportion methods.
     */
    private Context mContext;

    private VivoPreferences(Context ctx) {
        mContext = ctx;
        mSharedPreferences = ctx.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
    }

    /**
     * Lazy creation is synchronized, and any context passed after the first call is ignored.
     */
    public static synchronized VivoPreferences getPreferences(Context ctx) {
        if (sPreferences == null) {
            sPreferences = new VivoPreferences(ctx);
        }
        return sPreferences;
    }

    /**
     * Exposes the raw vivo.Main preferences, so callers can read the public key constants directly
     * or register change listeners.
     */
    public static SharedPreferences getSharedPreferences(Context ctx) {
        VivoPreferences preferences = getPreferences(ctx);
        return preferences.mSharedPreferences;
    }

    public int getDigestLinesNum() {
        // Returns 0 when nothing has been saved.
        return mSharedPreferences.getInt(DIGEST_LINES_NUM_KEY, 0);
    }

    public boolean getFetchAllByDataTrafficBtnState() {
        return mSharedPreferences.getBoolean(LOADING_ALL_BY_DATA_TRAFFIC, false);
    }

    /**
     * Defaults to false, unlike most flags here, so an unset key means the exposure has not been
     * recorded.
     */
    public boolean getFisrtExposureNavigationPageDone() {
        return mSharedPreferences.getBoolean(IS_FIRST_EXPOSURE_NAVIGATION_PAGE_DONE_KEY, false);
    }

    public boolean getIsFirstEnterRichEditorPage() {
        // The first-use flags default to true and read false only after their setter stores false.
        return mSharedPreferences.getBoolean(IS_FIRST_ENTER_RICH_EDITOR_KEY, true);
    }

    public boolean getIsFirstTranslate() {
        return mSharedPreferences.getBoolean(IS_FIRST_TRANSLATE_KEY, true);
    }

    public boolean getIsFirstUesAIRead() {
        return mSharedPreferences.getBoolean(IS_FIRST_USE_AI_RED_KEY, true);
    }

    public boolean getIsFirstUesDrariTia() {
        return mSharedPreferences.getBoolean(IS_FIRST_USE_AI_WRITER_KEY, true);
    }

    public boolean getIsOldUserUpdateOs4() {
        return mSharedPreferences.getBoolean(IS_OLD_USER_UPDATE_OS4_KEY, false);
    }

    public boolean getIsShowSignPop() {
        // Reads the key first-enter-message-compose, whose name differs from this getter's;
        // setShowSignPop writes the same key.
        return mSharedPreferences.getBoolean(SHOW_SIGN_POP_KEY, true);
    }

    public boolean getScrollAndHightLightSettingItem() {
        return mSharedPreferences.getBoolean(IS_SCROLL_AND_HIGH_LIGHT_SETTING_ITEM_KEY, true);
    }

    public boolean getShowAttachment() {
        // Both pop-up flags default to true.
        return mSharedPreferences.getBoolean(IS_SHOW_ATTACHMENT_KEY, true);
    }

    public boolean getShowCcBcc() {
        return mSharedPreferences.getBoolean(IS_SHOW_CC_BCC_KEY, true);
    }

    public boolean getShowNavigationCollapsedOtherFolderGuide() {
        return mSharedPreferences.getBoolean(IS_SHOW_NAVIGATION_COLLAPSED_OTHER_FOLDER_GUIDE_KEY, true);
    }

    public boolean getShowNavigationPageGuide() {
        return mSharedPreferences.getBoolean(IS_SHOW_NAVIGATION_PAGE_GUIDE_KEY, true);
    }

    public boolean getShowSenderImages() {
        return mSharedPreferences.getBoolean(SHOW_SENDER_IMAGES, true);
    }

    public boolean getSlidingHasShow() {
        // Defaults to false and becomes true only through setSlidingHasShow.
        return mSharedPreferences.getBoolean(SLIDING_HAS_SHOW, false);
    }

    public float getSplitProportion() {
        // 不同设备使用不同的默认分屏比例
        if (OsProperties.isTabletDevice()) {
            return PreferenceManager.getDefaultSharedPreferences(mContext).getFloat(KEY_SPLITPROPORTION, (float) 2);
        } else if (OsProperties.isOs13OrLater()) {
            return PreferenceManager.getDefaultSharedPreferences(mContext).getFloat(KEY_SPLITPROPORTION, (float) 1.5);
        } else {
            return PreferenceManager.getDefaultSharedPreferences(mContext).getFloat(KEY_SPLITPROPORTION, (float) 1);
        }

    }


    public void setDigestLinesNum(int digestLinesNum) {
        // Any int is stored as given, with no range check.
        mSharedPreferences.edit().putInt(DIGEST_LINES_NUM_KEY, digestLinesNum).apply();
    }

    public void setEmailBackupTime(long time) {
        mSharedPreferences.edit().putLong(EMAIL_BACKUP_TIME, time).apply();
    }

    public void setFetchAllByDataTrafficBtnState(boolean on) {
        mSharedPreferences.edit().putBoolean(LOADING_ALL_BY_DATA_TRAFFIC, on).apply();
    }

    public void setFisrtExposureNavigationPageDone(boolean value) {
        mSharedPreferences.edit().putBoolean(IS_FIRST_EXPOSURE_NAVIGATION_PAGE_DONE_KEY, value).apply();
    }

    public void setIsAllowSendNotification(boolean isAllow) {
        mSharedPreferences.edit().putBoolean(IS_ALLOW_SEND_NOTIFICATION, isAllow).apply();
    }

    public void setIsFirstEnterRichEditorPage(boolean value) {
        mSharedPreferences.edit().putBoolean(IS_FIRST_ENTER_RICH_EDITOR_KEY, value).apply();
    }

    public void setIsFirstTranslate(boolean value) {
        mSharedPreferences.edit().putBoolean(IS_FIRST_TRANSLATE_KEY, value).apply();
    }

    public void setIsFirstUesAIRead(boolean value) {
        mSharedPreferences.edit().putBoolean(IS_FIRST_USE_AI_RED_KEY, value).apply();
    }

    public void setIsFirstUesDrariTia(boolean value) {
        mSharedPreferences.edit().putBoolean(IS_FIRST_USE_AI_WRITER_KEY, value).apply();
    }

    public void setIsOldUserUpdateOs4(boolean value) {
        mSharedPreferences.edit().putBoolean(IS_OLD_USER_UPDATE_OS4_KEY, value).apply();
    }

    public void setScrollAndHightLightSettingItem(boolean value) {
        mSharedPreferences.edit().putBoolean(IS_SCROLL_AND_HIGH_LIGHT_SETTING_ITEM_KEY, value).apply();
    }

    public void setShowAttachment(boolean value) {
        mSharedPreferences.edit().putBoolean(IS_SHOW_ATTACHMENT_KEY, value).apply();
    }

    public void setShowCcBcc(boolean value) {
        mSharedPreferences.edit().putBoolean(IS_SHOW_CC_BCC_KEY, value).apply();
    }

    public void setShowNavigationCollapsedOtherFolderGuide(boolean value) {
        mSharedPreferences.edit().putBoolean(IS_SHOW_NAVIGATION_COLLAPSED_OTHER_FOLDER_GUIDE_KEY, value).apply();
    }

    public void setShowNavigationPageGuide(boolean value) {
        mSharedPreferences.edit().putBoolean(IS_SHOW_NAVIGATION_PAGE_GUIDE_KEY, value).apply();
    }

    public void setShowSenderImages(boolean enabled) {
        mSharedPreferences.edit().putBoolean(SHOW_SENDER_IMAGES, enabled).apply();
    }

    public void setShowSignPop(boolean value) {
        mSharedPreferences.edit().putBoolean(SHOW_SIGN_POP_KEY, value).apply();
    }

    public void setSlidingHasShow() {
        // Always stores true, and no method in this class writes false.
        mSharedPreferences.edit().putBoolean(SLIDING_HAS_SHOW, true).apply();
    }

    public void setSplitProportion(float proportion) {
        // 仅非平板设备保存分屏比例，并限制在0.6666到1.5之间
        if ((!OsProperties.isTabletDevice() && OsProperties.isOs13OrLater())) {
            // Out-of-range values are clamped rather than rejected: 2.0 is saved as 1.5, and 0.5
            // is saved as 0.6666.
            if (proportion <= 1.5f && proportion >= 0.66660f) {
                PreferenceManager.getDefaultSharedPreferences(mContext).edit().putFloat(KEY_SPLITPROPORTION, proportion).apply();
            } else if (proportion > 1.5f) {
                PreferenceManager.getDefaultSharedPreferences(mContext).edit().putFloat(KEY_SPLITPROPORTION, (float) 1.5).apply();
            } else {
                PreferenceManager.getDefaultSharedPreferences(mContext).edit().putFloat(KEY_SPLITPROPORTION, (float) 0.66660).apply();
            }
        }
    }

    /**
     * The string values are the stored key names. Changing one leaves data saved under the old
     * name unread.
     */
    public static final String DIGEST_LINES_NUM_KEY = "digest_lines_key";

    private static final String EMAIL_BACKUP_TIME = "email_backup_time";

    public static final String IS_FIRST_ENTER_RICH_EDITOR_KEY = "is_first_enter_rich_editor_page";

    public static final String IS_SCROLL_AND_HIGH_LIGHT_SETTING_ITEM_KEY = "is_scroll_and_hight_light_setting_item";

    /**
     * Used with the default SharedPreferences, not with vivo.Main.
     */
    public static final String KEY_SPLITPROPORTION = "key_rxui_splitview_proportion";

    public static final String LOADING_ALL_BY_DATA_TRAFFIC = "load_all_by_dataTraffic";

    public static final String SHOW_SENDER_IMAGES = "conversation-list-sender-image";

    public static final String SLIDING_HAS_SHOW = "sliding_has_show";

    public static final String IS_FIRST_USE_AI_WRITER_KEY = "is_first_use_ai_writer";

    public static final String IS_FIRST_USE_AI_RED_KEY = "is_first_use_ai_red";

    public static final String IS_FIRST_TRANSLATE_KEY = "is_first_translate";

    public static final String IS_SHOW_CC_BCC_KEY = "is_show_cc_bcc_pop";

    public static final String IS_SHOW_ATTACHMENT_KEY = "is_show_attachment_pop";

    public static final String IS_SHOW_NAVIGATION_PAGE_GUIDE_KEY = "is_show_navigation_page_guide";

    public static final String IS_SHOW_NAVIGATION_COLLAPSED_OTHER_FOLDER_GUIDE_KEY = "is_show_navigation_collapsed_other_folder_guide";

    public static final String IS_OLD_USER_UPDATE_OS4_KEY = "is_old_user_update_os4";

    private static final String IS_ALLOW_SEND_NOTIFICATION = "is_allow_send_notification";

    /**
     * Read by getIsShowSignPop and written by setShowSignPop despite the constant's name.
     */
    public static final String SHOW_SIGN_POP_KEY = "first-enter-message-compose";

    public static final String IS_FIRST_EXPOSURE_NAVIGATION_PAGE_DONE_KEY = "is_first_exposure_navigation_page";
}
