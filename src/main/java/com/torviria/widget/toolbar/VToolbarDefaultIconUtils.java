/*
 * Keeps a single, process-wide table of default toolbar icon drawables keyed by an integer icon
 * type and a ROM version, and fills it in the constructor through the base class's
 * putDefaultIconInfos. get() creates the instance lazily with double-checked locking. Each lookup
 * through getDefaultIconInfos first runs ensureMergOs, which acts only once and, for versions at
 * or below 13.5, may register system-provided drawables for three icon types. The lookup then
 * scans the table and returns the entry with exactly the requested version, or else the one with
 * the highest version, or 0.
 */
package com.torviria.widget.toolbar;

import android.content.Context;

import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VResUtils;

/**
 * Toolbar图标默认处理类
 */
public class VToolbarDefaultIconUtils extends VToolbarDefaultIconBaseUtils implements VToolBarDefaultIcon {
    /**
     * volatile is needed for the double-checked locking in get(), so other threads never see a
     * partly built instance.
     */
    private volatile static VToolbarDefaultIconUtils instance = null;
    /**
     * Set on the first ensureMergOs call; it is read and written through get() inside a
     * synchronized method.
     */
    private boolean hasAddMergOsIcon = false;

    /**
     * 填充map
     */
    protected VToolbarDefaultIconUtils() {
        // os40_version (14.0) is used only for the six entries below it (3907, 3909, 3908, 3857,
        // 3859, 3874); every later entry uses os41_version (13.5).
        final float os40_version = 14.0f;
        final float os41_version = 13.5f;
        int res = R.drawable.torviria_vtoolbar_icon_edit_rom13_5;
        putDefaultIconInfos(3907, os40_version, res);
        res = R.drawable.torviria_toolbar_icon_back_rom13_5;
        putDefaultIconInfos(3909, os40_version, res);
        res = R.drawable.torviria_vtoolbar_icon_add_rom13_5;
        putDefaultIconInfos(3908, os40_version, res);
        res = R.drawable.torviria_vtoolbar_icon_edit_rom13_5;
        putDefaultIconInfos(3857, os40_version, res);
        res = R.drawable.torviria_toolbar_icon_back_rom13_5;
        putDefaultIconInfos(3859, os40_version, res);
        res = R.drawable.torviria_vtoolbar_icon_add_rom13_5;
        putDefaultIconInfos(3874, os40_version, res);
        res = R.drawable.torviria_vtoolbar_icon_save_rom13_5;
        putDefaultIconInfos(3856, os41_version, res);
        res = R.drawable.torviria_vtoolbar_icon_menu_rom13_5;
        putDefaultIconInfos(3858, os41_version, res);
        res = R.drawable.torviria_vtoolbar_icon_share_rom13_5;
        putDefaultIconInfos(3860, os41_version, res);
        res = R.drawable.torviria_vtoolbar_icon_more_rom13_5;
        putDefaultIconInfos(3861, os41_version, res);
        res = R.drawable.torviria_vtoolbar_icon_timer_rom13_5;
        putDefaultIconInfos(3862, os41_version, res);
        res = R.drawable.torviria_vtoolbar_icon_unlock_rom13_5;
        putDefaultIconInfos(3863, os41_version, res);
        res = R.drawable.torviria_vtoolbar_icon_contact_rom13_5;
        putDefaultIconInfos(3864, os41_version, res);
        res = R.drawable.torviria_vtoolbar_icon_list_rom13_5;
        putDefaultIconInfos(3865, os41_version, res);
        res = R.drawable.torviria_vtoolbar_icon_sort_rom13_5;
        putDefaultIconInfos(3866, os41_version, res);
        res = R.drawable.torviria_vtoolbar_icon_scan_rom13_5;
        putDefaultIconInfos(3867, os41_version, res);
        res = R.drawable.torviria_vtoolbar_icon_delete_rom13_5;
        putDefaultIconInfos(3868, os41_version, res);
        res = R.drawable.torviria_vtoolbar_icon_previous_rom13_5;
        putDefaultIconInfos(3869, os41_version, res);
        res = R.drawable.torviria_vtoolbar_icon_next_rom13_5;
        putDefaultIconInfos(3870, os41_version, res);
        res = R.drawable.torviria_vtoolbar_icon_settings_rom13_5;
        putDefaultIconInfos(3871, os41_version, res);
        res = R.drawable.torviria_vtoolbar_icon_video_rom13_5;
        putDefaultIconInfos(3872, os41_version, res);
        res = R.drawable.torviria_vtoolbar_icon_search_rom13_5;
        putDefaultIconInfos(3873, os41_version, res);
        res = R.drawable.torviria_vtoolbar_icon_complete_rom13_5;
        putDefaultIconInfos(3875, os41_version, res);
        res = R.drawable.torviria_vtoolbar_icon_message_rom13_5;
        putDefaultIconInfos(3876, os41_version, res);
        res = R.drawable.torviria_vtoolbar_icon_option_rom13_5;
        putDefaultIconInfos(3877, os41_version, res);
        res = R.drawable.torviria_vtoolbar_icon_choose_rom13_5;
        putDefaultIconInfos(3878, os41_version, res);
        res = R.drawable.torviria_vtoolbar_icon_email_rom13_5;
        putDefaultIconInfos(3879, os41_version, res);
        res = R.drawable.torviria_vtoolbar_icon_voice_rom13_5;
        putDefaultIconInfos(3880, os41_version, res);
        res = R.drawable.torviria_vtoolbar_icon_adjust_font_rom13_5;
        putDefaultIconInfos(3881, os41_version, res);
        res = R.drawable.torviria_vtoolbar_icon_camera_rom13_5;
        putDefaultIconInfos(3884, os41_version, res);
        res = R.drawable.torviria_vtoolbar_icon_convert_doc_rom13_5;
        putDefaultIconInfos(3885, os41_version, res);
        res = R.drawable.torviria_vtoolbar_icon_delivery_rom13_5;
        putDefaultIconInfos(3886, os41_version, res);
        res = R.drawable.torviria_vtoolbar_icon_details_rom13_5;
        putDefaultIconInfos(3887, os41_version, res);
        res = R.drawable.torviria_vtoolbar_icon_export_rom13_5;
        putDefaultIconInfos(3888, os41_version, res);
        res = R.drawable.torviria_vtoolbar_icon_filter_rom13_5;
        putDefaultIconInfos(3889, os41_version, res);
        res = R.drawable.torviria_vtoolbar_icon_fun_description_rom13_5;
        putDefaultIconInfos(3890, os41_version, res);
        res = R.drawable.torviria_vtoolbar_icon_game_data_rom13_5;
        putDefaultIconInfos(3891, os41_version, res);
        res = R.drawable.torviria_vtoolbar_icon_help_rom13_5;
        putDefaultIconInfos(3892, os41_version, res);
        res = R.drawable.torviria_vtoolbar_icon_history_rom13_5;
        putDefaultIconInfos(3893, os41_version, res);
        res = R.drawable.torviria_vtoolbar_icon_home_rom13_5;
        putDefaultIconInfos(3894, os41_version, res);
        res = R.drawable.torviria_vtoolbar_icon_label_rom13_5;
        putDefaultIconInfos(3895, os41_version, res);
        res = R.drawable.torviria_vtoolbar_icon_like_rom13_5;
        putDefaultIconInfos(3896, os41_version, res);
        res = R.drawable.torviria_vtoolbar_icon_listen_off_rom13_5;
        putDefaultIconInfos(3897, os41_version, res);
        res = R.drawable.torviria_vtoolbar_icon_listen_on_rom13_5;
        putDefaultIconInfos(3898, os41_version, res);
        res = R.drawable.torviria_vtoolbar_icon_music_recognizer_rom13_5;
        putDefaultIconInfos(3899, os41_version, res);
        res = R.drawable.torviria_vtoolbar_icon_palace_grid_rom13_5;
        putDefaultIconInfos(3900, os41_version, res);
        res = R.drawable.torviria_vtoolbar_icon_picture_rom13_5;
        putDefaultIconInfos(3901, os41_version, res);
        res = R.drawable.torviria_vtoolbar_icon_projection_screen_rom13_5;
        putDefaultIconInfos(3902, os41_version, res);
        res = R.drawable.torviria_vtoolbar_icon_scan_card_rom13_5;
        putDefaultIconInfos(3903, os41_version, res);
        res = R.drawable.torviria_vtoolbar_icon_schedule_rom13_5;
        putDefaultIconInfos(3904, os41_version, res);
        res = R.drawable.torviria_vtoolbar_icon_shop_cart_rom13_5;
        putDefaultIconInfos(3905, os41_version, res);
        res = R.drawable.torviria_vtoolbar_icon_traffic_switch_rom13_5;
        putDefaultIconInfos(3906, os41_version, res);
        res = R.drawable.torviria_vtoolbar_icon_ring_bell_rom13_5;
        putDefaultIconInfos(3910, os41_version, res);
        res = R.drawable.torviria_vtoolbar_icon_close_x_rom13_5;
        putDefaultIconInfos(3913, os41_version, res);
        // These seven types are registered with resource id 0, so a lookup that matches one of
        // them returns 0, the same value as no match at all.
        putDefaultIconInfos(3882, os41_version, 0);
        putDefaultIconInfos(3883, os41_version, 0);
        putDefaultIconInfos(3920, os41_version, 0);
        putDefaultIconInfos(3921, os41_version, 0);
        putDefaultIconInfos(3922, os41_version, 0);
        putDefaultIconInfos(3911, os41_version, 0);
        putDefaultIconInfos(3912, os41_version, 0);

    }

