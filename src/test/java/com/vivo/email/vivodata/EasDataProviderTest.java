package com.vivo.email.vivodata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import com.vivo.email.vivodata.provider.PeriodicDataProvider;
import com.vivo.email.vivodata.task.Periodic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Each sync key error the exchange side reports through EasDataProvider is counted in the periodic data. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class EasDataProviderTest {
    @Test
    public void keyErrorsAreCounted() {
        Robolectric.setupContentProvider(PeriodicDataProvider.class, "com.vivo.email.data.periodic");
        EasDataProvider provider = Robolectric.setupContentProvider(EasDataProvider.class, "com.vivo.email.easdata");
        Context context = RuntimeEnvironment.getApplication();

        assertEquals(0, Periodic.queryCount(context, "00022|018", ""));
        assertNull(provider.call("data_sync_key_error", null, null));
        assertNull(provider.call("data_sync_key_error", null, null));
        assertEquals(2, Periodic.queryCount(context, "00022|018", ""));
    }
}
