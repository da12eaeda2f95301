/*
 * Lays out child views by percentages of its own size. A compose tree held in iCompose is
 * flattened into atom views, each attached with AtomLayoutParams. onMeasure turns each child's
 * width and height percent into a size minus its margins, and onLayout places the child at its x/y
 * percent plus its left and top margins. Compress and float views are attached later by looking up
 * a target with their id in the current compose, and their removal is posted to run on a later
 * message-queue pass. The add and remove calls do nothing until updateCompose has set a compose.
 */
package com.vivo.rxui.view.compose;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.rxui.util.LogUtils;
import com.vivo.rxui.view.base.BaseView;
import com.vivo.rxui.view.compose.api.IAtom;
import com.vivo.rxui.view.compose.api.IAtomView;
import com.vivo.rxui.view.compose.api.ICompose;
import com.vivo.rxui.view.compose.api.IComposeView;
import com.vivo.rxui.view.compose.impl.AtomCompressView;
import com.vivo.rxui.view.compose.impl.AtomFloatView;
import com.vivo.rxui.view.compose.impl.AtomLayoutParams;
import com.vivo.rxui.view.compose.impl.AtomParams;

import java.util.ArrayList;

public class ComposeView extends BaseView implements IComposeView {

    private final String TAG = "ComposeView";

    /**
     * Current compose tree, or null when nothing is shown. It is replaced only in resetCompose,
     * which releases the old one first.
     */
    private ICompose iCompose;

    public ComposeView(Context context) {
        this(context, null);
    }

    public ComposeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ComposeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Goes through the overridden addView, so the child must carry AtomLayoutParams and is
     * detached from any earlier parent. A null atom or null view throws instead of being skipped.
     */
    private void addAtomView(IAtomView atomView) {
        if(atomView == null || atomView.getView() == null) {
            throw new IllegalArgumentException("ComposeView only accept AtomView as child view");
        }
        LogUtils.i(TAG, "addAtomView v : " + atomView.getView() + " , param : " + atomView.getAtomLayoutParams());
        addView(atomView.getView(), atomView.getAtomLayoutParams());
    }

    /**
     * When no target is found, the view is only logged. When a target is found and the compress
     * view is not active, it is initialised against the target, registered in the target's
     * AtomParams, and its view is attached. When it is already active, only its values are
     * refreshed, and a layout is requested only if updateComposeValue reports a change.
     */
    @Override
    public void addAtomCompressView(AtomCompressView atomCompressView) {
        if (iCompose != null && atomCompressView != null) {
            IAtomView target = null;
            // An id of zero or less skips the lookup, so target stays null and the call ends in
            // the not-found log.
            if (atomCompressView.getId() > 0) target = iCompose.findIAtomViewById(atomCompressView.getId());
            if (target != null && target.getAtomLayoutParams() != null) {
                AtomLayoutParams params = target.getAtomLayoutParams();
                if(!atomCompressView.isActive()) {
                    atomCompressView.initICompose(target, params.getAtomParams());
                    params.getAtomParams().addAtomCompressView(atomCompressView);
                    LogUtils.i(TAG, "addAtomCompressView atomCompressView :" + atomCompressView + " , target : " + params.getAtomParams());
                    addAtomView(atomCompressView.getiAtomView());
                } else {
                    if(atomCompressView.updateComposeValue(params.getAtomParams())) {
                        requestLayout();
                    }
                }
            } else {
                LogUtils.i(TAG, "addAtomCompressView not find target :" + atomCompressView);
            }
        }
    }

