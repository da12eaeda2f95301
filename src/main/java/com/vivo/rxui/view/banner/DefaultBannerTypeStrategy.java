/*
 * Chooses the banner layout type from the device info and the banner's sizes, stores it on the
 * Banners view through setType, and returns it. Small-screen cases get the small type, or 0 when
 * it is unset. Otherwise a set big type wins; failing that, type 2 is used when the container is
 * at least twice the banner width, and type 1 in every other case.
 */
package com.vivo.rxui.view.banner;

import android.text.TextUtils;

import com.vivo.responsivecore.DeviceInfo;
import com.vivo.rxui.util.LogUtils;

public class DefaultBannerTypeStrategy {
    private final String TAG = "DefaultBannerTypeStrategy";
    protected int mType;
    protected int mBannerWidth;
    protected int mBannerHeight;
    /**
     * Stays -1 until the first bannersPatternSwitch call copies the container width from Banners.
     */
    protected int mContainerWidth = -1;
    public DefaultBannerTypeStrategy(){}

    public int bannersPatternSwitch(Banners banners, DeviceInfo mDeviceInfo){
        mBannerWidth = banners.getBannerWidth();
        mBannerHeight = banners.getBannerHeight();
        mContainerWidth = banners.getContainerWidth();

        LogUtils.i(TAG,"bannerTypeChanged mContainerWidth="+mContainerWidth
                +",mBannerHeight="+mBannerHeight+",mBannerWidth="+mBannerWidth
                +",SmallType="+banners.getSmallType()+",BigType="+banners.getBigType());


        // 手机、折叠屏外屏及折叠状态使用小屏样式
        if(TextUtils.equals(mDeviceInfo.getDeviceType(),"phone")
                ||TextUtils.equals(mDeviceInfo.getDeviceType(), "foldable")
                ||mDeviceInfo.getResponsiveState()==64
                ||mDeviceInfo.getResponsiveState()==256
                ||mDeviceInfo.getResponsiveState()==4){
            // A small type of -1 means unset and is replaced by 0.
            mType= banners.getSmallType() ==-1?0: banners.getSmallType();
            banners.setType(mType);
            return mType;
        }

        mType = banners.getBigType();
        // A big type of -1 likewise means unset, so the choice falls through to the width
        // comparison.
        if(mType !=-1){
            banners.setType(mType);
            return mType;
        }

        // Example: a 1200 container with a 560 banner gives 1200 >= 1120, so type 2; a 1000
        // container gives type 1.
        if(mContainerWidth >= 2 * mBannerWidth){
            banners.setType(2);
            return 2;
        }

        banners.setType(1);
        return 1;
    }
}
