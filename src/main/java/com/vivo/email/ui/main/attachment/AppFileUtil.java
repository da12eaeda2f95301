/*
 * Collects attachment folder paths into two static maps from absolute path to File, one map per
 * recognized source type, reading the paths from an XML resource. Each map getter creates its map
 * on first use and then parses the whole resource. Each path entry goes to parsePathEntry. That
 * method either expands a pattern through MatchRegularPathUtil or adds the path under primary
 * external storage and, when a clone user exists, under that user's storage root. The clone user
 * id is resolved lazily from system properties or a reflective UserManager call. It is cached in
 * static fields together with the clone root derived from it.
 */
package com.vivo.email.ui.main.attachment;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.os.Environment;
import android.os.UserManager;

import com.android.email.EmailApplication;
import com.android.mail.utils.EmailLog;
import com.vivo.email.R;
import com.vivo.email.util.OsProperties;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AppFileUtil {
    private static String TAG = "AppFileUtil";
    private static final File cloneDir = null;
    private static final File externalStorageDir = Environment.getExternalStorageDirectory();
    /**
     * Empty means no clone user was found. Only resolveCloneUserId assigns a queried value, and it
     * also sets cloneIdResolved so later callers skip the property and reflection lookups.
     */
    private static String cloneUserId = "";
    /**
     * Holds the clone storage root built by getClonePath. It stays empty while the id is empty,
     * and once set it is not rebuilt even if resolveCloneUserId later yields another id.
     */
    private static String cloneUserPath = "";
    private static boolean cloneIdResolved = false;
    /**
     * Both maps stay null until their getter runs. parsePathEntry and addMatchedPaths skip entries
     * whose type has no map yet.
     */
    private static Map<String, File> weixinFileMap;
    private static Map<String, File> whatsAppFileMap;

    public AppFileUtil() {
    }

    /**
     * Queries again and overwrites cloneUserId on every call. getClonePath and
     * isCloneUserAvailable call it only while cloneIdResolved is false.
     */
    public static String resolveCloneUserId() {//双开空间用户ID
        // The property defaults to true, so a device without it takes the reflective lookup
        // branch.
        boolean disabled = OsProperties.getSystemBoolean("persist.sys.cmplus.disabled", true);
        EmailLog.e(TAG, "getSelfDevelopedCloneUserId propString ===" + disabled);
        if (!disabled) {
            cloneUserId = AppFileUtil.queryThirdAppCloneUserId();
        } else {
            cloneUserId = AppFileUtil.queryDoubleAppUserId();
        }
        cloneIdResolved = true;
        return cloneUserId;
    }

    /**
     * Returns the sibling of the external storage directory named by the clone id. For example,
     * storage at /storage/emulated/0 with id 10 gives /storage/emulated/10. With no clone user it
     * returns the empty string, and the path is built on the first call that finds a non-empty id.
     */
    public static String getClonePath() {
        if (!cloneIdResolved) {
            resolveCloneUserId();
        }

        if ("".equals(cloneUserPath) && !"".equals(cloneUserId)) {
            cloneUserPath = externalStorageDir.getParent() + File.separator + cloneUserId;
        }
        return cloneUserPath;
    }

    public static String getExternalStoragePath() {
        return externalStorageDir.getAbsolutePath();
    }

    /**
     * Walks the resource event by event. For each path element the attribute at index 1 is taken
     * as the type, so attribute order in the XML matters. nextText reads the element body and
     * leaves the parser on its end tag before next() moves on. A parse or read error is logged and
     * ends the walk, keeping entries already added, and the finally block closes the parser.
     */
    public static void loadAttachmentPaths(Context context) {
        XmlResourceParser parser = context.getResources().getXml(R.xml.attachment_app_path);
        try {
            while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
                if (parser.getEventType() == XmlPullParser.START_TAG && "path".equals(parser.getName())) {
                    AppFileUtil.parsePathEntry(context, parser.getAttributeValue(1), parser.nextText());
                }
                parser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            EmailLog.i(TAG, "getLocalConfigurationXML error," + e.getMessage());
        } finally {
            if (parser != null) {
                parser.close();
            }
        }

    }

    /**
     * Expands a pattern path against primary storage and the clone directory. Only the WeiXin and
     * WhatsApp types have a target map, so any other type is dropped.
     */
    public static void addMatchedPaths(String relativePath, String type) {
        // The relative pattern is resolved against both bases, primary storage first.
        List<String> basePath = new ArrayList<>();
        Map<String, File> fileMap = null;
        basePath.add(getExternalStoragePath());
        // Adds the clone storage root, or an empty base path when there is no clone user.
        basePath.add(getClonePath());
        List<String> privatePaths = MatchRegularPathUtil.resolvePath(basePath, relativePath);
        if ("WeiXin".equals(type)) {
            fileMap = weixinFileMap;
        }
        if ("WhatsApp".equals(type)) {
            fileMap = whatsAppFileMap;
        }
        // A null result, or a type whose map has not been created, ends the call with no change.
        // Matched paths are the keys, so a path found twice is stored once.
        if (privatePaths == null || fileMap == null) {
            return;
        }
        for (String eachPath : privatePaths) {
            fileMap.put(eachPath, new File(eachPath));
        }
    }

    public static String getCloneDirPath() {
        return cloneDir == null ? "" : cloneDir.getAbsolutePath();
    }

    /**
     * Finds getDoubleAppUserId by scanning declared methods by name, so the code does not need
     * that method at compile time. If several methods share the name, the last one scanned is
     * used.
     */
    private static String queryDoubleAppUserId() {//双开空间用户ID
        String appUserId = "";
        // -10000 marks "no id". It stays when the method is absent, and the empty string is then
        // returned.
        int userId = -10000;
        try {
            Class<?> userCls = Class.forName("android.os.UserManager");
            Method getDoubleUserId = null;
            Method[] methods = userCls.getDeclaredMethods();
            for (Method each : methods) {
                if ("getDoubleAppUserId".equals(each.getName())) {
                    getDoubleUserId = each;
                }
            }
            if (getDoubleUserId != null) {
                UserManager mUserManager = (UserManager) EmailApplication.INSTANCE.getApplicationContext()
                        .getSystemService(Context.USER_SERVICE);
                if (mUserManager == null) {
                    EmailLog.e(TAG, "can't get UserManager instance , return FALSE.");
                }
                // The result goes through String.valueOf and Integer.valueOf, so any value whose
                // text is an integer works. A non-numeric result, a null manager or a reflection
                // failure throws, the catch below handles it, and the id stays empty.
                userId = Integer.valueOf(String.valueOf(getDoubleUserId.invoke(mUserManager)));
            }
            if (userId != -10000) {
                appUserId = userId + "";
            }
            EmailLog.e(TAG, "getSelfDevelopedCloneUserId appUserId ===" + appUserId);
        } catch (Exception e) {
            EmailLog.e(TAG, "getSelfDevelopedCloneUserId e.toString() ===" + e.toString());
        }
        return appUserId;
    }

    private static String queryThirdAppCloneUserId() {
        String appUserId = "";
        // Only a positive value counts as a clone id. The -1 default, zero and negatives all give
        // the empty string.
        int userId = OsProperties.getSystemInt("sys.sysctl.cloneuserid", -1);
        if (userId > 0) {
            appUserId = String.valueOf(userId);
        }
        EmailLog.e(TAG, "getThirdAppCloneUserId appUserId ===" + appUserId);
        return appUserId;
    }

    /**
     * Creates the map before parsing because parsePathEntry drops entries whose map is still null.
     * The first call of each getter parses the whole resource, so a map created earlier gets its
     * entries put again under the same keys.
     */
    public static Map<String, File> getWeixinFileMap(Context context) {
        if (weixinFileMap == null) {
            weixinFileMap = new ConcurrentHashMap<>();
            loadAttachmentPaths(context);
        }
        return weixinFileMap;
    }

    /**
     * If this getter runs first, entries of the other type are skipped during this parse. They are
     * added when that type's getter parses the resource again.
     */
    public static Map<String, File> getWhatsAppFileMap(Context context) {
        if (whatsAppFileMap == null) {
            whatsAppFileMap = new ConcurrentHashMap<>();
            loadAttachmentPaths(context);
        }
        return whatsAppFileMap;
    }

    public static void parsePathEntry(Context context, String type, String path) {
        // Resolving availability first means getClonePath below already has a resolved id.
        boolean userAvailable = isCloneUserAvailable();
        // A path containing the configured marker string is expanded as a pattern after dropping
        // its first character.
        if (path.contains(context.getString(R.string.attachment_app_configure_str))) {
            AppFileUtil.addMatchedPaths(path.substring(1), type);
        } else {
            // A plain path is appended to the storage path with no separator added, so it needs a
            // leading one: "/Download" on /storage/emulated/0 gives /storage/emulated/0/Download.
            // The clone file gets an extra separator before the path.
            File baseFile = new File(AppFileUtil.getExternalStoragePath() + path);
            File cloneFile = null;
            if (userAvailable) {
                cloneFile = new File(AppFileUtil.getClonePath() + File.separator + path);
            }
            // A type whose map is still null returns before storing anything. Absolute paths are
            // the keys, so repeated entries replace each other.
            if ("WeiXin".equals(type)) {
                if (weixinFileMap == null) {
                    return;
                }
                weixinFileMap.put(baseFile.getAbsolutePath(), baseFile);
                if (userAvailable) {
                    weixinFileMap.put(cloneFile.getAbsolutePath(), cloneFile);
                }
            }
            if ("WhatsApp".equals(type)) {
                if (whatsAppFileMap == null) {
                    return;
                }
                whatsAppFileMap.put(baseFile.getAbsolutePath(), baseFile);
                if (userAvailable) {
                    whatsAppFileMap.put(cloneFile.getAbsolutePath(), cloneFile);
                }
            }
        }
    }

    /**
     * Resolves the id at most once. An empty result after resolution keeps returning false without
     * querying again.
     */
    public static boolean isCloneUserAvailable() {
        if ("".equals(cloneUserId) && !cloneIdResolved) {
            cloneUserId = AppFileUtil.resolveCloneUserId();
        }
        return !"".equals(cloneUserId);
    }

}