    /**
     * Detaches only if the target's AtomParams reports that it actually held this compress view.
     * The atom view is read before releate() is called, and it is removed and untagged in a posted
     * Runnable, so the child stays attached until that message runs.
     */
    @Override
    public void removeAtomCompressView(AtomCompressView atomCompressView) {
        if (iCompose != null && atomCompressView != null) {
            IAtomView target = null;
            if (atomCompressView.getId() > 0) target = iCompose.findIAtomViewById(atomCompressView.getId());
            if (target != null && target.getAtomLayoutParams() != null) {
                AtomLayoutParams params = target.getAtomLayoutParams();
                if(params.getAtomParams().removeAtomCompressView(atomCompressView)) {
                    LogUtils.i(TAG, "removeAtomCompressView atomCompressView :" + atomCompressView);
                    IAtomView iAtomView = atomCompressView.getiAtomView();
                    atomCompressView.releate();
                    post(new Runnable() {
                        @Override
                        public void run() {
                            removeAtomView(iAtomView);
                            if (iAtomView != null && iAtomView.getView() != null) {
                                iAtomView.getView().setTag(null);
                            }
                        }
                    });
                }
            } else {
                LogUtils.i(TAG, "removeAtomCompressView not find target :" + atomCompressView);
            }
        }
    }

    /**
     * Tries an atom view with the float view's id first and, failing that, a compose with the same
     * id. Either way, the float view is initialised with the found target's AtomParams before its
     * own view is attached.
     */
    @Override
    public void addAtomFloatView(AtomFloatView atomFloatView) {
        if (iCompose != null && atomFloatView != null) {
            IAtomView iAtomView = null;
            //根据Id去Compose下面查询是否有该Id的AtomView
            if (atomFloatView.getId() > 0) iAtomView = iCompose.findIAtomViewById(atomFloatView.getId());
            if (iAtomView != null && iAtomView.getAtomLayoutParams() != null) {
                AtomLayoutParams params = iAtomView.getAtomLayoutParams();
                //初始化FloatView
                atomFloatView.initIAtomView(params.getAtomParams());
                LogUtils.i(TAG, "addAtomFloatView atomFloatView :" + atomFloatView + " , iAtomView : " + params.getAtomParams());
                addAtomView(atomFloatView.getiAtomView());
            } else {
                //去查询对应是否有该Id的Compose对象
                ICompose compose = iCompose.findIComposeById(atomFloatView.getId());
                if(compose != null && compose.getAtomLayoutParams() != null) {
                    AtomLayoutParams params = compose.getAtomLayoutParams();
                    // A compose whose params hold no AtomParams adds nothing and logs nothing.
                    if(params.getAtomParams() != null) {
                        //初始化FloatView
                        atomFloatView.initIAtomView(params.getAtomParams());
                        LogUtils.i(TAG, "addAtomFloatView atomFloatView :" + atomFloatView + " , compose : " + params.getAtomParams());
                        addAtomView(atomFloatView.getiAtomView());
                    }
                } else {
                    LogUtils.i(TAG, "addAtomFloatView not find target :" + atomFloatView);
                }
            }
        }
    }

