package com.vivo.email.ui.login;

import android.content.Context;
import android.os.Bundle;

import com.android.email.service.EmailServiceUtils;
import com.android.emailcommon.provider.Account;
import com.android.emailcommon.provider.HostAuth;
import com.android.emailcommon.provider.Policy;

/**
 * What the account setup flow has gathered so far: the account being built, its sign-in and
 * protocol, the security policy the server asks for and the results of an OAuth sign-in.
 */
public class SetupData {
    private Account account = new Account();
    private String username;
    private String password;
    private String accessToken;
    private String accountType;
    private String incomingProtocol;
    private String alias;
    private Policy policy;
    private Bundle credentialResults;
    private boolean incomingCredLoaded;
    private boolean outgoingCredLoaded;

    public Account getAccount() {
        return account;
    }

    public void setAccount(Account account) {
        this.account = account;
    }

    public String getEmail() {
        return account.getEmailAddress();
    }

    /** The address the typed one stands for, where the flow learns one (none does yet); not the sender name. */
    public String getAlias() {
        return alias;
    }

    public String getAccountName() {
        return account.getDisplayName();
    }

    public String getUsername() {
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

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getIncomingProtocol() {
        return incomingProtocol;
    }

    /** The protocol also goes into the account's incoming server settings. */
    public void setIncomingProtocol(Context context, String protocol) {
        HostAuth recvAuth = account.getOrCreateHostAuthRecv(context);
        recvAuth.setConnection(protocol, recvAuth.address, recvAuth.port, recvAuth.flags);
        incomingProtocol = protocol;
    }

    /** The protocol the user chose (or the provider dictates) for this setup. */
    public void setFlowProtocol(Context context, String protocol) {
        setIncomingProtocol(context, protocol);
    }

    public EmailServiceUtils.EmailServiceInfo getIncomingServiceInfo(Context context) {
        return incomingProtocol == null ? null : EmailServiceUtils.getServiceInfo(context, incomingProtocol);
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

    /**
     * Starts over after a failed check: what the check gathered is dropped, the account being set
     * up stays, so that its address names it in the error shown.
     */
    public void reset() {
        username = password = accessToken = accountType = incomingProtocol = alias = null;
        policy = null;
        credentialResults = null;
        incomingCredLoaded = outgoingCredLoaded = false;
    }
}
