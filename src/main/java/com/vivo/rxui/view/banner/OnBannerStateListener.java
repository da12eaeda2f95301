/*
 * Banner events a listener can observe. Every method has an empty default, so implementers
 * override only what they need; BannerAdapter calls onBannerClick with the real data index.
 */
package com.vivo.rxui.view.banner;

public interface OnBannerStateListener {
    default void onTypeChanged(int type){

    }

    default void onBannerScrollStateChanged(int state){

    }

    default void onBannerScrolled(int position,float positionOffset, int bannerWidth){

    }

    default void onBannerShow(int position){

    }
    default void onBannerHide(int position){

    }
    default void onBannerClick(int position){

    }

}
