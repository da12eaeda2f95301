/*
 * Decides whether a TextView's font size should be capped, and applies the cap. The
 * configuration's font scale maps to a 1-based level through a threshold table, which is read once
 * from a system property or taken from a built-in default. A cap applies only when a density index
 * read from secure settings reaches a threshold that depends on device type.
 * limitTextViewsFontSize rescales each view's pixel size to the cap level's scale and stores three
 * view tags, so a later call can tell its own earlier change from one made elsewhere.
 */
package com.torviria.core.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.util.TypedValue;
import android.widget.TextView;

import com.torviria.core.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 字体大小限制工具类
 */
public class VFontSizeLimitUtils {
    //字体大小分级
    private static float[] fontSizeLevels;

    /**
     * 获取当前字号级别
     *
     * @param context
     */
    public static int getFontSizeLevel(final Context context) {
        // Levels are 1-based: the result is the index of the first threshold the current scale
        // does not exceed, plus one. With the default table, a scale of 1.00 gives level 3 and
        // 1.10 gives level 4. A scale above every threshold gives the top level.
        float curfontcale = context.getResources().getConfiguration().fontScale;
        float[] flevels = getFontSizeLevels();
        int level = flevels.length;
        for (int i = 0; i < flevels.length; i++) {
            // The 0.001 margin lets a scale that lands just above a threshold through float
            // rounding still count as that threshold's level.
            if (curfontcale < flevels[i] + 0.001f) {
                level = i + 1;
                break;
            }
        }
        return level;
    }

    /**
     * Reads the density index from secure settings. Only when the setting is absent does it retry,
     * through the hidden per-user getter by reflection with 0 as its int argument and -1 as
     * castInt's fallback. isFontSizeLimited compares the result with 3 or 4.
     */
    public static int getDensityIndex(Context context) {
        int index;
        try {
            index = Settings.Secure.getInt(context.getContentResolver(), "vivo_settings_density_index");
        } catch (Settings.SettingNotFoundException e) {
            index = VStringUtils.castInt(VReflectionUtils.invokeStaticMethod(Settings.Secure.class.getName(), "getIntForUser", new Class[]{ContentResolver.class, String.class, int.class}, new Object[]{context.getContentResolver(), "vivo_settings_density_index", 0}), -1);
        }
        return index;
    }

    /**
     * After the first call the cached table is returned. Otherwise the property is split on ';'
     * and each part parsed, so "0.9;1.0;1.2" gives three levels. A null property gives the default
     * table, and an empty or malformed part throws, is logged and also gives the default. Either
     * way the result is cached, so the property is read only on the first call.
     */
    public static float[] getFontSizeLevels() {
        if (fontSizeLevels != null) {
            return fontSizeLevels;
        }
        try {
            String sysLevel = getSystemProperty("persist.vivo.font_size_level");
            VLogUtils.logDebug("VFontSizeLimitUtils", "getSysLevel: " + sysLevel);
            if (sysLevel != null) {
                String[] strArray = sysLevel.split(";");
                fontSizeLevels = new float[strArray.length];
                for (int i = 0; i < strArray.length; i++) {
                    fontSizeLevels[i] = Float.parseFloat(strArray[i]);
                }
                return fontSizeLevels;
            }
        } catch (Exception e) {
            VLogUtils.logError("VFontSizeLimitUtils", "getSysLevel error=" + e.getMessage());
        }
        fontSizeLevels = new float[]{0.80f, 0.90f, 1.00f, 1.12f, 1.25f, 1.54f, 1.88f};
        return fontSizeLevels;
    }

    /**
     * 获取 系统属性值 信息
     *
     * @param key
     * @return
     */
    public static String getSystemProperty(String key) {
        // Calls the hidden SystemProperties.get(String) by reflection; any failure is logged and
        // returns null.
        try {
            Class clazz = Class.forName("android.os.SystemProperties");
            Method getMethod = clazz.getDeclaredMethod("get", new Class<?>[]{String.class});
            getMethod.setAccessible(true);
            String str = (String) getMethod.invoke(null, new Object[]{key});
            return str;
        } catch (Exception e) {
            VLogUtils.logError("VFontSizeLimitUtils", "getSystemProperties exception, e = " + e.getMessage());
        }
        return null;
    }

