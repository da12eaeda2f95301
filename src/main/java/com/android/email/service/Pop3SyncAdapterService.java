package com.android.email.service;

/**
 * An empty subclass with its own name so POP3 gets a separate service entry.
 */
public class Pop3SyncAdapterService extends PopImapSyncAdapterService {
    // This direct no-op stub allows us re-use the logic in PopImapSyncAdapterService
}