    /**
     * Both lookups only confirm that a target with this id still exists. The view removed is
     * always the float view's own atom view, detached and untagged in a posted Runnable.
     */
    @Override
    public void removeAtomFloatView(AtomFloatView atomFloatView) {
        if (iCompose != null && atomFloatView != null) {
            IAtomView iAtomView = null;
            if (atomFloatView.getId() > 0) iAtomView = iCompose.findIAtomViewById(atomFloatView.getId());
            if (iAtomView != null && iAtomView.getAtomLayoutParams() != null) {
                LogUtils.i(TAG, "removeAtomFloatView iAtomView atomFloatView :" + atomFloatView);
                // Overwrites the found target with the float view's own atom view, which is what
                // gets removed.
                iAtomView = atomFloatView.getiAtomView();
                // Copied to a final local so the anonymous Runnable can capture it.
                IAtomView finalIAtomView = iAtomView;
                post(new Runnable() {
                    @Override
                    public void run() {
                        removeAtomView(finalIAtomView);
                        if (finalIAtomView != null && finalIAtomView.getView() != null) {
                            finalIAtomView.getView().setTag(null);
                        }
                    }
                });
            } else {
                ICompose compose = iCompose.findIComposeById(atomFloatView.getId());
                if(compose != null && compose.getAtomLayoutParams() != null) {
                    AtomLayoutParams params = compose.getAtomLayoutParams();
                    LogUtils.i(TAG, "removeAtomFloatView compose atomFloatView :" + atomFloatView);
                    iAtomView = atomFloatView.getiAtomView();
                    IAtomView finalIAtomView1 = iAtomView;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            removeAtomView(finalIAtomView1);
                            if (finalIAtomView1 != null && finalIAtomView1.getView() != null) {
                                finalIAtomView1.getView().setTag(null);
                            }
                        }
                    });
                } else {
                    LogUtils.i(TAG, "addAtomFloatView not find target :" + atomFloatView);
                }
            }
        }
    }

    /**
     * measure and layout cast every child's params to AtomLayoutParams without checking, so any
     * other params type is rejected here. A child that already has a parent is removed from it
     * first, because ViewGroup.addView throws IllegalStateException for a view that still has a
     * parent.
     */
    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        if(!(params instanceof AtomLayoutParams)) {
            throw new IllegalArgumentException("ComposeView only accept AtomItemLayoutParams as layoutParams");
        }
        if(child.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) child.getParent();
            LogUtils.i(TAG, "addView Parent : " + parent + " , view : " + child);
            parent.removeView(child);
        }
        super.addView(child, params);
    }

    /**
     * Caches device info in mDeviceInfo, which requestCompose passes to iCompose.onInit. Both
     * parameters are unused.
     */
    private void init(Context context, AttributeSet attrs) {
        LogUtils.i(TAG, "init");
        mDeviceInfo = getDeviceInfo(getContext());
    }

    /**
     * Base initialisation runs before device info is cached.
     */
    @Override
    public void initView(Context context, AttributeSet attrs) {
        super.initView(context, attrs);
        init(context, attrs);
    }

    /**
     * Rebuilds with the same compose. resetCompose clears the children and calls onRelease on it,
     * then requestCompose runs onInit again if isInit now reports false.
     */
    @Override
    public void onDisplayUpdate() {
        super.onDisplayUpdate();
        resetCompose(iCompose);
    }

    /**
     * Children are placed relative to this container, so only its width and height are passed.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutAtomViewChildren(r - l, b - t);
    }

    /**
     * The container takes the spec sizes whatever the measure mode is. Children are measured
     * against those same sizes before the container's own size is set.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int specSizeW = MeasureSpec.getSize(widthMeasureSpec);
        int specSizeH = MeasureSpec.getSize(heightMeasureSpec);
        measureAtomViewChildren(widthMeasureSpec, heightMeasureSpec, specSizeW, specSizeH);
        setMeasuredDimension(specSizeW, specSizeH);
    }

    /**
     * left is the left margin plus the truncated w × xPercent, and right adds the measured width.
     * For example, w = 1000, xPercent 0.25, leftMargin 10 and a measured width of 200 give left
     * 260 and right 460. Top and bottom follow the same steps with yPercent; right and bottom
     * margins are not used for placement.
     */
    private void layoutAtomViewChildren(int w, int h) {
        int count = getChildCount();
        // Builds one log line for the whole pass instead of one line per child.
        StringBuffer logInfo = new StringBuffer("layoutAtomViewChildren");
        logInfo.append(", w = " + w);
        logInfo.append(", h = " + h);
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child != null) {
                int mw = child.getMeasuredWidth();
                int mh = child.getMeasuredHeight();
                AtomLayoutParams params = (AtomLayoutParams) child.getLayoutParams();
                int left = params.leftMargin + (int) (w * params.getAtomParams().getXPercent());
                int right = left + mw;
                int top = params.topMargin + (int) (h * params.getAtomParams().getYPercent());
                int bottom = top + mh;
                logInfo.append(" | child = " + child);
                logInfo.append(" , l = " + left);
                logInfo.append(" , t = " + top);
                logInfo.append(" , r = " + right);
                logInfo.append(" , b = " + bottom);
                child.layout(left, top, right, bottom);
            }
        }
        LogUtils.i(TAG, logInfo.toString());
        logInfo.setLength(0);
    }

    /**
     * Writes the computed sizes into each child's layout params on every pass. For example,
     * specSizeW = 1000, widthPercent 0.5 and margins of 10 + 10 give width 480. With no padding,
     * getChildMeasureSpec turns a size of zero or more into an EXACTLY spec of that size.
     */
    private void measureAtomViewChildren(int widthMeasureSpec, int heightMeasureSpec, int specSizeW, int specSizeH) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            AtomLayoutParams params = (AtomLayoutParams) child.getLayoutParams();
            //Convert percent to size
            params.width = (int) (specSizeW * params.getAtomParams().getWidthPercent()) - params.leftMargin - params.rightMargin;
            params.height = (int) (specSizeH * params.getAtomParams().getHeightPercent()) - params.topMargin - params.bottomMargin;
            int getChildMW = ViewGroup.getChildMeasureSpec(widthMeasureSpec, 0, params.width);
            int getChildMH = ViewGroup.getChildMeasureSpec(heightMeasureSpec, 0, params.height);
            child.measure(getChildMW, getChildMH);
        }
    }

    /**
     * A null iCompose does nothing; otherwise init runs once, then the tree is flattened into atom
     * views sized against a root that covers the whole container.
     */
    private void requestCompose() {
        if (iCompose == null) return;
        if (!iCompose.isInit()) {
            iCompose.onInit(getContext(), this, mDeviceInfo);
        }
        ArrayList<IAtomView> iAtomViews = new ArrayList<>();
        // The root AtomParams spans the whole container, and each child's percentages are resolved
        // from it.
        iCompose.parseAtomView(iAtomViews, new AtomParams(0, 1, 1, 1f, 1f, 0, 0));
        // An empty result only logs: no layout is requested, and after a reset the container stays
        // empty.
        if (iAtomViews.size() > 0) {
            for (IAtomView iAtomView : iAtomViews) {
               // When updateCompose passes the current compose, children are not cleared first. A
               // view already attached here is detached by addView and re-added at the end.
               addAtomView(iAtomView);
            }
            requestLayout();
        } else {
            LogUtils.i(TAG, "update iAtomViews error !  iCompose :" + iCompose);
        }
    }

    /**
     * Mirrors addAtomView: a null atom or null view throws IllegalArgumentException.
     */
    private void removeAtomView(IAtomView atomView) {
        if(atomView == null || atomView.getView() == null) {
            throw new IllegalArgumentException("ComposeView only accept AtomView as child view");
        }
        LogUtils.i(TAG, "removeAtomView v : " + atomView.getView() + " , param : " + atomView.getAtomLayoutParams());
        removeView(atomView.getView());
    }

    /**
     * Children are removed before the old compose is released, so no view of a released compose
     * stays attached; the new one may be null, which leaves the container empty.
     */
    private void resetCompose(ICompose iCompose) {
        LogUtils.i(TAG, "reset from :" + this.iCompose+ " , to : " + iCompose);
        removeAllViews();
        if(this.iCompose != null) this.iCompose.onRelease();
        this.iCompose = iCompose;
        requestCompose();
    }

    /**
     * Compares by identity. A different object, including null, triggers a full reset with
     * release. The same object is only re-parsed and re-added, without onRelease.
     */
    @Override
    public void updateCompose(ICompose iCompose) {
        if (this.iCompose != iCompose) resetCompose(iCompose);
        else {
            LogUtils.i(TAG, "update from :" + this.iCompose+ " , to : " + iCompose);
            requestCompose();
        }
    }
}