    /**
     * Synchronized on the instance, so concurrent lookups cannot both pass the flag check and
     * register the entries twice.
     */
    private synchronized void ensureMergOs(Context mContext, float romVersion) {
        if (get().hasAddMergOsIcon) {
            return;
        }
        get().hasAddMergOsIcon = true;
        // Example: a first call with 14.0 leaves the table as the constructor built it; a first
        // call with 13.0 goes on to add three entries at version 13.0.
        if (romVersion > 13.5f) {
            return;
        }
        //自研系统图标替换处理
        int res_edit = VGlobalThemeUtils.getIdentifierWithCache(mContext, "vigour_btn_title_create_center_internet_light", "drawable", "vivo");
        int res_back = VGlobalThemeUtils.getIdentifierWithCache(mContext, "vigour_btn_title_back_center_internet_light", "drawable", "vivo");
        int res_add = VGlobalThemeUtils.getIdentifierWithCache(mContext, "vigour_btn_title_new_center_internet_light", "drawable", "vivo");
        //分别判断是否有资源，没有就继续用本身的
        res_edit = VResUtils.isValidResId(res_edit) ? res_edit : R.drawable.torviria_vtoolbar_icon_edit_rom13_5;
        res_back = VResUtils.isValidResId(res_back) ? res_back : R.drawable.torviria_toolbar_icon_back_rom13_5;
        res_add = VResUtils.isValidResId(res_add) ? res_add : R.drawable.torviria_vtoolbar_icon_add_rom13_5;
        get().putDefaultIconInfos(3907, romVersion, res_edit);
        get().putDefaultIconInfos(3909, romVersion, res_back);
        get().putDefaultIconInfos(3908, romVersion, res_add);
    }

