/*
 * Runs one HTTP request on a background thread and hands the outcome to a callback on the main
 * thread. doInBackground builds an HttpRequest, fills in the URL and parameters, and signs them if
 * asked. It then either uploads the file field when that is set, or adds an "s" parameter and
 * sends a GET or POST. It retries while a try fails, the request is not cancelled and the try
 * count is below req.retries. Apart from an unsupported method, which yields null, each path wraps
 * the outcome in an HttpResult: 200 for success, -1 for a failed request, and -2 for cancellation
 * or a query-encoding error.
 */
package com.evmerel.account.base.net;

import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.evmerel.account.base.common.AccountBaseLib;
import com.evmerel.account.base.utils.AccountLog;
import com.vivo.md5.Wave;

import java.io.File;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class HttpConnectTask extends AsyncTask<Void, Void, HttpResult> {

    /**
     * When set, doInBackground takes the file-upload path and connectType is not used; the
     * constructor does not assign it, so a caller must set it before the task executes.
     */
    public File file;
    public HttpResponseCallback callback;
    public HttpMethod connectType;
    public HashMap<String, String> params;
    public boolean signParams;
    public String url;

    /**
     * Only stores its arguments; params may be null, and doInBackground then substitutes an empty
     * map.
     */
    public HttpConnectTask(HttpMethod connectType, String urlString, HashMap<String, String> params,
                     boolean signParams, HttpResponseCallback callback) {
        HttpMethod httpMethod = HttpMethod.GET;
        this.callback = callback;
        this.connectType = connectType;
        this.params = params;
        this.signParams = signParams;
        this.url = urlString;
    }

    @Override
    public HttpResult doInBackground(Void... voids) {
        HttpRequest req = new HttpRequest(AccountBaseLib.getContext());
        if (file != null) {
            req.url = url;
            // With req.retries left at 1, the do-while below runs once: after the first try retry
            // equals 1, so retry < req.retries fails and the loop ends whatever the outcome.
            req.retries = 1;
            HashMap<String, String> requestParams = params;
            if (requestParams == null) {
                requestParams = new HashMap<>();
            }
            req.params = requestParams;
            if (signParams) {
                req.params = req.signParams(requestParams);
            }
            AccountLog.debug("HttpConnect", "----------doHttpConnectionFilePost:");
            int retry = 0;
            boolean success = false;
            do {
                ++retry;
                if (retry > 1) {
                    AccountLog.debug("HttpConnect", "request retry times:" + retry);
                }
                success = req.postFile(file);
            } while (!success && retry < req.retries && !req.cancelled);

            // Cancellation is checked before success, so a request flagged cancelled reports -2
            // even if its last try succeeded.
            if (req.cancelled) {
                return new HttpResult(req, -2,
                        new Exception("cancel doHttpConnectionFilePost"));
            } else if (success) {
                return new HttpResult(req, 200, req.response);
            } else {
                return new HttpResult(req, -1, req.error);
            }
        }

        HttpMethod httpMethod = connectType;
        req.url = url;
        req.retries = 1;
        HashMap<String, String> requestParams = params;
        if (requestParams == null) {
            requestParams = new HashMap<>();
        }
        req.params = requestParams;
        if (signParams) {
            req.params = req.signParams(requestParams);
        }
        // add param 's'
        try {
            // The signature is taken over the values only, in the map's iteration order, with null
            // values counted as empty strings. The decoded result is put under "s" through
            // HttpRequest.putParam, so the GET query and POST body below carry it. Any failure
            // here is logged and the request still proceeds.
            HashMap<String, String> signedParams = req.params;
            ArrayList<String> values = new ArrayList<>();
            for (Map.Entry<String, String> entry : signedParams.entrySet()) {
                String value = entry.getValue();
                values.add(value == null ? "" : value);
            }
            HttpRequest.putParam(signedParams, "s", URLDecoder.decode(Wave.signList(req.context, values), "utf-8"));
        } catch (Throwable e) {
            AccountLog.error("HttpConnect", "", e);
        }

        switch (httpMethod) {
            case GET: {
                AccountLog.debug("HttpConnect", "doHttpConnectionGet");
                HashMap<String, String> getParams = req.params;
                String query;
                try {
                    // Each pair is appended as "&key=value" with both parts URL-encoded as UTF-8
                    // in map iteration order, e.g. {a=1, b=x y} gives "&a=1&b=x+y". A null value
                    // makes URLEncoder.encode throw, which returns -2 here.
                    Iterator<Map.Entry<String, String>> iterator = getParams.entrySet().iterator();
                    query = "";
                    while (iterator.hasNext()) {
                        Map.Entry<String, String> entry = iterator.next();
                        query = query + "&" + URLEncoder.encode(entry.getKey(), "UTF-8") + "="
                                + URLEncoder.encode(entry.getValue(), "UTF-8");
                    }
                } catch (Exception e) {
                    AccountLog.error("HttpConnect", "", e);
                    return new HttpResult(req, -2, e);
                }
                // The first "&" becomes "?", so the example turns into "?a=1&b=x+y" appended to
                // the URL; an empty map leaves the URL unchanged.
                if (!TextUtils.isEmpty(query)) {
                    String queryString = query.replaceFirst("&", "?");
                    req.url = req.url + queryString;
                }
                int retry = 0;
                boolean success = false;
                do {
                    ++retry;
                    if (retry > 1) {
                        AccountLog.print("HttpConnect", "request retry times:" + retry);
                    }
                    success = req.doHttpGetInner();
                } while (!success && retry < req.retries && !req.cancelled);

                if (req.cancelled) {
                    return new HttpResult(req, -2, new Exception("cancel doHttpConnectionGet"));
                } else if (success) {
                    return new HttpResult(req, 200, req.response);
                } else {
                    return new HttpResult(req, -1, req.error);
                }
            }
            case POST: {
                AccountLog.debug("HttpConnect", "----------doHttpConnectionPost_PARAM:" + req.url);
                HashMap<String, String> currentParams = req.params;
                HashMap<String, String> postParams = currentParams == null ? new HashMap<>() : currentParams;
                // Uri.Builder percent-encodes each key and value, and getEncodedQuery gives the
                // body without a leading "?", e.g. "a=1&b=x%20y"; it is built once and reused for
                // every retry.
                Uri.Builder builder = new Uri.Builder();
                for (Map.Entry<String, String> entry : postParams.entrySet()) {
                    builder.appendQueryParameter(entry.getKey(), entry.getValue());
                }
                String encodedQuery = builder.build().getEncodedQuery();
                int retry = 0;
                boolean success = false;
                do {
                    ++retry;
                    if (retry > 1) {
                        AccountLog.print("HttpConnect", "request retry times:" + retry);
                    }
                    AccountLog.debug("HttpConnect", "----doHttpPostInner----");
                    success = req.doHttpPostInner(encodedQuery);
                } while (!success && retry < req.retries && !req.cancelled);

                // Same order as GET: a cancelled request reports -2 before success is considered.
                if (!req.cancelled) {
                    if (success) {
                        AccountLog.debug("HttpConnect", "----HTTP_OK----");
                        return new HttpResult(req, 200, req.response);
                    }
                    AccountLog.debug("HttpConnect", "----CODE_CLIENT_NET_ERROR----");
                    return new HttpResult(req, -1, req.error);
                }
                AccountLog.debug("HttpConnect", "----CODE_CLIENT_OTHER_ERROR----");
                return new HttpResult(req, -2, new Exception("cancel doHttpConnectionPost"));
            }
            // Only GET and POST are handled; any other method returns null as the task result.
            default:
                AccountLog.info("HttpConnect", "connect, unsupport connect type: " + httpMethod);
                return null;
        }
    }

    @Override
    public void onPostExecute(HttpResult httpResult) {
        super.onPostExecute(httpResult);
        // Runs on the main thread: code 200 passes httpResult.data and any other code passes
        // httpResult.error as the second argument, so callers tell the two apart only by the code.
        // With a null callback the result is dropped.
        int code = httpResult.code;
        if (code == 200) {
            if (callback != null) {
                callback.onResult(code, httpResult.data);
            }
        } else {
            if (callback != null) {
                callback.onResult(code, httpResult.error);
            }
        }
    }

}
