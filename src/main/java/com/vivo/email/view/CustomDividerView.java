/*
 * Draws one horizontal line across the vertical middle of the view, inset by the start and end
 * padding and colored for night or day mode. The color, line thickness and insets are read once in
 * the constructor, so later padding or theme changes do not reach them. The width always takes the
 * parent's spec size, and the height comes from measureDimension.
 */
package com.vivo.email.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.android.email.utils.EmailOsProperties;
import com.vivo.email.R;

public class CustomDividerView extends View {

    private final int dividerHeight;
    private final int defaultHeight;
    private final int startInset;
    private final int endInset;
    private Paint paint;

    public CustomDividerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomDividerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        // Height used whenever the parent does not fix one exactly.
        defaultHeight = getContext().getResources().getDimensionPixelSize(R.dimen.common_2dp);
        dividerHeight = getContext().getResources().getDimensionPixelSize(R.dimen.common_list_divider_height);
        if (EmailOsProperties.isNightModeUsed()) {
            paint.setColor(Color.parseColor("#2e2e2e"));
        } else {
            paint.setColor(Color.parseColor("#F5F5F5"));
        }
        paint.setStrokeWidth(dividerHeight);
        // Padding is captured here only, so later setPadding calls do not move the line ends.
        startInset = getPaddingStart();
        endInset = getPaddingEnd();
    }

    private int measureDimension(int measureSpec) {
        int result;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        // Used for the height only: AT_MOST and UNSPECIFIED give defaultHeight, EXACTLY the
        // spec size.
        if (mode == MeasureSpec.AT_MOST || mode == MeasureSpec.UNSPECIFIED) {
            result = defaultHeight;
        } else if (mode == MeasureSpec.EXACTLY) {
            result = size;
        } else {
            result = 0;
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Integer division puts the line at getHeight() / 2, for example y = 1 for a view 3 px
        // high.
        canvas.drawLine(startInset, getHeight() / 2, getWidth() - endInset, getHeight() / 2, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is taken from the spec even when its mode is UNSPECIFIED, where the size may
        // be 0.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), measureDimension(heightMeasureSpec));
    }
}
