/*
 * Reads and watches switch states published by a content provider under the
 * com.vivo.handoff.settings authority, and reads one manifest flag of another package. Each
 * setting is a row at SETTING_URI or APP_SETTING_URI plus a key, and it counts as on only when its
 * enable column is 1 and the cursor extras grant the connect-base permission. Several checks
 * combine a feature key with a parent key through a logical AND. The observer methods register one
 * ContentObserver on one or more setting URIs and return a HandOffDisposable holding it, which
 * callers later dispose to unregister, either directly or through a HandOffCompositeDisposable.
 */
package com.vivo.handoff.appsdk.tools;

import android.annotation.SuppressLint;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.easy.logger.L;

import java.util.ArrayList;
import java.util.List;

public final class HandOffSettingTools {
    public static final String HAND_OFF_SETTING_PAGE_ACTION = "vivo.intent.action.ACTION_HANDOFF_SETTING";
    public static final String TAG = "HandOffSettingTools";
    public static final String PROVIDER_AUTHORITY = "com.vivo.handoff.settings";
    public static final String APP_SETTING_KEY = "hoffsetting_app";
    public static final String MULTI_DEVICE_LINK_KEY = "multi_device_link";
    public static final String CONTENT_SYNC_KEY = "hoffsetting_content_syn";
    public static final String WLAN_CONTENT_SYNC_KEY = "hoffsetting_wlan_content_syn";
    public static final String VERIFICATION_CODE_SYNC_KEY = "hoffsetting_verification_code_content_syn";
    public static final String VIEW_ACROSS_DEVICES_KEY = "hoffsetting_view_across_devices";
    public static final String CLIPBOARD_KEY = "handoff_clipboard";
    public static final String VIDEO_KEY = "handoff_movie";
    public static final int STATE_ENABLED = 1;
    public static final String APP_SETTING_URI = String.format("content://%s/handoff_app_setting", PROVIDER_AUTHORITY);
    public static final String SETTING_URI = String.format("content://%s/handoff_setting", PROVIDER_AUTHORITY);
    public static final String COLUMN_ENABLE = "enable";
    public static final String KEY_CONNECT_BASE_PERMISSION = "key_connect_base_permission";
    public static final String KEY_PARENT_ENABLE = "key_parent_enable";
    public static final String CONNBASE_PACKAGE = "com.vivo.connbase";
    public static final String SUPPORT_META_DATA_KEY = "com.vivo.handoff.support";
    /**
     * 支持多设备互联能力的标志
     */
    public static final int SUPPORTED_VALUE = 1;
    /**
     * Char arithmetic on a constant, so this is '1', the character matched in
     * isSupportMultiDeviceLink.
     */
    public static final char SUPPORTED_CHAR = SUPPORTED_VALUE + '0';

    public static boolean isHandOffEnable(Context context) {
        return querySettingEnable(context, APP_SETTING_KEY);
    }

    public static boolean isSyncEnable(Context context) {
        return querySettingEnable(context, CONTENT_SYNC_KEY);
    }

    public static boolean isSyncWLANEnable(Context context) {
        // The WLAN switch counts only when the general content sync switch is also on, which costs
        // two provider queries.
        return querySettingEnable(context, WLAN_CONTENT_SYNC_KEY) && isSyncEnable(context);
    }

    public static boolean isSyncSMSEnable(Context context) {
        return querySettingEnable(context, VERIFICATION_CODE_SYNC_KEY) && isSyncEnable(context);
    }

    public static boolean isViewAcrossDeviceEnable(Context context) {
        return querySettingEnable(context, VIEW_ACROSS_DEVICES_KEY);
    }

    /**
     * 多设备互联开关
     */
    public static boolean isMultiDeviceLinkEnable(Context context) {
        // The setting is read only when the connbase package declares support; otherwise the
        // method reports enabled without querying.
        if (isSupportMultiDeviceLink(context)) {
            return querySettingEnable(context, MULTI_DEVICE_LINK_KEY);
        }
        return true;
    }

    /**
     * @return true : 支持多设备互联能力
     */
    public static boolean isSupportMultiDeviceLink(Context context) {
        Object metaDataValue = getAppMetaDataValue(context, CONNBASE_PACKAGE, SUPPORT_META_DATA_KEY);
        if (metaDataValue instanceof String) {
            String metaValue = (String) metaDataValue;
            // SUPPORTED_VALUE serves as an index here, so the second character must be '1': "11"
            // and "01" give true, "10" and "1" give false.
            return metaValue.length() > SUPPORTED_VALUE && metaValue.charAt(SUPPORTED_VALUE) == SUPPORTED_CHAR;
        }
        return false;
    }

