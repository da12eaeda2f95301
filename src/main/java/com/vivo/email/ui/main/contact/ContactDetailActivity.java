/*
 * Activity that shows ContactDetailFragment through MSplitActivity; when its intent changes, it
 * hands its current getIntent() value to the superclass.
 */
package com.vivo.email.ui.main.contact;

import android.content.Intent;

import com.vivo.email.base.BaseFragmentActivity;
import com.vivo.email.base.annotation.MSplitActivity;

@MSplitActivity(decorFragmentClass = ContactDetailFragment.class)
public class ContactDetailActivity extends BaseFragmentActivity {
    public static final String LOG_TAG = "ContactDetailActivity";

    @Override
    protected void onIntentChanged(Intent intent) {
        super.onIntentChanged(this.getIntent());
    }
}
