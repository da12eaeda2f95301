/*
 * Holds one Rect, created with all edges zero and exposed as a mutable public field.
 */
package cmdpanel;

import android.graphics.Rect;

public class RectHolder {
    public Rect rect;

    public RectHolder() {
        rect = new Rect();
    }

}
