/*
 * Checks what ConversationDelegate does with folder, star and ad changes, reached either through
 * AppDataManager's conversation interface or by building the delegate directly. The folder test
 * looks only at a flag on the Conversation it passes in. The star and ad tests use
 * messageOnRecordingProvider, which points the message at RecordingProvider so that every update
 * the delegate sends lands in the static written list, in order.
 */
package com.vivo.email.data.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.android.email.EmailApplication;
import com.android.email.mail.providers.Folder;
import com.android.email.mail.utils.FolderUri;
import com.android.mail.browse.ConversationMessage;
import com.android.mail.providers.Conversation;
import com.android.mail.ui.FolderOperation;
import com.vivo.email.data.AppDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

/** Folder, star and ad changes of conversations and messages through the conversation delegate. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = EmailApplication.class)
public class ConversationDelegateTest {
    @Test
    public void folderChangeBeforeAnyCursorIsSetDoesNotThrow() {
        Folder archive = new Folder();
        // This URI is under com.android.email.provider, not the RecordingProvider authority, so
        // this test reads nothing from written.
        archive.folderUri = new FolderUri(Uri.parse("content://com.android.email.provider/uifolder/5"));
        Conversation conversation = new Conversation();

        // No cursor is set before this call; the test passes if the call returns and leaves the
        // conversation marked localDeleteOnUpdate.
        AppDataManager.getConversationInterface().updateConversationFolders(
                List.of(new FolderOperation(archive, true)), List.of(conversation));

        assertTrue(conversation.localDeleteOnUpdate);
    }

    @Test
    public void starWithoutACursorIsWrittenToTheProvider() {
        ConversationMessage message = messageOnRecordingProvider();

        new ConversationDelegate(RuntimeEnvironment.getApplication()).setMessageStarred(message, true);

        // Exactly one update must arrive, and starred is stored as the integer 1 rather than a
        // boolean.
        assertEquals(1, RecordingProvider.written.size());
        assertEquals(Integer.valueOf(1), RecordingProvider.written.get(0).getAsInteger("starred"));
    }

    @Test
    public void adFlagSetAndClearedIsClearedInTheProvider() {
        ConversationMessage message = messageOnRecordingProvider();
        ConversationDelegate delegate = new ConversationDelegate(RuntimeEnvironment.getApplication());

        delegate.setMessageAd(message, true);
        delegate.setMessageAd(message, false);

        // Each setMessageAd call produces its own update, so index 1 is the write from the false
        // call.
        assertEquals(2, RecordingProvider.written.size());
        assertEquals(Boolean.FALSE, RecordingProvider.written.get(1).getAsBoolean("is_ad"));
    }

    /** A message whose provider writes run at once and are kept by RecordingProvider. */
    private static ConversationMessage messageOnRecordingProvider() {
        // Runs paused AsyncTask work on the calling thread, so a write queued that way has reached
        // the provider before the assertions run.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // written is static and outlives each registered provider, so it must be cleared for
        // counts to start at zero.
        RecordingProvider.written.clear();
        // Registers the provider under "test.messages", the same authority as the message URI
        // below.
        Robolectric.setupContentProvider(RecordingProvider.class, "test.messages");
        ConversationMessage message = new ConversationMessage(null);
        message.uri = Uri.parse("content://test.messages/uimessage/1");
        return message;
    }

    public static class RecordingProvider extends ContentProvider {
        static final List<ContentValues> written = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            // Keeps the ContentValues object itself, which the tests then read by key.
            written.add(values);
            // Reports one changed row.
            return 1;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Queries are not needed here; the tests read only the captured updates.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