    /**
     * 判断字号是否受限制
     *
     * @param context
     */
    public static boolean isFontSizeLimited(final Context context) {
        // A cap applies when the index is at least 3 on a foldable device, or at least 4
        // otherwise; the -1 from a failed read never qualifies.
        int index = getDensityIndex(context);
        boolean fold = isFoldDevice();
        if (fold) {
            return index >= 3;
        } else {
            return index >= 4;
        }
    }

    /**
     * 是否为折叠屏设备
     *
     * @return
     */
    private static boolean isFoldDevice() {
        // Asks a platform device-info class, by reflection, for its device type, and returns true
        // only for "foldable". Any failure is logged and gives false. Nothing is cached, so each
        // call reflects again.
        boolean isAvailable = false;
        try {
            Class clazz = Class.forName("android.util.FtDeviceInfo");// 类全称
            Method getMethod = clazz.getDeclaredMethod("getDeviceType");
            getMethod.setAccessible(true);
            String type = (String) getMethod.invoke(null);//无参数时不写
            if ("foldable".equals(type)) {
                isAvailable = true;
            } else {
                isAvailable = false;
            }
        } catch (Exception e) {
            VLogUtils.logError("VFontSizeLimitUtils", "isFold exception, e = " + e.getMessage());
        }
        return isAvailable;
    }

    /**
     * 字体是否达到设置的级别
     */
    public static boolean isFontLevelAtLeast(final Context context, int minlevel) {
        // True only when the density cap is in effect and the level has reached minlevel. For
        // example, level 5 with minlevel 4 still gives false if the density index is below its
        // threshold.
        boolean isfontlevelgt = false;
        boolean lowfontlevel = isFontSizeLimited(context);
        int level = getFontSizeLevel(context);
        isfontlevelgt = lowfontlevel && level >= minlevel;
        return isfontlevelgt;
    }

    /**
     * 字体最大限制
     *
     * @param maxderectlevel 0：表示无限制，>0的正整数表示受规则限制
     */
    public static boolean limitTextViewFontSize(final Context context, TextView textView, int maxderectlevel) {
        // A null view returns false without reading the configuration; a non-null one goes through
        // the list version as a one-element list.
        if (textView != null) {
            List<TextView> textViewList = new ArrayList<>();
            textViewList.add(textView);
            return limitTextViewsFontSize(context, textViewList, maxderectlevel);
        }
        return false;
    }

