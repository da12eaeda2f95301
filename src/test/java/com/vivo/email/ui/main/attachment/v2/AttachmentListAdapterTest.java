/*
 * Checks that the attachment list adapter walks its cursor only on the main thread. A
 * CursorWrapper records the name of the thread behind each moveToFirst and moveToNext call. The
 * test then runs the main looper until the adapter has read all three rows.
 */
package com.vivo.email.ui.main.attachment.v2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.database.CursorWrapper;
import android.database.MatrixCursor;
import android.os.Looper;

import com.android.email.EmailApplication;
import com.vivo.email.ui.main.attachment.AttachmentMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** The attachment list's adapter reads its rows on the thread that binds them from the same cursor. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = EmailApplication.class)
public class AttachmentListAdapterTest {

    @Test
    public void attachmentsAreReadOnTheThreadThatBindsTheRows() throws Exception {
        MatrixCursor rows = new MatrixCursor(new String[]{"_id", "fileName"});
        rows.addRow(new Object[]{1L, "photo.png"});
        rows.addRow(new Object[]{2L, "notes.txt"});
        rows.addRow(new Object[]{3L, "report.pdf"});
        // A concurrent set, because a move on another thread would add to it while the test thread
        // reads it.
        Set<String> movedOn = ConcurrentHashMap.newKeySet();
        // Only the moves are recorded; column reads pass straight to the MatrixCursor.
        CursorWrapper cursor = new CursorWrapper(rows) {
            @Override public boolean moveToFirst() { movedOn.add(Thread.currentThread().getName()); return super.moveToFirst(); }
            @Override public boolean moveToNext() { movedOn.add(Thread.currentThread().getName()); return super.moveToNext(); }
        };
        AttachmentListAdapter adapter = new AttachmentListAdapter(RuntimeEnvironment.getApplication(), cursor, null, AttachmentMode.MODE_NORMAL);
        // Up to 50 rounds of idling the main looper plus 20 ms of sleep, stopping as soon as all
        // three rows are read, so a slow load is not mistaken for a failure.
        for (int i = 0; i < 50 && adapter.getAttachments().size() < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(3, adapter.getAttachments().size());
        // The set must hold exactly the main thread's name, so one move from any other thread
        // fails the test.
        assertEquals(Set.of(Looper.getMainLooper().getThread().getName()), movedOn);
    }
}
