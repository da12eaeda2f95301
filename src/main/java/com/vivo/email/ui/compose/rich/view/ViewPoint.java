package com.vivo.email.ui.compose.rich.view;

import android.graphics.Rect;

/**
 * Where the caret of the editor is: its horizontal position, the top and bottom of its line, the
 * scroll that shows it, and the rectangle to bring on screen (content coordinates).
 */
public class ViewPoint {
    public int horizontal;
    public int top;
    public int bottom;
    public int scrollX;
    public int scrollY;
    public final Rect bounds = new Rect();

    public void update(int horizontal, int top, int bottom, int scrollX, int scrollY, Rect bounds) {
        this.horizontal = horizontal;
        this.top = top;
        this.bottom = bottom;
        this.scrollX = scrollX;
        this.scrollY = scrollY;
        this.bounds.set(bounds);
    }
}
