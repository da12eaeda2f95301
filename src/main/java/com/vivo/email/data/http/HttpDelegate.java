/*
 * Client for the mail backend. The constructor picks a regional host and rewrites the shared
 * static endpoint URLs. Each call then builds its endpoint URI with fixed device query parameters,
 * posts its own parameters through doPost (or doPostFile for the picture upload), and parses the
 * decrypted reply with Gson. doPost URL-encodes the parameters into a form string, encrypts it
 * with CipherUtils and sends it as an octet stream. Every interface method except markAdvertising
 * wraps this in Observable.fromCallable with subscribeOn(Schedulers.io()), so the work starts only
 * on subscription, while identifySync blocks its caller. One OkHttpClient, held in a static field,
 * is shared by all instances.
 */
package com.vivo.email.data.http;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import androidx.core.util.Pair;

import com.android.emailcommon.provider.ExtralProvider;
import com.android.mail.utils.LogUtils;
import com.google.android.mail.common.base.Preconditions;
import com.google.common.base.Joiner;
import com.google.gson.Gson;
import com.vivo.email.util.OsProperties;
import com.vivo.email.data.BaseDbDelegate;
import com.vivo.email.data.ws.AdMailData;
import com.vivo.email.data.ws.AdMailResponse;
import com.vivo.emailservice.common.security.CipherUtils;
import com.vivo.syncdomain.DomainHelper;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.apache.commons.io.IOUtils;

public class HttpDelegate extends BaseDbDelegate implements HttpInterface {
    public static final String BASE_API_URL_CN = "mailcli.example";
    public static final String BASE_API_URL_ASIA = "asia-mailcli.example";
    public static final String BASE_API_URL_RU = "ru-mailcli.example";
    public static final String BASE_API_URL_IN = "in-mailcli.example";
    /**
     * Assigned by every constructor call, and every endpoint field below is derived from it. They
     * stay null until an HttpDelegate has been built, and a later instance overwrites them for all
     * users of the class.
     */
    public static String BASE_API_URL;
    public static String PROTOCOL_CONFIG_API_URL;
    public static String IDENTIFY_API_URL;
    public static String BLACKLIST_API_URL;
    public static String ADD_BLACKLIST_API_URL;
    public static String DELETE_BLACKLIST_API_URL;
    public static String USER_API_URL;
    public static String EDIT_USER_API_URL;
    public static String EDIT_HEAD_API_URL;
    public static String MARK_API_URL;

    //网络请求
    public static final MediaType FORM = MediaType.parse("application/x-www-form-urlencoded");
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Content type of the encrypted form body in doPost and of the file part in doPostFile.
     */
    public static final MediaType STREAM = MediaType.parse("application/octet-stream");

    /**
     * Separators that format uses to write name=value pairs joined by &.
     */
    private static final String PARAMETER_SEPARATOR = "&";
    private static final String NAME_VALUE_SEPARATOR = "=";
    /**
     * Created lazily by getClientInstance, then reused by every request from every instance.
     */
    public static OkHttpClient client;
    public static final String TAG = "HttpDelegate";

    /**
     * The host is chosen in this order. With overseas mode off, the CN host is used. Otherwise an
     * RU or IN oversea code picks that region's host, and an oversea code in the listed set defers
     * to getHost. Anything else gets the Asia host.
     */
    public HttpDelegate(Context context) {
        super(context);
        String host;
        if (!OsProperties.isOverseaEnabled()) {
            host = BASE_API_URL_CN;
        } else if (OsProperties.isOverseaCode("RU")) {
            host = BASE_API_URL_RU;
        } else if (OsProperties.isOverseaCode("IN")){
            host = BASE_API_URL_IN;
        } else if (OsProperties.isAnyOverseaCode(new String[]{"N", ""})) {
            host = getHost(context);
        } else {
            host = BASE_API_URL_ASIA;
        }
        // The chosen host is passed to DomainHelper under the email_server_key key, and the result
        // is prefixed with https. Each endpoint below appends its path to this base.
        BASE_API_URL = "https://" + DomainHelper.getInstance().getDomain("email_server_key", host);
        PROTOCOL_CONFIG_API_URL = BASE_API_URL + "/protocolconfig/list";
        BLACKLIST_API_URL = BASE_API_URL + "/blacklist/query";
        ADD_BLACKLIST_API_URL = BASE_API_URL + "/blacklist/add";
        DELETE_BLACKLIST_API_URL = BASE_API_URL + "/blacklist/delete";
        USER_API_URL = BASE_API_URL + "/user/login";
        EDIT_USER_API_URL = BASE_API_URL + "/user/edit";
        EDIT_HEAD_API_URL = BASE_API_URL + "/user/edithead";
        IDENTIFY_API_URL = BASE_API_URL + "/user/identify";
        MARK_API_URL = BASE_API_URL + "/mark/add";
    }

