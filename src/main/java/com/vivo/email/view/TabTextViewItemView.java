/*
 * Builds one tab: a centred label TextView, with a TabIndicator laid out below it and spanning the
 * label's width. Selection is shown by the label's alpha, 1 when selected and 0.3 otherwise, and
 * by the indicator's visibility, either animated or set at once. The content description changes
 * with selection so accessibility services announce the selected state. The two alpha animators
 * are created on first use, reused, then cancelled and dropped on detach.
 */
package com.vivo.email.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.TypedValue;
import android.view.animation.AccelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.vivo.email.R;
import com.vivo.email.util.OsProperties;
import com.vivo.email.utils.TalkBackManager;

/**
 * UI构建的类
 * .
 */
public class TabTextViewItemView extends RelativeLayout {
    private String tabName;
    private TextView tabNameView;
    private TabIndicator indicator;
    private Context context;
    private int indicatorHeight;
    private int indicatorBottomMargin;
    private ObjectAnimator showAnimator = null;
    private ObjectAnimator hideAnimator = null;

    /**
     * A height or bottomMargin of -1 selects a default in initViews.
     */
    public TabTextViewItemView(Context context, int height, int bottomMargin) {
        super(context);
        this.context = context;
        indicatorHeight = height;
        indicatorBottomMargin = bottomMargin;
        initViews();
    }

    public TextView getTabNameView() {
        return tabNameView;
    }

    private void initViews(){
        tabNameView = new TextView(context);
        tabNameView.setTextAppearance(R.style.ListSearchTypeTextappearance);
        tabNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                .getDimensionPixelOffset(R.dimen.list_search_type_textsize));

        TalkBackManager.getInstance().setButtonAccessibility(tabNameView, null, false);

        if (!OsProperties.isRom12Series()) {
            tabNameView.setTextColor(ContextCompat.getColor(context, R.color.black));
        } else {
            tabNameView.setTextColor(ContextCompat.getColor(context, R.color.app_theme_color));
        }
        tabNameView.setAlpha(0.3f);
        // The indicator's BELOW, ALIGN_LEFT and ALIGN_RIGHT rules refer to the label by this id,
        // so the two must match.
        tabNameView.setId(1);
        LayoutParams tabNameParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        tabNameParams.addRule(CENTER_HORIZONTAL);

        indicator = new TabIndicator(context);
        // Default height comes from a dimension resource.
        if (indicatorHeight == -1)
            indicatorHeight = getResources().
                    getDimensionPixelOffset(R.dimen.tabindicator_height7);

        LayoutParams indicatorParams;
        indicatorParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, indicatorHeight);
        // Default margin is 8 dp, truncated to pixels; e.g. at density 3 it is 24 px.
        if (indicatorBottomMargin == -1)
            indicatorBottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                    this.getResources().getDisplayMetrics());
        indicatorParams.bottomMargin = indicatorBottomMargin;
        indicatorParams.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                this.getResources().getDisplayMetrics());
        indicator.setId(2);
        indicatorParams.addRule(BELOW, 1);
        indicatorParams.addRule(ALIGN_LEFT, 1);
        indicatorParams.addRule(ALIGN_RIGHT, 1);
        indicatorParams.addRule(CENTER_HORIZONTAL);
        // Starts hidden; updateSelection shows it through animateVisibility.
        indicator.setVisibility(INVISIBLE);

        addView(tabNameView, tabNameParams);
        addView(indicator, indicatorParams);
    }

    /**
     * The name is kept for the content descriptions set in updateSelection.
     */
    public void setTabName(String name) {
        tabName = name;
        if (tabNameView != null) {
            tabNameView.setText(name);
        }
    }

    /**
     * Instant updates set the same final alpha the animators end at, so both paths agree. The
     * selected description prefixes a localized string to the tab name.
     */
    public void updateSelection(boolean select, boolean animate){
        if (select) {
            if (animate) {
                startShowAnimation();
            } else {
                tabNameView.setAlpha(1f);
            }
            tabNameView.setContentDescription(getResources().
                    getString(R.string.talkback_has_selected) + " " + tabName);
        } else {
            if (animate) {
                startHideAnimation();
            } else {
                tabNameView.setAlpha(0.3f);
            }
            tabNameView.setContentDescription(tabName);
        }
        indicator.animateVisibility(select, animate);
    }

    //开始显示动画
    private void startShowAnimation() {
        if (showAnimator == null) {
            // Each run restarts from its fixed start value, so a show begun mid-hide first jumps
            // to 0.3.
            showAnimator = ObjectAnimator.ofFloat(tabNameView, "alpha", new float[]{0.3F, 1.0f});
            showAnimator.setDuration(200);
            showAnimator.setInterpolator(new AccelerateInterpolator());
        }
        showAnimator.start();
    }

    //开始隐藏动画
    private void startHideAnimation() {
        if (hideAnimator == null) {
            hideAnimator = ObjectAnimator.ofFloat(tabNameView, "alpha", new float[]{1.0f, 0.3F});
            hideAnimator.setDuration(200);
            hideAnimator.setInterpolator(new AccelerateInterpolator());
        }
        hideAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling stops animators still running after detach. Nulling them means they are
        // rebuilt on the next animated selection change.
        super.onDetachedFromWindow();

        if (hideAnimator != null) {
            hideAnimator.cancel();
            hideAnimator = null;
        }

        if (showAnimator != null) {
            showAnimator.cancel();
            showAnimator = null;
        }

    }

}
