/*
 * Forwards scan triggers and BLE or Wi-Fi trigger-config registrations from app code to a bound
 * IScanTrigger service, routing every call through one private HandlerThread. Public methods build
 * a message, and sendMsg checks the service version, creates the thread and TriggerHandler on
 * demand, posts the message and pushes back a single delayed MSG_RELEASE. On the handler thread,
 * work that arrives before the binder is connected is copied into mPendingMessage and a bind is
 * started; the connection callback reposts those messages once mTriggerService is set. Config
 * requests carry a token in arg1 that maps to the caller's IResult in mResultMap, and release
 * fails whatever is still pending and stops the thread.
 */
package com.vivo.aiengine.find.device.sdk.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.vivo.aiengine.find.device.sdk.IScanTrigger;
import com.vivo.aiengine.find.device.sdk.MessageCallback;
import com.vivo.aiengine.find.device.sdk.ScanTrigger;
import com.vivo.aiengine.find.device.sdk.SdkInfo;
import com.vivo.aiengine.find.device.sdk.config.BleConfig;
import com.vivo.aiengine.find.device.sdk.config.IResult;
import com.vivo.aiengine.find.device.sdk.config.WifiConfig;
import com.vivo.aiengine.find.device.sdk.impl.util.HexUtils;
import com.vivo.aiengine.find.device.sdk.impl.util.LogUtil;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own ServiceConnection, so the bind in bindService and the unbind in handleRelease
 * both pass this instance.
 */
public class TriggerImpl extends ScanTrigger implements ServiceConnection {
    private static final String TAG = "TriggerImpl";
    /**
     * Message codes handled by TriggerHandler; codes 8 to 11 are the config requests, and
     * failPendingMessages relies on them being the highest so that what >= MSG_ADD_BLE_CONFIG
     * selects only messages whose arg1 is a result token.
     */
    private static final int MSG_TRIGGER_SCAN = 1;
    private static final int MSG_QUIT_SCAN = 2;
    private static final int MSG_RELEASE = 3;
    private static final int MSG_SERVICE_CONNECTED = 4;
    private static final int MSG_SERVICE_DISCONNECTED = 5;
    private static final int MSG_ADD_BLE_CONFIG = 8;
    private static final int MSG_REMOVE_BLE_CONFIG = 9;
    private static final int MSG_ADD_WIFI_CONFIG = 10;
    private static final int MSG_REMOVE_WIFI_CONFIG = 11;

    /**
     * Delay before the idle MSG_RELEASE: 2000 ms after a quit request, 20000 ms after any other
     * posted message; each post restarts the countdown.
     */
    private static final long AUTO_RELEASE_TIMEOUT_SHORT = 2 * 1000;
    private static final long AUTO_RELEASE_TIMEOUT_LONG = 20 * 1000;

    private Context mContext;
    /**
     * Binder proxy to the scan service; null until MSG_SERVICE_CONNECTED is handled and cleared
     * again on disconnect or release, and null is what routes work into mPendingMessage.
     */
    private IScanTrigger mTriggerService;
    /**
     * Created lazily in sendMsg and cleared in handleRelease, both under mSync, since callers on
     * any thread race with the handler thread's release.
     */
    private Handler mHandler;
    private final Object mSync = new Object();
    /**
     * Written by caller threads and read on the handler thread, hence the concurrent map; keys
     * come from mTokenSeq, whose first token is 1.
     */
    private ConcurrentHashMap<Integer, IResult> mResultMap = new ConcurrentHashMap<>();
    private final AtomicInteger mTokenSeq = new AtomicInteger();
    /**
     * Set only when bindService returns true, so handleRelease unbinds only a connection that was
     * made.
     */
    private boolean mBound = false;

    private int mTriggerType = 0;
    private long mTimeout = 0;
    /**
     * Trigger and config messages waiting for the binder, kept in arrival order and touched only
     * from handler-thread code.
     */
    private LinkedList<Message> mPendingMessage = new LinkedList<>();

    public TriggerImpl(Context context) {
        mContext = context;
    }

    @Override
    public void triggerBleScan(long timeout) {
        // Type 1 is BLE, 2 is Wi-Fi and 3 is both; the value and timeout go to the service
        // unchanged.
        triggerScan(1, timeout);
    }

