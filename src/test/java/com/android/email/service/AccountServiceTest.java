/*
 * Binds AccountService through Robolectric and calls its binder the way a client process would,
 * checking three answers: an account's colour from the app's colour table, a boolean from the
 * configuration bundle, and a device id that keeps its value between calls.
 */
package com.android.email.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.RemoteException;

import com.android.emailcommon.service.IAccountService;
import com.vivo.email.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A client bound to AccountService gets account colours, the Exchange configuration and a stable device id. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class AccountServiceTest {
    @Test
    public void binderAnswers() throws RemoteException {
        // Robolectric builds the service and runs onCreate, and onBind returns its binder;
        // asInterface wraps that binder in the IAccountService interface, so the calls below go
        // through the same methods a remote client would use.
        IAccountService service = IAccountService.Stub.asInterface(
                Robolectric.buildService(AccountService.class).create().get().onBind(new Intent()));

        int[] colors = RuntimeEnvironment.getApplication().getResources().getIntArray(R.array.combined_view_account_colors);
        // The expected colour sits one slot lower than the id passed in: id 2 is read from index 1
        // of the resource array.
        assertEquals(colors[1], service.getAccountColor(2));
        // The default given to getBoolean is true, so this assertion passes only if the bundle
        // really holds the key with the value false.
        assertFalse(service.getConfigurationData("com.vivo.exchange")
                .getBoolean("com.android.email.EXCHANGE_CONFIGURATION_USE_ALTERNATE_STRINGS", true));
        String id = service.getDeviceId();
        assertTrue(id.startsWith("Android"));
        // A second call must return the same string, so the id cannot be built anew on each call.
        assertEquals(id, service.getDeviceId());
    }
}
