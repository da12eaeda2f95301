/*
 * FrameLayout base that keeps the latest device info and runs the onDisplayUpdate hook whenever
 * the rotation, responsive state or device type changes. It re-reads the info from its context on
 * attach and on every configuration change. Updates that match the info it already holds are
 * ignored.
 */
package com.vivo.rxui.view.base;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.vivo.responsivecore.DeviceInfo;
import com.vivo.responsivecore.OnDisplayListener;
import com.vivo.rxui.util.LogUtils;

public class BaseView extends FrameLayout implements OnDisplayListener {
    private final String TAG = "BaseView";
    public Context mContext;
    public BaseViewHolder mBaseViewHolder;
    public BaseStack mBaseStack;
    /**
     * Null until the first onDisplayChanged, so the first update always passes the change check.
     */
    public DeviceInfo mDeviceInfo=null;

    public BaseView(Context context) {
        this(context, null);
    }

    public BaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public BaseView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context,attrs);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtils.d(TAG,"onConfigurationChanged");
        // Passes freshly read info; when nothing relevant changed, onDisplayChanged returns before
        // the hook runs.
        onDisplayChanged(getDeviceInfo(getContext()));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtils.d(TAG,"onAttachedToWindow");
        // Attaching triggers the first update, so a subclass's onDisplayUpdate runs on first
        // attach even without a configuration change.
        onDisplayChanged(getDeviceInfo(getContext()));
    }

    public void initView(Context context, AttributeSet attrs){
        LogUtils.d(TAG,"initView context:"+context+",attrs :"+attrs);
        this.mContext=context;
    }

    public Context getBaseContext() {
        return mContext;
    }

    public BaseStack getBaseStack() {
        return mBaseStack;
    }

    public BaseViewHolder getBaseViewHolder() {
        return mBaseViewHolder;
    }

    public DeviceInfo getDeviceInfo() {
        return mDeviceInfo;
    }

    @Override
    public void onDisplayChanged(DeviceInfo newDeviceInfo) {
        if(newDeviceInfo == null){
            newDeviceInfo = getDeviceInfo(getContext());
        }


        if(mDeviceInfo != null && newDeviceInfo != null){
            if(mDeviceInfo.getRotation() == newDeviceInfo.getRotation()
                    && mDeviceInfo.getResponsiveState() == newDeviceInfo.getResponsiveState()
                    && mDeviceInfo.getDeviceType() == newDeviceInfo.getDeviceType()){
                LogUtils.w(TAG,"onDisplayChanged is not changed!");
                return;
            }
        }

        LogUtils.d(TAG,"onDisplayChanged deviceInfo:"+newDeviceInfo.toString());
        mDeviceInfo = newDeviceInfo;
        // Unlike BaseResponseLayout, the hook runs on every accepted change, with no
        // responsive-state flip required.
        onDisplayUpdate();
    }

    public void onDisplayUpdate(){
    }



}
