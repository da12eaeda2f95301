package com.android.email.service;

/**
 * The sync adapter entry of the manifest: an empty subclass, serving the POP3 and IMAP accounts
 * (they share one system account type).
 */
public class Pop3SyncAdapterService extends PopImapSyncAdapterService {
    // This direct no-op stub allows us re-use the logic in PopImapSyncAdapterService
}
