/*
 * Wraps MdidSdkHelper to supply device identifiers, turning its asynchronous callback into
 * blocking getters. init starts the SDK with an IdentifierCallbackImpl. When OnSupport fires, the
 * callback stores the IdSupplier, opens the one-shot latch and marks the instance initialized.
 * Each getter waits on that latch for at most timeoutSeconds, then reads from the supplier, or
 * returns "" (false for isSupported) if none arrived. init must run first, or every getter call
 * waits out the full timeout.
 */
package com.vivo.analytics.identifier;

import android.content.Context;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;
import com.vivo.analytics.NoPorGuard;
import com.vivo.analytics.util.LogUtil;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class ExIdentifierImpl implements IdentifierProvider{
    private final static String TAG = "ExIdentifier";

    private IdSupplier supplier;
    /**
     * Volatile because getters read it without a lock to skip the latch once the SDK has answered.
     */
    private volatile boolean initialized;
    private int timeoutSeconds;
    /**
     * Count of one: it is opened once, either by the callback or by the failure path in init, and
     * that releases every waiting getter.
     */
    private CountDownLatch readyLatch = new CountDownLatch(1);

    public ExIdentifierImpl(int timeoutSeconds) {
        this.timeoutSeconds = timeoutSeconds;
    }

    @Override
    public final void init(Context ctx){
        int nret = -1;
        try {
            LogUtil.i(TAG, "init mas sdk");
            // If this throws, nret stays -1, which the check below treats like any other failing
            // code.
            nret = MdidSdkHelper.InitSdk(ctx, true, new IdentifierCallbackImpl());
        } catch (Throwable throwable) {
            LogUtil.i(TAG, throwable.toString());
        }
        LogUtil.i(TAG, "init mas code: " + nret);
        // For 0 and 1008614 the latch stays closed until OnSupport arrives. Any other code opens
        // it now, so getters return empty values without waiting.
        if (nret != 0 && nret != 1008614) { // if fail, release this lock
            this.initialized = true;
            this.readyLatch.countDown();
        }
    }

    @Override
    public final String getOAID() {
        if(!initialized) {
            awaitReady();
        }
        return supplier != null ? supplier.getOAID() : "";
    }

    @Override
    public final String getVAID() {
        if(!initialized) {
            awaitReady();
        }
        return supplier != null ? supplier.getVAID() : "";
    }

    @Override
    public final String getAAID() {
        if(!initialized) {
            awaitReady();
        }
        return supplier != null ? supplier.getAAID() : "";
    }

    @Override
    public final String getUDID() {
        if(!initialized) {
            awaitReady();
        }
        return supplier != null ? supplier.getUDID() : "";
    }

    @Override
    public final boolean isSupported() {
        if(!initialized) {
            awaitReady();
        }
        return supplier != null ? supplier.isSupported() : false;
    }

    private void awaitReady() {
        LogUtil.i(TAG, "checkIsReady");
        try {
            // The boolean result is ignored: after a timeout or an interrupt the caller reads
            // supplier, which may still be null.
            readyLatch.await(timeoutSeconds, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
        }
    }

    @NoPorGuard
    class IdentifierCallbackImpl implements IIdentifierListener {
        @Override
        public void OnSupport(boolean b, IdSupplier idSupplier) {
            // supplier is assigned before countDown, so a getter released by the latch sees it;
            // the latch's memory guarantee covers only writes made before countDown.
            supplier = idSupplier;
            readyLatch.countDown();
            initialized = true;
        }
    }

}
