package com.vivo.email.data.db;

import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.android.email.EmailApplication;
import com.android.email.mail.providers.Folder;
import com.android.email.mail.utils.FolderUri;
import com.android.mail.providers.Conversation;
import com.android.mail.ui.FolderOperation;
import com.vivo.email.data.AppDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** Folder changes of conversations through the data manager's conversation delegate. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = EmailApplication.class)
public class ConversationDelegateTest {
    @Test
    public void folderChangeBeforeAnyCursorIsSetDoesNotThrow() {
        Folder archive = new Folder();
        archive.folderUri = new FolderUri(Uri.parse("content://com.android.email.provider/uifolder/5"));
        Conversation conversation = new Conversation();

        AppDataManager.getConversationInterface().updateConversationFolders(
                List.of(new FolderOperation(archive, true)), List.of(conversation));

        assertTrue(conversation.localDeleteOnUpdate);
    }
}
