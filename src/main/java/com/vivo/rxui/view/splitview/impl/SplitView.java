/*
 * Lays out a main pane and a content pane side by side and keeps four pieces of state for them:
 * whether the split is shown, the edit mode (0 none, 1 main, 2 content), full mode, and main-pane
 * full mode. Drawing is delegated to a SplitViewHolder and navigation to a BaseSplitStack, and
 * each real state change is reported to an OnSplitViewListener. Display updates recompute the
 * split state and run the show or hide sequence, which restores or clears edit and full-mode
 * visuals. Back presses go through a fixed priority chain. A divider drag is caught on touch-down,
 * applied on a timer through a main-looper Handler, optionally eased back in steps on release, and
 * the proportion may be saved locally.
 */
package com.vivo.rxui.view.splitview.impl;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;

import com.vivo.rxui.util.CommonUtils;
import com.vivo.rxui.util.LogUtils;
import com.vivo.rxui.view.base.BaseStack;
import com.vivo.rxui.view.base.BaseView;
import com.vivo.rxui.view.base.BaseViewHolder;
import com.vivo.rxui.view.sideview.SideView;
import com.vivo.rxui.view.splitview.api.EmptyViewListener;
import com.vivo.rxui.view.splitview.api.ISplitStack;
import com.vivo.rxui.view.splitview.api.ISplitView;
import com.vivo.rxui.view.splitview.api.OnFocusTypeChange;
import com.vivo.rxui.view.splitview.api.OnSplitDragListener;
import com.vivo.rxui.view.splitview.api.OnSplitViewListener;

/**
 * SplitView 本View为自定义Root View，管理SplitView中主展页面、二级页面以及Stack，
 * 处理分区显示/隐藏、编辑态、全屏状态以及分割线拖拽
 */

public class SplitView extends BaseView implements ISplitView{
  private final String TAG = "SplitView";

  /**
   * Message codes for the refresh handler: the first reapplies the current drag offset on each
   * tick, the second advances the reset animation after a drag is released by one step.
   */
  private static final int WHAT_UPDATE_WINDOW = 0;
  private static final int WHAT_RESET_WINDOW = 1;
  /**
   * Number of steps in the reset animation; resetTime counts up to it, and setting resetTime to
   * this value stops any queued reset step from doing anything.
   */
  private static final int MAX_RESET_TIME = 5;
  /**
   * Delays in milliseconds for the handler: 16 before the first drag or reset tick, 33 as the
   * default interval between drag ticks, and 24 between reset steps.
   */
  private static final int WHAT_UPDATE_TIME = 16;
  private static final int WHAT_UPDATE_TIME_SLOW = 33;
  private static final int WHAT_RESET_TIME = 24;

  // 当前编辑状态，默认非编辑状态
  private int mEditMode = 0x00000000;
  // 当前全屏状态，默认非全屏状态
  private boolean mFullMode;
  // 当前左侧全屏状态，默认非左侧全屏状态
  private boolean mMainFullMode;
  // 是否能够消费back事件，默认消费
  private boolean mBack = true;
  // SplitState， true:显示分区；false：隐藏分区
  private boolean mSplitState;
  // 隐藏时，是否退出编辑模式
  private boolean splitHideExitEdit = true;
  // 同意配置变化触发requestlayout
  private boolean mRequestLayout = false;

  // onSplitViewListener
  private OnSplitViewListener onSplitViewListener;
  // mOnSplitDragListener
  private OnSplitDragListener mOnSplitDragListener;
  /**
   * Total offset the reset animation moves to; zero means no reset runs. resetTime below is how
   * many of the MAX_RESET_TIME steps have been applied.
   */
  private int resetOffset = 0;
  private int resetTime = 0;

  /**
   * X of the touch-down in view coordinates; dragDiff is the current x minus this, so it is
   * cumulative from the start of the drag and not per move event.
   */
  private float touchDownX;
  private float dragDiff;

  // 外层RootContainer，如SideView
  private View mRootContainer;

