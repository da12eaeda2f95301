/*
 * Turns the scroll position of a RecyclerView into blur fractions between 0 and 1 for a top bar
 * view and a bottom bar view, and reports them through an OnScrollCalculatedListener. The
 * non-deprecated paths measure pixel gaps between the list's first or last item and the bars, and
 * map a gap inside criticalDistance to a linear fraction. The deprecated paths scale raw scroll
 * offsets by maxBlurDistance instead. The percent fields, distance fields and cached layoutManager
 * persist between calls, so each call builds on the state left by the previous one. When
 * isBinaryBlur is set, a fraction below 1 is sent as 0 wherever that check runs.
 */
package com.torviria.core.blur;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.torviria.core.utils.VCollectionUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;

public class VRecycleViewScrollBlur {
    public static final int DEFAULT_TOP_DISTANCE_PX = VPixelUtils.dp2Px(12.0f);    // 顶部滑动距离
    public static final int DEFAULT_BOTTOM_DISTANCE_PX = VPixelUtils.dp2Px(12.0f); // 底部滑动距离
    /**
     * Scroll span over which the deprecated offset-based paths ramp blur from 0 to 1; it starts at
     * the same 12dp as the public top-distance constant.
     */
    private float maxBlurDistance = DEFAULT_TOP_DISTANCE_PX; // 最大模糊滑动距离
    /**
     * Width of the gap band used by the gap-based paths: a gap of 0 gives full blur, and a gap of
     * criticalDistance or more gives none.
     */
    private float criticalDistance = VResUtils.intToPx(6);  // 临界值

    /**
     * Filled from the RecyclerView on the first call that finds it null and reused afterwards, so
     * a later change of the list's layout manager is not seen here.
     */
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Decided once from the ROM version; when true, the checks below turn every fraction under 1
     * into 0 before it is sent.
     */
    private final boolean isBinaryBlur;  //只有二值模糊
    /**
     * The toolbar fold branches run only while this is positive, because it is also used as a
     * divisor there.
     */
    private float toolbarFoldValue;
    private float toolbarPercent;
    /**
     * Signed gap in pixels between the first item's top and the top bar's bottom edge; a negative
     * value means they overlap.
     */
    private float topDistance;
    /**
     * Gap in pixels below the last item; updateBottomPercent can make it negative on overlap,
     * while computeBottomDistance never returns below 0.
     */
    private float bottomDistance;

    private static final int FIRST_ITEM_INDEX = 0; // 位置从0开始编号
    private DisplayMetrics displayMetrics;      // 获取屏幕的真实高度
    /**
     * Distance from the previous scroll callback; when the current distance is 0, it decides
     * whether the toolbar stays folded.
     */
    private float lastScrollDistance; // 上一次触摸屏幕距离

    public VRecycleViewScrollBlur() {
        isBinaryBlur = VRomVersionUtils.isOldRomVersion(VRomVersionUtils.getRomVersion());
        toolbarFoldValue = 0;
        toolbarPercent = 1;
        topDistance = 0;
        bottomDistance = 0;
        displayMetrics = new DisplayMetrics();
        lastScrollDistance = 0;
    }

    private static final String TAG = "VRecycleViewScrollBlur";

    private float topPercent = 0f;    // 顶部透明比
    /**
     * Starts at 1, so the bottom bar counts as fully blurred until a measurement says otherwise.
     */
    private float bottomPercent = 1f;   // 底部透明比

