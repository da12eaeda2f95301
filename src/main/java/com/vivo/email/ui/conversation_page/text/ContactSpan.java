/*
 * Makes a stretch of text act as a contact link. It is drawn in the paint's link color without an
 * underline, and a tap runs an optional callback and then opens the contact detail screen for the
 * address. The detail screen is started through the activity's main fragment. When the view's
 * context is not a BaseFragmentActivity, a tap does nothing beyond the callback.
 */
package com.vivo.email.ui.conversation_page.text;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.android.mail.providers.Account;
import com.vivo.email.EmailBaseFragment;
import com.vivo.email.base.BaseFragmentActivity;
import com.vivo.email.ui.main.contact.ContactDetailActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class ContactSpan extends ClickableSpan {
    private Function0<Unit> clickCallback;
    private String address;
    private String displayName;
    private Account account;

    public ContactSpan(String address, String displayName, Account account, Function0<Unit> clickCallback) {
        this.address = address;
        this.displayName = displayName;
        this.account = account;
        this.clickCallback = clickCallback;
    }

    @Override
    public void onClick(View view) {
        // A null account is sent as account id -1.
        long accountId = account != null ? account.getAccountId() : -1;
        if (clickCallback != null) {
            // Runs before the navigation, so it fires even when no detail screen is opened.
            clickCallback.invoke();
        }
        if (view.getContext() instanceof BaseFragmentActivity) {
            EmailBaseFragment f = (EmailBaseFragment) ((BaseFragmentActivity) view.getContext()).getMainFragment();
            Intent intent = new Intent(f.getActivity(), ContactDetailActivity.class);
            intent.putExtra("address", address);
            intent.putExtra("name", displayName);
            intent.putExtra("account_id", accountId);
            intent.putExtra("from", 4);
            intent.putExtra("open_type_key", 3);
            f.startActivityWithSplit(intent, true);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(ds.linkColor);
        ds.setUnderlineText(false);
    }
}
