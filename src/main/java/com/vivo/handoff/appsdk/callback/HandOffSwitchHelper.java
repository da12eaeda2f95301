/*
 * Watches the per-app handoff switch setting for appId and, after it turns on, asks HandOffAppSdk
 * to initialize itself again. The ContentObserver posts to the dispatch wrapper's handler, which
 * re-reads the switch a second later and does nothing when it is off. Registration happens at most
 * once while a disposable is held, and release unregisters before dropping the context.
 */
package com.vivo.handoff.appsdk.callback;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.text.TextUtils;

import com.vivo.easy.logger.L;
import com.vivo.handoff.appsdk.HandOffAppSdk;
import com.vivo.handoff.appsdk.listener.wrapper.DispatchCallbackWrapperImpl;
import com.vivo.handoff.appsdk.tools.HandOffSettingTools;

/**
 * 对接入方提供是否开启接驳开关的监听回调
 */
public class HandOffSwitchHelper {
    public static final String TAG = "HandOffSwitchHelper";
    public Context context;
    public String appId;
    /**
     * Non-null only while the observer is registered; registerSwitchObserver uses it to refuse a
     * second registration.
     */
    public HandOffSettingTools.HandOffDisposable mHandOffDisposable; // 接驳开关的监听、注册者
    /**
     * The handler is taken from the dispatch wrapper once, when this helper is built.
     */
    public final ContentObserver contentObserver = new ContentObserver(DispatchCallbackWrapperImpl.getInstance()
            .getHandler()) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            log("ContentObserver onChange selfChange:%s", selfChange);
            onHandOffAppSwitchChanged();
        }
    };

    public HandOffSwitchHelper(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    /**
     * 接驳开关的监听,给到业务方
     */
    public final void onHandOffAppSwitchChanged() {
        // With no handler the change is dropped. The switch is read 1000 ms after the change
        // rather than from the change itself, and only true leads to autoInitSdk, so switching off
        // has no effect here.
        Handler handler = DispatchCallbackWrapperImpl.getInstance().getHandler();
        log("onHandOffAppSwitchChanged handler.isNull:%s->", (handler == null));
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    boolean appHandOffEnable = isHandOffAppEnable();
                    log("switch change enable:%s", appHandOffEnable);
                    if (appHandOffEnable) {
                        autoInitSdk();
                    }
                }
            }, 1000);
        }
    }

    public final void autoInitSdk() {
        log("switch change onHandOffAppEnable");
        ((HandOffAppSdk) HandOffAppSdk.getInstance()).autoInitSdk();
    }

    public void registerSwitchObserver() {
        log("registerSwitchChanged-->");
        if (context != null && mHandOffDisposable == null) {
            log("registerSwitchChanged success-->");
            mHandOffDisposable = HandOffSettingTools.observerAppHandOffEnable(context, appId, contentObserver);
        } else {
            log("registerSwitchChanged failed;--> mContext.isNull:%s mHandOffDisposable.isNull:%s",
                    (context == null), (mHandOffDisposable == null));
        }
    }

    public void release() {
        log("release-->");
        // Unregister must run before context is cleared, because it needs context to dispose and
        // does nothing once context is null.
        unregisterSwitchObserver();
        context = null;
    }

    public void unregisterSwitchObserver() {
        log("unregisterSwitchChanged-->");
        // A disposable that is already disposed is left alone and still held, so a later register
        // call is refused.
        if (context != null && mHandOffDisposable != null && !mHandOffDisposable.isDisposable()) {
            log("unregisterSwitchChanged success-->");
            mHandOffDisposable.dispose(context);
            mHandOffDisposable = null;
        } else {
            log("registerSwitchChanged failed;--> mContext.isNull:%s isDisposable:%s",
                    (context == null), (mHandOffDisposable == null ? "null"
                            : mHandOffDisposable.isDisposable()));
        }
    }

    public final void log(String msg, Object... objs) {
        String log = String.format("appId:%s ", appId) + String.format(msg, objs);
        L.log(TAG, log);
    }

    /**
     * 返回开启接驳的开关状态
     */
    public final boolean isHandOffAppEnable() {
        log("getHandOffAppEnable mContext.isNull:%s appId:%s", (context == null), appId);
        // appId must parse as an int. For example "abc" throws NumberFormatException, which is
        // logged and read as false, and an empty appId returns false without parsing.
        if (context != null && !TextUtils.isEmpty(appId)) {
            try {
                return HandOffSettingTools.isAppHandOffEnable(context, Integer.parseInt(appId));
            } catch (Exception e) {
                log("getHandOffAppEnable failed; e:%s", e.getMessage());
                return false;
            }
        } else {
            return false;
        }
    }
}
