/*
 * Wraps the rest of the chain and, when an attempt ends in an IOException, retries the same
 * request through a fixed sequence of stages until one returns a response. Every attempt goes
 * through proceedSafely, which stores the exception in lastException and returns null, so a null
 * response always means the latest attempt failed. Each stage is chosen by the event listener's
 * current DNS type and by HttpDnsConfig settings. Most stages evict the host's cached DNS entry
 * and set a flag on the call first, and a stage runs only if every earlier one left the response
 * null. When all stages fail, the most recent IOException is rethrown.
 */
package com.vivo.network.okhttp3.vivo.internal;

import android.text.TextUtils;

import com.vivo.network.okhttp3.EventListener;
import com.vivo.network.okhttp3.Interceptor;
import com.vivo.network.okhttp3.Request;
import com.vivo.network.okhttp3.Response;
import com.vivo.network.okhttp3.vivo.backupdomain.BackupDomainManager;
import com.vivo.network.okhttp3.vivo.httpdns.HostCacheDataBase;
import com.vivo.network.okhttp3.vivo.httpdns.HttpDnsConfig;
import com.vivo.network.okhttp3.vivo.utils.LogUtils;
import com.vivo.network.okhttp3.vivo.utils.NetEnvironmentParamsManager;

import java.io.IOException;

/**
 * Retries failed requests with other DNS strategies and falls back to a backup domain.
 */
public class RetryAndChangeUrlInterceptor implements Interceptor {

    /**
     * Starts as an empty IOException so a throw always has a value; it belongs to the interceptor
     * instance, so every call through the same instance writes to it.
     */
    private IOException lastException = new IOException();

    /**
     * Never returns null: it either returns the backup-domain response or throws. With no backup
     * URL it throws the exception from the previous attempt. If the backup attempt also fails, it
     * evicts the backup host's cache entry and throws that attempt's exception. A throw here ends
     * intercept, so later stages and the caller's setAlternateDomainTried are skipped.
     */
    private Response retryWithAlternateDomain(Chain chain, Request request) throws IOException {
        String alternateUrl = buildAlternateUrl(request);
        if (!TextUtils.isEmpty(alternateUrl)) {
            Request alternateRequest = request.newBuilder().url(alternateUrl).build();
            Response response = proceedSafely(chain, alternateRequest);
            if (response == null) {
                int networkType = NetEnvironmentParamsManager.getInstance().getNetworkType();
                HostCacheDataBase.getInstance().removeEntry(alternateRequest.url().host(), networkType);
                throw lastException;
            } else {
                return response;
            }
        } else {
            throw lastException;
        }
    }

    /**
     * Removes the entry keyed by host and current network type, and does nothing for a missing URL
     * or an empty host.
     */
    private void evictDnsCache(Request request) {
        if (request != null && request.url() != null && !TextUtils.isEmpty(request.url().host())) {
            int networkType = NetEnvironmentParamsManager.getInstance().getNetworkType();
            HostCacheDataBase.getInstance().removeEntry(request.url().host(), networkType);
        }
    }

