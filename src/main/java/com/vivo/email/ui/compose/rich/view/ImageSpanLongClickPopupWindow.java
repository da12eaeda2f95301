/*
 * Shows a small popup with copy and delete buttons near a long-pressed image. The constructor
 * inflates the content, sizes the window from dimensions and makes it focusable so that it
 * dismisses on an outside touch. Callers attach actions through the two setters and then call
 * show. show moves the popup to the other side of the touch point if it would come within
 * edgeMargin of the root view's edge. It also picks one of four animation styles to match that
 * placement.
 */
package com.vivo.email.ui.compose.rich.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import com.android.email.mail.utils.Rom13FontWeightManager;
import com.android.mail.utils.EmailLog;
import com.vivo.email.R;

/**
 * 图片ImageSpan长按事件的 PopupWindow。
 */

public class ImageSpanLongClickPopupWindow extends PopupWindow {
    private Context context;
    private Drawable shadowDrawable;
    private View contentView;
    private int popupHeight = 0;
    private int popupWidth = 0;
    /**
     * Minimum space, 20dp, to keep between the popup and the right or bottom edge of the root
     * view.
     */
    private int edgeMargin = 0;
    // pop的子项button
    private Button copyButton;
    private Button deleteButton;

    public ImageSpanLongClickPopupWindow(Context context) {
        super(context);
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.img_span_long_pop_window_layout, null);
        // Its draw paints only a transparent rect, so nothing visible is drawn, but the window
        // still has a non-null background drawable.
        shadowDrawable = new ColorDrawable(context.getColor(R.color.img_long_pop_shadow_color)) {
            @Override
            public void draw(Canvas canvas) {
                Rect bounds = getBounds();
                Paint paint = new Paint();
                paint.setColor(Color.TRANSPARENT);
                canvas.drawRect(bounds, paint);
            }
        };

        setBackgroundDrawable(shadowDrawable);
        // A 10dp elevation raises the popup above the editor content.
        setElevation(this.context.getResources().getDimensionPixelOffset(R.dimen.common_10dp));
        setContentView(contentView);
        popupHeight =
                context.getResources().getDimensionPixelOffset(R.dimen.img_span_long_pop_height);
        popupWidth = context.getResources().getDimensionPixelOffset(R.dimen.img_span_long_pop_width);
        edgeMargin = context.getResources().getDimensionPixelOffset(R.dimen.common_20dp);
        setWidth(popupWidth);
        setHeight(popupHeight);
        // Together with setFocusable, this makes a touch outside the popup dismiss it.
        setOutsideTouchable(true);
        setFocusable(true);

        copyButton = contentView.findViewById(R.id.copy_btn);
        deleteButton = contentView.findViewById(R.id.del_btn);
        Rom13FontWeightManager.getInstance()
                .applyFontWeight(copyButton, this.context.getResources().getInteger(R.integer.os_2_0_text_weight_60));
        Rom13FontWeightManager.getInstance()
                .applyFontWeight(deleteButton, this.context.getResources().getInteger(R.integer.os_2_0_text_weight_60));
    }

    /**
     * @param listener 复制按钮点击事件
     */
    public void setCopyClickListener(View.OnClickListener listener) {
        // The buttons come from findViewById on the inflated layout, so the setter does nothing if
        // one is missing.
        if (null != copyButton) {
            copyButton.setOnClickListener(listener);
        }

    }

    /**
     * 设置删除按钮点击事件
     *
     * @param listener 删除按钮点击事件
     */
    public void setDeleteClickListener(View.OnClickListener listener) {
        if (null != deleteButton) {
            deleteButton.setOnClickListener(listener);
        }
    }


    /**
     * 显示 popwindow
     *
     * @param anchor 锚点view
     * @param x      显示位置横坐标
     * @param y      显示位置纵坐标
     */
    public void show(View anchor, int x, int y) {
        // The root view's size serves as the bounds when checking for room.
        int width = anchor.getRootView().getWidth();
        int height = anchor.getRootView().getHeight();
        EmailLog.e("EmailRichEditor_ImageSpanLongClickPopupWindow",
                "size:" + width + "x" + height);

        int offsetX = x;
        int offsetY = y;

        boolean isXMove = false;
        // The two flags have opposite meanings: isXMove true means the popup was moved left of x,
        // while isYMove true means it stays below y.
        boolean isYMove = true;
        // Example: a width of 1080, popupWidth 300, edgeMargin 60 and x 800 give 1080 - 800 - 300
        // = -20, which is below 60, so offsetX becomes 500 and the popup sits left of x.
        if (width - offsetX - popupWidth < edgeMargin) {
            offsetX = offsetX - popupWidth;
            isXMove = true;
        }
        // Example: a height of 2000, popupHeight 150 and y 1900 give -50, which is below the
        // margin, so offsetY becomes 1750 and the popup sits above y.
        if (height - offsetY - popupHeight < edgeMargin) {
            offsetY = offsetY - popupHeight;
            isYMove = false;
        }
        // Each of the four combinations of horizontal and vertical placement gets its own
        // animation style.
        int animationStyleResID;
        if (isXMove && isYMove) {
            animationStyleResID = R.style.Torviria_VListPopupWindow_Animation_DOWN;
        } else if (isXMove) {
            animationStyleResID = R.style.Torviria_VListPopupWindow_Animation_UP;
        } else if (isYMove) {
            animationStyleResID = R.style.Torviria_VListPopupWindow_Animation_DOWN_RIGHT;
        } else {
            animationStyleResID = R.style.Torviria_VListPopupWindow_Animation_UP_RIGHT;
        }
        setAnimationStyle(animationStyleResID);
        // With TOP|LEFT gravity, the offsets count from the window's top-left corner regardless of
        // layout direction.
        showAtLocation(anchor, Gravity.TOP | Gravity.LEFT, offsetX, offsetY);
    }

}
