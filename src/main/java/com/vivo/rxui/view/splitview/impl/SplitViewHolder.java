/*
 * Wraps the inflated split layout: a main pane, a divider line and a content pane, plus edit
 * masks, an empty-content container and a fragment overlay. It reads XML attributes into a split
 * strategy and lays the two panes out side by side or as a single pane. It also animates the
 * changes between these layouts. After construction, checkResponseStrategy supplies device info,
 * and layoutContnent turns a width, the line width and the current proportion into a WidthParam.
 * layoutContnent then places the panes for the current flags: split, content full mode, main full
 * mode, or single pane with focus. Each update* helper returns true only on a real change, so
 * every transition runs once. Dragging the divider needs the calls in order: enterDrag, then
 * dragSplitProportion, then exitDrag.
 */
package com.vivo.rxui.view.splitview.impl;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.vivo.libresponsive.R;
import com.vivo.responsivecore.DeviceInfo;
import com.vivo.responsivecore.DisplayManager;
import com.vivo.rxui.util.CommonUtils;
import com.vivo.rxui.util.DimensionUtils;
import com.vivo.rxui.util.LogUtils;
import com.vivo.rxui.util.UiUtils;
import com.vivo.rxui.view.base.AnimateCallBack;
import com.vivo.rxui.view.base.BaseViewHolder;
import com.vivo.rxui.view.splitview.animate.AnimateAdapter;
import com.vivo.rxui.view.splitview.animate.AnimateCallBackState;
import com.vivo.rxui.view.splitview.animate.AnimationOrAnimator;
import com.vivo.rxui.view.splitview.api.EmptyViewListener;
import com.vivo.rxui.view.splitview.api.ISplitStrategy;
import com.vivo.rxui.view.splitview.api.OnFocusChangeCallBack;
import com.vivo.rxui.view.splitview.api.OnFocusTypeChange;

/**
 * 分屏视图holder，用作分屏容器布局的引用
 */
public class SplitViewHolder implements BaseViewHolder {
    /**
     * 全屏展开缩起的动效时间
     */
    private static final int ANIM_DURATION = 450;
    /**
     * Length in milliseconds of the four edit-mask fades in enterEditContent, enterEditMain,
     * exitEditContent and exitEditMain.
     */
    private static final int ACTIVITY_ANIM_DURATION = 300;
    /**
     * 编辑遮罩动画
     */
    private AnimateAdapter mainMaskAnimateAdapter = new AnimateAdapter();
    /**
     * 编辑遮罩动画
     */
    private AnimateAdapter contentMaskAnimateAdapter = new AnimateAdapter();
    /**
     * 全屏展开缩起的动画
     */
    private AnimateAdapter fullModeAnimateAdapter = new AnimateAdapter();
    /**
     * 显示焦点动画
     */
    private AnimateAdapter focusAnimateAdapter = new AnimateAdapter();
    /**
     * 全屏展开缩起的动画是否正在进行
     */
    private boolean mFullModeAnimationing = false;
    /**
     * 应用获取焦点动画是否正在进行
     */
    private boolean mFocusAnimationing = false;
    /**
     * Receives clicks from the edit masks through maskClick; while it is null, or while
     * mMaskClickable is false, a tap on a mask does nothing.
     */
    private View.OnClickListener mMaskClickListener;
    /**
     * Last view passed to setEmptyContentView; it is stored even when it cannot be attached, and
     * emptyContainer is emptied before each new view is added.
     */
    private View mEmptyContent;
    /**
     * Context from the constructor; initViewArray reads styled attributes and colors through it,
     * and the resource-based focus animations are loaded with it.
     */
    private Context context;
    /**
     * Built in initViewArray only when attributes are supplied; while it is null,
     * getSplitProportion returns 1, checkResponseStrategy returns false and the drag methods do
     * nothing.
     */
    private ISplitStrategy mSplitStrategy;

    /**
     * Log tag used by every LogUtils call in this class.
     */
    private final String TAG = "SplitViewHolder";
    /**
     * Device info last passed to checkResponseStrategy; getSplitProportion hands it to the
     * strategy, so it stays null until that method has run.
     */
    private DeviceInfo mDeviceInfo;
    /**
     * 是否开启分屏的状态，默认为false不开启
     */
    private boolean mSplitState = false;

    /**
     * 当前焦点是否在主视图，默认为主视图
     */
    private boolean mFocusMain = true;
    /**
     * 分屏全屏展开状态
     */
    private boolean mFullMode = false;
    /**
     * 主视图全屏展开状态
     */
    private boolean mMainFullMode = false;
    /**
     * 遮罩是否可以点击
     */
    private boolean mMaskClickable = true;
    /**
     * 遮罩是否显示
     */
    private boolean mMaskVisibility = true;
    /**
     * 宽度参数，每次重新布局重新计算
     */
    private WidthParam mWidthParam;
    /**
     * 主视图移动的百分比
     */
    private float mainMovePercent = 0f;

    /**
     * Layout direction captured once in createView and used by the full-mode, focus and reset
     * paths; the drag methods ask UiUtils.isRtl() again on every call instead.
     */
    private boolean mIsRtl = false;

    /**
     * Single listener for both full-mode slides; content full mode reports through onFullMove and
     * main full mode through onMainFullMove, and nothing is reported while it is null.
     */
    private OnFullMoveListener mOnFullMoveListener;

    /**
     * Told about focus changes by dispatchFocusTypeChange: type 1 when focus moves to the main
     * pane, type 2 when it moves to the content pane.
     */
    private OnFocusTypeChange onFocusTypeChange;

    /**
     * Notified by showEmptyContentView and hideEmptyContentView, but only when emptyContainer was
     * found in the layout.
     */
    private EmptyViewListener mEmptyViewListener;

    /**
     * Default focus-animation length in milliseconds when the content pane takes focus; the
     * showFocusView overloads pick it when isMain is false.
     */
    public static final int FRAGMENT_OPEN_ANIM_DURATION = 350;
    /**
     * Default focus-animation length in milliseconds when focus returns to the main pane; the
     * showFocusView overloads pick it when isMain is true.
     */
    public static final int FRAGMENT_CLOSE_ANIM_DURATION = 250;

    /**
     * Curve for the content full-mode slides; the main full-mode slides also use it when no
     * interpolator is passed in.
     */
    private PathInterpolator fullInterpolator;
    private PathInterpolator focusInterpolator;
    /**
     * Curve shared by all four edit-mask fades.
     */
    private PathInterpolator maskInterpolator;

    /**
     * Curves used when the content pane opens; showFocusView runs linear 0..1 progress through
     * them, so each pane follows its own easing over the same duration.
     */
    public PathInterpolator openEnterInterpolator;
    public PathInterpolator openExitInterpolator;

    /**
     * Curves used when focus returns to the main pane: the enter curve moves the main pane back
     * and the exit curve moves the content pane out.
     */
    public PathInterpolator closeEnterInterpolator;
    public PathInterpolator closeExitInterpolator;
    /**
     * Curve for the alpha of the main-layout mask during focus slides; opening uses its output
     * directly and closing uses one minus it.
     */
    private PathInterpolator openExitMaskInterpolator;
    
    /**
     * Drives the focus animation as plain linear progress, so the only easing comes from the
     * per-pane curves applied in onAnimationUpdate.
     */
    private LinearInterpolator linearInterpolator;

    /**
     * 拖动分割线的属性
     */
    private boolean canDragLine;
    /**
     * 是否记忆分屏比例
     */
    private boolean recordDrag;

    /**
     * Line and mask drawables read in initViewArray and copied onto the status-bar views too; a
     * null drawable means the default color resource was used instead.
     */
    private Drawable lineColor;
    /**
     * Visibility read from splitLineVisibility; when it is GONE, lineWidth is also forced to 0.
     */
    private int lineVisible;
    /**
     * Divider width in pixels, passed to every WidthParam so the pane widths leave room for it; it
     * is 0 when the line is GONE or when no attributes were given.
     */
    private int lineWidth;
    private Drawable maskMainColor;
    /**
     * Configured visibility of the main edit mask; enterEditContent and exitEditContent do nothing
     * unless it is VISIBLE.
     */
    private int maskMainVisibility;
    private Drawable maskContentColor;
    /**
     * Configured visibility of the content edit mask; enterEditMain and exitEditMain do nothing
     * unless it is VISIBLE.
     */
    private int maskContentVisibility;

    /**
     * Overlay added as the last child of contentLayout in createView; it starts GONE and is linked
     * to statusBarSplitView in initViewArray.
     */
    private FragmentMaskView fragmentMask;

    /**
     * Controls the split line and the edit masks, which may be mirrored into the status bar;
     * initViewArray always creates it, and most methods use it without a null check.
     */
    private StatusBarSplitView statusBarSplitView;

    /**
     * Receives the progress of the two full-mode slides. Entering reports 1 at the start, values
     * strictly between 1 and 0 while the slide runs, and 0 at the end; exiting reports the
     * reverse.
     */
    interface OnFullMoveListener {
        /**
         * 中屏全屏移动的百分比
         *
         * @param percent
         */
        void onFullMove(float percent);

        /**
         * 应用全屏移动的百分比
         *
         * @param percent
         */
        void onMainFullMove(float percent);

    }

    /**
     * 根视图
     */
    public View root;
    /**
     * 内容显示布局
     */
    public RelativeLayout mainLayout;

    /**
     * Mask over the main layout during single-pane focus slides; statusBarSplitView moves it and
     * fades it, and doSplitHide places it just below contentLayout.
     */
    public View mainLayoutMask;
    /**
     * 内容显示布局的container
     */
    public FrameLayout mainContainer;

    /**
     * Edit mask over the main pane; its clicks go to maskClick.
     */
    public View mainMask;

    /**
     * Divider between the panes; its width and visibility come from the attributes, and it is
     * raised above the main pane when dragging is enabled.
     */
    public SplitLineView splitLine;

    /**
     * 应用视图的布局
     */
    public RelativeLayout contentLayout;
    /**
     * 应用视图的布局
     */
    public FrameLayout contentContainer;
    /**
     * 空界面
     */
    public LinearLayout emptyContainer;

    /**
     * Edit mask over the content pane; it is also wired to maskClick.
     */
    public View contentMask;

    /**
     * Split line X recorded by enterDrag when a drag starts.
     */
    private float enterDragSplitLineX = 0;

    /**
     * Main pane width captured by enterDrag and refreshed by getResetOffset; every drag proportion
     * is computed from this starting width, so enterDrag must run before dragSplitProportion.
     */
    private int enterDragMainWidth = 0;

    /**
     * Lower and upper drag limits for the split proportion. initSplitProportionRange sets them
     * only when splitLineDrag is enabled; otherwise both stay 0.
     */
    private float minSplitProportion = 0;
    private float maxSplitProportion = 0;

    /**
     * Builds the holder in a fixed order: inflate the layout, then createView to find the views,
     * then initViewArray, which needs splitLine, the masks and fragmentMask to exist already.
     */
    public SplitViewHolder(Context ctx, ViewGroup parent, AttributeSet attrs) {

        // With attachToRoot set to true, inflate attaches split_view to parent and returns parent
        // itself. So root is the parent: findViewById searches from it, and root.getWidth() in the
        // full-mode animations is the parent's width.
        root = LayoutInflater.from(ctx).inflate(R.layout.split_view, parent, true);
        this.context = ctx;
        createView();
        initViewArray(attrs);
    }

