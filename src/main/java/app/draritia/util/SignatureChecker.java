/*
 * Decides whether the running app's signing certificate is acceptable. A package whose signature
 * matches any of four system packages passes, and so does one fixed package name. Any other
 * package passes only if the upper-cased SHA-256 digest of its signature appears in sha256Hashes.
 * getPackageSignatures fetches the signatures, digestSignature turns one into lowercase hex, and
 * getSignatureHash chooses the algorithm. The static initializer fills the three lists once, one
 * entry per list in each group.
 */
package app.draritia.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

public class SignatureChecker {

    /**
     * The lists are filled side by side and hold uppercase hex. Only sha256Hashes is read in this
     * class.
     */
    public static ArrayList<String> md5Hashes = new ArrayList<>();
    public static ArrayList<String> sha1Hashes = new ArrayList<>();
    public static ArrayList<String> sha256Hashes = new ArrayList<>();

    static {
        md5Hashes.add("CB3817D94474EE58AB37D0825BD25F69");
        sha1Hashes.add("283D60DDCD20C56EA1719CE90527F1235AE80EFA");
        sha256Hashes.add("BCC35D4D3606F154F0402AB7634E8490C0B244C2675C3C6238986987024F0C02");

        md5Hashes.add("167ED5F1830E8B0216826F0463ED4B1D");
        sha1Hashes.add("554A29CE2776D9BA961BF496F9D5A38FD45E1500");
        sha256Hashes.add("915191FCCF5058FA4B21C9C8EA8897040D313D18838850E986FC00055117D1DB");

        md5Hashes.add("64FD7E8B39956DA855D0F90CEFB8B5D4");
        sha1Hashes.add("0273E95E2365DF1830F2BC6A9D4B443386E57BD4");
        sha256Hashes.add("6C0BE8B736A4C99A5A9D699F361407CA58DFEC968A571A7B12B6D68C055EE6F4");

        md5Hashes.add("DFAE06FBDCFB336619B8C0BD12B13A24");
        sha1Hashes.add("C3826D6196226AF4A920E06A68F80EE6F763F673");
        sha256Hashes.add("CEA09EF5F1C3118587C016962CDC2289A0BAB9E33CB39F277277C1EAD3297C06");

        md5Hashes.add("F3954E6187BA6117C5B327DCC4C44570");
        sha1Hashes.add("D7A53A5D7C3D0EFB5E80168B4DB4E7B5DC52CB99");
        sha256Hashes.add("6EB1247A3AF86A2F24153EEDEBFE15D965C7834CB8AFD5948B46ACEC2A5BF7C3");

        md5Hashes.add("CB8E7096DFC8E33DD1CBF23A2FA0F298");
        sha1Hashes.add("58F68BAE7403FB28FD690A52B921A2FE0243F56A");
        sha256Hashes.add("652725A4783A987867B58423A8F3EFE5F574BA41E171608917DE52FB6020C432");

        md5Hashes.add("04E650494D89D8E1E3016BEEDAED59B7");
        sha1Hashes.add("0AC5AB2D28F9BF41F4898CEF003F071581BE69C2");
        sha256Hashes.add("0774AB0E41F3816FD005AE6B60C3CECDF20730875EA071F5873E1DC28D324A46");

        md5Hashes.add("CD833E563227DE9B4F5ADE8136734A01");
        sha1Hashes.add("0898FD7E2D4D98C5DF9115225A299351D17FEAB8");
        sha256Hashes.add("7E9256C549AB48CFE6CBC308C9666808D551A7004A130801CBDBA3336C0ED849");
    }

    /**
     * 获取指定包签名的的哈希、字符串值
     *
     * @param packageName 包名
     * @param type        签名哈希、类型
     * @return 签名哈希、字符串值
     */
    public static String getSignatureHash(Context context, String packageName, String type) {
        // If the package is not found the result is null, the loop is skipped, and "" is returned.
        Signature[] sigs = getPackageSignatures(context, packageName);
        String tmp = "";
        if (null != sigs) {
            for (Signature sig : sigs) {
                // For MD5 the loop keeps running, so the last signature's digest wins. SHA1 and
                // SHA-256 return the first signature's digest. Any other type returns "".
                if ("MD5".equals(type)) {
                    tmp = digestSignature(sig, "MD5");
                } else if ("SHA1".equals(type)) {
                    tmp = digestSignature(sig, "SHA1");
                    return tmp;
                } else if ("SHA-256".equals(type)) {
                    tmp = digestSignature(sig, "SHA-256");
                    return tmp;
                }
            }
        }
        return tmp;
    }

    /**
     * 获取到签名，对签名进行摘要处理
     *
     * @param sig 签名
     * @return 摘要字符串
     */
    public static String digestSignature(Signature sig, String str) {
        byte[] signature = sig.toByteArray();
        try {
            MessageDigest md = MessageDigest.getInstance(str);
            if (null != md) {
                byte[] digest = md.digest(signature);
                // 每个字节转为两位十六进制字符
                StringBuilder builder = new StringBuilder();
                for (byte b : digest) {
                    // ORing in 0x100 forces three hex digits, so substring(1, 3) keeps a
                    // zero-padded pair: byte 0x0A gives "10a", then "0a". The output is lowercase.
                    builder.append(Integer.toHexString(b & 0xFF | 0x100).substring(1, 3));
                }
                return builder.toString();
            }
        } catch (NoSuchAlgorithmException e) {
            Logger.errorWithThrowable("StaticCheckSignUtils", "getSignatureString: ", e);
        }
        // Reached when the algorithm is unavailable. Upper-cased, "error!" matches no entry in
        // sha256Hashes.
        return "error!";
    }

    public static boolean isSignatureValid(Context context) {
        String callingPackage = context.getPackageName();
        // This one package name is accepted without any signature check.
        if ("com.yozo.vivo.office".equals(callingPackage)) {
            return true;
        }
        PackageManager pm = context.getPackageManager();
        // A signature match with any of these four system packages accepts the caller, because the
        // empty branch falls through to return true.
        if (pm.checkSignatures("android", callingPackage) == PackageManager.SIGNATURE_MATCH
                || pm.checkSignatures("com.android.providers.contacts", callingPackage) == PackageManager.SIGNATURE_MATCH
                || pm.checkSignatures("com.android.providers.media", callingPackage) == PackageManager.SIGNATURE_MATCH
                || pm.checkSignatures("com.android.mms", callingPackage) == PackageManager.SIGNATURE_MATCH) {
        } else {
            // Upper-casing lines up digestSignature's lowercase hex with the uppercase list
            // entries.
            String signatureHash = getSignatureHash(context, callingPackage, "SHA-256").toUpperCase();
            if (!sha256Hashes.contains(signatureHash)) {
                return false;
            }
        }
        return true;
    }

    @SuppressLint("PackageManagerGetSignatures")
    public static Signature[] getPackageSignatures(Context context, String packageName) {
        try {
            PackageInfo packageInfo = context
                    .getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            return packageInfo.signatures;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package yields null, which getSignatureHash treats as having no
            // signatures.
            Logger.errorWithThrowable("StaticCheckSignUtils", "getSignatures: ", e);
            return null;
        }
    }
}
