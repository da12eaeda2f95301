package com.vivo.aiwriter.ui.anim;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.draritia.util.Logger;

/** The linear twin of WrapGridLayoutManager, for the horizontal recommendation list. */
public class WrapLinerLayoutManager extends LinearLayoutManager {
  public WrapLinerLayoutManager(Context context, int orientation, boolean reverseLayout) {
    super(context, orientation, reverseLayout);
  }

  @Override
  public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
    // Same as WrapGridLayoutManager: a layout error of RecyclerView is logged and the list keeps running.
    try {
      super.onLayoutChildren(recycler, state);
    } catch (Exception e) {
      Logger.warn("WrapLayoutManager", "meet a IOOBE in RecyclerView");
    }
  }

  @Override
  public boolean supportsPredictiveItemAnimations() {
    return false;
  }
}
