/*
 * Keeps one process-wide SDK client and one scene-sync client, creating each on first request
 * under the class lock. The static block sets the log prefix and level once, when the class is
 * first loaded.
 */
package com.vivo.connect;

import android.content.Context;

import com.vivo.connect.logger.EasyLog;
import com.vivo.connect.sdk.client.ConnectClientImpl;
import com.vivo.connect.sdk.client.SceneSyncClient;
import com.vivo.connect.utils.Preconditions;

final public class ConnectBase {

    public static final String TAG = "ConnectBase";

    public static final int BUFFER_SIZE = 20480;
    public static ConnectClientImpl connectionClient = null;
    //场景化同步client
    public static ScenceSync scenceSync = null;

    static {
        EasyLog.setPrefix("ConnSDK_");
        EasyLog.setLevel(4);
        EasyLog.i(TAG, "SDK BUILD_TIME: 2022-12-29 20:16\nversionCode:1052\nversionName:1.0.5.2");
    }

    /**
     * 获取SDK提供的能力接口
     */
    public static synchronized ConnectClient getConnectionClient(Context context) {
        Preconditions.checkNotNull(context, "Context must not be null");
        final Context appContext = context.getApplicationContext();
        EasyLog.i(TAG, "getConnectionClient:" + context + ", appContext:" + appContext);
        // The client is bound to the application context, so a caller passing an Activity still
        // shares the instance; a different application context releases the old client and builds
        // a new one.
        if (connectionClient == null) {
            connectionClient = new ConnectClientImpl(appContext);
        }
        if (connectionClient.getContext() != null && !connectionClient.getContext().equals(appContext)) {
            // 不是同一个应用上下文
            EasyLog.i(TAG, "not the same ApplicationContext");
            connectionClient.release();
            connectionClient = new ConnectClientImpl(appContext);
        }
        return connectionClient;
    }

    public static synchronized ScenceSync getScenceSync(Context context) {
        Preconditions.checkNotNull(context, "Context must not be null");
        EasyLog.i(TAG, "getScenceSync:" + context);
        // Unlike the connect client, this keeps the raw context passed first and is never replaced
        // for a later context.
        if(scenceSync == null){
            scenceSync = new SceneSyncClient(context);
        }
        return scenceSync;
    }

}
