/*
 * Hosts EmailFAQFragment as its decor fragment, builds the intent that opens it, and passes
 * activity results on to that fragment.
 */
package com.vivo.email.ui.main.home;

import android.content.Context;
import android.content.Intent;

import com.vivo.email.EmailBaseFragment;
import com.vivo.email.base.BaseFragmentActivity;
import com.vivo.email.base.annotation.MSplitActivity;

@MSplitActivity(
        decorFragmentClass = EmailFAQFragment.class
)
public class EmailFAQActivity extends BaseFragmentActivity {
    public static Intent onCreateIntent(Context context) {
        Intent intent = new Intent(context, EmailFAQActivity.class);
        // SINGLE_TOP reuses an instance already on top, and setPackage keeps the intent inside
        // this app.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setPackage(context.getPackageName());
        return intent;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result only when the hosted fragment is an EmailBaseFragment; otherwise
        // only the superclass sees it.
        if (getIBaseFragment() instanceof EmailBaseFragment) {
            ((EmailBaseFragment) getIBaseFragment()).onActivityResult(requestCode, resultCode, data);
        }
    }
}
