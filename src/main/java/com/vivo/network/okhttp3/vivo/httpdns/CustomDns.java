/*
 * Resolves a host name for a call by trying, in order, a forced IP-direct path, a local host
 * cache, an optional IP-direct-first path and then a strategy-chosen mix of system DNS and HTTP
 * DNS. resolve is the entry point, and the other methods are reached from it. Lookups that succeed
 * are written back to the shared HostCacheDataBase singleton, keyed by host and the current
 * network type. Each branch reports its outcome and timing through a fresh
 * DnsMonitorDataInfoManager, and failures surface as UnknownHostException. After an IP-direct
 * answer, a background thread may refresh the cache with a system lookup.
 */
package com.vivo.network.okhttp3.vivo.httpdns;

import android.text.TextUtils;

import com.vivo.network.okhttp3.Call;
import com.vivo.network.okhttp3.Dns;
import com.vivo.network.okhttp3.EventListener;
import com.vivo.network.okhttp3.vivo.ipdirectstrategy.IpDirectStrategyManager;
import com.vivo.network.okhttp3.vivo.monitor.DnsMonitorDataInfoManager;
import com.vivo.network.okhttp3.vivo.utils.LogUtils;
import com.vivo.network.okhttp3.vivo.utils.NetEnvironmentParamsManager;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class CustomDns {

    /**
     * Returns the cached addresses only while the entry for this host and network type is still
     * valid. A missing or stale entry yields null, and a stale one is also removed from memory and
     * the database. Empty IP strings are skipped, so an entry holding only empty strings gives an
     * empty list, which resolve treats as a miss. A single unconvertible IP makes the whole lookup
     * return null.
     */
    public List<InetAddress> lookupCache(String host, EventListener eventListener, Call call) {
        DnsMonitorDataInfoManager dnsMonitorDataInfoManager = new DnsMonitorDataInfoManager();
        Long startResolve = System.currentTimeMillis();
        int networkType = NetEnvironmentParamsManager.getInstance().getNetworkType();
        HostCacheEntry hostCacheEntry = HostCacheDataBase.getInstance().getEntry(host, networkType);
        List<InetAddress> arrayList = new ArrayList<InetAddress>();
        if ((hostCacheEntry != null) && (isExpired(hostCacheEntry))) {
            String[] ipAddrs = hostCacheEntry.getIps();
            for (int i = 0; i < hostCacheEntry.getIps().length; i++) {
                InetAddress address;
                try {
                    if (!TextUtils.isEmpty(ipAddrs[i])) {
                        address = InetAddress.getByName(ipAddrs[i]);
                        arrayList.add(address);
                    }
                } catch (UnknownHostException e) {
                    LogUtils.info("CustomDns", e.toString());
                    dnsMonitorDataInfoManager.reportDnsFallback(call, eventListener, startResolve, System.currentTimeMillis(), "cache", false, host, null, e.toString());
                    return null;
                }
            }
            dnsMonitorDataInfoManager.reportDnsFallback(call, eventListener, startResolve, System.currentTimeMillis(), "cache", true, host, arrayList, "");
            return arrayList;
        } else {
            if (hostCacheEntry == null) {
                dnsMonitorDataInfoManager.reportDnsFallback(call, eventListener, startResolve, System.currentTimeMillis(), "cache", false, host, null, "cache null");
            } else {
                dnsMonitorDataInfoManager.reportDnsFallback(call, eventListener, startResolve, System.currentTimeMillis(), "cache", false, host, null, "cache unAvailable");
                HostCacheDataBase.getInstance().removeEntry(hostCacheEntry.getHost(), hostCacheEntry.getNetworkType());
            }
            return null;
        }
    }

    /**
     * Returns true while the entry is still usable, that is before its expireTime: with expireTime
     * 1000 and now 900, 900 - 1000 = -100 < 0 gives true, and from now = 1000 on it gives false.
     */
    private boolean isExpired(HostCacheEntry entry) {
        return (System.currentTimeMillis() - entry.getExpireTime()) < 0L;
    }

    /**
     * Forced IP-direct calls skip every other path and fail outright without a configured IP.
     * Otherwise a non-empty cache hit returns at once. On a miss, IP-direct-first is tried, then
     * the strategy path. Only strategy results are cached here, so IP-direct addresses never enter
     * the cache from this method.
     */
    public List<InetAddress> resolve(String host, Call call) throws UnknownHostException {
        List<InetAddress> inetAddresses = null;
        EventListener eventListener = call.M();
        Boolean isExpired = true;
        if (call.d0()) {
            return queryIpDirectGuaranteed(host, call, eventListener);
        }

        // A cache time of zero or less turns off both reading and writing the cache.
        if (HttpDnsConfig.getInstance().getCacheTimeMillis() > 0) {
            inetAddresses = lookupCache(host,eventListener, call);
        }

        if ((inetAddresses != null) && (!inetAddresses.isEmpty())) {
            eventListener.Z(-1);
            eventListener.H(isExpired);
        } else {
            eventListener.H(!isExpired);
            inetAddresses = tryIpDirectFirst(host, call, eventListener);
            if (inetAddresses == null || inetAddresses.isEmpty()) {
                inetAddresses = dispatchByStrategy(host, call, eventListener);
                if ((inetAddresses != null) && (!inetAddresses.isEmpty()) && (HttpDnsConfig.getInstance().getCacheTimeMillis() > 0)) {
                    saveToCache(host, inetAddresses, call);
                }
            }
        }
        return inetAddresses;
    }

    /**
     * Caches only the first address, so a lookup returning three addresses stores a one-element
     * array. The entry expires cacheTimeMillis after now; with 60000 it stays valid for one
     * minute. The call argument is not read, which lets the background thread pass null.
     */
    private void saveToCache(String host, List<InetAddress> inetAddresses, Call call) {
        if (inetAddresses.size() <= 0) {
            return;
        }
        String[] ipAddrs = { inetAddresses.get(0).getHostAddress() };
        int networkType = NetEnvironmentParamsManager.getInstance().getNetworkType();
        long expireTime = System.currentTimeMillis() + HttpDnsConfig.getInstance().getCacheTimeMillis();
        HostCacheDataBase.getInstance().putEntry( new HostCacheEntry(host, networkType, ipAddrs, expireTime));
    }

    /**
     * getIpRetryThreshold serves as the strategy selector: 0 forces system DNS, 1 goes to
     * queryHttpThenLocal, 2 goes to queryLocalThenHttp, and any other value uses system DNS.
     * Blacklisted hosts and calls where R() is false also use system DNS, because those checks run
     * before the switch.
     */
    private List<InetAddress> dispatchByStrategy(String host, Call call, EventListener eventListener) throws UnknownHostException {
        if (HttpDnsConfig.getInstance().getIpRetryThreshold() == 0) {
            eventListener.Z(0);
            return queryLocalDns(host, call, eventListener);
        }
        if (HttpDnsConfig.getInstance().isInBlackList(host)) {
            eventListener.Z(4);
            return queryLocalDns(host, call, eventListener);
        }
        if (!call.R()) {
            eventListener.Z(5);
            return queryLocalDns(host, call, eventListener);
        }
        int strategy = HttpDnsConfig.getInstance().getIpRetryThreshold();
        switch (strategy) {
            case 1:
                return queryHttpThenLocal(host, call, eventListener);
            case 2:
                return queryLocalThenHttp(host, call, eventListener);
            default:
                eventListener.Z(0);
                return queryLocalDns(host, call, eventListener);
        }
    }

    /**
     * Returns null unless the call checks and the global isIpDirectFirst flag all allow it.
     * Otherwise it returns whatever queryIpDirect gives, which is null when no IP is configured,
     * and resolve then moves on to the strategy path.
     */
    private List<InetAddress> tryIpDirectFirst(String host, Call call, EventListener eventListener) throws UnknownHostException {
        DnsMonitorDataInfoManager dnsMonitorDataInfoManager = new DnsMonitorDataInfoManager();
        boolean isIpDirect = call.N() && !call.a0() && !call.c0() && HttpDnsConfig.getInstance().isIpDirectFirst();
        if (!isIpDirect) {
            return null;
        }
        eventListener.Z(6);
        List<InetAddress> ipDirectAddresses = queryIpDirect(host);

        // After a successful IP-direct answer, a separate system lookup fills the cache in the
        // background without delaying this call.
        if ((ipDirectAddresses != null) && (!ipDirectAddresses.isEmpty())) {
            new ParallelLocalDnsThread(host).start();
            dnsMonitorDataInfoManager.reportDnsError(call, eventListener, "ip direct first", true, host, ipDirectAddresses, "");
        }
        return ipDirectAddresses;
    }

    /**
     * Never falls back to cache or DNS; with no configured IP for the host it throws, so the call
     * fails.
     */
    private List<InetAddress> queryIpDirectGuaranteed(String host, Call call, EventListener eventListener) throws UnknownHostException {
        DnsMonitorDataInfoManager dnsMonitorDataInfoManager = new DnsMonitorDataInfoManager();
        eventListener.Z(7);
        List<InetAddress> ipDirectAddresses = queryIpDirect(host);
        if ((ipDirectAddresses == null) || (ipDirectAddresses.isEmpty())) {
            throw new UnknownHostException("ip direct guaranteed: no corresponding address in the online configuration for " + host);
        }
        dnsMonitorDataInfoManager.reportDnsError(call, eventListener, "ip direct guaranteed", true, host, ipDirectAddresses, "");
        return ipDirectAddresses;
    }

    /**
     * Picks one configured IP uniformly at random (with three entries, nextInt(3) yields index 0,
     * 1 or 2) and passes it through the system resolver to get InetAddress objects. Returns null
     * when nothing is configured for the host.
     */
    private List<InetAddress> queryIpDirect(String host) throws UnknownHostException {
        Dns dns = Dns.SYSTEM;
        ArrayList<String> ips = IpDirectStrategyManager.getInstance().getIps(host);
        if (ips != null && !ips.isEmpty()) {
            Random random = new Random();
            String ip = ips.get(random.nextInt(ips.size()));
            return dns.lookup(ip);
        }
        return null;
    }

    /**
     * Gives either a non-empty list or an UnknownHostException, since an empty system answer is
     * turned into an exception. Every outcome is reported with its start and end time before the
     * method returns or throws.
     */
    private List<InetAddress> queryLocalDns(String host, Call call, EventListener eventListener) throws UnknownHostException {
        DnsMonitorDataInfoManager dnsMonitorDataInfoManager = new DnsMonitorDataInfoManager();
        Long startTime = System.currentTimeMillis();
        List<InetAddress> localAddresses;
        Dns dns = Dns.SYSTEM;
        try {
            localAddresses = dns.lookup(host);
        } catch (UnknownHostException e) {
            dnsMonitorDataInfoManager.reportDnsFallback(call, eventListener, startTime, System.currentTimeMillis(), "local", false, host, null, e.toString());
            throw e;
        }

        if ((localAddresses == null) || (localAddresses.isEmpty())) {
            dnsMonitorDataInfoManager.reportDnsFallback(call, eventListener, startTime, System.currentTimeMillis(), "local", false, host, null, "address empty");
            throw new UnknownHostException("local dns returned no addresses for " + host);
        }
        dnsMonitorDataInfoManager.reportDnsFallback(call, eventListener, startTime, System.currentTimeMillis(), "local", true, host, localAddresses, "");

        return localAddresses;
    }

    /**
     * The order depends on U(). When it is false, system DNS runs first and HTTP DNS is the single
     * fallback. When it is true, only HTTP DNS runs. Any HTTP failure is replaced by a generic
     * UnknownHostException that drops the original message.
     */
    private List<InetAddress> queryHttpThenLocal(String host, Call call, EventListener eventListener) throws UnknownHostException {
        List<InetAddress> addresses;
        if (!call.U()) {
            try {
                eventListener.Z(0);
                addresses = queryLocalDns(host, call, eventListener);
            } catch (UnknownHostException e) {
                try {
                    eventListener.Z(1);
                    addresses = queryHttpDns(host, call, eventListener);
                } catch (IOException ex) {
                    throw new UnknownHostException("returned no addresses for " + host);
                }
            }
        } else {
            try {
                eventListener.Z(1);
                addresses = queryHttpDns(host, call, eventListener);
            } catch (IOException e) {
                throw new UnknownHostException("returned no addresses for " + host);
            }
        }
        return addresses;
    }

    /**
     * When m() is true, only system DNS is tried. Otherwise HTTP DNS goes first, and any failure
     * there falls back to system DNS, whose own UnknownHostException then propagates unchanged.
     */
    private List<InetAddress> queryLocalThenHttp(String host, Call call, EventListener eventListener) throws UnknownHostException {
        List<InetAddress> addresses;
        if (call.m()) {
            try {
                eventListener.Z(2);
                addresses = queryLocalDns(host, call, eventListener);
            } catch (IOException e) {
                throw new UnknownHostException("returned no addresses for " + host);
            }
        } else {
            try {
                eventListener.Z(3);
                addresses = queryHttpDns(host, call, eventListener);
            } catch (IOException e) {
                eventListener.Z(2);
                addresses = queryLocalDns(host, call, eventListener);
            }
        }
        return addresses;
    }

    /**
     * Delegates to VivoHttpDnsResolverHelper with the same monitor instance and reports through
     * reportDnsResolved rather than reportDnsFallback. An empty answer becomes an
     * UnknownHostException, so callers only see non-empty lists.
     */
    private List<InetAddress> queryHttpDns(String host, Call call, EventListener eventListener) throws UnknownHostException {
        Long startTime = System.currentTimeMillis();
        DnsMonitorDataInfoManager dnsMonitorDataInfoManager = new DnsMonitorDataInfoManager();
        List<InetAddress> httpAddresses;
        try {
            httpAddresses = new VivoHttpDnsResolverHelper().resolve(host, dnsMonitorDataInfoManager);
        } catch (UnknownHostException e) {
            dnsMonitorDataInfoManager.reportDnsResolved(call, eventListener, startTime, System.currentTimeMillis(), "http", false, host, null, e.toString());
            throw e;
        }
        if ((httpAddresses == null) || (httpAddresses.isEmpty())) {
            dnsMonitorDataInfoManager.reportDnsResolved(call, eventListener, startTime, System.currentTimeMillis(), "http", false, host, null, "addresses is empty");
            throw new UnknownHostException("http dns returned no addresses for " + host);
        }
        dnsMonitorDataInfoManager.reportDnsResolved(call, eventListener, startTime, System.currentTimeMillis(), "http", true, host, httpAddresses, "");
        return httpAddresses;
    }

    /**
     * Declared as an inner class rather than a static one, so run can call the enclosing
     * instance's saveToCache. A new thread is started for each successful IP-direct-first
     * resolution.
     */
    private class ParallelLocalDnsThread extends Thread {
        String hostName;

        public ParallelLocalDnsThread(String hostName) {
            this.hostName = hostName;
        }

        @Override
        public void run() {
            try {
                Dns dns = Dns.SYSTEM;
                List<InetAddress> localAddresses = dns.lookup(this.hostName);
                // Caches only when caching is enabled and the answer is non-empty; a failed lookup
                // is dropped silently because nothing waits on this thread.
                if (!(localAddresses == null) && !(localAddresses.isEmpty())&& (HttpDnsConfig.getInstance().getCacheTimeMillis() > 0)) {
                    saveToCache(this.hostName, localAddresses, null);
                }
            } catch (UnknownHostException e) {
            }
        }
    }
}
