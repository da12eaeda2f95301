/*
 * Obtains device identifiers through the MSA SDK. init loads the library and starts the SDK with a
 * callback, and the callback later stores the IdSupplier that the getters read. Support needs both
 * an init code that is not a failure and a stored supplier, so getters called before the callback
 * fires return an empty string.
 */
package com.vivo.vcodeimpl.identifier;

import android.content.Context;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;

public class MsaIdentifierImpl implements IIdentifier {

    private static final String TAG = RuleUtil.genTag(MsaIdentifierImpl.class);

    private static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;//不支持的设备
    private static final int INIT_ERROR_LOAD_CONFIGFILE = 1008613;//加载配置文件出错
    private static final int INIT_ERROR_MANUFACTURER_NOSUPPORT = 1008611;//不支持的设备厂商
    private static final int INIT_ERROR_RESULT_DELAY = 1008614;//结果延迟返回
    private static final int INIT_HELPER_CALL_ERROR = 1008615;//Helper 调用出错

    private IdSupplier idSupplier;
    private boolean isInitSuccess = false;
    
    @Override
    public void init(Context context) {
        try {
            JLibrary.InitEntry(context);
        } catch (Throwable e) {
            LogUtil.e(TAG, e.toString());
        }

        int code;
        try {
            LogUtil.i(TAG, "init msa sdk");
            code = MdidSdkHelper.InitSdk(context, true, new IdentifierCallbackImpl());
        } catch (Throwable e) {
            LogUtil.e(TAG, e.toString());
            code = -1;
        }
        LogUtil.i(TAG, "init msa code: " + code);
        // Init counts as successful unless the call threw or returned one of the listed codes.
        // INIT_ERROR_RESULT_DELAY is not in that list, so a delayed result counts as success and
        // the supplier arrives later through the callback.
        isInitSuccess = !(code == -1 || code == INIT_ERROR_MANUFACTURER_NOSUPPORT
                || code == INIT_ERROR_DEVICE_NOSUPPORT || code == INIT_ERROR_LOAD_CONFIGFILE || code == INIT_HELPER_CALL_ERROR);
    }

    @Override
    public boolean isSupported() {
        return idSupplier != null && isInitSuccess ? idSupplier.isSupported() : false;
    }

    @Override
    public String getVAID() {
        return isSupported() ? idSupplier.getVAID() : "";
    }

    @Override
    public String getOAID() {
        return isSupported() ? idSupplier.getOAID() : "";
    }

    @Override
    public String getAAID() {
        return isSupported() ? idSupplier.getAAID() : "";
    }

    @Override
    public String getGUID() {
        // Always null, because this path provides no GUID.
        return null;
    }

    class IdentifierCallbackImpl implements IIdentifierListener {
        @Override
        public void OnSupport(boolean b, IdSupplier supplier) {
            // The new supplier is stored before the old one is shut down. Shutdown is skipped when
            // the same instance is delivered again, so the supplier in use is never shut down.
            IdSupplier previous = idSupplier;
            idSupplier = supplier;
            if (previous != null && previous != supplier){
                previous.shutDown();
            }
        }
    }

}