  /**
   *  内部工具Handler，用以处理刷新操作
   */
  private class SplitHandler extends Handler {
    public SplitHandler(Looper looper) {
      super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
      // Move events only store dragDiff, and the proportion changes only here, so drag updates are
      // limited to one per dragUpdateTime.
      switch (msg.what) {
        case WHAT_UPDATE_WINDOW:
          // 防止执行时序错乱。
          mRefreshHandler.removeMessages(WHAT_UPDATE_WINDOW);
          // Rescheduling before applying keeps the loop alive until stopRefresh clears the queue
          // on release; the interval is read on each tick, so setDragUpdateTime takes effect on
          // the next one.
          mRefreshHandler.sendEmptyMessageDelayed(WHAT_UPDATE_WINDOW, dragUpdateTime);
          onDraggedUpdate(dragDiff);
          break;
        case WHAT_RESET_WINDOW:
          // 防止执行时序错乱。
          if (resetTime >= 0 && resetTime < MAX_RESET_TIME && resetOffset != 0) {
            resetTime += 1;
            // The product and division use integer arithmetic before the float conversion; for
            // resetOffset 30 the steps give 6, 12, 18, 24, 30, and for 7 they give 1, 2, 4, 5, 7.
            // After the fifth step resetTime equals MAX_RESET_TIME, so the next message fails the
            // guard and the chain stops.
            float offset = resetOffset * resetTime / MAX_RESET_TIME;
            mRefreshHandler.removeMessages(WHAT_RESET_WINDOW);
            mRefreshHandler.sendEmptyMessageDelayed(WHAT_RESET_WINDOW, WHAT_RESET_TIME);
            getSplitViewHolder().resetProportionRange(offset);
          }
          break;
      }
    }
  }

  /**
   * Bound to the main looper, so drag ticks and reset steps run on the UI thread alongside touch
   * handling, and the fields they read need no locking.
   */
  private SplitHandler mRefreshHandler = new SplitHandler(Looper.getMainLooper());

  /**
   * Interval between drag ticks in milliseconds, defaulting to the slower 33 ms value.
   */
  private int dragUpdateTime = WHAT_UPDATE_TIME_SLOW;

  public SplitView(Context context) {
    super(context);
  }

  public SplitView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public SplitView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public SplitView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  @Override
  public void initView(Context context, AttributeSet attrs) {
    // The base setup runs before init, which needs the base class state to build the holder,
    // device info and stack.
    super.initView(context, attrs);
    init(context, attrs);
  }

  /**
   * 手动传入外层RootContainer，如SideView
   */
  public SplitView(Context context, AttributeSet attrs, View mRootContainer) {
    super(context, attrs);
    // The container is only acted on when it is a SideView: its side panels then take the back key
    // first and block long screenshots.
    this.mRootContainer = mRootContainer;
  }

  private void init(Context context, AttributeSet attrs) {
    LogUtils.d(TAG, "init");
    // Order matters here: the holder must exist before isSplitNeedShow, which checks it and the
    // device info, and mSplitState must be set before the stack and holder are created or
    // initialised with it.
    mBaseViewHolder = new SplitViewHolder(context, this, attrs);
    mDeviceInfo = getDeviceInfo(getContext());
    // The return value is ignored; this only records the first split state, so init does not run
    // the show or hide sequence.
    updateSplitState(isSplitNeedShow());
    LogUtils.d(TAG, "init mSplitState:" + mSplitState);
    mBaseStack = BaseSplitStack.createBaseSplitStack(context, getFragmentManager(), this, mSplitState);
    if (getSplitViewHolder() != null) {
      getSplitViewHolder().initSplitState(mSplitState);
      // Tapping the edit mask leaves edit mode, animated only while the split is shown.
      getSplitViewHolder().setEditMaskClickListener(new OnClickListener() {
        @Override
        public void onClick(View view) {
          exitEditMode();
        }
      });
      getSplitViewHolder().setOnFocusTypeChange(new OnFocusTypeChange() {
        @Override
        public void onFocusTypeChange(int focusType) {
          if (onSplitViewListener != null) {
            onSplitViewListener.onFocusTypeChange(focusType);
          }
        }
      });
    }
    // Focus is taken so this view receives key events, and onKeyDown can route the back key
    // through the chain in doKeyEvent.
    setFocusableInTouchMode(true);
    setFocusable(true);
    requestFocus();
    requestFocusFromTouch();
    if (onSplitViewListener != null) {
      onSplitViewListener.onInit();
    }
  }

