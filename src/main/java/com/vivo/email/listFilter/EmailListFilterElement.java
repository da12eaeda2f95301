package com.vivo.email.listFilter;

import com.android.mail.providers.Conversation;

/**
 * One filter chip of the mail list (unread, starred, with attachments): its title, the type the
 * event tracking reports, the folder types it makes no sense in, and whether it is on.
 */
public class EmailListFilterElement {
    private final int displayId;
    private final int filterType;
    private final int unSupportFolderTypes;
    private boolean selected;

    public EmailListFilterElement(int displayId, int filterType, int unSupportFolderTypes) {
        this.displayId = displayId;
        this.filterType = filterType;
        this.unSupportFolderTypes = unSupportFolderTypes;
    }

    public int getDisplayId() {
        return displayId;
    }

    public int getFilterType() {
        return filterType;
    }

    public boolean isSelected() {
        return selected;
    }

    /** With notify the manager tells every listener of this one change at once. */
    public void setSelected(boolean selected, boolean notify) {
        this.selected = selected;
        if (notify) {
            EmailListFilterManager.notifyFilterStateChanged(null, java.util.Collections.singletonList(this), null);
        }
    }

    /** True when the folder's type has a bit this filter doesn't apply to (the unread filter in the unread folder). */
    public boolean intersectsUnSupportFolderType(int folderType) {
        return (folderType & unSupportFolderTypes) != 0;
    }

    /** Whether the conversation passes this filter. */
    public boolean matches(Conversation conversation) {
        switch (filterType) {
            case EmailListFilterManager.FILTER_UNREAD:
                return !conversation.read;
            case EmailListFilterManager.FILTER_STARRED:
                return conversation.starred;
            case EmailListFilterManager.FILTER_ATTACHMENT:
                return conversation.hasAttachments;
            default:
                return true;
        }
    }
}
