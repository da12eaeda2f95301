package com.vivo.email.widget;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.mail.utils.EmailLog;

/**
 * A LinearLayoutManager that survives the adapter's cursor changing under a pending layout:
 * RecyclerView then throws IndexOutOfBoundsException ("Inconsistency detected"), which is logged
 * and the layout dropped; the next notify lays the list out again.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }

    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            EmailLog.e("WrapContentLinearLayoutManager", "onLayoutChildren " + e);
        }
    }
}
