/*
 * Gives form-factor-specific resources to flip, foldable and tablet devices by appending a suffix
 * chosen from the device kind and the current display. Mapping is switched on once, at
 * construction, for any device that VDeviceUtils does not report as a normal phone. The suffix can
 * change later only through updateConfig, which also clears the inherited caches and sets the
 * global ViewAttrConstant flags. One shared instance is created lazily by getInstance.
 */
package com.torviria.resmap.map;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.view.Display;

import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VNightModeUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.resmap.attr.ViewAttrConstant;

import java.lang.reflect.Field;

/**
 * <p>Description: 机型样式资源替换</p>.
 */
public class DeviceResMap extends BaseResMapHelper {
    /**
     * 是否起效.
     * 只对部分机型起效,所以需要提前判断机型特征
     */
    protected final boolean enabled;
    /**
     * 样式资源后缀.
     */
    private String suffix;

    /**
     * 构造器.
     */
    public DeviceResMap(Context ctx) {
        // Runs before enabled is assigned; updateConfig does not read it, so the suffix and the
        // global flags are ready before the first lookup.
        updateConfig(ctx);
        this.enabled = !VDeviceUtils.isNormalPhone();
    }

    /**
     * 获取单例.
     *
     * @param context context
     * @return DeviceResMap
     */
    public static DeviceResMap getInstance(Context context) {
        // Double-checked locking on a volatile field; only the context of the first call builds
        // the instance, and later contexts are ignored here.
        if (instance == null) {
            synchronized (DeviceResMap.class) {
                if (instance == null) {
                    instance = new DeviceResMap(context);
                }
            }
        }
        return instance;
    }

    /**
     * Volatile so a thread that skips the lock still sees a fully constructed instance.
     */
    private static volatile DeviceResMap instance;



    /**
     * devSuffix.
     *
     * @return String
     */
    private static String getDeviceSuffix(Context context) {
        try {
            // Results are "_4_fold" for a flip on its main display, "_4_flip" for a foldable on
            // its secondary display, "_4_pad" for a tablet, and "" otherwise. With "_4_pad",
            // "btn_bg" maps to "btn_bg_4_pad".
            final String extDevice = "_4";
            String from = "";
            // Flip is tested first, so a device reporting both flip and foldable only ever takes
            // the flip branch.
            if (VDeviceUtils.isFlip()) {
                if (isMainDisplay(context)) {
                    from = extDevice + "_fold";
                }
            } else if (VDeviceUtils.isFoldable()) {
                if (isOnSecondaryDisplay(context)) {
                    from = extDevice + "_flip";
                }
            } else if (VDeviceUtils.isTablet()) {
                from = extDevice + "_pad";
            }
            return from;
        } catch (Exception e) {
            VLogUtils.e("DeviceResMap", "getDeviceSuffix(), fail find FtDeviceInfo#getDeviceType() method", e);
        }

        // Reached only when a device or display query throws.
        return null;
    }

    /**
     * 当前屏幕是否是副屏(仅"小折"机型).
     *
     * @return true if we can confirm that we're on a secondary display, false otherwise.
     */
    private static boolean isOnSecondaryDisplay(Context context) {
        boolean result = false;
        // Checked only on API 30 (R) and later; older releases and any exception give false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
                // only support flip device
                if (VDeviceUtils.isFoldable()) {
                    // Compares the display id of the first entry from getDisplays(null) with 1.
                    result = displayManager.getDisplays(null)[0].getDisplayId() == 1;
                }
            } catch (Exception e) {
                // ignore ..
            }
        }
        return result;
    }

    /**
     * 当前屏幕是否是第一屏幕(支持"大折"机型).
     *
     * @return true if we can confirm that we're on a main display, false otherwise.
     */
    private static boolean isMainDisplay(Context context) {
        try {
            if (!VDeviceUtils.isFlip()) {
                return false;
            }
            DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
            Display display = displayManager.getDisplay(Display.DEFAULT_DISPLAY);
            // Reads the hidden mDisplayInfo field of the default Display, then its uniqueId field,
            // both through reflection. The display counts as main unless uniqueId equals
            // "local:secondary". A missing field or refused access falls to the catch and gives
            // false.
            Field mDisplayInfo_filed = display.getClass().getDeclaredField("mDisplayInfo");
            mDisplayInfo_filed.setAccessible(true);
            Object mDisplayInfoVar = mDisplayInfo_filed.get(display);
            Class<?> mDisplayInfo_Class = Class.forName("android.view.DisplayInfo");
            Field uniqueId_field = mDisplayInfo_Class.getDeclaredField("uniqueId");
            uniqueId_field.setAccessible(true);
            return !"local:secondary".equals(uniqueId_field.get(mDisplayInfoVar));
        } catch (Exception e) {
            return false;
        }
    }

    /***
     * 是否起效.
     *
     * @return boolean
     */
    @Override
    protected boolean isEnabled() {
        return this.enabled;
    }

    /**
     * 插入后缀.
     *
     * @param resName resName
     * @return String
     */
    @Override
    protected String appendSuffix(String resName) {
        // With an empty suffix the name is unchanged, so getIdentifier finds the original id and
        // the lookup maps it to itself.
        return resName + this.suffix;
    }
    
    /**
     * 更新id映射配置.
     *
     * @param ctx ctx
     */
    public void updateConfig(Context ctx) {
        // Refreshes the suffix and the global ViewAttrConstant flags together; the cached mappings
        // belong to the old suffix, so they are dropped.
        this.suffix = getDeviceSuffix(ctx);
        // Cached mappings were built with the previous suffix and would be wrong for the new one.
        clearCache();
        // These are static flags shared through ViewAttrConstant, refreshed from night mode, the
        // global theme state and the system color mode on every config update.
        ViewAttrConstant.strictMode = VNightModeUtils.isNightMode(ctx);
        ViewAttrConstant.requireExtra = VGlobalThemeUtils.isGlobalThemeActive(ctx);
        ViewAttrConstant.strictMeasure = VThemeIconUtils.isSystemColorModeEnabled();
    }
}
