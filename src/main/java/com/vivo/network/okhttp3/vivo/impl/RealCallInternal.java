/*
 * Per-call record of which fallback steps a request has gone through (IP direct, HTTP DNS, local
 * DNS, alternate domain, DNS cache failure, guaranteed IP), exposed through the ICallExtension
 * getters and setters. RetryAndChangeUrlInterceptor sets several of these flags on the call before
 * each retry, so the next attempt can take a different path. All fields are plain unsynchronised
 * values that start false, except url.
 */
package com.vivo.network.okhttp3.vivo.impl;

import com.vivo.network.okhttp3.vivo.Interface.ICallExtension;

public class RealCallInternal implements ICallExtension {

    /**
     * Public with no setter here, so other code writes it directly; the same holds for closed,
     * fallbackUsed and keepAlive.
     */
    public boolean ipDirectTried;
    /**
     * Starts as an empty string, so getUrl returns non-null until the field is reassigned.
     */
    public String url = "";

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public boolean isIpDirectTried() {
        return ipDirectTried;
    }

    public boolean httpDnsTried;
    public boolean localDnsTried;
    public boolean closed;
    private boolean cronetEnabled;
    private boolean netDnsAfterIpDirect;
    public boolean fallbackUsed;
    public boolean keepAlive;
    private boolean ipGuaranteed;

    public boolean alternateDomainTried;
    private boolean dnsCacheFailed;

    /**
     * The retry interceptor sets this to true before retrying after a first failure, and back to
     * false before switching to the backup domain.
     */
    @Override
    public void setHttpDnsTried(boolean httpDnsTried) {
        this.httpDnsTried = httpDnsTried;
    }

    @Override
    public void setAlternateDomainTried(boolean tried) {
        this.alternateDomainTried= tried;
    }

    @Override
    public boolean isClosed() {
        return closed;
    }

    @Override
    public boolean isCronetEnabled() {
        return cronetEnabled;
    }

    @Override
    public void setNetDnsAfterIpDirect(boolean value) {
        this.netDnsAfterIpDirect = value;
    }

    @Override
    public boolean isFallbackUsed() {
        return fallbackUsed;
    }
    @Override
    public boolean isHttpDnsTried() {
        return httpDnsTried;
    }

    @Override
    public void setLocalDnsTried(boolean value) {
        this.localDnsTried= value;
    }

    @Override
    public boolean isNetDnsAfterIpDirect() {
        return this.netDnsAfterIpDirect;
    }

    @Override
    public boolean isDnsCacheFailed() {
        return dnsCacheFailed;
    }

    @Override
    public boolean isIpGuaranteed() {
        return this.ipGuaranteed;
    }

    @Override
    public boolean isAlternateDomainTried(){
        return alternateDomainTried;
    }

    @Override
    public boolean isLocalDnsTried() {
        return localDnsTried;
    }

    @Override
    public void setDnsCacheFailed(boolean value) {
        this.dnsCacheFailed = value;
    }

    @Override
    public void setIpGuaranteed(boolean value) {
        this.ipGuaranteed = value;
    }
}
