/*
 * Exposes account color, vendor Exchange configuration and the device ID to bound clients through
 * an IAccountService binder. The binder methods read the context field that onBind fills in, so
 * they rely on a client having bound first. getDeviceId also starts service preparation and debug
 * setup as a background job.
 */
package com.android.email.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.android.email.DebugUtils;
import com.android.email.ResourceHelper;
import com.android.emailcommon.Device;
import com.android.emailcommon.VendorPolicyLoader;
import com.android.emailcommon.service.IAccountService;
import com.vivo.library.coroutinex.JobExecutor;

public class AccountService extends Service {
    private Context context;
    private final IAccountService.Stub serviceBinder = new IAccountService.Stub() {

        @Override
        public int getAccountColor(long accountId) {
            return ResourceHelper.getInstance(context).getAccountColor(accountId);
        }

        @Override
        public Bundle getConfigurationData(String accountType) {
            Bundle bundle = new Bundle();
            // The key is fixed, so the bundle always holds just this one flag, whatever
            // accountType is passed.
            bundle.putBoolean("com.android.email.EXCHANGE_CONFIGURATION_USE_ALTERNATE_STRINGS",
                    VendorPolicyLoader.getInstance(context).useAlternateExchangeStrings());
            return bundle;
        }

        /**
         * Returns the device ID, running service and debug setup in the background first.
         */
        @Override
        public String getDeviceId() {
            JobExecutor.launch(new Runnable() {
                @Override
                public void run() {
                    EmailServiceUtils.prepareServices(context);
                    DebugUtils.init(context);
                }
            });

            // Returns without waiting for the launched job, so preparation may still be running
            // when the ID comes back.
            return Device.getCompatDeviceHash(context);
        }

    };

    @Override
    public IBinder onBind(Intent intent) {
        // Sets the shared context only on the first bind; later binds keep that value.
        if (context == null) {
            context = this;
        }
        Device.getCompatDeviceHash(this);
        return serviceBinder;
    }
}
