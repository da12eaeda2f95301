/*
 * Joins its arguments with single spaces, a trailing one included, and writes them under the
 * "icupgrade" tag, but only while sLog is true.
 */
package com.vivo.upgradelibrary.log;

import com.vivo.upgradelibrary.utils.SystemPropertyUtils;

public class LogPrinter {
    
    /**
     * Read once when the class loads, and true only when the property is exactly "yes".
     */
    public static boolean sLog = SystemPropertyUtils.getProperty("persist.sys.log.ctrl", "no").equals("yes");
    
    private static int charsPerArg = 20;
    
    public static void print(Object... objects) {
        if (!sLog) {
            return;
        }

        // Only a null array, as from print((Object[]) null), lands here; a single null argument is
        // printed as "null ".
        if (objects == null) {
            vivo.util.VLog.c("icupgrade", "----null---");
        } else {
            StringBuilder builder = new StringBuilder(charsPerArg * objects.length);

            for (Object o : objects) {
                builder.append(o);
                builder.append(" ");
            }

            vivo.util.VLog.c("icupgrade", builder.toString());
        }
    }
}
