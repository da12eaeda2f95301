// Stand-in for the phone maker's hidden platform class android.os.FtBuild (not in the public SDK):
// reads the same system properties the app falls back to, so a plain Android device reports no vendor ROM.
package android.os;

public final class FtBuild {
    private FtBuild() {
    }

    private static String prop(String key, String def) {
        try {
            return (String) Class.forName("android.os.SystemProperties")
                    .getMethod("get", String.class, String.class).invoke(null, key, def);
        } catch (Throwable t) {
            return def;
        }
    }

    public static String getOsVersion() {
        return prop("ro.vivo.os.version", "0");
    }

    public static float getRomVersion() {
        try {
            return Float.parseFloat(getOsVersion());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    public static String getOsName() {
        return prop("ro.vivo.os.name", "");
    }

    public static String getProductName() {
        return prop("ro.vivo.product.model", Build.PRODUCT);
    }
}
