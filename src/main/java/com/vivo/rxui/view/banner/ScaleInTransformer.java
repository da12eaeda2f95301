package com.vivo.rxui.view.banner;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

/**
 * 轮播图页面缩放：当前页原大小，离开中间的页面按距离缩小到minScale
 */
public class ScaleInTransformer implements ViewPager2.PageTransformer {

    private final float minScale;

    public ScaleInTransformer(float minScale) {
        this.minScale = minScale;
    }

    /**
     * position is 0 for the centred page and -1/1 for a page one width away; beyond that the
     * scale stays at minScale.
     */
    @Override
    public void transformPage(@NonNull View page, float position) {
        page.setPivotY(page.getHeight() / 2f);
        page.setPivotX(position < 0 ? page.getWidth() : 0);
        float distance = Math.min(Math.abs(position), 1f);
        float scale = 1f - (1f - minScale) * distance;
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
