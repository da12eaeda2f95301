package com.vivo.email.ui.login;

import android.app.Activity;
import android.content.Intent;

import com.vivo.email.R;
import com.vivo.email.util.OsProperties;

/**
 * 添加帐户的入口：OS 13 以上用 AccountSetupBasicOS2_0，更早的系统也由同一登录页完成，
 * 以本类名注册。
 */
public class AccountSetupBasic extends AccountSetupBasicOS2_0 {

    private static Intent createIntent(Activity activity, int flowMode) {
        Intent intent = new Intent(activity, OsProperties.isOs13OrLater() ? AccountSetupBasicOS2_0.class : AccountSetupBasic.class);
        intent.putExtra(EXTRA_FLOW_MODE, flowMode);
        return intent;
    }

    /** Adds another account, from the drawer. */
    public static void actionNewAccount(Activity activity) {
        actionNewAccount(activity, null, EXTRA_FROM_PAGE_NAVIGATION);
    }

    /**
     * Adds an account of the chosen mail domain (empty for any other domain). The account choice's
     * Exchange row passes the Exchange account type instead, which the login screen reads as its flow.
     */
    public static void actionNewAccount(Activity activity, String domain, int fromPage) {
        Intent intent = createIntent(activity, FLOW_MODE_NORMAL);
        intent.putExtra(activity.getString(R.string.account_manager_type_exchange).equals(domain)
                ? EXTRA_FLOW_ACCOUNT_TYPE : EXTRA_CHOSEN_DOMAIN, domain);
        intent.putExtra(EXTRA_FROM_PAGE, fromPage);
        activity.startActivity(intent);
    }

    /** There is no account yet: the user must set one up before the app can be used. */
    public static void actionNoAccount(Activity activity) {
        activity.startActivity(createIntent(activity, FLOW_MODE_NO_ACCOUNTS));
    }
}