  /**
   * back事件按顺序消费：RootContainer、编辑态、回退栈、全屏状态、回到主区展示
   */
  @Override
  public boolean doKeyEvent(int keyCode, KeyEvent event) {
    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
      // When a side panel is shown, the SideView result is returned as is, even when false, so
      // none of the later back steps run.
      if (isRootContainerBack()) {
        LogUtils.i(TAG, "onKeyDown rootContainer Back First");
        return doRootContainerKeyEvent(keyCode, event);
      }

      // Edit mode is left only when its mask is visible; see isEditModeBack.
      if (isEditModeBack()) {
        exitEditMode();
        return true;
      }

      if (getISplitStack() != null && !getISplitStack().isBackStackEmpty()) {
        LogUtils.i(TAG, "onKeyDown popBackStack");
        getISplitStack().popBackStack();
        return true;
      }

      // Full mode is left by back only while the split is shown and no page remains on the stack.
      if (mSplitState && getISplitStack() != null && getISplitStack().isBackStackEmpty() && isFullMode()) {
        LogUtils.i(TAG, "onKeyDown exitFullMode");
        exitFullMode();
        return true;
      }

      // With the split hidden and an empty stack, back returns to the main pane unless the focus
      // type is 0 or 1; entering main edit sets focus type 1.
      if (!mSplitState && getISplitStack() != null && getISplitStack().isBackStackEmpty()) {
        if (getBaseSplitStack() != null
                && getBaseSplitStack().getFocusType() != 1
                && getBaseSplitStack().getFocusType() != 0) {
          LogUtils.i(TAG, "onKeyDown backToMainShow");
          getBaseSplitStack().backToMainShow();
          return true;
        }
      }
      // Returning false lets onKeyDown pass the key to the superclass.
      LogUtils.i(TAG, "doKeyEvent back return !");
    }
    return false;
  }

  /**
   * 返回true，说明消费完毕key事件
   */
  private boolean doRootContainerKeyEvent(int keyCode, KeyEvent event) {
    // Stays false when the container is missing or is not a SideView.
    boolean dispatch = false;
    if (mRootContainer instanceof SideView) {
      dispatch = ((SideView) mRootContainer).doSideKeyEvent(keyCode, event);
    }
    return dispatch;
  }

  /**
   * 当存在root container show的时候，需要优先退出root container
   */
  private boolean isRootContainerBack() {
    boolean isRootContainerShow = false;

    if (mRootContainer instanceof SideView) {
      SideView view = ((SideView) mRootContainer);
      // True when either the side panel or the supply side panel of the SideView is shown.
      if (view.isSideShow() || view.isSupplySideShow()) {
        isRootContainerShow = true;
      }
    }
    return isRootContainerShow;
  }

  /**
   * 用于判断外层SideView是否存在侧边栏展示
   */
  private boolean isRootContainerShow() {
    boolean isRootContainerShow = false;

    if (mRootContainer instanceof SideView) {
      SideView view = ((SideView) mRootContainer);
      boolean isSideShow = view.isSideShow();
      boolean isSupplySideShow = view.isSupplySideShow();
      if (isSideShow || isSupplySideShow) {
        LogUtils.i(TAG, "isRootContainerShow isSideShow : " + isSideShow + " , isSupplySideShow : " + isSupplySideShow);
        isRootContainerShow = true;
      }
    }
    return isRootContainerShow;
  }

  /**
   * 编辑态下对应遮罩可见时，back事件用于退出编辑态
   */
  private boolean isEditModeBack() {
    // Mode 1 needs the main mask to be visible and mode 2 the content mask; with no visible mask,
    // back goes on to the stack.
    boolean back = false;
    if (isEditMode()) {
      if (mEditMode == 1) {
        if (getSplitViewHolder() != null && getSplitViewHolder().isMainMaskVisibility()) {
          back = true;
        }
      } else if (mEditMode == 2) {
        if (getSplitViewHolder() != null && getSplitViewHolder().isContentMaskVisibility()) {
          back = true;
        }
      }
    }
    return back;
  }

  public SplitViewHolder getSplitViewHolder() {
    // Null until init assigns the holder, or if the base holder is of another type, which is why
    // most callers check it first.
    if (mBaseViewHolder instanceof SplitViewHolder) {
      return (SplitViewHolder) mBaseViewHolder;
    }
    return null;
  }

  /**
   * Order: the holder shows the panes first, then edit visuals are restored without animation and
   * the main full layout is reapplied, then the stack and the listener are told.
   */
  private void doSplitShow() {
    LogUtils.d(TAG, "doSplitShow");
    if (getSplitViewHolder() != null) {
      getSplitViewHolder().doSplitShow();
    }
    checkEditShow();
    checkMainFullMode();
    if (getISplitStack() instanceof BaseSplitStack) {
      ((BaseSplitStack) getISplitStack()).onSplitShow();
    }
    if (onSplitViewListener != null) {
      onSplitViewListener.onSplitShow();
    }
  }

  private void doSplitHide() {
    LogUtils.d(TAG, "doSplitHide");
    // With splitHideExitEdit false, mEditMode survives the hide; checkEditHide then removes only
    // the visuals, and checkEditShow restores them on the next show.
    if (splitHideExitEdit) {
      exitEditMode(false);
    }
    // Full mode is cleared without animation before the panes are hidden; mMainFullMode is not
    // changed here.
    exitFullMode(false);
    resetMainMove();
    if (getSplitViewHolder() != null) {
      getSplitViewHolder().doSplitHide();
    }
    checkEditHide();
    if (getISplitStack() instanceof BaseSplitStack) {
      ((BaseSplitStack) getISplitStack()).onSplitHide();
    }
    if (onSplitViewListener != null) {
      onSplitViewListener.onSplitHide();
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
  }

  @Override
  protected void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    if (getSplitViewHolder() != null) {
      // Running holder animations are released on every configuration change; a new layout is
      // requested only if the app opted in with setRequestLayout.
      getSplitViewHolder().releaseAllAnim();
    }
    if (mRequestLayout) {
      requestLayout();
    }
  }

  @Override
  public void onDisplayUpdate() {
    super.onDisplayUpdate();
    boolean splitState = isSplitNeedShow();
    LogUtils.d(TAG, "onDisplayUpdate splitState :" + splitState);
    // The show or hide sequence runs only when the state flips; for example, shown before and
    // needed now leaves the state as it is and only rechecks the layout width params.
    if (updateSplitState(splitState)) {
      if (splitState) {
        doSplitShow();
      } else {
        doSplitHide();
      }
    } else {
      if (isSplitShow() && getSplitViewHolder() != null) {
        getSplitViewHolder().checkLayoutWidthParam();
      }
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    LogUtils.d(TAG, "onKeyDown:" + keyCode + ",mBack:" + mBack);
    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
      // With setSupportBackContent(false), the whole back chain is skipped and the superclass
      // handles the key.
      if (mBack) {
        if (doKeyEvent(keyCode, event)) {
          return true;
        }
      }
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    if (getSplitViewHolder() != null) {
      int width = getWidth();
      // The listener hears of a layout only when layoutContnent returns true; the status bar part
      // is laid out on every pass.
      if (getSplitViewHolder().layoutContnent(width)) {
        if (onSplitViewListener != null) {
          onSplitViewListener.onSplitViewLayout(width, getSplitViewHolder().getMainWidth());
        }
      }
      getSplitViewHolder().layoutStatusBarSplitView(this);
    }
  }

  /**
   * 左侧主区移动，移动生效后通知监听
   */
  public void onMainMove(float offset, float progress, int state) {
    // The listener is told only when the holder accepted the move.
    if (getSplitViewHolder() != null && getSplitViewHolder().onMainMove(offset, progress, state)) {
      if (onSplitViewListener != null) {
        onSplitViewListener.onMainMove(offset, progress, state);
      }
    }
  }

  /**
   * 按下位置在分割线可拖拽区域时拦截触屏事件，进入拖拽
   */
  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    int action = ev.getAction() & MotionEvent.ACTION_MASK;
    if (action == MotionEvent.ACTION_DOWN) {
      LogUtils.i(TAG, "onInterceptTouchEvent RawX : " + ev.getRawX() + " , RawY : " + ev.getRawY() + " , x : " + ev.getX() + " , y : " + ev.getY());
      // The hit test uses raw screen coordinates, while touchDownX keeps view coordinates for the
      // diff computed in onTouchEvent.
      if (getSplitViewHolder() != null && getSplitViewHolder().isCanDragLine(ev.getRawX(), ev.getRawY())) {
        touchDownX = ev.getX();
        resetOffset = 0;
        // Setting resetTime to MAX_RESET_TIME makes any reset step still queued from an earlier
        // drag do nothing, so it cannot fight the new drag.
        resetTime = MAX_RESET_TIME;
        getSplitViewHolder().enterDrag();
        dragDiff = 0;
        startRefresh();
        if (mOnSplitDragListener != null) {
          mOnSplitDragListener.onEnterDrag();
        }
        // Returning true on touch-down sends the rest of the gesture to onTouchEvent.
        return true;
      }
    }
    return super.onInterceptTouchEvent(ev);
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    int action = ev.getAction() & MotionEvent.ACTION_MASK;
    switch (action) {
      case MotionEvent.ACTION_DOWN:

        break;
      case MotionEvent.ACTION_MOVE:
        // Only the offset is stored; the handler applies it on its next tick.
        if (getSplitViewHolder().isDraging()) {
          dragDiff = ev.getX() - touchDownX;
        }
        break;
      case MotionEvent.ACTION_CANCEL:
      case MotionEvent.ACTION_UP:
        if (getSplitViewHolder().isDraging()) {
          // The refresh queue is cleared first, because stopRefresh removes every message, and a
          // reset started after it would otherwise be removed too.
          stopRefresh();
          // The current proportion decides whether the divider eases back; the reset then runs
          // from step 0 to the offset the holder gives.
          if (getSplitViewHolder().isDragingSlowDown(getSplitViewHolder().getSplitProportion())) {
            resetOffset = getSplitViewHolder().getResetOffset();
            resetTime = 0;
            startResetRefresh();
          }
          getSplitViewHolder().exitDrag();
          if (mOnSplitDragListener != null) {
            mOnSplitDragListener.onExitDrag();
          }

          // The proportion is stored locally under a fixed key only when the holder is set to
          // record drags.
          if (getSplitViewHolder() != null && getSplitViewHolder().isRecordDrag()) {
            CommonUtils.putLocal("key_rxui_splitview_proportion", getSplitViewHolder().getValidSplitProportion(), getContext());
          }
        }
        break;
    }
    // Events are consumed while a drag is in progress; otherwise the superclass handles them.
    return getSplitViewHolder().isDraging() ? true : super.onTouchEvent(ev);
  }


  /**
   * The first drag tick comes after 16 ms; later ticks use dragUpdateTime because handleMessage
   * reschedules itself.
   */
  private void startRefresh() {
    mRefreshHandler.removeMessages(WHAT_UPDATE_WINDOW);
    mRefreshHandler.sendEmptyMessageDelayed(WHAT_UPDATE_WINDOW, WHAT_UPDATE_TIME);
  }

  /**
   * The first reset step comes after 16 ms and later ones after WHAT_RESET_TIME.
   */
  private void startResetRefresh() {
    mRefreshHandler.removeMessages(WHAT_RESET_WINDOW);
    mRefreshHandler.sendEmptyMessageDelayed(WHAT_RESET_WINDOW, WHAT_UPDATE_TIME);
  }

  private void stopRefresh() {
    // A null token removes every queued message and callback of this handler, both the drag ticks
    // and the reset steps.
    mRefreshHandler.removeCallbacksAndMessages(null);
  }

  /**
   * diff is the total movement since touch-down, passed as is to the holder and to the drag
   * listener along with the resulting proportion.
   */
  private void onDraggedUpdate(float diff) {
    getSplitViewHolder().dragSplitProportion(diff);
    if (mOnSplitDragListener != null) {
      mOnSplitDragListener.onDragingProportion(diff, getSplitViewHolder().getSplitProportion());
    }
  }

  /**
   * Holds one listener; registering again replaces the earlier one.
   */
  public void registerSplitDragListener(OnSplitDragListener listener) {
    mOnSplitDragListener = listener;
  }

  public void unregisterSplitDragListener() {
    mOnSplitDragListener = null;
  }

  /**
   * Time in milliseconds between drag ticks; a drag already running picks it up when it next
   * reschedules.
   */
  public void setDragUpdateTime(int time) {
    if (time != dragUpdateTime) {
      LogUtils.i(TAG, "setDragUpdateTime dragUpdateTime : " + dragUpdateTime + " to : " + time);
      dragUpdateTime = time;
    }
  }

  /**
   * 左侧主区缩小归位
   */
  public void resetMainMove() {
    if (getSplitViewHolder() != null) {
      getSplitViewHolder().resetMainMove();
    }
  }

  /**
   * 分区显示时，按当前编辑态恢复对应的编辑展示
   */
  private void checkEditShow() {
    LogUtils.i(TAG, "checkEditShow mEditMode :" + mEditMode);
    switch (mEditMode) {
      case 1:
        if (getSplitViewHolder() != null) {
          getSplitViewHolder().enterEditMain(false);
        }
        break;
      case 2:
        if (getSplitViewHolder() != null) {
          getSplitViewHolder().enterEditContent(false);
        }
        break;
    }
  }

  /**
   * 分区隐藏时，按当前编辑态退出对应的编辑展示
   */
  private void checkEditHide() {
    LogUtils.i(TAG, "checkEditHide mEditMode :" + mEditMode);
    switch (mEditMode) {
      case 1:
        if (getSplitViewHolder() != null) {
          getSplitViewHolder().exitEditMain(false);
        }
        break;
      case 2:
        if (getSplitViewHolder() != null) {
          getSplitViewHolder().exitEditContent(false);
        }
        break;
    }
  }

  /**
   * Applies the main full layout again without animation, only while the split is shown and main
   * full mode is set.
   */
  private void checkMainFullMode() {
    if (isSplitShow() && isMainFullMode()) {
      if (getSplitViewHolder() != null) {
        LogUtils.i(TAG, "checkMainFullMode mMainFullMode : " + mMainFullMode + " , getWidth() : " + getWidth());
        getSplitViewHolder().layoutContnent(getWidth(), false);
      }
    }
  }


  // 以下为供展示层调用的接口
  @Override
  public void setEmptyContentView(View view) {
    if (getSplitViewHolder() != null) {
      // Same as the two-argument form with no empty-view listener.
      getSplitViewHolder().setEmptyContentView(view, null);
    }
  }

  @Override
  public void setEmptyContentView(View view, EmptyViewListener emptyViewListener) {
    if (getSplitViewHolder() != null) {
      getSplitViewHolder().setEmptyContentView(view, emptyViewListener);
    }
  }

  @Override
  public boolean isSplitLongScreenShots() {
    // Reports false while a side panel of the container is shown, whatever the holder says.
    if (getSplitViewHolder() != null && !isRootContainerShow()) {
      return getSplitViewHolder().isSplitLongScreenShots();
    } else {
      return false;
    }
  }

  // 对外返回分区是否开启
  @Override
  public boolean isSplitShow() {
    // Reflects mSplitState, which is changed only through updateSplitState.
    return mSplitState;
  }

  @Override
  public ISplitStack getISplitStack() {
    if (mBaseStack instanceof ISplitStack) {
      return (ISplitStack) mBaseStack;
    }
    return null;
  }

  private BaseSplitStack getBaseSplitStack() {
    if (mBaseStack instanceof  BaseSplitStack) {
      return (BaseSplitStack) mBaseStack;
    }
    return null;
  }

  @Override
  public Rect getSplitLineRectInWindow() {
    if (getSplitViewHolder() != null) {
      return getSplitViewHolder().getSplitLineRectInWindow();
    }
    return null;
  }

  @Override
  public Rect getSplitMainRectInWindow() {
    if (getSplitViewHolder() != null) {
      return getSplitViewHolder().getSplitMainRectInWindow();
    }
    return null;
  }

  @Override
  public Rect getSplitContentRectInWindow() {
    if (getSplitViewHolder() != null) {
      return getSplitViewHolder().getSplitContentRectInWindow();
    }
    return null;
  }

  @Override
  public int getMainWidth() {
    if (getSplitViewHolder() != null) {
      return getSplitViewHolder().getMainWidth();
    }
    return 0;
  }

  @Override
  public void setOnSplitViewListener(OnSplitViewListener listener) {
    onSplitViewListener = listener;
    if (getSplitViewHolder() != null) {
      // The bridge captures this listener, so a later call replaces both; if the holder is null at
      // this point, full-move progress is never forwarded.
      getSplitViewHolder().setOnFullMoveListener(new SplitViewHolder.OnFullMoveListener() {
        @Override
        public void onFullMove(float progress) {
          if (listener != null) {
            listener.onFullMove(progress);
          }
        }

        @Override
        public void onMainFullMove(float progress) {
          if (listener != null) {
            listener.onMainFullMove(progress);
          }
        }
      });
    }
  }

  /**
   * Passed to the stack factory in init; this class supplies null.
   */
  protected Object getFragmentManager() {
    return null;
  }

  @Override
  public void setEditMaskParam(boolean showMask, boolean clickToAny) {
    if (getSplitViewHolder() != null) {
      getSplitViewHolder().setEditMaskParam(showMask, clickToAny);
    }
  }

  @Override
  public void setSupportBackContent(boolean back) {
    LogUtils.i(TAG, "setSupportBackContent back :" + back);
    // false makes onKeyDown skip the whole back chain in doKeyEvent.
    mBack = back;
  }

  /**
   * 设置fullMode,保证其需要实际调用enterFullmode和exitFullMode
   */
  @Override
  public void setFullMode(boolean full) {
    LogUtils.i(TAG, "setFullMode fullMode : " + full + ", mSplitState:" + mSplitState);
    // Switches without animation, and does nothing while the split is hidden or a full-mode
    // animation is running.
    if (mSplitState && getSplitViewHolder() != null && !getSplitViewHolder().isFullModeAnimationing()) {
      if (full) {
        enterFullMode(false);
      } else {
        exitFullMode(false);
      }
    }
  }

  @Override
  public void enterEditMode(int mode) {
    // Animates only while the split is shown; values other than 1 and 2 are only logged.
    switch (mode) {
      case 1:
        enterEditMain(mSplitState);
        break;
      case 2:
        enterEditContent(mSplitState);
        break;
      default:
        LogUtils.d(TAG, "enterEditMode editMode : " + mode + ", not support");
        break;
    }
  }


  private void enterEditMain(boolean animated) {
    // lastMode is read before updateEditMode overwrites it, so a switch from content editing can
    // first remove the content visuals.
    int lastMode = mEditMode;
    if (updateEditMode(1)) {

      if (getBaseSplitStack() != null) {
        getBaseSplitStack().updateFocusType(1);
      }

      if (lastMode == 2) {
        LogUtils.d(TAG, "enterEditMain auto exit contont");
        if (getSplitViewHolder() != null) {
          getSplitViewHolder().exitEditContent(animated);
        }
      }
      if (getSplitViewHolder() != null) {
        // With the split hidden, the mode and focus type are still recorded and the listener is
        // told, but nothing is drawn until checkEditShow runs on show.
        if (mSplitState) {
          getSplitViewHolder().enterEditMain(animated);
        } else {
          LogUtils.i(TAG, "enterEditMain no show view");
        }
      }
      if (onSplitViewListener != null) {
        onSplitViewListener.onEditModeEnter(1);
      }
    }
  }

  private void enterEditContent(boolean animated) {
    int lastMode = mEditMode;
    // Mirror of enterEditMain: updates focus type 2 and removes the main edit visuals when
    // switching from mode 1.
    if (updateEditMode(2)) {

      if (getBaseSplitStack() != null) {
        getBaseSplitStack().updateFocusType(2);
      }

      if (lastMode == 1) {
        LogUtils.d(TAG, "enterEditMain auto exit main");
        if (getSplitViewHolder() != null) {
          getSplitViewHolder().exitEditMain(animated);
        }
      }
      if (getSplitViewHolder() != null) {
        if (mSplitState) {
          getSplitViewHolder().enterEditContent(animated);
        } else {
          LogUtils.i(TAG, "enterEditContent no show view");
        }
      }
      if (onSplitViewListener != null) {
        onSplitViewListener.onEditModeEnter(2);
      }
    }
  }

  @Override
  public void setMainFullMode(boolean fullMode) {
    LogUtils.i(TAG, "setMainFullMode fullMode : " + fullMode + ", mSplitState:" + mSplitState);
    // Unlike setFullMode this does not require the split to be shown; it switches without
    // animation, with a null interpolator and duration -1.
    if (getSplitViewHolder() != null && !getSplitViewHolder().isFullModeAnimationing()) {
      if (fullMode) {
        enterMainFullMode(false, null, -1);
      } else {
        exitMainFullMode(false, null, -1);
      }
    }
  }

  /**
   * 只做展示层进入FullMode,退出FullMode使用
   */
  @Override
  public void enterFullMode() {
    // Animated; the private form still ignores the call while the split is hidden.
    enterFullMode(true);
  }

  /**
   * 只做展示层进入FullMode,退出FullMode使用
   */
  @Override
  public void exitFullMode() {
    // Only while the split is shown; exitFullMode(boolean) has no such check, and doSplitHide uses
    // it for that reason.
    if (mSplitState) {
      exitFullMode(true);
    }
  }

  @Override
  public boolean isFullMode() {
    return mFullMode;
  }

  @Override
  public boolean isEditMode() {
    return mEditMode != 0;
  }

  @Override
  public void enterMainFullMode(Interpolator interpolator, int duration) {
    LogUtils.i(TAG, "enterMainFullMode");
    // Moves focus to the main pane first, then animates only while the split is shown.
    getISplitStack().updateFocusType(1, false);
    enterMainFullMode(mSplitState, interpolator, duration);
  }

  /**
   * 用于外部获取左侧主区全屏状态
   */
  @Override
  public boolean isMainFullMode() {
    return mMainFullMode;
  }

  @Override
  public void exitMainFullMode(Interpolator interpolator, int duration) {
    // Animates only while the split is shown.
    exitMainFullMode(mSplitState, interpolator, duration);
  }

  /**
   * 设置splitHide时是否退出编辑态
   */
  public void setSplitHideExitEdit(boolean splitHideExitEdit) {
    // false keeps the edit mode across a split hide; see doSplitHide.
    if (this.splitHideExitEdit != splitHideExitEdit) {
      LogUtils.i(TAG, "setSplitHideExitEdit from : " + this.splitHideExitEdit + " , to : " + splitHideExitEdit);
      this.splitHideExitEdit = splitHideExitEdit;
    }
  }

  /**
   * 供应用层决策，是否在配置变化时触发requestlayout，默认为false
   */
  public void setRequestLayout(boolean requestLayout) {
    mRequestLayout = requestLayout;
  }

  private boolean updateSplitState(boolean state) {
    LogUtils.i(TAG, "updateSplitState from :" + mSplitState + ", to " + state);
    // Returns true only on a real change, which is what makes the show or hide sequence run once
    // per flip; updateFullMode, updateMainFullMode and updateEditMode follow the same rule.
    if (mSplitState != state) {
      mSplitState = state;
      return true;
    }
    return false;
  }

  private void enterFullMode(boolean anim) {
    // The flag is set before the holder call, and the listener hears only of a real change; a call
    // made during a running full-mode animation is dropped, not queued.
    if (mSplitState && getSplitViewHolder() != null && !getSplitViewHolder().isFullModeAnimationing()) {
      boolean updated = updateFullMode(true);
      if (updated) {
        getSplitViewHolder().enterFullMode(anim);
        if (onSplitViewListener != null) {
          onSplitViewListener.onFullModeEnter();
        }
      }
    }
  }

  public void exitFullMode(boolean anim) {
    // No split check here, so doSplitHide can clear full mode while the panes are being hidden.
    if (getSplitViewHolder() != null && !getSplitViewHolder().isFullModeAnimationing()) {
      boolean updated = updateFullMode(false);
      if (updated) {
        getSplitViewHolder().exitFullMode(anim);
        if (onSplitViewListener != null) {
          onSplitViewListener.onFullModeExit();
        }
      }
    }
  }

  private void enterMainFullMode(boolean anim, Interpolator interpolator, int duration) {
    // Allowed with the split hidden; the anim flag passed in decides whether the holder animates.
    if (getSplitViewHolder() != null && !getSplitViewHolder().isFullModeAnimationing()) {
      boolean updated = updateMainFullMode(true);
      if (updated) {
        getSplitViewHolder().enterMainFullMode(anim, interpolator, duration);
        if (onSplitViewListener != null) {
          onSplitViewListener.onMainFullModeEnter();
        }
      }
    }
  }

  public void exitMainFullMode(boolean anim, Interpolator interpolator, int duration) {
    if (getSplitViewHolder() != null && !getSplitViewHolder().isFullModeAnimationing()) {
      boolean updated = updateMainFullMode(false);
      if (updated) {
        getSplitViewHolder().exitMainFullMode(anim, interpolator, duration);
        if (onSplitViewListener != null) {
          onSplitViewListener.onMainFullModeExit();
        }
      }
    }
  }

  private void exitEditMode(boolean anim) {
    int lastEditMode = mEditMode;
    // lastEditMode picks which pane's edit visuals to remove; the listener gets the mode that was
    // left, and nothing happens if edit mode was already 0.
    if (updateEditMode(0x00000000)) {
      switch (lastEditMode) {
        case 1:
          if (getSplitViewHolder() != null) {
            getSplitViewHolder().exitEditMain(anim);
          }
          break;
        case 2:
          if (getSplitViewHolder() != null) {
            getSplitViewHolder().exitEditContent(anim);
          }
          break;
        default:
          LogUtils.d(TAG, "enterEditMode exitEditMode : " + lastEditMode + ", not support");
          break;
      }
      if (onSplitViewListener != null) {
        onSplitViewListener.onEditModeExit(lastEditMode);
      }
    }
  }

  @Override
  public void exitEditMode() {
    // Animated only while the split is shown.
    exitEditMode(mSplitState);
  }

  private boolean updateFullMode(boolean state) {
    LogUtils.i(TAG, "updateFullMode from :" + mFullMode + ", to " + state);
    if (mFullMode != state) {
      mFullMode = state;
      return true;
    }
    return false;
  }


  private boolean updateMainFullMode(boolean state) {
    LogUtils.i(TAG, "updateMainFullMode from :" + mMainFullMode + ", to " + state);
    if (mMainFullMode != state) {
      mMainFullMode = state;
      return true;
    }
    return false;
  }

  /**
   * 更新编辑态数据
   *
   * @return 判断mEditMode是否发生变化
   */
  private boolean updateEditMode(int state) {
    LogUtils.i(TAG, "updateEditMode from :" + mEditMode + ", to " + state);

    if (mEditMode != state) {
      mEditMode = state;
      return true;
    }
    return false;
  }

  /**
   * 根据设备信息和响应策略判断分区是否需要显示
   */
  private boolean isSplitNeedShow() {
    // False when device info or the holder is missing; otherwise the holder's response strategy
    // decides from the device info.
    return (mDeviceInfo != null) && getSplitViewHolder() != null
            && getSplitViewHolder().checkResponseStrategy(mDeviceInfo);
  }
}
