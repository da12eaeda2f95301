package com.vivo.email.traceinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.vivo.email.traceinfo.tracemodel.TraceInfoEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A trace saved through TraceInfoDbHelper is answered by TraceInfoProvider's query from its database. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class TraceInfoProviderTest {
    @Test
    public void savedTraceIsQueried() {
        Robolectric.setupContentProvider(TraceInfoProvider.class, "com.vivo.email.traceinfo");
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(TraceInfoDbHelper.saveEntity(context, new TraceInfoEntity(0x80504, "user@example.com", "login")));

        try (Cursor c = context.getContentResolver().query(Uri.parse("content://com.vivo.email.traceinfo/tracker"),
                new String[]{"process", "m_state", "s_state", "extra"}, null, null, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals(8, c.getInt(0));
            assertEquals(5, c.getInt(1));
            assertEquals(4, c.getInt(2));
            assertEquals("login", c.getString(3));
        }
    }
}