    @SuppressLint("Range")
    public static boolean isAppHandOffEnable(Context context, int handOffId) {
        boolean ret = false;
        if (context == null) {
            return ret;
        }
        Uri uri = Uri.parse(String.format("%s/%s", APP_SETTING_URI, handOffId));
        ContentProviderClient providerClient =
                context.getApplicationContext().getContentResolver().acquireUnstableContentProviderClient(uri);
        if (providerClient != null) {
            // The cursor closes through try-with-resources before the finally block closes the
            // provider client.
            try (Cursor cursor = providerClient.query(uri, null, null, null, null)) {
                if (cursor != null && cursor.moveToNext()) {
                    boolean connectBaseHasPermission = cursor.getExtras().getBoolean(KEY_CONNECT_BASE_PERMISSION, false);
                    // When the provider sends the parent state in the extras it is used directly;
                    // otherwise a second query for the app handoff switch supplies it.
                    boolean parentEnable = cursor.getExtras().containsKey(KEY_PARENT_ENABLE) ?
                            cursor.getExtras().getBoolean(KEY_PARENT_ENABLE, true) : isHandOffEnable(context);
                    // A missing enable column makes getColumnIndex return -1, and the exception
                    // thrown by getInt then ends in the catch below, which leaves the result
                    // false.
                    ret = cursor.getInt(cursor.getColumnIndex(COLUMN_ENABLE)) == STATE_ENABLED && connectBaseHasPermission && parentEnable;
                    L.log(TAG, "isAppHandOffEnable handOffId:%s enable:%s connectBaseHasPermission:%s parentEnable:%s",
                            handOffId, ret, connectBaseHasPermission, parentEnable);
                }
            } catch (Exception e) {
                L.log(TAG, "isAppHandOffEnable handOffId:%s failed; e:%s", handOffId, e.getMessage());
            } finally {
                closeProviderClient(providerClient);
            }
        } else {
            L.log(TAG, "isAppHandOffEnable handOffId:%s failed; providerClient is null", handOffId);
        }
        return ret;
    }

    public static boolean isClipboardEnable(Context context) {
        return querySettingEnable(context, CLIPBOARD_KEY) && isHandOffEnable(context);
    }

    public static boolean isVideoHandoffEnable(Context context) {
        return querySettingEnable(context, VIDEO_KEY) && isHandOffEnable(context);
    }

    /**
     * Registers only on the app handoff key, the same key that isHandOffEnable reads.
     */
    public static HandOffDisposable observerSyncEnable(Context context, ContentObserver contentObserver) {
        return registerSettingObserver(context, APP_SETTING_KEY, contentObserver);
    }

    public static HandOffDisposable observerSyncSMSEnable(Context context, ContentObserver contentObserver) {
        // Both registrations use the same observer, so after the merge the returned disposable
        // holds a single observer.
        HandOffDisposable handOffDisposable = registerSettingObserver(context, CONTENT_SYNC_KEY, contentObserver);
        HandOffDisposable smsDisposable = registerSettingObserver(context, VERIFICATION_CODE_SYNC_KEY, contentObserver);
        smsDisposable.merge(handOffDisposable);
        return smsDisposable;
    }

    public static HandOffDisposable observerSyncWLANEnable(Context context, ContentObserver contentObserver) {
        HandOffDisposable handOffDisposable = registerSettingObserver(context, CONTENT_SYNC_KEY, contentObserver);
        HandOffDisposable smsDisposable = registerSettingObserver(context, WLAN_CONTENT_SYNC_KEY, contentObserver);
        smsDisposable.merge(handOffDisposable);
        return smsDisposable;
    }

    public static HandOffDisposable observerVideoEnable(Context context, ContentObserver contentObserver) {
        HandOffDisposable handOffDisposable = observerSyncEnable(context, contentObserver);
        HandOffDisposable videoDisposable = registerSettingObserver(context, VIDEO_KEY, contentObserver);
        videoDisposable.merge(handOffDisposable);
        return videoDisposable;
    }

