/*
 * Builds VDialogs through VDialogBuilder, shows them, and idles the main looper so posted work
 * completes before checking the screen. The tests cover a message with two buttons, a
 * single-choice list, a content layout set after create, and a plain message. hasText searches the
 * shown window for a visible TextView.
 */
package com.torviria.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VDialogBuilderTest {

    @Test
    public void showsMessageAndButtonsAndClosesOnPositive() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Starts at 0, which is not BUTTON_POSITIVE (-1), so the check below proves the listener
        // ran.
        int[] clicked = {0};
        VDialog dialog = new VDialogBuilder(activity, -1)
                .setDescription("Delete mail")
                .setCustomMessage("Delete the selected mail?")
                .setPositiveButton("Delete", (d, which) -> clicked[0] = which)
                .setNegativeButton("Cancel", null)
                .create();
        dialog.show();
        // Idled so the dialog's posted layout work finishes before its views are inspected.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(dialog.isShowing());
        assertTrue(hasText(dialog.getWindow().getDecorView(), "Delete mail"));
        assertTrue(hasText(dialog.getWindow().getDecorView(), "Delete the selected mail?"));
        assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
        assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());

        // The click calls the listener with BUTTON_POSITIVE and then dismisses the dialog.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DialogInterface.BUTTON_POSITIVE, clicked[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void singleChoiceListShowsItemsAndReportsThePick() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Starts at -1, so a stale value cannot pass the check for 2.
        int[] picked = {-1};
        VDialog dialog = new VDialogBuilder(activity, -1)
                .setSingleChoiceItems(new CharSequence[]{"None", "SSL/TLS", "STARTTLS"}, 0,
                        (d, which) -> picked[0] = which)
                .create();
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();

        android.widget.ListView list = dialog.getListView();
        assertEquals(3, list.getAdapter().getCount());
        assertTrue(hasText(dialog.getWindow().getDecorView(), "STARTTLS"));
        // getView builds a fresh item view for position 2; clicking it is expected to report index
        // 2 and mark that row checked.
        list.getAdapter().getView(2, null, list).performClick();
        assertEquals(2, picked[0]);
        assertTrue(list.isItemChecked(2));
    }

    @Test
    public void contentLayoutIsShownInTheDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VDialog dialog = new VDialogBuilder(activity, -1).setDescription("Sync").create();
        // The layout is set after create and before show, and its server_folder view must be
        // visible.
        dialog.setContentLayout(com.vivo.email.R.layout.mailbox_sync_setting_head_item);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(dialog.findViewById(com.vivo.email.R.id.server_folder).isShown());
    }

    @Test
    public void messageViewHoldsTheMessage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VDialog dialog = new VDialogBuilder(activity, -1)
                .setTitle("Sync")
                .setMessage("Sync this account now?")
                .create();
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Sync this account now?", dialog.getMessageView().getText().toString());
    }

    /**
     * Depth-first search for a TextView whose text equals text, using contentEquals so spanned
     * text also matches. A matching but hidden TextView gives false for that branch, and the
     * search moves on to its siblings. A tree with no match gives false.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
