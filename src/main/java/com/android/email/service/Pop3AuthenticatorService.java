package com.android.email.service;

/**
 * Reuses the shared authenticator unchanged; the separate class gives POP3 its own service entry.
 */
public class Pop3AuthenticatorService extends AuthenticatorService {}
