/*
 * Builds traffic-stats tag values from an account's trafficStatsTag. Attachment traffic adds one
 * extra bit, while sync and precache traffic use the tag unchanged.
 */
package com.android.emailcommon;

import com.android.emailcommon.provider.Account;

public class TrafficFlags {
    private static final String[] TRAFFIC_TAGS = new String[]{"sync", "attachment", "precache"};

    public static int getAttachmentFlags(Account account) {
        // 1048576 is 1 << 20, so a tag of 5 gives 1048581. The long tag is narrowed to int first.
        return 1048576 | ((int) account.trafficStatsTag);
    }

    public static int getSyncFlags(Account account) {
        return (int) account.trafficStatsTag;
    }

    public static int getPrecacheFlags(Account account) {
        return (int) account.trafficStatsTag;
    }
}
