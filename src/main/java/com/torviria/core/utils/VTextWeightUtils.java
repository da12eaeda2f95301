/*
 * Picks and applies text typefaces whose boldness comes from the weight axis of a variable system
 * font, falling back to the platform's plain or bold typeface when the installed system font is
 * not one of the two it recognises. Two weight scales are in use, a percentage and a level from 10
 * to 80; toWeightLevel and toLegacyWeight convert between them, and isRom14VariableFont decides
 * which scale the public setters and getters follow. createScaledTypeface may scale the weight by
 * the system font size, and createVariableTypeface then turns weight, width and size into a
 * variation string. loadCachedTypeface builds typefaces from font files and caches them by path
 * plus settings.
 */
package com.torviria.core.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.provider.Settings;
import android.system.Os;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 字重工具类
 * <p>
 * 字重通过可变字体的fontVariationSettings进行设置
 */
public class VTextWeightUtils {
    /**
     * Keyed by font path joined with the variation string; the concurrent map lets several threads
     * read and fill it without extra locking.
     */
    private static final ConcurrentHashMap<String, Typeface> typefaceCache = new ConcurrentHashMap<>();
    // 字体路径
    private static final String systemFontLinkPath = Build.VERSION.SDK_INT > 30 ? "/data/vfonts/VivoFont.ttf" : "/data/fonts/VivoFont.ttf";
    /**
     * getFontPath uses this variable font on SDK 35 and above, and the next one below that.
     */
    private static final String sansEnvfFontPath = "system/fonts/vivoSansENVF.ttf";
    private static final String sansFallbackMonsterFontPath = "system/fonts/DroidSansFallbackMonster.ttf";
    private static final String hyFontPath = "system/fonts/HYLiLiangHeiJ.ttf";
    // 默认字体字号
    private static final int defaultFontSize = VSystemPropertiesUtils.getInt("persist.vivo.defaultsize", 550);
    // true:仅在系统字体支持可变字体时使用可变字体
    private static boolean checkSystemFont = true;
    // true:按系统字号与默认字号的比例缩放字重
    private static boolean forceFontScaling = true;


    /**
     * 字重百分比转字重级别
     *
     * @param level 字重百分比
     * @return 字重级别，范围：10~80
     */
    public static int toWeightLevel(int level) {
        // Integer division drops the ones digit before shifting down one step: 55 gives (5 - 1) *
        // 10 = 40, 75 gives 60, 85 gives 70 and 26 gives 10. Inputs of 25 or less give 10 and
        // inputs above 85 give 80, so the result is always a multiple of ten from 10 to 80.
        int weightValue = level;
        // 字重范围为25~85，其他值直接转为字重边界值, 小值取10， 大值取80
        if (weightValue <= 25) {
            weightValue = 10;
        } else if (weightValue > 85) {
            weightValue = 80;
        } else {
            weightValue = (weightValue / 10 - 1) * 10;
        }
        return weightValue;
    }

    /**
     * 兼容接口，传统值转字重百分比
     *
     * @param percent 字重百分比，范围：20~70
     * @return 字重百分比
     */
    public static int toLegacyWeight(int percent) {
        // Each band of ten maps to one value: 40 gives 55, 45 gives 65, 70 gives 85, anything at
        // or below 20 gives 35 and anything above 70 gives 95. A level from toWeightLevel
        // therefore comes back as a percentage, so 55 becomes 40 and returns as 55.
        int weightValue = percent;
        // 字重范围为20~70，超出范围时小值取35， 大值取95
        if (weightValue <= 20) {
            weightValue = 35;
        } else if (weightValue <= 30) {
            weightValue = 45;
        } else if (weightValue <= 40) {
            weightValue = 55;
        } else if (weightValue <= 50) {
            weightValue = 65;
        } else if (weightValue <= 60) {
            weightValue = 75;
        } else if (weightValue <= 70) {
            weightValue = 85;
        } else {
            weightValue = 95;
        }
        return weightValue;
    }

    public static Typeface getTypeface(Context context) {
        Typeface typeface;
        // In a Chinese locale the hyFontPath font is loaded with no variation settings, so weight
        // plays no part; elsewhere the default bold weight is used.
        if (VResUtils.isChineseLocale(context)) {
            return loadCachedTypeface(hyFontPath, "");
        }
        typeface = getDefaultWeightTypeface();
        return typeface;
    }