    public static HandOffDisposable observerClipboardEnable(Context context, ContentObserver contentObserver) {
        // Registers on the app handoff key and the clipboard key, matching the two settings
        // isClipboardEnable combines.
        HandOffDisposable handOffDisposable = registerSettingObserver(context, APP_SETTING_KEY, contentObserver);
        HandOffDisposable clipboardDisposable = registerSettingObserver(context, CLIPBOARD_KEY, contentObserver);
        clipboardDisposable.merge(handOffDisposable);
        return clipboardDisposable;
    }

    /**
     * 多设备互联场景下的迁移功能
     */
    public static HandOffDisposable observerMultiDeviceLinkEnable(Context context, ContentObserver contentObserver) {
        return registerSettingObserver(context, MULTI_DEVICE_LINK_KEY, contentObserver);
    }

    public static HandOffDisposable observerViewAcrossDevicesEnable(Context context, ContentObserver contentObserver) {
        return registerSettingObserver(context, VIEW_ACROSS_DEVICES_KEY, contentObserver);
    }

    public static HandOffDisposable observerViewAcrossDevicesAppEnable(String appId, Context context,
                                                                       ContentObserver contentObserver) {
        // This registration is not wrapped by registerSettingObserver, so the observer goes on the
        // per-app URI here and is then wrapped by hand.
        Uri uri = Uri.parse(String.format("%s/%s", APP_SETTING_URI, appId));
        try {
            context.getContentResolver().registerContentObserver(uri, true, contentObserver);
        } catch (Exception e) {
            e.printStackTrace();

        }
        HandOffDisposable clipboardDisposable = new HandOffDisposable(contentObserver);
        // Also registers on the global view-across-devices key; the merge removes duplicates, so
        // disposing unregisters the one observer from both URIs.
        HandOffDisposable handOffDisposable = HandOffSettingTools.observerViewAcrossDevicesEnable(context, contentObserver);
        handOffDisposable.merge(clipboardDisposable);
        return handOffDisposable;
    }

