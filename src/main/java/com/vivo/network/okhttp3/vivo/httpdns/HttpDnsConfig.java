/*
 * Holds the process-wide HTTP DNS settings. init builds a Config, starts restoring the host cache
 * from the database on a worker thread, loads stored values from the "httpDNSConfig" preferences
 * through loadConfig, and then asks ServerConfigRequest for server settings. loadConfig passes the
 * stored Config to applyConfig, which copies it into the flat fields the getters read, decrypts
 * account, secret and token, and fills the server list and the host black list. isInBlackList then
 * checks hosts against the exact names and wildcard patterns parsed from that config.
 */
package com.vivo.network.okhttp3.vivo.httpdns;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.network.okhttp3.OkHttpClient;
import com.vivo.network.okhttp3.vivo.backupdomain.BackupDomainManager;
import com.vivo.network.okhttp3.vivo.db.ThreadUtilsEx;
import com.vivo.network.okhttp3.vivo.ipdirectstrategy.IpDirectStrategyManager;
import com.vivo.network.okhttp3.vivo.severconfig.QuickAppConfigManager;
import com.vivo.network.okhttp3.vivo.severconfig.SecurityConfigManager;
import com.vivo.network.okhttp3.vivo.severconfig.ServerConfigRequest;
import com.vivo.network.okhttp3.vivo.utils.BaseLib;
import com.vivo.network.okhttp3.vivo.utils.DESUtils;
import com.vivo.network.okhttp3.vivo.utils.LogUtils;
import com.vivo.network.okhttp3.vivo.utils.ProductInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;
import java.util.regex.Pattern;

public class HttpDnsConfig
{
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile HttpDnsConfig instance = null;

    /**
     * Null until init runs. Until then getConfig returns null, and the resolver helper turns that
     * into an UnknownHostException.
     */
    private Config config;

    private boolean initialized = false;

    private boolean alternateDomainEnable = false;

    private String account = "";
    private String secret = "";
    private String token = "";
    private String uid = "";
    private int ipRetryThreshold = 0;

    private boolean httpsRequestEnable = false;
    /**
     * Copied from config.strategy, which is stored under key_http_dns_enable with default 0.
     */
    private int httpDnsEnable = 0;

    /**
     * parseServerList replaces this list as a whole, and an empty input keeps the previous list.
     */
    private ArrayList<String> serverList = new ArrayList<>();
    /**
     * Holds exact host names. It grows both from parseBlackList and from wildcard hits that
     * isInBlackList records.
     */
    private ArrayList<String> blackList = new ArrayList<>();

    /**
     * Anchored regexes built from wildcard entries such as *.b.com.
     */
    private ArrayList<Pattern> blackPatterns = new ArrayList<>();
    private boolean ipDirectGuaranteed = false;
    private boolean ipDirectFirst = false;

    /**
     * Null becomes an empty string. The catch only returns the raw text, since every Java platform
     * must support UTF-8.
     */
    private static String urlEncode(Object o){
        if (o == null) {
            return "";
        }
        String str = String.valueOf(o);
        try {
            return URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return str;
        }
    }

    /**
     * Reuses the uid stored under "uid". Otherwise it hashes a random UUID, the nano time and
     * URL-encoded package and product details into a name-based UUID and stores it, so later
     * starts keep the same value. If no uid is stored and the context is null, uid stays empty.
     */
    private void initUid(Context context){
        uid = config.localPreference.getString("uid", "");
        if (TextUtils.isEmpty(uid) && context != null) {
            uid = UUID.nameUUIDFromBytes(("" + UUID.randomUUID()
                    + System.nanoTime()
                    + urlEncode(context.getPackageName())
                    + urlEncode(ProductInfo.getProductVersion())
                    + urlEncode(ProductInfo.getInternetName())
                    + urlEncode(ProductInfo.getVersionCode(context))).getBytes()).toString();
            config.localPreference.putString("uid", uid);
        }
    }

    public static HttpDnsConfig getInstance() {
        if (instance == null) {
            synchronized (HttpDnsConfig.class) {
                if (instance == null) {
                    instance = new HttpDnsConfig();
                }
            }
        }
        return instance;
    }

