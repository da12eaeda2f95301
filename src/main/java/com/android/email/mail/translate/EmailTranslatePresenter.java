/*
 * Runs email translation work through JobExecutor and reports results to a weakly held view. Each
 * public method pairs a Callable with a Consumer. The Callable parses the input or calls the
 * EmailTranslateRequestManager singleton. The Consumer receives that return value, looks up the
 * view and drops the result if the view is gone. translateAlternativeLanguages checks whether a
 * finished translation actually changed the text; if it did not, it rewrites the task's language
 * pair and feeds the task back into requestWebTranslate. The only shared state is the view
 * reference.
 */
package com.android.email.mail.translate;

import android.text.TextUtils;

import com.android.email.mail.translate.data.WebTranslateTask;
import com.android.mail.utils.EmailLog;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.vivo.library.coroutinex.Callable;
import com.vivo.library.coroutinex.Consumer;
import com.vivo.library.coroutinex.JobExecutor;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class EmailTranslatePresenter implements EmailTranslateContract.Presenter {
    /**
     * Weak so the presenter never keeps the view alive; every callback re-reads it and skips the
     * update when get() returns null.
     */
    private WeakReference<EmailTranslateContract.View> viewRef;
    public EmailTranslatePresenter(EmailTranslateContract.View view) {
        viewRef = new WeakReference<>(view);
    }

    /**
     * Treats json as a real translation when subject differs from the task's subject, or when any
     * element's translation differs from its query. Otherwise the same task is retried with
     * alternativeLanguages as the source, but only if LanguageUtils supports that code.
     */
    @Override
    public void translateAlternativeLanguages(final String json, final String subject, final WebTranslateTask task, final String alternativeLanguages) {
        JobExecutor.execute(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                EmailLog.e("EmailTranslate_Presenter", "tryDoAlternativeLanguagesTranslate alternativeLanguages:" + alternativeLanguages);
                JsonArray array;
                // json must be a JSON array whose elements are objects holding string fields query
                // and translation, or parsing and the loop below throw.
                array = JsonParser.parseString(json).getAsJsonArray();
                boolean isValidTranslate = false;
                if (!TextUtils.equals(subject, task.getSubject())) {
                    EmailLog.e("EmailTranslate_Presenter", "subject != preWebTranslateTask.getSubject() isValidTranslate true");
                    isValidTranslate = true;
                }
                if (array != null && !isValidTranslate) {
                    // Stops at the first element whose translation differs from its query; an
                    // empty array leaves the result false unless the subject already differed.
                    for(JsonElement e: array){
                        JsonObject bean = e.getAsJsonObject();
                        if(!TextUtils.equals(bean.get("query").getAsString(),bean.get("translation").getAsString())){
                            isValidTranslate = true;
                            EmailLog.e("EmailTranslate_Presenter", "tryDoAlternativeLanguagesTranslate isValidTranslate set ture");
                            break;
                        }
                    }
                }
                return isValidTranslate;
            }
        }, new Consumer<Boolean>() {
            @Override
            public void accept(Boolean isValidTranslate) {
                if(isValidTranslate){
                    if (viewRef != null) {
                        EmailTranslateContract.View view = viewRef.get();
                        if (view != null) {
                            // The tag is the source and target codes joined by 2, so a task from X
                            // to Y reports X2Y.
                            String language = task.getFrom() + "2" + task.getTo();
                            EmailLog.e("EmailTranslate_Presenter", "tryDoAlternativeLanguagesTranslate isValidTranslate true call view.emailTranslateSuccess language:" + language);
                            // Result code 0 is passed because the existing json is reused as the
                            // result, with no new request.
                            view.showTranslateSuccess(json, subject, task.getHandlerId(), task.getRequestId(), task.getStart(), task.getEnd(), 0, language);
                        }
                    }
                } else {
                    boolean isValidLanguageFlag = LanguageUtils.isSupportedLanguage(alternativeLanguages);
                    EmailLog.e("EmailTranslate_Presenter", "tryDoAlternativeLanguagesTranslate isValidLanguageFlag:" + isValidLanguageFlag);
                    if (isValidLanguageFlag) {
                        // Rearranges the pair so the retry runs from alternativeLanguages toward
                        // Chinese. If the source was Chinese and the target was not, the old
                        // source becomes the target. If only the target was Chinese, it is kept.
                        // When both or neither are Chinese, the target is forced to simplified
                        // Chinese.
                        if(LanguageUtils.isChineseCode(task.getFrom()) && !LanguageUtils.isChineseCode(task.getTo())){
                            // The target must be set before the source is overwritten, because it
                            // copies the old source.
                            task.setTo(task.getFrom());
                            task.setFrom(alternativeLanguages);
                        }else if(!LanguageUtils.isChineseCode(task.getFrom()) && LanguageUtils.isChineseCode(task.getTo())){
                            task.setFrom(alternativeLanguages);
                        }else{
                            task.setFrom(alternativeLanguages);
                            task.setTo(LanguageUtils.chineseSimplifiedCode);
                        }
                        EmailLog.e("EmailTranslate_Presenter", "tryDoAlternativeLanguagesTranslate isValidTranslate false call requestWebTranslateApi From:" + task.getFrom() + " to:" + task.getTo());
                        // Re-enters the normal request path with the changed task, so the outcome
                        // reaches the view through requestWebTranslate's own callback.
                        requestWebTranslate(task);
                    } else {
                        if (viewRef != null) {
                            EmailTranslateContract.View view = viewRef.get();
                            if (view != null) {
                                // An unsupported alternative language ends the attempt with code
                                // -7 for the same handler, request and range.
                                view.showTranslateError(task.getHandlerId(), task.getRequestId(), task.getStart(), task.getEnd(), -7);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Round-trips the response through Gson's generic Object model; the response must be a JSON
     * array. Under Gson's default Object mapping, numbers come back as decimals, so 1 becomes 1.0.
     */
    private String parseTranslateResult(String response) {
        String jsonStr = JsonParser.parseString(response).getAsJsonArray().toString();
        Gson gson = new Gson();
        Object tranArr = gson.fromJson(jsonStr, Object.class);

        String jsonTranslationArr = gson.toJson(tranArr);
        return jsonTranslationArr;
    }

    /**
     * Fetches the API key from the request manager and hands it to the view with the caller's show
     * flag unchanged.
     */
    @Override
    public void loadTranslateConfig(final boolean show) {
        JobExecutor.execute(new Callable<String>() {
            @Override
            public String call() {
                return EmailTranslateRequestManager.getInstance().getApiKey();
            }
        }, new Consumer<String>() {
            @Override
            public void accept(String apiKey) {
                if (viewRef != null) {
                    EmailTranslateContract.View view = viewRef.get();
                    if (view != null) {
                        view.showTranslateConfig(apiKey, show);
                    }
                }
            }
        });
    }

    /**
     * The Consumer works on the task the manager returns, not the one passed in. On a cache hit
     * that is a stored object whose handler and request ids were rewritten for this call.
     */
    @Override
    public void requestWebTranslate(WebTranslateTask task) {
        JobExecutor.execute(new Callable<WebTranslateTask>() {
            @Override
            public WebTranslateTask call() {
                EmailLog.e("EmailTranslate_Presenter", "requestWebTranslateApi requestId" + task.getRequestId() + " messageID:" + task.getEmailId() + " from:" + task.getFrom() + " to:" + task.getTo());
                return EmailTranslateRequestManager.getInstance()
                        .syncRequestWebTranslate(task.getEmailId(), task.getFrom(), task.getTo(), task.getHandlerId(),
                                task.getRequestId(), task.getStart(), task.getEnd(), task.getWebQueryList(),task.getSubject());
            }
        }, new Consumer<WebTranslateTask>() {
            @Override
            public void accept(WebTranslateTask task) {
                if (task.getResultCode() == 0) {
                    // Only code 0 responses are parsed; any other code, including those the
                    // manager sets without sending a request, goes to showTranslateError
                    // unchanged.
                    String translation = parseTranslateResult(task.getResponse());
                    if (viewRef != null) {
                        EmailTranslateContract.View view = viewRef.get();
                        if (view != null) {
                            String language = task.getFrom() + "2" + task.getTo();
                            EmailLog.e("EmailTranslate_Presenter", "requestWebTranslateApi susccess language:" + language);
                            // The subject comes from the returned task, so a translated subject
                            // merged in by the manager reaches the view.
                            view.showTranslateSuccess(translation, task.getSubject(), task.getHandlerId(),
                                    task.getRequestId(), task.getStart(), task.getEnd(), task.getResultCode(),language);
                        }
                    }
                } else {
                    if (viewRef != null) {
                        EmailTranslateContract.View view = viewRef.get();
                        if (view != null) {
                            view.showTranslateError(task.getHandlerId(), task.getRequestId(), task.getStart(),
                                    task.getEnd(), task.getResultCode());
                        }
                    }
                }
            }
        });
    }

    /**
     * Builds the detection query by joining every string of the JSON list and then the subject,
     * with no separator. For example, ["Hi","there"] with subject Sub sends HithereSub.
     */
    @Override
    public void requestLanguageDetection(final long emailId, final String jsonTextsList, final String subject) {
        JobExecutor.execute(new Callable<String>() {
            @Override
            public String call() {
                StringBuilder detectionQuery = new StringBuilder();
                if (null != jsonTextsList && !TextUtils.isEmpty(jsonTextsList)) {
                    // Each element is cast to String, so the list must hold only strings.
                    for (Object s : new Gson().fromJson(jsonTextsList, ArrayList.class)) {
                        detectionQuery.append((String) s);
                    }
                }
                if (!TextUtils.isEmpty(subject)) {
                    detectionQuery.append(subject);
                }
                String queryText = detectionQuery.toString();
                // An empty query still reaches the manager, which hashes it into the cache key.
                return EmailTranslateRequestManager.getInstance().syncRequestLanguageDetection(emailId, queryText);
            }
        }, new Consumer<String>() {
            @Override
            public void accept(String langCode) {
                if (viewRef != null) {
                    EmailTranslateContract.View view = viewRef.get();
                    if (view != null) {
                        // langCode is an empty string when the manager found no network; otherwise
                        // it is whatever the detector returned.
                        view.showLanguageDetectResult(langCode);
                    }
                }
            }
        });
    }

    /**
     * Holds nothing to free; the manager's caches are cleared only by the manager's own release.
     */
    @Override
    public void release() {
    }
}
