/*
 * Predicate a filter uses to decide whether a message matches.
 */
package com.vivo.email.ui.filter;

import com.android.emailcommon.provider.EmailContent.Message;

public interface ConditionInterface {
    boolean filter(Message newMsg);
}
