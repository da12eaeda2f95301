/*
 * Maps the system font scale to a numbered level and returns scale factors capped at a chosen
 * level, so callers can shrink text that would otherwise grow past that level. getCurrentLevel
 * compares the configuration's fontScale against a table of scales; getScale takes the lower of
 * that level and the cap; the sizing methods multiply or rescale by the result. The table is read
 * once from a system property through reflection, falls back to a built-in list, and is then
 * cached in a static field shared by all callers.
 */
package com.android.mail.utils;

import android.content.Context;
import android.graphics.Paint;
import android.util.TypedValue;
import android.widget.TextView;

import com.android.email.EmailApplication;

import java.lang.reflect.Method;

public final class FontScaleHelper {

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile FontScaleHelper instance;
    private static float[] scaleLevels;
    private Context context;

    private FontScaleHelper(Context context) {
        this.context = context;
    }

    /** 获取 FontScaleHelper 的单例实例 */
    public static FontScaleHelper getInstance() {
        if (instance == null) {
            synchronized (FontScaleHelper.class) {
                if (instance == null) {
                    instance = new FontScaleHelper(EmailApplication.getINSTANCE());
                }
            }
        }
        return instance;
    }

    /** 获取当前字体缩放比例，等级最高按第 7 级计算 */
    public float getMaxScale() {
        // Caps the current level at 7; with the fallback table, level 6 gives 1.54 and any level
        // of 7 or more gives 1.88.
        return getScale(7);
    }

    /**
     * 获取当前字体缩放级别（第几级）<br>
     * 通过遍历系统定义的字体缩放档位,进行匹配<br>
     *
     * @return 当前字体缩放等级（1~N），无法获取时为 3
     */
    public int getCurrentLevel() {
        float[] levels = loadScaleLevels();
        Context context = this.context;
        if (context != null) {
            float scale = context.getResources().getConfiguration().fontScale;
            for (int i = 0; i < levels.length; i++) {
                // 允许一点误差
                if (scale < levels[i] + 0.001f) {
                    return i + 1;
                }
            }
        }
        // Also reached when fontScale is larger than every entry, so such a scale reports level 3.
        return 3;
    }

    /**
     * 获取当前字体缩放比例，若当前字体等级超过 level，则返回对应等级的缩放比例
     *
     * @param level 最大允许的字体缩放等级
     * @return 对应缩放等级的缩放比例
     */
    public float getScale(int level) {
        int currentLevel = getCurrentLevel();
        return getScaleForLevel(currentLevel <= level ? currentLevel : level);
    }

    /**
     * 缩放 TextView 字体大小，限制缩放上限，避免过大（适用于 setTextSize）
     *
     * @param textView 目标 TextView
     * @param level    最大允许的字体缩放等级
     */
    public void limitTextSize(TextView textView, int level) {
        if (textView != null && textView.getTextSize() != 0) {
            float scale = getScale(level);
            float maxScale = getMaxScale();
            // Only shrinks: nothing changes unless the current level is above the cap.
            if (maxScale > scale) {
                // Removes the current scale and applies the capped one; at level 6 with cap 4
                // (fallback table), 30.8px becomes 30.8 / 1.54 * 1.12 = 22.4px.
                float newTextSize = textView.getTextSize() / maxScale * scale;
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, newTextSize);
            }
        }
    }

    /**
     * 设置 Paint 的文本尺寸，将 dp 值换算后按字体缩放等级进行缩放
     *
     * @param paint     目标 Paint 对象
     * @param dp        文本尺寸（dp）
     * @param level     字体缩放等级
     */
    public void setPaintTextSize(Paint paint, int dp, int level) {
        if (paint != null) {
            float scale = getScale(level);
            // Converts dp to pixels first, then scales; 14dp at density 3 is 42px, times 1.12 at
            // level 4 gives 47.04px.
            paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()) * scale);
        }
    }

    /**
     * 对尺寸（如字体尺寸）按字体缩放等级进行缩放
     *
     * @param dimension 原始尺寸
     * @param level     字体缩放等级
     * @return 缩放后的尺寸
     */
    public float scaleDimension(int dimension, int level) {
        return dimension * getScale(level);
    }

    /** 获取指定档位的字体缩放比例 */
    public float getScaleForLevel(int level) {
        float[] levels = loadScaleLevels();
        // A level past the end of the table yields 1f, so level 8 with seven entries leaves sizes
        // unscaled.
        return levels.length >= level ? levels[level - 1] : 1f;
    }

    /** 从系统属性中读取字体缩放表，结果会被缓存 */
    private static float[] loadScaleLevels() {
        if (scaleLevels != null) {
            return scaleLevels;
        }
        try {
            String sysLevel = getSystemProperty("persist.vivo.font_size_level");
            EmailLog.d("FontScaleHelper", "getSysLevel: " + sysLevel);
            if (sysLevel != null) {
                // The property holds scales separated by ";"; any entry that fails to parse lands
                // in the catch, and the fallback table replaces the partly filled array.
                String[] split = sysLevel.split(";");
                scaleLevels = new float[split.length];
                for (int i = 0; i < split.length; i++) {
                    scaleLevels[i] = Float.parseFloat(split[i]);
                }
                return scaleLevels;
            }
        } catch (Exception e) {
            EmailLog.e("FontScaleHelper", "getSysLevel error=" + e.getMessage());
        }
        // 兜底缩放表
        scaleLevels = new float[]{0.8f, 0.9f, 1.0f, 1.12f, 1.25f, 1.54f, 1.88f};
        return scaleLevels;
    }

    /**
     * 通过反射读取系统属性值
     *
     * @param key 系统属性名
     * @return 对应的值字符串
     */
    private static String getSystemProperty(String key) {
        String value = null;
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method declaredMethod = cls.getDeclaredMethod("get", String.class);
            declaredMethod.setAccessible(true);
            // Calls the hidden static get(String); any reflection failure leaves null, which sends
            // loadScaleLevels to the fallback table.
            value = (String) declaredMethod.invoke(null, key);
        } catch (Exception e) {
            EmailLog.e("FontScaleHelper", "getSystemProperties exception, e = " + e.getMessage());
        }
        return value;
    }
}
