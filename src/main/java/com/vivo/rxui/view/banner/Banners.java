/*
 * Shows a swipeable banner made of a ViewPager2 and a row of indicator dots, and changes its
 * layout with the display: one full page when folded, a centred page with neighbours peeking when
 * focused, or several pages side by side in parallel mode. setAdapter sets up looping, the start
 * position and the dots. Construction posts a runnable that measures the first page, reads layout
 * attributes, picks a mode and applies it through initType and initItemNum. onDisplayChanged
 * reruns mode selection and restores the current position. AutoLoopTask reposts itself to advance
 * pages, and the page callback maps virtual positions to real ones for the dots and the listener.
 */
package com.vivo.rxui.view.banner;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.VivoPagerSnapHelper;
import androidx.viewpager2.widget.CompositePageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import com.vivo.libresponsive.R;
import com.vivo.responsivecore.DeviceInfo;
import com.vivo.responsivecore.OnDisplayListener;
import com.vivo.responsivecore.rxuiattrs.BannerAttrs;
import com.vivo.responsivecore.rxuiattrs.RxuiAttrs;
import com.vivo.responsivecore.rxuiattrs.RxuiAttrsUtil;
import com.vivo.rxui.util.LogUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

/**
 * 自适应折叠屏,轮播控件
 */

public class Banners<T, BA extends BannerAdapter<T, ? extends RecyclerView.ViewHolder>> extends FrameLayout implements OnDisplayListener {
    private static final String TAG = "Banners";
    /**
     * Current mode. 0, 1 and 2 match FOLDED_STATE, FOCUSED_STATE and PARALLEL_STATE.
     * initDefaultType or a strategy recomputes it, and initType applies no layout for any other
     * value.
     */
    private int type = 0;
    /**
     * 默认显示个数,主要针对平行态和聚焦态，折叠态固定显示一个
     */
    private float itemNum = -1;
    /**
     * Count requested through setItemNum, where -1 means unset. It is kept apart from itemNum
     * because initItemNum overwrites itemNum (to 1 when folded), and this request must survive
     * that.
     */
    private float setItemNum = -1;

    /**
     * Pixel gap that SpacesItemDecoration adds on each side of every page in focused and parallel
     * modes. Folded mode uses 0 instead.
     */
    private int itemMargin = 0;
    /**
     * Index of the shown item within the real data, set by the page callback. It is -1 until the
     * first callback, so dots built before then show none focused.
     */
    private int realPosition = -1;

    /**
     * Holds a single listener. Registering another replaces it.
     */
    private OnBannerStateListener onBannerStateListeners;

    private BA mAdapter;

    private Context mContext;

    private ViewPager2 mViewPager2;
    private LinearLayout mLlBannerDots;
    private LinearLayout.LayoutParams mDotsParams;
    private VivoPagerSnapHelper mVivoPagerSnapHelper;
    /**
     * Whether the adapter exposes a repeated virtual list. setAdapter and initItemNum force it to
     * false when there are fewer real items than visible slots.
     */
    private boolean mIsInfiniteLoop = false;
    private boolean mIsAutoLoop = false;
    private AutoLoopTask mLoopTask;
    /**
     * Delay in milliseconds between auto-advances, and also the delay before the first one after
     * start.
     */
    private long mLoopTime = 3000;
    private int mScrollTime = 500;
    /**
     * Pager index that maps to real item 0: the middle of the virtual list when looping, otherwise
     * 0. It is the target of STATE_CHANGE messages.
     */
    private int mStartPosition = 0;

    /** The item the pager starts on (the middle of a looping list). */
    public void setStartPosition(int startPosition) {
        mStartPosition = startPosition;
    }
    /**
     * Pager position saved by initType before a display change resets the pager to 0.
     * STATE_SETTING scrolls back to it.
     */
    private int tempPosition = 0;

    /**
     * Drawable ids for the focused and unselected dots, where -1 means the library defaults.
     * mDotCounts is the number of dots; setAdapter makes it the real item count.
     */
    private int mFocusedDot = -1,
            mNormalDot = -1,
            mDotCounts = 0;

    private RecyclerView mRecyclerView;
    private DeviceInfo mCurrentDeviceInfo;
    /**
     * Size of one page in pixels, -1 until known. The init runnable fills it only while it is
     * still -1, so values from attributes or the update methods win over measurement.
     */
    private int mBannerItemWidth = -1, mBannerItemHeight = -1;
    private int mBannerContainerWidth = -1;

    /**
     * Mode overrides for small and large devices in initDefaultType. -1 falls back to the
     * attribute default, then to type.
     */
    private int smallType = -1;
    private int bigType = -1;

    private RxuiAttrs mRxuiAttrs;
    private BannerAttrs mBannerAttrs;

    private BannerOnPageChangeCallback mPageChangeCallback;

    /**
     * In parallel mode, puts the current page at the left edge instead of offsetting it toward the
     * centre.
     */
    private boolean isAlignLeft = false;

    private DefaultBannerTypeStrategy mDefaultBannerTypeStrategy;

    private CompositePageTransformer mCompositePageTransformer;

