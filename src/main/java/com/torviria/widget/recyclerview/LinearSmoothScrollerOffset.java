/*
 * Smoothly scrolls a RecyclerView to a target position, landing scrollOffset pixels beyond the
 * normal snap position, at a fixed speed and with a caller-supplied interpolator. RecyclerView
 * queries the snap preferences and calculateDtToFit, and onTargetFound turns the remaining
 * distance into a duration and updates the Action. Callers set the offset and the reverse flag
 * before the scroll starts.
 */
package com.torviria.widget.recyclerview;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Interpolator;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.core.utils.VDisplayUtils;

/**
 * <p>Title: 平滑滚动到指定位置，可自己设置插值器、偏移量控制滚动的速度</p>
 */

public class LinearSmoothScrollerOffset extends LinearSmoothScroller{
	/**
	 * Pixels subtracted from every fit delta computed below.
	 */
	private int scrollOffset;
	private boolean reverseLayout;
    private Interpolator interpolator;
	public LinearSmoothScrollerOffset(Context context, Interpolator mInterpolator) {
		super(context);
		interpolator=mInterpolator;
	}

	public void setScrollOffset(int offset) {
		scrollOffset = offset;
	}

	public void setReverseLayout(boolean reverse) {
		reverseLayout = reverse;
	}

	@Override
	public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
		// With SNAP_TO_START, boxStart 0 and viewStart 500, the base delta is -500; an offset of
		// 100 makes it -600, so the view ends 100 px past the start edge.
		return super.calculateDtToFit(viewStart, viewEnd, boxStart, boxEnd, snapPreference) - scrollOffset;
	}

	@Override
	protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
		// About 100 ms per inch: at 400 dpi a pixel costs 0.25 ms, so 1000 px takes 250 ms before
		// deceleration scaling.
		return 100f / displayMetrics.densityDpi;
	}

	@Override
	protected int getHorizontalSnapPreference() {
		// Reads the y component of the target vector; when it is zero, RTL snaps to the end and
		// LTR to the start.
		if (mTargetVector != null && mTargetVector.y != 0) {
			return (mTargetVector.y > 0) ? SNAP_TO_END : SNAP_TO_START;
		} else {
			return VDisplayUtils.isRtl() ? SNAP_TO_END : SNAP_TO_START;
		}
	}

	@Override
	public int getVerticalSnapPreference() {
		// Reads the x component of the target vector; when it is zero, a reversed layout snaps to
		// the end.
		if (mTargetVector != null && mTargetVector.x != 0) {
			return (mTargetVector.x > 0) ? SNAP_TO_END : SNAP_TO_START;
		} else {
			return reverseLayout ? SNAP_TO_END : SNAP_TO_START;
		}
	}

	/**
	 * Does not call the base method: the straight-line distance sets the duration, e.g. dx = 30
	 * and dy = 40 give 50 px, and the action moves by the negated deltas with the supplied
	 * interpolator. With a null interpolator or a zero time, the action is left unchanged.
	 */
	@Override
	protected void onTargetFound(View targetView, RecyclerView.State state, RecyclerView.SmoothScroller.Action action) {
		// 获取横向移动的距离
		int dx = calculateDxToMakeVisible(targetView, getHorizontalSnapPreference());
		// 获取纵向移动的距离
		int dy = calculateDyToMakeVisible(targetView, getVerticalSnapPreference());
		// 目标点与被选中的View的距离
		final int distance = (int) Math.sqrt(dx * dx + dy * dy);
		// 获取移动的时间
		final int time = calculateTimeForDeceleration(distance);
		// 设置相关的参数，第四个参数就是插值器
		if (time > 0&&interpolator!=null) {
			action.update(-dx, -dy, time, interpolator);
		}
	}

}