    /**
     * Blur calculation when scrolling
     */
    @Deprecated
    public void calculateBlurForScroll(float distance, int minScrollY, OnScrollCalculatedListener listener) {
        // Returns before any state changes when there is no listener to notify.
        if (listener == null) return;
        if (toolbarFoldValue > 0) {
            if (distance > 0) {
                toolbarPercent = 0;
                // Folding follows downward scroll: a distance of 50 against a fold value of 100
                // gives roundPercent(0.1) = 0.1, which the sign flip turns into -0.1.
                toolbarPercent = -roundPercent(0.2f * distance / toolbarFoldValue);
            } else if (distance < 0) {
                if (minScrollY > 0) {
                    toolbarPercent = 0;
                    toolbarPercent = -roundPercent(0.2f * distance / toolbarFoldValue);
                } else
                    toolbarPercent = 1;
            } else {
                if (minScrollY > 0) {
                    toolbarPercent = 0;
                } else {
                    if (lastScrollDistance > 0) {
                        toolbarPercent = 0;
                    } else {
                        toolbarPercent = 1;
                    }
                }
            }
            // Caps the value at 1; negative values pass through unchanged.
            toolbarPercent = Math.min(toolbarPercent, 1);
            listener.onScrollTopCalculated(topPercent);
        }
        // The float fields are passed by value, so nothing this helper computes updates topPercent
        // or bottomPercent here.
        BaseScrollBlur.calculateTopAndBottomScroll(distance, minScrollY, maxBlurDistance, topPercent, bottomPercent, listener);
        // Stored after the calculation, so the next call with distance 0 sees this call's
        // direction.
        lastScrollDistance = distance;
    }

    /**
     * RecyclerView滑动时计算模糊
     */
    public void calculateBlurForRecyclerScroll(RecyclerView recyclerView, int dx, int dy, View topView, View bottomView, float distance, OnScrollCalculatedListener listener) {
        // A null listener is logged with the same message as a null list.
        if (recyclerView == null || listener == null) {
            VLogUtils.error(TAG, "recyclerView is null");
            return;
        }
        if (layoutManager == null) {
            layoutManager = recyclerView.getLayoutManager();
        }
        // With a bottom bar, the gap is measured against the bar's top edge; without one, it is
        // the empty space left under the last visible item inside the list.
        if (bottomView != null) {
            updateBottomPercent(bottomView, true);
        } else {
            bottomDistance = computeBottomDistance(recyclerView);
        }
        if (VLogUtils.isDebug) {
            VLogUtils.debug(TAG, "bottomDistance " + bottomDistance);
        }
        if (toolbarFoldValue > 0) {
            if (distance > 0) {
                toolbarPercent = 0;
                toolbarPercent = -roundPercent(0.2f * distance / toolbarFoldValue);
            } else if (distance < 0) {
                // A positive bottom gap means the list end is already on screen, so upward scroll
                // still folds; with no gap, the toolbar is shown fully.
                if (bottomDistance > 0) {
                    toolbarPercent = 0;
                    toolbarPercent = -roundPercent(0.2f * distance / toolbarFoldValue);
                } else
                    toolbarPercent = 1;
            } else {
                if (bottomDistance > 0) {
                    toolbarPercent = 0;
                } else {
                    if (lastScrollDistance > 0) {
                        toolbarPercent = 0;
                    } else {
                        toolbarPercent = 1;
                    }
                }
            }
            toolbarPercent = Math.min(toolbarPercent, 1);
            listener.onScrollTopCalculated(topPercent);
        }
        lastScrollDistance = distance;
        // Gaps and percents go to the helper by value, so it receives this call's measurements but
        // cannot write back to the fields.
        BaseScrollBlur.calculateScrollPercent(topDistance, bottomDistance, distance, criticalDistance, topPercent, bottomPercent, listener);
    }

