/*
 * Sets offsets for a grid RecyclerView from each row's view type and the type of the row above it.
 * Every row gets itemSpacing below by default; types 1 and 2 drop that bottom gap except on the
 * last row, and their top gap depends on the preceding type. Type 3 rows sit in columns and get
 * half of sideSpacing on the edge facing the neighbouring column, mirrored for right-to-left
 * locales. Non-grid layout managers and one-row lists get no offsets.
 */
package cmdpanel;

import android.content.res.Resources;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.draritia.util.Logger;

import java.util.Locale;

/**
 * 按列表项的视图类型为网格列表设置间距的 ItemDecoration
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    public final int sideSpacing;
    public final int itemSpacing;
    public final int sectionSpacing;
    public final int groupSpacing;

    public SpacingItemDecoration() {
        // Converted once here, e.g. at density 2.75, 8dp is round(22.0) = 22 px and 12dp is 33 px.
        sideSpacing = dpToPx(8);
        itemSpacing = dpToPx(8);
        sectionSpacing = dpToPx(12);
        groupSpacing = dpToPx(8);
    }

    // dp转像素
    public final int dpToPx(int dp) {
        // Uses Resources.getSystem(), so the result follows the default display metrics rather
        // than any per-context configuration.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Retrieve any offsets for the given item. Each field of <code>outRect</code> specifies
     * the number of pixels that the item view should be inset by, similar to padding or margin.
     *
     * @param outRect Rect to receive the output.
     * @param view    The child view to decorate
     * @param parent  RecyclerView this ItemDecoration is decorating
     * @param state   The current state of RecyclerView.
     */
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        // Views with no adapter position, such as rows being removed, get no offsets.
        if (adapter == null || position == RecyclerView.NO_POSITION || adapter.getItemCount() == 1) return;

        int currentType = adapter.getItemViewType(position);
        int itemCount = adapter.getItemCount();
        // -1 stands for no previous row and matches none of the type checks below.
        int preViewType = position > 0 ? adapter.getItemViewType(position - 1) : -1;

        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
            int spanCount = layoutManager.getSpanCount();
            int spanIndex = layoutManager.getSpanSizeLookup().getSpanIndex(position, spanCount);
            outRect.bottom = itemSpacing;
            if (currentType == 3) {
                // 与command title之间的距离
                if (position == 0) {
                    outRect.top = itemSpacing;
                } else if (position == 1) {
                    outRect.top = itemSpacing;
                }
                // Direction comes from the default locale, not from the RecyclerView's layout
                // direction.
                boolean isRTL = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
                Logger.log("dbg", "getItemOffsets: isRTL = " + isRTL);
                // Only spans 0 and 1 get a side gap. Example, left to right with 16 px
                // sideSpacing: span 0 gets 8 px on its right and span 1 gets 8 px on its left, a
                // 16 px gap between them.
                if (spanIndex == 0) {
                    if (isRTL) {
                        outRect.left = sideSpacing / 2;
                    } else {
                        outRect.right = sideSpacing / 2;
                    }
                } else if (spanIndex == 1) {
                    if (isRTL) {
                        outRect.right = sideSpacing / 2;
                    } else {
                        outRect.left = sideSpacing / 2;
                    }
                }
            } else if (currentType == 2) {
                if (preViewType == 3) {
                    outRect.top = sectionSpacing;
                } else if (preViewType == 6) {
                    outRect.top = itemSpacing;
                }

                if (position != itemCount - 1) {
                    outRect.bottom = 0;
                }

            } else if (currentType == 6) {
                if (preViewType == 3) {
                    outRect.top = groupSpacing;
                }

            } else if (currentType == 1) {
                if (preViewType == 3) {
                    outRect.top = groupSpacing;
                } else if (preViewType == 6) {
                    outRect.top = itemSpacing;
                } else if (preViewType == 2) {
                    outRect.top = sectionSpacing;
                }

                if (position != itemCount - 1) {
                    outRect.bottom = 0;
                }
            }
        }
    }
}
