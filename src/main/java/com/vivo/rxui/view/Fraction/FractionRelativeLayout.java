/*
 * A RelativeLayout that takes on the fractional position methods of IFraction, so its x and y can
 * be read and set as a share of its own width and height.
 */
package com.vivo.rxui.view.Fraction;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class FractionRelativeLayout extends RelativeLayout implements IFraction  {
    public FractionRelativeLayout(Context context) {
        super(context);
    }

    public FractionRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FractionRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FractionRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Returning this makes the IFraction defaults measure and move this layout itself.
     */
    @Override
    public View getView() {
        return this;
    }

}