    @Override
    public void triggerWifiScan(long timeout) {
        triggerScan(2, timeout);
    }

    @Override
    public void triggerBleAndWifiScan(long timeout) {
        triggerScan(3, timeout);
    }

    @Override
    public void quitScan() {
        // The result of sendMsg is not used here; posting a quit also shortens the idle release to
        // 2000 ms.
        sendMsg(MSG_QUIT_SCAN);
    }

    @Override
    public void addBleScanConfig(List<BleConfig> configs, IResult callback) {
        String json;
        JSONArray jConfigs = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        // Builds {"ble_scan_config":[...]} with one object per entry; an empty list still sends an
        // empty array.
        for (BleConfig config : configs) {
            // An entry with neither uuid nor manufacturerID reports failure and ends the request.
            if (TextUtils.isEmpty(config.uuid) && TextUtils.isEmpty(config.manufacturerID)) {
                LogUtil.e(TAG, "params Lost");
                callback.onFinished(false);
                return;
            }

            JSONObject jConfig = new JSONObject();
            // uuid takes precedence: manufacturerID and manufacturerData are written only when
            // uuid is empty, so an entry with both keeps just the uuid.
            if (!TextUtils.isEmpty(config.uuid)) {
                checkAndPut("uuid", config.uuid, jConfig);
            } else {
                checkAndPut("manufacturerID", config.manufacturerID, jConfig);
                putOpt("manufacturerData", config.manufacturerData, jConfig);
            }
            // The byte arguments are turned into text by HexUtils first; checkAndPut then omits
            // the key entirely when the result is null or empty.
            checkAndPut("manufacturerDataArg", HexUtils.encode2Hex(config.manufacturerDataArg), jConfig);
            checkAndPut("manufacturerMaskArg", HexUtils.encode2Hex(config.manufacturerMaskArg), jConfig);
            checkAndPut("name_regex", config.name_regex, jConfig);
            checkAndPut("mac", config.mac, jConfig);
            checkAndPut("custom_data", config.custom_data, jConfig);
            // Every entry is stamped with the calling app's package name.
            checkAndPut("package", mContext.getPackageName(), jConfig);
            putOpt("screen_off_enable", config.screen_off_enable, jConfig);
            putOpt("ignore_time", config.ignore_time, jConfig);
            putOpt("min_rssi", config.min_rssi, jConfig);
            putOpt("game_mode", config.game_mode, jConfig);
            putOpt("include_connected", config.include_connected, jConfig);
            putOpt("keyguardScan", config.keyguardScan, jConfig);
            putOpt("priority", config.priority, jConfig);
            jConfigs.put(jConfig);
        }
        try {
            jsonObject.put("ble_scan_config", jConfigs);
        } catch (JSONException e) {
            LogUtil.e(TAG, "ble parse err");
        }
        json = jsonObject.toString();
        // Hands the JSON to the private overload, which registers the callback and posts the
        // request.
        addBleScanConfig(json, callback);
    }

    @Override
    public void addWifiScanConfig(List<WifiConfig> configs, IResult callback) {
        JSONArray jConfigs = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        // No required field is checked on this path; every entry is sent as built, and is5G
        // travels under the key "5g".
        for (WifiConfig config : configs) {
            JSONObject jConfig = new JSONObject();
            checkAndPut("SSID_regex", config.SSID_regex, jConfig);
            checkAndPut("custom_data", config.custom_data, jConfig);
            checkAndPut("package", mContext.getPackageName(), jConfig);
            putOpt("5g", config.is5G, jConfig);
            putOpt("game_mode", config.game_mode, jConfig);
            putOpt("priority", config.priority, jConfig);
            jConfigs.put(jConfig);
        }
        try {
            jsonObject.put("wifi_scan_config", jConfigs);
        } catch (JSONException e) {
            LogUtil.e(TAG, "wifi parse err", e);
        }
        String json = jsonObject.toString();
        addWifiScanConfig(json, callback);
    }

