/*
 * A FrameLayout that lays a content area beside a main side panel and an optional supply panel,
 * fills them from fragments, and opens or closes the panels by translating their containers.
 * Fragments go in through the FragmentManager. Once both content and side exist, initSide asks the
 * InitSideStrategy for a starting state and hands it to the show or hide entry points. Each entry
 * point funnels through handleMsg into a *Start method that animates through AnimateAdapter and
 * records progress in mCurrentState. Horizontal drags are detected in onInterceptTouchEvent and
 * onTouchEvent, and their offsets pile up until a main-looper handler applies them to
 * onDraggedUpdate every 16 ms. On release, finger velocity or position picks the final state,
 * while a nested ContentSideView and SplitView receive most settings and moves forwarded from
 * here.
 */
package com.vivo.rxui.view.sideview;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.vivo.libresponsive.R;
import com.vivo.responsivecore.DeviceInfo;
import com.vivo.responsivecore.OnDisplayListener;
import com.vivo.rxui.util.DimensionUtils;
import com.vivo.rxui.util.LogUtils;
import com.vivo.rxui.util.UiUtils;
import com.vivo.rxui.view.splitview.api.ISplitView;
import com.vivo.rxui.view.splitview.impl.SplitView;
import com.vivo.rxui.view.splitview.impl.StatusBarSideView;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnDisplayListener, so device, rotation and responsive-state changes arrive through
 * onDisplayChanged, which rebuilds the layout with initSide.
 */
public class SideView extends FrameLayout implements OnDisplayListener {

    /**
     * Uses the runtime class name, so an instance of any subclass logs under its own name rather
     * than SideView.
     */
    private final String TAG = getClass().getSimpleName();
    public static final int OPERATE_TYPE_AUTO = 0;
    public static final int OPERATE_TYPE_CLICK = 1;
    public static final int OPERATE_TYPE_TOUCH = 2;
    protected Context mContext;
    protected FragmentManager mFragmentManager;
    /**
     * Starts the content root fragment, pops sub-fragments on back and is cleared in
     * onDetachedFromWindow. ContentSideView mode also flags it.
     */
    protected SideViewHelper sideViewHelper = new SideViewHelper();
    protected Fragment mContentFragment;
    protected FrameLayout mMainSide;
    protected FrameLayout mSupplySide;
    protected Fragment mSideFragment;
    protected Fragment mSupplyFragment;
    protected View mMainSideLine;
    protected View mSupplySideLine;
    protected View mMaskView;
    protected Drawable mMaskColor;
    protected Drawable mSwitchDrawable;
    protected AlphaAnimImageView mSideControlButton;
    protected int portraitSideWidth;
    protected int landscapeSideWidth;
    protected int unfoldSupplySideWidth;
    protected int supplySideWidth;
    protected float toggleTranDistance;
    /**
     * State codes as the shown code uses them: 1 while dragging, 2 or 3 main side shown or
     * opening, 6 or 7 hidden or closing, 4 or 5 supply shown or opening, 8 or 9 supply closed or
     * closing. Each odd value from 3 to 9 is set only while an animation runs, which isInAnimMove
     * relies on.
     */
    @SideState
    protected int mCurrentState;

    /**
     * Copy of the last state set while the show type is 1 and needSaveCompressStatus holds.
     * initSide hands it to the strategy as the compress state.
     */
    @SideState
    protected int mSaveCompressState;
    /**
     * Stored because handleMsg reapplies it to the toggle button on every show or hide, overriding
     * any visibility set on the button directly.
     */
    protected int switchVisible;
    /**
     * Content states become mShowType in getSideShowType. Show type 0 keeps the content still, 1
     * narrows it through its start margin, and any other value slides the content with the side.
     */
    protected int mPhoneContentState;
    protected int mPortraitContentState;
    protected int mUnfoldPortraitContentState;
    protected int mLandscapeContentState;
    protected int mUnfoldLandscapeContentState;
    protected Drawable lineColor;
    protected int lineWidth;
    protected int unfoldLineWidth;
    /**
     * Visibility given to both divider lines in every show type but 2, where updateSideWidth and
     * onLayout force them to GONE.
     */
    protected int lineVisible;
    /**
     * Read by isCanSideDrag. Slide model 0 lets the whole 50 px edge strip start a drag, and any
     * other value limits the strip to the top quarter of the side container.
     */
    protected int slideModel;
    protected int unfoldSlideModel;
    /**
     * When true, the divider line and mask are moved and faded through mStatusBarSideView instead
     * of through mMainSideLine and mMaskView.
     */
    protected boolean statusBarLine;
    /**
     * Gates each start-margin change made for show type 1. closeCompress and closeCompressWithLine
     * clear it, and openCompress sets it.
     */
    boolean openCompress = true;
    /**
     * Set by setEnableSlide. When false, setCurState stops copying states into mSaveCompressState.
     */
    boolean needSaveCompressStatus = true;
    /**
     * While true, onLayout skips re-snapping a shown main side back to its full translation.
     */
    protected boolean mDisableLayout;
    protected LinearLayout mMainSideContainer;
    protected LinearLayout mSupplyContainer;
    protected FrameLayout mContentContainer;
    protected boolean isEdit = false;
    View alphaView;
    protected OnSideViewListener mOnSideViewListener;
    /**
     * Mask behaviour during moves: 1 makes the mask fade with the main side's progress, 2 with the
     * supply side's progress, and other values keep it hidden. getSideShowType recomputes it.
     */
    protected int mMaskViewType = 0;
    protected int portraitMaskViewType = 0;
    protected int unfoldPortraitMaskViewType = 0;
    protected int landscapeMaskViewType = 0;
    protected int unfoldLandscapeMaskViewType = 0;
    protected int phoneMaskViewType = 0;
    protected int mShowType;
    /**
     * A single adapter runs every show and hide animation, so releaseAnimator has to stop the
     * current run before a new one starts.
     */
    protected AnimateAdapter mAnimateAdapter = new AnimateAdapter();
    /**
     * Set to a DefaultStrategy during init. A non-null strategy decides side widths and the start
     * state in initSide.
     */
    protected InitSideStrategy initSideStrategy = null;
    /**
     * Holds the last device rotation compared with Configuration orientation values. It stays -1
     * until the first initSide, so the first call never counts as a same-orientation change.
     */
    protected int ORIENTATION = -1;
    /**
     * 0 until the first initSide, which initSide uses to avoid flagging a change on the first
     * call.
     */
    protected int mResponsiveState;
    protected DeviceInfo currentDeviceInfo = null;
    protected boolean mEnableSlide = true;
    protected boolean mEnableSlideOut = true;
    protected boolean mEnableSlipping = true;
    /**
     * When non-null, another SideView whose toggle button and main side this view drives from
     * toggleBtnMove, getToggleBtnTransX, maskClick and onLayout.
     */
    protected SideView mSideView;
    protected float phoneSupplySideWidthProp;
    protected boolean mIsRtl = false;
    protected boolean mEnableBack = true;
    /**
     * True only when a supply fragment was placed by the non-ContentSideView branch of
     * updateSideFragment. It switches drag clamping and toggling to the three-panel path.
     */
    protected boolean mIsTriad = false;
    protected SplitView mSplitView;
    protected StatusBarSideView mStatusBarSideView;
    protected InitSideParam initSideParam;
    protected boolean mMaskViewClikable = true;
    /**
     * One gesture-exclusion rectangle added in the first onLayout with a non-empty list and
     * reapplied on every draw on Android Q and later.
     */
    List<Rect> mRectList = new ArrayList<>();
    protected boolean mContentSplitView = false;
    protected boolean isModalSplitFollow = false;
    /**
     * Comes from the is_supply_suspended attribute. When set, a nested ContentSideView fills the
     * content container and the fragment roles swap, as updateSideFragment shows.
     */
    protected boolean mIsContentSideView = false;
    protected ContentSideView mContentSideView;
    /**
     * Alternates toggleSide in ContentSideView mode between opening this main side and closing the
     * nested side, when both could apply.
     */
    private boolean mLastMainShow;
    private boolean mIsBeingDragged = false;

    /**
     * Ready only when there is content, either a content fragment or a child view in the content
     * container, and a side fragment. initSide, enterEdit and handleMsg repeat the same test.
     */
    protected boolean isInit() {
        if ((mContentFragment == null && mContentContainer.getChildCount() <= 0) || mSideFragment == null) {
            LogUtils.d(TAG, "isInit:false");
            return false;
        }
        return true;
    }

    public ISplitView getISplitView() {
        return mSplitView != null ? mSplitView : null;
    }

    protected void updateSideWidth(int orientation, int showType) {
        updateSideWidth(orientation, showType, null);
    }

    /**
     * Sizes the divider lines and the side panels for the given orientation and show type. It is
     * called from initSide before the strategy picks a state, so the later show or hide
     * translations use the new widths.
     */
    protected void updateSideWidth(int orientation, int showType, InitSideParam param) {
        // Line widths are left alone when the lines are GONE. Otherwise they come from
        // getLineWidth, which picks the unfold width on unfolded foldables.
        if (lineVisible != View.GONE) {
            int linWidth = getLineWidth();
            LogUtils.d(TAG, "updateSideWidth statusBarLine=" + statusBarLine + ",linWidth=" + linWidth);
            if (statusBarLine) {
                mStatusBarSideView.setLineWidth(linWidth);
            } else {
                // Both lines receive the same LayoutParams object, so the two always share one
                // width.
                ViewGroup.LayoutParams layoutParams = mMainSideLine.getLayoutParams();
                layoutParams.width = linWidth;
                mMainSideLine.setLayoutParams(layoutParams);
                mSupplySideLine.setLayoutParams(layoutParams);
            }
        }

        ViewGroup.LayoutParams sideL = mMainSide.getLayoutParams();
        ViewGroup.LayoutParams supplyL = mSupplySide.getLayoutParams();
        // A strategy, when set, decides the main width for every show type. Without one, show type
        // 2 fills the parent and other types use the width for the given orientation.
        if (initSideStrategy != null) {
            sideL.width = initSideStrategy.getSideWidthByDefault(this, currentDeviceInfo, param);
        } else {
            if (showType == 2) {
                sideL.width = LayoutParams.MATCH_PARENT;
            } else {
                sideL.width = orientation == Configuration.ORIENTATION_LANDSCAPE ? getLandscapeSideWidth() : getPortraitSideWidth();
            }
        }

        // Show type 2 hides both lines, and in three-panel mode the supply panel also fills the
        // width. Other types restore lineVisible and the supply width attribute.
        if (showType == 2) {
            if (mIsTriad) {
                supplyL.width = LayoutParams.MATCH_PARENT;
            }
            if (statusBarLine) {
                mStatusBarSideView.setSideLineVisibility(View.GONE);
            } else {
                mMainSideLine.setVisibility(GONE);
                mSupplySideLine.setVisibility(GONE);
            }
        } else {
            if (mIsTriad) {
                supplyL.width = getSupplySideWidth();
            }
            if (statusBarLine) {
                mStatusBarSideView.setSideLineVisibility(lineVisible);
            } else {
                mMainSideLine.setVisibility(lineVisible);
                mSupplySideLine.setVisibility(lineVisible);
            }
        }
        mMainSide.setLayoutParams(sideL);
        // The supply panel's params are only written in three-panel mode. Otherwise its width
        // stays as init set it.
        if (mIsTriad) {
            mSupplySide.setLayoutParams(supplyL);
        }
    }

    public boolean isContentSplitView() {
        return mContentSplitView;
    }

    /**
     * Each of these getters returns the unfold_ attribute when the current device type is
     * "foldable_unfold" and the base attribute otherwise, including when no device info is set
     * yet.
     */
    private int getLandscapeContentState() {
        if (null != currentDeviceInfo) {
            if (TextUtils.equals(currentDeviceInfo.getDeviceType(), "foldable_unfold")) {
                return mUnfoldLandscapeContentState;
            }
        }
        return mLandscapeContentState;
    }

    private int getLandscapeMaskViewType() {
        if (null != currentDeviceInfo) {
            if (TextUtils.equals(currentDeviceInfo.getDeviceType(), "foldable_unfold")) {
                return unfoldLandscapeMaskViewType;
            }
        }
        return landscapeMaskViewType;
    }

    /**
     * Once initSide has built an InitSideParam, the strategy's default width wins. Before that,
     * the landscapeSideWidth attribute is used.
     */
    private int getLandscapeSideWidth() {
        if (getInitSideParam() != null && initSideStrategy != null && currentDeviceInfo != null) {
            return initSideStrategy.getSideWidthByDefault(this, currentDeviceInfo, getInitSideParam());
        } else {
            return landscapeSideWidth;
        }
    }

    private int getPortraitContentState() {
        if (null != currentDeviceInfo) {
            if (TextUtils.equals(currentDeviceInfo.getDeviceType(), "foldable_unfold")) {
                return mUnfoldPortraitContentState;
            }
        }
        return mPortraitContentState;
    }

    private int getPortraitMaskViewType() {
        if (null != currentDeviceInfo) {
            if (TextUtils.equals(currentDeviceInfo.getDeviceType(), "foldable_unfold")) {
                return unfoldPortraitMaskViewType;
            }
        }
        return portraitMaskViewType;
    }

    /**
     * Unlike the landscape getter, this one does not require device info, so the strategy may
     * receive a null DeviceInfo here.
     */
    private int getPortraitSideWidth() {
        if (getInitSideParam() != null && initSideStrategy != null) {
            return initSideStrategy.getSideWidthByDefault(this, currentDeviceInfo, getInitSideParam());
        } else {
            return portraitSideWidth;
        }
    }

    private int getSlideModel() {
        if (null != currentDeviceInfo) {
            if (TextUtils.equals(currentDeviceInfo.getDeviceType(), "foldable_unfold")) {
                return unfoldSlideModel;
            }
        }
        return slideModel;
    }

    protected int getSupplySideWidth() {
        if (null != currentDeviceInfo) {
            if (TextUtils.equals(currentDeviceInfo.getDeviceType(), "foldable_unfold")) {
                return unfoldSupplySideWidth;
            }
        }
        return supplySideWidth;
    }

    public InitSideParam getInitSideParam() {
        return initSideParam;
    }

    /**
     * 获取侧边挡板的宽度
     */
    public int getMainSideWidth() {
        int viewWidth = 0;
        if (getSideShowType() == 2) {
            viewWidth = getWidth();
            int mainWidth = mMainSideContainer.getWidth();
            // 模态显示时主卡片宽度与当前视图宽度不一致，则同步为视图宽度
            if (mainWidth > 0 && viewWidth > 0 && Math.abs(viewWidth - mainWidth) > 1) {
                LogUtils.i(TAG, "getMainSideWidth main: " + mainWidth + ",viewWidth:" + viewWidth);
                ViewGroup.LayoutParams layoutParams = mMainSide.getLayoutParams();
                layoutParams.width = viewWidth;
                mMainSide.setLayoutParams(layoutParams);
                if (mIsTriad) {
                    ViewGroup.LayoutParams supplyLayoutParams = mSupplySide.getLayoutParams();
                    supplyLayoutParams.width = viewWidth;
                    mSupplySide.setLayoutParams(supplyLayoutParams);
                }
            }
        } else {
            viewWidth = mMainSideLine.getVisibility() == View.VISIBLE ? getLineWidth() : 0;
            viewWidth += ORIENTATION == Configuration.ORIENTATION_LANDSCAPE ? getLandscapeSideWidth() : getPortraitSideWidth();
        }
        int mainWidth = mMainSideContainer.getWidth();
        LogUtils.i(TAG, "getMainSideWidth viewWidth: " + viewWidth + ",mainWidth:" + mainWidth);
        return mainWidth > 0 && Math.abs(viewWidth - mainWidth) == 1 ? mainWidth : viewWidth - 1;
    }

