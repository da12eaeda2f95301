package com.vivo.email.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.vivo.email.R;
import com.vivo.email.content.CommonPreferencesKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** First start: the welcome screen hands over to the privacy statement; agreeing stores it and goes on. */
@RunWith(RobolectricTestRunner.class)
public class PermissionStatementActivityTest {

    @Test
    public void firstStartShowsStatementAndAgreeingGoesOn() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // a fresh install (the preferences object is kept per process, across tests of one JVM)
        CommonPreferencesKt.setAppFirstLaunch(app, true);
        Robolectric.buildActivity(Welcome.class).setup();
        Intent statement = nextStarted(app);
        assertNotNull(statement);
        assertEquals(PermissionStatementActivity.class.getName(), statement.getComponent().getClassName());

        PermissionStatementActivity activity =
                Robolectric.buildActivity(PermissionStatementActivity.class, statement).setup().get();
        activity.findViewById(R.id.positiveButton).performClick();

        assertFalse(CommonPreferencesKt.isAppFirstLaunch(app));
        assertEquals(Welcome.class.getName(), nextStarted(app).getComponent().getClassName());
    }

    /** The state check answers off the main thread, so the hand-over comes a little later. */
    private static Intent nextStarted(Application app) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(10);
        }
        return null;
    }
}
