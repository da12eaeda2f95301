// Stand-in for the phone maker's hidden platform class android.util.FtFeature (not in the public SDK):
// a plain Android device supports none of the vendor features.
package android.util;

public final class FtFeature {
    private FtFeature() {
    }

    public static boolean isFeatureSupport(String feature) {
        return false;
    }

    public static String getFeatureAttribute(String feature, String attribute, String defaultValue) {
        return defaultValue;
    }
}
