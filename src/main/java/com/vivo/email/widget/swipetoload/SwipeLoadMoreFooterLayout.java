/*
 * Footer view that inflates a tip label and progress bar into itself once XML inflation finishes.
 * It answers the load-more and swipe callbacks mostly by logging. onReset restores the loading
 * text and makes both views visible. onFinishInflate must run before onReset, because it assigns
 * the tip and progress views that onReset uses.
 */
package com.vivo.email.widget.swipetoload;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.email.mail.utils.Rom13FontWeightManager;
import com.android.mail.utils.EmailLog;
import com.torviria.widget.components.progress.VProgressBar;
import com.vivo.email.R;

/**
 * 上拉加载更多布局
 */
public class SwipeLoadMoreFooterLayout extends FrameLayout implements SwipeLoadMoreTrigger, SwipeTrigger {
    private static final String TAG = "SwipeLoadMoreFooterLayout";

    private Context context;
    private TextView tipView;
    private VProgressBar progressBar;

    /**
     * Delegates to the three-argument constructor, which already calls initialize, then stores the
     * context again.
     */
    public SwipeLoadMoreFooterLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initialize(context);
    }

    public SwipeLoadMoreFooterLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    private void initialize(Context context) {
        this.context = context;
    }

    @Override
    public void onLoadMore() {
        EmailLog.logInfo(TAG, "onLoadMore");
    }

    @Override
    public void onPrepare() {
        EmailLog.logInfo(TAG, "onPrepare");
    }

    @Override
    public void onMove(int yScrolled, boolean isComplete, boolean automatic) {
    }

    @Override
    public void onReset() {
        tipView.setVisibility(VISIBLE);
        tipView.setText(R.string.load_more_loading);
        progressBar.setVisibility(VISIBLE);
        EmailLog.logInfo(TAG, "onReset");
    }

    @Override
    public void onComplete() {
        EmailLog.logInfo(TAG, "onComplete");
    }

    @Override
    protected void onFinishInflate() {
        // Adds the footer layout here rather than in the constructor, so the context stored by
        // initialize is available.
        LayoutInflater.from(context).inflate(R.layout.layout_footer_loading, this);
        super.onFinishInflate();
        tipView = findViewById(R.id.footer_tip);
        progressBar = findViewById(R.id.load_progress);
        // Applies font weight 55 from resources to the tip text, immediately after it is found.
        Rom13FontWeightManager.getInstance().applyFontWeight(tipView,context.getResources().
                getInteger(R.integer.os_2_0_text_weight_55));
    }

    @Override
    public void onRelease() {
        EmailLog.logInfo(TAG, "onRelease");
    }

}
