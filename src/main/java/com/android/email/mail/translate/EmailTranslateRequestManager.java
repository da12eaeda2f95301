/*
 * Provides translation and language detection calls behind a lazily created singleton, with a
 * 20-entry LRU cache for each. syncRequestWebTranslate checks its cache, then either sends one
 * request or splits the query list into chunks of up to 5000 characters. Each chunk goes out
 * separately, and the returned JSON arrays are merged into the first response before it is cached.
 * syncRequestLanguageDetection does the same cache-then-request step for one string. Cache keys
 * combine the email id, the languages and a SHA-256 hex digest of the query text. Both sync
 * methods block on network calls, and the presenter calls them inside its Callables.
 */
package com.android.email.mail.translate;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.LruCache;

import com.android.email.mail.translate.data.WebTranslateTask;
import com.android.emailcommon.utility.StackTraceDumper;
import com.android.mail.utils.EmailLog;
import com.google.gson.Gson;
import com.vivo.email.VivoPreferences;
import com.vivo.email.dataProxy.AppDataFactory;
import com.vivo.email.net.NetworkConnectivity;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;

public class EmailTranslateRequestManager {
    /**
     * Volatile so the double-checked lock in getInstance never hands out a partly built object.
     */
    private volatile static EmailTranslateRequestManager instance = null;
    /**
     * An empty value means the key is not loaded yet; see getApiKey.
     */
    private String cachedApiKey = "";
    /**
     * Starts true and can only change from true to false; see isTranslateEnabled.
     */
    private boolean translateEnabled = true;
    /**
     * LruCache with the default size measure counts entries, so at most 20 merged translation
     * results are kept, keyed by buildTranslateCacheIndex.
     */
    private LruCache<String, WebTranslateTask> translateResultCache = new LruCache<>(20);
    /**
     * Holds up to 20 detected language codes, keyed by buildLanguageCacheIndex.
     */
    private LruCache<String, String> languageResultCache = new LruCache<>(20);
    private EmailTranslateRequestManager() {
    }
    public static EmailTranslateRequestManager getInstance() {
        if (null == instance) {
            synchronized (EmailTranslateRequestManager.class) {
                if (null == instance) {
                    instance = new EmailTranslateRequestManager();
                }
            }
        }
        return instance;
    }

    /**
     * Loads the key from the web-service access object on first use and reuses it after that. An
     * empty result is not remembered, so the next call fetches again.
     */
    protected String getApiKey() {
        if (TextUtils.isEmpty(cachedApiKey)) {
            cachedApiKey = AppDataFactory.getWsAccess().getEmailTranslateJs();
        }
        return cachedApiKey;
    }

    /**
     * Returns the cached code when one exists, and an empty string without caching when offline.
     * Otherwise it returns the detector's result, caching it only if it is non-empty and not
     * API_ERROR, so failures are retried on the next call.
     */
    protected String syncRequestLanguageDetection(long emailId, String query) {
        String indexGet = buildLanguageCacheIndex(emailId, query);
        EmailLog.e("EmailTranslate_RequestManager", "do syncRequestLanguageDetection cacheIndex:" + indexGet);
        if (null != languageResultCache.get(indexGet)) {
            return languageResultCache.get(indexGet);
        }
        if (!NetworkConnectivity.isConnected()) {
            EmailLog.e("EmailTranslate_RequestManager", "syncRequestLanguageDetectionApi network disconnected");
            return "";
        }
        String result = AppDataFactory.getWsAccess().requestFyDetector(query);
        if (!TextUtils.isEmpty(result) && !TextUtils.equals("API_ERROR", result)) {
            languageResultCache.put(indexGet, result);
        }
        return result;
    }

