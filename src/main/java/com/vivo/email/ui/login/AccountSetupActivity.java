/*
 * Keeps one SetupDataFragment attached to the activity under the tag "setupData" and hands it to
 * subclasses through getSetupData once onCreate has run. A fresh launch adopts the fragment passed
 * in the intent extras, and a recreated activity looks up the instance that the fragment manager
 * restored. If neither path yields a fragment, a new default one is attached.
 */
package com.vivo.email.ui.login;

import android.app.FragmentTransaction;
import android.os.Bundle;

import com.android.email.activity.setup.SetupDataFragment;
import com.vivo.email.EmailBaseActivity;

public abstract class AccountSetupActivity extends EmailBaseActivity {
    protected SetupDataFragment setupData;

    public SetupDataFragment getSetupData() {
        return setupData;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only a first launch reads the intent, because after recreation the fragment manager
        // already holds the earlier fragment.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                setupData = extras.getParcelable("com.android.email.setupdata");
                if (setupData != null) {
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    transaction.add(setupData, "setupData");
                    transaction.commit();
                }
            }
        } else {
            setupData = (SetupDataFragment) getFragmentManager().
                    findFragmentByTag("setupData");
        }
        if (setupData == null) {
            // No setup data was passed or restored, so start with default values
            setupData = new SetupDataFragment();
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.add(setupData, "setupData");
            transaction.commit();
        }
    }

}