    /**
     * 查找分屏布局中的各个视图，并初始化插值器和fragment蒙层
     */
    private void createView() {
        LogUtils.d(TAG, "SplitViewHolder createView root:" + root);
        // With a null root no view is looked up and every view field stays null.
        if (root != null) {
            mainLayout = root.findViewById(R.id.main_layout);
            mainLayoutMask = root.findViewById(R.id.main_layout_mask);
            mainContainer = root.findViewById(R.id.main_container);
            mainMask = root.findViewById(R.id.main_mask);

            splitLine = root.findViewById(R.id.split_line);

            contentLayout = root.findViewById(R.id.content_layout);
            contentContainer = root.findViewById(R.id.content_container);
            emptyContainer = root.findViewById(R.id.empty_container);
            contentMask = root.findViewById(R.id.content_mask);

            // The main pane and the split line start visible; initSplitState or doSplitHide later
            // decide between single-pane and split display.
            mainLayout.setVisibility(View.VISIBLE);

            splitLine.setVisibility(View.VISIBLE);

            // Both masks share maskClick; it is already set here because field initializers run
            // before the constructor body calls createView.
            mainMask.setOnClickListener(maskClick);
            contentMask.setOnClickListener(maskClick);

            // Each PathInterpolator takes two cubic Bezier control points and maps 0 to 0 and 1 to
            // 1, so the animations below start and end exactly at their targets.
            fullInterpolator = new PathInterpolator(0.36f, 0.3f, 0.1f, 1);
            //焦点切换
            focusInterpolator = new PathInterpolator(0, 0f, 0.2f, 1f);

            maskInterpolator = new PathInterpolator(0.33f, 0, 0.67f, 1);

            openEnterInterpolator = new PathInterpolator(0.19f, 0.14f, 0.25f, 1);
            openExitInterpolator = new PathInterpolator(0.25f, 0.1f, 0.25f, 1);

            closeEnterInterpolator = new PathInterpolator(0.31f, 0.31f, 0.3f, 1);
            closeExitInterpolator = new PathInterpolator(0.44f, 0.35f, 0.43f, 1);
            openExitMaskInterpolator = new PathInterpolator(0.3f, 0, 0.3f, 1);

            linearInterpolator = new LinearInterpolator();


            //fragment模式下的蒙层
            fragmentMask = new FragmentMaskView(root.getContext());
            // The overlay gets a fixed id, full-size layout params and no focusability, so it
            // never takes focus from the panes beneath it.
            fragmentMask.setId(R.id.tag_rxui_fragment_mask_view);
            fragmentMask.setBackgroundResource(R.color.default_fragment_mask);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            fragmentMask.setLayoutParams(layoutParams);
            fragmentMask.setFocusableInTouchMode(false);
            fragmentMask.setFocusable(false);
            // It is added last, so it draws above contentContainer and emptyContainer inside
            // contentLayout; setCurVisibility then hides it until a fragment mask is needed.
            contentLayout.addView(fragmentMask);
            fragmentMask.setCurVisibility(View.GONE);
            mIsRtl =  UiUtils.isRtl();
        }
    }

    /**
     * 计算可拖动分辨率的范围
     */
    private void initSplitProportionRange() {
        // The device feature type picks the drag limits: "tablet" allows 0.5 to 2, and every other
        // type allows 0.6666 to 1.5.
        String currentType = DisplayManager.getInstance().getFeatureType();
        if (TextUtils.equals("tablet", currentType)) {
            //平板的范围
            minSplitProportion = 0.5f;
            maxSplitProportion = 2f;
        } else {
            //其他设备的范围
            minSplitProportion = 0.6666f;
            maxSplitProportion = 1.5f;
        }

        LogUtils.i(TAG, "initSplitProportionRange minSplitProportion : "
                + minSplitProportion + " , maxSplitProportion : " + maxSplitProportion
        );
    }


    /**
     * 通过attrs获取属性
     *
     * @param attrs
     */
    private void initViewArray(AttributeSet attrs) {
        // Without attributes or a context, only statusBarSplitView is created, with statusBar
        // false. No strategy is built, so the proportion stays 1 and lineWidth stays 0.
        if (attrs != null && context != null) {
            // Reads the SplitViewAttr styleable with no default style; the array is recycled only
            // after the last attribute has been read.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SplitViewAttr, 0, 0);
            Drawable lineColorTemp = a.getDrawable(R.styleable.SplitViewAttr_splitLineColor);
            lineColor = lineColorTemp;
            // A missing splitLineColor falls back to the default color resource; the status-bar
            // line below makes the same choice.
            if (lineColor != null) {
                splitLine.setLineBackground(lineColor);
            } else {
                splitLine.setLineBackground(new ColorDrawable(context.getResources()
                        .getColor(R.color.D9D9D9)));
            }

            // The default of 2 is in raw pixels, because getDimensionPixelSize returns its default
            // value unconverted.
            lineWidth = a.getDimensionPixelSize(R.styleable.SplitViewAttr_splitLineWidth, 2);
            splitLine.setLineWidth(lineWidth);
            lineVisible = a.getInt(R.styleable.SplitViewAttr_splitLineVisibility, View.VISIBLE);
            // GONE collapses both the view and lineWidth to 0, so WidthParam leaves no gap between
            // the panes; any other value keeps the configured width and only sets the visibility.
            if (lineVisible == View.GONE) {
                //如果为gone，那么缩小宽度
                ViewGroup.LayoutParams layoutParams = splitLine.getLayoutParams();
                lineWidth = 0;
                layoutParams.width = 0;
                splitLine.setLayoutParams(layoutParams);
                splitLine.setVisibility(View.GONE);
            } else {
                splitLine.setVisibility(lineVisible);
            }

            // Mask drawables fall back to the default side-mask color when the attribute is
            // missing.
            maskMainColor = a.getDrawable(R.styleable.SplitViewAttr_maskMainColor);
            if (maskMainColor != null) {
                mainMask.setBackground(maskMainColor);
            } else {
                mainMask.setBackgroundColor(context.getResources().getColor(R.color.default_side_mask));
            }

            // The value is only stored; it gates the edit-mask enter and exit calls rather than
            // setting the view's visibility here.
            maskMainVisibility = a.getInt(R.styleable.SplitViewAttr_maskMainVisibility, View.VISIBLE);

            maskContentColor = a.getDrawable(R.styleable.SplitViewAttr_maskContentColor);
            if (maskContentColor != null) {
                contentMask.setBackground(maskContentColor);
            } else {
                contentMask.setBackgroundColor(context.getResources().getColor(R.color.default_side_mask));
            }

            maskContentVisibility = a.getInt(R.styleable.SplitViewAttr_maskContentVisibility, View.VISIBLE);

            // Inputs for the strategy: both proportions default to 1, and the strategy name is
            // null when the attribute is missing.
            boolean mLandscapeSplit = a.getBoolean(R.styleable.SplitViewAttr_landscapeSplit, false);
            boolean mPadSplit = a.getBoolean(R.styleable.SplitViewAttr_padSplit, false);
            float portraitSplitProportion = a.getFloat(R.styleable.SplitViewAttr_portraitSplitProportion, 1);
            float landscapeSplitProportion = a.getFloat(R.styleable.SplitViewAttr_landscapeSplitProportion, 1);
            String splitStrategy = a.getString(R.styleable.SplitViewAttr_splitStrategy);
            boolean statusBar = a.getBoolean(R.styleable.SplitViewAttr_statusBarSplitView, false);
            // Created before the drag settings are read, because the final drag flag is pushed
            // into its split line right after them.
            statusBarSplitView = new StatusBarSplitView(context, splitLine, contentMask, mainMask, mainLayoutMask, statusBar, maskClick);
            fragmentMask.setStatusBarSplitView(statusBarSplitView, this);

            canDragLine = a.getBoolean(R.styleable.SplitViewAttr_splitLineDrag, false);
            // Defaults to splitLineDrag, so on a tablet dragging is turned off only when
            // padSplitLineDrag is explicitly false.
            boolean padSplitLineDrag = a.getBoolean(R.styleable.SplitViewAttr_padSplitLineDrag, canDragLine);
            // The drag range is computed whenever splitLineDrag is set, even when the tablet check
            // then clears canDragLine.
            if (canDragLine) {
                String currentType = DisplayManager.getInstance().getFeatureType();
                if (TextUtils.equals("tablet", currentType)) {
                    //平板还需要padSplitLineDrag允许拖动
                    canDragLine = canDragLine && padSplitLineDrag;
                }
                //可以拖动的时候，就要开始计算缩放的上限和下限啦。
                initSplitProportionRange();
            }

            // The status-bar split line receives the final flag, after the tablet adjustment.
            statusBarSplitView.getStatusBarSplitLine().setCanDragLine(canDragLine);

            recordDrag = a.getBoolean(R.styleable.SplitViewAttr_recordDrag, false);
            a.recycle();
            LogUtils.i(TAG, "initViewArray lineVisible : " + lineVisible + " ,lineWidth : "
                    + lineWidth + ","
                    + "  ,lineVisible : " + lineVisible
                    + ", maskMainVisibility : " + maskMainVisibility
                    + ", maskContentVisibility : " + maskContentVisibility
                    + " , mLandscapeSplit:" + mLandscapeSplit
                    + " , mPadSplit:" + mPadSplit
                    + " , portraitSplitProportion:" + portraitSplitProportion
                    + " , landscapeSplitProportion:" + landscapeSplitProportion
                    + ",splitStrategy:" + splitStrategy
                    + ",statusBar:" + statusBar
                    + ",canDragLine:" + canDragLine);

            // A saved proportion is read only when dragging and recording are both on. The default
            // of 0 means nothing is saved, and getSplitProportion ignores values that are not
            // above 0.
            float mDragProportion = 0;
            if (canDragLine && recordDrag) {
                mDragProportion = CommonUtils.getLocal("key_rxui_splitview_proportion",
                        0f, context);
            }

            // Builds the strategy from all the attributes, including any saved drag proportion.
            mSplitStrategy = new StrategyParams().setLandscapeSplit(mLandscapeSplit)
                    .setPadSplit(mPadSplit).setLandscapeSplitProportion(landscapeSplitProportion)
                    .setPortraitSplitProportion(portraitSplitProportion).setSplitStrategy(splitStrategy)
                    .setCanDragLine(canDragLine).setDragProportion(mDragProportion)
                    .build();

            // When the view is mirrored into the status bar, that line and those edit masks get
            // the same drawables, width, visibility and fallbacks as the ones in the layout.
            if (statusBarSplitView.isStatusBar()) {
                if (lineColor != null) {
                    statusBarSplitView.getStatusBarSplitLine().setLineBackground(lineColor);
                } else {
                    statusBarSplitView.getStatusBarSplitLine().setLineBackground(new ColorDrawable(context.getResources().getColor(R.color.D9D9D9)));
                }
                statusBarSplitView.getStatusBarSplitLine().setLineWidth(lineWidth);
                statusBarSplitView.getStatusBarSplitLine().setVisibility(lineVisible);
                if (maskMainColor != null) {
                    statusBarSplitView.getStatusBarMainEditMask().setBackground(maskMainColor);
                } else {
                    statusBarSplitView.getStatusBarMainEditMask().setBackgroundColor(context.getResources().getColor(R.color.default_side_mask));
                }
                if (maskContentColor != null) {
                    statusBarSplitView.getStatusBarContentEditMask().setBackground(maskContentColor);
                } else {
                    statusBarSplitView.getStatusBarContentEditMask().setBackgroundColor(context.getResources().getColor(R.color.default_side_mask));
                }
            }


        } else {
            // The fallback path still creates statusBarSplitView and links the fragment mask,
            // since most methods call statusBarSplitView without a null check.
            statusBarSplitView = new StatusBarSplitView(context, splitLine, contentMask, mainMask, mainLayoutMask, false, maskClick);
            fragmentMask.setStatusBarSplitView(statusBarSplitView, this);
        }
    }

    /**
     * 分屏比例与当前布局不一致时，重新布局
     */
    public void checkLayoutWidthParam() {
        // Relayouts only after a real layout (stored width above 0) whose proportion differs from
        // the current one, for example after a strategy change. The forced call reuses the stored
        // width; the WidthParam built here only feeds the log.
        if (mWidthParam != null && mWidthParam.getWidth() > 0
                && mWidthParam.getSplitProportion() != getSplitProportion()) {
            WidthParam params = new WidthParam(mWidthParam.getWidth(), lineWidth, getSplitProportion());
            LogUtils.i(TAG, "checkLayoutWidthParam from:" + mWidthParam
                    + ",to:" + params.toString() + ",mSplitState:" + mSplitState +
                    ", mFocusMain:" + mFocusMain + ", mFullMode:" + mFullMode +
                    ", mMainFullMode:" + mMainFullMode + ",mainX:" + mainLayout.getX() +
                    ",contentX:" + contentLayout.getX() + ",mainLeft:" + mainLayout.getLeft()
                    + ",contentLeft:" + contentLayout.getLeft()
                    + ",getSplitProportion():" + getSplitProportion());
            layoutContnent(mWidthParam.getWidth(), true);
        }
    }

    /**
     * 判断策略适配
     *
     * @param mDeviceInfo 设备信息
     * @return
     */
    public boolean checkResponseStrategy(DeviceInfo mDeviceInfo) {
        // Stores the device info before the strategy check, so getSplitProportion uses it even
        // when no strategy exists; the argument must not be null, because toString is called on
        // it.
        this.mDeviceInfo = mDeviceInfo;
        LogUtils.i(TAG, "checkResponseStrategy mDeviceInfo :" + mDeviceInfo.toString());
        if (mSplitStrategy != null) {
            return mSplitStrategy.checkResponse(mDeviceInfo);
        } else {
            return false;
        }
    }

