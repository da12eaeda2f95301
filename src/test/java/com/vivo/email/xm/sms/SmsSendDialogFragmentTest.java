/*
 * Checks the SMS sending dialog fragment under Robolectric. Starting a send hands the text to the
 * SmsManager of the given subscription. An ordered broadcast with the sent action and a result
 * code reaches the status listener. After the activity is recreated, the dialog is showing again.
 */
package com.vivo.email.xm.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The verification text goes out by SMS, and the radio's "sent" result reaches the listener. */
@RunWith(RobolectricTestRunner.class)
public class SmsSendDialogFragmentTest {
    @Test
    public void sentResultReachesListener() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<String> results = new ArrayList<>();
        // The listener is set before startSending is called, so the sent result has a listener to
        // reach.
        SmsSendDialogFragment.Companion.newInstance(activity).setStatusListener(new SmsSendDialogFragment.SendSmsStatusListener() {
            @Override
            public void sendSmsSuccess() {
                results.add("success");
            }

            @Override
            public void sendSmsFailed() {
                results.add("failed");
            }

            @Override
            public void canSendSmsDialog() {
            }
        }).startSending(0, "10690000", "verify 1234");
        // Runs the work queued by startSending on the main thread before the SmsManager shadow is
        // inspected.
        shadowOf(Looper.getMainLooper()).idle();
        // The text goes out as a multipart send on the manager for subscription 0, the id passed
        // to startSending.
        assertEquals("10690000", shadowOf(SmsManager.getSmsManagerForSubscriptionId(0)).getLastSentMultipartTextMessageParams().getDestinationAddress());

        // the radio reports the send through the sent intent, with its result as the broadcast's code
        activity.sendOrderedBroadcast(new Intent("SENT_SMS_ACTION"), null, null, null, Activity.RESULT_OK, null, null);
        // Idling delivers the broadcast. The RESULT_OK code passed above is the case the listener
        // reports as success.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("success"), results);
    }

    /** Turned while the sending dialog shows, the screen shows it again as the system restores it. */
    @Test
    public void dialogIsRestoredAfterRotation() {
        // The controller is kept, not just the activity, so that the activity can be recreated
        // later.
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        SmsSendDialogFragment.Companion.newInstance(controller.get()).startSending(0, "10690000", "verify 1234");
        shadowOf(Looper.getMainLooper()).idle();
        // recreate tears the activity down and builds it again, saving and restoring its fragments
        // as a configuration change does.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // After recreate, the controller returns the new activity. Its fragment manager holds the
        // restored dialog as its first fragment.
        DialogFragment restored = (DialogFragment) controller.get().getSupportFragmentManager().getFragments().get(0);
        assertTrue(restored.getDialog().isShowing());
    }
}
