package com.vivo.email.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.android.emailcommon.provider.ProviderTestSupport;
import com.torviria.widget.privacycompliance.VPrivacyComplianceView;
import com.vivo.email.R;
import com.vivo.email.content.CommonPreferencesKt;
import com.vivo.email.ui.login.WelcomeChoose;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** First start: the welcome screen hands over to the privacy statement, its texts and buttons seen; agreeing stores it and goes on to the account choice. */
@RunWith(RobolectricTestRunner.class)
public class PermissionStatementActivityTest {

    @Test
    public void firstStartShowsStatementAndAgreeingGoesOn() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // a fresh install (the preferences object is kept per process, across tests of one JVM)
        CommonPreferencesKt.setAppFirstLaunch(app, true);
        // and a fresh process, whose statement view has not played its intro yet
        VPrivacyComplianceView.isFirstStart = true;
        ProviderTestSupport.startEmailProvider();
        // granted at install, as a normal permission
        shadowOf(app).grantPermissions(android.Manifest.permission.INTERNET);
        Robolectric.buildActivity(Welcome.class).setup();
        Intent statement = nextStarted(app);
        assertNotNull(statement);
        assertEquals(PermissionStatementActivity.class.getName(), statement.getComponent().getClassName());

        PermissionStatementActivity activity =
                Robolectric.buildActivity(PermissionStatementActivity.class, statement).setup().get();
        // the statement shows its text and the two buttons name their choices
        android.view.View view = activity.findViewById(R.id.positiveButton);
        while (!(view instanceof VPrivacyComplianceView)) {
            view = (android.view.View) view.getParent();
        }
        VPrivacyComplianceView statementView = (VPrivacyComplianceView) view;
        assertEquals(app.getString(R.string.permission_statement_text), statementView.getPrivacyStateView().getText().toString());
        assertEquals(app.getString(R.string.permission_statement_agree), statementView.getPositiveButton().getText().toString());
        assertEquals(app.getString(R.string.permission_statement_disagree), statementView.getNegativeButton().getText().toString());
        // they fade in with the statement's intro
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(seen(statementView.getPrivacyStateView(), statementView));
        assertTrue(seen(statementView.getPositiveButton(), statementView));
        assertTrue(seen(statementView.getNegativeButton(), statementView));
        activity.findViewById(R.id.positiveButton).performClick();

        assertFalse(CommonPreferencesKt.isAppFirstLaunch(app));
        Intent welcome = nextStarted(app);
        assertEquals(Welcome.class.getName(), welcome.getComponent().getClassName());
        // with no account yet, the welcome screen goes on to the account choice
        Robolectric.buildActivity(Welcome.class, welcome).setup();
        assertEquals(WelcomeChoose.class.getName(), nextStarted(app).getComponent().getClassName());
    }

    /** Whether the view shows, neither it nor a parent up to the statement hidden or transparent. */
    private static boolean seen(View view, View statement) {
        for (View v = view; v != statement; v = (View) v.getParent()) {
            if (v.getVisibility() != View.VISIBLE || v.getAlpha() != 1f) {
                return false;
            }
        }
        return view.isShown();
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
