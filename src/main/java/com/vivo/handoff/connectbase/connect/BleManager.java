/*
 * Process-wide singleton that wires the connection library into the hand-off feature. init builds
 * it once from an application context: it creates the account manager, turns on device
 * auto-disconnect, creates the broadcast connection, and starts an asynchronous device id request.
 * Callers asking for the id before it arrives are queued and drained once on success or failure,
 * and a failure lets the next getDeviceId retry with the same listener objects. Found services are
 * wrapped and fanned out to registered broadcast listeners, which answer through acceptBleConnect
 * or refuseBleConnect. release tears everything down and clears the singleton, so init must run
 * again before getInstance works.
 */
package com.vivo.handoff.connectbase.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.connect.ConnectBase;
import com.vivo.connect.discovery.ScanInfo;
import com.vivo.connect.tasks.OnFailureListener;
import com.vivo.connect.tasks.OnSuccessListener;
import com.vivo.easy.logger.L;
import com.vivo.handoff.connectbase.connect.account.HandOffAccountManager;
import com.vivo.handoff.connectbase.connect.account.IHandOffAccountManager;
import com.vivo.handoff.connectbase.connect.device.ConnectBaseBroadcast;
import com.vivo.handoff.connectbase.connect.device.ConnectBaseDeviceManager;
import com.vivo.handoff.connectbase.connect.device.ble.BleBroadcastConnect;
import com.vivo.handoff.connectbase.connect.device.ble.IBleConnect;
import com.vivo.handoff.connectbase.connect.device.ble.entity.RequestHandOffParams;

import java.util.ArrayList;
import java.util.Iterator;

public class BleManager implements IBleManager {
    /**
     * Set only by init; cleared by release and by the constructor when given a null context.
     */
    public static volatile BleManager instance;
    /**
     * Bound to the main looper; release drops every pending callback and message posted to it.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final ArrayList<BleBroadcastListener> bleBroadcastListeners = new ArrayList();
    public Context appContext;
    public BleBroadcastConnect bleBroadcastConnect;
    public String deviceId;
    public HandOffAccountManager accountManager;
    /**
     * Success listeners waiting for the device id; getDeviceId fills them only while the id is
     * still empty.
     */
    public final ArrayList<OnSuccessListener<String>> deviceIdSuccessListeners = new ArrayList();
    public final ArrayList<OnFailureListener> deviceIdFailureListeners = new ArrayList();
    /**
     * The two request listeners are kept so a retry in getDeviceId reuses the same dispatch logic
     * instead of building new ones.
     */
    private OnSuccessListener<String> deviceIdRequestSuccess;
    private OnFailureListener deviceIdRequestFailure;
    /**
     * Set by a failed id request, and reset by getDeviceId just before it issues the retry.
     */
    private boolean deviceIdRequestFailed;

