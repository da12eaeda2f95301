/*
 * Static helpers shared by the account managers: a reader that turns a stream into text and
 * inflates gzip, checks for file-based encryption and for a still-locked user, factories for the
 * account-info and password-verify managers, and maskers for email addresses and phone numbers.
 * isFbeLockRequired combines the package, crypto-type and unlock checks, and it calls
 * isFbeUserUnlocked only when the earlier checks pass. Each factory creates its manager on first
 * use and stores it in that manager class's static instance field. When the environment reports
 * overseas, the factory builds the overseas subclass instead.
 */
package com.evmerel.account.base.manager;

import android.content.Context;
import android.os.UserManager;
import android.text.TextUtils;

import com.evmerel.account.base.constant.AccountConstants;
import com.evmerel.account.base.manageroversea.OverseaAccountInfoAidlManager;
import com.evmerel.account.base.manageroversea.OverseaVerifyPwdAidlManager;
import com.evmerel.account.base.utils.AccountLog;
import com.evmerel.account.base.utils.EnvironmentUtils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.GZIPInputStream;

public class AccountFbeUtils {
    /**
     * Reads the whole stream as UTF-8 text and returns it, or returns null if any exception
     * occurs. The first two bytes are peeked to choose between gzip and plain decoding, and the
     * finally block closes the wrapping stream.
     */
    public static String readStreamAsString(InputStream in) {
        String data = null;
        InputStream closeable = null;

        try {
            BufferedInputStream bufferedInputStream = new BufferedInputStream(in);
            closeable = bufferedInputStream;
            // mark(2) followed by reset() lets the two probe bytes be read again, so plain text is
            // decoded from its first character.
            bufferedInputStream.mark(2);
            byte[] bytes = new byte[2];
            int check = bufferedInputStream.read(bytes);
            bufferedInputStream.reset();
            byte firstByte = bytes[0];
            // 前两个字节为 gzip 魔数 0x1f8b 时按 gzip 解压
            int check4 = (bytes[1] & 255 | firstByte << 8) & '\uffff';
            // Worked example: bytes 0x1f and 0x8b give (0x8b | 0x1f << 8) & 0xffff = 0x1f8b =
            // 8075. The & 255 strips the sign that byte 0x8b carries in Java. For an empty stream
            // check is -1, which falls back to plain reading.
            Object bufferedReader = check != -1 && 8075 == check4 ? new GZIPInputStream(bufferedInputStream) : bufferedInputStream;
            closeable = (InputStream) bufferedReader;
            InputStreamReader inputStreamReader = new InputStreamReader((InputStream) bufferedReader, "utf-8");
            char[] cArray = new char[100];
            StringBuffer stringBuffer = new StringBuffer();

            int i;
            // Reads up to 100 characters per pass until read returns -1 at the end of input.
            while ((i = inputStreamReader.read(cArray)) > 0) {
                stringBuffer.append(cArray, 0, i);
            }

            data = stringBuffer.toString();
            bufferedInputStream.close();
            inputStreamReader.close();
            ((InputStream) bufferedReader).close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return data;
    }

    /**
     * True only when the system property ro.crypto.type equals "file". A missing property reads as
     * "unknown" and yields false.
     */
    public static boolean isFbeCryptoType() {
        String prop = EnvironmentUtils.getSystemProperty("ro.crypto.type", "unknown");
        boolean isFBE = "file".equals(prop);
        AccountLog.debug("AccountFBEUtils", "isFBE=" + isFBE + ",prop=" + prop);
        return isFBE;
    }

    /**
     * The first call that finds the shared instance null decides which class is built. After that
     * the stored object is returned whatever the overseas flag says. Double-checked locking on the
     * volatile field stops concurrent first calls within one branch from building two objects,
     * each of which would register itself with AIDLManager.
     */
    public static AccountInfoAidlManager getAccountInfoAidlManager() {
        AccountLog.debug("AidlManagerFactory", "getAccountInfoAidlManager");
        AccountInfoAidlManager instance = null;
        if (EnvironmentUtils.getInstance().overseas) {
            if (AccountInfoAidlManager.instance == null) {
                synchronized (OverseaAccountInfoAidlManager.class) {
                    if (AccountInfoAidlManager.instance == null) {
                        AccountInfoAidlManager.instance = new OverseaAccountInfoAidlManager();
                    }
                }
            }
            instance = AccountInfoAidlManager.instance;
        } else {
            if (AccountInfoAidlManager.instance == null) {
                synchronized (AccountInfoAidlManager.class) {
                    if (AccountInfoAidlManager.instance == null) {
                        AccountInfoAidlManager.instance = new AccountInfoAidlManager();
                    }
                }
            }
            instance = AccountInfoAidlManager.instance;
        }
        return instance;
    }

    /**
     * Same lazy creation as getAccountInfoAidlManager, applied to the password-verify manager held
     * in VerifyPwdAidlManager.instance.
     */
    public static VerifyPwdAidlManager getVerifyPwdAidlManager() {
        AccountLog.debug("AidlManagerFactory", "getVerifyPwdAidlManager");
        VerifyPwdAidlManager instance = null;
        if (EnvironmentUtils.getInstance().overseas) {
            if (VerifyPwdAidlManager.instance == null) {
                synchronized (OverseaVerifyPwdAidlManager.class) {
                    if (VerifyPwdAidlManager.instance == null) {
                        VerifyPwdAidlManager.instance = new OverseaVerifyPwdAidlManager();
                    }
                }
            }
            instance = VerifyPwdAidlManager.instance;
        } else {
            if (VerifyPwdAidlManager.instance == null) {
                synchronized (VerifyPwdAidlManager.class) {
                    if (VerifyPwdAidlManager.instance == null) {
                        VerifyPwdAidlManager.instance = new VerifyPwdAidlManager();
                    }
                }
            }
            instance = VerifyPwdAidlManager.instance;
        }
        return instance;
    }

    /**
     * Returns true when context is null or no UserManager is available, so callers treat an
     * unknown state as unlocked. Otherwise it reports UserManager.isUserUnlocked() for the
     * context's user.
     */
    public static boolean isFbeUserUnlocked(Context context) {
        AccountLog.debug("AccountFBEUtils", "isFbeUserUnLocked()");
        if (context == null) {
            return true;
        }
        UserManager mUserManager = context.getSystemService(UserManager.class);
        if (mUserManager == null) {
            return true;
        }
        boolean isUserUnlocked = mUserManager.isUserUnlocked();
        AccountLog.debug("AccountFBEUtils", "isUserUnlock=" + isUserUnlocked);
        return isUserUnlocked;
    }

    /**
     * A lock is required only if the context is non-null, its package is listed in
     * AccountConstants.FBE_PACKAGE_NAMES, the crypto type is "file" and the user is still locked.
     * The checks run in that order, and the first one that fails yields false.
     */
    public static boolean isFbeLockRequired(Context context) {
        boolean carHelper = true;
        if (context == null || !AccountConstants.FBE_PACKAGE_NAMES.contains(context.getPackageName()) || !isFbeCryptoType() || isFbeUserUnlocked(context)) {
            carHelper = false;
        }
        return carHelper;
    }

    public static String maskEmail(String email) {
        if (!TextUtils.isEmpty(email) && email.contains("@")) {
            try {
                String[] parts = email.split("@");
                // A trailing "@" leaves split with one element, so parts[1] throws and the catch
                // returns the input unchanged. Text after a second "@" is dropped because only
                // parts[1] is used.
                String account = parts[0];

                if (account.length() > 3) {
                    int head = Math.min(account.length() - 3, 4);
                    StringBuilder sb = new StringBuilder();
                    sb.append(account.substring(0, head));
                    sb.append("**");
                    sb.append(account.substring(account.length() - 1));
                    sb.append("@");
                    sb.append(parts[1]);
                    return sb.toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return email;
    }

    /**
     * Replaces min(length / 2, 4) characters in the middle with "*". Example: "12345678901" has
     * length 11, hide 4 and head (11 - 4) / 2 = 3, giving "123****8901", and "123" gives "1*3".
     * Null, empty and any text containing "@" are returned as given.
     */
    public static String maskPhoneNumber(String phone) {
        String maskPhoneNumber = phone;
        if (!TextUtils.isEmpty(phone) && !phone.contains("@")) {
            try {
                int num = phone.length();
                int hide = Math.min(num / 2, 4);
                if (num >= hide + 1) {
                    int head = (num - hide) / 2;
                    StringBuilder sb = new StringBuilder();
                    sb.append(phone.substring(0, head));
                    for (int i = 0; i < hide; i++) {
                        sb.append("*");
                    }
                    sb.append(phone.substring(head + hide));
                    return sb.toString();
                } else {
                    maskPhoneNumber = "";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return maskPhoneNumber;
    }
}