    @Override
    public void removeBleScanConfig(IResult callback) {
        // An empty Bundle is still attached because handleConfigChange drops any message whose obj
        // is not a Bundle.
        Bundle arg = new Bundle();
        // Each request gets its own token as the key into mResultMap, so reusing one callback
        // does not overwrite a live entry.
        int token = mTokenSeq.incrementAndGet();
        // The entry is stored before the message is posted, so the handler thread finds it.
        mResultMap.put(token, callback);
        if (!sendMsg(MSG_REMOVE_BLE_CONFIG, token, 0, arg)) {
            // On a false return nothing was posted, so the token is removed and the caller is
            // failed at once on its own thread.
            mResultMap.remove(token);
            LogUtil.d(TAG, "server disable return");
            callback.onFinished(false);
            return;
        }
    }

    @Override
    public void removeWifiScanConfig(IResult callback) {
        Bundle arg = new Bundle();
        int token = mTokenSeq.incrementAndGet();
        mResultMap.put(token, callback);
        if (!sendMsg(MSG_REMOVE_WIFI_CONFIG, token, 0, arg)) {
            mResultMap.remove(token);
            LogUtil.d(TAG, "server disable return");
            callback.onFinished(false);
            return;
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The binder is handed to the handler thread rather than stored here, so the pending queue
        // is replayed in order on that thread.
        sendMsg(MSG_SERVICE_CONNECTED, 0, 0, service);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // MSG_SERVICE_DISCONNECTED never creates a thread in sendMsg; the fields are also cleared
        // here directly so later calls see no binder even before the handler runs.
        sendMsg(MSG_SERVICE_DISCONNECTED);
        mTriggerService = null;
        mTriggerType = 0;
        mTimeout = 0;
    }

    private void addBleScanConfig(String json, IResult callback) {
        Bundle arg = new Bundle();
        // The JSON travels as a string under this key; the token in arg1 lets handleConfigChange
        // find the callback.
        arg.putString("k_ble_config_change", json);
        int token = mTokenSeq.incrementAndGet();
        mResultMap.put(token, callback);
        if (!sendMsg(MSG_ADD_BLE_CONFIG, token, 0, arg)) {
            mResultMap.remove(token);
            LogUtil.d(TAG, "server disable return");
            callback.onFinished(false);
            return;
        }
    }

    private void addWifiScanConfig(String json, IResult callback) {
        Bundle arg = new Bundle();
        arg.putString("k_wifi_config_change", json);
        int token = mTokenSeq.incrementAndGet();
        mResultMap.put(token, callback);
        if (!sendMsg(MSG_ADD_WIFI_CONFIG, token, 0, arg)) {
            mResultMap.remove(token);
            LogUtil.d(TAG, "server disable return");
            callback.onFinished(false);
            return;
        }
    }

    private void bindService() {
        // Defaults to one service package and switches to the other when SdkInfo reports it
        // present; setPackage limits the intent to that package.
        String targetPkg = "com.vivo.aiengine";
        if (SdkInfo.existConnbase(mContext)) {
            targetPkg = "com.vivo.connbase";
        }
        LogUtil.d(TAG, "try bind " + targetPkg);
        Intent intent = new Intent("com.vivo.aiengine.finddevice.sdk.TRIGGER_SCAN_SERVICE");
        intent.setPackage(targetPkg);
        try {
            // Any binding failure is ignored. Pending messages then stay queued until the idle
            // release fails them.
            if (mContext.bindService(intent, this, Context.BIND_AUTO_CREATE)) {
                mBound = true;
            }
        } catch (Exception e) {
        }
    }

    private void triggerScan(int type, long timeout) {
        // The timeout rides in obj as a boxed Long, which handleTriggerScan checks with
        // instanceof.
        sendMsg(MSG_TRIGGER_SCAN, type, 0, timeout);
    }

    private void sendMsg(int what) {
        sendMsg(what, 0, 0, null);
    }

    private boolean sendMsg(int what, int arg1, int arg2, Object obj) {
        // A negative service version aborts before any thread is made and returns false; with a
        // null context the check is skipped.
        if (mContext != null) {
            int version = SdkInfo.getScanServiceVersion(mContext);
            if (version < 0) {
                return false;
            }
        }
        synchronized (mSync) {
            // Example: after a release cleared mHandler, a later trigger starts a new thread named
            // from TAG plus the current time in milliseconds.
            if (mHandler == null && what != MSG_SERVICE_DISCONNECTED) {
                HandlerThread thread = new HandlerThread(TAG + System.currentTimeMillis());
                thread.start();
                Looper looper = thread.getLooper();
                // If getLooper returns null, mHandler stays null, the message is dropped and true
                // is still returned.
                if (looper != null) {
                    mHandler = new TriggerHandler(looper);
                }
            }
            if (mHandler != null) {
                mHandler.obtainMessage(what, arg1, arg2, obj).sendToTarget();
                // Release the handler thread after a period of inactivity, sooner after quitting a scan
                long timeout = AUTO_RELEASE_TIMEOUT_LONG;
                if (what == MSG_QUIT_SCAN) {
                    timeout = AUTO_RELEASE_TIMEOUT_SHORT;
                }
                // Removing first keeps at most one release queued, so steady traffic keeps the
                // thread alive.
                mHandler.removeMessages(MSG_RELEASE);
                mHandler.sendEmptyMessageDelayed(MSG_RELEASE, timeout);
            }
        }
        return true;
    }

    /**
     * Runs every handler below on one looper thread, so mPendingMessage and mBound are touched
     * from a single thread here.
     */
    public class TriggerHandler extends Handler {
        public TriggerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }
            LogUtil.d(TAG, "handle what = " + msg.what);
            switch (msg.what) {
                case MSG_TRIGGER_SCAN:
                    handleTriggerScan(msg);
                    break;
                case MSG_QUIT_SCAN:
                    handleQuitScan();
                    break;
                case MSG_RELEASE:
                    handleRelease();
                    break;
                case MSG_SERVICE_CONNECTED:
                    Object obj = msg.obj;
                    // Skips the message when obj does not hold a binder.
                    if (obj instanceof IBinder) {
                        handleServiceConnected((IBinder) obj);
                    }
                    break;
                case MSG_SERVICE_DISCONNECTED:
                    handleServiceDisconnected();
                    break;
                case MSG_ADD_BLE_CONFIG:
                    handleConfigChange(msg, "ACTION_REGISTER_BLE_TRIGGER");
                    break;
                case MSG_REMOVE_BLE_CONFIG:
                    handleConfigChange(msg, "ACTION_UNREGISTER_BLE_TRIGGER");
                    break;
                case MSG_ADD_WIFI_CONFIG:
                    handleConfigChange(msg, "ACTION_REGISTER_WIFI_TRIGGER");
                    break;
                case MSG_REMOVE_WIFI_CONFIG:
                    handleConfigChange(msg, "ACTION_UNREGISTER_WIFI_TRIGGER");
                    break;
            }
        }

    }

    private void handleConfigChange(Message msg, String action) {
        if (msg == null) {
            return;
        }
        Object obj = msg.obj;
        if (!(obj instanceof Bundle)) {
            return;
        }
        Bundle param = (Bundle) obj;
        // The callback is looked up by token but removed only when the request is actually sent,
        // so a parked message still finds it when replayed.
        final IResult callback = mResultMap.get(msg.arg1);
        if (mTriggerService != null) {
            mResultMap.remove(msg.arg1);
            try {
                mTriggerService.request(mContext.getPackageName(), action, param, new MessageCallback.MessageCallbackStub() {
                    @Override
                    public void onComplete(Bundle bundle) {
                        if (callback != null) {
                            // The service's answer is read from K_RESULT_BOOL, defaulting to false
                            // when the key is absent.
                            callback.onFinished(bundle.getBoolean("K_RESULT_BOOL", false));
                        }
                    }
                });
            } catch (Exception e) {
                LogUtil.e(TAG, "config change err", e);
                // A thrown call reports false to the caller directly.
                if (callback != null) {
                    callback.onFinished(false);
                }
            }
        } else {
            // The looper recycles msg once handleMessage returns, so a copy is parked instead of
            // the original.
            Message copy = copyMessage(msg);
            mPendingMessage.add(copy);
            // Each parked message calls bindService again.
            bindService();
        }
    }

    private Message copyMessage(Message msg) {
        // Copies only what, arg1, arg2 and obj into a pooled Message; obj is the same reference,
        // and the target is set when the copy is posted.
        Message copy = Message.obtain();
        copy.what = msg.what;
        copy.arg1 = msg.arg1;
        copy.arg2 = msg.arg2;
        copy.obj = msg.obj;
        return copy;
    }

    private void handleTriggerScan(Message msg) {
        if (msg == null) {
            return;
        }
        Object obj = msg.obj;
        if (!(obj instanceof Long)) {
            return;
        }
        int type = msg.arg1;
        long timeout = (Long) msg.obj;
        if (mTriggerService != null) {
            mTriggerType = 0;
            mTimeout = 0;
            try {
                LogUtil.d(TAG, "trigger, type = " + type + ", timeout = " + timeout);
                // The null last argument passes no callback, and errors are only logged, so the
                // caller gets no result for a scan trigger.
                mTriggerService.triggerScan(mContext.getPackageName(), type, timeout, null);
            } catch (Exception e) {
                LogUtil.e(TAG, "TriggerScan err", e);
            }
        } else {
            Message copy = copyMessage(msg);
            mPendingMessage.add(copy);
            bindService();
        }
    }

    private void handleQuitScan() {
        // Without a binder the quit is not queued, unlike trigger and config messages; only the
        // fields are reset.
        mTriggerType = 0;
        mTimeout = 0;
        if (mTriggerService != null) {
            try {
                mTriggerService.quitScan(mContext.getPackageName(), null);
            } catch (Exception e) {
                LogUtil.e(TAG, "quit scan err", e);
            }
        }
    }

    /**
     * Unbinds whenever a bind was made, drops the binder reference and fails pending requests. The
     * looper is quit safely, so messages already due still run. Messages posted after mHandler is
     * cleared go to a fresh thread.
     */
    private void handleRelease() {
        if (mBound) {
            mBound = false;
            try {
                mContext.unbindService(this);
            } catch (Exception e) {
            }
        }
        // Clearing the binder makes the next request on a new thread park itself and bind afresh.
        handleServiceDisconnected();
        // Runs before the looper quits so callbacks of still-pending config requests get false
        // instead of staying unanswered.
        failPendingMessages();
        synchronized (mSync)  {
            if (mHandler != null) {
                mHandler.getLooper().quitSafely();
                mHandler = null;
            }
        }
    }

    private void handleServiceConnected(IBinder service) {
        try {
            // If asInterface throws, mTriggerService keeps its previous value and the replayed
            // messages may park again.
            mTriggerService = IScanTrigger.Stub.asInterface(service);
        } catch (Exception e) {
        }
        LogUtil.d(TAG, "pending msg size = " + mPendingMessage.size());
        Iterator<Message> iterator = mPendingMessage.iterator();
        while (iterator.hasNext()) {
            Message msg = iterator.next();
            // Reposted messages go to the back of the queue in their original order and are
            // handled again with the binder now set; they do not restart the release timer.
            mHandler.sendMessage(msg);
            iterator.remove();
        }
    }

    private void handleServiceDisconnected() {
        mTriggerService = null;
    }

    private void failPendingMessages() {
        for (Message msg : mPendingMessage) {
            // Example: a parked trigger with arg1 1 (BLE) is skipped, so it cannot remove the
            // callback whose token is 1; only config messages carry a token in arg1.
            IResult callback = msg.what >= MSG_ADD_BLE_CONFIG ? mResultMap.remove(msg.arg1) : null;
            if (callback != null) {
                callback.onFinished(false);
            }
        }
        // Cleared after the loop so the iteration is not disturbed.
        mPendingMessage.clear();
    }

    private void checkAndPut(String key, String value, JSONObject obj) {
        // TextUtils.isEmpty treats null and the empty string alike, so both leave the key out.
        if (!TextUtils.isEmpty(value)) {
            try {
                obj.put(key, value);
            } catch (JSONException e) {
                LogUtil.e(TAG, "check err");
            }
        }
    }

    private void putOpt(String key, Object value, JSONObject obj) {
        try {
            // putOpt does nothing when the value is null, which is how unset fields stay out of
            // the JSON.
            obj.putOpt(key, value);
        } catch (JSONException e) {
            LogUtil.e(TAG, "put err");
        }
    }
}
