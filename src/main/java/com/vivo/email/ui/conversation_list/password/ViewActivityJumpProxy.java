/*
 * Gives a view a way to delegate activity launches: an account screen for an account and a type,
 * or an intent started with a request code.
 */
package com.vivo.email.ui.conversation_list.password;

import android.content.Intent;

import com.android.emailcommon.provider.Account;

public interface ViewActivityJumpProxy {

    void startAccountActivity(Account mAccount,int type);

    void startIntentActivity(Intent intent, int requestCode);


}