    public BleManager(Context context) {
        // instance is cleared before throwing; init assigns instance only after the constructor
        // returns, so a failed construction leaves no half-built singleton.
        if (context == null) {
            instance = null;
            throw new NullPointerException("IBleManager Context is null");
        } else {
            // Only the application context is kept, so the manager does not hold on to the
            // caller's activity or service.
            this.appContext = context.getApplicationContext();
            this.accountManager = new HandOffAccountManager(context);
            ConnectBaseDeviceManager.getInstance().initAutoDisconnectWlan(context);
            this.bleBroadcastConnect = new BleBroadcastConnect(this.appContext);
            // The request runs asynchronously; its result reaches the queued listeners through the
            // two callbacks stored in fields here.
            ConnectBase.getConnectionClient(this.appContext).getDeviceId().addOnSuccessListener(this.deviceIdRequestSuccess = new OnSuccessListener<String>() {
                @Override
                public final void onSuccess(String id) {
                    BleManager.this.deviceId = id;
                    // The id is also copied into the broadcast connection, which needs it for its
                    // own work.
                    BleManager.this.bleBroadcastConnect.deviceId = id;
                    Iterator iterator = BleManager.this.deviceIdSuccessListeners.iterator();

                    while(iterator.hasNext()) {
                        OnSuccessListener listener = (OnSuccessListener)iterator.next();

                        try {
                            listener.onSuccess(id);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Clearing after dispatch means each queued listener hears at most once per
                    // request; later callers see a non-empty id and are answered directly.
                    BleManager.this.deviceIdSuccessListeners.clear();
                }
            }).addOnFailureListener(this.deviceIdRequestFailure = new OnFailureListener() {
                @Override
                public final void onFailure(Exception exception) {
                    Iterator iterator = BleManager.this.deviceIdFailureListeners.iterator();

                    while(iterator.hasNext()) {
                        OnFailureListener listener = (OnFailureListener)iterator.next();

                        try {
                            listener.onFailure(exception);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // On failure deviceId stays empty, so the next getDeviceId call queues again and
                    // makes a new request.
                    BleManager.this.deviceIdFailureListeners.clear();
                    BleManager.this.deviceIdRequestFailed = true;
                }
            });
        }
    }

    /**
     * Throws if init was never called or if release has since cleared the singleton.
     */
    public static IBleManager getInstance() {
        if (instance == null) {
            throw new NullPointerException("please call IBleManager.init(Context)");
        } else {
            return instance;
        }
    }

    /**
     * Double-checked locking on a volatile field. A null context throws from the constructor.
     */
    public static void init(Context context) {
        if (instance == null) {
            synchronized(BleManager.class) {
                if (instance == null) {
                    instance = new BleManager(context);
                }
            }
        }

    }

    @Override
    public void release() {
        L.log("TestLaunch_BleManager", String.format("BleManager.release----->"));

        // The finally block always releases the connection client and clears the context and
        // singleton, even if an earlier teardown step throws.
        try {
            // The broadcast is cancelled while bleBroadcastConnect is still set, because
            // cancelBleBroadcast does nothing once it is null.
            this.cancelBleBroadcast();
            this.mainHandler.removeCallbacksAndMessages((Object)null);
            this.bleBroadcastListeners.clear();
            ConnectBaseDeviceManager.getInstance().release();
            if (this.bleBroadcastConnect != null) {
                this.bleBroadcastConnect.release();
                this.bleBroadcastConnect = null;
            }

            if (this.accountManager != null) {
                this.accountManager.release();
                this.accountManager = null;
            }
        } finally {
            ConnectBase.getConnectionClient(this.appContext).release();
            this.appContext = null;
            instance = null;
        }

    }

    @Override
    public IHandOffAccountManager getHandOffAccountManager() {
        return this.accountManager;
    }

    @Override
    public void startBleBroadcast(RequestHandOffParams params, IBleConnect.BleConnectListener listener) {
        // After release the broadcast connection is null, so a late call is ignored. Only the
        // listener is passed on.
        if (this.bleBroadcastConnect != null) {
            L.log("TestLaunch_BleManager", String.format("mBleBroadcastConnect.startBleBroadcast"));
            this.bleBroadcastConnect.startBroadcast(listener);
        }

    }

    @Override
    public void cancelBleBroadcast() {
        if (this.bleBroadcastConnect != null) {
            L.log("TestLaunch_BleManager", String.format("mBleBroadcastConnect.cancelBroadcast"));
            this.bleBroadcastConnect.cancelBroadcast();
        }

    }

    @Override
    public void acceptBleConnect(ConnectBaseBroadcast broadcast, IBleConnect.BleConnectListener listener) {
        // Accepting starts a BLE connection to the device behind the broadcast; the listener
        // receives the connection outcome.
        broadcast.getConnectBaseDevice().connectBle(listener);
    }

    @Override
    public void refuseBleConnect(ConnectBaseBroadcast broadcast, int code, String reason) {
        // Refusing tears down both the BLE link and the Wi-Fi P2P link of the broadcast's device.
        broadcast.getConnectBaseDevice().disconnectBle();
        broadcast.getConnectBaseDevice().disconnectWiFiP2P();
    }

    @Override
    public void registerBleBroadcastListener(BleBroadcastListener listener) {
        // The contains check uses equals, so registering the same listener twice keeps one entry
        // and one notification.
        if (!this.bleBroadcastListeners.contains(listener)) {
            this.bleBroadcastListeners.add(listener);
        }

    }

    @Override
    public void unregisterBleBroadcastListener(BleBroadcastListener listener) {
        this.bleBroadcastListeners.remove(listener);
    }

    /**
     * Synchronized, so scan results are delivered to listeners one at a time.
     */
    public synchronized void receiveFoundService(ScanInfo scanInfo, Context context) {
        L.log("TestLaunch_BleManager", String.format("receiveFoundService scanInfo.getDeviceType:%s", scanInfo.getDeviceType()));
        // Scan results whose device type is 1 are skipped; any other type is delivered.
        if (scanInfo.getDeviceType() != 1) {
            // One broadcast object is built per scan result and shared by every listener.
            ConnectBaseBroadcast connectBaseBroadcast = new ConnectBaseBroadcast(scanInfo, context);
            Iterator iterator = this.bleBroadcastListeners.iterator();

            while(iterator.hasNext()) {
                BleBroadcastListener listener = (BleBroadcastListener)iterator.next();
                if (listener != null) {
                    try {
                        // Each listener gets the broadcast built above, to accept or refuse it.
                        listener.onBroadcast(connectBaseBroadcast);
                    } catch (Exception e) {
                        // A throwing listener is logged and skipped, so the remaining listeners
                        // still receive the broadcast.
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    @Override
    public void getDeviceId(OnSuccessListener<String> successListener, OnFailureListener failureListener) {
        // Example: the first call before the id arrives queues both listeners; if the request then
        // failed, a second call queues nothing new but issues one fresh request, whose result
        // reaches every queued listener.
        if (TextUtils.isEmpty(this.deviceId)) {
            if (successListener != null && !this.deviceIdSuccessListeners.contains(successListener)) {
                this.deviceIdSuccessListeners.add(successListener);
            }

            if (failureListener != null && !this.deviceIdFailureListeners.contains(failureListener)) {
                this.deviceIdFailureListeners.add(failureListener);
            }

            // The flag is reset before the new request, so further calls made before it finishes
            // do not issue more requests. No retry happens after release, because the context is
            // null by then.
            if (this.deviceIdRequestFailed && this.appContext != null) {
                this.deviceIdRequestFailed = false;
                ConnectBase.getConnectionClient(this.appContext).getDeviceId().addOnSuccessListener(this.deviceIdRequestSuccess).addOnFailureListener(this.deviceIdRequestFailure);
            }
        } else if (successListener != null) {
            // With a known id, the success listener is called synchronously on the caller's
            // thread.
            successListener.onSuccess(this.deviceId);
        }

    }

    public Handler getHandler() {
        return this.mainHandler;
    }

    /**
     * Implemented by whoever wants found broadcasts; registered through
     * registerBleBroadcastListener.
     */
    public interface BleBroadcastListener {
        void onBroadcast(ConnectBaseBroadcast broadcast);
    }
}