    private void loadConfig(final Context context)
    {
        // The reads below need the preference store, so it is opened lazily from SpManager under
        // the "httpDNSConfig" name.
        if (config.localPreference == null) {
            config.localPreference = SpManager.getInstance().getPreference("httpDNSConfig");
        }
        initUid(context);

        // 备用域名
        BackupDomainManager.getInstance().parseBackupDomain(config.localPreference.getString("key_back_domain_string", ""));
        // IP直连的策略
        IpDirectStrategyManager.getInstance().parseStrategy(config.localPreference.getString("key_ip_direct_string", ""));

        // Each stored key is copied into the Config field shown, whatever its name, so follow this
        // mapping when adding a setting. For example, key_http_dns_provider lands in maxRetry
        // (default 3), which VivoHttpDnsResolverHelper uses to pick the provider.
        // key_dns_cache_time lands in retryCount, which getCacheTimeMillis reads as seconds.
        config.serverHost = config.localPreference.getString("key_http_dns_account", "");
        config.maxRetry = config.localPreference.getInt("key_http_dns_provider", 3);
        config.strategy = config.localPreference.getInt("key_http_dns_enable", 0);
        config.enableCache = config.localPreference.getBoolean("key_https_request_enable", false);
        config.region = config.localPreference.getString("key_http_dns_secret", "");
        config.endpoint = config.localPreference.getString("key_tecent_http_dns_token", "");

        config.appKey = config.localPreference.getString("key_http_dns_server_list", "");
        config.secret = config.localPreference.getString("key_https_dns_server_list", "");

        config.enableLocalDns = config.localPreference.getBoolean("key_alternate_domain_enable", false);
        config.retryCount = config.localPreference.getInt("key_dns_cache_time", 0);

        config.backupServer = config.localPreference.getString("key_http_dns_black_list", "");

        config.debugEnabled = config.localPreference.getBoolean("key_ip_direct_guaranteed_enable", false);
        config.upgradeEnabled = config.localPreference.getBoolean("key_ip_direct_first_enable", false);
        config.sampleRate = config.localPreference.getInt("key_ip_retry_threshold", 0);


        config.deviceId = config.localPreference.getString("key_quick_app_ip_list", "");
        config.serverUrl = config.localPreference.getString("key_quick_app_domain_list", "");
        config.httpsEnabled = config.localPreference.getBoolean("key_quick_app_intercept_enable", false);
        config.configVersion = config.localPreference.getString("key_http_header_domain_white_list", "");

        config.port = config.localPreference.getInt("key_check_ping_status_time", 0);

        // 用本地存储的配置信息启动
        applyConfig(config);
        // The same Config then goes to the quick-app and security managers, so they start from the
        // stored values before any server response arrives.
        QuickAppConfigManager.getInstance().applyConfig(config);
        SecurityConfigManager.getInstance().applyConfig(config);
    }

