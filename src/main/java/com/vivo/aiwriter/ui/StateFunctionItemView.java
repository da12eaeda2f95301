/*
 * Custom row that shows one of three stacked layouts (function, loading, error) and cross-fades
 * between them, with the state field tracking which one is current. onFinishInflate inflates the
 * children into this view and wires their clicks, so every other method needs it to have run
 * first. showLoading and showError fade the new layout in after a short delay, fade out the layout
 * that getCurrentStateView reports for the old state, then record the new state. Clicks on the
 * function layout or the retry text go to the adapter-supplied listener, carrying the bean given
 * to setData.
 */
package com.vivo.aiwriter.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.torviria.widget.components.progress.VProgressBar;
import com.torviria.widget.vclickdrawable.VListItemSelectorDrawable;
import com.vivo.aiwriter.R;
import com.vivo.aiwriter.bean.SummaryBean;

import cmdpanel.HideOnAnimEndListener;

public class StateFunctionItemView extends LinearLayout implements View.OnClickListener {
  /**
   * PathInterpolator takes the two inner control points of a cubic curve; the enter and error
   * curves are identical, and the exit curve rises a little faster at the start.
   */
  public final PathInterpolator enterInterpolator = new PathInterpolator(0.25F, 0.1F, 0.25F, 1F);
  public final PathInterpolator exitInterpolator = new PathInterpolator(0.25F, 0.17F, 0.25F, 1F);
  public final PathInterpolator errorInterpolator = new PathInterpolator(0.25F, 0.1F, 0.25F, 1F);
  public View functionLayout;
  public View loadingLayout;
  public View errorLayout;
  public VProgressBar progressBar;
  public TextView retryText;
  public TextView nameText;
  public TextView errorMsgText;
  public TextView loadingText;
  public TextView progressText;
  public SummaryBean data;
  /**
   * Set by the adapter's holder through setFunctionViewClickListener; while it is null, clicks are
   * ignored.
   */
  public RecommendAdapter.OnItemClickListener clickListener;
  // 1: function layout shown, 2: loading, 3: error
  public int state = 1;

  public StateFunctionItemView(Context context) {
    super(context);
  }

  public StateFunctionItemView(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
  }

  public StateFunctionItemView(Context context, AttributeSet attributeSet, int defStyleAttr) {
    super(context, attributeSet, defStyleAttr);
  }

  public StateFunctionItemView(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
    super(context, attributeSet, defStyleAttr, defStyleRes);
  }

  /**
   * Builds a two-entry list. The first entry matches when the state with that id is on. The
   * second, with the id negated, matches when that state is off, so the first color applies only
   * while the state is active.
   */
  private static ColorStateList createPressColorStateList(int pressColor, int normalColor) {
    int[][] stateArray = new int[2][];
    int[] colorArray = new int[2];
    stateArray[0] = new int[]{16842919};
    colorArray[0] = pressColor;
    stateArray[1] = new int[]{-16842919};
    colorArray[1] = normalColor;
    return new ColorStateList(stateArray, colorArray);
  }

  @Override
  public void onClick(View view) {
    // Clicks from any other view are ignored, even though this class can be set as the listener on
    // any view.
    if (view == functionLayout || view == retryText) {
      if (clickListener != null) {
        clickListener.onItemClick(view, data);
      }
    }
  }

  @Override
  public void onFinishInflate() {
    super.onFinishInflate();
    // Adds the children from the layout into this view; all the lookups below and every later
    // method depend on this having run.
    inflate(getContext(), R.layout.state_function_item_view, this);
    functionLayout = findViewById(R.id.recommend_item_function_layout);
    loadingLayout = findViewById(R.id.recommend_item_loading_layout);
    progressBar = (VProgressBar) findViewById(R.id.progress);
    progressText = (TextView) findViewById(R.id.progress_text);
    errorLayout = findViewById(R.id.recommend_item_error_layout);
    retryText = (TextView) findViewById(R.id.recommend_retry_text);
    nameText = (TextView) findViewById(R.id.recommend_item_name);
    errorMsgText = (TextView) findViewById(R.id.recommend_item_error_msg);
    loadingText = (TextView) findViewById(R.id.recommend_item_loading_text);
    // setForceDarkAllowed exists only from API 29.
    if (Build.VERSION.SDK_INT >= 29) {
      progressText.setForceDarkAllowed(false);
    }
    functionLayout.setOnClickListener(this);
    retryText.setOnClickListener(this);
    loadingText.setText(getResources().getString(R.string.ai_recommend_data_loading));
    // The background switches between the two colors according to the function layout's state.
    VListItemSelectorDrawable backgroundDrawable = getBackgroundDrawable();
    functionLayout.setBackground(backgroundDrawable);
  }

