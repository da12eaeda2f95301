package com.android.mail.providers;

/** The conversation senders under the package older screens import them from. */
public class ConversationInfo extends com.android.email.mail.providers.ConversationInfo {
}
