/*
 * A small fixed-size popup with copy and delete buttons, shown beside an image. Callers attach the
 * actions with setCopyListener and setDeleteListener, then call showNearView. showNearView places
 * the popup at the image's bottom-right corner. It flips the popup left or above when it would
 * come within edgeThreshold of the window edge, and it picks an entry animation matching the
 * chosen corner.
 */
package com.android.mail.compose.view;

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

import com.android.mail.utils.EmailLog;
import com.android.mail.utils.Rom13FontWeightManager;
import com.vivo.email.R;

public class ImageSpanLongClickPopupWindow extends PopupWindow {
    private Drawable backgroundDrawable;
    private View contentView;
    private int popHeight = 0;
    private int popWidth = 0;
    private int edgeThreshold = 0;
    private Button copyButton;
    private Button deleteButton;
    private Context context;

    public ImageSpanLongClickPopupWindow(Context context) {
        super(context);
        this.context = context;
        contentView =
                LayoutInflater.from(context).inflate(R.layout.img_span_long_pop_window_layout,
                        null);
        // The color is never painted: draw fills the bounds with fully transparent paint. The
        // popup therefore has a background drawable but no visible backdrop.
        backgroundDrawable = new ColorDrawable(context.getColor(R.color.img_long_pop_shadow_color)) {
            @Override
            public void draw(Canvas canvas) {
                Rect rect = getBounds();
                Paint paint = new Paint();
                paint.setColor(Color.TRANSPARENT);
                canvas.drawRect(rect, paint);
            }
        };
        setBackgroundDrawable(backgroundDrawable);

        setElevation(this.context.getResources().getDimensionPixelOffset(R.dimen.common_10dp));
        setContentView(contentView);

        popHeight = context.getResources().getDimensionPixelOffset(R.dimen.img_span_long_pop_height);
        popWidth = context.getResources().getDimensionPixelOffset(R.dimen.img_span_long_pop_width);
        edgeThreshold =  context.getResources().getDimensionPixelOffset(R.dimen.common_20dp);

        setWidth(popWidth);
        setHeight(popHeight);
        // Focusable plus outside-touchable lets a touch outside the popup dismiss it.
        setOutsideTouchable(true);
        setFocusable(true);

        copyButton = (Button) contentView.findViewById(R.id.copy_btn);
        deleteButton = (Button) contentView.findViewById(R.id.del_btn);

        //字重Font weight
        Rom13FontWeightManager.getInstance().applyFont(copyButton, this.context.getResources()
                .getInteger(R.integer.os_2_0_text_weight_60));
        Rom13FontWeightManager.getInstance().applyFont(deleteButton, this.context.getResources()
                .getInteger(R.integer.os_2_0_text_weight_60));
    }

    /**
     * The null check covers a layout that lacks the button; in that case the listener is dropped
     * without notice.
     */
    public void setCopyListener(View.OnClickListener listener) {
        if (null != copyButton) {
            copyButton.setOnClickListener(listener);
        }
    }

    public void setDeleteListener(View.OnClickListener listener) {
        if (null != deleteButton) {
            deleteButton.setOnClickListener(listener);
        }
    }

    /**
     * imgRight and imgBottom are used as offsets from the window's top-left corner, so they must
     * be in window coordinates, not relative to targetView.
     */
    public void showNearView(View targetView, int imgRight, int imgBottom) {
        int width = targetView.getRootView().getWidth();
        int height = targetView.getRootView().getHeight();
        EmailLog.debug("EmailRichEditor_ImageSpanLongClickPopupWindow",
                "size:" + width + "x" + height);
        int x = imgRight;
        int y = imgBottom;
        boolean isRightSide = true;
        boolean isBottomSide = true;
        // Example: a root width of 1080, imgRight 900, popWidth 300 and edgeThreshold 60 give 1080
        // - 900 - 300 = -120 < 60. x becomes 600, so the popup's right edge meets the image's
        // right edge.
        if (width - x - popWidth < edgeThreshold) {
            x -= popWidth;
            isRightSide = false;
        }
        // The vertical check mirrors this: with no room below, the popup moves up by its own
        // height so that its bottom edge sits at imgBottom.
        if (height - imgBottom - popHeight < edgeThreshold) {
            y = imgBottom - popHeight;
            isBottomSide = false;
        }
        // The default covers the remaining case: popup on the right and above the image.
        int defaultAnimStyle = R.style.Vigour_PopupWindow_Animation_UP_RIGHT;
        if (isRightSide && isBottomSide) {
            defaultAnimStyle = R.style.Vigour_PopupWindow_Animation_DOWN_RIGHT;
        } else if (!isRightSide && isBottomSide) {
            defaultAnimStyle = R.style.Vigour_PopupWindow_Animation_DOWN;
        } else if (!isRightSide && !isBottomSide) {
            defaultAnimStyle = R.style.Vigour_PopupWindow_Animation_UP;
        }
        this.setAnimationStyle(defaultAnimStyle);
        showAtLocation(targetView, Gravity.LEFT | Gravity.TOP, x, y);
    }
}