    /**
     * Turns compress mode off but keeps a start margin equal to the line width when the line is
     * visible, so the content stays clear of the divider.
     */
    public void closeCompressWithLine() {
        openCompress = false;
        ConstraintLayout.LayoutParams cl = (ConstraintLayout.LayoutParams) mContentContainer.getLayoutParams();
        cl.setMarginStart(mMainSideLine.getVisibility() == View.VISIBLE ? getLineWidth() : 0);
        mContentContainer.setLayoutParams(cl);
    }

    /**
     * Turns compress mode off and removes all start margin, so the content spans the full width
     * behind the side.
     */
    public void closeCompress() {
        openCompress = false;
        ConstraintLayout.LayoutParams cl = (ConstraintLayout.LayoutParams) mContentContainer.getLayoutParams();
        cl.setMarginStart(0);
        mContentContainer.setLayoutParams(cl);
    }

    /**
     * Turns compress mode back on. The margin is restored to side plus line width only when the
     * side is shown. Otherwise it stays as it is until the next show.
     */
    public void openCompress() {
        openCompress = true;
        if (isSideShow()) {
            int margin = mMainSideLine.getVisibility() == View.VISIBLE ? getLineWidth() : 0;
            margin += ORIENTATION == Configuration.ORIENTATION_LANDSCAPE ? getLandscapeSideWidth() : getPortraitSideWidth();
            ConstraintLayout.LayoutParams cl = (ConstraintLayout.LayoutParams) mContentContainer.getLayoutParams();
            cl.setMarginStart(margin);
            mContentContainer.setLayoutParams(cl);
        }
    }

    public boolean isSupportCompress() {
        return openCompress;
    }

    /**
     * Release-velocity threshold in pixels per second, since onTouchEvent computes velocity over
     * 1000 ms. Releases slower than this in either direction are settled by position instead.
     */
    protected static final int MIN_VELOCITY = 50;
    protected int mTouchSlop;
    /**
     * Caps the tracked velocity in onTouchEvent and is the upper bound of the spring interpolation
     * in springForceByFactor.
     */
    private int mMaximumVelocity;
    /**
     * How far past the down point the finger already was when the drag began. onTouchEvent spreads
     * it over the next few moves so the panel does not jump.
     */
    private float touchDownOffsetX;
    /**
     * Signed release velocity handed to the animation adapter as spring input. touchManager clamps
     * negative values to a magnitude of 18000.
     */
    private int mUpVelocity;
    private VelocityTracker mVelocityTracker;

    public SideView(Context context) {
        this(context, null);
    }

