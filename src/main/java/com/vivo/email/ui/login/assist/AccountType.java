/*
 * Classifies an email address into an integer account type by the exact domain suffix after its
 * '@', and from that type decides whether search runs on the server. Unlisted domains fall through
 * to TYPE_EXCHANGE (0), and empty input or input without '@' gives -1.
 */
package com.vivo.email.ui.login.assist;

import com.google.android.mail.common.base.StringUtil;

public class AccountType {

    /**
     * Type codes returned by getAccountType; codes 3, 4 and 7 are returned as literals with no
     * named field.
     */
    private static int TYPE_EXCHANGE = 0;
    private static int TYPE_RESERVE1 = 1;
    private static int TYPE_RESERVE2 = 2;
    private static int TYPE_GMAIL = 5;
    private static int TYPE_OUTLOOK = 6;

    public static int getAccountType(String account) {
        if (StringUtil.isEmpty(account)) {
            return -1;
        }

        int i = account.indexOf('@');
        if (i == -1) {
            return -1;
        }

        // substring(i) keeps the '@', which is why every compared literal starts with it; matching
        // is case-sensitive, so an upper-case domain falls to TYPE_EXCHANGE.
        String emailPrefix = account.substring(i);
        if ("@qq.com".equals(emailPrefix) || "@foxmail.com".equals(emailPrefix)){
            return TYPE_RESERVE1;
        } else if ("@163.com".equals(emailPrefix)){
            return TYPE_RESERVE2;
        } else if ("@126.com".equals(emailPrefix)){
            return 3;
        } else if ("@yeah.net".equals(emailPrefix)){
            return 4;
        } else if ("@gmail.com".equals(emailPrefix)) {
            return TYPE_GMAIL;
        } else if ("@outlook.com".equals(emailPrefix)) {
            return TYPE_OUTLOOK;
        } else if ("@corp.example".equals(emailPrefix)
                || "@corpglobal.example".equals(emailPrefix)
                || "@corp-cn.example".equals(emailPrefix)
                || "@subbrand.example".equals(emailPrefix)){
            return 7;
        } else {
            return TYPE_EXCHANGE;
        }
    }

    /**
     * Only types 5 and 6 return true; -1 from malformed input returns false.
     */
    public static boolean supportServerSearch(final String account) {
        if (isGmailType(account) || isOutLookType(account)) { // gmail and outlook account search on server
            return true;
        }
        return false;
    }

    public static boolean isGmailType(String account) {
        return getAccountType(account) == TYPE_GMAIL;
    }

    public static boolean isOutLookType(String account) {
        return getAccountType(account) == TYPE_OUTLOOK;
    }
}
