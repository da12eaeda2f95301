/*
 * Collects account data needed for recovery into a Bundle, taking it from one of two sources
 * chosen by AccountUtils.isSupportAidlVerifyPassword. When that returns true, each row of the
 * recoveryAccountInfo provider URI is copied, with column 0 as the key and column 1 as the value.
 * Otherwise, if AccountInfoSysAppPresenter reports a login, its phone, email, user info and openid
 * values are copied under fixed keys. The result is never null: with no data, no login or a failed
 * query it is an empty or partly filled Bundle.
 */
package com.evmerel.account.base.presenter;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmerel.account.base.common.AccountBaseLib;
import com.evmerel.account.base.utils.AccountLog;
import com.evmerel.account.base.utils.AccountUtils;

/**
 * 账户数据恢复业务进行相关数据读取对外接口处理
 *
 */
public class AccountRecoveryPresenter {
    public static final Uri recoveryAccountUri = Uri.parse("content://com.evmerel.account.accountinfo/recoveryAccountInfo");
    public static final Uri reinstallRomAccountUri = Uri.parse("content://com.evmerel.account.accountinfo/reinstallRomAccountInfo");

    public AccountRecoveryPresenter(){
    }

    /**
     * 获取账户恢复所需数据
     */
    public Bundle getAccountRecovery() {
        AccountLog.d("AccountRecoveryPresenter", "getAccountRecovery");
        if (AccountUtils.isSupportAidlVerifyPassword()) {
            AccountLog.d("AccountRecoveryPresenter", "isAccountSupportAIDLVerifyPassword");
            AccountLog.i("AccountRecoveryPresenter", "getAccountNewRecovery");
            Bundle recoveryBundle = new Bundle();
            Cursor recoveryCursor = null;

            try {
                recoveryCursor = AccountBaseLib.getContext().getContentResolver().query(recoveryAccountUri,
                        null, null, null, null);
                AccountLog.d("AccountRecoveryPresenter", "cursor is null " + (recoveryCursor == null));
                // A null cursor, or one with no rows, yields the empty Bundle, and the finally
                // block still runs on this return.
                if (recoveryCursor == null || !recoveryCursor.moveToFirst()) {
                    return recoveryBundle;
                }
                AccountLog.d("AccountRecoveryPresenter", "cursor has data");

                // A do-while is used because moveToFirst already placed the cursor on the first
                // row. Rows with an empty key or value are skipped, and a later row with the same
                // key overwrites an earlier one. For example, rows (openid, a), (name, empty),
                // (openid, b) give only openid=b.
                do {
                    String key = recoveryCursor.getString(0);
                    String value = recoveryCursor.getString(1);
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        recoveryBundle.putString(key, value);
                    }
                } while (recoveryCursor.moveToNext());
                return recoveryBundle;
            } catch (Exception e) {
                AccountLog.e("AccountRecoveryPresenter", "", e);
            } finally {
                // Closing here covers the normal return, the early empty return and the exception
                // path.
                if (recoveryCursor != null && !recoveryCursor.isClosed()) {
                    recoveryCursor.close();
                }
            }
            return recoveryBundle;
        } else {
            AccountLog.i("AccountRecoveryPresenter", "getAccountOldRecovery");
            Bundle recoveryBundle = new Bundle();
            // Without a login nothing is read and the empty Bundle is returned. Each field is
            // added only when non-empty, so callers must expect missing keys.
            if (AccountInfoSysAppPresenter.getInstance().isLogin()) {
                AccountLog.i("AccountRecoveryPresenter", "isLogin true");
                String phoneNum = AccountInfoSysAppPresenter.getInstance().getPhoneNum(true);
                String email = AccountInfoSysAppPresenter.getInstance().getEmail(true);
                String username = AccountInfoSysAppPresenter.getInstance().getUserInfo(true);
                String openId = AccountInfoSysAppPresenter.getInstance().getAccountInfo("openid");
                if (!TextUtils.isEmpty(phoneNum)) {
                    AccountLog.i("AccountRecoveryPresenter", "encryptPhone not empty");
                    recoveryBundle.putString("encryptPhone", phoneNum);
                }

                if (!TextUtils.isEmpty(email)) {
                    AccountLog.i("AccountRecoveryPresenter", "encryptEmail not empty");
                    recoveryBundle.putString("encryptEmail", email);
                }

                if (!TextUtils.isEmpty(username)) {
                    AccountLog.i("AccountRecoveryPresenter", "name not empty");
                    recoveryBundle.putString("name", username);
                }

                if(!TextUtils.isEmpty(openId)) {
                    recoveryBundle.putString("openid", openId);
                }
            }
            return recoveryBundle;
        }
    }
}