    /**
     * Only IOException is caught; other exceptions still propagate out of intercept.
     */
    private Response proceedSafely(Chain chain, Request request) {
        Response response = null;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            lastException = e;
        }
        return response;
    }

    private String replaceHost(String host, String urlNoMent) {
        String url = "";
        if (!(TextUtils.isEmpty(host) || TextUtils.isEmpty(urlNoMent)) && urlNoMent.indexOf("//") != -1) {
            int schemeEnd = urlNoMent.indexOf("//");
            String port = urlNoMent.substring(0, schemeEnd) + "//";
            url = port + host;
            String rest = urlNoMent.substring(schemeEnd + 2);
            int pathStart = rest.indexOf("/");
            String authority = pathStart != -1 ? rest.substring(0, pathStart) : rest;
            int portStart = authority.lastIndexOf(':');
            if (portStart > Math.max(authority.lastIndexOf(']'), authority.lastIndexOf('@'))) {
                url += authority.substring(portStart);
            }
            if (pathStart != -1) {
                url += rest.substring(pathStart);
            }
        }
        return url;
    }

    /**
     * Returns null when BackupDomainManager has no backup for the host, and an empty string when
     * replaceHost cannot rebuild the URL; the caller treats both as having no alternate.
     */
    private String buildAlternateUrl(Request request) {
        String alternateUrl;
        String urlNoMent = request.url().toString();
        String host = request.url().host();
        String backHost = BackupDomainManager.getInstance().getBackupDomain(host);
        if (!TextUtils.isEmpty(backHost)) {
            alternateUrl = replaceHost(backHost, urlNoMent);
        } else {
            alternateUrl = null;
        }
        return alternateUrl;
    }


    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        EventListener eventListener = chain.call().getEventListener();
        Response response = proceedSafely(chain, request);
        // The DNS type is read again after each attempt, so each check reflects the attempt just
        // made. Type 6 marks the call with setNetDnsAfterIpDirect and retries once, which also
        // rules out the guaranteed-IP stage further down.
        if ((response == null) && (eventListener.getDnsType() == 6)) {
            LogUtils.info("RetryAndChangeUrlInterceptor", "need try net dns due to ip direct first has failed");
            chain.call().setNetDnsAfterIpDirect(true);
            response = proceedSafely(chain, request);
        }

        // For type -1 the cached entry is evicted and the call is flagged before the single retry.
        if ((response == null) && (eventListener.getDnsType() == -1)) {
            LogUtils.info("RetryAndChangeUrlInterceptor", "need try net dns due to dns cache has failed");
            evictDnsCache(request);
            chain.call().setDnsCacheFailed(true);
            response = proceedSafely(chain, request);
        }

        // Types 4 and 5 go straight to the backup domain when it is enabled, with no further DNS
        // retry first.
        if (response == null && HttpDnsConfig.getInstance().isAlternateDomainEnable() && (eventListener.getDnsType() == 4 || eventListener.getDnsType() == 5)) {
            LogUtils.info("RetryAndChangeUrlInterceptor", "had try local dns but failed and can not use http dns, so try alternate domain");
            evictDnsCache(request);
            response = retryWithAlternateDomain(chain, request);
            chain.call().setAlternateDomainTried(true);
        }

        if ((HttpDnsConfig.getInstance().getIpRetryThreshold() == 0)) {
            if ((response == null) && (eventListener.getDnsType() == 0)
                    && HttpDnsConfig.getInstance().isAlternateDomainEnable()) {
                LogUtils.info("RetryAndChangeUrlInterceptor", "had try local dns but failed, so try alternate domain");
                evictDnsCache(request);
                response = retryWithAlternateDomain(chain, request);
                chain.call().setAlternateDomainTried(true);
            }
        }
        // Example with threshold 1: the first attempt fails with type 0, so the cache is evicted,
        // the HTTP DNS flag is set and the request is retried. If that retry fails reporting type
        // 1 and backup domains are enabled, the flag is cleared and the backup domain is tried.
        if ((HttpDnsConfig.getInstance().getIpRetryThreshold() == 1)) {
            if (response == null && eventListener.getDnsType() == 0) { //FIRST TRY LOCAL DNS
                LogUtils.info("RetryAndChangeUrlInterceptor", "local dns success but the response is null, so try http dns");
                evictDnsCache(request);
                chain.call().setHttpDnsTried(true);
                response = proceedSafely(chain, request);
            }

            if (response == null && eventListener.getDnsType() == 1 && HttpDnsConfig.getInstance().isAlternateDomainEnable()) {
                LogUtils.info("RetryAndChangeUrlInterceptor", "had try local and http dns, but still failed, try back domain");
                evictDnsCache(request);
                chain.call().setHttpDnsTried(false);
                response = retryWithAlternateDomain(chain, request);
                chain.call().setAlternateDomainTried(true);
            }
        }
        // Mirrors threshold 1 with the order reversed: type 3 triggers a local-DNS retry, then
        // type 2 triggers the backup domain.
        if ((HttpDnsConfig.getInstance().getIpRetryThreshold() == 2))  {
            if (response == null && eventListener.getDnsType() == 3) {// FIRST TRY HTTP DNS
                LogUtils.info("RetryAndChangeUrlInterceptor", "http dns success but the response is null, so try local dns");
                evictDnsCache(request);
                chain.call().setLocalDnsTried(true);
                response = proceedSafely(chain, request);
            }
            if (response == null && eventListener.getDnsType() == 2 && HttpDnsConfig.getInstance().isAlternateDomainEnable()) {
                LogUtils.info("RetryAndChangeUrlInterceptor", "had try local and http dns, but still failed, try back domain");
                evictDnsCache(request);
                chain.call().setLocalDnsTried(false);
                response = retryWithAlternateDomain(chain, request);
                chain.call().setAlternateDomainTried(true);
            }
        }
        // Last retry, skipped when an IP-direct failure already led to the net-DNS retry.
        if (response == null && !chain.call().isNetDnsAfterIpDirect() && HttpDnsConfig.getInstance().isIpDirectGuaranteed()) {
            LogUtils.info("RetryAndChangeUrlInterceptor", "had try ip guaranteed strategy");
            evictDnsCache(request);
            chain.call().setIpGuaranteed(true);
            response = proceedSafely(chain, request);
        }

        // All stages failed, so the host's cache entry is evicted so that a later request does not
        // reuse it, and then the latest stored exception is thrown.
        if (response == null) {
            evictDnsCache(request);
            throw lastException;
        }
        return response;
    }

}
