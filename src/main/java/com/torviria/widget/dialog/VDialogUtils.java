/*
 * Static helpers for dialogs. They pick a corner radius from dimension resources by ROM version
 * and system fillet level, detect freeform, flip-display and multi-display states, and check
 * accessibility and text editors. Two methods toggle view effects reflectively. The global theme
 * flag and the product-version check are cached in static fields after their first successful read
 * and are never refreshed. Reflection and settings failures are caught, and the affected check
 * returns false or -1 or only logs.
 */
package com.torviria.widget.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.provider.Settings;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;

import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VSystemPropertiesUtils;
import com.torviria.core.utils.VThemeIconUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class VDialogUtils {
    private static boolean defaultEnabled = true;

    private static boolean wideScreen;
    private static boolean globalTheme;
    private static boolean globalThemeLoaded;
    private static boolean foldFlag;
    private static boolean dockAllowed = true;
    private static int dockSide = -1;
    private static int cornerMode = -1;

    private static int defaultCornerRadius = VResUtils.intToPx(150);
    private static boolean isVivo2236 = false;
    private static boolean vivo2236Checked = false;
    private static boolean secondaryDisplayFlag = false;

    /**
     * Levels 1 to 3 map to the next-higher dimension resource, but each recurses downward while
     * the level exceeds usethemiconflag, so the result is capped at the resource for that flag's
     * level. Example: level 3 with flag 1 recurses to 2, then to 1, giving the level_2 resource.
     * Level 0 ends the recursion. Levels outside 0 to 3 keep the level_2 default.
     */
    private static int getCornerRadiusForLevel(Context context, int iconLevel, int usethemiconflag) {
        int cornerRadius = context.getResources().getDimensionPixelSize(R.dimen.torviria_dialog_corner_radius_level_2_rom14_0);
        if (iconLevel == 0) {
            cornerRadius = context.getResources().getDimensionPixelSize(R.dimen.torviria_dialog_corner_radius_level_1_rom14_0);
        } else if (iconLevel == 1) {
            cornerRadius = context.getResources().getDimensionPixelSize(R.dimen.torviria_dialog_corner_radius_level_2_rom14_0);
            if (iconLevel > usethemiconflag) {
                cornerRadius = getCornerRadiusForLevel(context, iconLevel - 1, usethemiconflag);
            }
        } else if (iconLevel == 2) {
            cornerRadius = context.getResources().getDimensionPixelSize(R.dimen.torviria_dialog_corner_radius_level_3_rom14_0);
            if (iconLevel > usethemiconflag) {
                cornerRadius = getCornerRadiusForLevel(context, iconLevel - 1, usethemiconflag);
            }
        } else if (iconLevel == 3) {
            cornerRadius = context.getResources().getDimensionPixelSize(R.dimen.torviria_dialog_corner_radius_level_4_rom14_0);
            if (iconLevel > usethemiconflag) {
                cornerRadius = getCornerRadiusForLevel(context, iconLevel - 1, usethemiconflag);
            }
        }
        return cornerRadius;
    }

    /**
     * On the non-pad path the rom13_5 resource is kept unless the theme follows the system fillet.
     * From ROM 14 the fillet level picks the resource, with -1 meaning level_2. From 13 to below
     * 14, level 0 uses the raw system fillet radius unless it is -1. The pad branch uses level_2
     * from ROM 6 on.
     */
    public static int getDialogCornerRadius(Context context, int usethemiconflag) {
        int cornerRadius = context.getResources().getDimensionPixelSize(R.dimen.torviria_dialog_corner_radius_rom13_5);
        if (!isPad()) {
            if (VThemeIconUtils.getFollowSystemFillet()) {
                if (VRomVersionUtils.getMergedRomVersion(context) >= 14.0f) {
                    int iconLevel = VThemeIconUtils.getSystemFilletLevel();
                    if (iconLevel != -1) {
                        cornerRadius = getCornerRadiusForLevel(context, iconLevel, usethemiconflag);
                    } else {
                        cornerRadius = context.getResources().getDimensionPixelSize(R.dimen.torviria_dialog_corner_radius_level_2_rom14_0);
                    }
                } else if (VRomVersionUtils.getMergedRomVersion(context) >= 13.0f) {
                    if ((VThemeIconUtils.getSystemFilletLevel() == 0)) {
                        int corner = VThemeIconUtils.getSystemFilletRadius();
                        if (corner != -1) {
                            cornerRadius = corner;
                        }
                    } else {
                        cornerRadius = context.getResources().getDimensionPixelSize(R.dimen.torviria_dialog_corner_radius_rom13_5);
                    }
                }
            }
        } else if (VRomVersionUtils.getMergedRomVersion(context) >= 6.0f) {
            cornerRadius = context.getResources().getDimensionPixelSize(R.dimen.torviria_dialog_corner_radius_level_2_rom14_0);
        }
        return cornerRadius;
    }

    public static int getDockSide() {
        return dockSide;
    }

    /**
     * Reads the global setting fresh on each call and returns -1 when it is missing or the read
     * throws. It does not update the value returned by getDockSide.
     */
    public static int readDockSide(Context context) {
        int side;
        try {
            side = Settings.Global.getInt(context.getContentResolver(), "multiwindow_dock_side", -1);
        } catch (Exception e) {
            side = -1;
        }
        return side;
    }

    public static boolean isDockAllowed() {
        return dockAllowed;
    }

    public static int getCornerMode() {
        return cornerMode;
    }


    /**
     * Depth-first search that visits children from last to first and stops at the first view
     * reporting itself as a text editor. A null view gives false.
     */
    public static boolean hasTextEditor(View view) {
        if (view == null) {
            return false;
        }
        if (view.onCheckIsTextEditor()) {
            return true;
        }
        if (!(view instanceof ViewGroup)) {
            return false;
        }
        ViewGroup viewGroup = (ViewGroup) view;
        for (int i = viewGroup.getChildCount(); i > 0; i--) {
            if (hasTextEditor(viewGroup.getChildAt(i - 1))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Queried once per process. Later calls return the stored value, so a theme change after the
     * first call is not seen.
     */
    public static boolean isGlobalTheme(Context context) {
        if (!globalThemeLoaded) {
            boolean res = VGlobalThemeUtils.isGlobalThemeActive(context);
            globalTheme = res;
            globalThemeLoaded = true;
        }
        return globalTheme;
    }

    public static boolean isPad() {
        return false;
    }

    public static boolean isWideScreen() {
        return wideScreen;
    }

    /**
     * Needs API 30 or higher and a foldable device whose first listed display has id 1. Any
     * exception, including an empty display list, leaves the result false.
     */
    public static boolean isPadMultiDisplay(Context context) {
        boolean isPadMultiDisplayFlag = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
                if (VDeviceUtils.isFoldable() && displayManager.getDisplays(null)[0].getDisplayId() == 1) {
                    isPadMultiDisplayFlag = true;
                }
            } catch (Exception e) {
            }
        }
        return isPadMultiDisplayFlag;
    }

    /**
     * Applies only to flip devices. It reads hidden display fields through reflection and compares
     * the unique id with the "local:secondary" literal. Any lookup failure returns false.
     */
    public static boolean isSecondaryDisplay(Context mContext) {
        try {
            if (!VDeviceUtils.isFlip()) {
                return false;
            }
            DisplayManager dm = (DisplayManager) mContext.getSystemService(Context.DISPLAY_SERVICE);
            Display defaultDisplay = dm.getDisplay(Display.DEFAULT_DISPLAY);
            Class displayClass = defaultDisplay.getClass();
            Field mDisplayInfoField = displayClass.getDeclaredField("mDisplayInfo");
            mDisplayInfoField.setAccessible(true);
            Object displayInfo = mDisplayInfoField.get(defaultDisplay);
            Class displayInfoClass = Class.forName("android.view.DisplayInfo");
            Field uniqueIdField = displayInfoClass.getDeclaredField("uniqueId");
            uniqueIdField.setAccessible(true);
            return "local:secondary".equals((String) uniqueIdField.get(displayInfo));
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isDualScreen() {
        return foldFlag;
    }

    /**
     * Reads the hidden windowConfiguration field and calls getWindowingMode through reflection, so
     * any missing member is caught and reported as false.
     */
    public static boolean isFreeForm(Context context) {
        try {
            Field windowConfiguration = Configuration.class.getField("windowConfiguration");
            windowConfiguration.setAccessible(true);
            Object configObject = windowConfiguration.get(context.getResources().getConfiguration());
            Method method = configObject.getClass().getMethod("getWindowingMode");
            Object windowModeObject = method.invoke(configObject);
            int windowingMode = (Integer) windowModeObject;
            VLogUtils.d("VDialogUtils", "isWindowInFreeFormByTaskInfo, windowingMode: " + windowingMode);
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                return windowingMode == 5;
            } else {
                return windowingMode == 106;
            }
            // WINDOWING_MODE_FREEFORM = 5 and WINDOWING_MODE_FREEFORM = 106
        } catch (Exception e) {
            VLogUtils.d("VDialogUtils", "Reflect failed, " + e);
            return false;
        }
    }

    public static boolean isDefaultEnabled() {
        return defaultEnabled;
    }

    /**
     * The result is cached only after a successful read. The method takes the text before the
     * first underscore of the property and checks whether it contains the literal. An empty
     * property gives false, which is then cached. An exception returns false without caching, so
     * the next call reads again.
     */
    public static boolean isVivo2236() {
        if (vivo2236Checked) {
            return isVivo2236;
        }
        try {
            String version = VSystemPropertiesUtils.getString("ro.vivo.product.version", "");
            String prjNo = version.split("_")[0];
            isVivo2236 = prjNo.contains("2236");
            vivo2236Checked = true;
        } catch (Exception e) {
            return false;
        }
        return isVivo2236;
    }

    /**
     * Both the accessibility manager and touch exploration must be enabled. A missing service
     * gives false.
     */
    public static boolean isTouchExplorationOn(Context context) {
        AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        if (accessibilityManager != null) {
            if (accessibilityManager.isEnabled() && accessibilityManager.isTouchExplorationEnabled()) {
                return true;
            }
        }
        return false;
    }

    /**
     * getMethod finds only public methods, inherited ones included. A view without a public
     * setEdgeEffect(boolean) just logs the exception.
     */
    public static void setViewEdgeEffect(View view, boolean enabled) {
        try {
            Method method = view.getClass().getMethod("setEdgeEffect", boolean.class);
            method.invoke(view, enabled);
        } catch (Exception e) {
            VLogUtils.d("VDialogUtils reflect error: " + e.getMessage());
        }
    }

    /**
     * Same reflective pattern for setSpringEffect(boolean). Views lacking it are left unchanged
     * apart from a log line.
     */
    public static void setViewSpringEffect(View view, boolean enabled) {
        try {
            Method method = view.getClass().getMethod("setSpringEffect", boolean.class);
            method.invoke(view, enabled);
        } catch (Exception e) {
            VLogUtils.d("VDialogUtils reflect error: " + e.getMessage());
        }
    }
}
