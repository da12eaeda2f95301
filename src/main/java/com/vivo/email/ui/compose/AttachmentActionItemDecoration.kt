/*
 * Offsets items in an attachment action grid of 7 columns when useWideGrid is set, else 4. On
 * tablets only the top edge is set, with mVerticalSpacing for positions from firstRowCount onward;
 * on other devices each item is shifted left in proportion to its column, and rows after the first
 * get mVerticalSpacing on top.
 */
package com.vivo.email.ui.compose

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.vivo.email.util.OsProperties

class AttachmentActionItemDecoration(private val mHorizontalPadding: Int, private var mVerticalSpacing: Int,
                                     private val useWideGrid: Boolean) : RecyclerView.ItemDecoration() {
    val mWideColumnCount = 7
    val mColumnCount = 4
    /**
     * Assigned by callers; while it is 0, every item on a tablet gets a top of 0.
     */
    var firstRowCount = 0
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (OsProperties.isTabletDevice()) {
            super.getItemOffsets(outRect, view, parent, state)
            // Add the spacing between the first row and any below.
            if (firstRowCount != 0) {
                if (parent.getChildLayoutPosition(view) > firstRowCount - 1) {
                    outRect.top = mVerticalSpacing
                } else {
                    outRect.top = 0
                }
            } else {
                outRect.top = 0
            }
        } else {
            var columnWidth: Int
            // Example, width 1080, padding 60, 4 columns: columnWidth = 1020 / 3 = 340, then
            // columnSpacing = (340 - 60) / 3 = 93 with integer division.
            columnWidth = if (useWideGrid) {
                (parent.measuredWidth - mHorizontalPadding) / (mWideColumnCount - 1)
            } else {
                (parent.measuredWidth - mHorizontalPadding) / (mColumnCount - 1)
            }
            val columnSpacing = (columnWidth - mHorizontalPadding) / (if (useWideGrid) mWideColumnCount - 1 else mColumnCount - 1)
            // The position modulo the column count gives the column c, and c times columnSpacing
            // becomes the left offset, so in the example columns 1 to 3 get 93, 186 and 279;
            // column 0 leaves left untouched.
            if (useWideGrid) {
                if (parent.getChildLayoutPosition(view) % mWideColumnCount == 1) {
                    outRect.left = columnSpacing
                } else if (parent.getChildLayoutPosition(view) % mWideColumnCount == 2) {
                    outRect.left = columnSpacing * 2
                } else if (parent.getChildLayoutPosition(view) % mWideColumnCount == 3) {
                    outRect.left = columnSpacing * 3
                } else if (parent.getChildLayoutPosition(view) % mWideColumnCount == 4) {
                    outRect.left = columnSpacing * 4
                } else if (parent.getChildLayoutPosition(view) % mWideColumnCount == 5) {
                    outRect.left = columnSpacing * 5
                } else if (parent.getChildLayoutPosition(view) % mWideColumnCount == 6) {
                    outRect.left = columnSpacing * 6
                }
            } else {
                if (parent.getChildLayoutPosition(view) % mColumnCount == 1) {
                    outRect.left = columnSpacing
                } else if (parent.getChildLayoutPosition(view) % mColumnCount == 2) {
                    outRect.left = columnSpacing * 2
                } else if (parent.getChildLayoutPosition(view) % mColumnCount == 3) {
                    outRect.left = columnSpacing * 3
                }
            }
            // Rows after the first one get the vertical spacing on top
            if (mVerticalSpacing > 0) {
                if (useWideGrid && parent.getChildLayoutPosition(view) > mWideColumnCount - 1) {
                    outRect.top = mVerticalSpacing
                } else if (!useWideGrid && parent.getChildLayoutPosition(view) > mColumnCount - 1) {
                    outRect.top = mVerticalSpacing
                }
            }
        }
    }
}