    /**
     * A cache hit returns the stored task with only requestId and handlerId replaced; start and
     * end keep the values from when it was stored. Offline gives code -5 without a request. Any
     * exception while splitting or merging gives -6. An empty queryTransArr or empty list falls
     * through to one request for the whole input.
     */
    protected WebTranslateTask syncRequestWebTranslate(long emailId, String from, String to, int handlerId, int requestId, int start, int end, String queryTransArr,String subject) {
        String translateCacheIndex = buildTranslateCacheIndex(emailId, from, to, queryTransArr,subject);
        EmailLog.e("EmailTranslate_RequestManager", "do syncRequestWebTranslateApi cacheIndex:" + translateCacheIndex);
        if (null != translateResultCache.get(translateCacheIndex)) {
            EmailLog.e("EmailTranslate_RequestManager", "syncRequestWebTranslateApi load cache success");
            WebTranslateTask cacheTrans = translateResultCache.get(translateCacheIndex);
            // The cached object itself is updated, so later hits see these ids until they are
            // overwritten again.
            cacheTrans.setRequestId(requestId);
            cacheTrans.setHandlerId(handlerId);
            return cacheTrans;
        }
        EmailLog.e("EmailTranslate_RequestManager", "syncRequestWebTranslateApi no cache do requestVivoTranslate");

        // Default task with code -2 and an empty response. It carries the error code on the
        // offline and exception paths and is the request sent on the fall-through path.
        WebTranslateTask defTask = new WebTranslateTask(emailId, handlerId,requestId,start,end, from, to, -2, queryTransArr, subject, "");

        if (!NetworkConnectivity.isConnected()) {
            defTask.setResultCode(-5);
            return defTask;
        }

        try {
            if(!TextUtils.isEmpty(queryTransArr)) {
                // The items are used as strings below, so a non-string item throws and ends in the
                // -6 path.
                List<String> queryTransLists = new Gson().fromJson(queryTransArr, ArrayList.class);
                if (queryTransLists != null && queryTransLists.size() > 0) {
                    EmailLog.e("EmailTranslate_RequestManager", "syncRequestWebTranslateApi pre do fragmentation");
                    // pendingTransJson only tracks the summed character count of the strings in
                    // the current chunk; the chunk itself is the parallel list
                    // multiFragmentPendingTransLists.
                    StringBuilder pendingTransJson = new StringBuilder("");

                    List<String> multiFragmentPendingTransLists = new ArrayList<>();
                    List<WebTranslateTask> fragmentationResponse = new ArrayList<>();
                    int fragmentationCount = 0;
                    for (int i = 0; i < queryTransLists.size(); i++) {
                        // An item over 5000 characters is sent alone, and only its first 5000
                        // characters are translated. It does not flush the pending chunk, so its
                        // result lands in the merged array ahead of that chunk's items.
                        if (queryTransLists.get(i).length() > 5000) {
                            String fragmentQueryTransArr = new Gson().toJson(Collections.singletonList(queryTransLists.get(i).substring(0, 5000)));
                            fragmentationCount++;
                            EmailLog.e("EmailTranslate_RequestManager", "syncRequestWebTranslateApi single-fragment exceed fragmentationCount:" + fragmentationCount);
                            // Fragment tasks carry an empty subject, so the subject is translated
                            // only once, in the last request.
                            WebTranslateTask defSingleFragmentationTask = new WebTranslateTask(emailId, handlerId, requestId, start, end, from, to, -2, fragmentQueryTransArr, "", "");
                            WebTranslateTask singleFragmentationResponse = AppDataFactory.getWsAccess().requestVivoTranslate(defSingleFragmentationTask);
                            if (singleFragmentationResponse.getResultCode() == 0) {
                                EmailLog.e("EmailTranslate_RequestManager", "syncRequestWebTranslateApi single-fragment request success");
                                fragmentationResponse.add(singleFragmentationResponse);
                            } else {
                                EmailLog.e("EmailTranslate_RequestManager", "syncRequestWebTranslateApi single-fragment request fail");
                                // Any failing fragment aborts the whole translation and is
                                // returned uncached with its own code; results from earlier
                                // successful fragments are dropped.
                                return singleFragmentationResponse;
                            }
                        } else {
                            // Flushes the current chunk when adding this item would push the
                            // summed length past 5000. For example, pending items of 3000 and 1500
                            // characters plus a new 800 give 5300, so the 4500-character chunk is
                            // sent and the 800 item starts a new one. With an empty chunk this
                            // never fires, since the item is at most 5000.
                            if (pendingTransJson.length() + queryTransLists.get(i).length() > 5000) {
                                fragmentationCount++;
                                EmailLog.e("EmailTranslate_RequestManager", "syncRequestWebTranslateApi multi-fragment exceed fragmentationCount:" + fragmentationCount);
                                String fragmentQueryTransArr = new Gson().toJson(multiFragmentPendingTransLists);
                                WebTranslateTask defMultiFragmentationTask = new WebTranslateTask(emailId, handlerId, requestId, start, end, from, to, -2, fragmentQueryTransArr, "", "");
                                WebTranslateTask multiFragmentationResponse = AppDataFactory.getWsAccess().requestVivoTranslate(defMultiFragmentationTask);
                                if (multiFragmentationResponse.getResultCode() == 0) {
                                    EmailLog.e("EmailTranslate_RequestManager", "syncRequestWebTranslateApi multi-fragment request success");
                                    fragmentationResponse.add(multiFragmentationResponse);
                                } else {
                                    EmailLog.e("EmailTranslate_RequestManager", "syncRequestWebTranslateApi multi-fragment request fail");
                                    return multiFragmentationResponse;
                                }
                                // Both views of the chunk are reset together so the count and the
                                // contents stay in step.
                                pendingTransJson.setLength(0);
                                multiFragmentPendingTransLists.clear();
                            }
                            pendingTransJson.append(queryTransLists.get(i));
                            multiFragmentPendingTransLists.add(queryTransLists.get(i));
                        }
                    }
                    EmailLog.e("EmailTranslate_RequestManager", "syncRequestWebTranslateApi pendingTransJson ok");
                    // The remaining chunk is sent together with the subject if their combined
                    // length fits in 5000; otherwise they go as two requests. For example, a
                    // 4800-character chunk and a 300-character subject give 5100, so two requests
                    // are sent.
                    if (pendingTransJson.length() + subject.length() > 5000) {
                        EmailLog.e("EmailTranslate_RequestManager", "syncRequestWebTranslateApi subject exceed");
                        String queryTransArrJson = new Gson().toJson(multiFragmentPendingTransLists);
                        WebTranslateTask doTransArrTask = new WebTranslateTask(emailId, handlerId, requestId, start, end, from, to, -2, queryTransArrJson, "", "");
                        WebTranslateTask doTransArrResponse = AppDataFactory.getWsAccess().requestVivoTranslate(doTransArrTask);
                        if (doTransArrResponse.getResultCode() == 0) {
                            EmailLog.e("EmailTranslate_RequestManager", "syncRequestWebTranslateApi doTransArr request success");
                            fragmentationResponse.add(doTransArrResponse);
                        } else {
                            EmailLog.e("EmailTranslate_RequestManager", "syncRequestWebTranslateApi doTransArr request fail");
                            return doTransArrResponse;
                        }
                        pendingTransJson.setLength(0);
                        multiFragmentPendingTransLists.clear();

                        // Subject-only request with an empty query list; its non-empty subject is
                        // what the merge step copies onto the result.
                        WebTranslateTask subjectTask = new WebTranslateTask(emailId, handlerId, requestId, start, end, from, to, -2, "", subject, "");
                        WebTranslateTask subjectResponse = AppDataFactory.getWsAccess().requestVivoTranslate(subjectTask);
                        if (subjectResponse.getResultCode() == 0) {
                            EmailLog.e("EmailTranslate_RequestManager", "syncRequestWebTranslateApi subject request success");
                            fragmentationResponse.add(subjectResponse);
                        } else {
                            EmailLog.e("EmailTranslate_RequestManager", "syncRequestWebTranslateApi subject request fail");
                            return subjectResponse;
                        }
                    } else {
                        EmailLog.e("EmailTranslate_RequestManager", "syncRequestWebTranslateApi not exceed");
                        String queryTransArrJson = new Gson().toJson(multiFragmentPendingTransLists);
                        WebTranslateTask notExceedTask = new WebTranslateTask(emailId, handlerId, requestId, start, end, from, to, -2, queryTransArrJson, subject, "");
                        WebTranslateTask notExceedTaskResponse = AppDataFactory.getWsAccess().requestVivoTranslate(notExceedTask);
                        if (notExceedTaskResponse.getResultCode() == 0) {
                            EmailLog.e("EmailTranslate_RequestManager", "syncRequestWebTranslateApi doTransArr and subject request success");
                            fragmentationResponse.add(notExceedTaskResponse);
                        } else {
                            EmailLog.e("EmailTranslate_RequestManager", "syncRequestWebTranslateApi doTransArr and subject request fail");
                            return notExceedTaskResponse;
                        }
                        pendingTransJson.setLength(0);
                        multiFragmentPendingTransLists.clear();
                    }

                    // Always true here, since the branch above either added a response or
                    // returned. So every path through a non-empty list returns from inside the try
                    // block.
                    if (fragmentationResponse.size() > 0) {
                        EmailLog.e("EmailTranslate_RequestManager", "syncRequestWebTranslateApi merge fragmentationResponse");
                        // The first response becomes the result object and is changed in place.
                        // Each later response's JSON array is appended to it in request order, and
                        // any non-empty subject it carries replaces the current one. For example,
                        // fragments returning [a,b] and [c] merge to [a,b,c].
                        WebTranslateTask baseResponseModel = null;
                        for (int i = 0; i < fragmentationResponse.size(); i++) {
                            if (baseResponseModel != null) {
                                if (!TextUtils.isEmpty((fragmentationResponse.get(i)).getSubject())) {
                                    baseResponseModel.setSubject((fragmentationResponse.get(i)).getSubject());
                                }
                                String baseTranslateResult = baseResponseModel.getResponse();
                                // org.json throws JSONException on a response that is not an
                                // array, and the catch below turns that into code -6.
                                JSONArray oldTranslateResults = new JSONArray(baseTranslateResult);
                                String preMergeTranslateResult = (fragmentationResponse.get(i)).getResponse();
                                JSONArray preMergeTranslateResults = new JSONArray(preMergeTranslateResult);
                                EmailLog.e("EmailTranslate_RequestManager", "syncRequestWebTranslateApi oldTranslateResults size:" + oldTranslateResults.length() + " preMergeTranslateResults size:" + preMergeTranslateResults.length());
                                for (int index = 0; index < preMergeTranslateResults.length(); index++) {
                                    oldTranslateResults.put(preMergeTranslateResults.get(index));
                                }
                                baseResponseModel.setResponse(oldTranslateResults.toString());
                            } else {
                                baseResponseModel = fragmentationResponse.get(i);
                            }
                        }
                        EmailLog.e("EmailTranslate_RequestManager", "syncRequestWebTranslateApi merge success");
                        // Every merged part had code 0, so this passes whenever it is reached;
                        // only merged successes are cached.
                        if (baseResponseModel.getResultCode() == 0) {
                            EmailLog.e("EmailTranslate_RequestManager", "syncRequestWebTranslateApi requestVivoTranslate success save cache");
                            translateResultCache.put(translateCacheIndex, baseResponseModel);
                        }
                        return baseResponseModel;
                    }
                }
            }
        } catch (Exception e) {
            // Any exception in parsing, casting, splitting or merging reports -6 through the
            // default task and caches nothing.
            StackTraceDumper.dump("syncRequestWebTranslateApi merge fragmentationResponse error");
            defTask.setResultCode(-6);
            return defTask;
        }
        // Reached only when queryTransArr is empty or parses to no items; the whole input, subject
        // included, goes in one request.
        EmailLog.e("EmailTranslate_RequestManager", "syncRequestWebTranslateApi pendingTransJson null or queryTransArr null do def requestVivoTranslate");
        WebTranslateTask defTranslateTask = AppDataFactory.getWsAccess().requestVivoTranslate(defTask);
        if (defTranslateTask.getResultCode() == 0) {
            EmailLog.e("EmailTranslate_RequestManager", "syncRequestWebTranslateApi requestVivoTranslate success save cache");
            translateResultCache.put(translateCacheIndex, defTranslateTask);
        }
        return defTranslateTask;
    }

