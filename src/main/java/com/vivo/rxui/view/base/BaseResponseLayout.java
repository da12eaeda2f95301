/*
 * LinearLayout base that tracks the device's display state and reports when the view should switch
 * into or out of its responsive form. onDisplayChanged ignores updates whose rotation, responsive
 * state and device type all match the stored info. Otherwise it stores the new info and asks
 * isResponseShow for the wanted state. Only when updateResponseState reports a flip does it run
 * the onDisplayUpdate hook and then tell the OnResponseLayoutListener to show or hide.
 * onResponseLayoutInit is protected so subclasses can report the current state.
 */
package com.vivo.rxui.view.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.vivo.responsivecore.DeviceInfo;
import com.vivo.responsivecore.OnDisplayListener;
import com.vivo.rxui.util.LogUtils;

public class BaseResponseLayout extends LinearLayout implements OnDisplayListener {
    private final String TAG = "BaseResponseLayout";
    public Context mContext;
    public BaseViewHolder mBaseViewHolder;
    public BaseStack mBaseStack;
    /**
     * Null until the first onDisplayChanged; isResponseShow returns false while it is null.
     */
    public DeviceInfo mDeviceInfo = null;
    private OnResponseLayoutListener mOnResponseLayoutListener;
    /**
     * Starts false, so a first update whose wanted state is also false fires no callbacks.
     */
    private boolean mResponseState;

    public BaseResponseLayout(Context context) {
        this(context, null);
    }

    public BaseResponseLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseResponseLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public BaseResponseLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void initView(Context context, AttributeSet attrs) {
        LogUtils.d(TAG, "initView context:" + context + ",attrs :" + attrs);
        this.mContext = context;
        initViewArray(attrs);
    }

    private void initViewArray(AttributeSet attrs) {
    }

    @Override
    public void onDisplayChanged(DeviceInfo newDeviceInfo) {
        if (newDeviceInfo == null) {
            // A null argument is replaced by info read for this view's context, so callers may
            // pass null to request a re-read.
            newDeviceInfo = getDeviceInfo(getContext());
        }


        // While no info is stored yet, this check is skipped and the first update is always
        // applied.
        if (mDeviceInfo != null && newDeviceInfo != null) {
            if (mDeviceInfo.getRotation() == newDeviceInfo.getRotation()
                    && mDeviceInfo.getResponsiveState() == newDeviceInfo.getResponsiveState()
                    && mDeviceInfo.getDeviceType() == newDeviceInfo.getDeviceType()) {
                LogUtils.w(TAG, "onDisplayChanged is not changed!");
                return;
            }
        }

        LogUtils.d(TAG, "onDisplayChanged deviceInfo:" + newDeviceInfo.toString());
        // Stored before isResponseShow runs, because that method reads mDeviceInfo rather than the
        // argument.
        mDeviceInfo = newDeviceInfo;

        boolean responseState = isResponseShow();
        LogUtils.d(TAG, "onDisplayChanged responseState :" + responseState);
        // Example: stored state false, new info with type "foldable_unfold" and state 240, so
        // isResponseShow is true; the state flips, onDisplayUpdate runs, then onResponseShow. A
        // later rotation that keeps state 240 stores the new info but fires nothing.
        if (updateResponseState(responseState)) {
            onDisplayUpdate();
            if (responseState) {
                onResponseLayoutShow();
            } else {
                onResponseLayoutHide();
            }
        }


    }

    /**
     * Reports the stored state without changing it; onDisplayChanged never calls this, only show
     * or hide.
     */
    protected void onResponseLayoutInit() {
        if (mOnResponseLayoutListener != null) {
            mOnResponseLayoutListener.onInit(isResponseState());
        }
    }

    private void onResponseLayoutShow() {
        if (mOnResponseLayoutListener != null) {
            mOnResponseLayoutListener.onResponseShow();
        }
    }

    private void onResponseLayoutHide() {
        if (mOnResponseLayoutListener != null) {
            mOnResponseLayoutListener.onResponseHide();
        }
    }

    public void onDisplayUpdate() {
    }

    public boolean isResponseShow() {
        if (mDeviceInfo != null) {
            LogUtils.d(TAG, "isResponseShow getDeviceState :" + mDeviceInfo.getResponsiveState()
                    + ", deviceType :" + mDeviceInfo.getDeviceType());
            // Only the "foldable_unfold" device type can yield true; any other type, or no stored
            // info, yields false.
            if (TextUtils.equals(mDeviceInfo.getDeviceType(), "foldable_unfold")) {
                int deviceInfoState = mDeviceInfo.getResponsiveState();
                // Only these four state values turn the responsive form on; every other value
                // turns it off.
                if (deviceInfoState == 1
                        || deviceInfoState == 240
                        || deviceInfoState == 15
                        || deviceInfoState == 16) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Returns true only on an actual change, so repeating the same state is a no-op for
     * onDisplayChanged.
     */
    public boolean updateResponseState(boolean newState) {
        LogUtils.d(TAG, "updateResponseState from :" + mResponseState + ", to " + newState);
        if (mResponseState != newState) {
            mResponseState = newState;
            return true;
        }
        return false;
    }

    public DeviceInfo getDeviceInfo() {
        return mDeviceInfo;
    }

    public Context getBaseContext() {
        return mContext;
    }

    public BaseViewHolder getBaseViewHolder() {
        return mBaseViewHolder;
    }

    public BaseStack getBaseStack() {
        return mBaseStack;
    }

    public void setOnResponseLayoutListener(OnResponseLayoutListener onResponseLayoutListener) {
        mOnResponseLayoutListener = onResponseLayoutListener;
    }

    public boolean isResponseState() {
        return mResponseState;
    }

}
