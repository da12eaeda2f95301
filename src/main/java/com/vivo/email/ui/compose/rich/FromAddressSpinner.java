/*
 * Keeps the given accounts in a list whose order matches the adapter's positions, so the spinner's
 * selected position maps straight back to an account. Until setAccounts runs, getCurrentAccount
 * returns null.
 */
package com.vivo.email.ui.compose.rich;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.android.mail.providers.Account;

import java.util.ArrayList;
import java.util.List;

/**
 * Sender picker in the compose toolbar: lists the accounts by address; the selected one sends.
 */
public class FromAddressSpinner extends Spinner {
    private final List<Account> accounts = new ArrayList<>();

    public FromAddressSpinner(Context context) {
        super(context);
    }

    public FromAddressSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the accounts and selects the one with the given address, else the first. */
    public void setAccounts(List<Account> list, String selectedAddress) {
        accounts.clear();
        accounts.addAll(list);
        List<String> addresses = new ArrayList<>();
        int selected = 0;
        for (Account account : accounts) {
            if (account.getEmailAddress().equalsIgnoreCase(String.valueOf(selectedAddress))) {
                // The list size before the add is this account's position; if several addresses
                // match, the last one wins.
                selected = addresses.size();
            }
            addresses.add(account.getEmailAddress());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, addresses);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        setAdapter(adapter);
        if (!accounts.isEmpty()) {
            setSelection(selected);
        }
    }

    public Account getCurrentAccount() {
        int position = getSelectedItemPosition();
        // With nothing selected the position is -1, which gives null.
        return position >= 0 && position < accounts.size() ? accounts.get(position) : null;
    }
}
