/*
 * Adapts the NestedScrollLayout parent to the typed nested-scrolling callbacks, forwarding each
 * untyped callback to its typed form with type 0, which is touch. Only touch-type scroll reaches
 * the inherited onNestedScroll handling. The accepted target becomes contentView for the length of
 * a nested scroll and is cleared on stop, after a non-zero offset has been handed to the
 * overScroller as a cubic return. Pre-flings are swallowed while content is displaced or
 * animating; otherwise they start the inherited fling without consuming it.
 */
package com.vivo.springkit.nestedScroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.view.NestedScrollingParent2;
import androidx.core.view.NestedScrollingParent3;

import com.vivo.springkit.utils.LogKit;

public class NestedScrollLayout3 extends NestedScrollLayout implements NestedScrollingParent2, NestedScrollingParent3 {
    public NestedScrollLayout3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override // androidx.core.view.NestedScrollingParent
    public int getNestedScrollAxes() {
        return this.parentHelper.getNestedScrollAxes();
    }

    @Override // androidx.core.view.NestedScrollingParent3
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, int[] consumed) {
        // Type 0 is touch. Other types are dropped, and the consumed array is not passed on.
        if (type == 0) {
            super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        }
    }

    @Override // androidx.core.view.NestedScrollingParent2
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        // The incoming type is passed on, so only touch-type scroll goes through the touch path.
        onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, this.scrollConsumed);
    }

    @Override // androidx.core.view.NestedScrollingParent2
    public boolean onStartNestedScroll(View child, View target, int axes, int type) {
        LogKit.debug("NestedScrollLayout", "onStartNestedScroll2");
        boolean ret = false;
        // Bit 2 is the vertical axis and bit 1 the horizontal one. Only the layout's own axis is
        // accepted, whatever the type.
        if (getOrientation() == 1) {
            if ((axes & 2) != 0) {
                ret = true;
            }
        } else if ((axes & 1) != 0) {
            ret = true;
        }
        return ret;
    }

    @Override // androidx.core.view.NestedScrollingParent2
    public void onNestedScrollAccepted(View child, View target, int axes, int type) {
        // Both the inherited accept and the typed helper are notified. The target then replaces
        // contentView until onStopNestedScroll clears it.
        super.onNestedScrollAccepted(child, target, axes);
        LogKit.debug("NestedScrollLayout", "onNestedScrollAccepted");
        this.parentHelper.onNestedScrollAccepted(child, target, axes, type);
        this.contentView = target;
    }

    @Override // androidx.core.view.NestedScrollingParent2
    public void onStopNestedScroll(View target, int type) {
        LogKit.debug("NestedScrollLayout", "onStopNestedScroll, mMoveDistance = " + this.moveDistance);
        this.parentHelper.onStopNestedScroll(target, type);
        // isOverScrolling is set before the cubic return so frame updates apply its positions
        // directly. The offset is truncated to int first.
        if (this.moveDistance != 0.0f) {
            this.isOverScrolling = true;
            if (getOrientation() == 1) {
                this.overScroller.startCubicY((int) this.moveDistance, 0, 0);
            } else {
                this.overScroller.startCubicX((int) this.moveDistance, 0, 0);
            }
            postInvalidateOnAnimation();
        }
        // contentView stays null after a stop until the next accept sets it again.
        this.contentView = null;
    }

    @Override // androidx.core.view.NestedScrollingParent2
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed, int type) {
        handleNestedPreScroll(dx, dy, consumed);
    }

    @Override // com.vivo.springkit.nestedScroll.NestedScrollLayout
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override // com.vivo.springkit.nestedScroll.NestedScrollLayout
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override // com.vivo.springkit.nestedScroll.NestedScrollLayout, androidx.core.view.NestedScrollingParent
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return super.onNestedFling(target, velocityX, velocityY, consumed);
    }

    @Override // com.vivo.springkit.nestedScroll.NestedScrollLayout, androidx.core.view.NestedScrollingParent
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        LogKit.debug("NestedScrollLayout", "onNestedPreFling, velocityX = " + velocityX + ", velocityY = " + velocityY + ", moveDistance = " + this.moveDistance);
        // Any displacement or running return makes the fling count as consumed, so the child does
        // not fling while content is offset.
        if (this.moveDistance != 0.0f || this.isOverScrolling) {
            return true;
        }
        if (getOrientation() == 1) {
            if (!this.topOverScrollEnable && velocityY < 0.0f) {
                return false;
            }
            if (!this.bottomOverScrollEnable && velocityY > 0.0f) {
                return false;
            }
        } else {
            if (!this.leftOverScrollEnable && velocityX < 0.0f) {
                return false;
            }
            if (!this.rightOverScrollEnable && velocityX > 0.0f) {
                return false;
            }
        }
        // The fling starts here, but false is returned so the child flings as well.
        startFling(velocityX, velocityY);
        return false;
    }

    @Override // com.vivo.springkit.nestedScroll.NestedScrollLayout, androidx.core.view.NestedScrollingParent
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // Each untyped callback below forwards with type 0, so touch scrolling shares the typed
        // code path.
        onNestedPreScroll(target, dx, dy, consumed, 0);
    }

    @Override // com.vivo.springkit.nestedScroll.NestedScrollLayout, androidx.core.view.NestedScrollingParent
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, 0);
    }

    @Override // com.vivo.springkit.nestedScroll.NestedScrollLayout, androidx.core.view.NestedScrollingParent
    public void onNestedScrollAccepted(View child, View target, int nestedScrollAxes) {
        onNestedScrollAccepted(child, target, nestedScrollAxes, 0);
    }

    @Override // androidx.core.view.NestedScrollingParent
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        return onStartNestedScroll(child, target, nestedScrollAxes, 0);
    }

    @Override // androidx.core.view.NestedScrollingParent
    public void onStopNestedScroll(View target) {
        onStopNestedScroll(target, 0);
    }

    public NestedScrollLayout3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