    /**
     * RecyclerView滑动完计算模糊
     */
    public void calculateBlurForRecyclerOffset(RecyclerView recyclerView, int minScrollY, int paddingTop, View topView, View bottomView, OnScrollCalculatedListener listener) {
        if (recyclerView == null) {
            VLogUtils.error(TAG, "recyclerView is null");
            return;
        }
        if (layoutManager == null) {
            layoutManager = recyclerView.getLayoutManager();
        }
        if (topView != null){
            // Pixels scrolled from the top of the content, as the RecyclerView reports them.
            int scrollY = recyclerView.computeVerticalScrollOffset();
            if (VLogUtils.isDebug) {
                VLogUtils.debug(TAG, "Scroll offset：" + scrollY);
            }
            // Reset on every call, so the toolbar counts as fully shown unless the fold branch
            // below overrides it.
            toolbarPercent = 1;
            if (toolbarFoldValue > 0) {
                //如果有折叠的navigationBar
                VLogUtils.debug(TAG, "scrollOffset " + scrollY + ",mToolbarFoldValue:" + toolbarFoldValue + ",mCritical:" + criticalDistance + ",topDistance:" + topDistance);
                // While the scroll has not passed the fold height, the toolbar collapses in
                // proportion and the top bar stays clear: a fold of 100 and a scrollY of 40 give
                // toolbarPercent 0.4 and topPercent 0.
                if (scrollY <= toolbarFoldValue) {
                    toolbarPercent = roundPercent(Math.abs(scrollY) / toolbarFoldValue);
                    topPercent = 0;
                } else {
                    // Past the fold, the blur follows the measured gap between item 0 and the top
                    // bar instead of the offset.
                    updateTopDistance(topView, false);
                }
                if (listener != null) {
                    topPercent = Math.min(topPercent, 1);
                    if (isBinaryBlur) {
                        // Binary mode keeps only an exact 1; a value such as 0.97 becomes 0.
                        topPercent = topPercent < 1 ? 0 : 1;
                    }
                    listener.onScrollTopCalculated(topPercent);
                }
            } else {
                // Without a fold, the gap is minScrollY minus the offset: a minScrollY of 18 and a
                // scrollY of 9 leave a gap of 9 for updateTopPercent.
                topDistance = minScrollY - scrollY;
                updateTopPercent();
            }
            if (listener != null) {
                topPercent = Math.min(topPercent, 1);
                if (isBinaryBlur) {
                    topPercent = topPercent < 1 ? 0 : 1;
                }
                listener.onScrollTopCalculated(topPercent);
            }
        }

        if (bottomView != null) {
            // Passing false makes updateBottomPercent overwrite bottomDistance even when the list
            // end lies below the bar.
            updateBottomPercent(bottomView, false);
            if (listener != null) {
                bottomPercent = Math.min(bottomPercent, 1);
                if (isBinaryBlur) {
                    bottomPercent = bottomPercent < 1 ? 0 : 1;
                }
                listener.onScrollBottomCalculated(bottomPercent);
            }
        }
    }

    /**
     * 设置顶部滑动的距离百分比
     */
    private void updateTopPercent() {
        // 顶部模糊处理
        if (0 <= topDistance && topDistance <= criticalDistance) {
            // Linear ramp inside the band, rounded to two places: with criticalDistance 18 and a
            // gap of 9, it gives (18 - 9) / 18 = 0.5; a gap of 0 gives 1 and a gap of 18 gives 0.
            double topPercentValue = (criticalDistance - topDistance) / criticalDistance;
            topPercent = (float) (Math.round(topPercentValue * 100) / 100.0);
            if (VLogUtils.isDebug) {
                VLogUtils.debug(TAG, "Slide to the top, the spacing is between 0 and 6dp, topPercent:" + topPercent);
            }
        } else if (topDistance < 0) {
            // A negative gap means content already runs under the top bar, so the blur is full.
            topPercent = 1;
            if (VLogUtils.isDebug) {
                VLogUtils.debug(TAG, "the top of the RecyclerView has overlapped with the title bar, topPercent:1");
            }
        } else {
            topPercent = 0;
            if (VLogUtils.isDebug) {
                VLogUtils.debug(TAG, "the distance between RecyclerView and topView exceeds 6dp, topPercent:0");
            }
        }
    }

    /**
     * 四舍五入保留四位小数
     */
    private float roundPercent(double data) {
        // Scales by 10000, rounds half up and divides back, which keeps four decimals: 0.123456
        // becomes 0.1235.
        return (float) (Math.round(data * 100 * 100) / 10000.0);
    }

