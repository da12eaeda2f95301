/*
 * Shows streamed AI output text, an end-of-output hint and two horizontal recommendation lists,
 * one local and one AI backward, inside a scroll view, all driven by onPanelStateChanged. State 2
 * clears the text and recommendations before output starts. State 4 shows the hint and fills local
 * recommendations at once; AI recommendations load either immediately or after a 5-second
 * RecommendDelayChecker. State 6 loads AI recommendations early and cancels that checker, and
 * state 7 marks termination so the next end load skips the wait. While in state 2, scroll-view
 * touch callbacks pause the text view's auto scroll, and AutoScrollResumeHandler resumes it later
 * or at once; release drops pending messages, the touch listener and the checker.
 */
package com.vivo.aiwriter.panel;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import anim.PanelAnimUtils;

import com.torviria.core.utils.VCollectionUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.scrollbar.VFastScrollView;
import com.vivo.draritia.R;
import com.vivo.aiwriter.RecommendPoolManager;
import com.vivo.aiwriter.ui.ResultOutputScrollView;
import com.vivo.aiwriter.ui.ResultOutputTextView;
import com.vivo.aiwriter.ui.recommend.BackwardRecommendView;
import com.vivo.aiwriter.ui.recommend.data.RecommendDataProxy;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;
import com.vivo.springkit.nestedScroll.NestedScrollListener;

import recommend.OnRecommendClickListener;
import app.draritia.util.DimenUtils;
import app.draritia.util.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * 结果展示界面
 * <p>
 * 展示流式输出
 */
public class ResultOutputView extends RelativeLayout implements OnRecommendClickListener, View.OnClickListener {

    private static final String TAG = "ResultOutputPanel";

    // 用户对AI生成结果局部滑动时, 暂停AIGC自动滚动的时间差
    private static final int RESUME_AUTO_SCROLL_PERIOD = 3000;
    // 恢复AIGC自动滚动的消息
    private static final int MSG_RESUME_AUTO_SCROLL = 0;

    /**
     * Static, so every instance rewrites it in onFinishInflate; it holds 8dp converted to pixels
     * for the current density and is used as both scrollbar paddings.
     */
    private static int SCROLLBAR_PADDING;

    /**
     * Streamed result text; AutoScrollResumeHandler holds it weakly and turns its auto scroll back
     * on.
     */
    private ResultOutputTextView mResult;
    /**
     * Completion hint below the result; hidden in state 2 and faded in at state 4.
     */
    private ResultOutputTextView mOutputHint;

    private ResultOutputScrollView fastScrollView;
    private OutputViewScrollbar mOutputScrollbar;

    private int mLastTextHeight;