    public SideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Each constructor chains here, and init runs inside the constructor, so the whole view tree
     * and attribute state exist before any caller can add fragments.
     */
    public SideView(Context context, AttributeSet attrs, int defStyleAttr,
                    int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    protected void init(Context context, AttributeSet attrs) {
        this.mContext = context;
        // The cast requires the context to be a FragmentActivity. Any other context throws
        // ClassCastException during construction.
        mFragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SideViewAttr, 0, 0);
        mIsContentSideView = typedArray.getBoolean(R.styleable.SideViewAttr_is_supply_suspended, false);
        mMaskColor = typedArray.getDrawable(R.styleable.SideViewAttr_maskColor);
        mSwitchDrawable = typedArray.getDrawable(R.styleable.SideViewAttr_switchSrc);
        // Main widths default to 320 dip and the supply width to 128 dip. Unfold variants default
        // to the values just read, so they only differ when set explicitly.
        portraitSideWidth = typedArray.getDimensionPixelSize(R.styleable.SideViewAttr_portraitSideWidth, DimensionUtils.dip2px(mContext, 320));
        landscapeSideWidth = typedArray.getDimensionPixelSize(R.styleable.SideViewAttr_landscapeSideWidth, DimensionUtils.dip2px(mContext, 320));
        supplySideWidth = typedArray.getDimensionPixelSize(R.styleable.SideViewAttr_supplySideWidth, DimensionUtils.dip2px(mContext, 128));
        unfoldSupplySideWidth = typedArray.getDimensionPixelSize(R.styleable.SideViewAttr_unfold_supplySideWidth, supplySideWidth);
        phoneSupplySideWidthProp = typedArray.getFloat(R.styleable.SideViewAttr_phone_supplySideWidth_prop, 1f);
        switchVisible = typedArray.getInt(R.styleable.SideViewAttr_switchVisibility, View.VISIBLE);
        // Phone content state defaults to 2, the sliding show type, while portrait defaults to 0
        // and landscape to 1.
        mPhoneContentState = typedArray.getInt(R.styleable.SideViewAttr_phone_contentState, 2);
        phoneMaskViewType = typedArray.getInt(R.styleable.SideViewAttr_phone_maskViewType, 0);
        mPortraitContentState = typedArray.getInt(R.styleable.SideViewAttr_portrait_contentState, 0);
        mUnfoldPortraitContentState = typedArray.getInt(R.styleable.SideViewAttr_unfold_portrait_contentState, mPortraitContentState);
        // The mask type default follows the content state: content state 0, where the side covers
        // the content, defaults to mask type 1, and any other content state defaults to 0.
        if (mPortraitContentState == 0) {
            portraitMaskViewType = typedArray.getInt(R.styleable.SideViewAttr_portrait_maskViewType, 1);
        } else {
            portraitMaskViewType = typedArray.getInt(R.styleable.SideViewAttr_portrait_maskViewType, 0);
        }
        unfoldPortraitMaskViewType = typedArray.getInt(R.styleable.SideViewAttr_unfold_portrait_maskViewType, portraitMaskViewType);
        mLandscapeContentState = typedArray.getInt(R.styleable.SideViewAttr_landscape_contentState, 1);
        mUnfoldLandscapeContentState = typedArray.getInt(R.styleable.SideViewAttr_unfold_landscape_contentState, mLandscapeContentState);
        if (mLandscapeContentState == 0) {
            landscapeMaskViewType = typedArray.getInt(R.styleable.SideViewAttr_landscape_maskViewType, 1);
        } else {
            landscapeMaskViewType = typedArray.getInt(R.styleable.SideViewAttr_landscape_maskViewType, 0);
        }
        unfoldLandscapeMaskViewType = typedArray.getInt(R.styleable.SideViewAttr_unfold_landscape_maskViewType, landscapeMaskViewType);
        lineColor = typedArray.getDrawable(R.styleable.SideViewAttr_lineColor);
        // The raw default of 2 is in pixels because getDimensionPixelSize returns its default
        // unchanged.
        lineWidth = typedArray.getDimensionPixelSize(R.styleable.SideViewAttr_lineWidth, 2);
        unfoldLineWidth = typedArray.getDimensionPixelSize(R.styleable.SideViewAttr_unfold_lineWidth, lineWidth);
        lineVisible = typedArray.getInt(R.styleable.SideViewAttr_lineVisibility, View.VISIBLE);
        slideModel = typedArray.getInt(R.styleable.SideViewAttr_slideModel, 1);
        unfoldSlideModel = typedArray.getInt(R.styleable.SideViewAttr_unfold_slideModel, slideModel);
        mContentSplitView = typedArray.getBoolean(R.styleable.SideViewAttr_contentSplitView, false);
        isModalSplitFollow = typedArray.getBoolean(R.styleable.SideViewAttr_modal_split_follow, false);
        statusBarLine = typedArray.getBoolean(R.styleable.SideViewAttr_statusBarLine, false);
        // The TypedArray is recycled only after every attribute has been copied into fields, since
        // it cannot be read afterwards.
        typedArray.recycle();
        // The field starts null, so this always fills device info during construction, letting the
        // unfold-aware getters used below see a device type.
        if (null == currentDeviceInfo) {
            currentDeviceInfo = getDeviceInfo(getContext());
        }

        // Inflates side_view straight into this FrameLayout. Every findViewById below depends on
        // the ids in that layout.
        LayoutInflater.from(mContext).inflate(R.layout.side_view, this, true);
        mMainSideContainer = findViewById(R.id.main_side_container);
        mMainSide = findViewById(R.id.main_side);
        mSupplyContainer = findViewById(R.id.supply_side_container);
        mSupplySide = findViewById(R.id.supply_side);
        mContentContainer = findViewById(R.id.container_content);
        mSideControlButton = findViewById(R.id.btn_toggle_side);
        mMaskView = findViewById(R.id.view_portrait_mask);
        mMainSideLine = findViewById(R.id.main_side_line);
        mSupplySideLine = findViewById(R.id.supply_side_line);
        // maskClick is a field initializer and therefore already set when the constructor body
        // runs, so the status-bar helper gets a working click listener.
        mStatusBarSideView = new StatusBarSideView(mContext, mMainSideLine, mMaskView, statusBarLine, maskClick);

        // With no lineColor attribute, both lines get the default color and are excluded from
        // forced dark mode so that color is kept.
        if (lineColor != null) {
            mMainSideLine.setBackground(lineColor);
            mSupplySideLine.setBackground(lineColor);
        } else {
            UiUtils.forbidAllForceDark(mMainSideLine);
            mMainSideLine.setBackgroundColor(getResources().getColor(R.color.default_sideview_line));
            UiUtils.forbidAllForceDark(mSupplySideLine);
            mSupplySideLine.setBackgroundColor(getResources().getColor(R.color.default_sideview_line));
        }
        if (lineVisible != View.GONE) {
            ViewGroup.LayoutParams layoutParams = mMainSideLine.getLayoutParams();
            layoutParams.width = getLineWidth();
            mMainSideLine.setLayoutParams(layoutParams);
            mSupplySideLine.setLayoutParams(layoutParams);
        }

        if (mSwitchDrawable != null) {
            mSideControlButton.setImageDrawable(mSwitchDrawable);
        }
        // The supply width is set once here. updateSideWidth later changes it only in three-panel
        // mode.
        ViewGroup.LayoutParams sideL = mSupplySide.getLayoutParams();
        sideL.width = getSupplySideWidth();
        mSupplySide.setLayoutParams(sideL);

        // Toggle-button nudge distance of 6 dp plus 0.5, kept as a float. With density 3.0 this
        // gives 18.5 px.
        toggleTranDistance = (float) (getResources().getDisplayMetrics().density * 6.0f + 0.5);

        // A click on the toggle button runs the same decision cycle as toggleSide, animated.
        mSideControlButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSide(true);
            }
        });
        if (mMaskColor != null) {
            mMaskView.setBackground(mMaskColor);
        } else {
            mMaskView.setBackgroundColor(getResources().getColor(R.color.default_side_mask));
        }
        // The mask closes sides through maskClick(View), which a custom listener set with
        // setMaskViewOnClickListener can replace.
        mMaskView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.i(TAG, "MaskView click:" + mMaskViewClikable + "," + isEdit + ", maskViewOnClickListener : " + maskViewOnClickListener);
                maskClick(v);
            }
        });

        // The view takes focus so onKeyDown receives the back key and can close panels before the
        // key goes up the hierarchy.
        this.setFocusableInTouchMode(true);
        this.setFocusable(true);
        this.requestFocus();
        this.requestFocusFromTouch();
        mIsRtl = UiUtils.isRtl();
        ViewConfiguration configuration = ViewConfiguration.get(mContext);
        // The system touch slop is used, so small finger jitter does not start a drag.
        mTouchSlop = configuration.getScaledTouchSlop();
        // A SplitView is added into the content container at full size only when the
        // contentSplitView attribute is set. getISplitView and doKeyEvent return null or skip it
        // otherwise.
        if (mContentSplitView) {
            mSplitView = new SplitView(mContext, attrs, this);
            ViewGroup.LayoutParams spL = mSplitView.getLayoutParams();
            if (spL == null) {
                spL = new ViewGroup.LayoutParams(-1, -1);
            } else {
                spL.height = -1;
                spL.width = -1;
            }
            mSplitView.setLayoutParams(spL);
            mContentContainer.addView(mSplitView);
        }

        // The default strategy is installed while mContentSideView is still null, so this call
        // does not forward it to the nested view created just below.
        updateInitSideStrategy(new DefaultStrategy());

        // The nested ContentSideView fills the content container and is linked back to this view.
        // Both helpers are flagged, which changes how fragments are placed.
        if (mIsContentSideView) {
            mContentSideView = new ContentSideView(mContext, attrs);
            ViewGroup.LayoutParams spL = mContentSideView.getLayoutParams();
            if (spL == null) {
                spL = new ViewGroup.LayoutParams(-1, -1);
            } else {
                spL.height = -1;
                spL.width = -1;
            }
            mContentSideView.setLayoutParams(spL);
            mContentContainer.addView(mContentSideView);
            mContentSideView.setParentSideView(this);
            mContentSideView.getSideViewHelper().setContentSideView(true);
            getSideViewHelper().setContentSideView(true);
        }

        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
        // In status-bar mode, line color, width, visibility and mask color are copied to the
        // helper that draws them in place of mMainSideLine and mMaskView.
        if (mStatusBarSideView.isStatusBar()) {
            mStatusBarSideView.setLineColor(lineColor);
            mStatusBarSideView.setLineWidth(lineWidth);
            mStatusBarSideView.setSideLineVisibility(lineVisible);
            mStatusBarSideView.setMaskColor(mMaskColor);
        }
        LogUtils.i(TAG, "init mTouchSlop : " + mTouchSlop + " , mMaximumVelocity : " + mMaximumVelocity + " , mContentSplitView : " + mContentSplitView + " , mIsContentSideView : " + mIsContentSideView);
    }

    /**
     * Rebuilds layout and state for the current device. addContentFragment and addSideFragment
     * both call it, but it returns until content and a side fragment both exist, so whichever is
     * added last performs the first real initialization.
     */
    protected void initSide(DeviceInfo info) {
        if ((mContentFragment == null) && (mContentContainer.getChildCount() <= 0) || (mSideFragment == null)) {
            return;
        }
        if (info == null) {
            currentDeviceInfo = getDeviceInfo(getContext());
        } else {
            currentDeviceInfo = info;
        }
        boolean isPhoneMainShowChange = false;
        // A change is flagged only when the device stays portrait and the responsive state moves
        // from an earlier non-zero value. Example: a first call with mResponsiveState 0 never
        // flags, while a later portrait call moving from one non-zero state to another does.
        if (ORIENTATION == Configuration.ORIENTATION_PORTRAIT &&
                currentDeviceInfo.getRotation() == ORIENTATION) {
            int responsiveState = currentDeviceInfo.getResponsiveState();
            if (responsiveState != mResponsiveState && mResponsiveState != 0) {
                isPhoneMainShowChange = true;
            }
        }
        // ORIENTATION and mResponsiveState are updated before getSideShowType, which reads both to
        // pick the show type.
        ORIENTATION = currentDeviceInfo.getRotation();
        mResponsiveState = currentDeviceInfo.getResponsiveState();
        int showType = getSideShowType();
        LogUtils.i(TAG, "initSide deviceInfo:" + currentDeviceInfo.toString() + ",stateChanged:" + isPhoneMainShowChange + ","
                + mEnableSlide + "," + isEdit + "," + showType + "ORIENTATION=" + ORIENTATION);
        // The strategy receives the show type, edit and slide flags, the previous and saved
        // compress states, and the configured widths. The nested case is marked as triad and
        // supply.
        if (initSideStrategy != null) {
            initSideParam = new InitSideParam()
                    .setShowType(showType)
                    .setEnableSlide(mEnableSlide)
                    .setEdit(isEdit)
                    .setMultStateChanged(isPhoneMainShowChange)
                    .setCompressState(mSaveCompressState)
                    .setLastState(mCurrentState)
                    .setPhoneSupplySideWidthProp(phoneSupplySideWidthProp)
                    .setPortraitSideWidth(portraitSideWidth)
                    .setLandscapeSideWidth(landscapeSideWidth);
            if (mIsContentSideView && mContentSideView != null) {
                initSideParam.setTriad(true);
                initSideParam.setSupply(true);
            }
            // Widths are applied before onInit, so the strategy and the following show or hide
            // read the new sizes.
            updateSideWidth(ORIENTATION, showType, initSideParam);
            int initState = initSideStrategy.onInit(this, currentDeviceInfo, initSideParam);
            LogUtils.i(TAG, "initSide initState:" + initState + ",initSideParam:" + initSideParam.toString());
            // Strategy results map 1 to show main, 2 to show supply, 3 to hide supply, and 0 or
            // anything else to hide main. Each runs without animation, with sliding forced on.
            switch (initState) {
                case 1:
                    showSide(false, true);
                    break;
                case 2:
                    showSupplySide(false, true);
                    break;
                case 3:
                    hideSupplySide(false, true);
                    break;
                case 0:
                default:
                    hideSide(false, true);
                    break;
            }
        }

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        try {
            boolean isPhoneMainShowChange = false;
            // In show type 2, when the main panel width differs from the view width, both panels
            // are resized to it. A shown side is re-translated by the full new width and the
            // change is flagged to skip the re-snap below.
            if (mShowType == 2 && mMainSide != null
                    && getWidth() != mMainSide.getWidth()) {
                LogUtils.i(TAG, "onLayout changed:" + changed + ", Width : " + getWidth() + " ,mShowType : " + mShowType + " , mMainSide.getWidth():" + mMainSide.getWidth());
                ViewGroup.LayoutParams mainLayoutParams = mMainSide.getLayoutParams();
                ViewGroup.LayoutParams supplyLayoutParams = mSupplySide.getLayoutParams();
                if (mCurrentState == 2) {
                    isPhoneMainShowChange = true;
                    mMainSideContainer.setTranslationX(mIsRtl ? -getWidth() : getWidth());
                    statusViewMove(mIsRtl ? -getWidth() : getWidth());
                }
                mainLayoutParams.width = getWidth();
                if (mIsTriad) {
                    supplyLayoutParams.width = getWidth();
                }
                mMainSideLine.setVisibility(View.GONE);
                mSupplySideLine.setVisibility(View.GONE);
                mMainSide.setLayoutParams(mainLayoutParams);
                if (mIsTriad) {
                    mSupplySide.setLayoutParams(supplyLayoutParams);
                }
            }
            // After a changed layout with the main side shown, its container is re-snapped if its
            // left and translation magnitudes differ. Dragging and disabled layout are skipped so
            // a moving or pinned panel is left alone.
            if (changed && mCurrentState == 2
                    && (Math.abs(mMainSideContainer.getLeft()) - Math.abs(mMainSideContainer.getTranslationX())) != 0
                    && !mIsBeingDragged && !mDisableLayout) {
                // When this view and the linked SideView are both overlays with the linked side
                // shown, only the linked view's nested-content offset is corrected, to its
                // full-progress value.
                if (getSideShowType() == 0
                        && mSideView != null && mSideView.getShowType() == 0
                        && mSideView.mCurrentState == 2) {

                    if (mSideView.mMainSideContainer.getTranslationX() != mSideView.getContentSideModalMoveX(1f)) {
                        LogUtils.i(TAG, "onLayout mSideView.mMainSideContainer.getTranslationX() = "
                                + mSideView.mMainSideContainer.getTranslationX() + " , ContentSideModalMoveX : " + mSideView.getContentSideModalMoveX(1f));
                        mSideView.onContentSideMove(1f);
                    }
                } else {

                    LogUtils.i(TAG, "onLayout mMainSideContainer getTranslationX="
                            + mMainSideContainer.getTranslationX() + ",getX=" + mMainSideContainer.getX()
                            + ",getLeft=" + mMainSideContainer.getLeft() + ",getWidth=" + mMainSideContainer.getWidth()
                            + ",isPhoneMainShowChange=" + isPhoneMainShowChange);

                    if (!isPhoneMainShowChange) {
                        mMainSideContainer.setTranslationX(mIsRtl ? -mMainSideContainer.getWidth() : mMainSideContainer.getWidth());
                        onContentSideMove(1);
                    }
                }
            }
            // The same re-snap for a shown supply panel in three-panel mode: the supply container
            // is moved back to its own full width.
            if (mIsTriad && mCurrentState == 4
                    && (Math.abs(mSupplyContainer.getLeft()) - Math.abs(mSupplyContainer.getTranslationX())) != 0) {
                LogUtils.i(TAG, "onLayout mSupplyContainer getTranslationX="
                        + mSupplyContainer.getTranslationX() + ",getX=" + mSupplyContainer.getX()
                        + ",getLeft=" + mSupplyContainer.getLeft());
                mSupplyContainer.setTranslationX(mIsRtl ? -mSupplyContainer.getWidth() : mSupplyContainer.getWidth());
            }
            // When the nested view is in show type 2 and this view is an overlay, the main panel
            // is resized to line plus side width. Example: a 2 px line and 960 px side resize a
            // 900 px panel to 962, re-translating it if shown.
            if (mContentSideView != null && getSideShowType() == 0 && mContentSideView.getSideShowType() == 2) {
                int viewWidth = mMainSideLine.getVisibility() == View.VISIBLE ? getLineWidth() : 0;
                viewWidth += ORIENTATION == Configuration.ORIENTATION_LANDSCAPE ? getLandscapeSideWidth() : getPortraitSideWidth();
                if (Math.abs(viewWidth - mMainSide.getWidth()) > 1) {
                    LogUtils.i(TAG, "onLayout supply modal : " + mMainSide.getWidth() + " , viewWidth:" + viewWidth);
                    // 如果挂载过来的 补给 上拉， 则主卡片往后平移
                    if (mCurrentState == 2) {
                        mMainSideContainer.setTranslationX(mIsRtl ? -viewWidth : viewWidth);
                        statusViewMove(mIsRtl ? -viewWidth : viewWidth);
                    }
                    ViewGroup.LayoutParams mainLayoutParams = mMainSide.getLayoutParams();
                    mainLayoutParams.width = viewWidth;
                    mMainSide.setLayoutParams(mainLayoutParams);
                    if (mContentSideView.mCurrentState == 2) {
                        onContentSideMove(1);
                    }
                }
            }
            // Android Q and later: a 50 px strip at the start edge, a quarter of the side
            // container high, is excluded from system back gestures, matching the region
            // isCanSideDrag accepts. It is built only once, so later height changes keep the first
            // size.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (mRectList.size() == 0) {
                    if (!mIsRtl) {
                        mRectList.add(new Rect(0, 0, 50, mMainSideContainer.getHeight() / 4));
                    } else {
                        mRectList.add(new Rect(getWidth() - 50, 0, getWidth(), mMainSideContainer.getHeight() / 4));
                    }
                    setSystemGestureExclusionRects(mRectList);
                }

            }
            // In status-bar mode the helper is told to re-lay out against the linked SideView when
            // one exists, otherwise against this view.
            if (statusBarLine) {
                mStatusBarSideView.onSideViewLayout(mSideView == null ? this : mSideView);
            }
        } catch (Throwable e) {
            LogUtils.e(TAG, "onLayout", e);
        }
    }

    private boolean shouldShowMask() {
        if (ORIENTATION == Configuration.ORIENTATION_LANDSCAPE) {
            return mResponsiveState == 32 || (mResponsiveState == 16 && getLandscapeContentState() == 0);
        } else {
            return getPortraitContentState() == 0;
        }
    }

    public View getMaskView() {
        return mMaskView;
    }

    public boolean isInEdit() {
        return isEdit;
    }

    /**
     * Edit flags are set before the readiness check, so slipping is disabled even when the view is
     * not yet initialized. In portrait the side is then opened without animation.
     */
    public void enterEdit() {
        isEdit = true;
        setEnableSlipping(false);
        if ((mContentFragment == null) && (mContentContainer.getChildCount() <= 0) || (mSideFragment == null)) {
            LogUtils.w(TAG, "is not initSide!");
            return;
        }
        //竖屏编辑进入后，侧边栏是展开不是收起
        //横屏编辑进入后，侧边栏是关闭.不处理
        if (ORIENTATION == Configuration.ORIENTATION_PORTRAIT) {
            if (!isSideShow()) {
                showSide(false);
            }
        }
    }

    /**
     * Leaving edit mode re-enables slipping, here and in the nested view, but does not move any
     * panel.
     */
    public void exitEdit() {
        isEdit = false;
        setEnableSlipping(true);
    }

    public View getMainSideLine() {
        return mMainSideLine;
    }

    public View getSupplySideLine() {
        return mSupplySideLine;
    }

    public ContentSideView getContentSideView() {
        return mContentSideView;
    }

    public SideViewHelper getSideViewHelper() {
        return sideViewHelper;
    }

    /**
     * In ContentSideView mode the side fragment lives in the nested view, and this view's own
     * mSideFragment holds what callers passed as the supply fragment, which is why
     * getSupplyFragment returns it.
     */
    public Fragment getSideFragment() {
        if (mContentSideView != null) {
            return mContentSideView.getSideFragment();
        }
        return mSideFragment;
    }

    public Fragment getSupplyFragment() {
        if (mContentSideView != null) {
            return mSideFragment;
        }
        return mSupplyFragment;
    }

    public ImageView getSideBtn() {
        return mSideControlButton;
    }

    /**
     * set buttonVisibility,VISIBLE,INVISIBLE,GONE
     */
    public void setSwitchBtnVisibility(int visibility) {
        if (mSideControlButton != null) {
            this.switchVisible = visibility;
            mSideControlButton.setVisibility(visibility);
        }
    }

    /**
     * When false, the default mask click closes nothing. A custom mask listener is still called
     * regardless of this flag.
     */
    public void setMaskViewClickable(boolean clickable) {
        LogUtils.d(TAG, "setMaskViewClickable:" + clickable);
        this.mMaskViewClikable = clickable;
    }

    public void addContentFragment(Fragment contentFragment) {
        addContentFragment(contentFragment, true);
    }

    /**
     * In ContentSideView mode content goes to the nested view and this view's content fields stay
     * untouched. Otherwise the root fragment is started and initSide is tried.
     */
    public void addContentFragment(Fragment contentFragment, boolean ishide) {
        LogUtils.d(TAG, "addContentFragment");
        if (mIsContentSideView) {
            LogUtils.d(TAG, "has ContentSideView,need addContentSideContentFragment");
            if (null != mContentSideView) {
                mContentSideView.addContentFragment(contentFragment, ishide);
            }
        } else {
            this.mContentFragment = contentFragment;
            sideViewHelper.startContentRootFragment(mFragmentManager, contentFragment, ishide);
            initSide(null);
        }
    }

    public void addSideFragment(Fragment mainFragment) {
        addSideFragment(mainFragment, null);
    }

    public void addSideFragment(Fragment mainFragment, Fragment supplyFragment) {
        addSideFragment(mainFragment, supplyFragment, true);
    }

    /**
     * initSide runs only when ishide is true. With false, fragments are swapped without resetting
     * any panel state.
     */
    public void addSideFragment(Fragment mainFragment, Fragment supplyFragment, boolean ishide) {
        updateSideFragment(mainFragment, supplyFragment, ishide);
        if (ishide) {
            initSide(null);
        }
    }

    /**
     * ishide true adds the side fragment through the nested view's full add path, which can
     * re-initialize it. False only swaps the fragment.
     */
    protected void addContentSideFragment(Fragment mainFragment, boolean ishide) {
        if (null != mContentSideView) {
            if (ishide) {
                mContentSideView.addSideFragment(mainFragment, null);
            } else {
                mContentSideView.updateSideFragment(mainFragment, null);
            }
        }
    }

    /**
     * Places fragments into the side containers. In ContentSideView mode the main fragment goes to
     * the nested view and the supply fragment fills this view's main panel, leaving mIsTriad
     * false. Otherwise main goes to main_side and an optional supply to supply_side, and mIsTriad
     * records whether one was given.
     */
    private void updateSideFragment(Fragment mainFragment, Fragment supplyFragment, boolean ishide) {
        if (mIsContentSideView) {
            addContentSideFragment(mainFragment, ishide);
            this.mSideFragment = supplyFragment;
            if (mFragmentManager == null) {
                LogUtils.w(TAG, "updateSideFragment mFragmentManager is null!");
                return;
            }
            if (mSideFragment == null) {
                LogUtils.w(TAG, "updateSideFragment mSideFragment is null!");
                return;
            }
            FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
            // commitAllowingStateLoss does not throw when the activity state was already saved,
            // but such a transaction may be lost if the state is later restored.
            fragmentTransaction.replace(R.id.main_side, mSideFragment);
            fragmentTransaction.commitAllowingStateLoss();
            mIsTriad = false;
        } else {
            this.mSideFragment = mainFragment;
            mSupplyFragment = supplyFragment;
            if (mFragmentManager == null) {
                LogUtils.w(TAG, "updateSideFragment mFragmentManager is null!");
                return;
            }
            if (mainFragment == null) {
                LogUtils.w(TAG, "updateSideFragment mSideFragment is null!");
                return;
            }

            FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.main_side, mSideFragment);
            fragmentTransaction.commitAllowingStateLoss();
            if (null != mSupplyFragment) {
                mIsTriad = true;
                FragmentTransaction fragmentTransaction1 = mFragmentManager.beginTransaction();
                fragmentTransaction1.replace(R.id.supply_side, mSupplyFragment);
                fragmentTransaction1.commitAllowingStateLoss();
            } else {
                mIsTriad = false;
            }
        }
        LogUtils.i(TAG, "updateSideFragment mIsTriad is " + mIsTriad + " , mIsContentSideView : " + mIsContentSideView
                + " , fragment : " + mainFragment + " , supplyFragment : " + supplyFragment);
    }

    /**
     * Reads the translation of the same button toggleBtnMove would move: the linked SideView's
     * button when this one is gone and a linked view exists, otherwise this view's own button.
     */
    protected float getToggleBtnTransX() {
        if ((!mIsContentSideView && mContentSideView == null)) {
            if (mSideControlButton.getVisibility() == VISIBLE && mSideView == null) {
                return mSideControlButton.getTranslationX();
            } else if (mSideControlButton.getVisibility() == GONE && mSideView != null) {
                return mSideView.mSideControlButton.getTranslationX();
            }
        } else {
            if (mIsContentSideView && mContentSideView != null) {
                if (mSideControlButton.getVisibility() == VISIBLE) {
                    return mSideControlButton.getTranslationX();
                }
            }
        }
        return mSideControlButton.getTranslationX();
    }

    /**
     * 显示或隐藏侧栏
     */
    protected void handleMsg(SideContent side) {
        if (isInAnimMove()) {
            LogUtils.w(TAG, "handleMsg is inAnim!");
            return;
        }
        if (((mContentFragment == null) && (mContentContainer.getChildCount() <= 0)) || (mSideFragment == null)) {
            LogUtils.w(TAG, "is not initSide!");
            return;
        }
        if (mIsTriad) {
            mSupplyContainer.setVisibility(View.VISIBLE);
        }
        mMainSideContainer.setVisibility(View.VISIBLE);
        mContentContainer.setVisibility(View.VISIBLE);
        mSideControlButton.setVisibility(switchVisible);
        final boolean enableSlide = side.enableSlide;
        final boolean animate = side.animate;
        final boolean spring = side.isSpringAnimate;
        LogUtils.i(TAG, "handleMessage enableSlide:" + enableSlide + ",animate:" + animate + ",msgCode:" + side.msgCode + ",isSpringAnimate:" + spring);
        switch (side.msgCode) {
            case 2:
                showSideStart(animate, enableSlide, spring);
                break;
            case 6:
                hideSideStart(animate, enableSlide, spring);
                break;
            case 4:
                // 挂载的卡片展开
                if (null != mContentSideView) {
                    showSideStart(animate, enableSlide, spring);
                } else {
                    showSupplySideStart(animate, enableSlide, spring);
                }
                break;
            case 8:
                // 挂载的卡片收起
                if (null != mContentSideView) {
                    hideSideStart(animate, enableSlide, spring);
                } else {
                    hideSupplySideStart(animate, enableSlide, spring);
                }
                break;
        }
    }

    /**
     * 展开主卡片
     */
    public void showSide(boolean animate) {
        LogUtils.d(TAG, "showSide animate=" + animate + ",mEnableSlide=" + mEnableSlide);
        showSide(animate, mEnableSlide, false);
    }

    /**
     * 收起主卡片
     */
    public void hideSide(boolean animate) {
        hideSide(animate, mEnableSlide, false);
    }

    public void hideSide(boolean animate, boolean enableSlide) {
        hideSide(animate, enableSlide, false);
    }

    /**
     * 展开补给侧栏
     */
    public void showSupplySide(boolean animate) {
        showSupplySide(animate, mEnableSlide, false);
    }

    public void showSupplySide(boolean animate, boolean enableSlide) {
        showSupplySide(animate, enableSlide, false);
    }

    /**
     * 收起补给侧栏
     */
    public void hideSupplySide(boolean animate) {
        hideSupplySide(animate, mEnableSlide, false);
    }

    public void hideSupplySide(boolean animate, boolean enableSlide) {
        hideSupplySide(animate, enableSlide, false);
    }

    /**
     * One toggle step, ignored while sliding is disabled. Without a nested view the order is:
     * close an open supply, close main once the supply is closed, open the supply in three-panel
     * mode when main is open, otherwise close or open main. Because isSideShow is true when the
     * supply is closed, the supply-closed check has to run first.
     */
    public void toggleSide(boolean animate) {
        LogUtils.d(TAG, "toggleSide mEnableSlide " + mEnableSlide + ",mIsContentSideView=" + mIsContentSideView);
        if (!mEnableSlide) {
            return;
        }
        LogUtils.d(TAG, "toggleSide animate is " + animate);
        if (!mIsContentSideView) {
            if (isSupplySideShow()) {
                hideSupplySide(animate);
            } else if (isSupplySideHide()) {
                hideSide(animate);
            } else if (isSideShow()) {
                if (mIsTriad) {
                    showSupplySide(animate);
                } else {
                    hideSide(animate);
                }
            } else {
                showSide(animate);
            }
        } else {
            // In ContentSideView mode a closed nested side always opens first. Otherwise an open
            // main side closes. When both are candidates, mLastMainShow alternates between opening
            // this main side and closing the nested one on successive calls.
            if (mContentSideView != null && mContentSideView.isSideHide()) {
                mContentSideView.showSide(animate);
            } else if (isSideShow()) {
                hideSide(animate);
            } else if (mContentSideView != null && mContentSideView.isSideShow() && isSideHide() && !mLastMainShow) {
                showSide(animate);
                mLastMainShow = true;
            } else if (mContentSideView != null) {
                mContentSideView.hideSide(animate);
                mLastMainShow = false;
            }
        }
    }

    /**
     * Applies to this view and then to the nested view. The two-argument overload forwards to the
     * nested view as well.
     */
    public void setEnableSlide(boolean enable) {
        setEnableSlide(enable, true);
        if (mContentSideView != null) {
            mContentSideView.setEnableSlide(enable, true);
        }
    }

    /**
     * Acts only on a real change. Disabling closes the side at once, with enableSlide passed as
     * true because hideSideStart ignores false. Enabling re-runs initSide unless the side is
     * currently closed.
     */
    public void setEnableSlide(boolean enable, boolean needSaveCompressStatus) {
        if (mEnableSlide != enable) {
            mEnableSlide = enable;
            this.needSaveCompressStatus = needSaveCompressStatus;
            LogUtils.d(TAG, "setEnableSlide:" + enable + ",needSaveCompressStatus:" + needSaveCompressStatus);
            if (!mEnableSlide) {
                hideSide(false, true);
            } else {
                if (!isSideHide()) {
                    initSide(null);
                }
            }
        }
        if (mContentSideView != null) {
            mContentSideView.setEnableSlide(enable, needSaveCompressStatus);
        }
    }

    /**
     * Slipping gates only finger drags, in isDragAble. Programmatic show and hide calls are
     * unaffected.
     */
    public void setEnableSlipping(boolean enableSlipping) {
        LogUtils.d(TAG, "setEnableSlipping:" + enableSlipping);
        this.mEnableSlipping = enableSlipping;
        if (mContentSideView != null) {
            mContentSideView.setEnableSlipping(enableSlipping);
        }
    }

    /**
     * When disabled, isCanSideDrag rejects edge-strip drags that would pull a closed side out.
     */
    public void setEnableSlideOut(boolean enableSlideOut) {
        LogUtils.d(TAG, "setEnableSlideOut:" + mEnableSlideOut + ",to:" + enableSlideOut);
        this.mEnableSlideOut = enableSlideOut;
        if (mContentSideView != null) {
            mContentSideView.setEnableSlideOut(enableSlideOut);
        }
    }

    /**
     * Disabling layout stops onLayout from re-snapping a shown main side, here and in the nested
     * view. onDisplayChanged clears it again.
     */
    public void setDisableLayout(boolean disableLayout) {
        this.mDisableLayout = disableLayout;
        if (mContentSideView != null) {
            mContentSideView.mDisableLayout = disableLayout;
        }
    }

    protected OnClickListener maskViewOnClickListener;

    /**
     * A non-null listener replaces the built-in close behaviour of maskClick entirely, including
     * the clickable and edit checks.
     */
    public void setMaskViewOnClickListener(OnClickListener maskClick) {
        if (maskViewOnClickListener != maskClick) {
            this.maskViewOnClickListener = maskClick;
            if (mContentSideView != null) {
                mContentSideView.setMaskViewOnClickListener(maskClick);
            }
            LogUtils.i(TAG, "setMaskViewOnClickListener : "
                    + maskViewOnClickListener + ", to " + maskClick);
        }
    }

    /**
     * Back-key handling in onKeyDown runs only while this is true. The split view and nested view
     * receive the same setting.
     */
    public void enableBack(boolean enableBack) {
        this.mEnableBack = enableBack;
        if (mSplitView != null) {
            mSplitView.setSupportBackContent(enableBack);
        }
        if (mContentSideView != null) {
            mContentSideView.enableBack(enableBack);
        }
    }

    public void setOnSideViewListener(OnSideViewListener sideListener) {
        this.mOnSideViewListener = sideListener;
        if (mContentSideView != null) {
            mContentSideView.setOnSideViewListener(sideListener);
        }
    }

    /**
     * The given view's alpha tracks side progress from 0 to 1 through onMove.
     */
    public void setMovingView(View view) {
        this.alphaView = view;
    }

    public int getCurrentState(boolean isContentSideView) {
        LogUtils.d(TAG, "getCurrentState isSupplySuspended=" + isContentSideView + ",mContentSideView=" + mContentSideView);
        if (isContentSideView && mContentSideView != null) {
            return mContentSideView.mCurrentState;
        }
        return mCurrentState;
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    public int getShowType() {
        return mShowType;
    }

    public boolean isModalSplitFollow() {
        return isModalSplitFollow;
    }

    public boolean isBeingDragged() {
        return mIsBeingDragged;
    }

    /**
     * Acts only on a change. Starting a drag starts the 16 ms refresh loop, and ending one clears
     * every pending message on the handler, which stops the loop.
     */
    public void setBeingDragged(boolean beingDragged) {
        if (mIsBeingDragged != beingDragged) {
            LogUtils.i(TAG, "setBeingDragged: from : " + mIsBeingDragged + " , to :" + beingDragged);
            mIsBeingDragged = beingDragged;
            if (beingDragged) {
                startRefresh();
            } else {
                stopRefresh();
            }
        }
    }

    /**
     * One-shot flags per gesture, re-armed on ACTION_DOWN, so the start-show or start-hide
     * callbacks fire at most once per drag.
     */
    private boolean isPrepareMainSliding = false;
    private boolean isPrepareSupplySliding = false;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getAction() & MotionEvent.ACTION_MASK;
        if (action != MotionEvent.ACTION_DOWN && mIsBeingDragged) {
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_MOVE: {
                // Distance is measured from touchDownX, which ACTION_DOWN sets even on the
                // nested-view early return, so movement is measured from the real down point.
                float dx = Math.abs(touchDownX - ev.getX());
                if (!mIsBeingDragged && isInit() && dx >= mTouchSlop && !isInAnimMove()) {
                    if (isHorizontalMove(ev)) {
                        if (isDragAble(ev)) {
                            // With a nested view, the drag is claimed only when the nested side is
                            // already translated, so that side has to be opened before this main
                            // side can be dragged.
                            if (mContentSideView == null
                                    || (mContentSideView != null
                                    && Math.abs(mContentSideView.mMainSideContainer.getTranslationX()) > 0))
                                // 质感设计卡片交互 内容区域卡片需要平移完成才能响应主卡片
                            {
                                final ViewParent parent = getParent();
                                if (parent != null) {
                                    parent.requestDisallowInterceptTouchEvent(true);
                                }
                                // Records the overshoot past the down point, then makes the
                                // current point the new origin. Example: down at 100 and a first
                                // qualifying move at 130 gives an offset of 30 and a new
                                // touchDownX of 130.
                                touchDownOffsetX = ev.getX() - touchDownX;
                                followNum = 0;
                                mAccumulationX = 0;
                                touchDownX = ev.getX();
                                touchDownY = ev.getY();
                                LogUtils.i(TAG, "ACTION_MOVE: touchDownX:" + touchDownX + " touchDownOffsetX:" + touchDownOffsetX);
                                setBeingDragged(true);
                                setCurState(1);
                                return true;
                            }
                        }
                    }
                }
                break;
            }
            // Captures the starting translations a drag is measured from and resets per-gesture
            // counters.
            case MotionEvent.ACTION_DOWN: {
                float touchForceTrans = mMainSideContainer.getTranslationX();
                startMainSideTranslationX = mMainSideContainer.getTranslationX();
                startContentTranslationX = mContentContainer.getTranslationX();
                touchDownX = ev.getX();
                if (mContentSideView != null) {
                    LogUtils.d(TAG, "mContentSideView.isContentSideShow()="
                            + mContentSideView.isContentSideShow()
                            + ",mContentSideView.isInSideTitleView()="
                            + mContentSideView.isInSideTitleView()
                            + ",Math.abs(mainSideTransX)=" + Math.abs(touchForceTrans));
                }
                // In ContentSideView mode, when the nested side is not open and this main side is
                // untranslated, the gesture is left to the children without recording the Y or
                // resetting counters.
                if (mIsContentSideView && mContentSideView != null) {
                    // 如果内容区域卡片没有展开，并且内容区域卡片没有处于拖拽中，
                    // 则返回false 禁止滑动当前卡片，页面移动效果
                    if (!mContentSideView.isContentSideShow()) {
                        if (Math.abs(touchForceTrans) <= 0) {
                            LogUtils.d(TAG, "ContentSideView touch event");
                            return false;
                        }
                    }
                }
                touchDownY = ev.getY();
                followNum = 0;
                touchDownOffsetX = 0;
                mAccumulationX = 0;
                isPrepareMainSliding = true;
                if (mIsTriad) {
                    isPrepareSupplySliding = true;
                }
                mTouchX = ev.getX();
                mDraggedX = 0;
                setBeingDragged(false);
                LogUtils.d(TAG, "ACTION_DOWN: touchDownX:" + touchDownX);
                break;
            }
        }
        return mIsBeingDragged;
    }

    /**
     * Decides whether a horizontal move may start a drag. Sliding and slipping must both be
     * enabled, and a move that cannot change the state is refused, such as opening an already open
     * side or closing a closed one. The down point must then be on the visible side panel or, when
     * the side is closed, in the edge strip.
     */
    protected boolean isDragAble(MotionEvent event) {
        if (!mEnableSlide || !mEnableSlipping
                || event.getX() == touchDownX) {
            return false;
        }
        // The opening direction is toward the end edge: rightward in LTR, leftward in RTL. Example
        // LTR: down at 10 and move to 40 gives true.
        boolean openSideFlag = mIsRtl ? event.getX() < touchDownX : event.getX() > touchDownX;
        if (LogUtils.isDebugOn()) {
            LogUtils.d(TAG, "isDragAble: openSideFlag:" + openSideFlag);
        }
        // In three-panel mode opening is refused only once the supply is open, since a shown main
        // side can still pull the supply out.
        if (!mIsTriad) {
            if (openSideFlag) {
                if (isSideShow()) {
                    return false;
                }
            } else {
                if (isSideHide()) {
                    return false;
                }
            }
        } else {
            if (openSideFlag) {
                if (isSupplySideShow()) {
                    return false;
                }
            } else {
                if (isSideHide()) {
                    return false;
                }
            }
        }
        if (LogUtils.isDebugOn()) {
            LogUtils.d(TAG, "isInSideTitleView()=" + isInSideTitleView() + ",isCanSideDrag()=" + isCanSideDrag());
        }

        if (isInSideTitleView()) {
            return true;
        }

        if (isCanSideDrag()) {
            return true;
        }
        return false;
    }

    /**
     * Edge-strip check for pulling a side out, applied only when the side is closed, dragging, or
     * the supply is closed. The strip is 50 px from the start edge, so in RTL with width 1080 the
     * down X must exceed 1030. Slide models other than 0 also need the down Y in the container's
     * top quarter, and a disabled slide-out always refuses.
     */
    protected boolean isCanSideDrag() {
        boolean value = false;
        if (isSideHide() || mCurrentState == 1
                || isSupplySideHide()) {
            if (getSlideModel() == 0) {
                if (mIsRtl ? touchDownX > getWidth() - 50 : touchDownX < 50) {
                    value = true;
                }
            } else {
                if ((mIsRtl ? touchDownX > getWidth() - 50 : touchDownX < 50)
                        && touchDownY < mMainSideContainer.getHeight() / 4) {
                    value = true;
                }
            }
            if (LogUtils.isDebugOn()) {
                LogUtils.d(TAG, "isCanSideDrag:" + value + ",mEnableSlideOut:" + mEnableSlideOut);
            }
            if (value && !mEnableSlideOut) {
                value = false;
            }
        }
        return value;
    }

    private float startMainSideTranslationX = 0f;
    private float startContentTranslationX = 0f;

    /**
     * 判断移动的方向是否是水平方向
     */
    protected boolean isHorizontalMove(MotionEvent event) {
        boolean ret = true;
        if (Math.abs(touchDownX - event.getX()) >= Math.abs(touchDownY - event.getY())) {
            ret = true;
        } else {
            ret = false;
            if (LogUtils.isDebugOn()) {
                LogUtils.d(TAG, "isHorizontalMove false");
            }
        }
        return ret;
    }


    /**
     * True for the transient states 3, 5, 7 and 9, which the animations set at start. It blocks
     * new drags and new show or hide requests until the animation ends.
     */
    protected boolean isInAnimMove() {
        if (mCurrentState == 3 || mCurrentState == 5
                || mCurrentState == 7 || mCurrentState == 9) {
            LogUtils.d(TAG, "isInAnimMove true");
            return true;
        }
        return false;
    }

    /**
     * 判断按下位置是否在展开的侧边栏区域内
     */
    protected boolean isInSideTitleView() {
        if (isSideHide()) {
            return false;
        }
        if (ORIENTATION == Configuration.ORIENTATION_PORTRAIT) {
            if (getPortraitContentState() == 3) {
                return true;
            }
        } else if (getLandscapeContentState() == 3) {
            return true;
        }
        // 如果内容区域卡片展开的情况下不让外层卡片收起
        if (mIsContentSideView && mContentSideView != null
                && Math.abs(mMainSideContainer.getTranslationX()) > 0
                && Math.abs(mContentSideView.mMainSideContainer.getTranslationX()) > 0) {
            return true;
        }
        if (LogUtils.isDebugOn()) {
            LogUtils.d(TAG, "touchDownX=" + touchDownX + ",startMainSideTranslationX="
                    + startMainSideTranslationX + ",touchDownY=" + touchDownY
                    + ",mMainSideContainer.getHeight()=" + mMainSideContainer.getHeight());
        }
        return (mIsRtl ? touchDownX >= getWidth() + startMainSideTranslationX
                : touchDownX <= startMainSideTranslationX) && touchDownY <= mMainSideContainer.getHeight();
    }

    /**
     * Message code for the drag refresh loop and its 16 ms repeat delay.
     */
    private static final int WHAT_UPDATE_WINDOW = 0;
    private static final int WHAT_UPDATE_TIME = 16;
    /**
     * Runs on the main looper, so onDraggedUpdate touches views from the UI thread.
     */
    private WorkHandler mRefreshHandler = new WorkHandler(
            Looper.getMainLooper());

    /**
     * Each tick first re-posts itself 16 ms ahead, keeping exactly one pending tick, then applies
     * the movement accumulated since the previous tick and zeroes it. The loop only ends through
     * stopRefresh.
     */
    private class WorkHandler extends Handler {
        public WorkHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == WHAT_UPDATE_WINDOW) {
                // 干掉消息队列中的有效消息
                mRefreshHandler.removeMessages(WHAT_UPDATE_WINDOW);
                // 循环处理move事件
                mRefreshHandler.sendEmptyMessageDelayed(WHAT_UPDATE_WINDOW, WHAT_UPDATE_TIME);
                // 调用该方法用来处理move事件
                onDraggedUpdate(mAccumulationX);
                // 重置累计次数
                mUpdateOffset = 0;
                mAccumulationX = 0;
            }
        }
    }

    /**
     * Removes any pending tick before posting an immediate one, so repeated calls restart the loop
     * without stacking ticks. onTouchEvent calls it on each move in show type 1.
     */
    private void startRefresh() {
        mRefreshHandler.removeMessages(WHAT_UPDATE_WINDOW);
        mRefreshHandler.sendEmptyMessage(WHAT_UPDATE_WINDOW);
    }

    /**
     * Passing a null token removes every message and callback on the handler, which ends the
     * self-reposting loop.
     */
    private void stopRefresh() {
        mRefreshHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Total drag applied since the gesture began. It is added to the starting translation to get
     * each target.
     */
    private float mDraggedX = 0;
    /**
     * The current move's offset after blending in touchDownOffsetX.
     */
    private float mUpdateOffset = 0;
    /**
     * Offsets gathered since the last refresh tick, consumed and zeroed by the handler.
     */
    private float mAccumulationX = 0;

    private float mTouchX = 0;
    private int followNum = 0;
    /**
     * Spring settings passed to the animation adapter. touchManager sets them per release and the
     * region check in onTouchEvent can reset them to these defaults.
     */
    private float mStiffness = 300;
    private float mDampingRadio = 0.95f;
    /**
     * Latest drag target as a non-negative distance in both directions, since RTL values are
     * negated. The release logic in onTouchEvent reads it for position-based decisions.
     */
    private float mainSideDestTranslationX;

    /**
     * 拖动事件,移动滑动控件
     * 1、分RTL和LTR兼容
     * 2、判断是到达最大值还是最小值
     */
    public void onDraggedUpdate(float dx) {
        if (mIsBeingDragged) {
            if (dx == 0) {
                return;
            }
            mDraggedX += dx;
            if (mOnSideViewListener != null) {
                boolean isDirectRight = mIsRtl ? mDraggedX < 0 : mDraggedX > 0;
                // The supply check runs first. Starting to close an open supply also clears
                // isPrepareMainSliding, so the main-side callback does not fire as well in the
                // same gesture.
                if (isPrepareSupplySliding) {
                    if ((isSideShow() || isSupplySideHide()) && isDirectRight) {
                        isPrepareSupplySliding = false;
                        mOnSideViewListener.onSupplyStartShow();
                    } else if (isSupplySideShow() && !isDirectRight) {
                        isPrepareMainSliding = false;
                        mOnSideViewListener.onSupplyStartHide();
                    }
                }
                if (isPrepareMainSliding) {
                    if (isSideHide() && isDirectRight) {
                        isPrepareMainSliding = false;
                        if (mContentSideView != null) {
                            mOnSideViewListener.onSupplyStartShow();
                        } else {
                            mOnSideViewListener.onStartShow();
                        }
                    } else if (isSideShow() && !isDirectRight) {
                        isPrepareMainSliding = false;
                        if (mContentSideView != null) {
                            mOnSideViewListener.onSupplyStartHide();
                        } else {
                            mOnSideViewListener.onStartHide();
                        }
                    }
                }
            }

            // Target equals start plus the total drag, negated in RTL so both directions are
            // handled as positive distances. Example RTL: start 0 and drag -300 give 300.
            mainSideDestTranslationX = startMainSideTranslationX + mDraggedX;
            contentDestTranslationX = startContentTranslationX + mDraggedX;

            if (mIsRtl) {
                mainSideDestTranslationX = -mainSideDestTranslationX;
                contentDestTranslationX = -contentDestTranslationX;
            }

            // Three-panel drags clamp to between 0 and main plus supply width, and the supply
            // container follows by the excess past the main width. Example: main 960, supply 384
            // and target 1100 put the supply at 140, reporting about 0.36 progress.
            if (mIsTriad) {
                if (mainSideDestTranslationX > (mMainSideContainer.getWidth() + mSupplyContainer.getWidth())) {
                    mainSideDestTranslationX = mMainSideContainer.getWidth() + mSupplyContainer.getWidth();
                    if (contentDestTranslationX > mainSideDestTranslationX) {
                        contentDestTranslationX = mainSideDestTranslationX;
                    }
                } else if (mainSideDestTranslationX < 0) {
                    mainSideDestTranslationX = 0;
                    if (contentDestTranslationX < 0) {
                        contentDestTranslationX = 0;
                    }
                }
                if (mIsRtl) {
                    mMainSideContainer.setTranslationX(-mainSideDestTranslationX);
                    if (mainSideDestTranslationX >= mMainSideContainer.getWidth()) {
                        mSupplyContainer.setTranslationX(-mainSideDestTranslationX + mMainSideContainer.getWidth());
                        onMove(Math.abs(mSupplyContainer.getTranslationX() / mSupplyContainer.getWidth()));
                    } else {
                        onMove(Math.abs(mainSideDestTranslationX / mMainSideContainer.getWidth()));
                    }
                } else {
                    mMainSideContainer.setTranslationX(mainSideDestTranslationX);
                    if (mainSideDestTranslationX >= mMainSideContainer.getWidth()) {
                        mSupplyContainer.setTranslationX(mainSideDestTranslationX - mMainSideContainer.getWidth());
                        onMove(Math.abs(mSupplyContainer.getTranslationX() / mSupplyContainer.getWidth()));
                    } else {
                        onMove(Math.abs(mainSideDestTranslationX / mMainSideContainer.getWidth()));
                    }
                }
            } else {
                // Two-panel drags clamp to between 0 and the main width. Progress is the fraction
                // of that width, and the toggle button is nudged by the same fraction of
                // toggleTranDistance toward the start. Example: 960 wide and target 480 gives 0.5.
                if (mainSideDestTranslationX > mMainSideContainer.getWidth()) {
                    mainSideDestTranslationX = mMainSideContainer.getWidth();
                    if (contentDestTranslationX > mainSideDestTranslationX) {
                        contentDestTranslationX = mainSideDestTranslationX;
                    }
                } else if (mainSideDestTranslationX < 0) {
                    mainSideDestTranslationX = 0;
                    if (contentDestTranslationX < 0) {
                        contentDestTranslationX = 0;
                    }
                }

                if (mIsRtl) {
                    mMainSideContainer.setTranslationX(-mainSideDestTranslationX);
                } else {
                    mMainSideContainer.setTranslationX(mainSideDestTranslationX);
                }
                onMove(Math.abs(mainSideDestTranslationX / mMainSideContainer.getWidth()));
                if (mIsRtl) {
                    toggleBtnMove(toggleTranDistance * Math.abs(mainSideDestTranslationX / mMainSideContainer.getWidth()));
                } else {
                    toggleBtnMove(-toggleTranDistance * Math.abs(mainSideDestTranslationX / mMainSideContainer.getWidth()));
                }
            }
            // The content follows per show type. Type 0 moves only the line and mask. Type 1 sets
            // the content start margin to the target, truncated to int, when compress is on. Any
            // other type translates the content with the side.
            if (mShowType == 0) {
                if (mIsRtl) {
                    statusViewMove(-mainSideDestTranslationX);
                } else {
                    statusViewMove(mainSideDestTranslationX);
                }
            } else if (mShowType == 1) {
                if (openCompress) {
                    ConstraintLayout.LayoutParams cl = (ConstraintLayout.LayoutParams) mContentContainer.getLayoutParams();
                    cl.setMarginStart((int) mainSideDestTranslationX);
                    mContentContainer.setLayoutParams(cl);
                    statusViewMove(mMainSideContainer.getTranslationX());
                }
            } else {
                if (mIsRtl) {
                    mContentContainer.setTranslationX(-contentDestTranslationX);
                    statusViewMove(-mainSideDestTranslationX);
                } else {
                    mContentContainer.setTranslationX(contentDestTranslationX);
                    statusViewMove(mainSideDestTranslationX);
                }
                // With a nested view in status-bar mode, the nested main container is pinned one
                // full width plus line width toward the end while this view slides.
                if (mContentSideView != null && statusBarLine) {
                    if (mIsRtl) {
                        mContentSideView.mMainSideContainer.setTranslationX(-mContentSideView.mMainSideContainer.getWidth() - lineWidth);
                    } else {
                        mContentSideView.mMainSideContainer.setTranslationX(mContentSideView.mMainSideContainer.getWidth() + lineWidth);
                    }
                }
            }
            // Mask type 1 fades with main-side progress up to the main width. Mask type 2 fades
            // only over the supply part, using (target minus main) / supply. Example: main 960,
            // supply 384 and target 1152 give alpha 0.5.
            if (mMaskViewType == 1) {
                if (mainSideDestTranslationX <= mMainSideContainer.getWidth()) {
                    mStatusBarSideView.setContentEditMaskAlpha(mainSideDestTranslationX / mMainSideContainer.getWidth());
                    if (!mStatusBarSideView.isMaskShow()) {
                        if (statusBarLine) {
                            mStatusBarSideView.setContentEditMaskVisibility(VISIBLE);
                        } else {
                            mMaskView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } else if (mMaskViewType == 2) {
                if (mainSideDestTranslationX <= mMainSideContainer.getWidth() + mSupplyContainer.getWidth()
                        && mainSideDestTranslationX > mMainSideContainer.getWidth()) {
                    float alpha = (mainSideDestTranslationX - mMainSideContainer.getWidth()) / mSupplyContainer.getWidth();
                    mStatusBarSideView.setContentEditMaskAlpha(alpha);
                    if (!mStatusBarSideView.isMaskShow()) {
                        if (statusBarLine) {
                            mStatusBarSideView.setContentEditMaskVisibility(VISIBLE);
                        } else {
                            mMaskView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } else {
                if (mStatusBarSideView.isMaskShow()) {
                    if (statusBarLine) {
                        mStatusBarSideView.setContentEditMaskVisibility(GONE);

                    } else {
                        mMaskView.setVisibility(View.GONE);
                    }
                }
            }
            // When the nested view's mask tracks its supply and that side is out, its mask alpha
            // follows this main side's progress instead.
            if (mContentSideView != null) {
                if (mContentSideView.mMaskViewType == 2
                        && mContentSideView.mMainSideContainer.getTranslationX() > 0
                        && mainSideDestTranslationX <= mMainSideContainer.getWidth()) {
                    mContentSideView.mStatusBarSideView.setContentEditMaskAlpha(mainSideDestTranslationX / mMainSideContainer.getWidth());
                    if (!mContentSideView.mStatusBarSideView.isMaskShow()) {
                        if (statusBarLine) {
                            mContentSideView.mStatusBarSideView.setContentEditMaskVisibility(VISIBLE);
                        } else {
                            mContentSideView.mMaskView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
    }

    private float contentDestTranslationX;

    /**
     * 水平方向滑动时移动分割线和蒙层的位置
     *
     * @param trans 滑动距离
     */
    protected void statusViewMove(float trans) {
        if (statusBarLine) {
            mStatusBarSideView.setSideLineX(mIsRtl ? mStatusBarSideView.getStatusBarSideLine().getLeft() + trans : (int) trans);
            mStatusBarSideView.setMaskX((int) trans);
        } else {
            mMaskView.setX((int) trans);
        }
    }

    /**
     * Chooses which toggle button to move. Without a nested view this view's visible button is
     * moved unless a linked SideView exists, in which case the linked view's button is moved when
     * this one is gone. In ContentSideView mode the button moves only while the nested side is
     * closed.
     */
    protected void toggleBtnMove(float trans) {
        if (!mIsContentSideView && mContentSideView == null) {
            if (mSideControlButton.getVisibility() == VISIBLE &&
                    mSideView == null) {
                mSideControlButton.setTranslationX(trans);
            } else if (mSideControlButton.getVisibility() == GONE
                    && mSideView != null) {
                mSideView.mSideControlButton.setTranslationX(trans);
            }
        } else {
            if (mIsContentSideView && mContentSideView != null) {
                if (mSideControlButton.getVisibility() == VISIBLE
                        && mContentSideView.isSideHide()) {
                    mSideControlButton.setTranslationX(trans);
                }
            }
        }
    }

    /**
     * Keeps an open nested side positioned past this main side as it moves by the given progress.
     * It uses getContentSideModalMoveX when both views are overlays, and in status-bar mode also
     * places the nested status line at the same offset.
     */
    protected void onContentSideMove(float moveValue) {
        if (mIsContentSideView
                && getSideShowType() == 0
                && getContentSideView() != null
                && getContentSideView().getSideShowType() == 0
                && Math.abs(getContentSideView().mMainSideContainer.getTranslationX()) > 0) {
            getContentSideView().mMainSideContainer.setTranslationX(getContentSideModalMoveX(moveValue));
        }

        if (getContentSideView() != null && Math.abs(getContentSideView().mMainSideContainer.getTranslationX()) > 0) {
            int lineWidthMoveLength = 0;
            if ((mMainSideContainer.getTranslationX() > 0 && isBeingDragged()) ||
                    isSideShow()) {
                lineWidthMoveLength = getLineWidth();
            }
            int mainSideMoveLength = getMainSideWidth() - getLineWidth();
            int contentMoveLength = mContentSideView.getMainSideWidth() - mContentSideView.getLineWidth();
            if (mIsRtl) {
                if (statusBarLine) {
                    getContentSideView().
                            statusViewMove(-contentMoveLength - mainSideMoveLength * moveValue);
                }
            } else {
                if (statusBarLine) {
                    getContentSideView().
                            statusViewMove(contentMoveLength + mainSideMoveLength * moveValue + lineWidthMoveLength);
                }
            }
        }
    }

    /**
     * Offset for the nested main container: nested side width plus progress times this side's
     * width, each without its line, plus this line width in status-bar mode when this side is
     * shown or being dragged open, negated in RTL. Example LTR without status bar: nested 383 - 2
     * and main 961 - 2 at progress 0.5 give 381 + 479.5 = 860.5. mContentSideView must be
     * non-null.
     */
    protected float getContentSideModalMoveX(float moveValue) {
        int lineWidthMoveLength = 0;
        if ((mMainSideContainer.getTranslationX() > 0 && isBeingDragged()) ||
                isSideShow()) {
            lineWidthMoveLength = getLineWidth();
        }
        int mainSideMoveLength = getMainSideWidth() - getLineWidth();
        int contentMoveLength = mContentSideView.getMainSideWidth() - mContentSideView.getLineWidth();
        if (mIsRtl) {
            if (statusBarLine) {
                return -contentMoveLength - mainSideMoveLength * moveValue - lineWidthMoveLength;
            } else {
                return -contentMoveLength - mainSideMoveLength * moveValue;
            }
        } else {
            if (statusBarLine) {
                return contentMoveLength + mainSideMoveLength * moveValue + lineWidthMoveLength;
            } else {
                return contentMoveLength + mainSideMoveLength * moveValue;
            }
        }
    }

    /**
     * Fans the progress value, 0 closed to 1 open, out to the listener, the moving view's alpha, a
     * following split view in overlay mode, and the nested-side offset.
     */
    public void onMove(float value) {
        if (mOnSideViewListener != null) {
            mOnSideViewListener.onMove(value);
        }
        if (alphaView != null) {
            alphaView.setAlpha(value);
        }
        if (mSplitView != null && isModalSplitFollow) {
            if (getShowType() == 0) {
                mSplitView.onMainMove(value, mMainSideContainer.getTranslationX(), mMainSideContainer.getWidth());
            } else {
                mSplitView.resetMainMove();
            }
        }
        onContentSideMove(value);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        final int action = event.getAction() & MotionEvent.ACTION_MASK;
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                startMainSideTranslationX = mMainSideContainer.getTranslationX();
                startContentTranslationX = mContentContainer.getTranslationX();
                touchDownX = event.getX();
                touchDownY = event.getY();
                followNum = 0;
                touchDownOffsetX = 0;
                mAccumulationX = 0;
                isPrepareMainSliding = true;
                if (mIsTriad) {
                    isPrepareSupplySliding = true;
                }
                // Called only for its side effect of refreshing mShowType and mMaskViewType before
                // the move logic reads them.
                getSideShowType();
                mTouchX = event.getX();
                mDraggedX = 0;
                setBeingDragged(false);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // The drag start here needs movement strictly past the slop, while
                // onInterceptTouchEvent accepts equality. touchMoveX is assigned inside the
                // condition.
                if (!mIsBeingDragged && Math.abs(touchMoveX = event.getX() - touchDownX) > mTouchSlop && !isInAnimMove()
                        && isHorizontalMove(event)) {
                    if (isDragAble(event)) {
                        final ViewParent parent = getParent();
                        if (parent != null) {
                            parent.requestDisallowInterceptTouchEvent(true);
                        }
                        touchDownOffsetX = event.getX() - touchDownX;
                        followNum = 0;
                        mAccumulationX = 0;
                        touchDownX = event.getX();
                        touchDownY = event.getY();
                        LogUtils.i(TAG, "ACTION_MOVE: touchDownX:" + touchDownX + " touchDownOffsetX:" + touchDownOffsetX);
                        setBeingDragged(true);
                        setCurState(1);
                    }
                }
                // Blends the overshoot recorded at drag start into the next moves so the panel
                // does not jump. At 20 px or more, the first move subtracts the whole overshoot
                // and adds back one share, and the next moves add one share each. Example: offset
                // 60 uses four shares of 15, so four moves change by -45, +15, +15 and +15,
                // netting zero extra. Offsets above 50 use four shares and 20 to 50 use two.
                float currentX = event.getX();
                float dx = currentX - mTouchX;
                mTouchX = currentX;
                mUpdateOffset = dx;
                if (Math.abs(touchDownOffsetX) >= 20) {
                    int maxNum = Math.abs(touchDownOffsetX) > 50 ? 4 : 2;
                    followNum++;
                    float offsetX = touchDownOffsetX / maxNum;
                    if (followNum > 0) {
                        if (followNum <= maxNum) {
                            if (followNum == 1) {
                                mUpdateOffset -= touchDownOffsetX;
                            }
                            mUpdateOffset += offsetX;
                        }
                    }
                }
                mAccumulationX += mUpdateOffset;
                // Show type 1 restarts the refresh loop on every move, so margin updates are
                // applied without waiting for the next tick.
                if (mIsBeingDragged && mShowType == 1) {
                    startRefresh();
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (mIsBeingDragged) {

                    int startX = (int) mMainSideContainer.getX();
                    int endX = startX + mMainSideContainer.getWidth();
                    int startY = (int) mMainSideContainer.getY();
                    int endY = startY + mMainSideContainer.getWidth();
                    if (event.getX() > startX && event.getY() < endX &&
                            event.getX() > startY && event.getY() < endY) {
                        mStiffness = 300;
                        mDampingRadio = 0.95f;
                    }
                    // Velocity in pixels per second capped at the system maximum. touchManager
                    // turns it into spring settings and mUpVelocity, and the refresh loop is
                    // stopped before the settle animation starts.
                    mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                    float initialVelocity = mVelocityTracker.getXVelocity();
                    touchManager(initialVelocity);
                    setBeingDragged(false);
                    // A fast release toward the end opens the side in LTR, the supply when it is
                    // already partly out in three-panel mode. The same physical direction closes
                    // the side in RTL. Fast releases toward the start mirror this.
                    if (mUpVelocity > MIN_VELOCITY) {  // 向右速度是正数
                        if (!mIsRtl) {
                            if (mIsTriad && mSupplyContainer.getTranslationX() > 0) {
                                showSupplySide(true, mEnableSlide, true);
                            } else {
                                showSide(true, mEnableSlide, true);
                            }
                        } else {
                            if (mIsTriad && mSupplyContainer.getTranslationX() < 0) {
                                hideSupplySide(true, mEnableSlide, true);
                            } else {
                                hideSide(true, mEnableSlide, true);
                            }
                        }
                    } else if (mUpVelocity < -MIN_VELOCITY) {
                        // 向左速度是负数，
                        if (!mIsRtl) {
                            if (mIsTriad && mSupplyContainer.getTranslationX() > 0) {
                                hideSupplySide(true, mEnableSlide, true);
                            } else {
                                hideSide(true, mEnableSlide, true);
                            }
                        } else {
                            if (mIsTriad && mSupplyContainer.getTranslationX() < 0) {
                                showSupplySide(true, mEnableSlide, true);
                            } else {
                                showSide(true, mEnableSlide, true);
                            }
                        }
                    } else {
                        if (mIsTriad && !mIsRtl && mSupplyContainer.getTranslationX() > 0
                                || mIsRtl && mSupplyContainer.getTranslationX() < 0) {
                            if (mainSideDestTranslationX - mMainSideContainer.getWidth() < (mSupplyContainer.getWidth() / 2)) {
                                hideSupplySide(true, mEnableSlide, true);
                            } else {
                                showSupplySide(true, mEnableSlide, true);
                            }
                        } else {
                            if ((int) mainSideDestTranslationX < (mMainSideContainer.getWidth() / 2)) {
                                hideSide(true, mEnableSlide, true);
                            } else {
                                showSide(true, mEnableSlide, true);
                            }
                        }
                    }
                }
                break;
            }
        }
        return true;
    }

    private float touchMoveX;
    private float touchDownY;
    private float touchDownX;

    /**
     * Maps a fast positive velocity linearly onto spring settings: stiffness 200 to 320 and
     * damping 0.9 to 0.95 as velocity goes from MIN_VELOCITY to the maximum. Example: maximum 8000
     * and velocity 4025 give factor 0.5, stiffness 260 and damping 0.925.
     */
    private void springForceByFactor(float xoffset) {
        mUpVelocity = (int) xoffset;
        float factor = (xoffset - MIN_VELOCITY) / (mMaximumVelocity - MIN_VELOCITY);
        mStiffness = 200f + 120f * factor;
        mDampingRadio = 0.9f + (0.95f - 0.9f) * factor;
        LogUtils.i(TAG, "springForceByFactor mStiffness=" + mStiffness + " , mDampingRadio=" + mDampingRadio);
    }

    /**
     * touch事件的速度和方向的分析
     */
    private void touchManager(float xoffset) {
        LogUtils.i(TAG, "touchManager : velocity=" + xoffset);
        mUpVelocity = 0;
        if (xoffset < -MIN_VELOCITY) { // 较高速度松手时，逻辑：往后的惯性
            mStiffness = 300;
            mDampingRadio = 0.95f;
            mUpVelocity = (int) (Math.signum(xoffset) * Math.min(18000, Math.abs(xoffset)));
        } else if (xoffset < MIN_VELOCITY) {
            if (mMainSideContainer.getTranslationX() > mMainSideContainer.getWidth() / 2.0f) { // 低速往后
                mStiffness = 200;
                mDampingRadio = 0.9f;
            } else {
                mStiffness = 300;
                mDampingRadio = 0.95f;
            }
        } else {
            springForceByFactor(xoffset);
        }
    }

    /**
     * show Side
     */
    public void showSide(boolean animate, boolean enableSlide) {
        LogUtils.d(TAG, "showSide animate=" + animate + ",enableSlide=" + enableSlide);
        showSide(animate, enableSlide, false);
    }

    /**
     * The SideContent holder carries the request straight into handleMsg. It is handled
     * synchronously, not posted to a handler, so all checks run in the caller's frame.
     */
    protected void showSide(boolean animate, boolean enableSlide, boolean isSpringAnimate) {
        LogUtils.d(TAG, "showSide");
        SideContent side = new SideContent();
        side.animate = animate;
        side.enableSlide = enableSlide;
        side.isSpringAnimate = isSpringAnimate;
        side.msgCode = 2;
        handleMsg(side);
    }

    /**
     * Same as showSide with code 4. handleMsg then calls showSupplySideStart, or opens the main
     * side when a nested view exists.
     */
    protected void showSupplySide(boolean animate, boolean enableSlide, boolean isSpringAnimate) {
        LogUtils.d(TAG, "showSupplySide");
        SideContent side = new SideContent();
        side.animate = animate;
        side.enableSlide = enableSlide;
        side.isSpringAnimate = isSpringAnimate;
        side.msgCode = 4;
        handleMsg(side);
    }

    /**
     * hide sideView
     */
    protected void hideSide(boolean animate, boolean enableSlide, boolean isSpringAnimate) {
        LogUtils.d(TAG, "hideSide");
        SideContent side = new SideContent();
        side.animate = animate;
        side.enableSlide = enableSlide;
        side.isSpringAnimate = isSpringAnimate;
        side.msgCode = 6;
        handleMsg(side);
    }

    /**
     * hide SupplySideView
     */
    protected void hideSupplySide(boolean animate, boolean enableSlide, boolean isSpringAnimate) {
        LogUtils.d(TAG, "hideSupplySide");
        SideContent side = new SideContent();
        side.animate = animate;
        side.enableSlide = enableSlide;
        side.isSpringAnimate = isSpringAnimate;
        side.msgCode = 8;
        handleMsg(side);
    }

    /**
     * Refreshes mShowType and mMaskViewType from device state and returns the show type.
     * Responsive state 256 uses phone values. Landscape with state 32 uses portrait values, 64 or
     * 128 use phone values, and any other landscape state uses landscape values. Portrait always
     * uses portrait values. Many callers use it only for this refresh.
     */
    protected int getSideShowType() {
        int lastShowType = mShowType;
        int lastMaskViewType = mMaskViewType;
        if (mResponsiveState == 256) {
            mShowType = mPhoneContentState;
            mMaskViewType = phoneMaskViewType;
        } else {
            if (ORIENTATION == Configuration.ORIENTATION_LANDSCAPE) {
                if (mResponsiveState == 32) {
                    mShowType = getPortraitContentState();
                    mMaskViewType = getPortraitMaskViewType();
                } else if (mResponsiveState == 64 || mResponsiveState == 128) {
                    mShowType = mPhoneContentState;
                    mMaskViewType = phoneMaskViewType;
                } else {
                    mShowType = getLandscapeContentState();
                    mMaskViewType = getLandscapeMaskViewType();
                }
            } else {
                mShowType = getPortraitContentState();
                mMaskViewType = getPortraitMaskViewType();
            }
        }
        // When the nested view slides in type 2 while this view is an overlay, the mask is forced
        // to track the main side.
        if (mContentSideView != null && mContentSideView.mShowType == 2 && mShowType == 0) {
            mMaskViewType = 1;
        }
        if (lastShowType != mShowType || lastMaskViewType != mMaskViewType) {
            LogUtils.i(TAG, "getSideShowType change mShowType : " + mShowType + " , ResponsiveState : " + mResponsiveState
                    + " , mMaskViewType : " + mMaskViewType + " , lastShowType : " + lastShowType
                    + " , lastMaskViewType : " + lastMaskViewType);
        }
        return mShowType;
    }

    /**
     * Closes the main side from its current translation to 0. It does nothing when sliding is
     * disabled, and animates only when asked and more than 1 px remains, otherwise snapping.
     * Listener codes: onHide(1) for a curve animation, onHide(2) for a spring one or an animated
     * request that needed no movement, and onHide(0) for a non-animated request. A nested view
     * gets onSupplyHide instead.
     */
    protected void hideSideStart(boolean animate, boolean enableSlide, boolean isSpringAnimate) {
        LogUtils.d(TAG, "hideSideStart enableSlide=" + enableSlide);
        if (!enableSlide) {
            return;
        }
        final int finalViewWidth = getMainSideWidth();
        int showType = getSideShowType();
        releaseAnimator();
        float translationX = mMainSideContainer.getTranslationX();
        boolean needRun = Math.abs(0 - translationX) > 1;
        LogUtils.i(TAG, "hideSideStart start! animate is " + animate + " isAnimate:" + needRun + ",translationX:" + translationX);
        // In status-bar mode the status line is parked one line width toward the start when
        // snapping closed, the end position of the animated path's offset.
        final float linTran = statusBarLine ? mIsRtl ? lineWidth : -lineWidth : 0;
        if (animate && needRun) {
            final ConstraintLayout.LayoutParams cl = (ConstraintLayout.LayoutParams) mContentContainer.getLayoutParams();
            final int startCompressW = cl.getMarginStart();
            final float maskAlpha = mStatusBarSideView.getMaskAlpha();
            final float contentX = mContentContainer.getTranslationX();
            final float toggleTransX = getToggleBtnTransX();
            final float supplySideTranx = mIsTriad ? mSupplyContainer.getTranslationX() : 0;
            mAnimateAdapter.setSpringConfig(mUpVelocity, mStiffness, mDampingRadio);
            mAnimateAdapter.startAnimateCurve(isSpringAnimate, translationX, 0, new AnimateCallBack() {
                @Override
                public void onAnimationStart() {
                    // The show-type choice of mask visibility is overridden a few lines below by
                    // mMaskViewType, which runs afterwards and decides the final state.
                    if (showType == 0) {
                        showMaskView();
                    } else if (showType == 1) {
                        hideMaskView();
                    } else {
                        hideMaskView();
                        ConstraintLayout.LayoutParams cl = (ConstraintLayout.LayoutParams) mContentContainer.getLayoutParams();
                        cl.setMarginStart(0);
                        mContentContainer.setLayoutParams(cl);
                    }
                    if (mContentSideView != null && mContentSideView.mMaskViewType == 2
                            && mContentSideView.mMainSideContainer.getTranslationX() > 0) {
                        mContentSideView.hideMaskView();
                    }
                    if (mMaskViewType == 1) {
                        showMaskView();
                    } else {
                        hideMaskView();
                    }
                    setCurState(7);
                    if (null != mOnSideViewListener) {
                        if (null != mContentSideView) {
                            mOnSideViewListener.onSupplyStartHide();
                        } else {
                            mOnSideViewListener.onStartHide();
                        }
                    }
                }

                @Override
                public void onAnimationUpdate(float value) {
                    mMainSideContainer.setTranslationX(value);
                    statusViewMove(mIsRtl ? lineWidth + value : value - lineWidth);
                    // Progress from start to 0. needRun guarantees a start translation over 1 px
                    // in magnitude, so this never divides by zero. Example: start 960 and value
                    // 240 give 0.75, so compressed margin and mask alpha shrink to a quarter.
                    float percent = (translationX - value) / translationX;
                    if (showType == 0) {
                        mStatusBarSideView.setContentEditMaskAlpha(maskAlpha * (1 - percent));
                    } else if (showType == 1) {
                        if (openCompress) {
                            float actualStart = startCompressW * (1 - percent);
                            cl.setMarginStart((int) actualStart);
                            mContentContainer.setLayoutParams(cl);
                        }
                    } else {
                        mContentContainer.setTranslationX(contentX * (1 - percent));
                    }
                    if (mMaskViewType == 1) {
                        mStatusBarSideView.setContentEditMaskAlpha(maskAlpha * (1 - percent));
                    }
                    if (mContentSideView != null && mContentSideView.mMaskViewType == 2
                            && mContentSideView.mMainSideContainer.getTranslationX() > 0) {
                        mStatusBarSideView.setContentEditMaskAlpha(maskAlpha * (1 - percent));
                    }
                    if (mIsTriad) {
                        // The supply container loses the same distance the main side has
                        // travelled, floored at 0. Example: supply at 384 from a start of 1344, at
                        // progress 0.25, is at 384 - 336 = 48.
                        float supplyPercent = (supplySideTranx - translationX * percent);
                        if (supplyPercent > 0) {
                            mSupplyContainer.setTranslationX(supplyPercent);
                        } else {
                            mSupplyContainer.setTranslationX(0);
                        }
                    }
                    // Reported progress is the remaining translation over the main width computed
                    // before the animation. It reaches 0 at the end, where onMove(0) confirms it.
                    onMove(Math.abs((translationX - translationX * percent) / finalViewWidth));
                    toggleBtnMove(toggleTransX * (1 - percent));
                }

                @Override
                public void onAnimationEnd() {
                    hideMaskView();
                    if (mIsTriad) {
                        mSupplyContainer.setTranslationX(0);
                    }
                    setCurState(6);
                    if (null != mOnSideViewListener) {
                        if (null != mContentSideView) {
                            mOnSideViewListener.onSupplyHide();
                        } else if (isSpringAnimate) {
                            mOnSideViewListener.onHide(2);
                        } else {
                            mOnSideViewListener.onHide(1);
                        }
                    }
                    onMove(0);
                }
            });

        } else {
            // Snap path: margin, mask, content, main and supply translations are all reset at
            // once, and the state goes straight to 6 with no transient 7.
            ConstraintLayout.LayoutParams cl = (ConstraintLayout.LayoutParams) mContentContainer.getLayoutParams();
            cl.setMarginStart(0);
            mContentContainer.setLayoutParams(cl);
            hideMaskView();
            mContentContainer.setTranslationX(0);
            mMainSideContainer.setTranslationX(0);
            statusViewMove(linTran);
            if (mIsTriad && mSupplyContainer != null) {
                mSupplyContainer.setTranslationX(0);
            }
            setCurState(6);
            if (null != mOnSideViewListener) {
                if (null != mContentSideView) {
                    mOnSideViewListener.onSupplyHide();
                } else if (!animate) {
                    mOnSideViewListener.onHide(0);
                } else {
                    mOnSideViewListener.onHide(2);
                }
            }
            onMove(0);
            toggleBtnMove(0);
            LogUtils.d(TAG, "hideSideStart end!");
        }
    }

    /**
     * Opens the main side to plus or minus getMainSideWidth, with the toggle button moving
     * toggleTranDistance the other way. Like hideSideStart it animates only when asked and more
     * than 1 px from the target, and uses the same listener codes with onShow.
     */
    protected void showSideStart(boolean animate, boolean enableSlide, boolean isSpringAnimate) {
        if (!enableSlide) {
            return;
        }
        final int finalViewWidth = getMainSideWidth();
        int showType = getSideShowType();
        // Recomputed here in case toggleTranDistance was zeroed, using the same 6 dp plus 0.5
        // formula as init.
        if (toggleTranDistance == 0) {
            toggleTranDistance = (float) (getResources().getDisplayMetrics().density * 6.0f + 0.5);
        }
        final float toggleTransXEnd;
        final float mainSideTranxEnd;
        if (!mIsRtl) {
            mainSideTranxEnd = finalViewWidth;
            toggleTransXEnd = -toggleTranDistance;
        } else {
            mainSideTranxEnd = -finalViewWidth;
            toggleTransXEnd = toggleTranDistance;
        }

        releaseAnimator();
        final ConstraintLayout.LayoutParams cl = (ConstraintLayout.LayoutParams) mContentContainer.getLayoutParams();
        final int startCompressW = cl.getMarginStart();
        float translationX = mMainSideContainer.getTranslationX();
        boolean needRun = Math.abs(mainSideTranxEnd - translationX) > 1;
        LogUtils.i(TAG, "showSideStart start! animate is " + animate + ",viewWidth:" + finalViewWidth + ",width:" +
                mMainSideContainer.getWidth() + " isAnimate:" + needRun + ",translationX:" + translationX + ",showType=" + showType + ",mMaskViewType=" + mMaskViewType);
        if (animate && needRun) {
            final float maskAlpha = mStatusBarSideView.getMaskAlpha();
            final float contentX = mContentContainer.getTranslationX();
            final float toggleBtnTransX = getToggleBtnTransX();
            final float contentMaskAlpha = mContentSideView != null ? mContentSideView.mStatusBarSideView.getMaskAlpha() : 0;
            mAnimateAdapter.setSpringConfig(mUpVelocity, mStiffness, mDampingRadio);
            mAnimateAdapter.startAnimateCurve(isSpringAnimate, translationX, mainSideTranxEnd, new AnimateCallBack() {
                @Override
                public void onAnimationStart() {
                    // Show types 0 and 2 start from a zero margin. Type 1 keeps its current margin
                    // so the compressed content grows from where it is.
                    if (showType == 0) {
                        cl.setMarginStart(0);
                        mContentContainer.setLayoutParams(cl);
                    } else if (showType == 1) {
                    } else {
                        cl.setMarginStart(0);
                        mContentContainer.setLayoutParams(cl);
                    }
                    if (mMaskViewType == 1) {
                        showMaskView();
                    } else {
                        if (mContentSideView != null && mContentSideView.mMaskViewType == 2
                                && Math.abs(mContentSideView.mMainSideContainer.getTranslationX()) > 0) {
                            mContentSideView.showMaskView();
                        } else {
                            hideMaskView();
                        }
                    }
                    // Content translation is zeroed at start, but the update for the sliding type
                    // moves from contentX, captured before this reset, so the first frame restores
                    // it.
                    mContentContainer.setTranslationX(0);
                    setCurState(3);
                    if (null != mOnSideViewListener) {
                        if (null != mContentSideView) {
                            mOnSideViewListener.onSupplyStartShow();
                        } else {
                            mOnSideViewListener.onStartShow();
                        }
                    }
                }

                @Override
                public void onAnimationUpdate(float value) {
                    mMainSideContainer.setTranslationX(value);
                    statusViewMove(value);
                    // Progress from start to target, with a denominator over 1 px by needRun.
                    // Example: start 0, target 960 and value 240 give 0.25, so a type 1 margin
                    // starting at 0 becomes 240.
                    float percent = (value - translationX) / (mainSideTranxEnd - translationX);
                    switch (showType) {
                        case 1: {
                            if (openCompress) {
                                float actualWidth = startCompressW + (finalViewWidth - startCompressW) * percent;
                                cl.setMarginStart((int) actualWidth);
                                mContentContainer.setLayoutParams(cl);
                            }
                            break;
                        }
                        case 0: {
                            break;
                        }
                        default: {
                            mContentContainer.setTranslationX(contentX + (mainSideTranxEnd - contentX) * percent);
                            break;
                        }
                    }
                    if (mContentSideView != null) {
                        if (mContentSideView.mMaskViewType == 2 && Math.abs(mContentSideView.mMainSideContainer.getTranslationX()) > 0) {
                            mContentSideView.mStatusBarSideView.setContentEditMaskAlpha(contentMaskAlpha + (1 - contentMaskAlpha) * percent);
                        }
                    }
                    if (mMaskViewType == 1) {
                        mStatusBarSideView.setContentEditMaskAlpha(maskAlpha + (1 - maskAlpha) * percent);
                    }
                    // Progress is reported as the current translation over the target, so a partly
                    // open start reports its real fraction rather than 0.
                    onMove(Math.abs((translationX + (mainSideTranxEnd - translationX) * percent) / mainSideTranxEnd));
                    toggleBtnMove(toggleBtnTransX + percent * (toggleTransXEnd - toggleBtnTransX));
                }

                @Override
                public void onAnimationEnd() {
                    setCurState(2);
                    if (null != mOnSideViewListener) {
                        if (null != mContentSideView) {
                            mOnSideViewListener.onSupplyShow();
                        } else if (isSpringAnimate) {
                            mOnSideViewListener.onShow(2);
                        } else {
                            mOnSideViewListener.onShow(1);
                        }
                    }
                    onMove(1);
                }
            });
        } else {
            // Snap path per show type: overlay keeps the content still, compress sets the margin
            // to the full side width when compress is on, and sliding moves the content to the
            // side's target. In status-bar mode a nested side is pushed past both lines.
            if (showType == 0) {
                if (openCompress) {
                    cl.setMarginStart(0);
                }
                mContentContainer.setTranslationX(0);
            } else if (showType == 1) {
                if (openCompress) {
                    cl.setMarginStart(finalViewWidth);
                }
                mContentContainer.setTranslationX(0);
            } else {
                if (openCompress) {
                    cl.setMarginStart(0);
                }
                mContentContainer.setTranslationX(mainSideTranxEnd);
                if (mContentSideView != null && statusBarLine) {
                    if (mIsRtl) {
                        getContentSideView().mMainSideContainer.setTranslationX
                                (-mContentSideView.mMainSideContainer.getWidth() - lineWidth - mContentSideView.getLineWidth());
                    } else {
                        getContentSideView().mMainSideContainer.setTranslationX
                                (mContentSideView.mMainSideContainer.getWidth() + lineWidth + mContentSideView.getLineWidth());
                    }
                }
            }
            if (openCompress) {
                mContentContainer.setLayoutParams(cl);
            }
            if (mMaskViewType == 1) {
                showMaskView();
            } else {
                hideMaskView();
            }
            if (mContentSideView != null && mContentSideView.mMaskViewType == 2
                    && mContentSideView.mMainSideContainer.getTranslationX() > 0) {
                mContentSideView.showMaskView();
            }
            mMainSideContainer.setTranslationX(mainSideTranxEnd);
            statusViewMove(mainSideTranxEnd);
            if (mIsTriad) {
                mSupplyContainer.setTranslationX(0);
            }
            setCurState(2);
            if (null != mOnSideViewListener) {
                if (null != mContentSideView) {
                    mOnSideViewListener.onSupplyShow();
                } else if (!animate) {
                    mOnSideViewListener.onShow(0);
                } else {
                    mOnSideViewListener.onShow(2);
                }
            }
            onMove(1);
            toggleBtnMove(toggleTransXEnd);
            LogUtils.d(TAG, "showSideStart end!");
        }
    }

    /**
     * Opens the supply panel in three-panel mode. The supply moves to plus or minus its width and
     * the main side to plus or minus supply plus main width, in proportion. Example LTR: main 961
     * and supply 383 give targets 383 and 1344. It does nothing unless sliding is enabled and a
     * supply exists.
     */
    protected void showSupplySideStart(boolean animate, boolean enableSlide, boolean isSpringAnimate) {
        if (!canShowSupplySide(enableSlide)) {
            return;
        }
        releaseAnimator();
        final int finalViewWidth = getMainSideWidth();
        final int finalSupplyWidth = getSupplySideNowWidth();
        int showType = getSideShowType();
        final float mainSideTranxEnd;
        final float supplySideTranxEnd;
        if (!mIsRtl) {
            supplySideTranxEnd = finalSupplyWidth;
            mainSideTranxEnd = finalSupplyWidth + finalViewWidth;
        } else {
            supplySideTranxEnd = -finalSupplyWidth;
            mainSideTranxEnd = -finalSupplyWidth - finalViewWidth;
        }
        // Full open width of both panels, used as the compressed margin and the sliding content
        // offset.
        int maxContentWidth = finalSupplyWidth + finalViewWidth;
        float supplySideTranslationX = mSupplyContainer.getTranslationX();
        boolean needRun = Math.abs((supplySideTranxEnd) - supplySideTranslationX) > 1;
        LogUtils.d(TAG, "showSupplySideStart start! animate is " + animate + " isAnimate:" + needRun + ",supplySideTranslationX:" + supplySideTranslationX);
        if (animate && needRun) {
            // This path fades mMaskView directly even in status-bar mode, starting from its
            // current alpha.
            final float maskAlpha = mMaskView.getAlpha();
            final ConstraintLayout.LayoutParams cl = (ConstraintLayout.LayoutParams) mContentContainer.getLayoutParams();
            final int startCompressW = cl.getMarginStart();
            float mainSideTranslationX = mMainSideContainer.getTranslationX();
            mAnimateAdapter.setSpringConfig(mUpVelocity, mStiffness, mDampingRadio);
            mAnimateAdapter.startAnimateCurve(isSpringAnimate, supplySideTranslationX, supplySideTranxEnd, new AnimateCallBack() {
                @Override
                public void onAnimationStart() {
                    if (showType == 0) {
                        mContentContainer.setTranslationX(0);
                    } else if (showType == 1) {
                        mContentContainer.setTranslationX(0);
                    } else {
                        mContentContainer.setTranslationX(supplySideTranxEnd);
                    }
                    if (mMaskViewType == 2) {
                        mMaskView.setVisibility(View.VISIBLE);
                    } else if (mMaskViewType == 0) {
                        hideMaskView();
                    }
                    setCurState(5);
                    if (null != mOnSideViewListener) {
                        mOnSideViewListener.onSupplyStartShow();
                    }
                }

                @Override
                public void onAnimationUpdate(float value) {
                    mSupplyContainer.setTranslationX(value);
                    // Progress of the supply from its start to target. The main container is then
                    // moved the same fraction of its own remaining way, so both panels arrive
                    // together.
                    float percent = (value - supplySideTranslationX) / (supplySideTranxEnd - supplySideTranslationX);
                    if (showType == 1) {
                        if (openCompress) {
                            float widthValue = startCompressW + (maxContentWidth - startCompressW) * percent;
                            cl.setMarginStart((int) widthValue);
                            mContentContainer.setLayoutParams(cl);
                        }
                    } else if (showType == 0) {
                        //nothing todo
                    } else {
                        mContentContainer.setTranslationX(mainSideTranslationX + (mainSideTranxEnd - mainSideTranslationX) * percent);
                    }
                    if (mMaskViewType == 2) {
                        mMaskView.setAlpha(maskAlpha + (1 - maskAlpha) * percent);
                    }
                    mMainSideContainer.setTranslationX(mainSideTranslationX + (mainSideTranxEnd - mainSideTranslationX) * percent);
                    onMove(Math.abs((supplySideTranslationX + (supplySideTranxEnd - supplySideTranslationX) * percent) / (supplySideTranxEnd)));
                }

                @Override
                public void onAnimationEnd() {
                    setCurState(4);
                    if (null != mOnSideViewListener) {
                        mOnSideViewListener.onSupplyShow();
                    }
                    onMove(1f);
                }
            });
        } else {
            // Snap path: margin and content positions are set per show type, the mask is shown for
            // type 2 and hidden for type 0, and both containers jump to their targets.
            ConstraintLayout.LayoutParams cl = (ConstraintLayout.LayoutParams) mContentContainer.getLayoutParams();
            if (showType == 0) {
                cl.setMarginStart(0);
                mContentContainer.setTranslationX(0);
            } else if (showType == 1) {
                cl.setMarginStart(maxContentWidth);
                mContentContainer.setTranslationX(0);
            } else {
                cl.setMarginStart(0);
                mContentContainer.setTranslationX(maxContentWidth);
            }
            if (mMaskViewType == 2) {
                showMaskView();
            } else if (mMaskViewType == 0) {
                hideMaskView();
            }
            mContentContainer.setLayoutParams(cl);
            mSupplyContainer.setTranslationX(supplySideTranxEnd);
            mMainSideContainer.setTranslationX(mainSideTranxEnd);
            setCurState(4);
            if (null != mOnSideViewListener) {
                mOnSideViewListener.onSupplyShow();
            }
            onMove(1f);
            LogUtils.d(TAG, "showSupplySideStart end!");
        }
    }

    /**
     * Closes the supply panel while the main side stays open. The supply returns to 0 and the main
     * side to plus or minus its own width, with the same enable and three-panel checks as opening
     * and the same 1 px animation threshold.
     */
    protected void hideSupplySideStart(boolean animate, boolean enableSlide, boolean isSpringAnimate) {
        if (!canHideSupplySide(enableSlide)) {
            return;
        }
        final int finalViewWidth = getMainSideWidth();
        final int finalSupplyWidth = getSupplySideNowWidth();
        int showType = getSideShowType();
        releaseAnimator();
        final float finalTranslationX;
        if (mIsRtl) {
            finalTranslationX = -finalViewWidth;
        } else {
            finalTranslationX = finalViewWidth;
        }
        float supplySideTranslationX = mSupplyContainer.getTranslationX();
        boolean needRun = Math.abs(0 - supplySideTranslationX) > 1;
        LogUtils.d(TAG, "hideSupplySideStart start! animate is " + animate + " isAnimate:" + needRun + ",supplySideTranslationX:" + supplySideTranslationX);
        final float swipeUpAlpha = mMaskView.getAlpha();
        if (animate && needRun) {
            final ConstraintLayout.LayoutParams cl = (ConstraintLayout.LayoutParams) mContentContainer.getLayoutParams();
            final int startCompressW = cl.getMarginStart();
            final float mainSideTranslationX = mMainSideContainer.getTranslationX();
            mAnimateAdapter.setSpringConfig(mUpVelocity, mStiffness, mDampingRadio);
            mAnimateAdapter.startAnimateCurve(isSpringAnimate, supplySideTranslationX, 0, new AnimateCallBack() {

                @Override
                public void onAnimationEnd() {
                    if (mMaskViewType == 2) {
                        hideMaskView();
                    }
                    setCurState(8);
                    if (null != mOnSideViewListener) {
                        mOnSideViewListener.onSupplyHide();
                    }
                    onMove(0f);
                }

                @Override
                public void onAnimationStart() {
                    // The transient state 9 is set before anything else at start, so isInAnimMove
                    // blocks new requests for the whole run.
                    setCurState(9);
                    if (showType == 0) {
                        cl.setMarginStart(0);
                        mContentContainer.setLayoutParams(cl);
                    }
                    if (mMaskViewType == 2) {
                        mMaskView.setVisibility(View.VISIBLE);
                    }
                    if (null != mOnSideViewListener) {
                        mOnSideViewListener.onSupplyStartHide();
                    }
                }

                @Override
                public void onAnimationUpdate(float value) {
                    mSupplyContainer.setTranslationX(value);

                    // Progress from the supply start to 0, safe because needRun requires a start
                    // over 1 px. In compress mode the margin shrinks from its start value to the
                    // main width. Example: margin 1344 and main 960 at progress 0.5 give 1152.
                    float percent = (supplySideTranslationX - value) / supplySideTranslationX;
                    if (showType == 1) {
                        float widthValue = startCompressW - (startCompressW - mMainSideContainer.getWidth()) * percent;
                        cl.setMarginStart((int) widthValue);
                        mContentContainer.setLayoutParams(cl);
                    } else if (showType == 0) {
                        // nothing to do
                    } else {
                        mContentContainer.setTranslationX(mainSideTranslationX + (finalTranslationX - mainSideTranslationX) * percent);
                    }
                    if (mMaskViewType == 2) {
                        mMaskView.setAlpha(swipeUpAlpha * (1 - percent));
                    }
                    mMainSideContainer.setTranslationX(mainSideTranslationX + (finalTranslationX - mainSideTranslationX) * percent);
                    float currentWidth = supplySideTranslationX - percent * supplySideTranslationX;
                    onMove(Math.abs(currentWidth / finalSupplyWidth));
                }
            });
        }else{
            // Snap path: the compress margin is set to the main width only for show type 1, and
            // the supply and main containers jump to their closed and open positions.
            if (showType == 1) {
                ConstraintLayout.LayoutParams cl = (ConstraintLayout.LayoutParams) mContentContainer.getLayoutParams();
                cl.setMarginStart(mMainSideContainer.getWidth());
                mContentContainer.setLayoutParams(cl);
            }
            mSupplyContainer.setTranslationX(0);
            mMainSideContainer.setTranslationX(finalTranslationX);

            if (mMaskViewType == 2) {
                hideMaskView();
            }
            setCurState(8);
            if (null != mOnSideViewListener) {
                mOnSideViewListener.onSupplyHide();
            }
            onMove(1f);
            LogUtils.d(TAG, "hideSupplySideStart end!");
        }
    }

    /**
     * Supply counterpart of getMainSideWidth: the view width in show type 2, otherwise the line
     * width when visible plus the supply width, rounded the same way. Example: 2 + 384 = 386 gives
     * 385 for a 385 or 387 wide container and otherwise 385.
     */
    private int getSupplySideNowWidth() {
        int supplySideNowWidth;
        if (getSideShowType() == 2) {
            supplySideNowWidth = getWidth();
        } else {
            supplySideNowWidth = mSupplySideLine.getVisibility() == View.VISIBLE ? getLineWidth() : 0;
            supplySideNowWidth += getSupplySideWidth() ;
        }
        int supplyWidth = mSupplyContainer.getWidth();
        supplySideNowWidth = supplyWidth > 0 && Math.abs(supplySideNowWidth - supplyWidth) == 1 ? supplyWidth : supplySideNowWidth - 1;
        return supplySideNowWidth;
    }

    /**
     * Supply moves need sliding enabled and a supply fragment present. Each refusal is logged and
     * returned as false.
     */
    public boolean canShowSupplySide(boolean enableSlide) {
        if (!enableSlide) {
            LogUtils.w(TAG, "canShowSupplySide you need enableSlide!");
            return false;
        }
        if (!mIsTriad) {
            LogUtils.w(TAG, "canShowSupplySide you need add supplyFragment!");
            return false;
        }
        return true;
    }

    public boolean canHideSupplySide(boolean enableSlide) {
        if (!enableSlide) {
            LogUtils.w(TAG, "canHideSupplySide you need enableSlide!");
            return false;
        }
        if (!mIsTriad) {
            LogUtils.w(TAG, "canHideSupplySide you need add supplyFragment!");
            return false;
        }
        return true;
    }

    /**
     * Line width used by every width calculation, the unfold width on unfolded foldables.
     */
    protected int getLineWidth() {
        if (null != currentDeviceInfo) {
            if (TextUtils.equals(currentDeviceInfo.getDeviceType(), "foldable_unfold")) {
                return unfoldLineWidth;
            }
        }
        return lineWidth;
    }

    /**
     * A null strategy is ignored, keeping the current one. A new one is forwarded to the nested
     * view when it exists.
     */
    public void updateInitSideStrategy(InitSideStrategy strategy) {
        LogUtils.i(TAG, "updateInitSideStrategy : " + strategy);
        if (strategy != null) {
            initSideStrategy = strategy;
            if (mContentSideView != null) {
                mContentSideView.updateInitSideStrategy(strategy);
            }
        }
    }

    /**
     * Given to the status-bar helper in init, so status-bar mask clicks run the same logic as
     * mMaskView clicks.
     */
    public View.OnClickListener maskClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            LogUtils.i(TAG, "StatusBar MaskView click:" + mMaskViewClikable + "," + isEdit + ", maskViewOnClickListener : " + maskViewOnClickListener);
            maskClick(v);
        }
    };


    /**
     * 蒙层区域点击事件响应
     */
    public void maskClick(View v) {
        if (maskViewOnClickListener != null) {
            maskViewOnClickListener.onClick(v);
        } else {
            if (mMaskViewClikable && !isEdit) {
                if (null != mContentSideView) {
                    // 如果内容区域为中间侧边栏，则收起时候收起自己
                    if (isSideShow()) {
                        hideSide(true);
                    } else {
                        // 如果主区域中间然后侧边栏，则收起时候收起自己
                        if (mContentSideView.isSideShow()) {
                            mContentSideView.hideSide(true);
                        }
                    }
                } else {
                    if (mSideView != null) {
                        if (mSideView.isSideShow()) {
                            mSideView.hideSide(true);
                        } else if (mSideView.isSideHide()) {
                            if (isSideShow()) {
                                hideSide(true);
                            }
                        }
                    } else {
                        if (isSideShow()) {
                            hideSide(true);
                        }
                    }
                }
            }
        }
    }

    /**
     * In three-panel mode a closed or closing supply also counts as the main side shown, because
     * closing the supply leaves the main side open.
     */
    public boolean isSideShow() {
        return mIsTriad && isSupplySideHide() ? true
                : (mCurrentState == 2 || mCurrentState == 3);
    }

    /**
     * With the flag and a nested view, these overloads ask about the nested side. The supply
     * variants below map to this view's main side, which holds the supply fragment in that mode.
     */
    public boolean isSideShow(boolean isSupplySuspended) {
        if (isSupplySuspended && mContentSideView != null) {
            return mContentSideView.isSideShow();
        }
        return isSideShow();
    }

    public boolean isSideHide() {
        return mCurrentState == 6 || mCurrentState == 7;
    }

    public boolean isSideHide(boolean isSupplySuspended) {
        LogUtils.d(TAG, "isSideHide isSupplySuspended=" + isSupplySuspended + ",mContentSideView=" + mContentSideView);
        if (isSupplySuspended && mContentSideView != null) {
            return mContentSideView.isSideHide();
        }
        return isSideHide();
    }

    public boolean isSupplySideHide() {
        if (mCurrentState == 8 || mCurrentState == 9) {
            LogUtils.d(TAG, "isSupplySideHide true!");
            return true;
        }
        LogUtils.d(TAG, "isSupplySideHide false!");
        return false;
    }

    public boolean isSupplySideHide(boolean isSupplySuspended) {
        return isSupplySuspended ? isSideHide() : isSupplySideHide();
    }

    public boolean isSupplySideShow() {
        return mCurrentState == 4 || mCurrentState == 5;
    }

    public boolean isSupplySideShow(boolean isSupplySuspended) {
        return isSupplySuspended ? isSideShow() : isSupplySideShow();
    }

    public void showMaskView(boolean isContentSideView) {
        if (isContentSideView && mContentSideView != null) {
            mContentSideView.showMaskView();
            return;
        }
        showMaskView();
    }

    public void hideMaskView(boolean isContentSideView) {
        if (isContentSideView && mContentSideView != null) {
            mContentSideView.hideMaskView();
            return;
        }
        hideMaskView();
    }

    /**
     * In status-bar mode visibility and alpha go through the helper, otherwise through mMaskView.
     * Showing always sets full alpha, so a faded mask snaps to opaque.
     */
    public void showMaskView() {
        if (statusBarLine) {
            mStatusBarSideView.setContentEditMaskVisibility(VISIBLE);
            mStatusBarSideView.setContentEditMaskAlpha(1);
        } else {
            mMaskView.setAlpha(1);
            mMaskView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hiding zeroes alpha as well as visibility, so a later fade that only changes alpha starts
     * from transparent.
     */
    public void hideMaskView() {
        if (statusBarLine) {
            mStatusBarSideView.setContentEditMaskVisibility(GONE);
            mStatusBarSideView.setContentEditMaskAlpha(0);
        } else {
            mMaskView.setAlpha(0);
            mMaskView.setVisibility(View.GONE);
        }
    }

    /**
     * Records the state and also refreshes the show type. In show type 1 with saving enabled the
     * state is copied to mSaveCompressState, so the next initSide passes it to the strategy.
     */
    protected void setCurState(int curState) {
        if (mCurrentState != curState) {
            LogUtils.i(TAG, "setCurState from : " + mCurrentState + " , to :" + curState);
            mCurrentState = curState;
        }
        if (getSideShowType() == 1
                && needSaveCompressStatus && mSaveCompressState != curState) {
            LogUtils.d(TAG, "setCurState " + mCurrentState + ",needSaveCompressStatus " + needSaveCompressStatus);
            mSaveCompressState = curState;
        }
    }


    /**
     * back key event
     */
    public boolean doKeyEvent(int keyCode, KeyEvent event) {
        LogUtils.d(TAG, "doKeyEvent");
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (doSideKeyEvent(keyCode, event)) {
                return true;
            }
            if (mSplitView != null && mSplitView.doKeyEvent(keyCode, event)) {
                return true;
            }
        }
        return false;
    }

    /**
     * back key event
     */
    public boolean doSideKeyEvent(int keyCode, KeyEvent event) {
        LogUtils.d(TAG, "doSideKeyEvent");
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (getSideShowType() == 1) {
                if (mFragmentManager != null && mFragmentManager.getBackStackEntryCount() > 0) {
                    sideViewHelper.popSubFragment(mFragmentManager);
                    return true;
                }
            } else {
                // supply side is show, when touch back key, then hide supply side.
                if (isSupplySideShow()) {
                    hideSupplySide(true);
                    return true;
                }
                // main side is show, when touch back key, then hide main side.
                else if (isSideShow() || isSupplySideHide()) {
                    hideSide(true);
                    return true;
                }
            }
            if (mFragmentManager != null
                    && mFragmentManager.getBackStackEntryCount() > 0) {
                sideViewHelper.popSubFragment(mFragmentManager);
                return true;
            }
        }
        LogUtils.d(TAG, "doSideKeyEvent false");
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtils.d(TAG, "onKeyDown:" + keyCode + ",mEnableBack:" + mEnableBack);
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && mEnableBack) {
            boolean ret = doSideKeyEvent(keyCode, event);
            if (ret) {
                return true;
            }
            return super.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    @Override
    public void onDisplayChanged(DeviceInfo deviceInfo) {
        String lastDeviceType = currentDeviceInfo != null ? currentDeviceInfo.getDeviceType() : "";
        currentDeviceInfo = deviceInfo;
        if (null == currentDeviceInfo) {
            currentDeviceInfo = getDeviceInfo(getContext());
        }
        LogUtils.d(TAG, "onDisplayChanged! deviceInfo:" + currentDeviceInfo.toString());
        int rotation = currentDeviceInfo.getRotation();
        int responsiveState = currentDeviceInfo.getResponsiveState();
        if (rotation != ORIENTATION || mResponsiveState != responsiveState
                || !TextUtils.equals(lastDeviceType, currentDeviceInfo.getDeviceType())) {
            if (mSplitView != null && isModalSplitFollow) {
                LogUtils.i(TAG, "pre init mSplitState");
                mSplitView.onDisplayChanged(deviceInfo);
            }
            if (mContentSideView != null) {
                mContentSideView.onDisplayChanged(deviceInfo);
            }
            mDisableLayout = false;
            if (mContentSideView != null) {
                mContentSideView.mDisableLayout = false;
            }
            initSide(deviceInfo);
        } else {
            LogUtils.w(TAG, "onDisplayChanged is not changed!");
        }
    }

    /**
     * Stops any running show or hide so the next animation starts from the current translation
     * rather than fighting the old one.
     */
    private void releaseAnimator() {
        if (null != mAnimateAdapter) {
            mAnimateAdapter.releaseAnimate();
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtils.i(TAG, "onDetachedFromWindow");
        releaseAnimator();
        sideViewHelper.clearNow();
    }

    /**
     * 重新设置系统手势排除区域
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                setSystemGestureExclusionRects(mRectList);
            }
        } catch (Throwable e) {
            LogUtils.e(TAG, "onDraw", e);
        }
    }

    /**
     * Places the toggle button by its start and top margins. The button's layout params must be
     * ConstraintLayout params or the cast throws.
     */
    public void setSidePosition(int x, int y) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mSideControlButton.getLayoutParams();
        layoutParams.setMarginStart(x);
        layoutParams.topMargin = y;
        mSideControlButton.setLayoutParams(layoutParams);
    }

}
