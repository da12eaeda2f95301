/*
 * Holds three sets of tab padding (mode 0, mode 0 in landscape, and any other mode) and picks one
 * of them on each read. loadAttributes fills all three sets. The padding declared in XML goes only
 * to the set for the declared vtabMode, and the other two sets take fixed dimension resources.
 * Reads return the caller's default when loadAttributes has not run yet or when the stored value
 * is zero or negative, so resetPadding, which writes 0, makes later reads fall back to that
 * default.
 */
package com.torviria.widget.tabs.internal;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.torviria.widget.tabs.R;

/**
 * 从 AttributeSet 读取 TabLayout 的 padding 配置。
 * <p>
 * 按 tabMode 与屏幕方向分别保存三组 {@link PaddingVal}。
 */
public class TabLayoutAttrHelper {

    private final VTabLayoutInternal tabLayout;
    /**
     * tabMode 为 0 时生效的 padding 配置。
     */
    private PaddingVal fixedModePadding;
    /**
     * tabMode 为 0 且横屏时 Tab 的 padding。
     */
    private PaddingVal landscapePadding;
    /**
     * tabMode 不为 0 时生效的 padding 配置。
     */
    private PaddingVal scrollModePadding;

    public TabLayoutAttrHelper(VTabLayoutInternal tabLayout) {
        this.tabLayout = tabLayout;
    }

    /**
     * Picks by the layout's mode at call time, which may differ from the mode read in
     * loadAttributes. Returns null until loadAttributes has run.
     */
    private PaddingVal currentPadding() {
        return tabLayout.getTabMode() == 0 ? fixedModePadding : scrollModePadding;
    }

    private PaddingVal paddingForMode(int mode) {
        return mode == 0 ? fixedModePadding : scrollModePadding;
    }

    /**
     * 按 mode 和 orientation 两个维度选取 padding 配置。
     * orientation 只在 mode 为 0 时参与选择；其他 mode 始终走 scrollModePadding。
     */
    private PaddingVal paddingForModeAndType(int mode, int orientation) {
        if (mode == 0) {
            // Example: mode 0 with ORIENTATION_PORTRAIT or ORIENTATION_UNDEFINED gets
            // fixedModePadding, and only landscape switches to landscapePadding.
            return orientation == Configuration.ORIENTATION_LANDSCAPE ? landscapePadding : fixedModePadding;
        }
        return scrollModePadding;
    }

    /**
     * 从 XML 读取一组 padding。{@code vtabPaddingStart/End} 缺省时回退到 {@code vtabPadding}；
     * {@code vtabPadding} 又缺省为 0。若 XML 完全未声明任何 padding，会得到四个边均为 0 的 {@link PaddingVal}，
     * 此时调用方会回退到默认值。
     */
    private PaddingVal readPadding(TypedArray a) {
        // Only indices 0 and 2 are written here, so indices 1 and 3 stay 0 and always read back as
        // the caller's default.
        PaddingVal pv = new PaddingVal();
        int common = a.getDimensionPixelSize(R.styleable.VDesignTabLayout_vtabPadding, 0);
        pv.setValue(0, a.getDimensionPixelSize(R.styleable.VDesignTabLayout_vtabPaddingStart, common));
        pv.setValue(2, a.getDimensionPixelSize(R.styleable.VDesignTabLayout_vtabPaddingEnd, common));
        return pv;
    }

    /**
     * 值 ≤ 0 时回退到默认值。
     */
    private int valueOrDefault(int value, int defaultValue) {
        // Example: (0, 12) gives 12, (-3, 12) gives 12, and (8, 12) gives 8.
        return value <= 0 ? defaultValue : value;
    }

    void resetPadding(int padType) {
        PaddingVal pv = currentPadding();
        if (pv == null) {
            return;
        }
        // Writing 0 keeps the set in place, but the getters then return their defaultPadding for
        // this side.
        pv.setValue(padType, 0);
    }

    int getPaddingValue(int padType, int mode, int defaultPadding) {
        PaddingVal pv = paddingForMode(mode);
        if (pv == null) {
            return defaultPadding;
        }
        // An out-of-range padType reads as 0 in getValue, so it also yields defaultPadding.
        return valueOrDefault(pv.getValue(padType), defaultPadding);
    }

    public int getPaddingValueFor(int padType, int mode, int orientation, int defaultPadding) {
        PaddingVal pv = paddingForModeAndType(mode, orientation);
        if (pv == null) {
            return defaultPadding;
        }
        return valueOrDefault(pv.getValue(padType), defaultPadding);
    }

    void loadAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.VDesignTabLayout,
                defStyleAttr,
                defStyleRes
        );

        // Mode is 1 when the attribute is absent, which routes the XML padding to
        // scrollModePadding.
        int mode = a.getInt(R.styleable.VDesignTabLayout_vtabMode, 1);
        PaddingVal xmlPadding = readPadding(a);
        if (mode == 0) {
            fixedModePadding = xmlPadding;
            // Landscape padding never comes from XML in either branch; both branches set it from
            // the same dimension resource.
            landscapePadding = new PaddingVal();  //横屏时Tab的padding
            landscapePadding.setHorizontal(context.getResources().getDimensionPixelSize(R.dimen.torviria_vtablayout_4_tab_padding_landscape));
            scrollModePadding = new PaddingVal();
            // setHorizontal fills only start and end, leaving indices 1 and 3 at 0.
            scrollModePadding.setHorizontal(context.getResources().getDimensionPixelSize(R.dimen.torviria_vtablayout_4_subtitle_tab_padding));
        } else {
            scrollModePadding = xmlPadding;
            fixedModePadding = new PaddingVal();
            fixedModePadding.setHorizontal(context.getResources().getDimensionPixelSize(R.dimen.torviria_vtablayout_4_subtitle_tab_scrollable_padding));
            landscapePadding = new PaddingVal();  //横屏时Tab的padding
            landscapePadding.setHorizontal(context.getResources().getDimensionPixelSize(R.dimen.torviria_vtablayout_4_tab_padding_landscape));
        }

        // Recycled after all reads, so the TypedArray must not be touched past this point.
        a.recycle();
    }

    /**
     * 一组 padding 四方向的配置，下标 0 为 start，2 为 end。值 ≤ 0 时 reader 侧会回退到默认。
     */
    private static class PaddingVal {
        /**
         * Indexed by padType 0 to 3, and every slot starts at 0.
         */
        int[] values = new int[4];

        int getValue(int padType) {
            // An out-of-range index reads as 0 instead of throwing.
            if (padType < 0 || padType > 3) {
                return 0;
            }
            return values[padType];
        }

        /**
         * 同时设置 start 和 end 为同一 horizontal 值。
         */
        void setHorizontal(int value) {
            values[0] = value;
            values[2] = value;
        }

        void setValue(int padType, int value) {
            // An out-of-range index is ignored instead of throwing.
            if (padType < 0 || padType > 3) {
                return;
            }
            values[padType] = value;
        }
    }
}
