/*
 * Hosts a main side fragment, an optional supply side fragment and a content area, all set up from
 * XML attributes in init. updateSideFragment puts the fragments into their containers and sets the
 * triad flag. initSide then reads device info, builds an InitSideParam and asks the installed
 * strategy (DefaultStrategy unless replaced) which of four states to enter. handleMsg carries
 * later show and hide requests. Back key presses and mask taps close a shown parent side first and
 * this side second, using the parent set through setParentSideView.
 */
package com.vivo.rxui.view.sideview;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.vivo.libresponsive.R;
import com.vivo.responsivecore.DeviceInfo;
import com.vivo.rxui.util.DimensionUtils;
import com.vivo.rxui.util.LogUtils;
import com.vivo.rxui.util.UiUtils;
import com.vivo.rxui.view.splitview.impl.SplitView;
import com.vivo.rxui.view.splitview.impl.StatusBarSideView;

/**
 * ResponsiveUI框架的内容展开控件
 */
public class ContentSideView extends SideView {

    private final String TAG = "ContentSideView";

    /**
     * Each constructor delegates down to the four-argument one, which only calls the superclass.
     */
    public ContentSideView(Context context) {
        this(context, null);
    }

    public ContentSideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContentSideView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ContentSideView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

    }

    /**
     * Fragments must be stored first because initSide returns early while mSideFragment is null;
     * passing null makes initSide fetch fresh DeviceInfo.
     */
    @Override
    public void addSideFragment(Fragment sideFragment, Fragment supplyFragment) {
        updateSideFragment(sideFragment, supplyFragment);
        initSide(null);
    }

    /**
     * Consumes the back key in two steps: a shown parent side closes first, and only once the
     * parent reports hidden does this side close. With no parent, or a parent in neither state,
     * the key is not consumed and false is returned.
     */
    @Override
    public boolean doSideKeyEvent(int action, KeyEvent event) {
        LogUtils.d(TAG, "doSideKeyEvent");
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (isSideShow() && mSideView != null && mSideView.isSideShow()) {
                mSideView.hideSide(true);
                return true;
            }
            if (isSideShow() && mSideView != null &&
                    mSideView.isSideHide()) {
                hideSide(true);
                return true;
            }
        }
        LogUtils.d(TAG, "doSideKeyEvent false");
        return false;
    }

    @Override
    protected void handleMsg(SideContent sideContent) {
        // Requests that arrive mid-animation or before a side fragment exists are dropped, not
        // queued.
        if (isInAnimMove()) {
            LogUtils.w(TAG, "handleMsg is inAnim!");
            return;
        }

        if (mSideFragment == null) {
            LogUtils.w(TAG, "is not initSide!");
            return;
        }

        // The supply container is made visible only when a supply fragment was given; otherwise
        // its visibility is left as it was.
        if (mIsTriad) {
            mSupplyContainer.setVisibility(VISIBLE);
        }

        mMainSideContainer.setVisibility(VISIBLE);
        mContentContainer.setVisibility(VISIBLE);
        mSideControlButton.setVisibility(GONE);

        final boolean enable = sideContent.enableSlide;
        final boolean isAnimate = sideContent.animate;
        // msgCode picks the transition below; any code other than 2 or 6 still applies the
        // visibility changes above but starts no transition.
        int msgCode = sideContent.msgCode;
        final boolean isSpringAnimate = sideContent.isSpringAnimate;
        LogUtils.i(TAG, "handleMessage enableSlide:" + enable + ",animate:" + isAnimate + ",msgCode:" + msgCode + ",isSpringAnimate:" + isSpringAnimate);

        LogUtils.d(TAG, "mContentSideView=" + mContentSideView);
        // 2：展开，6：收起
        if (msgCode == 2) {
            showSideStart(isAnimate, enable, isSpringAnimate);
        } else if (msgCode == 6) {
            hideSideStart(isAnimate, enable, isSpringAnimate);
        }
    }

    @Override
    public void init(Context context, AttributeSet attrs) {
        mContext = context;
        mFragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SideViewAttr, 0, 0);

        mMaskColor = ta.getDrawable(R.styleable.SideViewAttr_maskColor_content_side);
        // Both side widths default to 320dp converted to pixels, e.g. 960px at density 3.
        portraitSideWidth = ta.getDimensionPixelSize(R.styleable.SideViewAttr_portraitSideWidth_content_side, DimensionUtils.dip2px(mContext, 320.0f));
        landscapeSideWidth = ta.getDimensionPixelSize(R.styleable.SideViewAttr_landscapeSideWidth_content_side, DimensionUtils.dip2px(mContext, 320.0f));
        mPhoneContentState = ta.getInt(R.styleable.SideViewAttr_phone_contentState_content_side, ContentState.PHONE);
        phoneMaskViewType = ta.getInt(R.styleable.SideViewAttr_phone_maskViewType_content_side, MaskViewType.FOLLOW_NO);

        mPortraitContentState = ta.getInt(R.styleable.SideViewAttr_portrait_contentState_content_side, ContentState.MODAL);
        // Each unfold value falls back to its non-unfold counterpart, so leaving it unset mirrors
        // the regular setting.
        mUnfoldPortraitContentState = ta.getInt(R.styleable.SideViewAttr_unfold_portrait_contentState_content_side, mPortraitContentState);
        // The mask default depends on the content state: MODAL content gets a mask following the
        // main side, any other state gets none. An explicit attribute overrides either default.
        if (mPortraitContentState == ContentState.MODAL) {
            portraitMaskViewType = ta.getInt(R.styleable.SideViewAttr_portrait_maskViewType_content_side, MaskViewType.FOLLOW_MAIN_SIDE);
        } else {
            portraitMaskViewType = ta.getInt(R.styleable.SideViewAttr_portrait_maskViewType_content_side, MaskViewType.FOLLOW_NO);
        }
        unfoldPortraitMaskViewType = ta.getInt(R.styleable.SideViewAttr_unfold_portrait_maskViewType_content_side, portraitMaskViewType);

        // Landscape defaults to COMPRESS, so its mask default is FOLLOW_NO unless the state
        // attribute is set to MODAL.
        mLandscapeContentState = ta.getInt(R.styleable.SideViewAttr_landscape_contentState_content_side, ContentState.COMPRESS);
        mUnfoldLandscapeContentState = ta.getInt(R.styleable.SideViewAttr_unfold_landscape_contentState_content_side, mLandscapeContentState);

        if (mLandscapeContentState == ContentState.MODAL) {
            landscapeMaskViewType = ta.getInt(R.styleable.SideViewAttr_landscape_maskViewType_content_side, MaskViewType.FOLLOW_MAIN_SIDE);
        } else {
            landscapeMaskViewType = ta.getInt(R.styleable.SideViewAttr_landscape_maskViewType_content_side, MaskViewType.FOLLOW_NO);
        }
        unfoldLandscapeMaskViewType = ta.getInt(R.styleable.SideViewAttr_unfold_landscape_maskViewType_content_side, landscapeMaskViewType);

        lineColor = ta.getDrawable(R.styleable.SideViewAttr_lineColor_content_side);
        // The fallback 2 is taken as pixels, not dp, because getDimensionPixelSize returns a
        // default value unconverted.
        lineWidth = ta.getDimensionPixelSize(R.styleable.SideViewAttr_lineWidth_content_side, 2);
        unfoldLineWidth = ta.getDimensionPixelSize(R.styleable.SideViewAttr_unfold_lineWidth_content_side, lineWidth);

        lineVisible = ta.getInt(R.styleable.SideViewAttr_lineVisibility_content_side, VISIBLE);
        slideModel = ta.getInt(R.styleable.SideViewAttr_slideModel_content_side, 1);
        unfoldSlideModel = ta.getInt(R.styleable.SideViewAttr_unfold_slideModel_content_side, slideModel);
        statusBarLine = ta.getBoolean(R.styleable.SideViewAttr_statusBarLine_content_side, false);

        // Recycled only after every attribute has been read, since a TypedArray must not be read
        // after recycle.
        ta.recycle();

        if (currentDeviceInfo == null) {
            currentDeviceInfo = getDeviceInfo(getContext());
        }

        // attachToRoot is true, so the returned view is this view and the lookups below search the
        // inflated children.
        View container = LayoutInflater.from(context).inflate(R.layout.content_side_view, this, true);
        mMainSideContainer = container.findViewById(R.id.main_side_container_side);
        mMainSide = container.findViewById(R.id.main_side_content);
        mSupplyContainer = container.findViewById(R.id.supply_side_container);
        mSupplySide = container.findViewById(R.id.supply_side);
        mContentContainer = container.findViewById(R.id.container_side_content);
        mSideControlButton = container.findViewById(R.id.btn_toggle_side);
        mMaskView = container.findViewById(R.id.view_portrait_mask);
        mMainSideLine = container.findViewById(R.id.main_side_line);
        mSupplySideLine = container.findViewById(R.id.supply_side_line);
        // Built after the line and mask views are found, because it receives them as arguments.
        mStatusBarSideView = new StatusBarSideView(mContext, mMainSideLine, mMaskView, statusBarLine, maskClick);

        if (lineColor != null) {
            mMainSideLine.setBackground(lineColor);
            mSupplySideLine.setBackground(lineColor);
        } else {
            UiUtils.forbidAllForceDark(mMainSideLine);
            mMainSideLine.setBackgroundColor(getResources().getColor(R.color.default_sideview_line));
            UiUtils.forbidAllForceDark(mSupplySideLine);
            mSupplySideLine.setBackgroundColor(getResources().getColor(R.color.default_sideview_line));
        }

        // 初始线宽
        if (lineVisible != GONE) {
            // Both lines receive the same LayoutParams object, so they share one width value,
            // taken from the main line's params.
            ViewGroup.LayoutParams params = mMainSideLine.getLayoutParams();
            params.width = getLineWidth();
            mMainSideLine.setLayoutParams(params);
            mSupplySideLine.setLayoutParams(params);
        }

        // 初始副侧的宽度
        ViewGroup.LayoutParams params = mSupplySide.getLayoutParams();
        params.width = getSupplySideWidth();
        mSupplySide.setLayoutParams(params);

        mSideControlButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.d(TAG, "ContentSideView mSideControlButton click");

                toggleSide(true);
            }
        });

        if (mMaskColor != null) {
            mMaskView.setBackground(mMaskColor);
        } else {
            mMaskView.setBackgroundColor(getResources().getColor(R.color.default_side_mask));
        }

        // A listener set in maskViewOnClickListener replaces the built-in behaviour entirely.
        // Otherwise taps act only when the mask is clickable and not in edit mode: they close the
        // parent's shown side first, and close this side only when a parent exists and reports
        // hidden.
        mMaskView.setOnClickListener(
            new OnClickListener() {
                @Override
                public void onClick(View view) {
                    LogUtils.i(TAG,
                            "MaskView click:" + mMaskViewClikable + "," + isEdit + ", maskViewOnClickListener : " + maskViewOnClickListener);
                    if (maskViewOnClickListener != null) {
                        maskViewOnClickListener.onClick(view);
                        return;
                    }

                    if (mMaskViewClikable && !isEdit) {
                        if (mSideView != null && mSideView.isSideShow()) {
                            mSideView.hideSide(true);
                        } else if (ContentSideView.this.isSideShow()) {
                            if (mSideView != null &&
                                    mSideView.isSideHide()) {
                                ContentSideView.this.hideSide(true);
                            }
                        }
                    }
                }
            });

        // Makes the view focusable, also in touch mode, and requests focus, because Android
        // delivers key events to the focused view.
        setFocusableInTouchMode(true);
        setFocusable(true);
        requestFocus();
        requestFocusFromTouch();

        mIsRtl = UiUtils.isRtl();
        // Half the system touch slop, e.g. 16px becomes 8px; integer division drops an odd
        // remainder.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop() / 2;
        LogUtils.i(TAG, "mTouchSlop : " + mTouchSlop);

        // When enabled, a SplitView filling the content container is added; its existing layout
        // params are reused with both sizes forced to MATCH_PARENT.
        if (mContentSplitView) {
            mSplitView = new SplitView(context, attrs, this);
            ViewGroup.LayoutParams layoutParam = mSplitView.getLayoutParams();
            if (layoutParam == null) {
                layoutParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                layoutParam.height = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParam.width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            mSplitView.setLayoutParams(layoutParam);
            mContentContainer.addView(mSplitView);
        }

        // DefaultStrategy is installed here; initSide uses whichever strategy is current when it
        // runs.
        updateInitSideStrategy(new DefaultStrategy());
        // Line and mask styling is copied to StatusBarSideView only in status bar mode, and it
        // receives the raw lineWidth rather than getLineWidth().
        if(mStatusBarSideView.isStatusBar()){
            mStatusBarSideView.setLineColor(lineColor);

            mStatusBarSideView.setLineWidth(lineWidth);
            mStatusBarSideView.setSideLineVisibility(lineVisible);
            mStatusBarSideView.setMaskColor(mMaskColor);
        }

    }

    @Override
    protected void initSide(DeviceInfo newDeviceInfo) {
        if (mSideFragment == null) {
            return;
        }

        // Passing null re-reads DeviceInfo from the context; a non-null value is used as given.
        if (newDeviceInfo == null) {
            currentDeviceInfo = getDeviceInfo(getContext());
        } else {
            currentDeviceInfo = newDeviceInfo;
        }
        boolean stateChanged = false;
        // stateChanged is true only when the previous and the new rotation are both portrait and
        // the responsive state changed from a non-zero value. For example, portrait with state 2
        // followed by portrait with state 4 gives true; a first call, with the state still 0,
        // gives false.
        if (ORIENTATION == Configuration.ORIENTATION_PORTRAIT && currentDeviceInfo.getRotation() == ORIENTATION) {
            stateChanged = currentDeviceInfo.getResponsiveState() != mResponsiveState && mResponsiveState != 0;
        }
        // Rotation and state are stored after the comparison, so the next call compares against
        // this one.
        ORIENTATION = currentDeviceInfo.getRotation();
        mResponsiveState = currentDeviceInfo.getResponsiveState();

        int showType = getSideShowType();
        LogUtils.i(TAG, "initSide deviceInfo:" + currentDeviceInfo.toString() + ",stateChanged:" + stateChanged + "," + mEnableSlide + "," + isEdit + "," + showType + ",ORIENTATION=" + ORIENTATION + ",mContentSideView=" + mContentSideView);
        if (initSideStrategy != null) {
            // The param always marks triad and never sets supply, so DefaultStrategy treats this
            // view as a triad main side; lastState feeds its restore rule.
            initSideParam = new InitSideParam()
                    .setShowType(showType)
                    .setEnableSlide(mEnableSlide)
                    .setEdit(isEdit)
                    .setMultStateChanged(stateChanged)
                    .setCompressState(mSaveCompressState)
                    .setTriad(true)
                    .setParentSideView(mSideView)
                    .setLastState(mCurrentState)
                    .setPhoneSupplySideWidthProp(phoneSupplySideWidthProp)
                    .setPortraitSideWidth(portraitSideWidth)
                    .setLandscapeSideWidth(landscapeSideWidth);
            // updateSideWidth runs before the strategy decides the state.
            updateSideWidth(ORIENTATION, showType, initSideParam);
            int initState = initSideStrategy.onInit(this, currentDeviceInfo, initSideParam);
            LogUtils.i(TAG, "initSide initState:" + initState + ",initSideParam:" + initSideParam.toString());
            // Every state is applied with the arguments (false, true); any value outside the four
            // constants hides the side.
            switch (initState) {
                case InitSideParam.INIT_STATE_HIDE_SIDE:
                    hideSide(false, true);
                    break;
                case InitSideParam.INIT_STATE_SHOW_SIDE:
                    showSide(false, true);
                    break;
                case InitSideParam.INIT_STATE_SHOW_SUPPLY_SIDE:
                    showSupplySide(false, true);
                    break;
                case InitSideParam.INIT_STATE_HIDE_SUPPLY_SIDE:
                    hideSupplySide(false, true);
                    break;
                default:
                    hideSide(false, true);
                    break;
            }

        }

    }

    /**
     * Only a positive X translation of the main side container counts as shown, so an offset of
     * zero or less returns false.
     */
    public boolean isContentSideShow() {
        return mMainSideContainer.getTranslationX() > 0;
    }

    @Override
    protected boolean isInit() {
        if (mSideFragment != null) {
            LogUtils.d(TAG, "isInit:true");
            return true;
        } else {
            LogUtils.d(TAG, "isInit:false");
            return false;
        }
    }

    /**
     * The parent's side state gates back key and mask handling and is passed to the strategy's
     * restore rule.
     */
    public void setParentSideView(SideView sideView) {
        mSideView = sideView;
    }

    /**
     * The fields are assigned before the null checks, so an early return still records the
     * fragments but leaves mIsTriad and the containers unchanged. commitAllowingStateLoss lets the
     * replace run even after the activity has saved its state, at the cost of the change being
     * lost on restore.
     */
    public void updateSideFragment(Fragment sideFragment, Fragment supplySideFragment){
        mSideFragment = sideFragment;
        mSupplyFragment = supplySideFragment;
        if (mFragmentManager == null) {
            LogUtils.w(TAG, "addSideFragment mFragmentManager is null!");
            return;
        }

        if (sideFragment == null) {
            LogUtils.w(TAG, "addSideFragment mSideFragment is null!");
            return;
        }

        FragmentTransaction ft = mFragmentManager.beginTransaction();
        ft.replace(R.id.main_side_content, mSideFragment);
        ft.commitAllowingStateLoss();

        // The supply fragment goes in its own transaction, and mIsTriad records whether one was
        // given.
        if (mSupplyFragment != null) {
            mIsTriad = true;
            FragmentTransaction supplyFt = mFragmentManager.beginTransaction();
            // 替换副页面
            supplyFt.replace(R.id.supply_side, mSupplyFragment);
            supplyFt.commitAllowingStateLoss();
        } else {
            mIsTriad = false;
        }
        LogUtils.i(TAG, "updateSideFragment mIsTriad is " + mIsTriad + " , mSideFragment : " + mSideFragment + " , supplyFragment : " + supplySideFragment);

    }
}
