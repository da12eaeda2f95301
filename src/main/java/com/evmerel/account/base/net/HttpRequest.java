package com.evmerel.account.base.net;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.evmerel.account.base.utils.AccountLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/**
 * One request to the account server over HttpURLConnection. The server's scheme and host come from
 * the setting SERVER_PROPERTY when it is set (tests and the start point it at a loopback server),
 * never only from the fixed address in the code.
 */
public class HttpRequest {
    /** System property holding the account server to use instead of the address in the url, e.g. http://127.0.0.1:8080. */
    public static final String SERVER_PROPERTY = "com.evmerel.account.server";
    private static final String TAG = "HttpRequest";
    private static final int TIMEOUT_MS = 15000;

    public final Context context;
    public String url;
    public int retries = 1;
    public HashMap<String, String> params;
    public volatile boolean cancelled;
    public String response;
    public Exception error;

    public HttpRequest(Context context) {
        this.context = context;
    }

    public static void putParam(HashMap<String, String> params, String key, String value) {
        if (params != null && key != null) {
            params.put(key, value == null ? "" : value);
        }
    }

    /** The parameters with the caller's package and the request time added, which the server checks. */
    public HashMap<String, String> signParams(HashMap<String, String> requestParams) {
        HashMap<String, String> signed = new HashMap<>(requestParams);
        putParam(signed, "pkgName", context == null ? "" : context.getPackageName());
        putParam(signed, "timestamp", String.valueOf(System.currentTimeMillis()));
        return signed;
    }

    public boolean doHttpGetInner() {
        return send("GET", null, null);
    }

    public boolean doHttpPostInner(String encodedQuery) {
        return send("POST", "application/x-www-form-urlencoded",
                encodedQuery == null ? new byte[0] : encodedQuery.getBytes(StandardCharsets.UTF_8));
    }

    /** Posts the file's bytes, the parameters going in the query. */
    public boolean postFile(File file) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        if (params != null) {
            for (java.util.Map.Entry<String, String> entry : params.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        url = builder.build().toString();
        try (InputStream in = new FileInputStream(file)) {
            return send("POST", "application/octet-stream", readAll(in));
        } catch (IOException e) {
            error = e;
            return false;
        }
    }

    private boolean send(String method, String contentType, byte[] body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(serverUrl(url)).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", contentType);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                error = new IOException("http code " + code);
                return false;
            }
            try (InputStream in = connection.getInputStream()) {
                response = new String(readAll(in), StandardCharsets.UTF_8);
            }
            return true;
        } catch (Exception e) {
            AccountLog.error(TAG, method + " " + url, e);
            error = e;
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** The url with its scheme and host replaced by the configured server, if one is set. */
    static String serverUrl(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (TextUtils.isEmpty(server)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        Uri base = Uri.parse(server);
        return uri.buildUpon().scheme(base.getScheme()).encodedAuthority(base.getEncodedAuthority()).build().toString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
