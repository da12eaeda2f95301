/*
 * Holds the upgrade library's UI and behaviour switches as process-wide static fields with
 * defaults. The nested Builder writes them through chained setters, and the outer class reads them
 * back through static getters. Because the state is static, every Builder instance writes the same
 * fields and the last call wins; a change is seen only by reads made after it. Most setters also
 * write a debug log of the new value. Two getters do more than return a field: the buried-report
 * check combines two flags, and the download-path getter turns null into an empty string.
 */
package com.vivo.upgradelibrary;

import android.text.TextUtils;

import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.utils.ThemeUtils;
import com.vivo.upgradelibrary.upmode.appdialog.DialogListener;

public class UpgradeModleBuilder {

    //-------------------builder config show widget-----------------//
    private static boolean isCustomLayout = false;//自定义对话框
    /**
     * No setter of its own; it becomes true only inside setDialoglayoutXml, and nothing here sets
     * it back to false.
     */
    private static boolean isCustomXml = false;//vivo对话框xml
    private static boolean isVivoStyleDialog = true;//是否是vivo对话框
    private static boolean buriedPointEnabled = true;//是否开启埋点上报
    private static boolean toastEnabled = true;//是否开启Toast提示
    /**
     * Default 10; the setter stores any int unchecked, including zero or negative values.
     */
    private static int notifyProgressGap = 10;//通知栏通知更新频率
    /**
     * Default 7; stored unchecked like the progress gap.
     */
    private static int ignoreDays = 7;//忽略安装天数
    private static String customDialogStyleXml = "vivo_upgrade_dialog_sytle";//自定义弹框
    /**
     * Null until setDownloadFilePath runs; readers see it only through getsDownloadPath, which
     * never returns null.
     */
    private static String downloadFilePath;//apk下载路径
    /**
     * Null until setDialogListener runs, and getsDialogListener hands back null in that case, so
     * callers must check it.
     */
    private static DialogListener dialogListener;//弹框事件监听
    private static boolean supportNightMode = true;//是否支持夜间模式
    /**
     * Null until setDialoglayoutXml runs; that call also flips isCustomXml, so the flag can be
     * true while this value is null.
     */
    private static String dialogLayoutXml;//自定义弹窗布局xml
    private static boolean disableLaunchAppStore = false;//是否移除应用商店相关入口
    private static boolean removeExitSetupButton = false;//是否移除退出安装按钮
    private static boolean supportBigFont = true;//是否支持大字体
    private static boolean supportGlobalTheme = true;//是否支持主题橙暗色调
    private static boolean supportMaterialYou = false;//是否支持Material You，默认关闭
    private static boolean supportDisplaySize = true;//是否支持显示尺寸
    /**
     * Set only through setSupportReportOverSea and read through issIsReportBuried, which also
     * reads buriedPointEnabled.
     */
    private static boolean reportBuried = true;//是否支持上报海外
    private static boolean installIgnoreUnknown = false;//是否忽略安装未知应用开关选项
    private static boolean needUpgradeActivityInNewTask = true;//是否使用new task模式启动升级dialog
    //是否可以在非WIFI下展示更新弹窗
    public static boolean displayOnlyOnMobile = false;

    public static boolean getIsDisableLaunchAppStore() {
        return disableLaunchAppStore;
    }

    public static boolean getIsReomveExitSetupButton() {
        return removeExitSetupButton;
    }

    public static boolean isSupportBigFont() {
        return supportBigFont;
    }

    public static boolean isSupportGlobalTheme() {
        return supportGlobalTheme;
    }


    public static boolean isSupportMaterialYou() {
        return supportMaterialYou;
    }

    public static boolean isSupportDisplaySize() {
        return supportDisplaySize;
    }

    /**
     * True only when both switches are on. For example, setBuriedPointEnabled(true) followed by
     * setSupportReportOverSea(false) makes this return false, as does the reverse.
     */
    public static boolean issIsReportBuried() {
        return reportBuried && buriedPointEnabled;
    }