    /**
     * 字体最大限制
     *
     * @param maxderectlevel 0：表示无限制，>0的正整数表示受规则限制
     */
    public static boolean limitTextViewsFontSize(final Context context, List<TextView> textViewList, int maxderectlevel) {
        int curfontlevel = VFontSizeLimitUtils.getFontSizeLevel(context);
        float[] fontlevels = VFontSizeLimitUtils.getFontSizeLevels();//等级大小的映射
        float curfontcale;
        StringBuffer sb = null;
        try {
            curfontcale = context.getResources().getConfiguration().fontScale;
            sb = new StringBuffer();
            // Goes on only with a positive cap, a current level at or above the cap that also
            // indexes the table, and a non-empty list; otherwise it logs and returns false. Once
            // this passes, the method returns true even if every view is skipped or fails.
            if (maxderectlevel > 0 && curfontlevel >= maxderectlevel && curfontlevel > 0 && curfontlevel <= fontlevels.length && !VCollectionUtils.isEmpty(textViewList)) {
                sb.append("【");
                for (TextView itemTextView : textViewList) {
                    try {
                        sb.append("textView = " + VResUtils.getViewResourceName(itemTextView) + ";");
                        float curTextSize = itemTextView.getTextSize();//当前字号（px）
                        float curFontLimit = fontlevels[maxderectlevel - 1];// 指定的当前限制等级
                        // px / fontScale gives the unscaled size, which is then multiplied by the
                        // cap level's threshold: 44px at scale 1.25 (level 5) with cap 3 gives 44
                        // / 1.25 * 1.00 = 35.2px.
                        float curTotextSize = (curTextSize / curfontcale) * curFontLimit;
                        // The tags hold the last call's original size, cap level and set size. -1
                        // is the fallback for a missing tag, and a missing tag fails the positive
                        // check below.
                        float tagCurTextSize = VStringUtils.castFloat(VViewUtils.getViewTag(itemTextView, R.id.tag_last_set_fontlevel_curtextsize), -1f);
                        int tagCurFontLimit = VStringUtils.castInt(VViewUtils.getViewTag(itemTextView, R.id.tag_last_set_fontlevel_curfontlimit), -1);
                        float tagCurToTextSize = VStringUtils.castFloat(VViewUtils.getViewTag(itemTextView, R.id.tag_last_set_fontlevel_curtotextsize), -1f);
                        sb.append("curTextSize  = " + curTextSize + ";");
                        sb.append("curFontLimit  =" + "【" + maxderectlevel + "__" + curFontLimit + "】" + ";");
                        sb.append("curTotextSize  = " + curTotextSize + ";");
                        sb.append("tagCurTextSize  = " + tagCurTextSize + ";");
                        sb.append("tagCurFontLimit  = " + tagCurFontLimit + ";");
                        sb.append("tagCurToTextSize  = " + tagCurToTextSize + ";");
                        String doStep = "===>do[0];";
                        if (tagCurTextSize > 0 && tagCurToTextSize > 0 && tagCurFontLimit > 0) {
                            // The view still shows the size this code set for the same cap;
                            // scaling again would shrink it a second time.
                            if (curTextSize == tagCurToTextSize && tagCurFontLimit == maxderectlevel) {
                                sb.append("===>do[continue];");
                                continue;// 正常缩小字号的情况
                            }
                            // Only the cap changed, so the size is recomputed from the recorded
                            // original, not the reduced one, and that original is kept. With
                            // original 44px shown at 35.2px and the cap changing to 4 at scale
                            // 1.25: 44 / 1.25 * 1.12 = 39.424px.
                            if (tagCurToTextSize == curTextSize && tagCurFontLimit != maxderectlevel) {
                                //限制等级变化，按记录的原始字号重新计算
                                curTotextSize = (tagCurTextSize / curfontcale) * curFontLimit;
                                doStep = "===>do[1];";
                                curTextSize = tagCurTextSize;
                            }
                            // Something else set a new size under the same cap, so that size
                            // becomes the new original. If both the size and the cap changed, no
                            // branch matches and the value computed from the current size is used.
                            if (tagCurToTextSize != curTextSize && tagCurFontLimit == maxderectlevel) {
                                //字号被外部修改，按当前字号重新计算
                                curTotextSize = (curTextSize / curfontcale) * curFontLimit;
                                doStep = "===>do[2];";
                            }
                        } else {
                            //提前设置字号的情况
                            if (curfontlevel == maxderectlevel) {
                                // An untagged view at exactly the cap level is left alone and gets
                                // no tags, so a later call treats its size then as the original.
                                sb.append("===>do[curFontLevel == curFontLimit];");
                                continue;
                            }
                        }
                        sb.append(doStep);
                        // Tags are written before the size is set, so the next call can compare
                        // the shown size with the recorded target.
                        VViewUtils.setViewTag(itemTextView, R.id.tag_last_set_fontlevel_curtextsize, curTextSize);
                        VViewUtils.setViewTag(itemTextView, R.id.tag_last_set_fontlevel_curfontlimit, maxderectlevel);
                        VViewUtils.setViewTag(itemTextView, R.id.tag_last_set_fontlevel_curtotextsize, curTotextSize);
                        // Pixel units keep the font scale from being applied again on top of the
                        // computed size.
                        itemTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, curTotextSize);
                    } catch (Exception e) {
                        VLogUtils.logError("VFontSizeLimitUtils", "resetFontsizeIfneeded error=" + e.getMessage());
                    }
                }
                sb.append("】");
                VLogUtils.logDebug("VFontSizeLimitUtils", "resetFontsizeIfneeded-s1: sb = " + sb);
                return true;
            } else {
                VLogUtils.logError("VFontSizeLimitUtils", "resetFontsizeIfneeded-s2: sb = " + sb);
            }
        } catch (Exception e) {
            VLogUtils.logError("VFontSizeLimitUtils", "resetFontsizeIfneeded error=" + e.getMessage());
        }
        return false;
    }
}
