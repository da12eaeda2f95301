/*
 * Holds int ids of plural string resources, consecutive from 2131689472 to 2131689501. Each id is
 * passed with a count to Resources.getQuantityString, which picks the form for that count under
 * the locale's plural rules. The count only chooses the form; it appears in the text only when it
 * is also passed as a format argument.
 */
package com.android.email;

public final class R$plurals {
    /**
     * For example, getQuantityString(actionbar_unread_messages, 3, 3) selects the form for three
     * and substitutes 3 into it. Passing the id as the count would select the wrong form.
     */
    public static final int actionbar_unread_messages = 2131689472;
    public static final int confirm_archive_conversation = 2131689473;
    public static final int confirm_delete_conversation = 2131689474;
    public static final int confirm_discard_drafts_conversation = 2131689475;
    public static final int conversation_archived = 2131689476;
    public static final int conversation_deleted = 2131689477;
    public static final int conversation_folder_changed = 2131689478;
    public static final int conversation_muted = 2131689479;
    public static final int conversation_not_important = 2131689480;
    public static final int conversation_not_spam = 2131689481;
    public static final int conversation_phished = 2131689482;
    public static final int conversation_spammed = 2131689483;
    public static final int conversation_unstarred = 2131689484;
    public static final int draft = 2131689485;
    public static final int empty_folder_dialog_message = 2131689486;
    public static final int move_completed_new = 2131689487;
    public static final int mtrl_badge_content_description = 2131689488;
    public static final int new_incoming_messages = 2131689489;
    public static final int new_messages = 2131689490;
    public static final int num_attachments = 2131689491;
    public static final int num_messages = 2131689492;
    public static final int selectedItem_new = 2131689493;
    public static final int show_messages_read = 2131689494;
    public static final int super_collapsed_block_accessibility_announcement = 2131689495;
    public static final int talkback_associative_content = 2131689496;
    public static final int talkback_conversation_count = 2131689497;
    public static final int talkback_filter_count = 2131689498;
    public static final int tip_attachment_download_failed_count = 2131689499;
    public static final int tip_not_downloaded_attachment = 2131689500;
    public static final int title_multiple_file_delete_confirm = 2131689501;

    private R$plurals() {
    }
}