    public static boolean issToastEnabled () {
        return toastEnabled;
    }

    public static int getsIgnoreDays() {
        return ignoreDays;
    }

    public static int getsNotifyProgressGap() {
        return notifyProgressGap;
    }

    public static boolean issIsVivoStyleDialog() {
        return isVivoStyleDialog;
    }

    public static boolean issIsCustomLayout() {
        return isCustomLayout;
    }

    public static String getsCustomDialogStyle() {
        return customDialogStyleXml;
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so callers always get a non-null string, and
     * an unset path cannot be told apart from an empty one.
     */
    public static String getsDownloadPath() {
        if(TextUtils.isEmpty(downloadFilePath)){
            return "";
        }else {
            return downloadFilePath;
        }
    }

    public static boolean isIsSupportNightMode() {
        return supportNightMode;
    }


    public static boolean issCustomXML() {
        return isCustomXml;
    }


    public static String getsDialoglayoutXml() {
        return dialogLayoutXml;
    }

    public static boolean isInstallIgnoreUnknown() {
        return installIgnoreUnknown;
    }

    public static DialogListener getsDialogListener() {
        return dialogListener;
    }
    public static boolean isDisplayOnlyOnMobile() {
        return displayOnlyOnMobile;
    }

    public static boolean issNeedUpgradeActivityInNewTask() {
        return needUpgradeActivityInNewTask;
    }

    /**
     * Has no fields and no build step. Each setter writes straight into the outer static field and
     * returns this so calls can be chained, so a value takes effect as soon as its setter returns.
     */
    public static class Builder {

        public Builder setCustomDialogStyleXml(String customDialogStyleXml) {
            Logger.debug("UpgradeModleBuilder","============= setCustomDialogStyleXml :" + customDialogStyleXml + " =============");
            UpgradeModleBuilder.customDialogStyleXml = customDialogStyleXml;
            return this;
        }

        public Builder setBuriedPointEnabled(boolean enable) {
            Logger.debug("UpgradeModleBuilder","============= setBuriedPointEnabled  :" + enable + "=============");
            UpgradeModleBuilder.buriedPointEnabled = enable;
            return this;
        }

        public Builder setIsToastEnabled(boolean enable) {
            Logger.debug("UpgradeModleBuilder","============= setIsToastEnabled  :" + enable + "=============");
            UpgradeModleBuilder.toastEnabled = enable;
            return this;
        }

        public Builder setIgnoreDays(int ignoreDays) {
            Logger.debug("UpgradeModleBuilder","============= setIgnoreDays  :" + ignoreDays + "=============");
            UpgradeModleBuilder.ignoreDays = ignoreDays;
            return this;
        }


        public Builder setNotifyProgressGap(int progressGap) {

            Logger.debug("UpgradeModleBuilder","=============  setNotifyProgressGap :" + progressGap + "=============");
            UpgradeModleBuilder.notifyProgressGap = progressGap;
            return this;
        }

        public Builder setVivoStyleDialog(boolean isVivoStyleDialog) {

            Logger.debug("UpgradeModleBuilder","=============  setVivoStyleDialog :" + isVivoStyleDialog + "=============");
            UpgradeModleBuilder.isVivoStyleDialog = isVivoStyleDialog;
            return this;
        }

        public Builder setIsCustomLayout(boolean isCustomView) {

            Logger.debug("UpgradeModleBuilder","============= setIsCustomLayout  :" + isCustomView + "=============");
            UpgradeModleBuilder.isCustomLayout = isCustomView;
            return this;
        }

        public Builder setDownloadFilePath(String downloadFilePath) {

            Logger.debug("UpgradeModleBuilder","=============  setDownloadFilePath :" + downloadFilePath + "=============");
            UpgradeModleBuilder.downloadFilePath = downloadFilePath;
            return this;
        }

        public Builder setDialogListener(DialogListener dialogListener) {

            Logger.debug("UpgradeModleBuilder","=============  setDialogListener :" + dialogListener + "=============");
            UpgradeModleBuilder.dialogListener = dialogListener;
            return this;
        }

        public Builder setSupportNightMode(boolean supportNightMode) {
            // While ThemeUtils reports night mode as locked, the call is dropped before logging,
            // so supportNightMode keeps its previous value (true by default).
            if(ThemeUtils.isNightModeLocked()) {
                return this;
            }
            Logger.debug("UpgradeModleBuilder","============= setSupportNightMode  :" + supportNightMode + "=============");
            UpgradeModleBuilder.supportNightMode = supportNightMode;
            return this;
        }

        public Builder setDialoglayoutXml(String dialogLayoutXml) {
            Logger.debug("UpgradeModleBuilder","============= setDialoglayoutXml :" + dialogLayoutXml + "=============");
            // The flag is raised before the layout is stored and whatever the argument is, so even
            // a null layout marks the custom XML as in use.
            UpgradeModleBuilder.isCustomXml = true;
            UpgradeModleBuilder.dialogLayoutXml = dialogLayoutXml;
            return this;
        }

        public Builder setIsDisableLaunchAppStore(boolean disableLaunchAppStore) {
            // Like the setters for the exit button, overseas reporting, unknown-source install and
            // mobile-only display, this one writes no debug log.
            UpgradeModleBuilder.disableLaunchAppStore = disableLaunchAppStore;
            return this;
        }

        public Builder setIsReomveExitSetupButton(boolean removeExitSetupButton) {
            UpgradeModleBuilder.removeExitSetupButton = removeExitSetupButton;
            return this;
        }

        public Builder setIsSupportBigFont(boolean supportBigFont) {
            Logger.debug("UpgradeModleBuilder","============= setIsSupportBigFont  :" + supportBigFont + "=============");
            UpgradeModleBuilder.supportBigFont = supportBigFont;
            return this;
        }

        // sdk增加是否支持主题橙暗色调开关
        public Builder setIsSupportGlobalTheme(boolean supportGlobalTheme) {
            Logger.debug("UpgradeModleBuilder","============= setIsSupportThemeChangeAboveOS20  :" + supportGlobalTheme + "=============");
            UpgradeModleBuilder.supportGlobalTheme = supportGlobalTheme;
            return this;
        }

        public Builder setIsSupportMaterialYou(boolean supportMaterialYou) {
            Logger.debug("UpgradeModleBuilder","============= setIsSupportMaterialYou  :" + supportMaterialYou + "=============");
            UpgradeModleBuilder.supportMaterialYou = supportMaterialYou;
            return this;
        }

        public Builder setIsSupportDisplaySize(boolean supportDisplaySize) {
            Logger.debug("UpgradeModleBuilder","============= sIsSupportDisplaySize  :" + supportDisplaySize + "=============");
            UpgradeModleBuilder.supportDisplaySize = supportDisplaySize;
            return this;
        }
        public Builder setSupportReportOverSea(boolean supportReportOverSea) {
            // Changes only reportBuried; issIsReportBuried still also needs buriedPointEnabled to
            // be true.
            UpgradeModleBuilder.reportBuried = supportReportOverSea;
            return this;
        }

        public Builder setIsNeedUpgradeActivityInNewTask(boolean upgradeActivityInNewTask) {
            Logger.debug("UpgradeModleBuilder","============= sIsSupportDisplaySize  :" + upgradeActivityInNewTask + "=============");
            UpgradeModleBuilder.needUpgradeActivityInNewTask = upgradeActivityInNewTask;
            return this;
        }


        public Builder setInstallIgnoreUnknownSource(boolean isIgnore) {
            UpgradeModleBuilder.installIgnoreUnknown = isIgnore;
            return this;
        }

        public Builder setIsDisplayOnlyOnMobile(boolean displayOnlyOnMobile) {
            UpgradeModleBuilder.displayOnlyOnMobile = displayOnlyOnMobile;
            return this;
        }
    }
}