    private static String getFontPath() {
        // The SDK 35 threshold here is the same one at which createVariableTypeface caps the
        // weight at 900.
        return Build.VERSION.SDK_INT >= 35 ? sansEnvfFontPath : sansFallbackMonsterFontPath;
    }

    /**
     * 可变字体，不传字号，仅改变字重的接口
     *
     * @param weight 字重百分比值
     * @return Typeface
     */
    public static Typeface getTypefaceByWeight(int weight) {
        // On the newer path the percentage is turned into a level; on the older one the percentage
        // itself is the weight. Both end in createScaledTypeface as long as isRom14VariableFont
        // gives the same answer on each check.
        if (isRom14VariableFont()) {
            //先转回字重级别，再根据字重级别返回可用字体
            return getTypefaceForWeight(toWeightLevel(weight), 0);
        } else {
            return createScaledTypeface(weight, 0, 0, checkSystemFont, forceFontScaling);
        }
    }

    /**
     * 可变字体，可按系统字号缩放字重
     *
     * @param weight           字重值
     * @param width            文字宽度
     * @param textSize         字号，单位：dp
     * @param checkSystemFont  为true时仅在系统字体支持可变字体时生效，否则返回默认字体
     * @param forceFontScaling 是否按系统字号比例缩放字重
     * @return Typeface
     */
    public static Typeface createScaledTypeface(int weight , int width, int textSize, boolean checkSystemFont, boolean forceFontScaling) {
        // With checkSystemFont false, the font check and the size scaling are both skipped and the
        // weight is used as given.
        if (checkSystemFont) {
            if (!isSansFallbackFont() && !isQiHeiFont()) {
                return Typeface.DEFAULT;
            }
            if (forceFontScaling || VRomVersionUtils.getRomVersion() >= 14.0f) {
                //当前系统字号与默认字号的比例
                float fontScale = VSystemPropertiesUtils.getInt("persist.system.vivo.fontsize", defaultFontSize) * 1.0f / defaultFontSize;
                //按比例缩放字重
                weight = (int) (weight * fontScale);
            }
        }
        return createVariableTypeface(weight , width, textSize);
    }

    /**
     * 可变字体
     *
     * @param weight   字重值，实际使用该值乘以10
     * @param width    文字宽度，实际使用该值乘以100
     * @param textSize 字号，单位：dp。范围：10~22，超出时取边界值
     * @return Typeface
     */
    private static Typeface createVariableTypeface(int weight , int width, int textSize) {
        String fontVariationSettings = "";
        String tag = "TextWeightUtilsDemestic";
        // The wght axis takes weight × 10, so 73 becomes 730; from SDK 35 it is capped at 900, so
        // 95 gives 900 instead of 950. A zero or negative weight leaves the axis out.
        if (weight > 0) {
            fontVariationSettings = "'wght' " + (Build.VERSION.SDK_INT >= 35 && weight * 10 > 900 ? 900: weight * 10);
        }
        // The wdth axis takes width × 100, so a width of 1 gives 100.
        if (width > 0) {
            if (TextUtils.isEmpty(fontVariationSettings)) {
                fontVariationSettings = fontVariationSettings + "'wdth' " + width * 100;
            } else {
                fontVariationSettings = fontVariationSettings + linkChar + "'wdth' " + (width * 100);
            }
        }
        // The opsz axis takes the size clamped to 10–22, so 8 becomes 10 and 30 becomes 22. A full
        // string can read "'wght' 400,'opsz' 14".
        if(textSize > 0){
            if (textSize < 10) {
                textSize = 10;
            }else if (textSize > 22) {
                textSize = 22;
            }
            if (TextUtils.isEmpty(fontVariationSettings)) {
                fontVariationSettings = fontVariationSettings + "'opsz' " + textSize;
            }else {
                fontVariationSettings = fontVariationSettings + linkChar + "'opsz' " + textSize;
            }
        }

        if (VLogUtils.debugEnabled) {
            VLogUtils.logDebug(tag, "fontVariationSettings = " + fontVariationSettings);
        }
        // With no axis at all, the hyFontPath font is returned as it is instead of the variable
        // font.
        if (fontVariationSettings.isEmpty()) {
            return loadCachedTypeface(hyFontPath, "");
        }
        return loadCachedTypeface(getFontPath(), fontVariationSettings);
    }

