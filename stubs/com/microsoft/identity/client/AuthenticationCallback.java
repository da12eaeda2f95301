/*
 * Stand-in for the Microsoft Authentication Library (MSAL, com.microsoft.identity.client), which no
 * registry here serves: the sign-in callback the login screens pass to MSALHelp. Sign-in is a cloud
 * service, so nothing calls it back with a token here.
 */
package com.microsoft.identity.client;

import com.microsoft.identity.client.exception.MsalException;

public interface AuthenticationCallback {
    void onSuccess(IAuthenticationResult authenticationResult);

    void onError(MsalException exception);

    void onCancel();
}
