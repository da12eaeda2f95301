/*
 * Stand-in for MSAL's account (see AuthenticationCallback): its user name is the mail address.
 */
package com.microsoft.identity.client;

public interface IAccount {
    String getUsername();
}
