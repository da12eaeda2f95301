// Stand-in for the phone maker's hidden platform class android.util.FtDeviceInfo (not in the public SDK):
// the device reports itself as a phone.
package android.util;

public final class FtDeviceInfo {
    private FtDeviceInfo() {
    }

    public static String getDeviceType() {
        return "phone";
    }
}