    /**
     * Picks a host from the SIM country. It falls back to the default locale's country when the
     * SIM reports none or no TelephonyManager is available. Matching ignores case, so a SIM value
     * of "ru" still selects the RU host. Any other country, or any exception, yields the Asia
     * host.
     */
    private String getHost(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String countryCode = "";
            if (telephonyManager != null) {
                countryCode = telephonyManager.getSimCountryIso();
            }
            if (TextUtils.isEmpty(countryCode)) {
                countryCode = Locale.getDefault().getCountry();
            }
            if ("CN".equalsIgnoreCase(countryCode)) {
                return BASE_API_URL_CN;
            } else if ("RU".equalsIgnoreCase(countryCode)) {
                return BASE_API_URL_RU;
            } else if ("IN".equalsIgnoreCase(countryCode)) {
                return BASE_API_URL_IN;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return BASE_API_URL_ASIA;
    }

    public static String format(final List<Pair<String, String>> parameters) {
        final StringBuilder result = new StringBuilder();
        for (final Pair<String, String> parameter : parameters) {
            final String encodedName = Uri.encode(parameter.first);
            final String encodedValue = Uri.encode(parameter.second);
            // A separator goes only between pairs, never before the first one.
            if (result.length() > 0) {
                result.append(PARAMETER_SEPARATOR);
            }
            result.append(encodedName);
            result.append(NAME_VALUE_SEPARATOR);
            result.append(encodedValue);
        }
        return result.toString();
    }

    /**
     * Builds the form string from the map, encrypts it and posts the bytes. The whole reply is
     * then read, decrypted and decoded with the platform charset. Pair order follows the map's
     * iteration order. Returns null when the reply has no body or when sending, reading or
     * decrypting fails, and that failure is logged. Only a failure while encrypting, before the
     * call, escapes as an exception.
     */
    private String doPost(String url, Map<String, String> params) throws Exception {
        List<Pair<String, String>> postParameters = new ArrayList<>();
        Set<String> keys = params.keySet();
        for (String key : keys) {
            postParameters.add(new Pair(key, params.get(key)));
        }
        byte[] src = CipherUtils.encrypt(HttpDelegate.format(postParameters).getBytes());
        RequestBody requestBody = RequestBody.create(STREAM, src);
        // The Connection: Close header asks the server not to keep the connection open after this
        // exchange.
        Request request = new Request.Builder().header("Connection", "Close").url(url).post(requestBody).build();
        okhttp3.Response response = null;
        try {
            response = getClientInstance().newCall(request).execute();
            // Each step is null-guarded, so a missing body returns null instead of throwing.
            ResponseBody responseBody = response != null ? response.body() : null;
            InputStream ins = responseBody != null ? responseBody.byteStream() : null;
            if (ins == null) {
                return null;
            }
            byte[] sum = IOUtils.toByteArray(ins);
            return new String(CipherUtils.decrypt(sum));
        } catch (Exception e) {
            LogUtils.i(TAG, "doPost exception: " + e.getMessage());
        } finally {
            if (null != response)
                response.close();
        }
        return null;
    }

    /**
     * Synchronized, so concurrent first calls on one instance create only one client.
     */
    private synchronized OkHttpClient getClientInstance() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    /**
     * Sends a multipart form with the file as a part named head under its own file name, plus each
     * map entry as a plain text field. Unlike doPost, the request body is not encrypted, but the
     * reply is still decrypted. Null is returned when the body is missing or the call fails.
     */
    private String doPostFile(String url, Map<String, String> params, File file) throws Exception {
        MultipartBody.Builder body = new MultipartBody.Builder();
        // The file's bytes are read from disk when the request body is written.
        RequestBody requestBody = RequestBody.create(STREAM, file);
        body.addFormDataPart("head", file.getName(), requestBody);
        Set<String> keys = params.keySet();
        for (String key : keys) {
            body.addFormDataPart(key, params.get(key));
        }
        MultipartBody finalBody = body.build();
        Request request = new Request.Builder().url(url).post(finalBody).build();
        okhttp3.Response response = null;
        try {
            response = getClientInstance().newCall(request).execute();
            ResponseBody responseBody = response != null ? response.body() : null;
            InputStream ins = responseBody != null ? responseBody.byteStream() : null;
            if (ins == null) {
                return null;
            }
            byte[] sum = IOUtils.toByteArray(ins);
            return new String(CipherUtils.decrypt(sum));
        } catch (Exception e) {
            LogUtils.i(TAG, "doPostFile exception: " + e.getMessage());
        } finally {
            if (null != response)
                response.close();
        }
        return null;
    }

    @SuppressLint("MissingPermission")
    static Uri.Builder buildDefaultQueryParameter(Context context, Uri uri) {
        Uri.Builder builder = uri.buildUpon();
        builder.appendQueryParameter("imei", "unknown")
                .appendQueryParameter("productName", OsProperties.getProductInternalName())
                .appendQueryParameter("sysver", OsProperties.getSystemVersionName())
                .appendQueryParameter("model", Build.MODEL)
                .appendQueryParameter("romver", "rom_" + OsProperties.getRomValue())
                .appendQueryParameter("appver", "5.0.5.1");
        return builder;
    }

    @Override
    public Observable<List<EmailInfo>> identify(List<String> queryEmail) {
        Preconditions.checkNotNull(queryEmail);
        return Observable.fromCallable(new Callable<List<EmailInfo>>() {
            @Override
            public List<EmailInfo> call() throws Exception {
                String list = Joiner.on(",").join(queryEmail);
                Uri.Builder builder = buildDefaultQueryParameter(getContext(), Uri.parse(IDENTIFY_API_URL));
                Map<String, String> params = new HashMap<String, String>();
                params.put("list", list);
                String responseString = doPost(builder.build().toString(), params);
                LogUtils.i(TAG, "identify response " + responseString);
                EmailInfoRsp infoRsp = new Gson().fromJson(responseString, EmailInfoRsp.class);
                if (infoRsp == null)
                    return new ArrayList<>();
                return infoRsp.getBody();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Does the network I/O on the calling thread, so it must run off the Android main thread. It
     * returns an empty list for a null reply, and null when encryption or JSON parsing throws.
     */
    public List<EmailInfo> identifySync(List<String> queryEmail) {
        Preconditions.checkNotNull(queryEmail);
        String list = Joiner.on(",").join(queryEmail);
        Uri.Builder builder = buildDefaultQueryParameter(getContext(), Uri.parse(IDENTIFY_API_URL));
        Map<String, String> params = new HashMap<String, String>();
        params.put("list", list);
        try {
            String responseString = doPost(builder.build().toString(), params);
            LogUtils.i(TAG, "identify response " + responseString);
            EmailInfoRsp infoRsp = new Gson().fromJson(responseString, EmailInfoRsp.class);
            if (infoRsp == null)
                return new ArrayList<>();
            return infoRsp.getBody();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Observable<List<ExtralProvider>> findProvider(String domain, String protocol) {
        Preconditions.checkNotNull(domain);
        return Observable.fromCallable((Callable<List<ExtralProvider>>) () -> {
            Uri.Builder builder = buildDefaultQueryParameter(getContext(), Uri.parse(PROTOCOL_CONFIG_API_URL));
            Map<String, String> params = new HashMap<>();
            if (!TextUtils.isEmpty(protocol)) {
                params.put("protocol", protocol);
            }
            params.put("domain", domain);
            try {
                String responseString = doPost(builder.build().toString(), params);
                List<ExtralProvider> extralProviders = new ArrayList<>();
                LogUtils.i(TAG, "findProvider response " + responseString);
                ExtralProviderRsp providerRsp = new Gson().fromJson(responseString, ExtralProviderRsp.class);
                // Starts empty, so a null response object falls through with no entries.
                List<HttpExtralProvider> httpExtralProviders = new ArrayList<>();
                if (providerRsp != null)
                    httpExtralProviders = providerRsp.getBody();
                if (httpExtralProviders == null)
                    return extralProviders;
                for (HttpExtralProvider httpExtralProvider : httpExtralProviders) {
                    ExtralProvider extralProvider = httpExtralProvider.toExtralProvider();
                    // Exchange entries move to the front, so they come before all others in the
                    // result. Among those entries, later ones end up first.
                    if (extralProvider.isEas()) {
                        extralProviders.add(0, extralProvider);
                    } else {
                        extralProviders.add(extralProvider);
                    }
                }
                return extralProviders;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return new ArrayList<>(0);
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<List<String>> blacklist(String email) {
        Preconditions.checkNotNull(email);
        return Observable.fromCallable(new Callable<List<String>>() {
            @Override
            public List<String> call() throws Exception {
                Uri.Builder builder = buildDefaultQueryParameter(getContext(), Uri.parse(BLACKLIST_API_URL));
                Map<String, String> params = new HashMap<>();
                params.put("email", email);
                String responseString = doPost(builder.build().toString(), params);
                LogUtils.i(TAG, "blacklist response " + responseString);
                BlacklistRsp blacklistRsp = new Gson().fromJson(responseString, BlacklistRsp.class);
                List<String> blacklist = new ArrayList<>();
                if (blacklistRsp != null) {
                    blacklist = blacklistRsp.getBody();
                }
                return blacklist;
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<Boolean> addBlacklist(String email, List<String> blackList) {
        Preconditions.checkNotNull(email);
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                Uri.Builder builder = buildDefaultQueryParameter(getContext(), Uri.parse(ADD_BLACKLIST_API_URL));
                // An empty list joins to an empty string.
                String bl = Joiner.on(",").join(blackList);
                Map<String, String> params = new HashMap<>();
                params.put("email", email);
                params.put("blackList", bl);
                String responseString = doPost(builder.build().toString(), params);
                LogUtils.i(TAG, "add blacklist response " + responseString);
                AddBlacklistRsp blacklistRsp = new Gson().fromJson(responseString, AddBlacklistRsp.class);
                if (blacklistRsp != null && blacklistRsp.getRetCode() == 0)
                    return true;
                return false;
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<Boolean> deleteBlacklist(String email, List<String> blackList) {
        Preconditions.checkNotNull(email);
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                String bl = Joiner.on(",").join(blackList);
                Uri.Builder builder = buildDefaultQueryParameter(getContext(), Uri.parse(DELETE_BLACKLIST_API_URL));
                Map<String, String> params = new HashMap<>();
                params.put("email", email);
                params.put("blackList", bl);
                String responseString = doPost(builder.build().toString(), params);
                LogUtils.i(TAG, "delete blacklist response " + responseString);
                DeleteBlacklistRsp blacklistRsp = new Gson().fromJson(responseString, DeleteBlacklistRsp.class);
                if (blacklistRsp != null && blacklistRsp.getRetCode() == 0)
                    return true;
                return false;
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<UserInfo> user(String email) {
        Preconditions.checkNotNull(email);
        return Observable.fromCallable(new Callable<UserInfo>() {
            @Override
            public UserInfo call() throws Exception {
                Uri.Builder builder = buildDefaultQueryParameter(getContext(), Uri.parse(USER_API_URL));
                Map<String, String> params = new HashMap<>();
                params.put("email", email);
                String responseString = doPost(builder.build().toString(), params);
                LogUtils.i(TAG, "user response " + responseString);
                UserInfoRsp userRsp = new Gson().fromJson(responseString, UserInfoRsp.class);
                if (userRsp == null)
                    throw new Exception("user response empty");
                return userRsp.getBody();
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<UserInfo> editUser(String email, String nickname, String signature) {
        Preconditions.checkNotNull(email);
        return Observable.fromCallable(new Callable<UserInfo>() {
            @Override
            public UserInfo call() throws Exception {
                Uri.Builder builder = buildDefaultQueryParameter(getContext(), Uri.parse(EDIT_USER_API_URL));
                Map<String, String> params = new HashMap<>();
                params.put("email", email);
                if (!TextUtils.isEmpty(nickname)) {
                    params.put("nickname", nickname);
                }
                if (!TextUtils.isEmpty(signature)) {
                    params.put("signature", signature);
                }
                String responseString = doPost(builder.build().toString(), params);
                LogUtils.i(TAG, "edit user response " + responseString);
                UserInfoRsp userRsp = new Gson().fromJson(responseString, UserInfoRsp.class);
                if (userRsp == null)
                    throw new Exception("edit user response empty");
                return userRsp.getBody();
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<UserInfo> editHead(String email, String filePath) {
        Preconditions.checkNotNull(email);
        Preconditions.checkNotNull(filePath);
        return Observable.fromCallable(new Callable<UserInfo>() {
            @Override
            public UserInfo call() throws Exception {
                File head = new File(filePath);
                if (!head.exists()) {
                    throw new Exception("file not found");
                }
                Uri.Builder builder = buildDefaultQueryParameter(getContext(), Uri.parse(EDIT_HEAD_API_URL));
                Map<String, String> params = new HashMap<>();
                // The address is encrypted from its UTF-8 bytes and Base64-encoded with DEFAULT
                // flags, which wrap lines and add a trailing newline. It is sent as the em field
                // next to the file part.
                byte[] emByte = CipherUtils.encrypt(email.getBytes("utf-8"));
                params.put("em", Base64.encodeToString(emByte, Base64.DEFAULT));
                String responseString = doPostFile(builder.build().toString(), params, head);
                LogUtils.i(TAG, "editHead response " + responseString);
                // A null reply, including any failure inside doPostFile, becomes an error.
                EditHeadRsp userRsp = new Gson().fromJson(responseString, EditHeadRsp.class);
                if (userRsp == null)
                    throw new Exception("editHead response empty");
                return userRsp.getBody();
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<Boolean> markAdvertising(String accountAddress, final String[] adEmails) {
        Preconditions.checkNotNull(accountAddress);
        Preconditions.checkNotNull(adEmails);
        // Built through createObservable from BaseDbDelegate, not with
        // subscribeOn(Schedulers.io()) as the other calls are.
        return createObservable(() -> {
            if (adEmails.length <= 0)
                return false;
            Uri.Builder builder = buildDefaultQueryParameter(getContext(), Uri.parse(MARK_API_URL));
            Gson gson = new Gson();
            List<AdMailData> adEmailsLocal = new ArrayList<>();
            for (String adEmail : adEmails) {
                adEmailsLocal.add(new AdMailData(adEmail, 3));
            }
            Map<String, String> params = new HashMap<>();
            params.put("list", gson.toJson(adEmailsLocal));
            params.put("email", accountAddress);
            String responseString = doPost(builder.build().toString(), params);
            AdMailResponse addEmailRsp = gson.fromJson(responseString, AdMailResponse.class);
            if (addEmailRsp != null && addEmailRsp.getRetcode() == 0)
                return true;
            return false;
        });
    }

}
