package com.torviria.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.torviria.core.utils.VBlurUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VThemeIconUtils;

/**
 * The dialog panel: at most a share of the screen tall, with corners by the system corner level
 * (no higher than the dialog's maximum level); it tells a listener the radius it uses.
 */
public class VCustomRoundRectLayout extends LinearLayout {
    public interface OnFilletChangeListener {
        void onFilletChanged(int fillet);
    }

    private OnFilletChangeListener filletChangeListener;
    private int maxFilletLevel = 3;
    private boolean hasInputView;
    private boolean blurEnable;

    public VCustomRoundRectLayout(Context context) {
        this(context, null);
    }

    public VCustomRoundRectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setMaxFilletLevel(int level) {
        maxFilletLevel = level;
        notifyFillet();
    }

    public void setOnFilletChangeListener(OnFilletChangeListener listener) {
        filletChangeListener = listener;
        notifyFillet();
    }

    /** The corner radius: 4dp more per level, level 2 when the system sets none. */
    public int getFillet() {
        int level = VThemeIconUtils.getSystemFilletLevel();
        level = Math.min(level < 0 ? 2 : level, maxFilletLevel);
        return VPixelUtils.dp2Px(8 + 4 * level);
    }

    private void notifyFillet() {
        if (filletChangeListener != null) {
            filletChangeListener.onFilletChanged(getFillet());
        }
    }

    /** With an input field the panel leaves room for the keyboard: half the screen, else 80%. */
    public int getMaxHeight() {
        int screen = getResources().getDisplayMetrics().heightPixels;
        return hasInputView ? screen / 2 : screen * 4 / 5;
    }

    public void setHasInputView(boolean hasInputView) {
        this.hasInputView = hasInputView;
        requestLayout();
    }

    /** Turning blur off takes any blur material off the panel; the system blurs it when on. */
    public void setBlurEnable(boolean blurEnable) {
        this.blurEnable = blurEnable;
        if (!blurEnable) {
            VBlurUtils.clearMaterial(this);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int max = getMaxHeight();
        int size = MeasureSpec.getSize(heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED || size > max) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
