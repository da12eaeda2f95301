/*
 * Reads device identifiers by reflecting on the class named in REFLECT_CLASS and calling its
 * static methods with the Context saved by init, so init must run before any getter. The class and
 * each Method are looked up once and cached in fields, and a failed class lookup is retried on
 * later calls until the attempt counter passes MAX_REFLECT_COUNT. VAID, OAID and AAID are read
 * only outside oversea environments and each first calls isSupported, while GUID is read only in
 * oversea environments and skips that check.
 */
package com.vivo.vcodeimpl.identifier;

import android.content.Context;

import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.SystemUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.support.VmsSupportChecker;

import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicInteger;

public class VivoIdentifierImpl implements IIdentifier {

    private static final String TAG = RuleUtil.genTag(VivoIdentifierImpl.class);

    // 反射最大次数
    public static final int MAX_REFLECT_COUNT = 3;

    private static final String REFLECT_CLASS = "com.vivo.identifier.IdentifierManager";

    private Context mContext;

    private Class<?> mIdentifierClass;
    private Method mIsSupport;
    private Method mGetVAID;
    private Method mGetOAID;
    private Method mGetAAID;
    private Method mGetGUID;

    //反射次数，超过上限后不再反射
    private AtomicInteger sReflectCount = new AtomicInteger(0);

    @Override
    public void init(Context context) {
        mContext = context;
    }

    @Override
    public boolean isSupported() {
        boolean isSupported = false;
        try {
            if (mIdentifierClass == null) {
                // The counter is checked before it is incremented and the test is strictly
                // greater, so up to four lookups happen. After failures at counts 0, 1, 2 and 3
                // the count is 4, and later calls return false without trying again. getGUID
                // shares this counter.
                if (sReflectCount.get() > MAX_REFLECT_COUNT) {
                    LogUtil.i(TAG, "not support identifier, because identifier not exsist");
                    return false;
                }
                sReflectCount.getAndIncrement();
                // A missing class throws ClassNotFoundException, which is caught below and leaves
                // mIdentifierClass null, so the next call retries.
                mIdentifierClass = Class.forName(REFLECT_CLASS);
            }
            if (mIdentifierClass != null && mIsSupport == null) {
                mIsSupport = mIdentifierClass.getMethod("isSupported", Context.class);
            }

            if (mIsSupport != null) {
                // The method is invoked with a null receiver, so it must be static. A null result
                // fails unboxing, and that exception is caught below, which gives false.
                isSupported = (boolean) mIsSupport.invoke(null, mContext);
            }
        } catch (Exception e) {
            isSupported = false;
            LogUtil.i(TAG, "getIsSupport failed " + e);
        }
        return isSupported;
    }

    @Override
    public String getVAID() {
        // In oversea environments the result is null, which differs from the empty string returned
        // when the identifier is unsupported or the reflective call fails.
        if (SystemUtil.isOversea()) {
            return null;
        }
        String vaid = "";
        // isSupported is invoked through reflection on every call, so each getter makes two
        // reflective calls.
        if (isSupported()) {
            try {
                if (mIdentifierClass != null) {
                    if (mGetVAID == null) {
                        mGetVAID = mIdentifierClass.getMethod("getVAID", Context.class);
                    }
                    if (mGetVAID != null) {
                        vaid = (String) mGetVAID.invoke(null, mContext);
                    }
                }
            } catch (Exception e) {
                LogUtil.i(TAG, "get vaid failed " + e);
            }
        }
        return vaid;
    }

    @Override
    public String getOAID() {
        if (SystemUtil.isOversea()) {
            return null;
        }
        String oaid = "";
        if (isSupported()) {
            try {
                if (mIdentifierClass != null) {
                    if (mGetOAID == null) {
                        mGetOAID = mIdentifierClass.getMethod("getOAID", Context.class);
                    }
                    if (mGetOAID != null) {
                        oaid = (String) mGetOAID.invoke(null, mContext);
                    }
                }
            } catch (Exception e) {
                LogUtil.i(TAG, "get oaid failed " + e);
            }
        }
        return oaid;
    }

    @Override
    public String getAAID() {
        if (SystemUtil.isOversea()) {
            return null;
        }
        String aaid = "";
        if (isSupported()) {
            try {
                if (mIdentifierClass != null) {
                    if (mGetAAID == null) {
                        mGetAAID = mIdentifierClass.getMethod("getAAID", Context.class);
                    }
                    if (mGetAAID != null) {
                        aaid = (String) mGetAAID.invoke(null, mContext);
                    }
                }
            } catch (Exception e) {
                LogUtil.i(TAG, "get aaid failed " + e);
            }
        }
        return aaid;
    }

    @Override
    public String getGUID() {
        // The region test is the reverse of the other getters: GUID is read only in oversea
        // environments, and isSupported is not consulted.
        if (!SystemUtil.isOversea()) {
            return null;
        }
        String guid = "";
        try {
            if (mIdentifierClass == null) {
                if (sReflectCount.get() > MAX_REFLECT_COUNT) {
                    LogUtil.i(TAG, "not support identifier, because identifier not exsist");
                    // When the attempts are used up the result is null, but a lookup or invoke
                    // that throws leaves guid as the empty string.
                    return null;
                }
                sReflectCount.getAndIncrement();
                mIdentifierClass = Class.forName(REFLECT_CLASS);
            }
            if (mIdentifierClass != null) {
                if (mGetGUID == null) {
                    mGetGUID = mIdentifierClass.getMethod("getGUID", Context.class);
                }
                if (mGetGUID != null) {
                    guid = (String) mGetGUID.invoke(null, mContext);
                }
            }
        } catch (Exception e) {
            LogUtil.i(TAG, "get guid failed " + e);
        }
        return guid;
    }

    // 国内环境且支持 VMS
    public static boolean isInterEnvSupportVms() {
        // VMS support is checked first, so the region is queried only when VMS is supported.
        if (!VmsSupportChecker.isVmsSupported()) {
            return false;
        }
        if (SystemUtil.isOversea()) {
            return false;
        }
        return true;
    }

    // 海外环境且支持 VMS
    public static boolean isOverSeaEnvSupportVms() {
        if (!VmsSupportChecker.isVmsSupported()) {
            return false;
        }
        if (!SystemUtil.isOversea()) {
            return false;
        }
        return true;
    }
}