    /**
     * Joins axis entries with a bare comma and no space.
     */
    private static final String linkChar = ",";

    /**
     * 按字重级别及字号获取可变字体
     *
     * @param weight   字重级别。取值范围:10~ 80
     * @param textSize 字号，单位：dp
     * @return Typeface
     */
    public static Typeface getTypefaceForWeight(int weight, int textSize) {
        // Expects a level. On the older path the level is converted back to a percentage, for
        // example 40 to 55, before going through getTypefaceByWeight.
        if (isRom14VariableFont()) {
            return createScaledTypeface(weight, 0, textSize, checkSystemFont, forceFontScaling);
        } else {
            return getTypefaceByWeight(VTextWeightUtils.toLegacyWeight(weight));
        }
    }

    /**
     * 获取TextView当前的字号,单位：dp
     */
    private static int getTextSizeDp(TextView textView){
        if (textView == null) {
            return 0;
        }
        // applyDimension with COMPLEX_UNIT_PX returns the pixel size unchanged; it is rounded and
        // handed to VPixelUtils.pxToDp. A null view gives 0, which leaves the opsz axis out.
        float textSizeDimension = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize(), textView
                .getResources()
                .getDisplayMetrics());
        int textSizePiexl = Math.round(textSizeDimension);
        return VPixelUtils.pxToDp(textSizePiexl);
    }

    /**
     * 返回默认粗体
     *
     * @return 返回字重的Typeface
     */
    @Deprecated
    public static Typeface getDefaultWeightTypeface() {

        // Weight 75 percent becomes level 60 on the newer path, and a null from the loader falls
        // back to the platform bold.
        if (isSansFallbackFont() || isQiHeiFont()) {
            Typeface typeface = getTypefaceByWeight(75);
            return typeface == null ? Typeface.DEFAULT_BOLD : typeface;
        } else {
            return Typeface.DEFAULT_BOLD; // 加载系统Font
        }
    }

    /**
     * 加载并缓存可变字体Typeface
     *
     * @param fontPath 支持可变字体的字体路径
     * @param fontVariationSettings 可变字体参数，例如："'wght' 40, 'wdth' 100"
     * @return Typeface
     */
    private static Typeface loadCachedTypeface(String fontPath, String fontVariationSettings) {
        String key = fontPath + fontVariationSettings;
        // Entries are never removed, so every distinct settings string, such as each scaled
        // weight, adds one typeface.
        if (typefaceCache.containsKey(key)) {
            return typefaceCache.get(key);
        }
        // A failed build is not cached, so the next call with the same key tries again.
        try {
            Typeface typeface;
            VLogUtils.logDebug("TextWeightUtilsDemestic", "getTypeface build and cache , key :  " + key);
            if (!fontVariationSettings.isEmpty()) {
                typeface = new Typeface.Builder(fontPath)
                    .setFontVariationSettings(fontVariationSettings)
                    .build();
            } else {
                typeface = new Typeface.Builder(fontPath)
                    .build();
            }
            typefaceCache.put(key, typeface);
            return typeface;
        } catch (Exception e) {
            VLogUtils.logDebug("TextWeightUtilsDemestic", "getTypeface exception: " + e.getMessage());
            // setTextWeight, setTextWeightAndSize and getDefaultWeightTypeface replace this null
            // with a platform typeface; getTypeface returns it as it is.
            return null;
        }
    }

    /**
     * 判断是否为Rom14及以上且系统字体为DroidSansFallback可变字体
     */

    public static boolean isRom14VariableFont() {
        // Both tests run on every call: a ROM version lookup and a readlink of the system font
        // link.
        return VRomVersionUtils.getRomVersion() >= 14.0f && isSansFallbackFont();
    }

    /**
     * 判断系统字体是否为旗黑字体
     */
    private static boolean isQiHeiFont() {
        try {
            // Reads where the system font symlink points and checks the target name for a marker;
            // a missing link or any other error counts as false.
            String vivoFontName = Os.readlink(systemFontLinkPath);
            return vivoFontName.contains("vivo旗黑");
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 判断系统字体是否为DroidSansFallback可变字体
     */
    public static boolean isSansFallbackFont() {
        try {
            // Same link as isQiHeiFont, checked for a different marker in the target name.
            String vivoFontName = Os.readlink(systemFontLinkPath);
            return vivoFontName.contains("DroidSansFallbackBBK");
        } catch (Exception e) {
            return false;
        }
    }


    public static void setWeight55(TextView textView) {
        setTextWeight(textView, 55);
    }

    public static void setWeight60(TextView textView) {
        setTextWeight(textView, 60);
    }

    public static void setWeight65(TextView textView) {
        setTextWeight(textView, 65);
    }

    public static void setWeight70(TextView textView) {
        setTextWeight(textView, 70);
    }

    public static void setWeight75(TextView textView) {
        setTextWeight(textView, 75);
    }


    /**
     * 设置TextView字重
     *
     * @param textWeightDivide 字重百分比值
     */
    public static void setTextWeight(TextView textView, int textWeightDivide) {
        // On the newer path the percentage becomes a level, and the view's current size in dp
        // feeds the opsz axis.
        if (isRom14VariableFont()) {
            setTextWeightAndSize(textView, VTextWeightUtils.toWeightLevel(textWeightDivide), getTextSizeDp(textView));
        } else {

            if (null == textView) {
                return;
            }
            if (!isSansFallbackFont() && !isQiHeiFont()) {
                //系统字体不支持可变字体，使用系统加粗
                if (textWeightDivide >= 65) {
                    textView.setTypeface(Typeface.DEFAULT_BOLD);
                } else {
                    textView.setTypeface(Typeface.DEFAULT);
                }
                return;
            }
            Typeface typeface;
            typeface = getTypefaceByWeight(textWeightDivide);
            if (null == typeface) {
                if (textWeightDivide >= 65) {
                    typeface = Typeface.DEFAULT_BOLD;
                } else {
                    typeface = Typeface.DEFAULT;
                }
            }
            textView.setTypeface(typeface);
        }
    }


    /**
     * 根据系统版本设置TextView字重
     *
     * @param textView 需加粗的view
     */
    public static void setTextWeightRom14(TextView textView, int newWeight) {
        // The global setting is read only for the debug log and does not affect which typeface is
        // chosen.
        if (VLogUtils.debugEnabled) {
            int fontType = Settings.Global.getInt(textView.getContext().getContentResolver(),
                    "cur_old_def_font_type", 0);
            VLogUtils.logDebug("TextWeightUtilsDemestic", "setTextWeightRom14 = " + isRom14VariableFont() + " , textView : " + textView + " , newWeight:" + newWeight + " , isVivoQiHeiFont:" + isQiHeiFont() + " , type:" + fontType);
        }

        // newWeight is taken as a level: it is used directly on the newer path and converted to a
        // percentage otherwise.
        if (isRom14VariableFont()) {
            VTextWeightUtils.setTextWeightAndSize(textView, newWeight, getTextSizeDp(textView));
        } else {
            VTextWeightUtils.setTextWeight(textView, VTextWeightUtils.toLegacyWeight(newWeight));
        }
    }

    /**
     * 设置TextView的字重及字号
     *
     * @param textWeight 字重
     * @param textSize   基准字号
     */
    public static void setTextWeightAndSize(TextView textView, int textWeight, int textSize) {
        // setTextWeight and this method hand off to each other across the two paths. Each call
        // re-checks isRom14VariableFont, so while the check answers the same, a single hand-off
        // reaches the matching branch.
        if (!isRom14VariableFont()) {
            //转换为传统字重后设置
            setTextWeight(textView, toLegacyWeight(textWeight));
            return;
        }

        if (null == textView) {
            return;
        }
        if (!isSansFallbackFont() && !isQiHeiFont()) {
            //系统字体不支持可变字体，使用系统加粗
            if (textWeight >= 50) {
                textView.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                textView.setTypeface(Typeface.DEFAULT);
            }
            return;
        }
        Typeface typeface;
        // The level goes to getTypefaceForWeight with the size, where it may be scaled by the
        // system font size before the wght axis is set.
        typeface = getTypefaceForWeight(textWeight, textSize);
        if (null == typeface) {
            if (textWeight >= 50) {
                typeface = Typeface.DEFAULT_BOLD;
            } else {
                typeface = Typeface.DEFAULT;
            }
        }
        textView.setTypeface(typeface);
    }
}
