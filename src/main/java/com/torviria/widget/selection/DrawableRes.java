package com.torviria.widget.selection;

/**
 * The icons of a check box or radio button and which of their named paths take which colour.
 * Each table has one row per type id; a drawable row holds the checked icon, the unchecked icon,
 * the check animation and the uncheck animation; a flag row tells per path (background, frame,
 * tick, second tick) whether the colour is applied; a null row applies none.
 */
abstract class DrawableRes {
    protected int[][] drawableIds;
    protected boolean[][] baseFlags;
    protected boolean[][] checkedFlags;
    protected boolean[][] partFlags;
    protected boolean[][] disabledFlags;
    protected boolean[][] lockedFlags;
    protected boolean[][] indeterminateFlags;

    public int[][] getDrawableIds() {
        return drawableIds;
    }

    public boolean[][] getBaseFlags() {
        return baseFlags;
    }

    public boolean[][] getCheckedFlags() {
        return checkedFlags;
    }

    public boolean[][] getPartFlags() {
        return partFlags;
    }

    public boolean[][] getDisabledFlags() {
        return disabledFlags;
    }

    public boolean[][] getLockedFlags() {
        return lockedFlags;
    }

    public boolean[][] getIndeterminateFlags() {
        return indeterminateFlags;
    }
}