    public static HandOffDisposable observerAppHandOffEnable(Context context, String key, ContentObserver contentObserver) {
        // Watches the per-app row for the given key and then the global app handoff switch, which
        // together match what isAppHandOffEnable reads.
        Uri uri = Uri.parse(String.format("%s/%s", APP_SETTING_URI, key));
        try {
            context.getContentResolver().registerContentObserver(uri, true, contentObserver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HandOffDisposable appHandoffDisposable = new HandOffDisposable(contentObserver);
        appHandoffDisposable.merge(observerSyncEnable(context, contentObserver));
        return appHandoffDisposable;
    }

    public static HandOffDisposable observerFileManageEnable(Context context, ContentObserver contentObserver) {
        // Combines the per-app row for APP_SETTING_KEY, the global handoff key and the WLAN sync
        // key into one disposable.
        HandOffDisposable appEnableDisposable = observerAppHandOffEnable(context, APP_SETTING_KEY, contentObserver);
        HandOffDisposable hofWlanEnableDisposable = registerSettingObserver(context, WLAN_CONTENT_SYNC_KEY, contentObserver);
        hofWlanEnableDisposable.merge(appEnableDisposable);
        return hofWlanEnableDisposable;
    }

    /**
     * 获取应用程序清单文件属性中的 meta-data数据
     */
    public static Object getAppMetaDataValue(Context context, String appPackage, String keyName) {
        // A null context, or an empty package or key, returns null without asking the package
        // manager; a missing package or missing meta-data also yields null.
        if (context == null || TextUtils.isEmpty(appPackage) || TextUtils.isEmpty(keyName)) {
            return null;
        }
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(appPackage, PackageManager.GET_META_DATA);
            if (applicationInfo != null && (applicationInfo.metaData != null)) {
                return applicationInfo.metaData.get(keyName);
            }
        } catch (Exception e) {
            L.log(TAG, "getAppMetaDataValue e:%s", e.getMessage());
        }
        return null;
    }

    public static HandOffDisposable registerSettingObserver(Context context, String settingKey,
                                                            ContentObserver contentObserver) {
        // Registration passes true for notifyForDescendants, so changes to URIs below the key path
        // also reach the observer.
        Uri uri = Uri.parse(String.format("%s/%s", SETTING_URI, settingKey));
        try {
            context.getApplicationContext().getContentResolver().registerContentObserver(uri, true, contentObserver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A disposable comes back even when registration threw, so disposing it later may try to
        // unregister an observer that was never registered.
        return new HandOffDisposable(contentObserver);
    }

    /**
     * Accepts null so callers can close a client without checking it first.
     */
    public static void closeProviderClient(ContentProviderClient providerClient) {
        if (providerClient != null) {
            providerClient.close();
        }
    }

    @SuppressLint("Range")
    public static boolean querySettingEnable(Context context, String settingKey) {
        boolean ret = false;
        // context is dereferenced without a null check, unlike isAppHandOffEnable.
        Uri uri = Uri.parse(String.format("%s/%s", SETTING_URI, settingKey));
        ContentProviderClient providerClient =
                context.getApplicationContext().getContentResolver().acquireUnstableContentProviderClient(uri);
        if (providerClient != null) {
            try (Cursor cursor = providerClient.query(uri, null, null, null, null)) {
                if (cursor != null && cursor.moveToNext()) {
                    boolean hasPermission = cursor.getExtras().getBoolean(KEY_CONNECT_BASE_PERMISSION, false);
                    // Both the enable column equal to STATE_ENABLED and the permission extra are
                    // needed; a missing row, a missing client or any exception leaves the result
                    // false.
                    ret = cursor.getInt(cursor.getColumnIndex(COLUMN_ENABLE)) == STATE_ENABLED && hasPermission;
                }
            } catch (Exception e) {
                L.log(TAG, "queryHandOffSettingEnable settingKey:%s failed; e:%s", settingKey, e.getMessage());
            } finally {
                closeProviderClient(providerClient);
            }
        } else {
            L.log(TAG, "queryHandOffSettingEnable settingKey:%s failed; providerClient is null", settingKey);
        }
        return ret;
    }

    /**
     * Holds the observers that one or more registrations used, so they can be unregistered
     * together; unregistering an observer from the ContentResolver removes it from every URI it
     * was registered on.
     */
    public static class HandOffDisposable {
        private final List<ContentObserver> mContentObserver = new ArrayList<>();
        /**
         * Set after the first dispose with a usable context, so later calls do nothing.
         */
        private boolean isDisposable;

        /**
         * Private, so instances only come from this class's register and observer methods.
         */
        private HandOffDisposable(ContentObserver contentObserver) {
            mContentObserver.add(contentObserver);
        }

        /**
         * Adds only observers not already held, using equals, so merging registrations of the same
         * observer keeps one entry.
         */
        private void merge(HandOffDisposable handOffDisposable) {
            for (ContentObserver observer : handOffDisposable.mContentObserver) {
                if (!mContentObserver.contains(observer)) {
                    mContentObserver.add(observer);
                }
            }
        }

        public void dispose(Context context) {
            // A null context returns early without setting the flag, so a later call with a valid
            // context can still unregister.
            if (context == null || mContentObserver.isEmpty() || isDisposable) {
                return;
            }
            for (ContentObserver observer : mContentObserver) {
                try {
                    context.getApplicationContext().getContentResolver().unregisterContentObserver(observer);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Marked disposed even if some unregister calls threw.
            isDisposable = true;
        }

        public boolean isDisposable() {
            return isDisposable;
        }
    }

    /**
     * Groups several HandOffDisposable instances so they can all be disposed in one call.
     */
    public static class HandOffCompositeDisposable {
        private final List<HandOffSettingTools.HandOffDisposable> mContentObserverDisposables;
        private boolean isDisposable;

        public HandOffCompositeDisposable() {
            mContentObserverDisposables = new ArrayList<>();
            isDisposable = false;
        }

        public void addDisposable(HandOffSettingTools.HandOffDisposable HandOffDisposable) {
            // Disposables that are already disposed, or already in the list, are skipped.
            if (!HandOffDisposable.isDisposable() && !mContentObserverDisposables.contains(HandOffDisposable)) {
                mContentObserverDisposables.add(HandOffDisposable);
            }
        }

        public void removeDisposable(HandOffDisposable ContentObserverDisposable) {
            mContentObserverDisposables.remove(ContentObserverDisposable);
        }

        public void disposable(Context context) {
            if (isDisposable) return;
            // The flag is set before the loop, so a second call returns at once and the group is
            // disposed only once.
            isDisposable = true;
            for (HandOffSettingTools.HandOffDisposable ContentObserverDisposable : mContentObserverDisposables) {
                ContentObserverDisposable.dispose(context);
            }
            // The list is emptied after disposing so the group no longer holds the disposables.
            mContentObserverDisposables.clear();
        }

        public boolean isDisposable() {
            return isDisposable;
        }
    }
}
