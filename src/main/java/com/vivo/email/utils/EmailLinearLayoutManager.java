package com.vivo.email.utils;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * The vertical list layout of the navigation drawer's folder list.
 */
public class EmailLinearLayoutManager extends LinearLayoutManager {

    public EmailLinearLayoutManager(Context context) {
        super(context);
    }
}
