package com.android.email.activity.setup;

import android.content.Context;

import com.android.emailcommon.VendorPolicyLoader;
import com.android.emailcommon.provider.Account;
import com.android.emailcommon.provider.ExtralProvider;
import com.android.emailcommon.provider.HostAuth;

import java.util.ArrayList;
import java.util.List;

/**
 * Account settings helpers shared by the setup screens and the services.
 */
public class AccountSettingsUtils {

    /**
     * Writes the account's settings to the provider: a new account is saved with its host auths,
     * a saved one has its row updated with the values it holds now.
     */
    public static void commitSettings(Context context, Account account) {
        if (!account.isSaved()) {
            account.save(context);
        } else {
            account.update(context, account.toContentValues());
        }
    }

    /** Same as commitSettings: the account's row, host auths included, goes to the provider. */
    public static void saveAccountSettings(Context context, Account account) {
        commitSettings(context, account);
    }

    /**
     * A provider's username template with the address filled in: $email is the whole address,
     * $user the given user (the local part when none is given), $domain the part after '@'.
     * No template, or a Microsoft login (wholeEmail), gives the whole address.
     */
    public static String expandTemplate(String template, String email, String user, boolean wholeEmail) {
        if (email == null) {
            return template;
        }
        if (template == null || template.isEmpty() || wholeEmail) {
            return email;
        }
        int at = email.indexOf('@');
        String local = at < 0 ? email : email.substring(0, at);
        String domain = at < 0 ? "" : email.substring(at + 1);
        return template.replace("$email", email)
                .replace("$user", user == null || user.isEmpty() ? local : user)
                .replace("$domain", domain);
    }

    public static String expandUsername(String template, String email, String local, boolean wholeEmail) {
        return expandTemplate(template, email, local, wholeEmail);
    }

    /**
     * The template of a login, as a feedback report carries it: "$email" when the login is the
     * whole address, "$user" when it is its local part, else the login as it is.
     */
    public static String buildUsername(String login, String email) {
        if (login == null || email == null) {
            return login;
        }
        int at = email.indexOf('@');
        if (login.equalsIgnoreCase(email)) {
            return "$email";
        }
        if (at > 0 && login.equalsIgnoreCase(email.substring(0, at))) {
            return "$user";
        }
        return login;
    }

    /**
     * The built-in server settings of an address: Microsoft's (Office 365, Outlook, Hotmail, Live)
     * IMAP and SMTP servers, for a Microsoft login or an address at one of its domains; else null.
     */
    public static List<ExtralProvider> findProviderConfigs(Context context, String accountName, String email, boolean microsoft) {
        String domain = email == null || email.indexOf('@') < 0 ? "" : email.substring(email.indexOf('@') + 1).toLowerCase();
        if (!microsoft && !domain.matches("(outlook|hotmail|live|msn)\\.[a-z.]+")) {
            return null;
        }
        ExtralProvider config = new ExtralProvider();
        config.domain = domain;
        config.recvProtocol = "imap";
        config.recvAddress = "outlook.office365.com";
        config.recvPort = 993;
        config.recvFlags = HostAuth.FLAG_SSL;
        config.recvUsername = "$email";
        config.sendProtocol = "smtp";
        config.sendAddress = "smtp.office365.com";
        config.sendPort = 587;
        config.sendFlags = HostAuth.FLAG_TLS;
        config.sendUsername = "$email";
        List<ExtralProvider> list = new ArrayList<>();
        list.add(config);
        return list;
    }

    /**
     * The OAuth sign-in settings of a provider. No OAuth client is registered for this build, so
     * there is none, and the sign-in screens take their "no provider" path.
     */
    public static VendorPolicyLoader.OAuthProvider findOAuthProvider(Context context, String id) {
        return null;
    }
}