    /**
     * Uses find, so an unanchored pattern matches any substring. The wildcard patterns built by
     * parseBlackList carry ^ and $, so they must match the whole host. A null pattern, empty input
     * or a matcher exception all give false.
     */
    public static boolean matches(Pattern pattern, String str) {
        if (pattern == null || TextUtils.isEmpty(str)) {
            return false;
        } else {
            try {
                return pattern.matcher(str).find();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    }

    public boolean isAlternateDomainEnable()
    {
        return alternateDomainEnable;
    }

    public String getAccount()
    {
        return account;
    }

    public Config getConfig() {
        return config;
    }

    /**
     * retryCount holds seconds, so a stored 300 gives 300000 ms. Before init this returns 0.
     */
    public long getCacheTimeMillis()
    {
        if (config == null) {
            return 0L;
        }
        return config.retryCount * 1000;
    }

    public String getSecret()
    {
        return secret;
    }

    public ArrayList<String> getServerList()
    {
        return serverList;
    }

    public String getToken()
    {
        return token;
    }

    public String getUid()
    {
        return uid;
    }

    public int getHttpDnsEnable()
    {
        return httpDnsEnable;
    }

    /**
     * Synchronized and guarded by initialized, so repeated calls do nothing. config must exist
     * before loadConfig, because loadConfig writes localPreference into it. The database restore
     * runs on a worker alongside that load, and the server request starts only after the stored
     * settings are applied.
     */
    public synchronized void init(final Context context, OkHttpClient client)
    {
        if (!initialized) {
            config = new Config();
            BaseLib.init(context);
            ThreadUtilsEx.postToWorker(ThreadUtilsEx.createNamedRunnable("HttpDnsConfig", new Runnable() {
                @Override
                public void run() {
                    HostCacheDataBase.getInstance().restoreFromDb();
                }
            }));
            loadConfig(context);
            ServerConfigRequest.requestServerConfig(config, context);

            initialized = true;
            LogUtils.debug("HttpDnsConfig", "http dns init finished");
        }
    }

    /**
     * Swaps in the given Config and rederives the flat fields from it. account, secret and token
     * come from DES-decrypting serverHost, region and endpoint. enableCache, stored under
     * key_https_request_enable, decides whether the server list comes from config.secret
     * (key_https_dns_server_list) or from config.appKey (key_http_dns_server_list).
     */
    public void applyConfig(Config config)
    {
        this.config = config;

        httpDnsEnable = config.strategy;
        alternateDomainEnable = config.enableLocalDns;

        ipDirectGuaranteed = config.debugEnabled;
        ipDirectFirst = config.upgradeEnabled;
        ipRetryThreshold = config.sampleRate;

        account = DESUtils.decrypt(config.serverHost, "DES_KEY_PLACEHOLDER");
        secret = DESUtils.decrypt(config.region, "DES_KEY_PLACEHOLDER");
        token = DESUtils.decrypt(config.endpoint, "DES_KEY_PLACEHOLDER");

        httpsRequestEnable = this.config.enableCache;
        if (httpsRequestEnable) {
            parseServerList(config.secret);
        } else {
            parseServerList(config.appKey);
        }

        // parseBlackList appends without clearing, so entries from an earlier applyConfig stay in
        // effect.
        parseBlackList(this.config.backupServer);
    }

    public boolean isIpDirectFirst() {
        return ipDirectFirst;
    }

    public boolean isIpDirectGuaranteed() {
        return ipDirectGuaranteed;
    }

    public int getIpRetryThreshold(){
        return ipRetryThreshold;
    }

    public boolean isHttpsRequestEnable()
    {
        return httpsRequestEnable;
    }

    /**
     * Checks the exact list first, then each pattern. A pattern hit adds the host to blackList, so
     * the next lookup for that host skips the regex scan. A null or empty host is never
     * blacklisted.
     */
    public boolean isInBlackList(String host)
    {
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        if (blackList != null && !blackList.isEmpty() && blackList.contains(host)) {
            return true;
        }
        if (blackPatterns != null && !blackPatterns.isEmpty()) {
            for (Pattern pattern: blackPatterns) {
                if (matches(pattern, host)) {
                    blackList.add(host);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Splits on commas without trimming, so "a, b" yields " b" with a leading space. Null or empty
     * input keeps the current list.
     */
    public void parseServerList(String sl)
    {
        if (!TextUtils.isEmpty(sl)) {
            String[] servers = sl.split(",");
            serverList = new ArrayList<>(Arrays.asList(servers));
        }
    }

    /**
     * Expects a bracketed, quoted list such as ["a.com","*.b.com"]. The text between the first [
     * and the first ] is taken, quotes are dropped and the rest is split on commas, giving a.com
     * and *.b.com. A missing [ or ], or "[]", returns with nothing added, and blank entries are
     * skipped.
     */
    public void parseBlackList(String blackServer)
    {
        if (TextUtils.isEmpty(blackServer)) {
            return;
        }
        int index = blackServer.indexOf("[") + 1;
        int lastIndex = blackServer.indexOf("]");
        if (index == 0 || lastIndex == -1 || lastIndex == index) {
            return;
        }
        String serverString = blackServer.substring(index, lastIndex);
        serverString = serverString.replaceAll("\"", "");
        String[] servers = serverString.split(",");

        if (servers != null && servers.length > 0) {
            for (String server: servers) {
                if (server.contains("*")) {
                    // Pattern.quote wraps the entry in \Q...\E. Each * closes the quote, inserts
                    // (.*) and reopens it, so *.b.com becomes ^\Q\E(.*)\Q.b.com\E$, which matches
                    // x.b.com but not b.com.
                    String regex = "^" + Pattern.quote(server).replace("*", "\\E(.*)\\Q") + "$";
                    Pattern pattern = Pattern.compile(regex);
                    blackPatterns.add(pattern);
                } else if (!TextUtils.isEmpty(server)) {
                    blackList.add(server);
                }
            }
        }
    }
}
