package com.vivo.email.ui.main.slider;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps the first row below the toolbar and the last row above the bottom bar, both of which
 * float over the list.
 */
public class NavigationPlaceHoderItemDecoration extends RecyclerView.ItemDecoration {
    private final int topSpace;
    private final int bottomSpace;

    public NavigationPlaceHoderItemDecoration(int topSpace, int bottomSpace) {
        this.topSpace = topSpace;
        this.bottomSpace = bottomSpace;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == 0) {
            outRect.top = topSpace;
        }
        if (parent.getAdapter() != null && position == parent.getAdapter().getItemCount() - 1) {
            outRect.bottom = bottomSpace;
        }
    }
}
