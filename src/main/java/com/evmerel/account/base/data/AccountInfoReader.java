/*
 * Collects the signed-in account's values into a Bundle by querying a content provider. When
 * AccountUtils.isSupportExtras is true, it reads key/value rows from the extras provider after
 * checking the MIME type that provider declares. Otherwise it reads every column of the info
 * provider and decrypts each value with AccountCrypto. Failures are logged and the entries
 * gathered so far are kept, so callers get a possibly partial or empty Bundle rather than an
 * exception.
 */
package com.evmerel.account.base.data;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.evmerel.account.base.utils.AccountCrypto;
import com.evmerel.account.base.utils.AccountLog;
import com.evmerel.account.base.utils.AccountUtils;

/**
 * Reads the account info from the account app's content providers.
 */
public class AccountInfoReader {
    public Context context;

    public AccountInfoReader(Context context) {
        this.context = context;
    }

    public Bundle getAccountInfo(String appendParam) {
        if (AccountUtils.isSupportExtras()) {
            AccountExtrasUri extrasUri = new AccountExtrasUri(context);
            AccountLog.info("AccountExtrasOperator", "------ getAccountInfo ------");
            Bundle bundle = new Bundle();
            Cursor cursor = null;
            try {
                // the extras provider is only read when it reports the expected type
                if (!"vnd.android.cursor.dir/vnd.account.entries"
                        .equals(extrasUri.context.getContentResolver().getType(AccountExtrasUri.TYPE_CHECK_URI))) {
                    // An empty Bundle is returned when the type differs, including when getType
                    // returns null for a provider that is not installed.
                    return bundle;
                }
                cursor = extrasUri.context.getContentResolver()
                        .query(AccountExtrasUri.CONTENT_URI, null, null, null, null);
                // moveToFirst guards against an empty result, so with no rows the Bundle stays
                // empty.
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        // Each row adds one entry named by its key column, and a repeated key
                        // keeps the last row's value.
                        bundle.putString(cursor.getString(cursor.getColumnIndex("key")),
                                cursor.getString(cursor.getColumnIndex("value")));
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                AccountLog.error("AccountExtrasOperator", "", e);
            } finally {
                // Runs on every exit, including the early return while cursor is still null; close
                // errors are only printed.
                try {
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return bundle;
        } else {
            AccountInfoUri infoUri = new AccountInfoUri(context);
            AccountLog.info("AccountInfoOperator", "------ getAccountInfo ------");
            Bundle bundle = new Bundle();
            ContentResolver contentResolver = infoUri.context.getContentResolver();
            Cursor cursor = null;
            try {
                // Every column of every row is copied, so with several rows a later row overwrites
                // an earlier one that has the same column name.
                cursor = contentResolver.query(AccountInfoUri.CONTENT_URI, null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        int columnCount = cursor.getColumnCount();
                        for (int i = 0; i < columnCount; i++) {
                            String columnName = cursor.getColumnName(i);
                            String value = cursor.getString(i);
                            // Values of length 0 or 1 are skipped entirely, not stored as empty. A
                            // null value is skipped the same way.
                            if (value != null && value.length() > 1) {
                                if (!TextUtils.isEmpty(value)) {
                                    // values are stored Base64 encoded and encrypted
                                    try {
                                        // Base64.decode with flags 0 uses the default alphabet;
                                        // malformed input throws IllegalArgumentException, which
                                        // is caught below.
                                        String decoded = new String(Base64.decode(value, 0));
                                        StringBuilder keyBuilder = new StringBuilder();
                                        for (int digit = 3; digit < 8; digit++) {
                                            keyBuilder.append(digit);
                                        }
                                        keyBuilder.append("<KEY_PART_1>");
                                        for (int digit = 1; digit < 10; digit++) {
                                            keyBuilder.append(digit);
                                        }
                                        // AccountCrypto.decrypt receives the assembled key and the
                                        // decoded text, and its result replaces the raw column
                                        // value.
                                        value = AccountCrypto.decrypt(keyBuilder.append("<KEY_PART_2>")
                                                .append("<KEY_PART_3>").toString(), decoded);
                                    } catch (IllegalArgumentException e) {
                                        AccountLog.info("AccountHelpers",
                                                "decryptAccountInfo error, e = " + e);
                                        // A value that fails to decode is stored as an empty
                                        // string rather than dropped, unlike values that are too
                                        // short.
                                        value = "";
                                    }
                                } else {
                                    value = "";
                                }
                                bundle.putString(columnName, value);
                            }
                        }
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                // Any other failure, such as one from the query or from decrypt, ends reading and
                // keeps the entries already gathered.
                AccountLog.error("AccountInfoOperator", "", e);
            } finally {
                try {
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return bundle;
        }
    }
}
