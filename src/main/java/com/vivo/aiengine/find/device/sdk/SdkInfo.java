/*
 * Reads the version of the installed scan-service host. It uses com.vivo.connbase when that
 * package is a system app or carries the platform signature, and com.vivo.aiengine otherwise. The
 * version is an integer manifest meta-data entry, accepted only from a system or platform-signed
 * host. Every failure path yields -1. A separate helper returns the plain version code of any
 * package.
 */
package com.vivo.aiengine.find.device.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

public class SdkInfo
{
  private static final String TAG = "IoT-SdkInfo";
  public static final int SDK_VERSION_CODE = 16;
  
  public SdkInfo() {}
  
  public static boolean existConnbase(Context paramContext) {
    return isPackageExist(paramContext, "com.vivo.connbase");
  }
  
  /**
   * Returns -1 for a null context, or when the chosen package is not installed.
   */
  public static int getScanServiceVersion(Context context) {
    int version = -1;
    if (context == null) {
      return version;
    }
    String pkgName = existConnbase(context) ? "com.vivo.connbase" : "com.vivo.aiengine";
    try {
      return getSdkVersionCodeByName(context, pkgName);
    } catch (android.content.pm.PackageManager.NameNotFoundException e) {
      return version;
    }
  }
  
  private static int getSdkVersionCodeByName(Context paramContext, String paramString)
    throws android.content.pm.PackageManager.NameNotFoundException
  {
    Object localObject = paramContext.getPackageManager();
    // GET_META_DATA is required here; without it metaData is left null and the method would return
    // -1.
    ApplicationInfo appdata = ((PackageManager)localObject).getApplicationInfo(paramString, PackageManager.GET_META_DATA);
    if (appdata != null) {
      localObject = appdata.metaData;
    } else {
      return -1;
    }
    
    if (localObject == null) {
      return -1;
    }
    int metaVersionCode = 0;
    boolean isSystemApp = isSystemApp(appdata.flags);
    if ((isSystemApp) || 
      (isSystemSignature(paramString, paramContext))) {
      // A host that lacks this key also yields -1.
      metaVersionCode = appdata.metaData.getInt("com.vivo.aiengine.scan.service.version", -1);
    } else {
      metaVersionCode = -1;
    }
    return metaVersionCode;
  }
  
  /**
   * Returns 0 when the lookup throws, for example when the package is not installed; the exception
   * is printed and the value is logged. From API 28 the full long version code is read, which
   * includes the major part.
   */
  public static long getVersionCodeByPkg(Context paramContext, String paramString)
  {
    long version = 0L;
    try
    {
      PackageInfo localPackageInfo = paramContext.getPackageManager().getPackageInfo(paramString, 0);
      if (Build.VERSION.SDK_INT >= 28) {
        version = localPackageInfo.getLongVersionCode();
      } else {
        version = Integer.valueOf(localPackageInfo.versionCode).intValue();
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    Log.i(TAG, "getVersionCodeByPkg " + paramString + ", version = " + version);
    return version;
  }
  
  public static boolean isPackageExist(Context paramContext, String paramString)
  {
    try
    {
      PackageInfo info = paramContext.getPackageManager().getPackageInfo(paramString, 0);
      // checkSignatures returning 0 (SIGNATURE_MATCH) means the package shares its signing
      // certificate with the platform package "android".
      if ((info != null) && (info.applicationInfo != null) && (
        (isSystemApp(info.applicationInfo.flags)) || 
        (paramContext.getPackageManager().checkSignatures("android", paramString) == 0)))
      {
        return true;
      }
    }
    catch (android.content.pm.PackageManager.NameNotFoundException localNameNotFoundException) {}
    return false;
  }
  
  /**
   * 0x1 is FLAG_SYSTEM and 0x80 is FLAG_UPDATED_SYSTEM_APP, so a preinstalled app that was later
   * updated still counts as a system app.
   */
  private static boolean isSystemApp(int flags)
  {
    boolean result = false;
    if ((flags & 0x1) != 0) {
      result = true;
    } else if ((flags & 0x80) != 0) {
      result = true;
    }
    return result;
  }
  
  private static boolean isSystemSignature(String paramString, Context paramContext)
  {
    return paramContext.getPackageManager().checkSignatures("android", paramString) == 0;
  }
}
