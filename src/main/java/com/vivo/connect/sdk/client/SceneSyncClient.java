/*
 * Gives callers an asynchronous client for a scene-sync Binder service in another package, bound
 * by explicit component on first use. Each public operation first calls tryBindService, which
 * starts at most one bind at a time and arms a one-count latch. It then posts a task to a private
 * HandlerThread, so calls run one after another in call order. A task that finds no service
 * interface waits on the latch; onServiceConnected stores the interface and releases the latch,
 * and a failed bind releases it too so waiting tasks give up.
 */
package com.vivo.connect.sdk.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;

import com.vivo.connbase.ISceneSync;
import com.vivo.connbase.ITagTouchedCallback;
import com.vivo.connbase.nfc.Scene;
import com.vivo.connect.ScenceSync;
import com.vivo.connect.TagTouchedCallback;
import com.vivo.connect.logger.EasyLog;

import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;

public class SceneSyncClient implements ScenceSync {
    public static final String ACTION_SCENE_SYNC_SERVICE = "com.vivo.connbase.action.VIVO_SCENE_SYNC_SERVICE";
    public static final String CONNBASE_PACKAGE = "com.vivo.connbase";
    public static final String LOG_TAG = "ScenceSyncImpl";
    public static final String SCENE_SYNC_SERVICE_CLASS = "com.vivo.connbase.nfc.SceneSyncService";
    /**
     * Held weakly; if the context has been collected, get() yields null and bindSceneSyncService
     * fails through its catch block, returning false.
     */
    public WeakReference<Context> contextRef;
    /**
     * Recreated with a count of 1 for each new bind attempt; tasks block on it until the
     * connection callback or a bind failure counts it down.
     */
    public volatile CountDownLatch connectLatch;
    public boolean serviceBound;
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            EasyLog.i(SceneSyncClient.LOG_TAG, "onServiceConnected, service=" + service);
            try {
                // If asInterface throws, the interface stays null, yet the latch is still released
                // below, so waiting tasks see null and give up.
                SceneSyncClient.this.sceneSyncApi = ISceneSync.Stub.asInterface(service);
            } catch (Exception e) {
                e.printStackTrace();
            }
            SceneSyncClient.this.releaseBindLatch();
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            EasyLog.i(SceneSyncClient.LOG_TAG, "onServiceDisconnected");
            // Clearing the interface makes the next public call pass the null check in
            // tryBindService and bind again.
            SceneSyncClient.this.serviceBound = false;
            SceneSyncClient.this.sceneSyncApi = null;
        }
    };
    public volatile ISceneSync sceneSyncApi;
    public HandlerThread workThread;
    public Handler workHandler;
    /**
     * True from the start of a bind until the latch is released; keeps concurrent callers from
     * starting a second bind.
     */
    public volatile boolean binding;
    public int workThreadId = 1;

    public SceneSyncClient(Context context) {
        this.contextRef = new WeakReference<>(context);
        this.workThread = new HandlerThread("ConnSDKWorkThread" + this.workThreadId);
        this.workThread.start();
        this.workHandler = new Handler(this.workThread.getLooper());
    }

    public final void releaseBindLatch() {
        // Clearing binding even when the latch is already open lets the next tryBindService start
        // a fresh bind.
        if (this.connectLatch != null && this.connectLatch.getCount() != 0) {
            EasyLog.i(LOG_TAG, "countDown:" + this.connectLatch.getCount());
            this.connectLatch.countDown();
        }
        this.binding = false;
    }

    public synchronized boolean tryBindService() {
        EasyLog.i(LOG_TAG, "tryBindService");
        EasyLog.i(LOG_TAG, "mScenceSyncApi is null:" + (this.sceneSyncApi == null));
        // Example: the first call, with no interface and no bind in progress, arms a new latch and
        // binds; a second call made before the connection arrives returns true without rebinding,
        // and its task waits on the same latch.
        if (this.sceneSyncApi == null && !this.binding) {
            this.connectLatch = new CountDownLatch(1);
            this.binding = true;
            return bindSceneSyncService();
        }
        // Also reached while a bind is still pending, so true means connected or connecting.
        return true;
    }

    /**
     * 本地蓝牙打开/关闭
     *
     * @param enabled true为打开,false为关闭
     */
    @Override
    public void localBtOn(final Boolean enabled) {
        if (!tryBindService()) {
            EasyLog.e(LOG_TAG, "bindService error");
            return;
        }
        final Runnable runnable = new Runnable() {
            public static final String LOG_SUFFIX = ":localBtOn";

            @Override
            public void run() {
                try {
                    // The null check runs inside the task because the connection may arrive or
                    // drop between posting and running.
                    if (SceneSyncClient.this.sceneSyncApi == null) {
                        if (!awaitServiceConnected(":localBtOn")) {
                            return;
                        }
                        SceneSyncClient.this.sceneSyncApi.localBtOn(enabled);
                        return;
                    }
                    SceneSyncClient.this.sceneSyncApi.localBtOn(enabled);
                } catch (Exception e) {
                    EasyLog.e(SceneSyncClient.LOG_TAG, e.toString());
                }
            }
        };
        this.workHandler.post(runnable);
    }

    /**
     * 注册碰后共享的回调函数
     *
     * @param tag      标签
     * @param callback 碰后共享回调接口
     */
    @Override
    public void setTagTouchedCallBack(final String tag, final TagTouchedCallback callback) {
        EasyLog.i(LOG_TAG, "setTagTouchedCallBack()");
        if (!tryBindService()) {
            EasyLog.e(LOG_TAG, "bindService error");
            return;
        }
        // Wraps the caller's callback in a Binder stub so the remote service can invoke onTouched
        // in this process; a new stub is made per registration.
        final ITagTouchedCallback touchedCallback = new ITagTouchedCallback.Stub() {
            @Override
            public void onTouched() {
                callback.onTouched();
            }
        };
        final Runnable r = new Runnable() {
            public static final String LOG_SUFFIX = ":setTagTouchedCallBack";

            @Override
            public void run() {
                try {
                    if (SceneSyncClient.this.sceneSyncApi == null) {
                        if (!awaitServiceConnected(":setTagTouchedCallBack")) {
                            return;
                        }
                        SceneSyncClient.this.sceneSyncApi.setTagTouchedCallback(tag, touchedCallback);
                        return;
                    }
                    SceneSyncClient.this.sceneSyncApi.setTagTouchedCallback(tag, touchedCallback);
                } catch (Exception e) {
                    EasyLog.e(SceneSyncClient.LOG_TAG, e.toString());
                }
            }
        };
        this.workHandler.post(r);
    }

    /**
     * 碰后共享接口
     *
     * @param s Scene类对象
     */
    @Override
    public void sync(final Scene s) {
        EasyLog.i(LOG_TAG, "sync()");
        if (!tryBindService()) {
            EasyLog.e(LOG_TAG, "bindService error");
            return;
        }
        final Runnable r = new Runnable() {
            public static final String LOG_SUFFIX = ":sync";

            @Override
            public void run() {
                try {
                    if (SceneSyncClient.this.sceneSyncApi == null) {
                        if (!awaitServiceConnected(":sync")) {
                            return;
                        }
                        SceneSyncClient.this.sceneSyncApi.sync(s);
                        return;
                    }
                    SceneSyncClient.this.sceneSyncApi.sync(s);
                } catch (Exception e) {
                    EasyLog.e(SceneSyncClient.LOG_TAG, e.toString());
                }
            }
        };
        this.workHandler.post(r);
    }

    public final boolean bindSceneSyncService() {
        EasyLog.i(LOG_TAG, "bind ScenceSyncService");
        try {
            EasyLog.i(LOG_TAG, "bindService called:" + ACTION_SCENE_SYNC_SERVICE + "---" + CONNBASE_PACKAGE + "--" + SCENE_SYNC_SERVICE_CLASS + "---1");
            Intent intent = new Intent(ACTION_SCENE_SYNC_SERVICE);
            // The explicit component pins the bind to the named package and class; the action is
            // carried along as well.
            intent.setComponent(new ComponentName(CONNBASE_PACKAGE, SCENE_SYNC_SERVICE_CLASS));
            // Flag 1 is Context.BIND_AUTO_CREATE. When bindService returns false, the latch is
            // released and binding cleared, so waiting calls fail and a later call binds again.
            this.serviceBound = this.contextRef.get().bindService(intent, this.serviceConnection, 1);
            EasyLog.i(LOG_TAG, "bindService called:" + this.serviceBound);
            if (!this.serviceBound) {
                releaseBindLatch();
            }
            return this.serviceBound;
        } catch (Exception e) {
            EasyLog.e(LOG_TAG, "bind ScenceSyncService err:" + e);
            releaseBindLatch();
            return false;
        }
    }

    /**
     * Returns true only when the interface is set after the wait; a null latch, a failed bind or a
     * failed asInterface all give false. The wait has no timeout, so the worker thread stays
     * blocked until the latch is released.
     */
    public final boolean awaitServiceConnected(String tag) throws InterruptedException {
        String error = null;
        if (this.connectLatch == null) {
            error = "mCountDownLatch is null";
        } else {
            long count = this.connectLatch.getCount();
            EasyLog.i(tag, "waitServiceConnected:" + count);
            // A count of zero means the bind already finished or failed, so no wait happens and
            // only the interface check decides.
            if (count != 0) {
                this.connectLatch.await();
                EasyLog.i(tag, "count down complete");
            }
            if (this.sceneSyncApi != null) {
                return true;
            }
            error = "mConnectApi is null";
        }
        EasyLog.e(tag, error);
        return false;
    }
}
