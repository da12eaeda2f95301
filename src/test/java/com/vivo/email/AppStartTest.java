/*
 * Starts the app under Robolectric and renders one screen. The first test checks that
 * EmailApplication's static handles point at the Application Robolectric built. The second test
 * builds either the launcher activity or the class named by -Dactivity and drives it to RESUMED.
 * It waits for the content view to fill, prints the decor view's tree through dump, and writes it
 * to target/screen.png through save. With -Dagreed=true, the first-launch flag is cleared first,
 * so gated screens can proceed.
 */
package com.vivo.email;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.android.email.EmailApplication;
import com.vivo.email.content.CommonPreferencesKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the program as a phone would: the Application from the manifest, then the launcher activity
 * (or the activity named by -Dactivity=...). Prints the screen's view tree and saves it as
 * target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    /**
     * Each static access path (INSTANCE, getApplication, appContext) must resolve to the one
     * Robolectric Application.
     */
    @Test
    public void applicationStarts() {
        Application app = RuntimeEnvironment.getApplication();
        assertSame(app, EmailApplication.INSTANCE);
        assertSame(app, EmailApplication.getApplication());
        assertEquals(app.getApplicationContext(), EmailApplication.appContext);
    }

    @Test
    public void screenReachesResumed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if (Boolean.getBoolean("agreed")) {
            // What the privacy statement's agree button stores (PermissionStatementActivity.onAgreeClick).
            CommonPreferencesKt.setAppFirstLaunch(app, false);
        }
        // The default target is the launcher activity that the manifest declares for the app's own
        // package.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        String name = System.getProperty("activity", "");
        // A non-empty -Dactivity value replaces the launcher intent with an explicit one for that
        // class in the app's package.
        if (!name.isEmpty()) {
            intent = new Intent().setClassName(app, name);
        }
        Class<?> type;
        // A class that cannot be loaded turns into a failed assumption, so JUnit reports the test
        // as skipped rather than failed.
        try {
            type = Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // The activity's source is still on left-out.txt.
            assumeTrue("not in the build yet: " + intent.getComponent().getClassName(), false);
            // assumeTrue(false) always throws, but the compiler cannot see that, so this return is
            // needed for type to be definitely assigned below.
            return;
        }
        @SuppressWarnings("unchecked")
        Activity activity = Robolectric.buildActivity((Class<? extends Activity>) type, intent).setup().get();
        assertEquals(Stage.RESUMED, ActivityLifecycleMonitorRegistry.getInstance().getLifecycleStageOf(activity));
        // A checked screen attaches its content once its state check answers (worked off the main thread).
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Polls for up to 300 rounds of about 10 ms each (roughly 3 seconds). It stops early once
        // the content view has a child or the activity is finishing.
        for (int i = 0; i < 300 && content.getChildCount() == 0 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        // Starting from the decor view includes window-level views outside android.R.id.content.
        View root = activity.getWindow().getDecorView();
        StringBuilder tree = new StringBuilder();
        dump(root, "", tree);
        System.out.println(tree);
        save(root, new File("target/screen.png"));
    }

    /**
     * Writes one line per view, indented two spaces per level, with its id's entry name, any
     * non-empty text in quotes, and "(hidden)" for INVISIBLE or GONE. Children follow in order,
     * depth first.
     */
    private static void dump(View view, String indent, StringBuilder out) {
        out.append(indent).append(view.getClass().getName());
        if (view.getId() != View.NO_ID) {
            try {
                out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                // An id made in code has no name.
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        out.append(view.getVisibility() == View.VISIBLE ? "" : " (hidden)").append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), indent + "  ", out);
            }
        }
    }

    private static void save(View root, File file) throws Exception {
        // Each side is clamped to at least 1 because createBitmap rejects a zero width or height,
        // as with a root that was never laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Creates the target folder if needed; the boolean result is not checked, and a failure
        // shows up when the stream opens.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file.getAbsolutePath());
    }
}
