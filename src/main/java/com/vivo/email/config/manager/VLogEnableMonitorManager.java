/*
 * Keeps SystemGlobalConfig.vLogEnabled in step with the device log switch. init() first reads the
 * system property persist.sys.log.ctrl, where only yes enables logging. It then registers a
 * receiver for a change broadcast, whose adblog_status extra turns logging on only when it equals
 * on. The singleton keeps both the Application and the receiver.
 */
package com.vivo.email.config.manager;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.android.mail.utils.EmailLog;
import com.vivo.email.config.SystemGlobalConfig;
import com.vivo.email.util.SystemUtils;
import com.vivo.email.util.TargetSdkAdapter;

public class VLogEnableMonitorManager {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built object.
     */
    private static volatile VLogEnableMonitorManager instance;

    private BroadcastReceiver vLogReceiver;
    private Application application;

    private VLogEnableMonitorManager() {
    }

    public static VLogEnableMonitorManager getInstance() {
        if (instance == null) {
            synchronized (VLogEnableMonitorManager.class) {
                if (instance == null) {
                    instance = new VLogEnableMonitorManager();
                }
            }
        }
        return instance;
    }

    private void loadVLogState() {
        String vLogEnableStr = SystemUtils.getSystemProperty("persist.sys.log.ctrl", "no");
        EmailLog.d("Email-Config-VLogEnableMonitorManager", "vLogEnableStr(Read) = " + vLogEnableStr);
        // A missing property falls back to no, giving false; comparing from the literal tolerates
        // any returned value.
        SystemGlobalConfig.vLogEnabled = "yes".equals(vLogEnableStr);
    }

    private void registerVLogReceiver(Application application) {
        IntentFilter filter = new IntentFilter("android.vivo.bbklog.action.CHANGED");
        vLogReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String vLogEnableStr = intent.getExtras().getString("adblog_status");
                EmailLog.d("Email-Config-VLogEnableMonitorManager", "vLogEnable(Change) = " + vLogEnableStr);
                // Any status other than on, including a missing extra (null), turns the flag off.
                SystemGlobalConfig.vLogEnabled = "on".equals(vLogEnableStr);
            }
        };

        // Registered on the application context, so the receiver is tied to the process rather
        // than to an activity.
        TargetSdkAdapter.registerReceiverCompat(application.getApplicationContext(),
                vLogReceiver, filter,
                4);
    }

    /**
     * The property is read before the receiver is registered, so a later broadcast overrides the
     * initial value.
     */
    public void init(Application application) {
        this.application = application;
        //加载初始状态
        loadVLogState();
        //注册实时状态变化广播
        registerVLogReceiver(application);
    }


}