  private VListItemSelectorDrawable getBackgroundDrawable() {
    VListItemSelectorDrawable drawable = new VListItemSelectorDrawable(getContext());
    int pressColor = ContextCompat.getColor(getContext(), R.color.ai_recommend_item_background);
    int normalColor = ContextCompat.getColor(getContext(), R.color.ai_creation_panel_background);
    ColorStateList backgroundColorStateList = createPressColorStateList(pressColor, normalColor);
    drawable.setBackgroundColor(backgroundColorStateList);
    return drawable;
  }

  public void setData(SummaryBean data) {
    this.data = data;
  }

  public void setFunctionViewClickListener(RecommendAdapter.OnItemClickListener clickListener) {
    this.clickListener = clickListener;
  }

  public void setFunctionName(String name) {
    nameText.setText(name);
  }

  public void showError(String message, boolean showRetry) {
    // Repeated calls while the error layout is already showing do nothing, so neither the message
    // nor the retry visibility changes.
    if (state == 3) {
      return;
    }

    errorMsgText.setText(message);
    if (showRetry) {
      retryText.setVisibility(View.VISIBLE);
    } else {
      retryText.setVisibility(View.GONE);
    }
    errorLayout.setVisibility(View.VISIBLE);
    fadeInAndShow(errorLayout);

    // Read before state is set to 3, so it names the layout being left: from state 1 the function
    // layout, from state 2 the loading layout.
    final View preView = getCurrentStateView();
    if (preView == loadingLayout) {
      // The loading layout fades from full opacity over 250 ms with its own end handler instead of
      // going through fadeOutAndHide.
      loadingLayout.setVisibility(View.VISIBLE);
      loadingLayout.setAlpha(1.0F);
      loadingLayout.animate().alpha(0.0F).setDuration(250)
          .setInterpolator(errorInterpolator).setListener(new HideOnAnimEndListener(this, loadingLayout)).start();
    } else {
      fadeOutAndHide(preView);
    }

    // If showLoading ran earlier, functionLayout is still not clickable and disabled; this method
    // does not restore either flag.
    state = 3;
  }

  /**
   * Like showError, returns early when already loading so the loading layout is not faded in
   * and immediately out again.
   */
  public void showLoading() {
    if (state == 2) {
      return;
    }

    loadingLayout.setVisibility(View.VISIBLE);
    fadeInAndShow(loadingLayout);

    // Runs while state still holds the old value, so the outgoing layout fades: from state 3 the
    // error layout, from state 1 the function layout.
    fadeOutAndHide(getCurrentStateView());

    // Taps on the function layout are blocked while loading.
    functionLayout.setClickable(false);
    functionLayout.setEnabled(false);

    state = 2;
  }

  /**
   * Any state other than 2 or 3, including 1, maps to the function layout.
   */
  private View getCurrentStateView() {
    switch (state) {
      default:
        return functionLayout;
      case 3:
        return errorLayout;
      case 2:
        return loadingLayout;
    }
  }

  /**
   * Starts from alpha 0 even if the view was partly visible, waits 100 ms, then fades to 1 over
   * 250 ms. The view ends visible whether the animation finishes or is cancelled.
   */
  public final void fadeInAndShow(final View view) {
    view.setVisibility(View.VISIBLE);
    view.setAlpha(0.0F);
    view.animate().alpha(1.0F).setDuration(250L).setStartDelay(100L).setInterpolator(this.enterInterpolator).setListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
        view.setVisibility(View.VISIBLE);
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        view.setVisibility(View.VISIBLE);
      }
    }).start();
  }

  /**
   * Fades from alpha 1 to 0 over 250 ms with no delay; the view ends GONE whether the animation
   * finishes or is cancelled.
   */
  public final void fadeOutAndHide(final View view) {
    view.setVisibility(View.VISIBLE);
    view.setAlpha(1.0F);
    view.animate().alpha(0.0F).setDuration(250).setInterpolator(this.exitInterpolator).setListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        view.setVisibility(View.GONE);
      }

      @Override
      public void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
        view.setVisibility(View.GONE);
      }
    }).start();
  }
}
