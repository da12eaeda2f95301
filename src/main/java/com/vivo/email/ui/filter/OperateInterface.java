/*
 * Action a filter runs on a message once its condition matches.
 */
package com.vivo.email.ui.filter;

import com.android.emailcommon.provider.EmailContent.Message;

public interface OperateInterface {
    void operate(Message newMsg);
}