    /**
     * The key is emailId|from|to| followed by the SHA-256 of queryTransArr with the subject
     * appended, as 64 lowercase hex digits. If SHA-256 is unavailable, the key falls back to the
     * lengths of queryTransArr and subject, so different texts of equal length share a key.
     */
    @SuppressLint("SecDev_Crypto_03")
    private String buildTranslateCacheIndex(long emailId, String from, String to, String queryTransArr, String subject) {
        StringBuilder translateCacheIndex = new StringBuilder();
        try {
            translateCacheIndex.append(emailId);
            translateCacheIndex.append("|");
            translateCacheIndex.append(from);
            translateCacheIndex.append("|");
            translateCacheIndex.append(to);
            translateCacheIndex.append("|");
            byte[] cacheIndex;
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            StringBuilder queryTransBuilder = new StringBuilder(queryTransArr);
            if (!TextUtils.isEmpty(subject)) {
                queryTransBuilder.append(subject);
            }
            digest.update(queryTransBuilder.toString().getBytes());
            cacheIndex = digest.digest();
            for (int i = 0; i < cacheIndex.length; i++) {
                // Masking with 0xFF turns the signed byte into 0 to 255 before hex conversion, and
                // single digits are zero-padded so each byte yields two characters. Byte 0x0A
                // gives a, written as 0a; byte -1 gives ff.
                String shaHex = Integer.toHexString(cacheIndex[i] & 0xFF);
                if (shaHex.length() == 1) {
                    translateCacheIndex.append('0');
                }
                translateCacheIndex.append(shaHex);
            }
        } catch (NoSuchAlgorithmException e) {
            EmailLog.i("EmailTranslate_RequestManager", "translateCacheIndexGet md5 error e:" + e.getMessage());
            translateCacheIndex.setLength(0);
            translateCacheIndex.append(emailId);
            translateCacheIndex.append("|");
            translateCacheIndex.append(from);
            translateCacheIndex.append("|");
            translateCacheIndex.append(to);
            translateCacheIndex.append("|");
            translateCacheIndex.append(queryTransArr.length());
            if (!TextUtils.isEmpty(subject)) {
                translateCacheIndex.append("|");
                translateCacheIndex.append(subject.length());
            } else {
                translateCacheIndex.append("|");
                // A null subject is written as 0, the same as an empty one.
                translateCacheIndex.append("0");
            }
        }
        return translateCacheIndex.toString();
    }