    private final PathInterpolator mPathInterpolator = new PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f);
    /**
     * Receives clicks from the image buttons and from both recommendation lists.
     */
    private OnRecommendCmdClickListener mOnRecommendCmdClickListener;
    /**
     * Child at index 0 is kept by clearImageButton; every child after it is an image button built
     * by fillingImageButton.
     */
    private LinearLayout mLocalRecommendLayout;
    private BackwardRecommendView mLocalRecommendView;
    private LinearLayout mRecommendGroupLayout;
    private BackwardRecommendView mAIRecommendView;
    private View mLoadingLayout;
    /**
     * Pending delayed AI recommendation load, or null when none is waiting;
     * loadRecommendOnRecommend acts only while this is non-null.
     */
    private RecommendDelayChecker mRecommendDelayChecker;
    /**
     * Last state passed to onPanelStateChanged; 0 forces both mask pairs hidden, and only 2 lets
     * touch events pause or resume auto scroll.
     */
    private int mState;
    /**
     * Created in onFinishInflate on the main looper and only ever sent MSG_RESUME_AUTO_SCROLL; it
     * is null before inflation.
     */
    private Handler mHandler;
    /**
     * Set by state 7 and cleared by state 2; while true, loadRecommendOnEnd shows AI
     * recommendations without waiting.
     */
    private boolean mHasTerminated = false;

    public ResultOutputView(Context context) {
        super(context);
    }

    public ResultOutputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResultOutputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ResultOutputView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Removes every child of the local layout except index 0; e.g. with 4 children it removes
     * indices 1 to 3. Views are collected first because removing while indexing would shift
     * positions and skip views.
     */
    private void clearImageButton() {
        ArrayList<View> children = new ArrayList<>();
        for (int i = 1; i < mLocalRecommendLayout.getChildCount(); ++i) {
            children.add(mLocalRecommendLayout.getChildAt(i));
        }
        if (children.size() != 0) {
            for (View child : children) {
                mLocalRecommendLayout.removeView(child);
            }
        }
    }

    private void clearResult() {
        if (mResult != null) {
            mResult.setText("");
        }
    }

    /**
     * Uses the view's attached handler, not mHandler. Any checker still queued is removed before
     * the new one is posted, so at most one runs per output.
     */
    private void delayCheckAIBackwardRecommendData(String traceId) {
        Handler handler = getHandler();
        Logger.debug(TAG, "delayCheckAIBackwardRecommendData: traceId = " + traceId);
        mAIRecommendView.showLoading();
        if (mRecommendDelayChecker != null) {
            handler.removeCallbacks(mRecommendDelayChecker);
        }
        // The field keeps the newest instance so loadRecommendOnRecommend or removeDelayRunnable
        // can cancel it before the 5000 ms pass.
        handler.postDelayed(mRecommendDelayChecker = new RecommendDelayChecker(traceId),
                5000L);
    }

    // 根据图标名查找drawable资源, 找不到时返回0
    private static int getIcon(Context context, String iconName) {
        if (TextUtils.isEmpty(iconName)) {
            return 0;
        }
        try {
            // getIdentifier yields 0 when no drawable has that name; exceptions are logged and
            // also give 0.
            return context.getResources().getIdentifier(iconName, "drawable", context.getPackageName());
        } catch (Exception e) {
            Logger.warn("CommonUtil", e.getMessage());
            return 0;
        }
    }

    /**
     * Rebuilds the buttons after index 0 of the local layout, one 24dp square per proxy whose icon
     * name is non-empty; proxies without an icon add nothing.
     */
    private void fillingImageButton(List<RecommendDataProxy> proxies) {
        clearImageButton();
        if (proxies == null || proxies.isEmpty()) {
            Logger.warn(TAG, "fillingImageButton list isEmpty");
            return;
        }

        int imageHeight = DimenUtils.dpToPx(getContext(), 24);

        int imageMargin = DimenUtils.dpToPx(getContext(), 16);
        int imageMarginStart = DimenUtils.dpToPx(getContext(), 20);
        int imageMarginEnd = DimenUtils.dpToPx(getContext(), 4);
        LinearLayout content = mLocalRecommendLayout;
        int size = proxies.size();

        for (int i = 0; i < size; i++) {
            RecommendDataProxy proxy = proxies.get(i);
            if (TextUtils.isEmpty(proxy.getIcon())) {
                continue;
            }
            ImageView imageButton = new ImageView(getContext());
            imageButton.setImageResource(getIcon(getContext(), proxy.getIcon()));
            LinearLayout.LayoutParams btnLayoutParams = new LinearLayout.LayoutParams(imageHeight, imageHeight);

            if (!TextUtils.isEmpty(proxy.name)) {
                imageButton.setContentDescription(proxy.name);
            }

            // Margins follow the index in the full list, skipped proxies included: first gets 20dp
            // start and 16dp end, middle ones 16dp end, last 4dp end. With three proxies the end
            // margins are 16, 16, 4; a single proxy takes the first branch and gets 16.
            if (i == 0) {
                btnLayoutParams.setMarginStart(imageMarginStart);
                btnLayoutParams.setMarginEnd(imageMargin);
            } else if (i != size - 1) {
                btnLayoutParams.setMarginEnd(imageMargin);
            } else if (i == size - 1) {
                btnLayoutParams.setMarginEnd(imageMarginEnd);
            }

            imageButton.setLayoutParams(btnLayoutParams);
            imageButton.setScaleType(ImageView.ScaleType.FIT_XY);
            // onClick reads this tag back to find the proxy to forward.
            imageButton.setTag(proxy);
            imageButton.setOnClickListener(this);
            VViewUtils.applyDefaultTouchAnimation(imageButton);
            // When the pool's counter check for the subtype is true the button is dimmed to 0.3
            // alpha, but it keeps its click listener.
            if (RecommendPoolManager.getInstance().checkCounter(proxy.getRecommendSubType())) {
                imageButton.setAlpha(0.3f);
                Logger.debug(TAG, "recommend subType = " + proxy.getRecommendSubType() + " set to 0.3 alpha");
            } else {
                imageButton.setAlpha(1f);
            }
            content.addView(imageButton);
        }
    }

    /**
     * 留下Image模式的Data
     *
     * @param proxies 推荐数据的列表
     * @return 过滤之后, Image模式的Data
     */
    private List<RecommendDataProxy> filterDataProxyList(List<RecommendDataProxy> proxies) {
        // Splits the list in place: image-mode entries are returned and also removed from the
        // passed list, leaving the caller only non-image ones, so pass a copy when the source must
        // stay whole. Null or empty input gives a new empty list.
        if (proxies == null || proxies.isEmpty()) {
            return new ArrayList<>();
        }
        List<RecommendDataProxy> retain = proxies.stream().filter(recommendDataProxy -> recommendDataProxy.displayModeImage).collect(Collectors.toList());
        proxies.removeAll(retain);
        return retain;
    }

    private void hideOutputHint() {
        if (mOutputHint != null) {
            mOutputHint.setVisibility(View.GONE);
        }
    }

    /**
     * getHandler is null while the view is detached, and then nothing is removed; the field is not
     * cleared here.
     */
    private void removeDelayRunnable() {
        Handler handler = getHandler();
        if (handler != null && mRecommendDelayChecker != null) {
            handler.removeCallbacks(mRecommendDelayChecker);
        }
    }

    private void showOutputHintWithAnimation() {
        // After the hint becomes visible, the callback scrolls the hint's own text so its last
        // character is in view.
        PanelAnimUtils.animateVisibility(mOutputHint, View.VISIBLE, 1, new Runnable() {
            @Override
            public void run() {
                Logger.debug(TAG, "showOutputHintWithAnimation");

                mOutputHint.bringPointIntoView(mOutputHint.length());
            }
        });
    }

    /**
     * Fade masks at both ends of each horizontal list; onFinishInflate swaps their drawables under
     * RTL.
     */
    private View mLocalStartMaskView;
    private View mLocalEndMaskView;
    private View mAIStartMaskView;
    private View mAIEndMaskView;
    /**
     * Set from the nested scroll wrapper's translation; they keep the AI masks visible while that
     * list is pulled past an edge.
     */
    private boolean mOverstepStart = false;
    private boolean mOverstepEnd = false;
    /**
     * A translation below -5 marks the start, above 5 marks the end, and anything from -5 to 5
     * clears both; e.g. -8 sets mOverstepStart.
     */
    private static final int MIN_OVERSTEP_START = -5;
    private static final int MIN_OVERSTEP_END = 5;

    /**
     * A mask is hidden only when the list rests at that edge and is not overscrolled past it; e.g.
     * at the end with a translation of 8, the end mask stays visible.
     */
    private void updateAIRecommendMaskViewVisible() {
        if (mAIRecommendView == null || mAIEndMaskView == null || mAIStartMaskView == null) {
            Logger.debug(TAG, "updateAIRecommendMaskViewVisible mAIRecommendView is null");
            return;
        }
        // 条目为空或mState为0时 直接隐藏
        if (VCollectionUtils.isEmpty(mAIRecommendView.recommendAdapter.dataList)
                || mState == 0) {
            mAIEndMaskView.setVisibility(GONE);
            mAIStartMaskView.setVisibility(GONE);
            Logger.debug(TAG, "updateAIRecommendMaskViewVisible reset");
            return;
        }
        if (mAIRecommendView.isAtEnd() && !mOverstepEnd) {
            mAIEndMaskView.setVisibility(GONE);
        } else {
            mAIEndMaskView.setVisibility(VISIBLE);
        }
        if (mAIRecommendView.isAtStart() && !mOverstepStart) {
            mAIStartMaskView.setVisibility(GONE);
        } else {
            mAIStartMaskView.setVisibility(VISIBLE);
        }
    }

    // 处理localRecommendView蒙版显隐
    private void updateLocalRecommendMaskViewVisible() {
        // Same rules as the AI masks minus the overstep flags, since only the AI list's overscroll
        // is tracked.
        if (mLocalRecommendView == null || mLocalEndMaskView == null || mLocalStartMaskView == null) {
            Logger.debug(TAG, "updateLocalRecommendMaskViewVisible mLocalRecommendView is null");
            return;
        }
        // 条目为空或mState为0时 直接隐藏
        if (VCollectionUtils.isEmpty(mLocalRecommendView.recommendAdapter.dataList)
                || mState == 0) {
            mLocalEndMaskView.setVisibility(GONE);
            mLocalStartMaskView.setVisibility(GONE);
            Logger.debug(TAG, "updateLocalRecommendMaskViewVisible reset");
            return;
        }
        if (mLocalRecommendView.isAtEnd()) {
            mLocalEndMaskView.setVisibility(GONE);
        } else {
            mLocalEndMaskView.setVisibility(VISIBLE);
        }
        if (mLocalRecommendView.isAtStart()) {
            mLocalStartMaskView.setVisibility(GONE);
        } else {
            mLocalStartMaskView.setVisibility(VISIBLE);
        }
    }

    /**
     * Reads mResult directly, so it is valid only after onFinishInflate.
     */
    public String getResultStr() {
        return mResult.getText().toString();
    }

    /**
     * 获取展示结果的view
     *
     * @return view
     */
    public TextView getResultView() {
        return mResult;
    }

    /**
     * 获取提供滚动能力的View
     *
     * @return 用于滚动的View
     */
    public VFastScrollView getScrollView() {
        return fastScrollView;
    }

    /**
     * 用以设置result panel的内容
     *
     * @param content 结果panel的内容
     */
    public void loadData(CharSequence content) {
        // Null or empty content leaves the existing text as it is; state 2 clears the text through
        // clearResult instead.
        if (!TextUtils.isEmpty(content)) {
            mResult.setText(content);
        }
    }

    /**
     * 回答最终完成后，显示后向推荐的内容
     *
     * @param requestId 请求标识
     */
    public void loadRecommendOnEnd(@NonNull String requestId) {
        Logger.debug(TAG, "<loadRecommendOnEnd> traceId = " + requestId);

        // Copies the pool's list because filterDataProxyList removes image-mode entries from the
        // list it gets; those entries become buttons and the rest fill the local list.
        List<RecommendDataProxy> localRecommends = new ArrayList<>(RecommendPoolManager.getInstance().getLocalRecommends());
        List<RecommendDataProxy> imageLocalRecommends = filterDataProxyList(localRecommends);
        fillingImageButton(imageLocalRecommends);

        mLocalRecommendView.loadData(localRecommends);
        updateLocalRecommendMaskViewVisible();

        // AI recommendations show at once when the pool already has them for this id or output was
        // terminated by state 7; otherwise a 5-second checker loads whatever is there later,
        // unless state 6 comes first.
        if (RecommendPoolManager.getInstance().checkAIBackwardRecommendsById(requestId) || mHasTerminated) {
            mAIRecommendView.setVisibility(VISIBLE);
            mLoadingLayout.setVisibility(GONE);
            // 填充数据
            mAIRecommendView.loadData(RecommendPoolManager.getInstance().getAIRecommends(requestId, 102));
            // 埋点
            RecommendPoolManager.getInstance().dotRecommendExposureEvent();
            updateAIRecommendMaskViewVisible();
        } else {
            delayCheckAIBackwardRecommendData(requestId);
        }
    }

    /**
     * 使用AI推荐数据进行填充
     *
     * @param traceId 请求标识
     */
    public void loadRecommendOnRecommend(String traceId) {
        // Acts only while a delayed checker is pending; cancelling and nulling it keeps the timed
        // run from loading and logging exposure a second time. With none pending, this call does
        // nothing.
        if (mRecommendDelayChecker != null) {
            // 取消任务，之后主动进行检查
            getHandler().removeCallbacks(mRecommendDelayChecker);
            mRecommendDelayChecker = null;
            Logger.debug(TAG, "<loadRecommendOnRecommend> traceId = " + traceId);
            mAIRecommendView.loadData(RecommendPoolManager.getInstance().getAIRecommends(traceId, 102));
            // 埋点
            RecommendPoolManager.getInstance().dotRecommendExposureEvent();
            mAIRecommendView.hideLoading();
        }
    }

    /**
     * 输出开始前需要先重置推荐
     */
    public void loadRecommendOnStart() {
        // Forgets the checker without cancelling it; state 2 calls removeDelayRunnable before this
        // for that reason.
        RecommendPoolManager.getInstance().invalidBackwardRecommendCache();
        mRecommendDelayChecker = null;
    }

    @Override
    public void onClick(View v) {
        // Only views tagged with a proxy, i.e. the image buttons, forward a click.
        Object tag = v.getTag();
        if (tag instanceof RecommendDataProxy) {
            if (mOnRecommendCmdClickListener != null) {
                mOnRecommendCmdClickListener.onRecommendCmdClick(((RecommendDataProxy) tag), v);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Resolves the color again so a configuration-dependent resource variant takes effect,
        // then recomputes both mask pairs.
        mResult.setTextColor(getContext().getColor(R.color.ai_output_text_black));
        updateAIRecommendMaskViewVisible();
        updateLocalRecommendMaskViewVisible();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Inflates the layout into this view; every lookup below depends on it.
        inflate(getContext(), R.layout.resule_output_layout, this);

        mResult = findViewById(R.id.result_content);

        // The handler holds the text view only weakly, so queued resume messages do not keep it
        // alive.
        mHandler = new AutoScrollResumeHandler(Looper.getMainLooper(), mResult);

        mResult.setHighlightColor(getContext().getColor(R.color.result_view_highlight_color));

        mOutputHint = findViewById(R.id.aigc_hint);

        SCROLLBAR_PADDING = DimenUtils.dpToPx(getContext(), 8);
        fastScrollView = findViewById(R.id.nested_scroll_view);
        fastScrollView.setScrollBarEnabled(true);
        fastScrollView.setScrollbarPadding(SCROLLBAR_PADDING, SCROLLBAR_PADDING);
        // Deferred with post so showing the scroll bar runs on a later main-thread turn, not
        // during inflation.
        fastScrollView.post(() -> fastScrollView.setScrollBarShow(true));

        fastScrollView.setClipToOutline(true);
        // Registered here and removed in release.
        fastScrollView.listeners.add(mOnDragStateChangedListener);

        mLocalRecommendLayout = findViewById(R.id.local_operate_layout);
        mLocalRecommendView = findViewById(R.id.local_operate_recyclerview);
        // AI后向推荐
        mRecommendGroupLayout = findViewById(R.id.recommend_group_layout);
        mAIRecommendView = findViewById(R.id.ai_recommend_recyclerview);
        // Item clicks from both lists come back through onRecommendItemClick.
        mLocalRecommendView.setOnRecommendClickListener(this);
        mAIRecommendView.setOnRecommendClickListener(this);

        mAIEndMaskView = findViewById(R.id.view_list_end);
        mAIStartMaskView = findViewById(R.id.view_list_start);
        mLocalStartMaskView = findViewById(R.id.local_view_list_start);
        mLocalEndMaskView = findViewById(R.id.local_view_list_end);
        // Under a right-to-left layout the end masks take the start drawable and the start masks
        // the end drawable, so each gradient faces the mirrored edge.
        Configuration configuration = getContext().getResources().getConfiguration();
        // RTL resource compatibility
        if (configuration.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            mAIEndMaskView.setBackgroundResource(R.drawable.bg_commend_list_start);
            mLocalEndMaskView.setBackgroundResource(R.drawable.bg_commend_list_start);

            mAIStartMaskView.setBackgroundResource(R.drawable.bg_commend_list_end);
            mLocalStartMaskView.setBackgroundResource(R.drawable.bg_commend_list_end);
        }

        // 禁止强制暗黑模式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            setForceDarkAllowed(false);
        }

        mLoadingLayout = findViewById(R.id.ai_recommend_loading_layout);
        // The AI list shows and hides this view through showLoading and hideLoading.
        mAIRecommendView.setLoadingView(mLoadingLayout);

        // Masks are recomputed on every scroll step and again at rest; the layout listener below
        // covers data or size changes that happen without scrolling.
        mAIRecommendView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                updateAIRecommendMaskViewVisible();
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updateAIRecommendMaskViewVisible();
                }
            }
        });
        mAIRecommendView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                updateAIRecommendMaskViewVisible();
            }
        });

        // Keeps the local masks in step with the local list's scroll position.
        mLocalRecommendView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                updateLocalRecommendMaskViewVisible();
            }

            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updateAIRecommendMaskViewVisible();
                }
            }
        });
        mLocalRecommendView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                updateLocalRecommendMaskViewVisible();
            }
        });
        // The wrapper's overscroll translation feeds the overstep flags that
        // updateAIRecommendMaskViewVisible reads.
        NestedScrollLayout mNestedScrollWrapper = findViewById(R.id.ai_recommend_nestedScroll);
        mNestedScrollWrapper.setNestedListener(new NestedScrollListener() {
            @Override
            public void OnTransContent(float translateY) {
                // 过度滚动到顶部或底部时记录越界状态
                if (translateY < MIN_OVERSTEP_START) {
                    mOverstepStart = true;
                } else if (translateY > MIN_OVERSTEP_END) {
                    mOverstepEnd = true;
                } else {
                    // 回到范围内, 置回false
                    mOverstepStart = false;
                    mOverstepEnd = false;
                }
                updateAIRecommendMaskViewVisible();
            }

            @Override
            public void OnScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

            }

            @Override
            public void OnUserInterruptScroll() {
            }

            @Override
            public void OnFlingOverScrollStart() {
            }

            @Override
            public void OnFlingOverScrollEnd() {
            }
        });
    }

    /**
     * mState is stored before the switch, so mask updates and the touch listener see the new
     * value; unlisted states only log but still overwrite it.
     */
    public void onPanelStateChanged(IPanel.PanelType type, int state, String traceId) {
        Logger.error(TAG, "<onPanelStateChanged> PanelType: " + type + ", state = " + state);
        mState = state;
        switch (state) {
            // Cancels the checker and clears both lists; the masks then hide because mState is 0.
            case 0:
                // 取消延时推荐检查
                removeDelayRunnable();
                mLoadingLayout.setVisibility(GONE);
                mAIRecommendView.clearData();
                mLocalRecommendView.clearData();
                mResult.setAICreationState(state);
                updateAIRecommendMaskViewVisible();
                updateLocalRecommendMaskViewVisible();
                break;
            // Full reset before new output: clears the termination flag so the next end load waits
            // again, and keeps the recommendation group hidden until state 4.
            case 2:
                removeDelayRunnable();

                mHasTerminated = false;
                mAIRecommendView.clearData();
                mLocalRecommendView.clearData();
                // 清空输出文字内容
                clearResult();
                // 隐藏loading页面
                mLoadingLayout.setVisibility(GONE);
                // 隐藏输出结束的提示文字
                hideOutputHint();
                // 重置推荐
                loadRecommendOnStart();
                // 隐藏AI后向推荐模块
                mRecommendGroupLayout.setVisibility(GONE);
                // This hint shows while the just-cleared result is empty.
                mResult.setHint(getResources().getString(R.string.ai_creation_tip));
                mResult.setAICreationState(state);
                updateAIRecommendMaskViewVisible();
                updateLocalRecommendMaskViewVisible();
                break;
            // The group is forced to GONE first, so setVisibilityWithTag always sees a change to
            // VISIBLE.
            case 4:
                // 显示AIGC生成完毕提示
                showOutputHintWithAnimation();
                // 加入AI后向推荐模块
                mRecommendGroupLayout.setVisibility(GONE);
                PanelAnimUtils.setVisibilityWithTag(mRecommendGroupLayout, VISIBLE, "");
                // 进入输出完毕的状态
                loadRecommendOnEnd(traceId);
                // 滚动到输出结束提示
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // scrollToDescendant needs API level 29, hence the check.
                    fastScrollView.scrollToDescendant(mOutputHint);
                }
                mResult.setAICreationState(state);
                break;
            // Fills AI recommendations early, but only if the end load is still waiting on its
            // checker.
            case 6:
                loadRecommendOnRecommend(traceId);
                mResult.setAICreationState(state);
                break;
            // Makes the next loadRecommendOnEnd show AI recommendations without the 5-second wait.
            case 7:
                mHasTerminated = true;
                mResult.setAICreationState(state);
                break;
            default:
                Logger.error(TAG, "onPanelStateChanged: invalid state = " + state);
                break;
        }
    }

    @Override
    public void onRecommendItemClick(RecommendDataProxy proxy, View view) {
        if (mOnRecommendCmdClickListener != null) {
            mOnRecommendCmdClickListener.onRecommendCmdClick(proxy, view);
        }
    }

    /**
     * 移除对于回调任务的引用
     */
    public void release() {
        // Call before discarding the view, and only after onFinishInflate, since mHandler and
        // fastScrollView are set there.
        mHandler.removeMessages(MSG_RESUME_AUTO_SCROLL);
        fastScrollView.listeners.remove(mOnDragStateChangedListener);
        removeDelayRunnable();
    }

    /**
     * 启停输出结果的自动滚动
     *
     * @param enabled 是否启用自动滚动
     */
    public void setAutoScrollEnabled(boolean enabled) {
        // Drops any queued resume so an earlier message cannot re-enable scrolling right after
        // this call.
        mHandler.removeMessages(MSG_RESUME_AUTO_SCROLL);
        mResult.setAutoScrollEnabled(enabled);
    }

    public void setOnRecommendCmdClickListener(OnRecommendCmdClickListener listener) {
        this.mOnRecommendCmdClickListener = listener;
    }

    /**
     * 收到消息时恢复自动滚动并滚动到文末
     */
    public static class AutoScrollResumeHandler extends Handler {
        /**
         * Weak reference, so the handler never extends the text view's lifetime.
         */
        public WeakReference<ResultOutputTextView> viewRef;

        public AutoScrollResumeHandler(Looper looper, ResultOutputTextView view) {
            super(looper);
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Turns auto scroll back on and jumps to the text's last character; a view already
                // collected is ignored.
                case MSG_RESUME_AUTO_SCROLL:
                    ResultOutputTextView view = viewRef.get();
                    if (view != null) {
                        view.setAutoScrollEnabled(true);
                        view.bringPointIntoView(view.length());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private ResultOutputScrollView.OnTouchStateListener mOnDragStateChangedListener =
            new ResultOutputScrollView.OnTouchStateListener() {
                @Override
                public void onTouchStateChanged(boolean startReached,
                                                boolean endReached,
                                                boolean overscrolling,
                                                boolean dragging,
                                                float lastY, float currentY) {
                    // Touch events only affect auto scroll while output is streaming in state 2.
                    if (mState != 2) {
                        return;
                    }
                    // While the finger drags, auto scroll stays off and any pending resume is
                    // dropped, so the 3-second timer restarts from the last release.
                    if (dragging) {
                        // 正在滑动
                        mResult.setAutoScrollEnabled(false);
                        mHandler.removeMessages(MSG_RESUME_AUTO_SCROLL);
                        return;
                    }
                    // 手指上划
                    if (currentY < lastY) {
                        // Upward finger move on release, e.g. lastY 400 and currentY 300: auto
                        // scroll resumes after 3000 ms.
                        mHandler.removeMessages(MSG_RESUME_AUTO_SCROLL);
                        mHandler.sendEmptyMessageDelayed(MSG_RESUME_AUTO_SCROLL,
                                RESUME_AUTO_SCROLL_PERIOD);
                    } else if (currentY > lastY && (startReached == endReached && !endReached)) {
                        // 手指下滑且没有阻尼回弹效果, 恢复自动滚动
                        mHandler.removeMessages(MSG_RESUME_AUTO_SCROLL);
                        // Downward move resumes at once only when startReached and endReached are
                        // both false, which is what the equality plus not endReached means; e.g.
                        // lastY 300 and currentY 400 with neither edge reached. Equal Y values
                        // change nothing.
                        mHandler.sendEmptyMessage(MSG_RESUME_AUTO_SCROLL);
                    }
                }
            };


    /**
     * Receives clicks from the image buttons and from items of both lists.
     */
    public interface OnRecommendCmdClickListener {
        /**
         * @param dataProxy -- image中的数据
         * @param ivView    -- 数据对应的view
         */
        void onRecommendCmdClick(RecommendDataProxy dataProxy, View ivView);
    }

    /**
     * Inner class, so it reaches the outer view's fields; after the delay it loads whatever the
     * pool holds for its trace id, then hides the loading view.
     */
    public class RecommendDelayChecker implements Runnable {
        public final String traceId;

        public RecommendDelayChecker(String traceId) {
            this.traceId = traceId;
        }

        @Override
        public void run() {
            Logger.debug(TAG, "RecommendDelayChecker run");
            // 填充数据
            mAIRecommendView.loadData(RecommendPoolManager.getInstance().getAIRecommends(traceId, 102));
            mAIRecommendView.hideLoading();
            // Clearing the field marks that no checker is pending, so a later state 6 does
            // nothing.
            mRecommendDelayChecker = null;
            // 埋点
            RecommendPoolManager.getInstance().dotRecommendExposureEvent();
        }
    }
}
