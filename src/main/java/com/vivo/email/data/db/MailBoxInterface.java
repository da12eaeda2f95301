/*
 * Declares the mailbox data operations the app relies on, mixing RxJava Observables for creating,
 * deleting and updating folders with direct synchronous calls for lookups, presence checks and
 * content-observer registration.
 */
package com.vivo.email.data.db;

import android.database.ContentObserver;
import android.net.Uri;

import com.android.emailcommon.provider.Mailbox;
import com.android.mail.providers.Folder;

import io.reactivex.Observable;

import java.util.List;

/**
 * 功能说明：mailbox操作接口
 */
public interface MailBoxInterface {

    Observable<List<Mailbox>> observeMailboxes(long accountId);

    Mailbox findMailbox(long accountId, int folderType);

    Observable<Uri> createMailbox(String name, long accountId);

    /**
     * The argument is a Uri even though it is named id.
     */
    Observable<Boolean> deleteByUri(Uri id);

    Observable<Boolean> updateFolder(Folder folder);

    Boolean hasMailbox(long mailboxId);

    void registerObserver(final ContentObserver observer);

    void unregisterObserver(final ContentObserver observer);

    Folder getCurrentFolder();

    Observable<Boolean> updateFolders(final List<Folder> folders);

}
