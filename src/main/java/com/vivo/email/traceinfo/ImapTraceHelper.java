/*
 * Chooses IMAP trace limits and cache keys by request kind. A bundle whose "load_more_keyfactory"
 * string is non-empty marks a load-more request, and anything else marks a sync request.
 */
package com.vivo.email.traceinfo;

import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.email.traceinfo.tracemodel.ImapLoadMoreTraceInfo;
import com.vivo.email.traceinfo.tracemodel.ImapSyncTraceInfo;

public class ImapTraceHelper {
    public static int getMaxRecordCount(Bundle bundle) {
        return isSyncRequest(bundle) ? 256 : 516;
    }

    public static int getMaxCacheSize(Bundle bundle) {
        return isSyncRequest(bundle) ? 0x80000 : 0x100000;
    }

    public static String buildTraceKey(String accountId, Bundle bundle) {
        return isSyncRequest(bundle) ? ImapSyncTraceInfo.buildImapSyncKey(accountId)
                : ImapLoadMoreTraceInfo.buildImapLoadMoreKey(accountId);
    }

    /**
     * A null bundle or a missing key counts as sync, because the lookup defaults to the empty
     * string.
     */
    private static boolean isSyncRequest(Bundle bundle) {
        return bundle == null || TextUtils.isEmpty(
                bundle.getString("load_more_keyfactory", ""));
    }
}
