/*
 * Checks that when both calendar permissions were asked for before and refused, the sync toggle
 * shows an app dialog, and that cancelling the dialog reports false to the callback exactly once.
 * The stored flags decide which path the permission manager takes, so they are set before the
 * toggle. The main looper is idled after the toggle so the dialog appears, and after the click so
 * the answer arrives.
 */
package com.vivo.email.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.android.email.EmailApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** The calendar sync switch asks for the calendar permission; the answers reach the caller. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = EmailApplication.class)
public class CalendarSyncPermissionTest {
    @Test
    public void cancelOfTheDeniedDialogReportsNoPermission() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // asked before and denied for good: the app's own dialog leads to the settings
        AppPreferences.INSTANCE.putBoolean("key_is_check_first_" + Manifest.permission.READ_CALENDAR, false);
        // Each permission has its own key, made of the shared prefix followed by the permission
        // name, so both must be set.
        AppPreferences.INSTANCE.putBoolean("key_is_check_first_" + Manifest.permission.WRITE_CALENDAR, false);
        List<Boolean> results = new ArrayList<>();

        PermissionManager.newInstance().toggleCalendarSyncSwitch(activity, "me@example.com", permit -> {
            results.add(permit);
            return null;
        });
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly one answer, false: a second call or a true fails the list comparison.
        assertEquals(List.of(false), results);
    }
}
