package com.torviria.widget.selection;

/**
 * Check box icons by type id (VCheckBox.TYPE_*): all/none types go between the tick and the empty
 * frame, all/part between the tick and the part dash, part/none between the dash and the frame.
 * Picture and dialog types draw like their plain type.
 */
class CheckDrawableRes135 extends DrawableRes {
    private static final boolean[] FILLED = {true, false, true, true};
    private static final boolean[] FRAME = {false, true, false, false};
    private static final boolean[] ALL = {true, true, true, true};

    CheckDrawableRes135() {
        int[] allNone = {R.drawable.torviria_vcheckbox_on, R.drawable.torviria_vcheckbox_off,
                R.drawable.torviria_vcheckbox_anim_on, R.drawable.torviria_vcheckbox_anim_off};
        int[] allPart = {R.drawable.torviria_vcheckbox_on, R.drawable.torviria_vcheckbox_part,
                R.drawable.torviria_vcheckbox_anim_on, R.drawable.torviria_vcheckbox_anim_off};
        int[] partNone = {R.drawable.torviria_vcheckbox_part, R.drawable.torviria_vcheckbox_off,
                R.drawable.torviria_vcheckbox_anim_on, R.drawable.torviria_vcheckbox_anim_off};
        drawableIds = new int[][]{allNone, allPart, partNone, allNone, allPart, partNone, allNone};
        baseFlags = rows(FILLED);
        checkedFlags = new boolean[][]{FRAME, FILLED, FRAME, FRAME, FILLED, FRAME, FRAME};
        partFlags = rows(ALL);
        disabledFlags = new boolean[7][];
        lockedFlags = rows(ALL);
        indeterminateFlags = new boolean[7][];
    }

    private static boolean[][] rows(boolean[] row) {
        return new boolean[][]{row, row, row, row, row, row, row};
    }
}