    /**
     * Same scheme as buildTranslateCacheIndex over the query alone: emailId| plus 64 hex digits,
     * or emailId| plus the query length when SHA-256 is unavailable.
     */
    @SuppressLint("SecDev_Crypto_03")
    private String buildLanguageCacheIndex(long emailId, String preQuery) {
        StringBuilder languageCacheIndex = new StringBuilder();
        try {
            languageCacheIndex.append(emailId);
            languageCacheIndex.append("|");
            byte[] cacheIndex;
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(preQuery.getBytes());
            cacheIndex = digest.digest();
            for (int i = 0; i < cacheIndex.length; i++) {
                String shaHex = Integer.toHexString(cacheIndex[i] & 0xFF);
                if (shaHex.length() == 1) {
                    languageCacheIndex.append('0');
                }
                languageCacheIndex.append(shaHex);
            }
        } catch (NoSuchAlgorithmException e) {
            EmailLog.i("EmailTranslate_RequestManager", "languageCacheIndexGet md5 error e:" + e.getMessage());
            languageCacheIndex.setLength(0);
            languageCacheIndex.append(emailId);
            languageCacheIndex.append("|");
            languageCacheIndex.append(preQuery.length());
        }
        return languageCacheIndex.toString();
    }

    /**
     * While the flag is true, the preference is re-read on each call. Once it reads false, it
     * stays false for the life of the singleton, since release does not reset it.
     */
    public boolean isTranslateEnabled(Context context) {
        if (translateEnabled) {
            translateEnabled = VivoPreferences.getInstance(context).isFirstTranslate();
        }
        return translateEnabled;
    }

    /**
     * Clears both caches but keeps the singleton, the cached API key and the enabled flag.
     */
    public void release() {
        EmailLog.e("EmailTranslate_RequestManager", "release");
        if (languageResultCache != null) {
            languageResultCache.evictAll();
        }
        if (translateResultCache != null) {
            translateResultCache.evictAll();
        }
    }
}
