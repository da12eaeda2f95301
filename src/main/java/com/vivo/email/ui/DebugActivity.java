/*
 * Shows a DebugFragment in R.id.container of the activity_debug layout, adding a new fragment
 * instance each time onCreate runs.
 */
package com.vivo.email.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.android.email.activity.setup.DebugFragment;
import com.vivo.email.R;

public class DebugActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug);
        DebugFragment fragment = new DebugFragment();
        getFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
    }
}
