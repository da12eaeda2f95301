/*
 * Lets an implementer receive the bottom-sheet dialog it is attached to.
 */
package com.torviria.widget.sheet;

public interface VBottomSheetInterface {
    /**
     * @param dialog 当前VbottomDialog实例
     */
    void attachDialog(VBottomSheetDialog dialog);
}
