/*
 * Builds a dialog's progress bar from a numeric style and forwards color and indeterminate updates
 * to it, acting only while the typed field is non-null.
 */
package com.torviria.widget.dialog;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

import com.torviria.widget.components.progress.VProgressBar;

class VCustomProgressBar extends CustomProgressBar {
    /**
     * This initializer runs after the superclass constructor returns, so it sets the field from
     * the inherited view field.
     */
    private VProgressBar progressBar = (VProgressBar) view;
    public VCustomProgressBar(Context context, int style) {
        super(context, style);
    }

    @Override
    protected View createView(Context context, int style) {
        // Style 0 builds a default bar. Style 1 builds a determinate horizontal bar from the
        // theme's progressBarStyleHorizontal, and style 2 builds one from the library's own
        // horizontal style. Any other value builds nothing and returns the field as it is.
        switch (style) {
            case 0:
                progressBar = new VProgressBar(context);
                break;
            case 1:
                TypedValue mProgressStyle = new TypedValue();
                this.context.getTheme().resolveAttribute(android.R.attr.progressBarStyleHorizontal, mProgressStyle, true);
                // A zero resourceId means the attribute did not resolve, and style 1 then builds
                // no bar.
                if (mProgressStyle.resourceId != 0) {
                    progressBar = new VProgressBar(context, null, 0, mProgressStyle.resourceId);
                    progressBar.setIndeterminate(false);
                    progressBar.setProgress(0);
                }
                break;
            case 2:
                progressBar =
                        new VProgressBar(context, null, 0,
                                com.torviria.widget.components.R.style.TorviRia_VProgressBar_Horizontal_Rom13_5);
                progressBar.setIndeterminate(false);
                progressBar.setProgress(0);
                break;
        }
        return progressBar;
    }


    @Override
    public void setColor(Context context, int color) {
        if (progressBar != null) {
            progressBar.applyColor(context, color);
        }
    }

    @Override
    public void setColors(int light, int dark) {
        if (progressBar != null) {
            progressBar.applyColors(light, dark);
        }
    }

    @Override
    public void setIndeterminate() {
        if (progressBar != null) {
            progressBar.applyIndeterminate();
        }
    }
}
