/*
 * Relays handoff events and small-data reads to app callbacks on one private background thread. A
 * lazily built shared instance keeps weak references to a listener list and to a single read
 * callback. Each event method logs, then resolves those references and the handler on the caller's
 * thread. It then posts a Runnable that invokes the callbacks on the handler thread, so delivery
 * is asynchronous and follows posting order. The setters must run before events arrive, or events
 * are only logged and dropped; release stops the thread and clears the shared instance.
 */
package com.vivo.handoff.appsdk.listener.wrapper;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.HandlerThread;

import com.vivo.easy.logger.L;
import com.vivo.handoff.appsdk.HandOffAppSdk;
import com.vivo.handoff.appsdk.entity.AppHandOffInfo;
import com.vivo.handoff.appsdk.entity.ReadResult;
import com.vivo.handoff.appsdk.listener.AppHandOffListener;
import com.vivo.handoff.appsdk.listener.SmallDataReadCallback;
import com.vivo.handoff.service.aidl.HandoffMsg;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;

/**
 * 描述:在独立的HandlerThread上分发所有回调
 */

public class DispatchCallbackWrapperImpl implements IDispatchCallbackWrapper {
    /**
     * Used both as the log tag and as the name of the dispatch thread.
     */
    public static final String TAG = "DispatchCallbackWrapperImpl";
    /**
     * Held weakly, so the SDK does not keep the caller's list alive; once the caller drops it,
     * listener events are logged and dropped. The list is iterated when the Runnable runs, not
     * when the event arrives, so delivery sees its contents at that later moment.
     */
    public WeakReference<List<AppHandOffListener>> listenersRef;
    /**
     * Held weakly like listenersRef; only one read callback is kept, and each setReadCallback
     * replaces it.
     */
    public WeakReference<SmallDataReadCallback> callbackRef;
    /**
     * Owned by this instance: started in the constructor and quit in release.
     */
    public HandlerThread thread;
    /**
     * Bound to the thread's looper, so every posted callback runs on that thread; it is null after
     * release, which makes the event methods log instead of posting.
     */
    public Handler handler;
    /**
     * volatile so the unlocked read in getInstance never sees a partly constructed object.
     */
    public static volatile DispatchCallbackWrapperImpl instance;

