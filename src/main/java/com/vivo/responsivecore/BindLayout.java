/*
 * A FrameLayout that holds at most one child and can be paired, through its bindId attribute, with
 * another BindLayout found in an ancestor's subtree. On attach it records its first child and
 * links itself and the partner, so both refer to the same child view. When onDisplayChanged
 * reports a rotation equal to this layout's rotation attribute, the layout pulls that shared child
 * out of its current parent and adds it to itself, so the child moves between the paired layouts
 * as rotation changes. A value of -1 for bindId or rotation means unset and turns off pairing or
 * the handover.
 */
package com.vivo.responsivecore;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.vivo.libresponsive.R;
import com.vivo.rxui.util.LogUtils;

public class BindLayout extends FrameLayout implements OnDisplayListener {
    private static final String TAG = "BindLayout";

    /**
     * -1 means no partner; it is also reset to -1 when the search in onAttachedToWindow finds
     * nothing.
     */
    private int bindId = -1;
    /**
     * Rotation at which this layout claims the shared child; -1 makes onDisplayChanged do nothing.
     */
    private int rotation = -1;
    private BindLayout bindLayout;
    /**
     * Shared child: either this layout's own first child or one handed over by the partner.
     */
    private View childView;

    public BindLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public BindLayout(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    /**
     * Each addView override below calls this first, so adding a second child through addView
     * throws RuntimeException. The handover in onDisplayChanged also goes through addView, so this
     * layout must be empty at that point.
     */
    private void checkNoChild() {
        if (getChildCount() == 1) {
            throw new RuntimeException("BindLayout has child");
        }
    }

    @Override
    public void addView(View child) {
        checkNoChild();
        super.addView(child);
    }

    @Override
    public void addView(View child, int index) {
        checkNoChild();
        super.addView(child, index);
    }

    @Override
    public void addView(View child, int width, int height) {
        checkNoChild();
        super.addView(child, width, height);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        checkNoChild();
        super.addView(child, params);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        checkNoChild();
        super.addView(child, index, params);
    }

    /**
     * Climbs the ancestors one at a time. At each one, findViewById searches that ancestor's whole
     * subtree, so the nearest ancestor containing bindId decides the result. A match that is not a
     * BindLayout ends the search with null instead of climbing further. Reaching a parent that is
     * not a View, as at the top of the hierarchy, also gives null.
     */
    private BindLayout findBindLayout(View view) {

        ViewParent viewParent = view.getParent();
        if (viewParent == null) {
            return null;
        }
        if (viewParent instanceof View == false) {
            return null;
        }
        View parent = (View) viewParent;
        View parentChild = parent.findViewById(bindId);
        if (parentChild == null) {
            return findBindLayout(parent);
        }
        if (parentChild instanceof BindLayout) {
            return (BindLayout) parentChild;
        }
        return null;
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BindLayout);
        if (typedArray == null) {
            return;
        }
        // A missing attribute leaves -1, which turns off pairing or the rotation handover.
        bindId = typedArray.getResourceId(R.styleable.BindLayout_bindId, -1);
        rotation = typedArray.getInteger(R.styleable.BindLayout_rotation, -1);
        typedArray.recycle();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        LogUtils.d(TAG, "onAttachedToWindow bindId:" + bindId);
        if (bindId == -1) {
            return;
        }
        int count = getChildCount();
        LogUtils.d(TAG, "onAttachedToWindow count:" + count);
        // Only index 0 is recorded; checkNoChild keeps addView from adding a second child.
        if (count > 0) {
            setChildView(getChildAt(0));
        }

        // The first layout to attach links both sides. The partner gets a back-reference and this
        // layout's child if it has one, and a layout that attaches later with a child passes it to
        // its linked partner, so both refer to the same view. With no partner found, bindId is cleared
        // so later attaches skip the search.
        if(bindLayout == null) {
            bindLayout = findBindLayout(this);
            LogUtils.d(TAG, "onAttachedToWindow bindLayout:" + bindLayout);
            if (bindLayout != null) {
                bindLayout.setBindLayout(this);
                if (childView != null) {
                    bindLayout.setChildView(childView);
                }
            } else {
                bindId = -1;
            }
        } else if (childView != null) {
            bindLayout.setChildView(childView);
        }
    }

    public void setBindLayout(BindLayout bindLayout) {
        this.bindLayout = bindLayout;
    }

    public void setChildView(View childView) {
        this.childView = childView;
    }

    @Override
    public void onDisplayChanged(DeviceInfo deviceInfo) {
        if(rotation == -1) {
            return;
        }
        if (deviceInfo == null) {
            LogUtils.d(TAG, "onDisplayChanged deviceInfo is null");
            return;
        }
        StringBuilder builder = new StringBuilder();
        builder.append("OnDisplayChannged");
        builder.append("this id:").append(this.getId());
        builder.append("mBindLayout ").append(bindLayout != null ? " id:"+ bindLayout.getId() : "is null");
        builder.append("child").append(childView != null ? " id:"+ childView.getId() : "is null");
        LogUtils.d(TAG,builder.toString());
        builder.setLength(0);
        // Example: with the rotation attribute set to 1, a DeviceInfo reporting rotation 1 moves
        // the child here, and any other value leaves this layout unchanged.
        if (deviceInfo.getRotation() == rotation) {
            if(childView == null) {
                return;
            }
            ViewParent viewParent = childView.getParent();
            // Skipped when the child is detached or already here. The cast below requires the
            // current parent to be a ViewGroup, as it is when the child sits in the partner
            // BindLayout.
            if (viewParent != null && viewParent != this) {
                ((ViewGroup) viewParent).removeView(childView);
                addView(childView);
            }
        }
    }
}
