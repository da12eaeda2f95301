package com.vivo.email.ui.conversation_page;

/**
 * Callbacks an attachment view exposes: refresh, download prompt and download enabling.
 */
public interface AttachmentViewInterface {

    void refreshView();

    void showDownloadPrompt();

    void setDownloadEnabled(boolean enable);
}