    /**
     * The thread must be started before getLooper is called, because HandlerThread.getLooper
     * returns null for a thread that is not alive and otherwise waits until the looper exists.
     */
    @SuppressLint("SecDev_Perf_04")
    public DispatchCallbackWrapperImpl() {
        thread = new HandlerThread(TAG);
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    /**
     * The outer check skips locking once the instance exists; the inner check under the lock stops
     * two racing callers from each starting a thread. After release clears instance, the next call
     * builds a new object and a new thread.
     */
    public static IDispatchCallbackWrapper getInstance() {
        // 双重锁定
        if(instance == null) {
            synchronized (DispatchCallbackWrapperImpl.class) {
                if (instance == null) {
                    instance = new DispatchCallbackWrapperImpl();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null after release.
     */
    @Override
    public Handler getHandler() {
        return handler;
    }

    /**
     * Fans one connect failure out to every listener. The handler is copied into a local first, so
     * a release that nulls the field cannot cause a NullPointerException between the check and the
     * post. The captured listeners reference also keeps the list reachable until the Runnable
     * runs.
     */
    @Override
    public void onAppConnectFailed(final AppHandOffInfo handOffInfo, final int errorCode, final String errorString) {
        log("onAppConnectFailed handOffInfo:%s errorCode:%s errorString:%s", handOffInfo, errorCode, errorString);
        if (listenersRef != null) {
            final List<AppHandOffListener> listeners = listenersRef.get();
            final Handler h = handler;
            if (listeners != null && h != null) {
                h.post(new Runnable() {
                    @Override
                    public void run() {
                        log("callback onAppConnectFailed handOffInfo:%s listener.size:%s", handOffInfo, listeners.size());
                        // Null entries are skipped, and each call is wrapped on its own, so one
                        // listener that throws does not stop the others from being notified.
                        for (AppHandOffListener listener : listeners) {
                            if (listener != null) {
                                try {
                                    listener.onAppConnectFailed(handOffInfo, errorCode, errorString);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });
            } else {
                log("onAppConnectFailed mAppHandOffListener or Handler is null");
            }
        } else {
            log("onAppConnectFailed mAppHandOffListener is null");
        }
    }

    /**
     * Same posting pattern as onAppConnectFailed, delivering onAppConnected to each listener.
     */
    @Override
    public void onAppConnected(final AppHandOffInfo handOffInfo) {
        log("onAppConnected handOffInfo:%s", handOffInfo);
        if (listenersRef != null) {
            final List<AppHandOffListener> listeners = listenersRef.get();
            final Handler h = handler;
            if (listeners != null && h != null) {
                h.post(new Runnable() {
                    @Override
                    public void run() {
                        log("callback onAppConnected handOffInfo:%s listener.size:%s", handOffInfo, listeners.size());
                        for (AppHandOffListener listener : listeners) {
                            if (listener != null) {
                                try {
                                    listener.onAppConnected(handOffInfo);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });
            } else {
                log("onAppConnected mAppHandOffListener or Handler is null");
            }
        } else {
            log("onAppConnected mAppHandOffListener is null");
        }
    }

    /**
     * Same pattern; errorCode and errorStr are passed to each listener unchanged.
     */
    @Override
    public void onAppDisconnected(final AppHandOffInfo handOffInfo, final int errorCode, final String errorStr) {
        log("onAppDisconnected handOffInfo:%s errorCode:%s errorStr:%s", handOffInfo, errorCode, errorStr);
        if (listenersRef != null) {
            final List<AppHandOffListener> listeners = listenersRef.get();
            final Handler h = handler;
            if (listeners != null && h != null) {
                h.post(new Runnable() {
                    @Override
                    public void run() {
                        log("callback onAppDisconnected handOffInfo:%s listener.size:%s", handOffInfo, listeners.size());
                        for (AppHandOffListener listener : listeners) {
                            if (listener != null) {
                                try {
                                    listener.onAppDisconnected(handOffInfo, errorCode, errorStr);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });
            } else {
                log("onAppDisconnected mAppHandOffListener or Handler is null");
            }
        } else {
            log("onAppDisconnected mAppHandOffListener is null");
        }
    }

    /**
     * Same fan-out for dock status: the four arguments are forwarded unchanged and logged both
     * before and after the hop to the handler thread.
     */
    @Override
    public void onDockStatusListener(final String dockDeviceID, final int sequence, final int dockStatus, final String dockFeedBackStr) {
        log("onDockStatusListener dockDeviceID:%s sequence:%s dockStatus:%s dockFeedBackStr:%s", dockDeviceID, sequence, dockStatus, dockFeedBackStr);
        if (listenersRef != null) {
            final List<AppHandOffListener> listeners = listenersRef.get();
            final Handler h = handler;
            if (listeners != null && h != null) {
                h.post(new Runnable() {
                    @Override
                    public void run() {
                        log("callback onDockStatusListener dockDeviceID:%s sequence:%s dockStatus:%s dockFeedBackStr:%s listeners.size:%s", dockDeviceID, sequence, dockStatus, dockFeedBackStr, listeners.size());
                        for (AppHandOffListener listener : listeners) {
                            if (listener != null) {
                                try {
                                    listener.onDockStatusListener(dockDeviceID, sequence, dockStatus, dockFeedBackStr);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });
            } else {
                log("onDockStatusListener mAppHandOffListener or Handler is null");
            }
        } else {
            log("onDockStatusListener mAppHandOffListener is null");
        }
    }

    /**
     * Delivers to the single read callback rather than a list. The payload is logged only as
     * Arrays.hashCode, so the bytes themselves never reach the log; a null array logs as the text
     * null and is still forwarded.
     */
    @Override
    public void onReadBytes(final ReadResult readResult, final byte[] bs) {
        log("onReadBytes readResult:%s bs.hashCode:%s", readResult, bs == null ? "null" : Arrays.hashCode(bs));
        if (callbackRef != null) {
            final SmallDataReadCallback listener = callbackRef.get();
            final Handler h = handler;
            if (listener != null && h != null) {
                h.post(new Runnable() {
                    @Override
                    public void run() {
                        log("callback onReadBytes readResult:%s bs.hashCode:%s", readResult, bs == null ? "null" : Arrays.hashCode(bs));
                        // A throwing callback is caught here, so the handler thread keeps running
                        // for later events.
                        try {
                            listener.onReadBytes(readResult, bs);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                log("onReadMessage onReadBytes or Handler is null");
            }
        } else {
            log("onReadMessage onReadBytes is null");
        }
    }

    /**
     * Same single-callback pattern as onReadBytes, forwarding the HandoffMsg object as received.
     */
    @Override
    public void onReadHandoffMsg(final ReadResult readResult, final HandoffMsg handoffMsg) {
        log("onReadHandoffMsg readResult:%s handoffMsg:%s", readResult, handoffMsg);
        if (callbackRef != null) {
            final SmallDataReadCallback listener = callbackRef.get();
            final Handler h = handler;
            if (listener != null && h != null) {
                h.post(new Runnable() {
                    @Override
                    public void run() {
                        log("callback onReadHandoffMsg readResult:%s handoffMsg:%s", readResult, handoffMsg);
                        try {
                            listener.onReadHandoffMsg(readResult, handoffMsg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                log("onReadHandoffMsg onReadBytes or Handler is null");
            }
        } else {
            log("onReadHandoffMsg onReadBytes is null");
        }
    }

    /**
     * Same single-callback pattern; the full message text is written to the log both before and
     * after posting.
     */
    @Override
    public void onReadMessage(final ReadResult readResult, final String msg) {
        log("onReadMessage readResult:%s msg:%s", readResult, msg);
        if (callbackRef != null) {
            final SmallDataReadCallback listener = callbackRef.get();
            final Handler h = handler;
            if (listener != null && h != null) {
                h.post(new Runnable() {
                    @Override
                    public void run() {
                        log("callback onReadMessage readResult:%s msg:%s", readResult, msg);
                        try {
                            listener.onReadMessage(readResult, msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                log("onReadMessage mReadCallback or Handler is null");
            }
        } else {
            log("onReadMessage mReadCallback is null");
        }
    }

    /**
     * Same list fan-out as the connection events, forwarding reason and reasonStr to each
     * listener's onServiceDisconnectApp.
     */
    @Override
    public void onServiceDisconnectApp(final int reason, final String reasonStr) {
        log("onServiceDisconnectApp reason:%s reasonStr:%s", reason, reasonStr);
        if (listenersRef != null) {
            final List<AppHandOffListener> listeners = listenersRef.get();
            final Handler h = handler;
            if (listeners != null && h != null) {
                h.post(new Runnable() {
                    @Override
                    public void run() {
                        log("callback onServiceDisconnectApp reason:%s reasonStr:%s listeners.size:%s", reason, reasonStr, listeners.size());
                        for (AppHandOffListener listener : listeners) {
                            if (listener != null) {
                                try {
                                    listener.onServiceDisconnectApp(reason, reasonStr);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });
            } else {
                log("onServiceDisconnectApp mAppHandOffListener or Handler is null");
            }
        } else {
            log("onServiceDisconnectApp mAppHandOffListener is null");
        }
    }

    /**
     * Pending Runnables are removed before the thread quits, so events that were posted but have
     * not yet run are discarded instead of delivered. Nulling handler and thread makes later event
     * calls on this object log and drop, and nulling instance lets getInstance build a
     * replacement.
     */
    @Override
    public void release() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (thread != null) {
            thread.quitSafely();
            thread = null;
        }
        listenersRef = null;
        callbackRef = null;
        instance = null;
    }

    /**
     * Replaces any earlier list. The caller must hold a strong reference to the list; passing null
     * makes every listener event log and drop.
     */
    @Override
    public void setAppHandOffListener(List<AppHandOffListener> listeners) {
        listenersRef = new WeakReference<>(listeners);
    }

    /**
     * Replaces any earlier read callback; the same strong-reference rule as setAppHandOffListener
     * applies.
     */
    @Override
    public void setReadCallback(SmallDataReadCallback callback) {
        callbackRef = new WeakReference<>(callback);
    }

    /**
     * Prefixes each line with the current app id from the HandOffAppSdk instance, giving e.g.
     * appId:X onAppConnected handOffInfo:..., then formats the rest with String.format, so args
     * must match the %s placeholders in format.
     */
    public final void log(String format, Object... args) {
        L.log(TAG, String.format("appId:%s ", HandOffAppSdk.getInstance().getAppId()) + String.format(format, args));
    }
}
