/*
 * Tracks the outcome of an operation per callback tag and sends one report for it through
 * LocaleRequest. register stores an entity under the tag, or moves over the one stored under the
 * bundle's "load_more_keyfactory" key. setException and finish record the result, and report sends
 * domain, protocol, code and message, then drops the entry. Calls for a tag with no entity do
 * nothing. Apart from register, which goes through the others, each method that touches the shared
 * map is static synchronized.
 */
package com.vivo.email.utils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.emailcommon.provider.Account;
import com.android.mail.utils.EmailLog;
import com.vivo.email.common.request.LocaleRequest;
import com.vivo.email.lang.StringEx;

import java.util.LinkedHashMap;

public class PopImapSyncDotUtils {

    /**
     * Entries stay until report or removeEntity takes them out; putEntity removes first, so a
     * re-registered tag moves to the end of the insertion order.
     */
    private static final LinkedHashMap<String, SyncDotEntity> pendingEntities
            = new LinkedHashMap<String, SyncDotEntity>();

    /**
     * bundle must not be null. When the key is given but has no entity, removeEntity yields null
     * and putEntity ignores it, so nothing is stored for callbackTag.
     */
    public static void register(Context ctx, Account account, Bundle bundle, String callbackTag) {
        String key = bundle.getString("load_more_keyfactory", "");
        if (!TextUtils.isEmpty(key)) {
            SyncDotEntity entity = removeEntity(key);
            putEntity(callbackTag, entity);
        } else {
            putEntity(callbackTag, SyncDotEntity.create(ctx, account));
        }
    }


    public static synchronized void putEntity(String callbackTag, SyncDotEntity entity) {
        if (entity == null) {
            return;
        }
        pendingEntities.remove(callbackTag);
        pendingEntities.put(callbackTag, entity);
    }

    public static String buildKey(Account account, String prefix, long timestamp) {
        return account.mEmailAddress + "_" + prefix + "_" + timestamp;
    }

    public static String buildKey(Account account, String prefix, String label) {
        return account.mEmailAddress + "_" + prefix + "_" + label;
    }

    public static synchronized boolean isSuccess(String callbackTag) {
        SyncDotEntity entity = pendingEntities.get(callbackTag);
        if (entity == null) {
            return false;
        }
        return entity.isSuccess();
    }

    public static synchronized void setException(String callbackTag, int exceptionCode, String exceptionMessage) {
        SyncDotEntity entity = pendingEntities.get(callbackTag);
        if (entity == null) {
            return;
        }
        entity.setException(exceptionCode, exceptionMessage);
    }

    /**
     * Success sets the code to -1 but keeps any earlier message; failure overwrites both with code
     * 101 and a fixed message.
     */
    public static synchronized void finish(boolean isSuccess, String callbackTag) {
        SyncDotEntity entity = pendingEntities.get(callbackTag);
        if (entity == null) {
            return;
        }
        if (isSuccess) {
            entity.exceptionCode = -1;
        } else {
            entity.setException(101, "no exception message");
        }
    }

    public static synchronized SyncDotEntity removeEntity(String callbackTag) {
        return pendingEntities.remove(callbackTag);
    }

    public static synchronized void report(Context ctx, String callbackTag) {
        SyncDotEntity syncDotEntity = pendingEntities.get(callbackTag);
        if (syncDotEntity == null) {
            return;
        }
        LocaleRequest.getInstance(ctx).s018_10011(
                syncDotEntity.domain, syncDotEntity.protocol,
                syncDotEntity.exceptionCode, syncDotEntity.exceptionMessage);
        removeEntity(callbackTag);
    }

    /**
     * exceptionCode starts at -2, so an entity reported without setException or finish sends -2
     * with the message "success".
     */
    public static class SyncDotEntity {
        private final String domain;
        private final String protocol;
        //-1 is success. other is false
        private int exceptionCode;
        private String exceptionMessage;

        private SyncDotEntity(String domain, String protocol) {
            exceptionCode = -2;
            exceptionMessage = "success";
            this.domain = domain;
            this.protocol = protocol;
        }

        private boolean isSuccess() {
            return -1 == exceptionCode;
        }

        /**
         * Returns null if reading the address, protocol or domain throws; register then stores
         * nothing for the tag.
         */
        public static SyncDotEntity create(Context ctx, Account account) {
            String address;
            String protocol;
            String domain;
            try {
                address = account.mEmailAddress;
                protocol = account.getProtocol(ctx);
                domain = StringEx.of(address).getDomain();
            } catch (Exception e) {
                EmailLog.e("PopImapSyncDotUtils", "create SyncDotEntity error :" + e.getMessage());
                return null;
            }
            return new SyncDotEntity(domain, protocol);
        }

        public void setException(int code, String message) {
            exceptionCode = code;
            exceptionMessage = message;
        }

        @Override
        public String toString() {
            return "[ Domain : " + domain
                    + " , protocol : " + protocol
                    + " , exception code : " + exceptionCode
                    + " , exception message : " + exceptionMessage
                    + " ]";
        }
    }

}
