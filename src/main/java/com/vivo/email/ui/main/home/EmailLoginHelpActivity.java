/*
 * Provides the activity that hosts EmailLoginHelpFragment, along with static helpers that build
 * its launch intent and turn an email address into the domain id the fragment reads.
 */
package com.vivo.email.ui.main.home;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.vivo.email.base.BaseFragmentActivity;
import com.vivo.email.base.annotation.MSplitActivity;

@MSplitActivity(decorFragmentClass = EmailLoginHelpFragment.class)
public class EmailLoginHelpActivity extends BaseFragmentActivity {

    /**
     * Anchor values passed as redirectPoint; the fragment appends them after '#' in the help URL.
     */
    public static final String QQ_FAIL_TO_GET_AUTH_CODE_POINT = "point3";
    public static final String NET_DELETE_AUTH_CODE_POINT = "point8";

    public static int getDomainIndexByAddress(String emailAddress, int defaultDomainId) {
        if (TextUtils.isEmpty(emailAddress)) {
            return defaultDomainId;
        }
        if (emailAddress.endsWith("@163.com")) {
            return 3;
        } else if (emailAddress.endsWith("@126.com")) {
            return 2;
        } else if (emailAddress.endsWith("@qq.com")) {
            return 1;
        } else if (emailAddress.endsWith("@139.com")) {
            return 4;
        }
        return defaultDomainId;
    }

    /**
     * Passes a null anchor, so the fragment appends none.
     */
    public static Intent onCreateIntent(Context context, int emailDomainId){
        return onCreateIntent(context, emailDomainId, null);
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    public static Intent onCreateIntent(Context context, int emailDomainId, String redirectPoint){
        Intent intent = new Intent(context, EmailLoginHelpActivity.class);
        intent.putExtra("domain_id", emailDomainId);
        intent.putExtra("anchor", redirectPoint);
        // The fragment reads the domain_id and anchor extras; SINGLE_TOP reuses an instance
        // already on top, and setPackage keeps the intent within this app.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setPackage(context.getPackageName());
        return intent;
    }

}
