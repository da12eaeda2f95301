/*
 * Event carrying a Folder and, separately, a folder id; the two are set independently and nothing
 * ties one to the other.
 */
package com.vivo.email.eventbus;

import com.android.mail.providers.Folder;

public class FolderChangedEvent extends AbstractMessageEventBuilder {

    Folder folder;
    /**
     * Stays -1 until setFolderId is called; toString shows only the folder, not this id.
     */
    long folderId = -1;

    @Override
    public AbstractMessageEventBuilder self() {
        return getThis();
    }

    public FolderChangedEvent setFolder(Folder folder) {
        this.folder = folder;
        return this;
    }

    public Folder getFolder() {
        return folder;
    }

    public FolderChangedEvent setFolderId(long id) {
        folderId = id;
        return this;
    }

    public long getFolderId() {
        return folderId;
    }

    @Override
    public String toString() {
        return "FolderChangedEvent " + super.toString() + "\ndata [ folder: " + folder + " ]";
    }

    public FolderChangedEvent getThis() {
        return this;
    }
}
