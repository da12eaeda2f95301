/*
 * Maps a 1-based font size level to a scale factor and uses it to resize text in paints and views,
 * capped at the level the system font scale maps to. The level table is read once from a system
 * property by reflection, falls back to seven built-in values, and is cached in a static array
 * shared by all callers. getCurrentLevel places the configuration's fontScale in that table, and
 * getScaleForLevel, which the scaling methods use, keeps the smaller of that level and the
 * requested one.
 */
package com.android.email.mail.utils;

import android.content.Context;
import android.graphics.Paint;
import android.util.TypedValue;
import android.widget.TextView;

import com.android.email.EmailApplication;
import com.android.mail.utils.EmailLog;

import java.lang.reflect.Method;

/**
 * 字号缩放级别逻辑FontSizeLevel:
 * 大字号：1.0，中号：0.9，小字号：0.8，x1：1.12，x2：1.25，x3：1.54，x4：1.88
 */
public final class FontScaleHelper {

    /**
     * Cached level table, index 0 holding level 1; set by the first loadSystemLevels call and
     * never reset.
     */
    private static float[] levels;
    private static volatile FontScaleHelper instance;
    private Context context;

    private FontScaleHelper(Context context) {
        this.context = context;
    }

    /**
     * Double-checked lazy creation; the volatile field keeps other threads from seeing a partly
     * built instance.
     */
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


    private static float[] loadSystemLevels() {
        if (levels != null) {
            // memory levels
            return levels;
        }
        try {
            // Expects semicolon-separated floats; an entry that fails to parse throws, is caught,
            // and the defaults below replace the array.
            String level = getSystemProperty("persist.vivo.font_size_level");
            EmailLog.e("FontScaleHelper", "getSysLevel: " + level);
            if (null != level) {
                String[] split = level.split(";");
                levels = new float[split.length];
                for (int i = 0; i < split.length; i++) {
                    levels[i] = Float.parseFloat(split[i]);
                }
                return levels;
            }
        } catch (Exception e) {
            EmailLog.i("FontScaleHelper", "getSysLevel error=" + e.getMessage());
        }
        float[] defaultLevels = new float[]{0.8f, 0.9f, 1.00f, 1.12f, 1.25f, 1.54f, 1.88f};
        return levels = defaultLevels;
    }


    // 反射
    private static String getSystemProperty(String key) {
        // Calls the hidden SystemProperties.get(String) by reflection; any failure is logged and
        // returns null, which sends the caller to the defaults.
        String before = null;
        try {
            Class<?> clz = Class.forName("android.os.SystemProperties");
            Method method = clz.getDeclaredMethod("get", String.class);
            method.setAccessible(true);
            before = (String) method.invoke(null, key);
        } catch (Exception e) {
            EmailLog.i("FontScaleHelper", "getSystemProperties exception, e = " + e.getMessage());
        }

        return before;
    }


    /**
     * 处理像素，如 sizeInSp = 10sp, level = 3
     *
     * @return Efficacy: “size * FontScale”
     */
    public float scaleValue(int sizeInSpOrPx, int level) {
        float scale = getScaleForLevel(level);
        return scale * sizeInSpOrPx;
    }

    public float getLevelScale(int level) {
        float[] sysScaleArr = loadSystemLevels();
        float scale = 1.0f;
        // Levels are 1-based; a level past the table's end falls back to 1.0.
        if (sysScaleArr.length >= level) {
            scale = sysScaleArr[level - 1];
        }
        return scale;
    }

    public float getDefaultScale() {
        // With the seven default levels, the clamp in getScaleForLevel makes this the current
        // level's scale.
        return getScaleForLevel(7);
    }

    public float getScaleForLevel(int level) {
        int curLevel = getCurrentLevel();
        // With the defaults and fontScale 1.25 (level 5), asking for level 7 gives level 5's 1.25,
        // asking for 3 gives 1.0.
        level = curLevel <= level ? curLevel : level;
        return getLevelScale(level);
    }

    /**
     * 处理像素，如 sizeInSp = 10sp, level = 3 ---> Efficacy: “size * FontScale”
     */
    public void setTextSizeScaled(Paint paint, int sizeInSp, int level) {
        if (paint != null) {
            float scale = getScaleForLevel(level);
            float sizeScaled = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sizeInSp,
                    context.getResources().getDisplayMetrics());
            paint.setTextSize(sizeScaled * scale);
        }
    }

    public int getCurrentLevel() {
        float[] sysLevels = loadSystemLevels();
        float scale = 0.0f;
        if (null != context) {
            scale = context.getResources().getConfiguration().fontScale;
        } else {
            return 3;
        }
        float num = 0.001f;
        for (int i = 0; i < sysLevels.length; i++) {
            // The 0.001 margin absorbs float error, so fontScale 1.12 with the defaults matches
            // index 3 and returns level 4; a scale above every entry gives 3.
            if (scale < sysLevels[i] + num) {
                return i + 1;
            }
        }
        return 3;
    }

    /**
     * 根据字号等级设置textSize
     */
    public void applyScaleToView(TextView view, int level) {
        if (view == null || view.getTextSize() == 0) {
            return;
        }
        float targetScale = getScaleForLevel(level);
        float curScale = getDefaultScale();
        // Only shrinks: the current scale is divided out and the target applied, so 25px text at
        // current scale 1.25 and target 1.0 becomes 20px.
        if (curScale > targetScale) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, view.getTextSize() / curScale * targetScale);
        }
    }

    public void applyScaleToViews(int level, TextView... views) {
        if (views == null || views.length <= 0) {
            return;
        }
        for (int i = 0; i < views.length; i++) {
            applyScaleToView(views[i], level);
        }
    }

}
