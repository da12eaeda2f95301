/*
 * GridLayoutManager variant that catches any exception thrown while laying out children, logging a
 * warning instead of letting it propagate, and turns off predictive item animations.
 */
package com.vivo.aiwriter.ui.anim;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.draritia.util.Logger;

public class WrapGridLayoutManager extends GridLayoutManager {
  public WrapGridLayoutManager(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
    super(context, attributeSet, defStyleAttr, defStyleRes);
  }

  @Override
  public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
    try {
      super.onLayoutChildren(recycler, state);
    } catch (Exception e) {
      // Layout errors from RecyclerView are logged and ignored
      Logger.warn("WrapLayoutManager", "meet a IOOBE in RecyclerView");
    }

  }

  /**
   * Returning false tells RecyclerView to skip the pre-layout pass used for predictive item
   * animations.
   */
  @Override
  public boolean supportsPredictiveItemAnimations() {
    return false;
  }

  public WrapGridLayoutManager(Context context, int spanCount) {
    super(context, spanCount);
  }
}
