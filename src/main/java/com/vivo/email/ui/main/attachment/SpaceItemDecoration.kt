/*
 * Adds space above the first adapter item and below the last one, and paints those gaps with the
 * conversation background colour. getItemOffsets reserves the space and onDrawOver fills it for
 * whichever of those two items is currently laid out.
 */
package com.vivo.email.ui.main.attachment

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.android.mail.utils.EmailLog
import com.vivo.email.R

/**
 * A spacing decorator for RecyclerView.
 */
class SpaceItemDecoration @JvmOverloads constructor(private val context: Context, private val topSpacing: Int, private val bottomSpacing: Int = 0) : RecyclerView.ItemDecoration() {

    private val tag = "SpaceItemDecoration"
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.color = context.resources.getColor(R.color.conversation_view_bg)
    }

    private val topRect = Rect()
    private val bottomRect = Rect()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildAdapterPosition(view)
        // itemCount counts adapter items, so "last" here means the final adapter position.
        val count = state.itemCount

        //only first/last item set offset
        outRect.top = if (position == 0) {
            topSpacing
        } else {
            0
        }

        // Example: with 5 adapter items, only adapter position 4 gets bottomSpacing.
        outRect.bottom = if (position == count - 1) {
            bottomSpacing
        } else {
            0
        }
    }

    /**
     * Bands span from the left padding to the full width, and a spacing of 0 draws nothing. With
     * topSpacing 16 and the first child's top at 40, the top band covers y 24 to 40.
     */
    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(canvas, parent, state)
        val count = parent.childCount
        val left = parent.paddingLeft
        val right = parent.width
        try {
            //only first/last position need to draw spacing
            for (i in 0 until count) {
                val v = parent.getChildAt(i)
                val position = parent.getChildAdapterPosition(v)
                if (position == 0 && topSpacing != 0) {
                    topRect.set(left, v.top - topSpacing, right, v.top)
                    canvas.drawRect(topRect, paint)
                }

                if (position == state.itemCount - 1 && bottomSpacing != 0) {
                    bottomRect.set(left, v.bottom, right, v.bottom + bottomSpacing)
                    canvas.drawRect(bottomRect, paint)
                }
            }
        } catch (e: Exception) {
            // A failure is logged, and the remaining children are not painted for this frame.
            EmailLog.e(tag, "onDrawOver error, error msg = ${e.message}")
        }
    }
}
