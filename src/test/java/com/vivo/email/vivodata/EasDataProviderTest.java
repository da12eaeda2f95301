package com.vivo.email.vivodata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import com.android.email.EmailApplication;
import com.vivo.email.vivodata.provider.PeriodicDataProvider;
import com.vivo.email.vivodata.task.Periodic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Each sync key error the exchange side reports through EasDataProvider is counted in the periodic data; the
 * providers meant for other apps are open to them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class EasDataProviderTest {
    @Test
    public void keyErrorsAreCounted() {
        Robolectric.setupContentProvider(PeriodicDataProvider.class, "com.vivo.email.data.periodic");
        Robolectric.setupContentProvider(EasDataProvider.class, "com.vivo.email.easdata");
        Context context = RuntimeEnvironment.getApplication();
        for (String authority : new String[]{"com.vivo.email.easdata", "com.vivo.email.data.periodic", "com.vivo.email.traceinfo"}) {
            assertTrue(authority, context.getPackageManager().resolveContentProvider(authority, 0).exported);
        }

        // what the exchange app calls
        ContentResolver resolver = context.getContentResolver();
        Uri easData = Uri.parse("content://com.vivo.email.easdata");
        assertEquals(0, Periodic.queryCount(context, "00022|018", ""));
        assertNull(resolver.call(easData, "data_sync_key_error", null, null));
        assertNull(resolver.call(easData, "data_sync_key_error", null, null));
        assertEquals(2, Periodic.queryCount(context, "00022|018", ""));
    }

    @Test
    @Config(application = EmailApplication.class)
    public void syncCountAndSizeAreReportedOncePerSixHours() {
        long now = System.currentTimeMillis();
        Shared.INSTANCE.setSyncTimeStampForCount(now);
        Shared.INSTANCE.setSyncTimeStampForSize(now);
        // a sync a minute later falls in the same six hours
        assertFalse(Shared.INSTANCE.setSyncTimeStampForCount(now + 60_000L));
        assertFalse(Shared.INSTANCE.setSyncTimeStampForSize(now + 60_000L));
        // the first sync after six hours reports the totals
        assertTrue(Shared.INSTANCE.setSyncTimeStampForCount(now + 7 * 3_600_000L));
        assertTrue(Shared.INSTANCE.setSyncTimeStampForSize(now + 7 * 3_600_000L));
    }
}
