package com.android.email.service;

/**
 * The authenticator entry of the manifest: the shared authenticator unchanged, serving the POP3 and
 * IMAP accounts (they share one system account type).
 */
public class Pop3AuthenticatorService extends AuthenticatorService {}
