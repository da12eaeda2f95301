/*
 * Checks that installApk gives the system installer a content uri rather than a file path, with
 * read permission granted. It also checks that the uri reads back the exact bytes written to the
 * cache file. FileProvider's static root cache is cleared by reflection first, because roots built
 * from an earlier test's data directory would not cover this test's cache directory. Only the uri,
 * its flag and its content are checked, so four bytes are enough for the file.
 */
package com.vivo.email.content;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.core.content.FileProvider;

import com.android.email.EmailApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Map;

/** An apk on the device handed to the system installer. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = EmailApplication.class)
public class ContextExTest {
    @Test
    public void installerGetsAUriItMayRead() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // FileProvider keeps each authority's roots for the process, made from the first test's data directory.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        File apk = new File(app.getCacheDir(), "update.apk");
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(new byte[]{'P', 'K', 3, 4});
        }

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // The file lies under the cache directory, and FileProvider makes a uri only for paths
        // inside its configured roots.
        ContextExKt.installApk(activity, "com.example.update", apk.getPath());

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("content", started.getData().getScheme());
        // The mask keeps only the read-grant bit, so any other flags installApk sets do not affect
        // the check.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, started.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Reading through the app's own resolver shows that the uri resolves to the same file.
        try (InputStream in = app.getContentResolver().openInputStream(started.getData())) {
            assertArrayEquals(new byte[]{'P', 'K', 3, 4}, in.readAllBytes());
        }
    }
}
