/*
 * Stand-in for MSAL's sign-in result (see AuthenticationCallback): the signed-in account.
 */
package com.microsoft.identity.client;

public interface IAuthenticationResult {
    IAccount getAccount();

    String getAccessToken();

    /** When the access token runs out. */
    java.util.Date getExpiresOn();
}
