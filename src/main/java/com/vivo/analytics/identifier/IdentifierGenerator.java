/*
 * Picks one IdentifierProvider when constructed and forwards every interface call to it unchanged.
 * Overseas region or ConfigFlags.overseasMode always selects DefaultIdentifier. Otherwise
 * LegacyIdentifier is chosen only when the JLibrary class can be loaded, and DefaultIdentifier is
 * the fallback.
 */
package com.vivo.analytics.identifier;

import android.content.Context;

import com.vivo.analytics.NoPorGuard;
import com.vivo.analytics.config.ConfigFlags;
import com.vivo.analytics.util.LogUtil;
import com.vivo.analytics.util.RegionUtil;

@NoPorGuard
public class IdentifierGenerator implements IdentifierProvider{
    private IdentifierProvider mDdentifier;
    private final static String TAG = "IdentifierGenerator";

    public IdentifierGenerator(int timeoutSeconds) {
        // The choice is fixed for the life of the instance; a later change to the region or the
        // flag does not swap providers.
        boolean globalFlag = RegionUtil.isOverseasRegion() || ConfigFlags.overseasMode;
        if(globalFlag) {
            mDdentifier = new DefaultIdentifier();
        } else {
            if(isExternal()) {
                mDdentifier = new LegacyIdentifier(timeoutSeconds);
            } else {
                mDdentifier = new DefaultIdentifier();
            }
        }
    }

    @Override
    public void init(Context ctx) {
        mDdentifier.init(ctx);
    }

    @Override
    public String getOAID() {
        return mDdentifier.getOAID();
    }

    @Override
    public String getVAID() {
        return mDdentifier.getVAID();
    }

    @Override
    public String getAAID() {
        return mDdentifier.getAAID();
    }

    @Override
    public String getUDID() {
        return mDdentifier.getUDID();
    }

    public String getGuid() {
        // Only DefaultIdentifier exposes a GUID, so with LegacyIdentifier this returns "".
        if(mDdentifier instanceof DefaultIdentifier) {
            DefaultIdentifier deprecated = (DefaultIdentifier) mDdentifier;
            return deprecated.getGuid();
        }
        return "";
    }

    @Override
    public boolean isSupported() {
        return mDdentifier.isSupported();
    }

    /**
     * Probes by reflection: Class.forName throws instead of returning null, so a true result means
     * the class is loadable, and a missing class logs and yields false.
     */
    private static boolean isExternal() {
        boolean exist = false;
        //判断 JLibrary 类是否存在
        try {
            Class<?> clzz = Class.forName("com.bun.miitmdid.core.JLibrary");
            return clzz != null;
        } catch (Exception e) {
            LogUtil.e(TAG, "JLibrary class not found");
        }
        return exist;
    }

    @Deprecated
    public static void setAndroidMinSdkVersion(int version) {
        // Without JLibrary this is a no-op, because LegacyIdentifier would never be chosen.
        if(isExternal()) {
            LegacyIdentifier.setMinSdkVersion(version);
        }
    }
}