    /**
     * 处理焦点变化时动效之后的回调
     */
    public void dispatchFocusTypeChange(int type) {
        LogUtils.i(TAG, "dispatchFocusTypeChange type :" + type);
        // Called by updateFocus with 1 or 2; it is public, so callers can also send a type
        // directly.
        if (onFocusTypeChange != null) {
            onFocusTypeChange.onFocusTypeChange(type);
        }
    }

    /**
     * 关闭分屏模式
     */
    public void doSplitHide() {
        // Runs only when split mode was on. The width comes from the configuration's screenWidthDp
        // converted to pixels, not from the measured root, and mWidthParam is not updated here.
        if (updateSplitState(false)) {
            Configuration configuration = root.getContext().getResources().getConfiguration();
            int screenWidth = configuration.screenWidthDp;
            int width = DimensionUtils.dip2px(root.getContext(), screenWidth);
            WidthParam params = new WidthParam(width, lineWidth, getSplitProportion());
            // Both panes get the full width; only the focused pane stays visible, and the line is
            // hidden.
            RelativeLayout.LayoutParams contentParam = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
            contentParam.width = params.getWidth();
            contentLayout.setLayoutParams(contentParam);
            RelativeLayout.LayoutParams mainParam = (RelativeLayout.LayoutParams) mainLayout.getLayoutParams();
            mainParam.width = params.getWidth();
            mainLayout.setLayoutParams(mainParam);
            if (mFocusMain) {
                contentLayout.setVisibility(View.GONE);
                mainLayout.setVisibility(View.VISIBLE);
            } else {
                contentLayout.setVisibility(View.VISIBLE);
                mainLayout.setVisibility(View.GONE);
            }
            statusBarSplitView.setSplitLineVisibility(View.GONE);
            LogUtils.i(TAG, "doSplitHide :" + params + ",mainX:" + mainLayout.getX() + ",contentX:" + contentLayout.getX() + ",mainLeft:" + mainLayout.getLeft() + ",contentLeft:" + contentLayout.getLeft());
            // Clears left and translation offsets left behind by drags, full modes or focus
            // slides, so both panes sit at x 0.
            contentLayout.setTranslationX(0);
            contentLayout.setLeft(0);
            mainLayout.setTranslationX(0);
            mainLayout.setLeft(0);

            // The status-bar line, both edit masks and the status-bar fragment mask are reset the
            // same way.
            statusBarSplitView.setSplitLineTranslationX(0);
            statusBarSplitView.setSplitLineLeft(0);
            statusBarSplitView.setContentEditMaskLeft(0);
            statusBarSplitView.setMainEditMaskLeft(0);
            statusBarSplitView.setFragmentMaskVisibility(View.GONE);

            // The fragment overlay is hidden, and contentLayout is raised above mainLayoutMask, so
            // the content pane draws on top in single-pane mode.
            fragmentMask.setCurVisibility(View.GONE);
            mainLayoutMask.bringToFront();
            contentLayout.bringToFront();
        }
    }

    /**
     * 展示分屏界面
     */
    public void doSplitShow() {
        // Runs only when split mode was off. A running focus slide is released first, because it
        // moves both panes on every frame and would overwrite the split layout set below.
        if (updateSplitState(true)) {
            if (mFocusAnimationing) {
                LogUtils.i(TAG, "doSplitShow cancel focus Animationing ! ");
                focusAnimateAdapter.releaseAnimate();
            }
            Configuration configuration = root.getContext().getResources().getConfiguration();
            int screenWidth = configuration.screenWidthDp;
            int width = DimensionUtils.dip2px(root.getContext(), screenWidth);
            WidthParam params = new WidthParam(width, lineWidth, getSplitProportion());
            RelativeLayout.LayoutParams contentParam = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
            RelativeLayout.LayoutParams mainParam = (RelativeLayout.LayoutParams) mainLayout.getLayoutParams();
            contentLayout.setVisibility(View.VISIBLE);
            mainLayout.setVisibility(View.VISIBLE);
            statusBarSplitView.setSplitLineVisibility(View.VISIBLE);
            //重置为正常的属性
            contentParam.width = params.getContentWidth();
            mainParam.width = params.getMainWidth();
            contentLayout.setLayoutParams(contentParam);
            mainLayout.setLayoutParams(mainParam);
            LogUtils.i(TAG, "doSplitShow :" + params + ",mainX:" + mainLayout.getX() +
                    ",contentX:" + contentLayout.getX() + ",mainLeft:" + mainLayout.getLeft()
                    + ",contentLeft:" + contentLayout.getLeft());
            contentLayout.setTranslationX(0);
            contentLayout.setLeft(0);
            mainLayout.setTranslationX(0);
            mainLayout.setLeft(0);

            statusBarSplitView.setSplitLineTranslationX(0);
            statusBarSplitView.setSplitLineLeft(0);
            statusBarSplitView.setContentEditMaskLeft(0);
            statusBarSplitView.setMainEditMaskLeft(0);
            statusBarSplitView.setFragmentMaskVisibility(View.GONE);

            fragmentMask.setCurVisibility(View.GONE);
            // The main pane is raised first, and then the split line when dragging is enabled, so
            // the line ends above the main pane in both drawing and touch order.
            mainLayout.bringToFront();
            if (canDragLine) {
                splitLine.bringToFront();
            }
        }
    }

    /**
     * 拖动分割线，调整分屏的比例
     *
     * @param offsetX
     */
    public void dragSplitProportion(float offsetX) {
        // Needs a strategy and a laid-out width. enterDrag must already have stored
        // enterDragMainWidth, because the proportion is computed from that starting width plus the
        // offset.
        if (mSplitStrategy != null && mWidthParam != null && mWidthParam.getWidth() > 0) {
            float mainViewOffsetX;
            if (UiUtils.isRtl()) {
                //如果是 RTL,方向需要反向
                mainViewOffsetX = -offsetX;
            } else {
                mainViewOffsetX = offsetX;
            }
            float proportion = mWidthParam.calculateProportionByMainOffset(enterDragMainWidth, mainViewOffsetX);

            // Outside the drag limits, the raw proportion is replaced by dragingSlowProportion,
            // which recomputes it from an adjusted offset.
            if (isDragingSlowDown(proportion)) {
                //如果是属于超出有效范围，需要进行拖动减速
                proportion = dragingSlowProportion(offsetX, proportion);
            }

            // Non-positive proportions are dropped. Otherwise the strategy is updated, and a
            // forced relayout runs only if the proportion actually changed.
            if (proportion > 0) {

                mSplitStrategy.updateSplitProportion(proportion);
                if (mWidthParam.getSplitProportion() != getSplitProportion()) {
                    layoutContnent(mWidthParam.getWidth(), true);
                }
            }
        }
    }

    /**
     * 超出有效范围时，计算减速拖动后的分屏比例
     *
     * @param offsetX
     * @param proportion
     * @return
     */
    public float dragingSlowProportion(float offsetX, float proportion) {
        // Inside the limits the proportion is returned unchanged.
        float newProportion = proportion;

        // Works on the absolute drag distance, so the same arithmetic serves both directions; the
        // sign is restored when targetX is built.
        float offset = Math.abs(offsetX);
        if (proportion > maxSplitProportion) {
            WidthParam limitWidthParamMax = new WidthParam(mWidthParam.getWidth(), lineWidth, maxSplitProportion);
            // Above the maximum: overflowOffset is the main width at drag start minus the main
            // width at the limit. It is taken from the distance, the rest is scaled by 0.9 and
            // added to offsetX (subtracted in RTL). Example in LTR: offsetX 100, start width 600,
            // limit width 540, overflow 60; 40 scaled to 36 gives targetX 136.
            int overflowOffset = enterDragMainWidth - limitWidthParamMax.getMainWidth();
            offset = offset - overflowOffset;
            offset = offset * 0.9f;
            float targetX;
            if (UiUtils.isRtl()) {
                //如果是 RTL,方向需要反向
                targetX = offsetX - offset;
            } else {
                targetX = offsetX + offset;
            }
            // In RTL the target is negated again, matching dragSplitProportion, before it is
            // converted back to a proportion.
            if (UiUtils.isRtl()) {
                //如果是 RTL,方向需要反向
                newProportion = mWidthParam.calculateProportionByMainOffset(enterDragMainWidth, -targetX);
            } else {
                newProportion = mWidthParam.calculateProportionByMainOffset(enterDragMainWidth, targetX);
            }
        } else if (proportion < minSplitProportion) {
            // Below the minimum: overflowOffset is the main width at the limit minus the start
            // width, and the scaled rest is subtracted from offsetX in LTR (added in RTL).
            // Example: offsetX -100, limit width 660, start width 600, overflow 60; 40 scaled to
            // 36 gives targetX -136.
            WidthParam limitWidthParamMin = new WidthParam(mWidthParam.getWidth(), lineWidth, minSplitProportion);
            int overflowOffset = limitWidthParamMin.getMainWidth() - enterDragMainWidth;
            offset = offset - overflowOffset;
            offset = offset * 0.9f;

            float targetX;
            if (UiUtils.isRtl()) {
                //如果是 RTL,方向需要反向
                targetX = offsetX + offset;
            } else {
                targetX = offsetX - offset;
            }

            if (UiUtils.isRtl()) {
                //如果是 RTL,方向需要反向
                newProportion = mWidthParam.calculateProportionByMainOffset(enterDragMainWidth, -targetX);
            } else {
                newProportion = mWidthParam.calculateProportionByMainOffset(enterDragMainWidth, targetX);
            }
        }
        return newProportion;
    }

    /**
     * 通知分屏拖动开始
     */
    public void enterDrag() {
        // Snapshot taken before any movement; every later drag offset is measured from these
        // values.
        enterDragSplitLineX = statusBarSplitView.getSplitLineRealX();
        enterDragMainWidth = mainLayout.getWidth();
        LogUtils.i(TAG, "enterDrag enterDragSplitLineX : " + enterDragSplitLineX
                + " , enterDragMainWidth : " + enterDragMainWidth);
        // Puts the status-bar split line into its drag state; exitDrag ends that state.
        statusBarSplitView.getStatusBarSplitLine().enterDrag();
    }

    /**
     * 进入主视图编辑模式
     */
    public void enterEditContent(boolean animate) {
        LogUtils.i(TAG, "enterEditContent maskMainVisibility : " + maskMainVisibility
                + " ,isAnimate : " + animate + ", mMaskVisibility:" + mMaskVisibility);
        // Does nothing when masks are switched off through setEditMaskParam or when the main mask
        // attribute is not VISIBLE; isMainMaskVisibility checks the same condition.
        if (!mMaskVisibility || maskMainVisibility != View.VISIBLE) {
            return;
        }
        // Without animation, the main mask is shown at full alpha and the main pane's subtree is
        // hidden from accessibility at once.
        if (!animate) {
            statusBarSplitView.setMainEditMaskAlpha(1f);
            statusBarSplitView.setMainEditMaskVisibility(View.VISIBLE);
            mainLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            return;
        }
        // Any running main-mask fade is released first, so only this fade drives the mask from
        // here on.
        mainMaskAnimateAdapter.releaseAnimate();
        // Alpha runs from 0 to 1 over ACTIVITY_ANIM_DURATION. The end callback sets alpha 1 and
        // visibility again, so the final state does not depend on the value of the last frame.
        mainMaskAnimateAdapter.startAnimateCurve(0, 1, maskInterpolator, ACTIVITY_ANIM_DURATION, new AnimateCallBack() {
            @Override
            public void onAnimationStart() {
                statusBarSplitView.setMainEditMaskAlpha(0);
                statusBarSplitView.setMainEditMaskVisibility(View.VISIBLE);
                mainLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            }

            @Override
            public void onAnimationUpdate(float alpha) {
                statusBarSplitView.setMainEditMaskAlpha(alpha);
            }

            @Override
            public void onAnimationEnd() {
                statusBarSplitView.setMainEditMaskAlpha(1f);
                statusBarSplitView.setMainEditMaskVisibility(View.VISIBLE);
                mainLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            }
        });
    }