    /**
     * Only the outer null check runs without a lock; the inner check stops two threads that both
     * saw null from each creating an instance.
     */
    public static VToolbarDefaultIconUtils get() {
        if (instance == null) {
            synchronized (VToolbarDefaultIconUtils.class) {
                if (instance == null) {
                    instance = new VToolbarDefaultIconUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 优先返回版本完全一致的图标，否则返回版本最高的匹配图标，都没有时返回0
     */
    public int getDefaultIconInfos(int iconType, Context mContext, float romVersion) {
        // Must run before the scan so that any system-provided entries are already in the table.
        ensureMergOs(mContext, romVersion);
        VToolbarDefaultIconInfo matchedInfo = null;
        VToolbarDefaultIconInfo latestInfo = null;
        for (VToolbarDefaultIconInfo info : defaultIconMaps.values()) {
            // An entry counts as a match if either its icon type or its resource id equals the
            // requested iconType.
            if (iconType != info.getIconType() && iconType != info.getIconResId()) {
                continue;
            }
            // An exact float match ends the scan at once; the first such entry in iteration order
            // wins.
            if (info.getRomversion() == romVersion) {
                matchedInfo = info;
                break;
            }
            // With >=, an entry whose version ties the current best replaces it, so among equal
            // versions the one seen last wins. Example: type 3856 at version 14.0 has only a 13.5
            // entry, so latestInfo becomes that entry and its save drawable is returned.
            if (latestInfo == null || info.getRomversion() >= latestInfo.getRomversion()) {
                latestInfo = info;
            }
        }
        if (matchedInfo != null) {
            return matchedInfo.getIconResId();
        }
        if (latestInfo != null) {
            return latestInfo.getIconResId();
        }
        // Also returned for types that have no table entry; callers cannot tell this apart from
        // the entries registered with id 0.
        return 0;
    }
}
