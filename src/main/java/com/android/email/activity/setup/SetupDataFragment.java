/*
 * Holds the setup state in fields reached through getters and setters, and writes and reads all of
 * it through a Parcel in one fixed field order. The incoming protocol is kept twice, in its own
 * field and in the account's receive host auth, and setIncomingProtocol writes both, creating the
 * account and host auth when absent. reset drops the account and each attempt's results but keeps
 * the address, password, token, alias and both protocols.
 */
package com.android.email.activity.setup;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.android.email.service.EmailServiceUtils;
import com.android.emailcommon.provider.Account;
import com.android.emailcommon.provider.HostAuth;
import com.android.emailcommon.provider.Policy;

/**
 * What the account setup screens have gathered so far (address, password or token, protocol, the
 * account being built), kept in a headless fragment so it survives the screens being recreated.
 */
public class SetupDataFragment extends Fragment implements Parcelable {
    private Account account;
    private String username;
    private String password;
    private String accessToken;
    private String accountType;
    private String incomingProtocol;
    private String flowProtocol;
    private String alias;
    private Policy policy;
    private Bundle credentialResults;
    private boolean incomingCredLoaded;
    private boolean outgoingCredLoaded;

    public SetupDataFragment() {
        // The same instance, fields and all, is kept when the activity is recreated instead of a
        // new one being built.
        setRetainInstance(true);
    }

    public Account getAccount() {
        // Created on first use, so this never returns null and setIncomingProtocol can reach a
        // host auth before any account has been set.
        if (account == null) {
            account = new Account();
        }
        return account;
    }

    public void setAccount(Account account) {
        this.account = account;
    }

    /** The address typed on the first screen. */
    public String getEmail() {
        // getEmail and getAccountName both return this one field, so setUsername changes both.
        return username;
    }

    public String getAccountName() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    /** The sender name chosen for the account, if any. */
    public String getAlias() {
        return alias;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getIncomingProtocol() {
        return incomingProtocol;
    }

    /** The protocol (imap, pop3, eas) the account receives with; its receive host auth takes it too. */
    public void setIncomingProtocol(Context context, String protocol) {
        incomingProtocol = protocol;
        HostAuth recv = getAccount().getOrCreateHostAuthRecv(context);
        // Only the protocol changes; the address, port and flags already on the host auth are
        // passed back unchanged.
        recv.setConnection(protocol, recv.address, recv.port, recv.flags);
    }

    /** The protocol the setup flow follows, chosen before the account is built. */
    public void setFlowProtocol(Context context, String protocol) {
        flowProtocol = protocol;
        // Choosing a flow also sets the receive protocol, so the account's host auth follows the
        // flow.
        setIncomingProtocol(context, protocol);
    }

    public String getFlowProtocol() {
        return flowProtocol;
    }

    public EmailServiceUtils.EmailServiceInfo getIncomingServiceInfo(Context context) {
        // Null until a protocol has been set; no lookup is made then.
        return incomingProtocol == null ? null : EmailServiceUtils.getServiceInfo(context, incomingProtocol);
    }

    /** The service of the account's own receive protocol. */
    public EmailServiceUtils.EmailServiceInfo getServiceInfo(Context context) {
        // Unlike getIncomingServiceInfo, the protocol comes from the account's host auth, and a
        // blank account is created first if there is none.
        return EmailServiceUtils.getServiceInfo(context, getAccount().getProtocol(context));
    }

    public HostAuth getOrCreateHostAuthRecv(Context context) {
        return getAccount().getOrCreateHostAuthRecv(context);
    }

    public Policy getPolicy() {
        return policy;
    }

    public void setPolicy(Policy policy) {
        this.policy = policy;
    }

    public Bundle getCredentialResults() {
        return credentialResults;
    }

    public void setCredentialResults(Bundle credentialResults) {
        this.credentialResults = credentialResults;
    }

    public void setIncomingCredLoaded(boolean loaded) {
        incomingCredLoaded = loaded;
    }

    public boolean isIncomingCredLoaded() {
        return incomingCredLoaded;
    }

    public void setOutgoingCredLoaded(boolean loaded) {
        outgoingCredLoaded = loaded;
    }

    public boolean isOutgoingCredLoaded() {
        return outgoingCredLoaded;
    }

    /** Forgets what a failed attempt left: a new attempt starts from a fresh account. */
    public void reset() {
        // Dropping the account drops its host auths too, so the protocol has to be written again
        // into the next one.
        account = null;
        final Context context = getActivity();
        // Skipped when detached or no protocol was chosen; the next getAccount then gives a blank
        // account with no protocol on its host auth.
        if (incomingProtocol != null && context != null) {
            setIncomingProtocol(context, incomingProtocol);
        }
        policy = null;
        credentialResults = null;
        incomingCredLoaded = false;
        outgoingCredLoaded = false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The read order in the Parcel constructor must match this write order field by field; a
        // field added here must be read at the same place there.
        dest.writeParcelable(account, flags);
        dest.writeString(username);
        dest.writeString(password);
        dest.writeString(accessToken);
        dest.writeString(accountType);
        dest.writeString(incomingProtocol);
        dest.writeString(flowProtocol);
        dest.writeString(alias);
        dest.writeParcelable(policy, flags);
        dest.writeBundle(credentialResults);
        // Booleans go out as 1 or 0 and are read back as true for any nonzero int.
        dest.writeInt(incomingCredLoaded ? 1 : 0);
        dest.writeInt(outgoingCredLoaded ? 1 : 0);
    }

    public SetupDataFragment(Parcel in) {
        // Goes through the no-argument constructor so a restored copy is also kept across
        // recreation.
        this();
        // This class's loader is used to rebuild the account, the policy and the bundle's
        // contents.
        ClassLoader loader = getClass().getClassLoader();
        account = in.readParcelable(loader);
        username = in.readString();
        password = in.readString();
        accessToken = in.readString();
        accountType = in.readString();
        incomingProtocol = in.readString();
        flowProtocol = in.readString();
        alias = in.readString();
        policy = in.readParcelable(loader);
        credentialResults = in.readBundle(loader);
        incomingCredLoaded = in.readInt() != 0;
        outgoingCredLoaded = in.readInt() != 0;
    }

    public static final Creator<SetupDataFragment> CREATOR = new Creator<SetupDataFragment>() {
        @Override
        public SetupDataFragment createFromParcel(Parcel in) {
            return new SetupDataFragment(in);
        }

        @Override
        public SetupDataFragment[] newArray(int size) {
            return new SetupDataFragment[size];
        }
    };
}