    /**
     * 进入非编辑主视图
     */
    public void enterEditMain(boolean animate) {
        LogUtils.i(TAG, "enterEditMain maskContentVisibility : " + maskContentVisibility
                + " ,isAnimate : " + animate + ", mMaskVisibility:" + mMaskVisibility);
        // Mirror of enterEditContent for the content mask; it is gated by mMaskVisibility and
        // maskContentVisibility, the same test as isContentMaskVisibility.
        if (!mMaskVisibility || maskContentVisibility != View.VISIBLE) {
            return;
        }
        // Without animation, the content mask appears at full alpha and the content pane's subtree
        // is hidden from accessibility immediately.
        if (!animate) {
            statusBarSplitView.setContentEditMaskAlpha(1f);
            statusBarSplitView.setContentEditMaskVisibility(View.VISIBLE);
            contentLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            return;
        }
        // Releases any running content-mask fade before starting this fade-in from 0 to 1.
        contentMaskAnimateAdapter.releaseAnimate();
        contentMaskAnimateAdapter.startAnimateCurve(0, 1, maskInterpolator, ACTIVITY_ANIM_DURATION, new AnimateCallBack() {
            @Override
            public void onAnimationStart() {
                statusBarSplitView.setContentEditMaskAlpha(0);
                statusBarSplitView.setContentEditMaskVisibility(View.VISIBLE);
                contentLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            }

            @Override
            public void onAnimationUpdate(float alpha) {
                statusBarSplitView.setContentEditMaskAlpha(alpha);
            }

            @Override
            public void onAnimationEnd() {
                statusBarSplitView.setContentEditMaskAlpha(1f);
                statusBarSplitView.setContentEditMaskVisibility(View.VISIBLE);
                contentLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            }
        });
    }

    /**
     * 进入全屏展开模式
     */
    public void enterFullMode(boolean animate) {
        // Runs only when content full mode was off. The flag flips first, so without a stored
        // WidthParam and with no animation, the state changes but nothing moves.
        if (updateFullMode(true)) {
            if (!animate) {
                // Without animation, content takes the whole width and the line sits just outside
                // the edge. The main pane goes fully off screen, right of the width in RTL and
                // left of 0 otherwise; then both become INVISIBLE and listeners get 0.
                if (mWidthParam != null) {
                    LogUtils.i(TAG, "enterFullMode,no animatem, WidthParam :" + mWidthParam);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
                    params.width = mWidthParam.getWidth();
                    contentLayout.setLayoutParams(params);
                    if (mIsRtl) {
                        statusBarSplitView.setSplitLineX(mWidthParam.getWidth());
                        mainLayout.setX(mWidthParam.getWidth() + mWidthParam.getLineWidth());
                    } else {
                        statusBarSplitView.setSplitLineX(0 - mWidthParam.getLineWidth());
                        mainLayout.setX(0 - mWidthParam.getMainWidth() - mWidthParam.getLineWidth());
                    }
                    mainLayout.setVisibility(View.INVISIBLE);
                    statusBarSplitView.setSplitLineVisibility(View.INVISIBLE);
                    onFullMoveListener(0);
                }
                return;
            }
            // The slide geometry uses the root's current width, not mWidthParam.
            WidthParam startParams = new WidthParam(root.getWidth()
                    , lineWidth
                    , getSplitProportion());
            fullModeAnimateAdapter.releaseAnimate();
            fullModeAnimateAdapter.startAnimateCurve(startParams.getMainWidth() + lineWidth
                    , 0, fullInterpolator, ANIM_DURATION, new AnimateCallBack() {
                        @Override
                        public void onAnimationStart() {
                            setFullModeAnimationing(true);
                            onFullMoveListener(1);
                        }

                        @Override
                        public void onAnimationUpdate(float value) {
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
                            int width = (int) value;
                            params.width = startParams.getWidth() - width;
                            contentLayout.setLayoutParams(params);
                            if (mIsRtl) {
                                statusBarSplitView.setSplitLineX(startParams.getWidth() - width, false);
                                mainLayout.setX(startParams.getWidth() + lineWidth - width);
                            } else {
                                statusBarSplitView.setSplitLineX(width - lineWidth, false);
                                mainLayout.setX(width - startParams.getMainWidth() - lineWidth);
                            }
                            // Progress is reported only strictly between 0 and 1; the start and
                            // end callbacks send exactly 1 and 0.
                            float percent = value / (startParams.getMainWidth() + lineWidth);
                            if (percent > 0 && percent < 1) {
                                onFullMoveListener(percent);
                            }
                        }

                        @Override
                        public void onAnimationEnd() {
                            // At the end the main pane and line become INVISIBLE, which keeps
                            // their layout size, and the animating flag clears before listeners
                            // receive 0.
                            mainLayout.setVisibility(View.INVISIBLE);
                            statusBarSplitView.setSplitLineVisibility(View.INVISIBLE);
                            setFullModeAnimationing(false);
                            onFullMoveListener(0);
                        }
                    });
        }
    }

    /**
     * 进入应用视图全屏展开模式
     */
    public void enterMainFullMode(boolean animate, Interpolator interpolator, int duration) {
        // The flag is updated even when split mode is off; in that case nothing moves, and the
        // method returns right after the flip.
        if (updateMainFullMode(true)) {
            if (!mSplitState) {
                LogUtils.i(TAG, "enterMainFullMode,noThing, WidthParam :" + mWidthParam);
                return;
            }
            // Without animation, the main pane takes the full width. The line and content pane go
            // just past the far edge, on the side opposite to enterFullMode, and are hidden.
            if (!animate) {
                if (mWidthParam != null) {
                    LogUtils.i(TAG, "enterMainFullMode,no animatem, WidthParam :" + mWidthParam);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mainLayout.getLayoutParams();
                    params.width = mWidthParam.getWidth();
                    mainLayout.setLayoutParams(params);
                    if (mIsRtl) {
                        statusBarSplitView.setSplitLineX(0 - mWidthParam.getLineWidth());
                        contentLayout.setX(0 - mWidthParam.getContentWidth() - mWidthParam.getLineWidth());
                    } else {
                        statusBarSplitView.setSplitLineX(mWidthParam.getWidth());
                        contentLayout.setX(mWidthParam.getWidth() + mWidthParam.getLineWidth());
                    }
                    contentLayout.setVisibility(View.INVISIBLE);
                    statusBarSplitView.setSplitLineVisibility(View.INVISIBLE);
                    onMainFullMoveListener(0);
                }
                return;
            }
            WidthParam startParams = new WidthParam(root.getWidth()
                    , lineWidth
                    , getSplitProportion());
            fullModeAnimateAdapter.releaseAnimate();
            // A null interpolator falls back to fullInterpolator, and a duration of 0 or less
            // falls back to ANIM_DURATION; the value runs from content width plus line width down
            // to 0.
            fullModeAnimateAdapter.startAnimateCurve(startParams.getContentWidth() + lineWidth
                    , 0, interpolator == null ? fullInterpolator : interpolator, duration <= 0 ? ANIM_DURATION : duration, new AnimateCallBack() {
                        @Override
                        public void onAnimationStart() {
                            setFullModeAnimationing(true);
                            onMainFullMoveListener(1);
                        }

                        @Override
                        public void onAnimationUpdate(float value) {
                            RelativeLayout.LayoutParams mainLayoutParams = (RelativeLayout.LayoutParams) mainLayout.getLayoutParams();
                            int width = (int) value;
                            // Each frame the main pane's width is total minus value. In LTR the
                            // line and content pane move right by the same amount each frame until
                            // they sit at and just beyond the full width.
                            mainLayoutParams.width = startParams.getWidth() - width;
                            mainLayout.setLayoutParams(mainLayoutParams);
                            if (mIsRtl) {
                                statusBarSplitView.setSplitLineX(0 - startParams.getLineWidth() + width, false);
                                contentLayout.setX(0 - startParams.getContentWidth() - startParams.getLineWidth() + width);
                            } else {
                                statusBarSplitView.setSplitLineX(startParams.getWidth() - width, false);
                                contentLayout.setX(startParams.getWidth() + startParams.getLineWidth() - width);
                            }
                            // The fraction is measured against content width plus line width; the
                            // start and end callbacks send exactly 1 and 0.
                            float percent = value / (startParams.getContentWidth() + lineWidth);
                            if (percent > 0 && percent < 1) {
                                onMainFullMoveListener(percent);
                            }
                        }

                        @Override
                        public void onAnimationEnd() {
                            contentLayout.setVisibility(View.INVISIBLE);
                            statusBarSplitView.setSplitLineVisibility(View.INVISIBLE);
                            setFullModeAnimationing(false);
                            onMainFullMoveListener(0);
                        }
                    });
        }
    }


    /**
     * 通知分屏拖动结束
     */
    public void exitDrag() {
        LogUtils.i(TAG, "exitDrag getSplitProportion() : " + getSplitProportion() );
        // Ends the drag state that enterDrag began; the proportion itself was already stored by
        // dragSplitProportion.
        statusBarSplitView.getStatusBarSplitLine().exitDrag();
    }