    /**
     * 根据分辨率从 dip 转为 px (像素)
     */
    private int dpToPx(int dpVal) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel instead of
        // cutting them down.
        return (int) (dpVal * scale + 0.5f);
    }

    /**
     * Measures the gap from the bottom of the last adapter item to the top of bottomView and turns
     * it into bottomPercent with the band rule used for the top. When canScrollVertically is true,
     * the gap is refreshed only while the last item sits above the bar; otherwise bottomDistance
     * keeps its previous value.
     */
    private void updateBottomPercent(View bottomView, boolean canScrollVertically){
        if (layoutManager == null) {
            VLogUtils.debug(TAG, "LayoutManager is null");
            return;
        }
        int lastPosition = layoutManager.getItemCount() - 1;
        int bottomPosition = bottomView.getTop();
        // Null when the last item is not laid out, meaning the list continues beyond the visible
        // area.
        View lastChild = layoutManager.findViewByPosition(lastPosition);
        if (lastChild != null) {
            int position = lastChild.getBottom();
            if (canScrollVertically) {
                if (position < bottomPosition) {
                    bottomDistance = bottomPosition - position;
                }
            } else {
                bottomDistance = bottomPosition - position;
            }
            // Inside the band, the blur rises as the gap closes; an overlap gives 1 and a wider
            // gap gives 0.
            if (0 <= bottomDistance && bottomDistance <= criticalDistance) {
                double bottomPercentValue = (criticalDistance - bottomDistance) / criticalDistance;
                bottomPercent = (float) (Math.round(bottomPercentValue * 100) / 100.0);
                VLogUtils.debug(TAG, "RecyclerView bottom slide is between 0-16dp, bottomPercent:" + bottomPercent);
            } else if (bottomDistance < 0) {
                bottomPercent = 1;
            } else {
                bottomPercent = 0;
            }
            if (VLogUtils.isDebug) {
                VLogUtils.debug(TAG, "bottomPercent：" + bottomPercent);
            }
        } else {
            // With the last item off screen, content lies under the bar, so the blur is full.
            bottomPercent = 1;
        }
    }

    /**
     * Returns the empty pixels between the bottom of the last visible item and the list's bottom
     * padding, clamped at 0. The layout manager must be a LinearLayoutManager or a subclass of it
     * for the cast to succeed.
     */
    private int computeBottomDistance(RecyclerView recyclerView) {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int lastVisibleItemIndex = linearLayoutManager.findLastVisibleItemPosition();
        // No visible item (NO_POSITION, -1) means nothing is shown, so the whole height above the
        // bottom padding counts as gap.
        if (lastVisibleItemIndex < FIRST_ITEM_INDEX) {
            return Math.max(recyclerView.getHeight() - recyclerView.getPaddingBottom(), 0);
        }
        View lastVisibleItem = linearLayoutManager.findViewByPosition(lastVisibleItemIndex);
        int offset = (int) Math.max(recyclerView.getHeight() - (lastVisibleItem.getY() + lastVisibleItem.getHeight()) - recyclerView.getPaddingBottom(), 0f);
        // A gap of intToPx(1) or less is reported as 0, so tiny slack does not count as a gap.
        return offset > VResUtils.intToPx(1) ? offset : 0;
    }

    /**
     * Sets topDistance to the top of item 0 minus the bottom of topView. With canScrollVertically
     * false, it also derives topPercent from that gap.
     */
    private void updateTopDistance(View topView, boolean canScrollVertically){
        int topPosition = topView.getBottom();
        int firstPosition = 0;
        int lastPosition = 0;
        // GridLayoutManager is also a LinearLayoutManager, so for grids both of the first two
        // branches run and yield the same positions.
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            firstPosition = linearLayoutManager.findFirstVisibleItemPosition();
            lastPosition = linearLayoutManager.findLastVisibleItemPosition();
        }
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            firstPosition = gridLayoutManager.findFirstVisibleItemPosition();
            lastPosition = gridLayoutManager.findLastVisibleItemPosition();
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            int[] firstVisible = staggeredGridLayoutManager.findFirstVisibleItemPositions(null);
            // Staggered grids use only the first span's position, or -1 when the array is empty.
            firstPosition = VCollectionUtils.getIntOrDefault(firstVisible, 0, -1);
            int[] lastVisible = staggeredGridLayoutManager.findLastVisibleItemPositions(null);
            lastPosition = VCollectionUtils.getIntOrDefault(lastVisible, 0, -1);
        }
        int distance;
        // The real top of item 0 is used only when it can be on screen. Otherwise the top counts
        // as 0, so topDistance becomes the negated bar bottom (for example -150) and reads as
        // overlap.
        if (firstPosition <= 0 && lastPosition >= 0) {
            View firstChild = layoutManager.findViewByPosition(0);
            if (firstChild != null) {
                distance = firstChild.getTop();
            } else {
                distance = 0;
            }
        } else {
            distance = 0;
        }
        topDistance = distance - topPosition;
        if (!canScrollVertically) {
            if (0 <= topDistance && topDistance <= criticalDistance) {
                double topPercentValue = (criticalDistance - topDistance) / criticalDistance;
                topPercent = (float) (Math.round(topPercentValue * 100) / 100.0);
                if (VLogUtils.isDebug) {
                    VLogUtils.debug(TAG, "Slide to the top, the spacing is between 0 and 6dp, topPercent:" + topPercent);
                }
            } else if (topDistance < 0) {
                topPercent = 1;
                if (VLogUtils.isDebug) {
                    VLogUtils.debug(TAG, "the top of the RecyclerView has overlapped with the title bar, topPercent:1");
                }
            } else {
                topPercent = 0;
                if (VLogUtils.isDebug) {
                    VLogUtils.debug(TAG, "the distance between RecyclerView and topView exceeds 6dp, topPercent:0");
                }
            }
        }
    }

    /**
     * 获取屏幕高度（像素px）
     */
    private int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null)
            wm.getDefaultDisplay().getMetrics(displayMetrics);
        // Falls back to a fixed height converted from dp when nothing filled the metrics; the
        // value is written into the shared displayMetrics and so persists.
        if (displayMetrics.heightPixels == 0)
            displayMetrics.heightPixels = dpToPx(2400);
        return displayMetrics.heightPixels;
    }

    @Deprecated
    public void calculateBlurForRecyclerViews(RecyclerView recyclerView, View topView, View bottomView, OnScrollCalculatedListener listener) {
        // Delegates with isOmitRootVersion false, so no extra allowance is added to the bottom
        // distance.
        calculateBlurForRecyclerViewsLegacy(recyclerView,topView,bottomView,false,listener);
    }

    /**
     * 初版计算模糊的方式
     * @param recyclerView RecyclerView视图
     * @param topView 顶部导航栏视图
     * @param bottomView 底部导航栏视图
     * @param isOmitRootVersion 为true时底部距离额外加上maxBlurDistance
     * @param listener 模糊百分比回调
     */
    @Deprecated
    public void calculateBlurForRecyclerViewsLegacy(RecyclerView recyclerView, View topView, View bottomView, boolean isOmitRootVersion, OnScrollCalculatedListener listener) {
        // A local that shadows the cached field; this path neither reads nor fills the cache.
        RecyclerView.LayoutManager layoutManager;
        try {
            // A null recyclerView throws here and is caught, which ends the call before any
            // listener is notified.
            layoutManager = recyclerView.getLayoutManager();
        } catch (Exception e) {
            VLogUtils.error(TAG, "RecyclerView.LayoutManager is null");
            return;
        }
        if (topView != null) {
            int scrollY = recyclerView.computeVerticalScrollOffset();
            if (VLogUtils.isDebug) {
                VLogUtils.debug(TAG, "Scroll offset：" + scrollY);
            }
            toolbarPercent = 1;
            if (toolbarFoldValue > 0) {
                //如果有折叠的navigationBar
                if (scrollY <= toolbarFoldValue) {
                    toolbarPercent = roundPercent(Math.abs(scrollY) / toolbarFoldValue);
                    topPercent = 0;
                } else if (scrollY <= (maxBlurDistance + toolbarFoldValue)) {
                    // Past the fold, the blur ramps over the next maxBlurDistance pixels: a fold
                    // of 100, maxBlurDistance 36 and scrollY 118 give 18 / 36 = 0.5.
                    double topPercentValue = Math.abs(scrollY - toolbarFoldValue) / maxBlurDistance;
                    topPercent = (float) (Math.round(topPercentValue * 100) / 100.0);
                    if (VLogUtils.isDebug) {
                        VLogUtils.debug(TAG, "此时RecyclerView顶部滑动介于0-16dp，模糊百分比：" + topPercent);
                    }
                } else {
                    topPercent = 1;
                    if (VLogUtils.isDebug) {
                        VLogUtils.debug(TAG, "此时RecyclerView顶部滑动超过16dp，顶部模糊百分比为：" + topPercent);
                    }
                }
                if (listener != null) {
                    topPercent = Math.min(topPercent, 1);
                    if (isBinaryBlur) {
                        topPercent = topPercent < 1 ? 0 : 1;
                    }
                    listener.onScrollTopCalculated(topPercent);
                }
            } else {
                if (scrollY <= maxBlurDistance) {
                    //如果RecyclerView的顶部滑动位于0-maxBlurDistance，根据滑动距离计算模糊百分比
                    double topPercentValue = Math.abs(scrollY) / maxBlurDistance;
                    topPercent = (float) (Math.round(topPercentValue * 100) / 100.0);
                    if (VLogUtils.isDebug) {
                        VLogUtils.debug(TAG, "此时RecyclerView顶部滑动介于0-16dp，模糊百分比：" + topPercent);
                    }
                } else {
                    //如果RecyclerView的顶部滑动位于大于maxBlurDistance，完全模糊后不再改变
                    topPercent = 1;
                    if (VLogUtils.isDebug) {
                        VLogUtils.debug(TAG, "此时RecyclerView顶部滑动超过16dp，顶部模糊百分比为：" + topPercent);
                    }
                }
                if (listener != null) {
                    topPercent = Math.min(topPercent, 1);
                    if (isBinaryBlur) {
                        topPercent = topPercent < 1 ? 0 : 1;
                    }
                    listener.onScrollTopCalculated(topPercent);
                }
            }
        }
        if (bottomView != null) {
            if (layoutManager == null) {
                VLogUtils.debug(TAG, "LayoutManager is null");
                return;
            }
            int lastPosition = layoutManager.getItemCount() - 1;
            int bottomPosition = bottomView.getTop();
            View lastChild = layoutManager.findViewByPosition(lastPosition);
            // A bar top of 0 or less is handled like an unmeasured bar and goes to the fallback
            // branch.
            if (lastChild != null && bottomPosition > 0) {
                int position = lastChild.getBottom();
                // The sign is the reverse of updateBottomPercent: a positive value means the last
                // item reaches below the bar's top. With isOmitRootVersion true, maxBlurDistance
                // is added, so a last item ending exactly at the bar already gives full blur.
                int distance = (int) (position - bottomPosition + (isOmitRootVersion ? maxBlurDistance : 0));
                if (VLogUtils.isDebug) {
                    VLogUtils.info(TAG, "distance " + distance + ", bottomPosition " + position);
                }
                // The blur grows with overlap: 18 pixels of overlap against a maxBlurDistance of
                // 36 gives 0.5; no overlap gives 0, and more than maxBlurDistance gives 1.
                if (distance >= 0 && distance <= maxBlurDistance) {
                    double percentValue = Math.abs(distance) / maxBlurDistance;
                    bottomPercent = (float) (Math.round(percentValue * 100) / 100.0);
                } else if (distance < 0) {
                    bottomPercent = 0;
                } else {
                    bottomPercent = 1;
                }
                if (VLogUtils.isDebug) {
                    VLogUtils.debug(TAG, "模糊百分比：" + bottomPercent);
                }
                if (listener != null) {
                    bottomPercent = Math.min(bottomPercent, 1);
                    if (isBinaryBlur) {
                        bottomPercent = bottomPercent < 1 ? 0 : 1;
                    }
                    listener.onScrollBottomCalculated(bottomPercent);
                }
            } else {
                VLogUtils.log("lastChild is null or topPosition <= 0");
                int recyclerViewHeight = recyclerView.getHeight();  // 获取RecyclerView的高度
                // Bar height plus screen height; when this reaches the list's own height, full
                // blur is reported.
                float allHeight = bottomView.getMeasuredHeight() + getScreenHeight(recyclerView.getContext());
                if (allHeight >= recyclerViewHeight) {
                    VLogUtils.log("allHeight " + allHeight + ", recyclerViewHeight " + recyclerViewHeight);
                    bottomPercent = 1;
                    if (listener != null) {
                        listener.onScrollBottomCalculated(1f);
                    }
                } else {
                    // getAdapter() must be non-null here; with an empty adapter, no bottom value
                    // is sent at all.
                    if (recyclerView.getAdapter().getItemCount() > 0) {
                        bottomPercent = 1;
                        if (listener != null) {
                            listener.onScrollBottomCalculated(1f);
                        }
                    }
                }
            }
        }
    }


}
