/*
 * Holds one public, mutable static device type string that the whole process shares and that
 * callers set.
 */
package app.draritia.util;

public class DeviceUtils {

    public static String deviceType;

}