    /**
     * 退出主视图编辑模式
     */
    public void exitEditContent(boolean animate) {
        LogUtils.i(TAG, "exitEditContent maskMainVisibility : " + maskMainVisibility
                + " ,isAnimate : " + animate + ", mMaskVisibility:" + mMaskVisibility);
        // Same gate as enterEditContent, so a mask hidden by configuration is never touched.
        if (!mMaskVisibility || maskMainVisibility != View.VISIBLE) {
            return;
        }
        // Without animation, the main mask is hidden at alpha 0 and the main pane becomes
        // accessible again at once.
        if (!animate) {
            statusBarSplitView.setMainEditMaskAlpha(0f);
            statusBarSplitView.setMainEditMaskVisibility(View.GONE);
            mainLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            return;
        }
        // Fades the main mask from 1 to 0; the main pane is made accessible again only when the
        // fade ends.
        mainMaskAnimateAdapter.releaseAnimate();
        mainMaskAnimateAdapter.startAnimateCurve(1, 0, maskInterpolator, ACTIVITY_ANIM_DURATION, new AnimateCallBack() {
            @Override
            public void onAnimationStart() {
                statusBarSplitView.setMainEditMaskAlpha(1f);
                statusBarSplitView.setMainEditMaskVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationUpdate(float alpha) {
                statusBarSplitView.setMainEditMaskAlpha(alpha);
            }

            @Override
            public void onAnimationEnd() {
                statusBarSplitView.setMainEditMaskAlpha(0f);
                statusBarSplitView.setMainEditMaskVisibility(View.GONE);
                mainLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
        });
    }

    /**
     * 退出非编辑的视图
     */
    public void exitEditMain(boolean animate) {
        LogUtils.i(TAG, "exitEditMain maskContentVisibility : " + maskContentVisibility
                + " ,isAnimate : " + animate + ", mMaskVisibility:" + mMaskVisibility);
        // Same gate as enterEditMain.
        if (!mMaskVisibility || maskContentVisibility != View.VISIBLE) {
            return;
        }
        // Without animation, the content mask is hidden at alpha 0 and the content pane becomes
        // accessible again at once.
        if (!animate) {
            statusBarSplitView.setContentEditMaskAlpha(0f);
            statusBarSplitView.setContentEditMaskVisibility(View.GONE);
            contentLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            return;
        }
        contentMaskAnimateAdapter.releaseAnimate();
        // Fades the content mask from 1 to 0. Unlike exitEditContent, the pane becomes accessible
        // again already when the fade starts.
        contentMaskAnimateAdapter.startAnimateCurve(1, 0, maskInterpolator, ACTIVITY_ANIM_DURATION, new AnimateCallBack() {
            @Override
            public void onAnimationStart() {
                statusBarSplitView.setContentEditMaskAlpha(1f);
                statusBarSplitView.setContentEditMaskVisibility(View.VISIBLE);
                contentLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }

            @Override
            public void onAnimationUpdate(float alpha) {
                statusBarSplitView.setContentEditMaskAlpha(alpha);
            }

            @Override
            public void onAnimationEnd() {
                statusBarSplitView.setContentEditMaskAlpha(0f);
                statusBarSplitView.setContentEditMaskVisibility(View.GONE);
                contentLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
        });
    }

    /**
     * 退出全屏模式
     */
    public void exitFullMode(boolean animate) {
        // Runs only when content full mode was on; without a WidthParam and with no animation,
        // only the flag changes.
        if (updateFullMode(false)) {
            if (!animate) {
                // Without animation, content gets its split width, and the line and main pane
                // return to their split positions: mirrored in RTL, with the main pane at 0 in
                // LTR.
                if (mWidthParam != null) {
                    LogUtils.i(TAG, "exitFullMode,no animatem, WidthParam :" + mWidthParam);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
                    params.width = mWidthParam.getContentWidth();
                    contentLayout.setLayoutParams(params);
                    if (mIsRtl) {
                        statusBarSplitView.setSplitLineX(mWidthParam.getContentWidth());
                        mainLayout.setX(mWidthParam.getContentWidth() + mWidthParam.getLineWidth());
                    } else {
                        statusBarSplitView.setSplitLineX(mWidthParam.getMainWidth());
                        mainLayout.setX(0);
                    }
                    mainLayout.setVisibility(View.VISIBLE);
                    statusBarSplitView.setSplitLineVisibility(View.VISIBLE);
                    onFullMoveListener(1);
                }
                return;
            }
            // As on entry, the slide geometry uses the root's current width.
            WidthParam startParams = new WidthParam(root.getWidth()
                    , lineWidth
                    , getSplitProportion());
            fullModeAnimateAdapter.releaseAnimate();
            // Reverse of enterFullMode: the value rises from 0 to main width plus line width with
            // the same per-frame formulas, so the main pane slides back in from the edge.
            fullModeAnimateAdapter.startAnimateCurve(0
                    , startParams.getMainWidth() + lineWidth, fullInterpolator, ANIM_DURATION, new AnimateCallBack() {
                        @Override
                        public void onAnimationStart() {
                            setFullModeAnimationing(true);
                            // The main pane and the line are made visible before the first frame,
                            // so they appear while sliding in rather than at the end.
                            mainLayout.setVisibility(View.VISIBLE);
                            statusBarSplitView.setSplitLineVisibility(View.VISIBLE);
                            onFullMoveListener(0);
                        }

                        @Override
                        public void onAnimationUpdate(float value) {
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
                            int width = (int) value;
                            params.width = startParams.getWidth() - width;
                            contentLayout.setLayoutParams(params);
                            if (mIsRtl) {
                                statusBarSplitView.setSplitLineX(startParams.getWidth() - width, false);
                                mainLayout.setX(startParams.getWidth() + lineWidth - width);
                            } else {
                                statusBarSplitView.setSplitLineX(width - lineWidth, false);
                                mainLayout.setX(width - startParams.getMainWidth() - lineWidth);
                            }
                            float percent = value / (startParams.getMainWidth() + lineWidth);
                            if (percent > 0 && percent < 1) {
                                onFullMoveListener(percent);
                            }
                        }


                        @Override
                        public void onAnimationEnd() {
                            setFullModeAnimationing(false);
                            onFullMoveListener(1);
                            // The end snaps the layout to mWidthParam, which may differ from the
                            // root width used during the slide, so the final layout matches the
                            // last layoutContnent.
                            if (mWidthParam != null) {
                                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
                                params.width = mWidthParam.getContentWidth();
                                contentLayout.setLayoutParams(params);
                                if (mIsRtl) {
                                    statusBarSplitView.setSplitLineX(mWidthParam.getContentWidth());
                                    mainLayout.setX(mWidthParam.getContentWidth() + mWidthParam.getLineWidth());
                                } else {
                                    statusBarSplitView.setSplitLineX(mWidthParam.getMainWidth());
                                    mainLayout.setX(0);
                                }

                                mainLayout.setVisibility(View.VISIBLE);
                                statusBarSplitView.setSplitLineVisibility(View.VISIBLE);
                            }
                        }
                    });
        }
    }

    /**
     * 退出视图的全屏展示模式
     */
    public void exitMainFullMode(boolean animate, Interpolator interpolator, int duration) {
        // Runs only when main full mode was on; outside split mode, only the flag is reset.
        if (updateMainFullMode(false)) {
            if (!mSplitState) {
                LogUtils.i(TAG, "exitMainFullMode,noThing, WidthParam :" + mWidthParam);
                return;
            }
            if (!animate) {
                if (mWidthParam != null) {
                    LogUtils.i(TAG, "exitMainFullMode,no animatem, WidthParam :" + mWidthParam);
                    // Without animation, the main pane gets its split width, and the content pane
                    // and line return to their split positions.
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mainLayout.getLayoutParams();
                    params.width = mWidthParam.getMainWidth();
                    mainLayout.setLayoutParams(params);
                    if (mIsRtl) {
                        statusBarSplitView.setSplitLineX(mWidthParam.getContentWidth());
                        contentLayout.setX(0);
                    } else {
                        statusBarSplitView.setSplitLineX(mWidthParam.getMainWidth());
                        contentLayout.setX(mWidthParam.getMainWidth() + mWidthParam.getLineWidth());
                    }
                    contentLayout.setVisibility(View.VISIBLE);
                    statusBarSplitView.setSplitLineVisibility(View.VISIBLE);
                    onMainFullMoveListener(1);
                }
                return;
            }
            WidthParam startParams = new WidthParam(root.getWidth()
                    , lineWidth
                    , getSplitProportion());
            fullModeAnimateAdapter.releaseAnimate();
            // The value rises from 0 to content width plus line width, using the same interpolator
            // and duration fallbacks as enterMainFullMode.
            fullModeAnimateAdapter.startAnimateCurve(0
                    , startParams.getContentWidth() + lineWidth, interpolator == null ? fullInterpolator : interpolator, duration <= 0 ? ANIM_DURATION : duration, new AnimateCallBack() {
                        @Override
                        public void onAnimationStart() {
                            setFullModeAnimationing(true);
                            // The content pane and line are shown before the first frame, so they
                            // are visible while sliding back.
                            contentLayout.setVisibility(View.VISIBLE);
                            statusBarSplitView.setSplitLineVisibility(View.VISIBLE);
                            onMainFullMoveListener(0);
                        }

                        @Override
                        public void onAnimationUpdate(float value) {
                            RelativeLayout.LayoutParams mainLayoutParams = (RelativeLayout.LayoutParams) mainLayout.getLayoutParams();
                            int width = (int) value;
                            mainLayoutParams.width = startParams.getWidth() - width;
                            mainLayout.setLayoutParams(mainLayoutParams);
                            if (mIsRtl) {
                                statusBarSplitView.setSplitLineX(width - lineWidth, false);
                                contentLayout.setX(width - startParams.getContentWidth() - lineWidth);
                            } else {
                                statusBarSplitView.setSplitLineX(startParams.getWidth() - width, false);
                                contentLayout.setX(startParams.getWidth() + lineWidth - width);
                            }
                            float percent = value / (startParams.getContentWidth() + lineWidth);
                            if (percent > 0 && percent < 1) {
                                onMainFullMoveListener(percent);
                            }
                        }


                        @Override
                        public void onAnimationEnd() {
                            // Unlike exitFullMode, the end does not snap to mWidthParam; positions
                            // stay where the last frame left them.
                            setFullModeAnimationing(false);
                            onMainFullMoveListener(1);
                        }
                    });
        }
    }

    /**
     * Shared handler for both edit masks, and also handed to StatusBarSplitView. A click is
     * forwarded only while setEditMaskParam allows it and a listener is set.
     */
    private View.OnClickListener maskClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LogUtils.d(TAG, "maskClick v :" + v);
            if (mMaskClickable && mMaskClickListener != null) {
                mMaskClickListener.onClick(v);
            }
        }
    };

    /**
     * 获取内容容器的id
     *
     * @return
     */
    public int getContentContainerId() {
        // Returns the layout's resource id rather than the view, so callers can target
        // contentContainer by id.
        return R.id.content_container;
    }

    /**
     * 获取主视图容器的id
     *
     * @return
     */
    public int getMainContainerId() {
        // Returns the layout's resource id of mainContainer.
        return R.id.main_container;
    }

    /**
     * 获取主视图宽度
     *
     * @return
     */
    public int getMainWidth() {
        // Falls back to the configuration width in pixels when no layout has happened yet. It
        // returns the full width outside split mode and the main pane's width inside it.
        int screenWidth = mWidthParam != null ? mWidthParam.getWidth() : 0;
        if (screenWidth == 0) {
            Configuration configuration = root.getContext().getResources().getConfiguration();
            int mScreenWidth = configuration.screenWidthDp;
            screenWidth = DimensionUtils.dip2px(root.getContext(), mScreenWidth);
        }
        WidthParam params = new WidthParam(screenWidth, lineWidth, getSplitProportion());
        int mainWidth = params.getWidth();
        if (mSplitState) {
            mainWidth = params.getMainWidth();
        }
        LogUtils.d(TAG, "getMainWidth widthParam :" + params.toString()
                + ",mSplitState:" + mSplitState);
        return mainWidth;
    }

    /**
     * 获取重置比例偏移量
     *
     * @return
     */
    public int getResetOffset() {
        // Returns how far the main width must change to bring the proportion back to the nearest
        // limit, and 0 inside the limits. Example: limit width 700 and current width 760 give -60.
        // Outside the limits it needs a prior layout.
        float proportion = getSplitProportion();
        int resetOffsetTemp = 0;
        if (proportion > maxSplitProportion) {
            WidthParam limitWidthParamBefore = new WidthParam(mWidthParam.getWidth(), lineWidth, proportion);
            WidthParam limitWidthParamMax = new WidthParam(mWidthParam.getWidth(), lineWidth, maxSplitProportion);
            // Refreshes the drag start width, so resetProportionRange applies the returned offset
            // from the current width.
            enterDragMainWidth = mainLayout.getWidth();
            resetOffsetTemp = limitWidthParamMax.getMainWidth() - limitWidthParamBefore.getMainWidth();

        } else if (proportion < minSplitProportion) {
            WidthParam limitWidthParamBefore = new WidthParam(mWidthParam.getWidth(), lineWidth, proportion);
            WidthParam limitWidthParamMin = new WidthParam(mWidthParam.getWidth(), lineWidth, minSplitProportion);
            resetOffsetTemp = limitWidthParamMin.getMainWidth() - limitWidthParamBefore.getMainWidth();
            enterDragMainWidth = mainLayout.getWidth();
        }

        return resetOffsetTemp;
    }

    /**
     * 获取分屏内容视图的显示区域坐标
     * @return
     */
    public Rect getSplitContentRectInWindow() {
        if (contentLayout != null) {
            // Window coordinates of the content pane: left and top come from getLocationInWindow,
            // and right and bottom add the pane's current width and height. Null is returned only
            // when the view was never found.
            int[] loc = new int[] {0, 0};
            Rect bound = new Rect(-1, -1, -1, -1);
            contentLayout.getLocationInWindow(loc);
            bound.left = loc[0];
            bound.top = loc[1];
            bound.right = bound.left + contentLayout.getWidth();
            bound.bottom = loc[1] + contentLayout.getHeight();
            LogUtils.i(TAG, " RXUI_ISplitLongScreenShots getSplitContentRectInWindow : " + bound);
            return bound;
        }
        return null;
    }

    /**
     * 获取分割线的显示区域坐标
     * @return
     */
    public Rect getSplitLineRectInWindow() {
        // Delegates to statusBarSplitView, which chooses between the line in the layout and the
        // status-bar line.
        if (statusBarSplitView != null) {
            return statusBarSplitView.getSplitLineRectInWindow();
        }
        return null;
    }

    /**
     * 获取分屏主视图的显示区域坐标
     * @return
     */
    public Rect getSplitMainRectInWindow() {
        if (mainLayout != null) {
            // Same measurement as the content rectangle, applied to the main pane.
            int[] loc = new int[] {0, 0};
            Rect bound = new Rect(-1, -1, -1, -1);
            mainLayout.getLocationInWindow(loc);
            bound.left = loc[0];
            bound.top = loc[1];
            bound.right = bound.left + mainLayout.getWidth();
            bound.bottom = loc[1] + mainLayout.getHeight();
            LogUtils.i(TAG, " RXUI_ISplitLongScreenShots getSplitMainRectInWindow : " + bound);
            return bound;
        }
        return null;
    }

    /**
     * 获取分屏比例
     *
     * @return
     */
    public float getSplitProportion() {
        // A drag proportion wins only while dragging is enabled and the proportion is above 0.
        // Otherwise the strategy picks one from the device info, and without a strategy the result
        // is 1.
        if (mSplitStrategy != null) {
            if (canDragLine && mSplitStrategy.getDragProportion() > 0) {
                return mSplitStrategy.getDragProportion();
            }
            return mSplitStrategy.getSplitProportion(mDeviceInfo);
        }
        return 1;
    }

    /**
     * 获取分屏策略
     *
     * @return
     */
    public ISplitStrategy getSplitStrategy() {
        return mSplitStrategy;
    }

    public StatusBarSplitView getStatusBarSplitView() {
        // Logs each access, then returns the instance that initViewArray created.
        LogUtils.i(TAG, "getStatusBarSplitView from other");
        return statusBarSplitView;
    }

    /**
     * 获取有效的分屏比例
     *
     * @return
     */
    public float getValidSplitProportion() {
        // Clamps the current proportion into the limits set by initSplitProportionRange; for
        // example, with a maximum of 1.5, a proportion of 1.8 becomes 1.5.
        float proportion = getSplitProportion();

        if (proportion > maxSplitProportion) {
            proportion = maxSplitProportion;
        } else if (proportion < minSplitProportion) {
            proportion = minSplitProportion;
        }
        return proportion;
    }

    /**
     * 隐藏空Content的布局显示
     */
    public void hideEmptyContentView() {
        // The listener is told only when the container exists.
        if (emptyContainer != null) {
            emptyContainer.setVisibility(View.GONE);
            onEmptyViewChange(false);
        }
    }

    /**
     * 隐藏FragmentMask的显示
     */
    public void hideFragmentMask() {
        // Hides the overlay with setVisibility rather than setCurVisibility, and marks it for
        // reset.
        if (fragmentMask != null) {
            LogUtils.i(TAG, "hideFragmentMask");
            fragmentMask.setVisibility(View.GONE);
            fragmentMask.setReset(true);
        }
    }

    /**
     * 设置初始化的分屏状态
     *
     * @param show 是否展开分屏状态
     */
    public void initSplitState(boolean show) {
        // Sets the flag directly, without animation and without changing any width; it only
        // arranges child order and visibility for the chosen display.
        mSplitState = show;
        if (show) {
            mainLayout.bringToFront();
            if (canDragLine) {
                splitLine.bringToFront();
            }
            mainLayout.setVisibility(View.VISIBLE);
            statusBarSplitView.setSplitLineVisibility(View.VISIBLE);
        } else {
            // Single-pane order: contentLayout ends above mainLayoutMask, and the main pane and
            // line are hidden.
            mainLayoutMask.bringToFront();
            contentLayout.bringToFront();
            mainLayout.setVisibility(View.GONE);
            statusBarSplitView.setSplitLineVisibility(View.GONE);
        }
    }

    /**
     * 当前拖动坐标是否可以拖动分割线
     * @param x
     * @param y
     * @return
     */
    public boolean isCanDragLine(float x, float y) {
        // A touch can grab the line only in split mode, with dragging enabled, no full-mode slide
        // running and neither full mode active.
        if (!isSplitState()) {
            return false;
        }
        if (!canDragLine) {
            return false;
        }
        if (isFullModeAnimationing()) {
            //动画未完成，不可拖动
            return false;
        }
        if (mMainFullMode || mFullMode) {
            //如果是全屏模式，那么都不要拖动了
            return false;
        }
        // Coordinates are rounded for Rect.contains; for example, 10.5 becomes 11 and -0.5 becomes
        // 0.
        int intX = Math.round(x);
        int intY = Math.round(y);
        if (statusBarSplitView.getStatusBarSplitLine().getDragViewRect().contains(intX, intY)) {
            return true;
        }

        return false;
    }

    /**
     * 有效可见的ContentMask
     *
     * @return
     */
    public boolean isContentMaskVisibility() {
        // Same condition as the gate in enterEditMain and exitEditMain.
        if (!mMaskVisibility || maskContentVisibility != View.VISIBLE) {
            return false;
        }
        return true;
    }

    public boolean isDraging() {
        // Delegates to the status-bar split line, whose drag state enterDrag and exitDrag switch.
        return statusBarSplitView.getStatusBarSplitLine().isDraging();
    }

    public boolean isDragingSlowDown(float proportion) {
        // True outside the drag limits; dragSplitProportion then uses dragingSlowProportion.
        if (proportion > maxSplitProportion || proportion < minSplitProportion) {
            //有效范围之外，需要减速拖动
            return true;
        }
        return false;
    }

    /**
     * 获取分屏全屏展开的动画状态
     *
     * @return
     */
    public boolean isFullModeAnimationing() {
        // Set during the full-mode and main full-mode slides; isCanDragLine reads it to refuse
        // drags.
        return mFullModeAnimationing;
    }

    /**
     * 有效可见的MainMask
     *
     * @return
     */
    public boolean isMainMaskVisibility() {
        // Same condition as the gate in enterEditContent and exitEditContent.
        if (!mMaskVisibility || maskMainVisibility != View.VISIBLE) {
            return false;
        }
        return true;
    }

    public boolean isRecordDrag(){
        // Value of the recordDrag attribute; together with canDragLine it decides whether a saved
        // proportion was loaded.
        return recordDrag;
    }

    /**
     * 检查是否有效长截屏
     * @return
     */
    public boolean isSplitLongScreenShots() {
        LogUtils.i(TAG, " RXUI_ISplitLongScreenShots mSplitState : " + mSplitState + ", mFullMode :" + mFullMode);
        // True in split mode unless content full mode is on; main full mode still counts.
        if (mSplitState) {
            if (!mFullMode) {
                //分屏且非分屏的全屏展示模式，都支持长截屏
                return true;
            }
        }
        return false;
    }

    /**
     * 获取分屏的显示状态
     *
     * @return
     */
    public boolean isSplitState() {
        // Changed only by initSplitState and by doSplitShow and doSplitHide through
        // updateSplitState.
        return mSplitState;
    }

    /**
     * 主动触发内容显示
     *
     * @param width
     * @return
     */
    public boolean layoutContnent(int width) {

        // Not forced, so widths of 0 or less and a width equal to the last layout are ignored.
        return layoutContnent(width, false);
    }

    /**
     * 通过statusBarSplitView，触发分屏视图的重新布局
     * @param splitView
     */
    public void layoutStatusBarSplitView(View splitView) {
        // Lets the status-bar split view relayout itself against the given split view.
        statusBarSplitView.onSplitViewLayout(splitView);
    }

    /**
     * 触发主视图的移动
     *
     * @param positionOffset 移动的百分比
     * @param positionOffsetX 主视图的横向偏移
     * @param positionOffsetPixels
     * @return
     */
    public boolean onMainMove(float positionOffset, float positionOffsetX, int positionOffsetPixels) {
        // Returns false and does nothing outside split mode or before the main layout exists.
        if (mainLayout == null || !mSplitState) {
            return false;
        }
        this.mainMovePercent = positionOffset;
        // Logs only at the two ends, to avoid a log line for every frame.
        if (positionOffset == 0 || positionOffset == 1) {
            LogUtils.i(TAG, "onMainMove:" + mainMovePercent);
        }
        // 可拖动分割线时，调整主视图与分割线的层级顺序
        if (canDragLine && !statusBarSplitView.isStatusBar()) {
            if (this.mainMovePercent == 0) {
                splitLine.bringToFront();
            } else if (mainLayout.getParent() instanceof ViewGroup) {
                ViewGroup mParent = (ViewGroup) mainLayout.getParent();
                int mainIndex = mParent.indexOfChild(mainLayout);
                int splitIndex = mParent.indexOfChild(splitLine);
                if (mainIndex < splitIndex) {
                    LogUtils.i(TAG, "onMainMove mainIndex : " + mainIndex + " , " + splitIndex);
                    //如果移动了，且主视图不在分割线之后，需要调整主视图位置
                    mainLayout.bringToFront();
                }
            }
        }
        // Movement uses translationX, which leaves the laid-out left position untouched;
        // resetMainMove puts the pane back.
        mainLayout.setTranslationX(positionOffsetX);
        return true;
    }

    /**
     * 释放所有正在进行的动画
     */
    public void releaseAllAnim() {
        // Releases all four adapters; the animating flags themselves change only in the animation
        // callbacks.
        mainMaskAnimateAdapter.releaseAnimate();
        contentMaskAnimateAdapter.releaseAnimate();
        fullModeAnimateAdapter.releaseAnimate();
        focusAnimateAdapter.releaseAnimate();
    }

    /**
     * 设置FragmentMask的重置标记
     * @param isReset
     */
    public void resetFragmentMask(boolean isReset) {
        if (fragmentMask != null) {
            // Passes the flag on to the overlay; the call is skipped when the overlay was never
            // created.
            fragmentMask.setReset(isReset);
        }
    }

    /**
     * 重置主视图的移动位置
     */
    public void resetMainMove() {
        // Acts only after a move above 0. It sets X back to the split position (content width plus
        // line width in RTL, 0 otherwise) and clears the stored percent; the RTL path needs
        // mWidthParam.
        if (mainMovePercent > 0) {
            LogUtils.i(TAG, "resetMainMove:" + mainMovePercent +",mWidthParam:" + mWidthParam);
            if (mIsRtl) {
                mainLayout.setX(mWidthParam.getContentWidth() + mWidthParam.getLineWidth());
            } else {
                mainLayout.setX(0);
            }
            mainMovePercent = 0;
        }
    }

    /**
     * 按主视图偏移量恢复分屏比例，并重新布局
     * @param offsetX
     */
    public void resetProportionRange(float offsetX) {
        // Counterpart of getResetOffset: turns an offset from enterDragMainWidth into a proportion
        // and stores it in the strategy. A forced relayout runs only if the proportion changed; it
        // needs a prior layout and a strategy.
        float proportion = mWidthParam.calculateProportionByMainOffset(enterDragMainWidth, offsetX);
        mSplitStrategy.updateSplitProportion(proportion);
        if (mWidthParam.getSplitProportion() != getSplitProportion()) {
            layoutContnent(mWidthParam.getWidth(), true);
        }

    }

    /**
     * 设置编辑模式的遮罩隐藏和点击事件
     *
     * @param visibility
     * @param mMaskClickable
     */
    public void setEditMaskParam(boolean visibility, boolean mMaskClickable) {
        LogUtils.i(TAG, "setEditMaskParam visibility :" + visibility + ", clickable "
                +mMaskClickable);
        // Only stored: it affects later enter and exit edit calls and mask clicks, not a mask that
        // is already shown.
        this.mMaskClickable = mMaskClickable;
        this.mMaskVisibility = visibility;

    }

    /**
     * 设置编辑遮罩的点击事件
     *
     * @param mMaskClickListener
     */
    public void setEditMaskClickListener(View.OnClickListener mMaskClickListener) {
        // Replaces any previous listener; null turns mask clicks into no-ops.
        this.mMaskClickListener = mMaskClickListener;
    }

    /**
     * 设置应用无内容时显示的界面view
     *
     * @param emptyView
     */
    public void setEmptyContentView(View emptyView, EmptyViewListener listener) {
        this.mEmptyContent = emptyView;
        this.mEmptyViewListener = listener;
        // The view and the listener are stored before the null check, so a null view still
        // replaces the listener but leaves the container's old children in place.
        if (emptyContainer == null || mEmptyContent == null) {
            return;
        }
        // The previous empty view is removed, so the container holds only the new one, stretched
        // to fill it in both directions.
        emptyContainer.removeAllViews();
        ViewGroup.LayoutParams params = mEmptyContent.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        mEmptyContent.setLayoutParams(params);
        emptyContainer.addView(mEmptyContent);
    }

    /**
     * 设置焦点类型改变的监听
     *
     * @param onFocusTypeChange
     */
    public void setOnFocusTypeChange(OnFocusTypeChange onFocusTypeChange) {
        // Replaces any previous listener; dispatchFocusTypeChange skips the call while it is null.
        this.onFocusTypeChange = onFocusTypeChange;
    }

    public void setOnFullMoveListener(OnFullMoveListener listener) {
        this.mOnFullMoveListener = listener;
    }

    /**
     * 显示空Content的布局显示
     */
    public void showEmptyContentView() {
        // Shows the container and tells the listener, but only when the container exists.
        if (emptyContainer != null) {
            emptyContainer.setVisibility(View.VISIBLE);
            onEmptyViewChange(true);
        }

    }

    /**
     * 标记当前焦点应用
     *
     * @param isMain
     */
    public void showFocusView(boolean isMain, OnFocusChangeCallBack callBack, boolean animate) {
        // Picks FRAGMENT_CLOSE_ANIM_DURATION when focus returns to main and
        // FRAGMENT_OPEN_ANIM_DURATION when content takes focus, keeping the caller's animate flag.
        showFocusView(isMain, callBack, isMain ? FRAGMENT_CLOSE_ANIM_DURATION : FRAGMENT_OPEN_ANIM_DURATION, animate);
    }

    public void showFocusView(boolean isMain, OnFocusChangeCallBack callBack, int duration, boolean animate) {
        LogUtils.i(TAG, "showFocusMain mSplitState :" + mSplitState + " , mWidth : " + mWidthParam
                + " ,isMain:" + isMain + " , mFocusAnimationing:" + mFocusAnimationing
                + " , duration:" + duration + " , animate:" + animate + " , mFullMode:" + mFullMode
                + " , mMainFullMode:" + mMainFullMode);
        // updateFocus flips mFocusMain and notifies the focus listener even when no layout exists
        // yet; without a change or without a WidthParam, the callback's end fires at once.
        if (updateFocus(isMain) && mWidthParam != null) {
            RelativeLayout.LayoutParams contentParam = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
            RelativeLayout.LayoutParams mainParam = (RelativeLayout.LayoutParams) mainLayout.getLayoutParams();
            // In split mode the focus change is instant. Both panes and the line are shown and
            // placed for the current mode (content full, main full or normal), then the callback
            // ends.
            if (mSplitState) {
                contentLayout.setVisibility(View.VISIBLE);
                mainLayout.setVisibility(View.VISIBLE);
                statusBarSplitView.setSplitLineVisibility(View.VISIBLE);
                mainParam.width = mWidthParam.getMainWidth();
                mainLayout.setLayoutParams(mainParam);
                if (mFullMode) {
                    //全屏展开模式
                    contentParam.width = mWidthParam.getWidth();
                    contentLayout.setLayoutParams(contentParam);

                    if (mIsRtl) {
                        statusBarSplitView.setSplitLineX(mWidthParam.getWidth());
                        mainLayout.setX(mWidthParam.getWidth() + mWidthParam.getLineWidth());
                    } else {
                        statusBarSplitView.setSplitLineX(0 - mWidthParam.getLineWidth());
                        mainLayout.setX(0 - mWidthParam.getMainWidth() - mWidthParam.getLineWidth());
                    }

                } else if (mMainFullMode) {
                    //mainview全屏展开模式
                    mainParam.width = mWidthParam.getWidth();
                    mainLayout.setLayoutParams(mainParam);

                    if (mIsRtl) {
                        statusBarSplitView.setSplitLineX(0 - mWidthParam.getLineWidth());
                        contentLayout.setX(0 - mWidthParam.getContentWidth() - mWidthParam.getLineWidth());
                    } else {
                        statusBarSplitView.setSplitLineX(mWidthParam.getWidth());
                        contentLayout.setX(mWidthParam.getWidth() + mWidthParam.getLineWidth());
                    }

                } else {
                    contentParam.width = mWidthParam.getContentWidth();
                    contentLayout.setLayoutParams(contentParam);

                    if (mIsRtl) {
                        statusBarSplitView.setSplitLineX(mWidthParam.getContentWidth());
                    } else {
                        statusBarSplitView.setSplitLineX(mWidthParam.getMainWidth());
                    }
                }
                if (callBack != null) {
                    callBack.onFocusChangeEnd();
                }
                return;
            } else {
                // Single pane without animation: any focus slide is released and the callback ends
                // first. The main-layout mask is then hidden, and only the focused pane stays
                // visible at x 0.
                if (!animate) {
                    focusAnimateAdapter.releaseAnimate();
                    if (callBack != null) {
                        callBack.onFocusChangeEnd();
                    }
                    statusBarSplitView.setMainLayoutMaskVisibility(View.GONE);
                    statusBarSplitView.setMainLayoutMaskLeft(0);
                    statusBarSplitView.setMainLayoutMaskX(0);
                    if (isMain) {
                        contentLayout.setVisibility(View.GONE);
                        contentLayout.setX(0);
                        mainLayout.setVisibility(View.VISIBLE);
                        mainLayout.setX(0);
                    } else {
                        contentLayout.setVisibility(View.VISIBLE);
                        contentLayout.setX(0);
                        mainLayout.setVisibility(View.GONE);
                        mainLayout.setX(0);
                    }
                    return;
                }
                focusAnimateAdapter.releaseAnimate();
                if (duration <= 0 && duration > 1000) {
                    duration = isMain ? FRAGMENT_CLOSE_ANIM_DURATION : FRAGMENT_OPEN_ANIM_DURATION;
                }
                // Linear progress from 0 to 1 over duration milliseconds; each frame maps it
                // through the curve of each pane.
                focusAnimateAdapter.startAnimateCurve(0, 1,
                        linearInterpolator,
                        duration, new AnimateCallBack() {
                            @Override
                            public void onAnimationStart() {
                                setFocusAnimationing(true);
                                contentLayout.setVisibility(View.VISIBLE);
                                mainLayout.setVisibility(View.VISIBLE);
                                if (statusBarSplitView != null) {
                                    statusBarSplitView.setMainLayoutMaskVisibility(View.VISIBLE);
                                    statusBarSplitView.setMainLayoutMaskAlpha(0);
                                }
                            }

                            @Override
                            public void onAnimationUpdate(float value) {
                                // Frames that arrive while the animating flag is clear are
                                // ignored, so panes move only between start and end.
                                if (!mFocusAnimationing) {
                                    return;
                                }
                                // Focus back to main: the main pane slides from -0.3 of the width
                                // to 0, content slides from 0 to the full width, and the mask
                                // fades from 1 to 0. Example with width 1000 at value 0: main at
                                // -300, content at 0, mask at -1000.
                                if (isMain) {
                                    float mainCloseProportion = closeEnterInterpolator.getInterpolation(value);
                                    float realX = (1 - mainCloseProportion) * mWidthParam.getWidth() * -0.3f;
                                    float contentCloseProportion = closeExitInterpolator.getInterpolation(value);
                                    float realMaskX = contentCloseProportion * mWidthParam.getWidth();
                                    LogUtils.i(TAG, "onAnimationUpdate value :" + value
                                            + " , mainCloseX : " + realX
                                            + " ,contentCloseX:" + realMaskX);
                                    mainLayout.setX(realX);
                                    contentLayout.setX(realMaskX);
                                    if (statusBarSplitView != null && statusBarSplitView.getMainLayoutMaskVisibility() == View.VISIBLE) {
                                        statusBarSplitView.setMainLayoutMaskAlpha(1 - openExitMaskInterpolator.getInterpolation(value));
                                    }
                                    // The mask's x stays exactly one full width left of the
                                    // content pane's x during the whole slide.
                                    statusBarSplitView.setMainLayoutMaskX(realMaskX - mWidthParam.getWidth());
                                } else {
                                    // Content opening: the mask fades in, the main pane moves from
                                    // 0 to -0.3 of the width, and content slides from the full
                                    // width to 0. Example with width 1000 at value 1: main at
                                    // -300, content at 0, mask at -1000.
                                    if (statusBarSplitView != null && statusBarSplitView.getMainLayoutMaskVisibility() == View.VISIBLE) {
                                        statusBarSplitView.setMainLayoutMaskAlpha(openExitMaskInterpolator.getInterpolation(value));
                                    }
                                    float mainCloseProportion = openExitInterpolator.getInterpolation(value);
                                    float realX = mainCloseProportion * mWidthParam.getWidth() * -0.3f;
                                    float contentCloseProportion = (1 - openEnterInterpolator.getInterpolation(value));
                                    float realMaskX = contentCloseProportion * mWidthParam.getWidth();
                                    LogUtils.i(TAG, "onAnimationUpdate value :" + value
                                            + " , mainCloseX : " + realX
                                            + " ,contentCloseX:" + realMaskX);
                                    mainLayout.setX(realX);
                                    contentLayout.setX(realMaskX);
                                    statusBarSplitView.setMainLayoutMaskX(realMaskX - mWidthParam.getWidth());
                                }

                            }

                            @Override
                            public void onAnimationEnd() {
                                // The callback runs before the flag clears and the positions
                                // reset. Afterwards the left, translation and X of both panes are
                                // 0, and only the focused pane is visible.
                                if (callBack != null) {
                                    callBack.onFocusChangeEnd();
                                }
                                setFocusAnimationing(false);
                                statusBarSplitView.setMainLayoutMaskVisibility(View.GONE);
                                statusBarSplitView.setMainLayoutMaskLeft(0);
                                statusBarSplitView.setMainLayoutMaskX(0);
                                if (isMain) {
                                    contentLayout.setVisibility(View.GONE);
                                    contentLayout.setLeft(0);
                                    contentLayout.setTranslationX(0);
                                    contentLayout.setX(0);
                                    mainLayout.setVisibility(View.VISIBLE);
                                    mainLayout.setLeft(0);
                                    mainLayout.setTranslationX(0);
                                    mainLayout.setX(0);
                                } else {
                                    contentLayout.setVisibility(View.VISIBLE);
                                    contentLayout.setLeft(0);
                                    contentLayout.setTranslationX(0);
                                    contentLayout.setX(0);
                                    mainLayout.setVisibility(View.GONE);
                                    mainLayout.setLeft(0);
                                    mainLayout.setTranslationX(0);
                                    mainLayout.setX(0);
                                }
                            }
                        });
            }

        } else {
            if (callBack != null) {
                callBack.onFocusChangeEnd();
            }
        }
    }

    /**
     * 标记当前焦点应用
     *
     * @param isMain
     */
    public void showFocusView(boolean isMain, OnFocusChangeCallBack callBack) {
        // Always animates, with the default duration for the direction.
        showFocusView(isMain, callBack, isMain ? FRAGMENT_CLOSE_ANIM_DURATION : FRAGMENT_OPEN_ANIM_DURATION, true);
    }

    /**
     * 标记当前焦点应用
     *
     * @param isMain
     */
    public void showFocusView(boolean isMain, OnFocusChangeCallBack callBack, int duration) {
        // Always animates, with the given duration.
        showFocusView(isMain, callBack, duration, true);
    }

    /**
     * 显示FragmentMask的显示
     */
    public void showFragmentMask() {
        // Makes the overlay visible but fully transparent, and marks it for reset.
        if (fragmentMask != null) {
            LogUtils.i(TAG, "showFragmentMask");
            fragmentMask.setVisibility(View.VISIBLE);
            fragmentMask.setAlpha(0);
            fragmentMask.setReset(true);
        }
    }

    /**
     * 通知空界面显示状态变化
     *
     * @param show
     */
    private void onEmptyViewChange(boolean show) {
        // Skipped when no listener was passed to setEmptyContentView.
        if (mEmptyViewListener != null) {
            mEmptyViewListener.onEmptyViewChange(show);
        }
    }

    /**
     * 通知中屏全屏移动的百分比
     *
     * @param percent
     */
    private void onFullMoveListener(float percent) {
        // Reports progress of content full mode; does nothing without a listener.
        if (mOnFullMoveListener != null) {
            mOnFullMoveListener.onFullMove(percent);
        }
    }

    /**
     * 通知应用全屏移动的百分比
     *
     * @param percent
     */
    private void onMainFullMoveListener(float percent) {
        // Reports progress of main full mode through the same listener.
        if (mOnFullMoveListener != null) {
            mOnFullMoveListener.onMainFullMove(percent);
        }
    }

    /**
     * 设置当前动画状态
     *
     * @param animationing
     */
    private void setFocusAnimationing(boolean animationing) {
        // Stores and logs only on a real change; doSplitShow and the per-frame guard in
        // showFocusView read the flag.
        if (mFocusAnimationing != animationing) {
            LogUtils.i(TAG, "setFocusAnimationing from :" + mFocusAnimationing + ", to " + animationing);
            mFocusAnimationing = animationing;
        }
    }

    /**
     * 设置当前动画状态
     *
     * @param animationing
     */
    private void setFullModeAnimationing(boolean animationing) {
        // Stores and logs only on a real change; isCanDragLine reads the flag to refuse drags
        // while a slide runs.
        if (mFullModeAnimationing != animationing) {
            LogUtils.i(TAG, "setFullModeAnimationing from :" + mFullModeAnimationing + ", to " + animationing);
            mFullModeAnimationing = animationing;
        }
    }

    /**
     * 更新焦点
     *
     * @param isMain
     * @return true：有更新，false，无更新
     */
    private boolean updateFocus(boolean isMain) {
        // Returns true only on a change, and dispatches 1 for main or 2 for content before the
        // caller does any layout work.
        if (mFocusMain != isMain) {
            LogUtils.d(TAG, "updateFocus mFocusMain :" + mFocusMain + ", to " + isMain);
            mFocusMain = isMain;
            if (isMain) {
                dispatchFocusTypeChange(1);
            } else {
                dispatchFocusTypeChange(2);
            }
            return true;
        }
        return false;
    }

    /**
     * 更新内容分屏
     *
     * @param isFullMode
     * @return true：有更新，false，无更新
     */
    private boolean updateFullMode(boolean isFullMode) {
        // Returning false on a repeated value makes a second enter or exit call a no-op.
        if (mFullMode != isFullMode) {
            LogUtils.i(TAG, "updateFullMode mFullMode :" + mFullMode + ", to " + isFullMode);
            mFullMode = isFullMode;
            return true;
        }
        return false;
    }

    /**
     * 更新主视图分屏
     *
     * @param isFullMode
     * @return true：有更新，false，无更新
     */
    private boolean updateMainFullMode(boolean isFullMode) {
        // Same guard for main full mode; it is applied before the split-mode check in the callers.
        if (mMainFullMode != isFullMode) {
            LogUtils.i(TAG, "updateMainFullMode mMainFullMode :" + mMainFullMode + ", to " + isFullMode);
            mMainFullMode = isFullMode;
            return true;
        }
        return false;
    }

    /**
     * 设置分屏的展开状态
     *
     * @param isSplit
     * @return true：有更新，false，无更新
     */
    private boolean updateSplitState(boolean isSplit) {
        // Keeps doSplitShow and doSplitHide from running twice in a row.
        if (mSplitState != isSplit) {
            LogUtils.d(TAG, "updateSplitState from :" + mSplitState + ", to " + isSplit);
            mSplitState = isSplit;
            return true;
        }
        return false;
    }

    /**
     * 按屏幕宽度和分屏比例重新布局
     *
     * @param screenWidth
     * @param force 宽度未变化时也强制布局
     */
    public boolean layoutContnent(int screenWidth, boolean force) {
        // Non-forced calls skip widths of 0 or less and unchanged widths; a forced call always
        // lays out, even with a width of 0.
        if ((screenWidth <= 0 || (mWidthParam != null && mWidthParam.getWidth() == screenWidth))
                && !force) {
            return false;
        }

        // The new WidthParam replaces mWidthParam before anything is applied, so the animation end
        // handlers, focus code and drag methods read the new values.
        WidthParam params = new WidthParam(screenWidth, lineWidth, getSplitProportion());
        if (!force) {
            LogUtils.i(TAG, "layoutContnent from:" + mWidthParam
                    + ",to:" + params.toString() + ",mSplitState:" + mSplitState +
                    ", mFocusMain:" + mFocusMain + ", mFullMode:" + mFullMode +
                    ", mMainFullMode:" + mMainFullMode + ",mainX:" + mainLayout.getX() +
                    ",contentX:" + contentLayout.getX() + ",mainLeft:" + mainLayout.getLeft()
                    + ",contentLeft:" + contentLayout.getLeft());
        }
        mWidthParam = params;
        RelativeLayout.LayoutParams contentParam = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        RelativeLayout.LayoutParams mainParam = (RelativeLayout.LayoutParams) mainLayout.getLayoutParams();
        // In split mode, the main width and both edit-mask widths follow the new params first.
        if (mSplitState) {
            mainParam.width = params.getMainWidth();
            statusBarSplitView.updateMainEditMaskWidth(params.getMainWidth());
            statusBarSplitView.updateContentEditMaskWidth(params.getContentWidth());
            mainLayout.setLayoutParams(mainParam);
            // Content full mode: content takes the whole width, and the main pane stays just off
            // screen beside the line; the main pane's visibility is left as it was.
            if (mFullMode) {
                contentLayout.setVisibility(View.VISIBLE);
                contentParam.width = params.getWidth();
                contentLayout.setLayoutParams(contentParam);
                if (mIsRtl) {
                    statusBarSplitView.setSplitLineX(params.getWidth());
                    mainLayout.setX(params.getWidth() + params.getLineWidth());
                } else {
                    statusBarSplitView.setSplitLineX(0 - params.getLineWidth());
                    mainLayout.setX(0 - params.getMainWidth() - params.getLineWidth());
                }

            } else if (mMainFullMode) {
                // Main full mode: the main pane takes the whole width, and the content pane keeps
                // its split width but sits just past the far edge.
                mainLayout.setVisibility(View.VISIBLE);
                contentParam.width = params.getContentWidth();
                contentLayout.setLayoutParams(contentParam);
                mainParam.width = params.getWidth();
                mainLayout.setLayoutParams(mainParam);
                if (mIsRtl) {
                    statusBarSplitView.setSplitLineX(0 - params.getLineWidth());
                    contentLayout.setX(0 - params.getContentWidth() - params.getLineWidth());
                } else {
                    statusBarSplitView.setSplitLineX(params.getWidth());
                    contentLayout.setX(params.getWidth() + params.getLineWidth());
                }

            } else {
                // Normal split: both panes and the line are visible, and the line sits at the pane
                // boundary, at the content width in RTL and at the main width in LTR.
                contentLayout.setVisibility(View.VISIBLE);
                mainLayout.setVisibility(View.VISIBLE);
                statusBarSplitView.setSplitLineVisibility(View.VISIBLE);
                contentParam.width = params.getContentWidth();
                contentLayout.setLayoutParams(contentParam);
                if (mIsRtl) {
                    statusBarSplitView.setSplitLineX(params.getContentWidth(), false);
                } else {
                    statusBarSplitView.setSplitLineX(params.getMainWidth(), false);
                }
            }
        } else {
            // Single pane: only the focused pane is visible, both panes get the full width, and
            // the line is hidden at x 0.
            if (mFocusMain) {
                contentLayout.setVisibility(View.GONE);
                mainLayout.setVisibility(View.VISIBLE);
            } else {
                contentLayout.setVisibility(View.VISIBLE);
                mainLayout.setVisibility(View.GONE);
            }
            statusBarSplitView.setSplitLineVisibility(View.GONE);
            contentParam.width = params.getWidth();
            mainParam.width = params.getWidth();
            contentLayout.setLayoutParams(contentParam);
            mainLayout.setLayoutParams(mainParam);
            statusBarSplitView.setSplitLineX(0);
        }
        return true;
    }

    /**
     * 标记当前焦点应用
     *
     * @param isMain
     */
    public void showFocusView(boolean isMain, int enterAnimatorResId, int exitAnimatorResId, OnFocusChangeCallBack enterCallBack, OnFocusChangeCallBack exitCallBack) {
        LogUtils.i(TAG, "showFocusView resid mSplitState :" + mSplitState + " , mWidth : "
                + mWidthParam + " ,isMain:" + isMain + " , mFocusAnimationing:" + mFocusAnimationing
                + " , enter:" + enterAnimatorResId + " , exit:" + exitAnimatorResId + " , enterCallBack:"
                + enterCallBack + " , exitCallBack:" + exitCallBack);
        // Falls back to the curve-based slide when either resource id is not positive or split
        // mode is on; the two callbacks are merged into one, so each receives the end call.
        if (enterAnimatorResId <= 0 || exitAnimatorResId <= 0 || mSplitState) {
            showFocusView(isMain, new OnFocusChangeCallBack() {
                @Override
                public void onFocusChangeStart() {
                    if (enterCallBack != null) {
                        enterCallBack.onFocusChangeStart();
                    }
                    if (exitCallBack != null) {
                        exitCallBack.onFocusChangeStart();
                    }
                }

                @Override
                public void onFocusChangeEnd() {
                    if (enterCallBack != null) {
                        enterCallBack.onFocusChangeEnd();
                    }
                    if (exitCallBack != null) {
                        exitCallBack.onFocusChangeEnd();
                    }
                }
            }, isMain ? FRAGMENT_CLOSE_ANIM_DURATION : FRAGMENT_OPEN_ANIM_DURATION, true);
            return;
        }
        // Resource animations run only when focus actually changes, a layout exists and split mode
        // is off.
        if (updateFocus(isMain) && mWidthParam != null && !mSplitState) {
            AnimationOrAnimator enterAni = AnimationOrAnimator.loadAnimationOrAnimator(context, enterAnimatorResId);
            AnimationOrAnimator exitAni = AnimationOrAnimator.loadAnimationOrAnimator(context, exitAnimatorResId);
            // The exit animation runs on the pane losing focus and the enter animation on the pane
            // gaining it, both at once; each start makes both panes visible.
            if (isMain) {
                //内容视图退出
                exitAni.start(contentLayout, new AnimateCallBackState(new AnimateCallBack() {
                    @Override
                    public void onAnimationStart() {
                        setFocusAnimationing(true);
                        mainLayout.setVisibility(View.VISIBLE);
                        contentLayout.setVisibility(View.VISIBLE);
                        if (exitCallBack != null) {
                            exitCallBack.onFocusChangeStart();
                        }
                    }

                    @Override
                    public void onAnimationUpdate(float value) {

                    }

                    @Override
                    public void onAnimationEnd() {
                        // Each end resets left, top, translation, X, Y and alpha, so the pane is
                        // back at its layout position for later calls; the pane losing focus
                        // becomes GONE.
                        setFocusAnimationing(false);
                        contentLayout.setVisibility(View.GONE);
                        contentLayout.setLeft(0);
                        contentLayout.setTranslationX(0);
                        contentLayout.setX(0);
                        contentLayout.setAlpha(1.0f);
                        contentLayout.setTop(0);
                        contentLayout.setTranslationY(0);
                        contentLayout.setY(0);
                        if (exitCallBack != null) {
                            exitCallBack.onFocusChangeEnd();
                        }
                    }
                }, exitAni.getDuration()));
                //主视图进入
                enterAni.start(mainLayout, new AnimateCallBackState(new AnimateCallBack() {
                    @Override
                    public void onAnimationStart() {
                        setFocusAnimationing(true);
                        mainLayout.setVisibility(View.VISIBLE);
                        contentLayout.setVisibility(View.VISIBLE);
                        if (enterCallBack != null) {
                            enterCallBack.onFocusChangeStart();
                        }
                    }

                    @Override
                    public void onAnimationUpdate(float value) {

                    }

                    @Override
                    public void onAnimationEnd() {
                        setFocusAnimationing(false);
                        mainLayout.setVisibility(View.VISIBLE);
                        mainLayout.setLeft(0);
                        mainLayout.setTranslationX(0);
                        mainLayout.setX(0);
                        mainLayout.setAlpha(1.0f);
                        mainLayout.setTop(0);
                        mainLayout.setTranslationY(0);
                        mainLayout.setY(0);
                        if (enterCallBack != null) {
                            enterCallBack.onFocusChangeEnd();
                        }
                    }
                }, enterAni.getDuration()));

            } else {
                //主视图退出
                exitAni.start(mainLayout, new AnimateCallBackState(new AnimateCallBack() {
                    @Override
                    public void onAnimationStart() {
                        setFocusAnimationing(true);
                        mainLayout.setVisibility(View.VISIBLE);
                        contentLayout.setVisibility(View.VISIBLE);
                        if (exitCallBack != null) {
                            exitCallBack.onFocusChangeStart();
                        }
                    }

                    @Override
                    public void onAnimationUpdate(float value) {

                    }

                    @Override
                    public void onAnimationEnd() {
                        setFocusAnimationing(false);
                        mainLayout.setVisibility(View.GONE);
                        mainLayout.setLeft(0);
                        mainLayout.setTranslationX(0);
                        mainLayout.setX(0);
                        mainLayout.setAlpha(1.0f);
                        mainLayout.setTop(0);
                        mainLayout.setTranslationY(0);
                        mainLayout.setY(0);
                        if (exitCallBack != null) {
                            exitCallBack.onFocusChangeEnd();
                        }
                    }
                }, exitAni.getDuration()));
                //内容视图进入
                enterAni.start(contentLayout, new AnimateCallBackState(new AnimateCallBack() {
                    @Override
                    public void onAnimationStart() {
                        setFocusAnimationing(true);
                        mainLayout.setVisibility(View.VISIBLE);
                        contentLayout.setVisibility(View.VISIBLE);
                        if (enterCallBack != null) {
                            enterCallBack.onFocusChangeStart();
                        }
                    }

                    @Override
                    public void onAnimationUpdate(float value) {

                    }

                    @Override
                    public void onAnimationEnd() {
                        setFocusAnimationing(false);
                        contentLayout.setVisibility(View.VISIBLE);
                        contentLayout.setLeft(0);
                        contentLayout.setTranslationX(0);
                        contentLayout.setX(0);
                        contentLayout.setAlpha(1.0f);
                        contentLayout.setTop(0);
                        contentLayout.setTranslationY(0);
                        contentLayout.setY(0);
                        if (enterCallBack != null) {
                            enterCallBack.onFocusChangeEnd();
                        }
                    }
                }, enterAni.getDuration()));
            }
        } else {
            // With no change or no layout, both end callbacks fire at once, so callers waiting on
            // them are not left hanging.
            if (enterCallBack != null) {
                enterCallBack.onFocusChangeEnd();
            }
            if (exitCallBack != null) {
                exitCallBack.onFocusChangeEnd();
            }
        }
    }

}
