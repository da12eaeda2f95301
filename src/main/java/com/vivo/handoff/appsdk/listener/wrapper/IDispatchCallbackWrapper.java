package com.vivo.handoff.appsdk.listener.wrapper;

import android.os.Handler;

import com.vivo.handoff.appsdk.listener.AppHandOffListener;
import com.vivo.handoff.appsdk.listener.SmallDataReadCallback;

import java.util.List;

/**
 * 描述:进行所有AppHandOffListener、SmallDataReadCallback的分发
 **/
public interface IDispatchCallbackWrapper extends AppHandOffListener, SmallDataReadCallback {
    /**
     * 回调分发所使用的Handler
     *
     * @return the handler
     */
    Handler getHandler();

    /**
     * 释放资源，销毁线程以及所有数据
     */
    void release();

    /**
     * 用于设置AppHandOffListener，会保持其弱引用
     *
     * @param listeners AppHandOffListeners
     */
    void setAppHandOffListener(List<AppHandOffListener> listeners);

    /**
     * 用于设置SmallDataReadCallback，会保持其弱引用
     *
     * @param callback SmallDataReadCallback
     */
    void setReadCallback(SmallDataReadCallback callback);
}