    private boolean mShowDots;

    /**
     * Created once and reused, so initBanner can cancel a pending run before posting again and
     * keep at most one queued.
     */
    private Runnable mInitRunnable;

    private int mLastIsFrom; //标记上一次的状态,0-状态变化调用，1-初始化调用，默认为状态变化调用

    public final static int FOLDED_STATE = 0x00;
    public final static int FOCUSED_STATE = 0x01;
    public final static int PARALLEL_STATE = 0x02;

    /**
     * Both messages scroll without animation on a later main-thread turn, after the caller has
     * finished changing padding and the offscreen limit.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case STATE_CHANGE:
                    setCurrentItem(mStartPosition, false);
                    break;
                case STATE_SETTING:
                    setCurrentItem(tempPosition, false);
                    break;
            }
        }
    };
    private static final int STATE_CHANGE = 0x00;
    private static final int STATE_SETTING = 0x01;

    public Banners(Context context) {
        this(context, null);
    }

    public Banners(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Each constructor ends in init, which inflates the layout and posts the first configuration
     * pass.
     */
    public Banners(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Only a fallback. initDefaultType returns it when no small or big override and no attribute
     * default apply, and it takes effect at the next initType.
     */
    public Banners setType(int type) {
        this.type = type;
        return this;
    }

    public int getItemCount() {
        return getAdapter() != null ? getAdapter().getItemCount() : 0;
    }

    public int getRealCount() {
        return getAdapter() != null ? getAdapter().getRealCount() : 0;
    }

    public ViewPager2 getViewPager2() {
        return mViewPager2;
    }

    public BannerAdapter getAdapter() {
        return mAdapter;
    }

    public int getScrollTime() {
        return mScrollTime;
    }

    public float getItemNum() {
        return itemNum;
    }

    public int getBigType() {
        return bigType;
    }

    public int getSmallType() {
        return smallType;
    }

    public int getBannerHeight() {
        return mBannerItemHeight;
    }

    /**
     * Also passes the listener to an adapter that is already set. setAdapter does not pass it on,
     * so an adapter set later does not receive it here.
     */
    public Banners registerOnBannerStateListener(OnBannerStateListener onBannerStateListener) {
        this.onBannerStateListeners = onBannerStateListener;
        if (getAdapter() != null) {
            getAdapter().setBannerStateListeners(onBannerStateListeners);
        }
        LogUtils.i(TAG, "registerOnBannerStateListener onBannerStateListener : " + onBannerStateListener);
        return this;
    }

    /**
     * The argument is only logged. The stored listener is cleared whatever is passed.
     */
    public void removeOnBannerStateListener(OnBannerStateListener onBannerStateListener) {
        onBannerStateListeners = null;
        LogUtils.i(TAG, "removeOnBannerStateListener onBannerStateListener : " + onBannerStateListener);
    }

    public int getBannerWidth() {
        return mBannerItemWidth;
    }

    public boolean isInfiniteLoop() {
        return mIsInfiniteLoop;
    }

    public int getStartPosition() {
        return mStartPosition;
    }

    public Banners setLoopIntervalTime(long loopIntervalTime) {
        this.mLoopTime = loopIntervalTime;
        return this;
    }

    public Banners setScrollTime(int scrollTime) {
        this.mScrollTime = scrollTime;
        return this;
    }

    /**
     * Takes effect at the next initItemNum. itemNum itself is not changed here.
     */
    public Banners setItemNum(float itemNum) {
        this.setItemNum = itemNum;
        return this;
    }

    /**
     * Mode initDefaultType returns on large devices, ahead of the attribute default.
     */
    public Banners setBigType(int bigType) {
        this.bigType = bigType;
        LogUtils.d(TAG, "setBigType:" + bigType);
        return this;
    }

    /**
     * Mode initDefaultType returns on phones, foldables and the listed responsive states, ahead of
     * the attribute default.
     */
    public Banners setSmallType(int smallType) {
        this.smallType = smallType;
        LogUtils.d(TAG, "setSmallType:" + smallType);
        return this;
    }

    /**
     * 自定义动画效果ScrollerTransformer
     */
    public Banners setBannerTransformer(ViewPager2.PageTransformer pageTransformer) {
        try {
            if (mViewPager2 != null) {
                mViewPager2.setPageTransformer(pageTransformer);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "setBannerTransformer Exception:", e);
        } catch (Throwable e) {
        }
        return this;
    }

    /**
     * Writes the scroller into a private ViewPager2 field by reflection. If the lookup or
     * assignment throws, the exception is logged and the pager is left unchanged.
     */
    public Banners setBannerScroll(Scroller scroller) {
        try {
            Field mScrollField = ViewPager2.class.getDeclaredField("mScroller");
            mScrollField.setAccessible(true);
            mScrollField.set(mViewPager2, scroller);
        } catch (Exception e) {
            LogUtils.e(TAG, "setBannerScroll Exception:", e);
        } catch (Throwable e) {
        }
        return this;
    }

    public Banners setItemMargin(int itemMargin) {
        this.itemMargin = itemMargin;
        return this;
    }

    /**
     * 并行态是否左对齐
     */
    public Banners setParallelStateLeft(boolean alignLeft) {
        isAlignLeft = alignLeft;
        return this;
    }

    /**
     * 使用默认规则适应
     */
    public Banners updateStrategy(DefaultBannerTypeStrategy strategy) {
        this.mDefaultBannerTypeStrategy = strategy;
        return this;
    }

    /**
     * Sets the loop flag first, because setAdapter reads it to configure the adapter and the start
     * position.
     */
    public Banners setAdapter(BA adapter, boolean isLoop) {
        mIsInfiniteLoop = isLoop;
        setAdapter(adapter);
        return this;
    }

    /**
     * Binds the adapter, then derives looping, swipe input, start position, dots and offscreen
     * limit from the real count and itemNum. Before attributes are read, itemNum is still -1, so
     * ceil gives -1 and looping is never disabled here.
     */
    public Banners setAdapter(BA adapter) {
        mAdapter = adapter;
        mViewPager2.setAdapter(mAdapter);
        int realCount = getRealCount();
        int pageLimit = (int) Math.ceil(itemNum);
        mDotCounts = realCount;
        // There are fewer items than visible slots, so looping, auto-advance and swiping are all
        // turned off.
        if (realCount < pageLimit) {
            mIsInfiniteLoop = false;
            setAutoLoop(false);
            mViewPager2.setUserInputEnabled(false);
        } else {
            mViewPager2.setUserInputEnabled(true);
        }

        if (getAdapter() != null) {
            getAdapter().setIsLoop(isInfiniteLoop());
        }

        // Starts at the middle of the virtual list, rounded down to a multiple of realCount.
        // Example: size 100 and realCount 7 give 50 - (50 % 7) = 49, which maps to real item 0.
        if (isInfiniteLoop() && realCount > 0) {
            int size = getItemCount();
            int mod = (size / 2) % realCount;
            setStartPosition((size / 2) - mod);
        } else {
            setStartPosition(0);
        }
        setCurrentItem(getStartPosition(), false);

        // Rebuilds the dots for the new count, if dots are shown.
        setDotsVisible(mShowDots);

        LogUtils.d(TAG, "setAdapter mDotCounts:" + mDotCounts + ", showItemNum:" + pageLimit + ", itemNum:" + itemNum);
        // Keeps every real page plus the visible slots attached. Example: 3 items and itemNum 2.5
        // give 3 + 3 = 6.
        setOffscreenPageLimit(mDotCounts + pageLimit);
        return this;
    }

    /**
     * Only sets the flag; start must be called to post the task. When the flag is off, a pending
     * run stops rescheduling because run checks it.
     */
    public Banners setAutoLoop(boolean yes) {
        mIsAutoLoop = yes;
        return this;
    }

    /**
     * Showing rebuilds the whole dot row; hiding only sets it GONE.
     */
    public Banners setDotsVisible(boolean isShow) {
        LogUtils.d(TAG, "setDotsVisible isShow=" + isShow);
        mShowDots = isShow;
        mLlBannerDots.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (mShowDots) {
            addViewPagerDots(mDotCounts);
        }
        return this;
    }

    /**
     * -1 selects the default drawables. Dots already on screen change only when rebuilt or on the
     * next page selection.
     */
    public Banners setDots(int focusDot, int normalDot) {
        this.mFocusedDot = focusDot == -1 ? R.drawable.banner_focus_dot : focusDot;
        this.mNormalDot = normalDot == -1 ? R.drawable.banner_normal_dot : normalDot;
        LogUtils.d(TAG, "setDots mFocusedDot=" + mFocusedDot + ",mNormalDot=" + mNormalDot);
        return this;
    }

    /**
     * Removes every dot and adds count new ones, focusing the one at realPosition. It also forces
     * the row visible, and a count of -1 gives no dots. Updating mDotCounts keeps the page
     * callback looping over the same number of dots.
     */
    public Banners addViewPagerDots(int count) {
        LogUtils.i(TAG, "addViewPagerDots count=" + count + ",realPosition=" + realPosition);
        mLlBannerDots.removeAllViews();
        mLlBannerDots.setVisibility(View.VISIBLE);
        this.mDotCounts = count == -1 ? 0 : count;
        for (int i = 0; i < mDotCounts; i++) {
            ImageView dot = new ImageView(mLlBannerDots.getContext());
            if (mDotsParams != null) {
                dot.setLayoutParams(mDotsParams);
            }
            int dotRes = i == realPosition ? (mFocusedDot == -1 ? R.drawable.banner_focus_dot : mFocusedDot) :
                    (mNormalDot == -1 ? R.drawable.banner_normal_dot : mNormalDot);
            dot.setBackgroundResource(dotRes);
            mLlBannerDots.addView(dot);
        }
        return this;
    }

    public Banners setCurrentItem(int item) {
        setCurrentItem(item, true);
        return this;
    }

    /**
     * item is a pager index, which is a virtual index when looping, not a real item index.
     */
    public Banners setCurrentItem(int item, boolean smoothScroll) {
        LogUtils.d(TAG, "setCurrentItem:" + item);
        getViewPager2().setCurrentItem(item, smoothScroll);
        return this;
    }

    public int getCurrentItem() {
        return getViewPager2().getCurrentItem();
    }

    /**
     * ViewPager2 rejects values below 1 other than OFFSCREEN_PAGE_LIMIT_DEFAULT, so those are
     * raised to 1. Example: 0 dots and itemNum 0.5 give 0 + 1 = 1, while 0 dots and itemNum -1
     * give -1, which passes as the default.
     */
    public void setOffscreenPageLimit(int limit) {
        if (limit < 1 && limit != ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT) {
            LogUtils.d(TAG, "setOffscreenPageLimit error :" + limit);
            limit = 1;
        }
        mViewPager2.setOffscreenPageLimit(limit);
    }

    /**
     * Removes any pending task before posting, so repeated calls never run two loops at once.
     */
    public Banners start() {
        LogUtils.d(TAG, "start mIsAutoLoop=" + mIsAutoLoop);
        if (mIsAutoLoop) {
            stop();
            postDelayed(mLoopTask, mLoopTime);
        }
        return this;
    }

    public Banners stop() {
        LogUtils.d(TAG, "stop mIsAutoLoop=" + mIsAutoLoop);
        if (mIsAutoLoop) {
            removeCallbacks(mLoopTask);
        }
        return this;
    }

    /**
     * Same as stop. Kept alongside resumeLoop.
     */
    public void pauseLoop() {
        if (mIsAutoLoop) {
            stop();
        }
    }

    /**
     * Same as start: restarts the full interval from now.
     */
    public void resumeLoop() {
        if (mIsAutoLoop) {
            stop();
            postDelayed(mLoopTask, mLoopTime);
        }
    }

    /**
     * Pauses auto-advance on finger down and restarts the full interval on release or cancel, so
     * it never moves the pager under a drag. The event is always passed on.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mIsAutoLoop) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    stop();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                    start();
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Holds the banner only weakly, so a queued task does not keep the view reachable. Each run
     * advances one page and reposts itself, and the loop lasts until the callback is removed or
     * mIsAutoLoop is false.
     */
    static class AutoLoopTask implements Runnable {
        private final WeakReference<Banners> reference;

        AutoLoopTask(Banners banner) {
            reference = new WeakReference<Banners>(banner);
        }

        @Override
        public void run() {
            Banners banner = reference.get();
            if (banner != null && banner.mIsAutoLoop) {
                int totalCount = banner.getItemCount();
                if (totalCount == 0) {
                    return;
                }
                // Wraps from the last virtual index to 0. Example: with 5 items at index 4, next
                // is 0. The one-argument setCurrentItem scrolls smoothly.
                int next = (banner.getCurrentItem() + 1) % totalCount;
                banner.setCurrentItem(next);
                banner.postDelayed(banner.mLoopTask, banner.mLoopTime);
            }
        }
    }

    /**
     * Adds the same gap on both sides of each page, so two neighbours are separated by twice the
     * space.
     */
    private static class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.right = space;
        }
    }

    /**
     * Each mode in initType calls this before adding its own decoration, so spacing from the
     * previous mode is removed first.
     */
    private void clearItemDecoration() {
        if (mRecyclerView != null && mRecyclerView.getItemDecorationCount() > 0) {
            for (int i = 0; i < mRecyclerView.getItemDecorationCount(); i++) {
                mRecyclerView.removeItemDecorationAt(i);
            }
        }
    }

    /**
     * Order matters: the layout is inflated before the views are looked up, and the callback is
     * registered before any adapter is set. The RecyclerView is ViewPager2's first child; the
     * pager snap helper and padding work are attached to it.
     */
    private void init(Context context) {
        mContext = context;
        mLoopTask = new AutoLoopTask(this);
        mCompositePageTransformer = new CompositePageTransformer();
        mCurrentDeviceInfo = getDeviceInfo(getContext());
        mPageChangeCallback = new BannerOnPageChangeCallback();

        LayoutInflater.from(context).inflate(R.layout.banners_view, this, true);
        mViewPager2 = findViewById(R.id.banners_content);
        mLlBannerDots = findViewById(R.id.banners_dots_container);

        mViewPager2.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        mViewPager2.registerOnPageChangeCallback(mPageChangeCallback);

        ScrollSpeedManger.reflectLayoutManager(this);

        if (mRecyclerView == null) {
            mRecyclerView = (RecyclerView) mViewPager2.getChildAt(0);
            if (mRecyclerView != null) {
                //Add the snap effect supported by RecyclerView
                mVivoPagerSnapHelper = new VivoPagerSnapHelper();
                mVivoPagerSnapHelper.attachToRecyclerView(mRecyclerView);
                // Lets pages draw into the padding that initType sets, which is how neighbouring
                // pages show in focused and parallel modes.
                mRecyclerView.setClipToPadding(false);
            }
        }

        // The first configuration pass is posted, not run, so it sees laid-out children.
        initBanner(this);
    }

    /**
     * Runs after layout, so the first page has a size. Measurement only fills sizes still at -1.
     * It then reads the view's attributes, applies them and lets a strategy choose the mode.
     */
    private void initBanner(View view) {
        if (mInitRunnable == null) {
            mInitRunnable = new Runnable() {
                @Override
                public void run() {
                    if (null != mRecyclerView) {
                        View childView = mRecyclerView.getChildAt(0);
                        if (null != childView) {
                            mBannerItemHeight = mBannerItemHeight == -1 ? childView.getHeight() : mBannerItemHeight;
                            mBannerItemWidth = mBannerItemWidth == -1 ? childView.getWidth() : mBannerItemWidth;
                            mBannerContainerWidth = mViewPager2.getWidth();
                            LogUtils.i(TAG, "initRxuiAttr viewholder height=" + mBannerItemHeight + ",width=" + mBannerItemWidth +
                                    ",mBannerContainerWidth=" + mBannerContainerWidth);
                        }
                    }
                    // If no attributes come back, nothing more is configured, including the mode
                    // layout.
                    mRxuiAttrs = RxuiAttrsUtil.getRxuiAttrs(view);
                    if (mRxuiAttrs != null) {
                        mBannerAttrs = mRxuiAttrs.getCurrentAttrs().getBannerAttrs();

                        initBannerAttrs();

                        LogUtils.i(TAG, "initRxuiAttr mDefaultBannerTypeStrategy=" + mDefaultBannerTypeStrategy);
                        if (mDefaultBannerTypeStrategy != null) {
                            // Runs after initBannerAttrs has already applied a layout through
                            // initType, so the strategy sees the merged settings.
                            mDefaultBannerTypeStrategy.bannersPatternSwitch((Banners) view, mCurrentDeviceInfo);
                        }
                    }
                }
            };
        }
        // Cancels a queued run first, so calling build before the first run does not configure
        // twice.
        removeCallbacks(mInitRunnable);
        post(mInitRunnable);
    }

    /**
     * Picks the small branch for a phone or foldable device type or responsive state 64, 256 or 4,
     * and the large branch otherwise. In each branch, the override wins, then the attribute
     * default, then type. Example: a phone with smallType -1 and attribute default 2 gives 2.
     * mCurrentDeviceInfo must be set.
     */
    private int initDefaultType() {
        LogUtils.d(TAG, "initDefaultType mCurrentDeviceInfo=" + mCurrentDeviceInfo);
        if (TextUtils.equals(mCurrentDeviceInfo.getDeviceType(), "phone")
                || TextUtils.equals(mCurrentDeviceInfo.getDeviceType(), "foldable")
                || mCurrentDeviceInfo.getResponsiveState() == 64
                || mCurrentDeviceInfo.getResponsiveState() == 256
                || mCurrentDeviceInfo.getResponsiveState() == 4) {
            if (null != mBannerAttrs) {
                return getSmallType() == -1 ? (mBannerAttrs.getDefaultType() == -1 ? type : mBannerAttrs.getDefaultType()) : getSmallType();
            } else {
                return getSmallType() == -1 ? type : getSmallType();
            }
        } else {
            if (null != mBannerAttrs) {
                return getBigType() == -1 ? (mBannerAttrs.getDefaultType() == -1 ? type : mBannerAttrs.getDefaultType()) : getBigType();
            } else {
                return getBigType() == -1 ? type : getBigType();
            }
        }
    }

    /**
     * Merges layout attributes into the fields. For numbers, -1 (or 0 for the margin) keeps the
     * current value; the dots and auto-loop flags can only be switched on here, never off. It then
     * shows dots, starts looping and applies the mode as an initialisation.
     */
    private void initBannerAttrs() {
        if (mBannerAttrs == null) {
            LogUtils.w(TAG, "initBannerAttrs mBannerAttrs is null");
            return;
        }
        LogUtils.d(TAG, "initBannerAttrs start,mBannerAttrs=" + mBannerAttrs.toString());
        itemNum = mBannerAttrs.getBannerItemNum() == -1 ? itemNum : mBannerAttrs.getBannerItemNum();
        try {
            //获取布局里设置的宽度，如果设置了则直接使用
            if (mBannerAttrs.getBannerWidth() != -1) {
                // Dimension resource ids are turned into pixels. These override any measured size.
                mBannerItemWidth = mContext.getResources().getDimensionPixelSize(mBannerAttrs.getBannerWidth());
            }
            if (mBannerAttrs.getBannerHeight() != -1) {
                mBannerItemHeight = mContext.getResources().getDimensionPixelSize(mBannerAttrs.getBannerHeight());
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "initBannerAttrs BannerHeightAndHeight error:", e);
        }
        // The mode is chosen after the sizes, because initItemNum later uses the item width.
        type = initDefaultType();
        LogUtils.i(TAG, "initBannerAttrs type=" + type);

        mShowDots = mBannerAttrs.isShowDots() ? mBannerAttrs.isShowDots() : mShowDots;
        mFocusedDot = mBannerAttrs.getFocusDotRef() == -1 ? mFocusedDot : mBannerAttrs.getFocusDotRef();
        mNormalDot = mBannerAttrs.getNormalDotRef() == -1 ? mNormalDot : mBannerAttrs.getNormalDotRef();
        itemMargin = mBannerAttrs.getItemMargin() == 0 ? itemMargin : mBannerAttrs.getItemMargin();
        try {
            //设置dot的宽高
            if (mBannerAttrs.getDotWidth() != -1 || mBannerAttrs.getDotHeight() != -1) {
                // The single dot margin is applied to the left and right. Top and bottom are left
                // unset.
                setDotsParams(dimenOrUnset(mBannerAttrs.getDotWidth()),
                        dimenOrUnset(mBannerAttrs.getDotHeight()),
                        dimenOrUnset(mBannerAttrs.getDotMargin()),
                        dimenOrUnset(mBannerAttrs.getDotMargin()),
                        -1, -1);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "initBannerAttrs setDotsParams error:", e);
        }
        mIsAutoLoop = mBannerAttrs.isAutoLoop() ? mBannerAttrs.isAutoLoop() : mIsAutoLoop;
        mLoopTime = mBannerAttrs.getLoopDuration() == -1 ? mLoopTime : mBannerAttrs.getLoopDuration();

        setDotsVisible(mShowDots);

        // Posts the loop only if auto-loop ended up on.
        start();

        // Records the initialisation origin, so refresh and initItemNum return to the start
        // position and not to a saved one.
        mLastIsFrom = 1;

        //设置折叠状态样式
        initType(mLastIsFrom);
    }

    /**
     * Passes -1 through unchanged, so setDotsParams treats that side as unset.
     */
    private int dimenOrUnset(int resId) {
        return resId == -1 ? -1 : mContext.getResources().getDimensionPixelSize(resId);
    }

    /**
     * dots点设置
     */
    public Banners setDotsParams(int width, int height, int leftMargin, int rightMargin,
                                 int topMargin, int bottomMargin) {

        // -1 means unset: the size becomes WRAP_CONTENT and that margin stays 0. The params apply
        // only to dots created by later addViewPagerDots calls.
        int layoutWidth = width == -1 ? LinearLayout.LayoutParams.WRAP_CONTENT : width;
        int layoutHeight = height == -1 ? LinearLayout.LayoutParams.WRAP_CONTENT : height;
        mDotsParams = new LinearLayout.LayoutParams(layoutWidth, layoutHeight);
        if (leftMargin != -1) {
            mDotsParams.leftMargin = leftMargin;
        }
        if (rightMargin != -1) {
            mDotsParams.rightMargin = rightMargin;
        }
        if (topMargin != -1) {
            mDotsParams.topMargin = topMargin;
        }
        if (bottomMargin != -1) {
            mDotsParams.bottomMargin = bottomMargin;
        }
        return this;
    }

    /**
     * dots距离底部距离
     */
    public Banners setDotsMarginBottom(int marginBottom) {
        // The cast requires the dot row's parent in the inflated layout to be a RelativeLayout;
        // otherwise it throws ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLlBannerDots.getLayoutParams();
        layoutParams.bottomMargin = marginBottom;
        mLlBannerDots.setLayoutParams(layoutParams);
        return this;
    }

    /**
     * Reruns the posted configuration so setters called after construction take effect. Sizes
     * already known are kept.
     */
    public void build() {
        initBanner(this);
    }

    /**
     * Returns early when rotation, responsive state and device type all match the stored info.
     * Otherwise it stores the new info, lets the strategy or initDefaultType choose the mode, and
     * reapplies it as a state change that restores the position.
     */
    @Override
    public void onDisplayChanged(DeviceInfo deviceInfo) {
        if (mCurrentDeviceInfo != null && deviceInfo != null && mCurrentDeviceInfo.getRotation() == deviceInfo.getRotation()
                && mCurrentDeviceInfo.getResponsiveState() == deviceInfo.getResponsiveState() && mCurrentDeviceInfo.getDeviceType() == deviceInfo.getDeviceType()) {
            LogUtils.w(TAG, "onDisplayChanged is not changed!");
            return;
        }

        mCurrentDeviceInfo = deviceInfo;
        if (mDefaultBannerTypeStrategy != null) {
            mDefaultBannerTypeStrategy.bannersPatternSwitch(this, deviceInfo);
            LogUtils.i(TAG, "onDisplayChanged bannersPatternSwitch type = " + type);
        } else {
            type = initDefaultType();
            LogUtils.i(TAG, "onDisplayChanged initDefaultType type = " + type);
        }

        mLastIsFrom = 0;
        initType(mLastIsFrom);
    }

    /**
     * Needs an adapter; without one nothing happens. It saves the position on a state change,
     * jumps to 0 without animation, applies the mode and notifies the listener. Focused and
     * parallel modes compute padding in a post, so getWidth reflects the new layout.
     */
    private void initType(int isFrom) {
        if (null == getAdapter()) {
            return;
        }

        if (isFrom == 0) {
            tempPosition = getCurrentItem();
        }

        // Resets to 0 before re-padding. The final position is set later by the message that
        // initItemNum sends.
        setCurrentItem(0, false);

        LogUtils.i(TAG, "isFrom type:" + type + ", itemNum:" + itemNum);
        switch (type) {
            case FOLDED_STATE: //折叠态
                initItemNum(type, isFrom);
                // Folded mode uses no padding and zero spacing, so exactly one full page shows.
                mRecyclerView.setPadding(0, 0, 0, 0);
                clearItemDecoration();
                mRecyclerView.addItemDecoration(new SpacesItemDecoration(0));
                break;
            case FOCUSED_STATE: //聚焦态
                mViewPager2.setPageTransformer(new ScaleInTransformer(1f));
                clearItemDecoration();
                mRecyclerView.addItemDecoration(new SpacesItemDecoration(itemMargin));

                post(new Runnable() {
                    @Override
                    public void run() {
                        initItemNum(type, isFrom);
                        int padding;
                        // Equal padding centres one page. Example: width 1000 and itemNum 3 give
                        // (1000 / 3) * 1 = 333 on each side, leaving 334 for the current page.
                        // itemNum 1 or less gives no padding.
                        padding = itemNum > 1 ? (int) ((mViewPager2.getWidth() / itemNum) * ((itemNum - 1) / 2)) : 0;
                        mRecyclerView.setPadding(padding, 0, padding, 0);
                        LogUtils.i(TAG, "FOCUSED_STATE itemNum = " + itemNum + " , padding = " + padding);
                    }
                });
                break;
            case PARALLEL_STATE: //平行态
                mViewPager2.setPageTransformer(new ScaleInTransformer(1f));
                clearItemDecoration();
                mRecyclerView.addItemDecoration(new SpacesItemDecoration(itemMargin));

                post(new Runnable() {
                    public void run() {
                        initItemNum(type, isFrom);
                        int paddingLeft, paddingRight;
                        // Example: width 1000 and itemNum 4 give left 250 * 1 = 250 and right 250
                        // * 2 = 500, so the page sits at 250 to 500 with one slot to its left.
                        // Aligned left with itemNum 4, left is 0 and right is 750.
                        if (itemNum > 2 && !isAlignLeft) {
                            paddingLeft = (int) ((mViewPager2.getWidth() / itemNum) * ((itemNum - 2) / 2));
                            paddingRight = (int) ((mViewPager2.getWidth() / itemNum) * (itemNum / 2));
                        } else {
                            if (itemNum > 1) {
                                paddingLeft = 0;
                                paddingRight = (int) ((mViewPager2.getWidth() / itemNum) * (itemNum - 1));
                            } else {
                                paddingLeft = 0;
                                paddingRight = 0;
                            }
                        }
                        mRecyclerView.setPadding(paddingLeft, 0, paddingRight, 0);
                        LogUtils.i(TAG, "PARALLEL_STATE itemNum = " + itemNum + " , paddingLeft = " + paddingLeft + " , paddingRight = " + paddingRight + "," +
                                "position:" + getStartPosition() + ",itemMargin:" + itemMargin + ",mViewPager2.getWidth()=" + mViewPager2.getWidth());
                    }
                });
                break;
            default:
                break;
        }

        // Fires before the posted padding for focused and parallel modes has run.
        if (null != onBannerStateListeners) {
            onBannerStateListeners.onTypeChanged(type);
        }
    }

    /**
     * Folded mode always uses 1. Otherwise, with no count from the setter or attributes and a
     * known item width, it uses the width ratio. Example: container 1000 and item 400 give 2.5. It
     * then redoes the looping, start-position and offscreen setup against the new count.
     */
    public void initItemNum(int type, int isFrom) {
        if (type == 0) {
            itemNum = 1;
        } else {
            LogUtils.d(TAG, "initItemNum setItemNum=" + setItemNum + ",mBannerItemWidth=" + mBannerItemWidth + ",mBannerAttrs=" + mBannerAttrs);
            if (setItemNum == -1 && mBannerItemWidth != -1 && mBannerAttrs != null && mBannerAttrs.getBannerItemNum() == -1) {
                itemNum = (float) mViewPager2.getWidth() / (float) mBannerItemWidth;
                // A pager not laid out yet has width 0, which gives a ratio of 0, so it falls back
                // to 2.
                itemNum = itemNum <= 0 ? 2 : itemNum;
            } else {
                // If neither setItemNum nor the attrs gave a count this is -1. ceil(-1) is -1,
                // so the page limit then reduces to the dot count.
                itemNum = setItemNum != -1 ? setItemNum
                        : (mBannerAttrs != null && mBannerAttrs.getBannerItemNum() != -1 ? mBannerAttrs.getBannerItemNum() : setItemNum);
            }
        }
        LogUtils.d(TAG, "initItemNum itemNum=" + itemNum);
        int realCount = getRealCount();
        int pageLimit = (int) Math.ceil(itemNum);

        if (realCount < pageLimit) {
            mIsInfiniteLoop = false;
            setAutoLoop(false);
            mViewPager2.setUserInputEnabled(false);
        } else {
            mViewPager2.setUserInputEnabled(true);
        }

        if (getAdapter() != null) {
            getAdapter().setIsLoop(isInfiniteLoop());
        }

        // The start position is the middle of the virtual list, rounded down to a multiple of
        // realCount so it maps to real item 0. Example: size 10 and realCount 3 give 5 - (5 % 3) =
        // 3. With no real items it starts at 0.
        if (isInfiniteLoop() && realCount > 0) {
            int size = getItemCount();
            int mod = (size / 2) % realCount;
            setStartPosition((size / 2) - mod);
        } else {
            setStartPosition(0);
        }

        // Example: 7 dots and itemNum 2.5 give 7 + 3 = 10 pages kept attached.
        pageLimit = mDotCounts + pageLimit;
        setOffscreenPageLimit(pageLimit);
        //状态变化时回到之前位置，初始化时回到起始位置
        if (isFrom == 0) {
            // Sent as a message so the scroll runs on a later main-thread turn, after the caller
            // has applied the new padding.
            mHandler.sendEmptyMessage(STATE_SETTING);
        } else {
            mHandler.sendEmptyMessage(STATE_CHANGE);
        }

        LogUtils.i(TAG, "initItemNum type : " + type + " , isFrom : " + isFrom + " , pageLimit : " + pageLimit);
    }

    /**
     * Reapplies the mode with the last origin. After initialisation it jumps to the start
     * position; after a display change it restores the position saved at that moment.
     */
    public void refresh() {
        initType(mLastIsFrom);
    }

    /**
     * Turns the pager's virtual positions into real ones for the listener and the dots. Example:
     * looping with 3 real items, position 49 maps to 1.
     */
    class BannerOnPageChangeCallback extends ViewPager2.OnPageChangeCallback {

        @Override
        public void onPageScrollStateChanged(int state) {
            if (onBannerStateListeners != null) {
                onBannerStateListeners.onBannerScrollStateChanged(state);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            realPosition = isInfiniteLoop() ? position % getRealCount() : position;
            if (onBannerStateListeners != null) {
                onBannerStateListeners.onBannerScrolled(realPosition, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            realPosition = isInfiniteLoop() ? position % getRealCount() : position;
            if (onBannerStateListeners != null) {
                onBannerStateListeners.onBannerShow(realPosition);
            }
            // Repaints each dot by index and skips missing children, such as when dots were never
            // built.
            for (int i = 0; i < mDotCounts; i++) {
                if (mLlBannerDots != null && mLlBannerDots.getChildAt(i) != null) {
                    if (realPosition == i) {
                        mLlBannerDots.getChildAt(i).setBackgroundResource(mFocusedDot == -1 ? R.drawable.banner_focus_dot : mFocusedDot);
                    } else {
                        mLlBannerDots.getChildAt(i).setBackgroundResource(mNormalDot == -1 ? R.drawable.banner_normal_dot : mNormalDot);
                    }
                }
            }
        }
    }

    /**
     * Auto-advance runs only while the window has focus, and gaining focus restarts the full
     * interval.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        LogUtils.i(TAG, "onWindowFocusChanged hasWindowFocus=" + hasWindowFocus);
        if (hasWindowFocus) {
            start();
        } else {
            stop();
        }
    }

    /**
     * -1 keeps the current right padding, and the other sides are preserved. The next initType for
     * focused or parallel mode overwrites it.
     */
    public void setItemPaddingRight(int paddingRight) {
        LogUtils.i(TAG, "setItemPaddingRight right=" + paddingRight + ",mRecyclerView=" + mRecyclerView);
        if (mRecyclerView != null) {
            mRecyclerView.setPadding(mRecyclerView.getPaddingLeft(),
                    mRecyclerView.getPaddingTop(),
                    paddingRight == -1 ? mRecyclerView.getPaddingRight() : paddingRight,
                    mRecyclerView.getPaddingBottom());
        }
    }

    /**
     * -1 keeps the current left padding. It is overwritten the same way as the right padding.
     */
    public void setItemPaddingLeft(int paddingLeft) {
        LogUtils.i(TAG, "setItemPaddingLeft left=" + paddingLeft + ",mRecyclerView=" + mRecyclerView);
        if (mRecyclerView != null) {
            mRecyclerView.setPadding(paddingLeft == -1 ? mRecyclerView.getPaddingLeft() : paddingLeft,
                    mRecyclerView.getPaddingTop(),
                    mRecyclerView.getPaddingRight(),
                    mRecyclerView.getPaddingBottom());
        }
    }

    /**
     * Banner宽高根据比例动态适配
     */
    public Banners updateBannerScale(int height, float scale) {
        // Example: height 300 and scale 1.5 give width 450. Set before the init runnable runs,
        // these stop measurement from replacing them and feed the width ratio in initItemNum.
        mBannerItemWidth = (int) (height * scale);
        mBannerItemHeight = height;
        return this;
    }

    public Banners updateBannerItemHeight(int height) {
        mBannerItemHeight = height;
        return this;
    }

    public Banners updateBannerItemWidth(int width) {
        mBannerItemWidth = width;
        return this;
    }

    /**
     * Width of the pager captured by the init runnable. It is -1 until the first page has been
     * measured.
     */
    public int getContainerWidth() {
        return mBannerContainerWidth;
    }
}
