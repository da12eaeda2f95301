/*
 * Resolves resource ids by name through a process-wide cache, and decides whether a global theme
 * applies. The resolve methods return the looked-up id when the caller asks for adaptation and the
 * lookup finds one; otherwise they return the id passed in. isGlobalThemeActive combines platform
 * checks, a manifest flag that isAdaptedGlobalTheme reads once, and a system setting. The
 * older-named methods at the end forward to these.
 */
package com.torviria.core.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.HashMap;

/**
 * 描述：资源id工具类
 */
public class VGlobalThemeUtils {
    //Resource id缓存
    private static final HashMap<String, Integer> resourceIdCache = new HashMap<>();
    //是否看全局换肤适配
    private static boolean globalThemeAdapted = false;
    //是否初始化
    private static boolean globalThemeChecked = false;

    /**
     * 颜色Id
     *
     * @param context
     * @param originColorId 原色Id
     * @param isAdapted     是否看全局换肤适配
     * @param vColorId      torviria 色Id
     * @return
     */
    public static int resolveColorId(Context context, int originColorId, boolean isAdapted, String vColorId) {
        // The name lookup is tried only when isAdapted is true, in the fixed package given here;
        // an id of 0 or below keeps originColorId.
        int colorId = originColorId;
        if (isAdapted) {
            int identifier = getIdentifierWithCache(context, vColorId, "color", "vivo");
            if (identifier > 0) {
                return identifier;
            }
        }
        return colorId;
    }

    /**
     * 获取资源id
     *
     * @param context
     * @param originId      原资源id
     * @param isAdapted     是否看全局换肤适配
     * @param resourceName  资源名称
     * @param resourceType  资源类型
     * @param resourcePkg   资源包名
     * @return
     */
    public static int resolveResourceId(Context context, int originId, boolean isAdapted, String resourceName, String resourceType, String resourcePkg) {
        int resourceId = originId;
        if (isAdapted) {
            int identifier = getIdentifierWithCache(context, resourceName, resourceType, resourcePkg);
            if (identifier > 0) {
                return identifier;
            }
        }
        return resourceId;
    }

    /**
     * 获取Id
     *
     * @return id
     */
    public static int getIdentifierWithCache(Context context, String resourceName, String resourceType, String resourcePgk) {
        // A null context or an empty name returns 0 without touching the cache. The key is name,
        // type and package joined with no separator, so "title", "color", "android" gives
        // "titlecolorandroid". Only positive ids are stored, so a name that is not found is looked
        // up again on every call.
        if (context == null || TextUtils.isEmpty(resourceName)) {
            return 0;
        }
        int identifier = 0;
        StringBuilder nameBuilder = new StringBuilder(resourceName);
        nameBuilder.append(resourceType).append(resourcePgk);
        if (resourceIdCache.containsKey(nameBuilder.toString())) {
            identifier = resourceIdCache.get(nameBuilder.toString());
        } else {
            identifier = context.getResources().getIdentifier(resourceName, resourceType, resourcePgk);
            if (identifier > 0) {
                resourceIdCache.put(nameBuilder.toString(), identifier);
            }
        }
        nameBuilder.setLength(0);
        return identifier;
    }

    /**
     * 是否有全局换肤适配
     *
     * @param context
     * @return
     */
    public static boolean isAdaptedGlobalTheme(Context context) {
        // Computed once per process. The checked flag is set before the lookup, so a failed lookup
        // is also remembered and returns false from then on. The meta-data value is cast to
        // boolean; a value of another type throws, is logged and leaves false.
        if (globalThemeChecked) {
            return globalThemeAdapted;
        }
        globalThemeChecked = true;
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            if (metaData != null) {
                Object support = metaData.get("torviria.version.globaltheme");
                if (support != null) {
                    boolean supportFlag = (boolean) support;
                    if (supportFlag) {
                        globalThemeAdapted = supportFlag;
                    }
                }
            }
        } catch (Exception e) {
            VLogUtils.logErrorWithException("VGlobalThemeUtils", "isAdaptedGlobalTheme error = ", e);
        }
        VLogUtils.logInfoWithCaller("init isAdaptedGlobalTheme : " + globalThemeAdapted + " , : vcore_5.0.2.4");
        return globalThemeAdapted;
    }

    /**
     * 是否处于全局换肤状态
     *
     * @param context
     * @return
     */
    public static boolean isGlobalThemeActive(Context context) {
        // Returns false at once for an overseas build, when the vector-drawable check holds, or
        // when the app has not declared adaptation. Otherwise it reads the theme style setting,
        // for a fixed user id when isPrivacyFileManager holds, and only "whole" counts as active.
        if (VReflectionUtils.isOverSeas() ||
                VThemeIconUtils.isVectorDrawable(context) || !isAdaptedGlobalTheme(context)) {
            return false;
        }
        String value;
        if (VXSpaceUtils.isPrivacyFileManager(context)) {
            value = Settings.System.getStringForUser(context.getContentResolver(), "theme_style", VXSpaceUtils.defaultUserId);
        } else {
            value = Settings.System.getString(context.getContentResolver(), "theme_style");
        }
        if ("whole".equals(value)) {
            return true;
        }
        return false;
    }

    // The older names the widgets call.
    public static int getGlobalIdentifier(Context context, int originId, boolean isAdapted, String resourceName, String resourceType, String resourcePkg) {
        return resolveResourceId(context, originId, isAdapted, resourceName, resourceType, resourcePkg);
    }

    /**
     * With no original id to fall back on, a name that is not found returns 0.
     */
    public static int getGlobalIdentifier(Context context, String resourceName, String resourceType, String resourcePkg) {
        return getIdentifierWithCache(context, resourceName, resourceType, resourcePkg);
    }

    public static int getIdentifier(Context context, String resourceName, String resourceType, String resourcePkg) {
        return getIdentifierWithCache(context, resourceName, resourceType, resourcePkg);
    }

    public static boolean isApplyGlobalTheme(Context context) {
        return isGlobalThemeActive(context);
    }

    public static boolean isGlobalThemeEnabled(Context context) {
        return isGlobalThemeActive(context);
    }

    public static boolean isNightMode(Context context) {
        return VNightModeUtils.isNightMode(context);
    }
}
