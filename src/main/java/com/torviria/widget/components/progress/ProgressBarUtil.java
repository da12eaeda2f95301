/*
 * Builds the three-layer drawable that a horizontal progress bar draws: a solid background, a
 * secondary-progress bar and a primary-progress bar. createProgressDrawable makes each layer with
 * createGradientDrawable. It wraps the two progress layers in left-aligned ScaleDrawables so that
 * their width follows the level the ProgressBar sets. It then tags the layers with the platform
 * ids the ProgressBar looks up.
 */
package com.torviria.widget.components.progress;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ScaleDrawable;

import com.torviria.widget.components.R;

public class ProgressBarUtil {

    protected static LayerDrawable createProgressDrawable(Context context, int bgColor, int progressColor, int secondaryProgressColor, int height, boolean isCornerRadius) {

        // A height of zero or less falls back to the library's default bar height dimension.
        if (height <= 0) {
            height = context.getResources().getDimensionPixelSize(R.dimen.torviria_vcomponents_vprogressbar_horizontal_height);
        }

        // A width of -1 makes createGradientDrawable skip setSize, so the layer has no intrinsic
        // size and fills whatever bounds it is given; height only matters for the corner radius
        // below.
        GradientDrawable bg = createGradientDrawable(-1, height, bgColor, 0);
        // This keeps the requested bgColor as the background colour.
        bg.setColor(bgColor); // 设置不透明背景色
        GradientDrawable secondaryProgressGD = createGradientDrawable(-1, height, secondaryProgressColor, 0);
        // This likewise keeps the requested secondaryProgressColor.
        secondaryProgressGD.setColor(secondaryProgressColor); // 设置不透明二级进度色
        // 3:靠左(Gravity.LEFT),宽度随level缩放,高度(-1)不缩放
        ScaleDrawable secondaryProgress = new ScaleDrawable(secondaryProgressGD, 3, 1, -1);
        GradientDrawable progress = createGradientDrawable(-1, height, progressColor, 0);

        if (isCornerRadius) {  //四角圆弧
            // Rounds the corners of all three layers by the bar height, so the background and both
            // progress bars keep the same outline.
            bg.setCornerRadius(height);
            secondaryProgressGD.setCornerRadius(height);
            progress.setCornerRadius(height);
        }


        // A width scale of 1 means level 0 draws no width and level 10000 draws the full width;
        // for example, level 5000 on a 200 px bar draws 100 px.
        ScaleDrawable progress2 = new ScaleDrawable(progress, 3, 1, -1);
        Drawable[] progressDrawable = new Drawable[3];
        progressDrawable[0] = bg;
        progressDrawable[1] = secondaryProgress;
        progressDrawable[2] = progress2;

        // Array order is drawing order, so the background sits at the bottom and the primary
        // progress on top.
        LayerDrawable layerDrawable = new LayerDrawable(progressDrawable);
        // ProgressBar finds its layers by these ids, so they must match the array positions set
        // above.
        layerDrawable.setId(0, android.R.id.background);
        layerDrawable.setId(1, android.R.id.secondaryProgress);
        layerDrawable.setId(2, android.R.id.progress);
        return layerDrawable;
    }


    /***
     * 创建GradientDrawable
     */
    protected static GradientDrawable createGradientDrawable(int width, int height, int color, float roundSize) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        // The size is applied only when both width and height differ from -1; otherwise the
        // drawable keeps no intrinsic size.
        if (width != -1 && height != -1) {
            gradientDrawable.setSize(width, height);
        }
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(roundSize);
        gradientDrawable.setColor(color);
        return gradientDrawable;
    }
}
