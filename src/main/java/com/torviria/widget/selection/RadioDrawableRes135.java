package com.torviria.widget.selection;

/** Radio button icons: a filled dot when checked, the frame ring when not (one row). */
class RadioDrawableRes135 extends DrawableRes {
    RadioDrawableRes135() {
        drawableIds = new int[][]{{R.drawable.torviria_vradio_on, R.drawable.torviria_vradio_off,
                R.drawable.torviria_vradio_anim_on, R.drawable.torviria_vradio_anim_off}};
        lockedFlags = new boolean[][]{{true, false}};
        disabledFlags = new boolean[][]{{false, true}};
        checkedFlags = new boolean[][]{{true, true}};
        baseFlags = new boolean[][]{null};
        partFlags = new boolean[][]{{true, true}};
        indeterminateFlags = new boolean[][]{null};
    }
}
