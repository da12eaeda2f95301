/*
 * Drives in-page translation of an open email: it injects a translation script into a WebView,
 * asks the page to start, and passes the page's content to the presenter for language detection
 * and then translation. It writes the result back through JavaScript calls, the conversation
 * adapter (subject) and the translate toolbar. Every UI object is held through a weak reference
 * and null-checked at each use, so callbacks that arrive after release() do nothing. Shared
 * progress lives in translateState: 1 while a start is pending, 2 once the page has been asked to
 * begin, 3 after success, 0 after a finish without success, and 4 after a revert.
 */
package com.vivo.email.translate;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.Toast;

import com.android.email.EmailApplication;
import com.android.email.mail.translate.EmailTranslateContract;
import com.android.email.mail.translate.EmailTranslatePresenter;
import com.android.email.mail.translate.LanguageUtils;
import com.android.email.mail.translate.data.WebTranslateTask;
import com.android.mail.utils.EmailLog;
import com.vivo.email.R;
import com.vivo.email.common.request.LocaleRequest;
import com.vivo.email.net.NetworkConnectivity;
import com.vivo.email.ui.conversation_page.ConversationViewAdapter;
import com.vivo.email.widget.TranslateToolbar;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * @description: 邮件正文翻译ui实现类
 **/
public class EmailTranslateViewImp implements EmailTranslateContract.View {
    private static final String TAG = "EmailTranslate_ViewImp";
    /**
     * Incremented on each start that gets past the script-loaded check and sent with the start and
     * revert commands, so the page can match calls to one request.
     */
    private int requestCount = 0;
    private String fromLanguage;
    private String toLanguage;
    /**
     * Non-empty when the detected language differs from the requested source and is not Chinese;
     * the next success callback then goes to the presenter's alternative-language path instead of
     * being rendered.
     */
    private String pendingLanguage;
    /**
     * Untranslated subject, used as extra detection and translation input, sent to the page after
     * the script loads, and restored by revertTranslate().
     */
    private String originalSubject;
    /**
     * Set only by showTranslateConfig(); until it is true, startTranslate() loads the script and
     * retries instead of translating.
     */
    private boolean translateJsLoaded = false;
    private boolean toolbarHidden = false;
    /**
     * Taken when the page hands over content; showTranslateSuccess() measures elapsed time from it
     * to decide how long to delay the toolbar language update.
     */
    private long translateStartTime;
    /**
     * Returned live by getTranslateState(), so outside callers observe and can change the same
     * counter used here.
     */
    private AtomicInteger translateState;
    private EmailTranslateContract.Presenter presenter;
    /**
     * Weak references keep this helper from holding the WebView, context, adapter and toolbar
     * alive; release() clears and nulls them.
     */
    private WeakReference<WebView> webViewRef;
    private WeakReference<Context> contextRef;
    private WeakReference<ConversationViewAdapter> adapterRef;
    private WeakReference<TranslateToolbar> toolbarRef;
    /**
     * Built in requestWebTranslate() and reused as the request through detection and translation;
     * showLanguageDetectResult() may rewrite its from and to languages before sending it.
     */
    private WebTranslateTask translateTask;


    public EmailTranslateViewImp(Context context, WebView webView, ConversationViewAdapter adapter,
                                 TranslateToolbar toolbar) {
        contextRef = new WeakReference<>(context);
        // The presenter calls back into this object (showTranslateConfig,
        // showLanguageDetectResult, showTranslateSuccess, showTranslateError), so it must be
        // created with this.
        presenter = new EmailTranslatePresenter(this);
        translateState = new AtomicInteger(0);
        setAdapter(adapter);
        setWebView(webView);
        setToolbar(toolbar);
    }

    private void setAdapter(ConversationViewAdapter adapter) {
        this.adapterRef = new WeakReference<>(adapter);
    }

    private void setToolbar(TranslateToolbar toolbar) {
        this.toolbarRef = new WeakReference<>(toolbar);
    }

    private void setWebView(WebView webView) {
        this.webViewRef = new WeakReference<>(webView);
    }

    /**
     * Read when a finish refreshes the toolbar; while true, a refresh hides the toolbar instead of
     * animating it.
     */
    public void setToolbarHidden(boolean hidden) {
        this.toolbarHidden = hidden;
    }


    /**
     * 刷新toolbar
     */
    private void refreshToolbar() {
        if (toolbarRef != null) {
            TranslateToolbar toolbar = toolbarRef.get();
            if (toolbar != null) {
                // Hidden mode still calls showToolbarOnly() before GONE, so the toolbar is in that
                // state when it is shown again.
                if (toolbarHidden) {
                    toolbar.showToolbarOnly();
                    toolbar.setVisibility(View.GONE);
                    return;
                }
                // Status 2 is the toolbar's own value; the translating animation is started only
                // when the toolbar is not already in it.
                if (toolbar.getCurrentStatus() != 2) {
                    toolbar.animateToTranslating();
                }
            }
        }
    }

    /**
     * 执行翻译完成（失败/正常结束）之后，ui的显示处理
     *
     * @param isNeedCheckAPISWitch 是否需要显示翻译工具栏
     */
    private void finishTranslate(final boolean isNeedCheckAPISWitch) {
        EmailLog.e(TAG, "translateFinish isNeedShowTranslateToolbar:" + isNeedCheckAPISWitch);
        // A success leaves state 3 in place so callers can tell a translated email from an idle
        // one; every other finish returns to 0, which lets startTranslate() run again.
        if (translateState.get() != 3) {
            translateState.set(0);
        }
        if (toolbarRef != null && toolbarRef.get() != null) {
            TranslateToolbar toolbar = toolbarRef.get();
            // The toolbar result is not applied at once: it runs when the toolbar reports that its
            // translating animation has completed, and only a successful completion changes
            // anything.
            toolbar.setTranslatingCompleteListener(isSuccess ->
                    applyToolbarResult(isNeedCheckAPISWitch, toolbar, isSuccess));

        }
    }

    private void setToolbarEnabled(boolean isEnable) {
        if (toolbarRef != null) {
            TranslateToolbar toolbar = toolbarRef.get();
            if (toolbar != null) {
                toolbar.setEnabled(isEnable);
            }
        }
    }


    /**
     * 展示Toast
     *
     * @param messageId 提示文案资源id
     */

    private void showToast(int messageId) {
        if (contextRef != null) {
            Context context = contextRef.get();
            if (context != null) {
                Toast.makeText(context, messageId, Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * 显示翻译异常状态
     *
     * @param isNetWorkError 是否网络错误
     */
    private void showTranslateError(boolean isNetWorkError) {
        // Network failures re-check connectivity to choose between the "unable to connect" and
        // "network error" toasts; anything else is reported as an unsupported language.
        if (isNetWorkError) {
            if (!NetworkConnectivity.isConnected()) {
                showToast(R.string.unable_to_conneect_v1);
                reportTranslateStatus(2, fromLanguage, toLanguage,
                        "network disconnected");
            } else {
                showToast(R.string.network_error_dialog_title);
                reportTranslateStatus(2, fromLanguage, toLanguage,
                        "network error");
            }
        } else {
            reportTranslateStatus(2, fromLanguage, toLanguage,
                    "language not support");
            showToast(R.string.email_translate_not_support_language_tips);
        }
        // Network errors pass false, so the toolbar is reset to its button; unsupported-language
        // errors pass true and go through refreshToolbar().
        finishTranslate(!isNetWorkError);
    }

    /**
     * The flag chooses between resetToButton() (false) and refreshToolbar() (true); the toolbar is
     * re-enabled in both cases, which undoes the disable done when the page was asked to start.
     */
    private void applyToolbarResult(boolean isNeedCheckAPISWitch, TranslateToolbar toolbar, boolean isSuccess) {
        if (isSuccess) {
            setToolbarEnabled(true);
            if (!isNeedCheckAPISWitch) {
                toolbar.resetToButton();
            } else {
                refreshToolbar();
            }
        }
    }


    private void showToolbarProgress() {
        if (toolbarRef != null) {
            TranslateToolbar toolbar = toolbarRef.get();
            if (toolbar != null) {
                // Same status-2 check as refreshToolbar(), so a toolbar already translating is not
                // switched twice.
                if (toolbar.getCurrentStatus() != 2) {
                    toolbar.startTranslatingSwitch();
                }
            }
        }
    }


    @SuppressLint("SecDev_WebView_13")
    private void runTranslateScript(String translateContent, int conversationId, int webTransId,
                                    int start, int end, int translateScene) {

        if (webViewRef != null) {
            final WebView webView = webViewRef.get();
            if (webView != null) {
                // 转义内容中的反斜杠、引号及换行等字符后再拼入js字符串
                String newContent = escapeJsString(translateContent);
                // The leading 5 is the command argument; the five ints are forwarded in order and
                // the escaped text is placed inside single quotes, which is why escapeJsString()
                // must escape single quotes.
                String js = String.format(Locale.US, "vivo_translate_web_email(%d, %d, %d, %d, %d, %d, '%s');", 5,
                        conversationId, webTransId, start, end, translateScene, newContent);
                webView.evaluateJavascript(js, null);
            }
        }
    }

    private static String escapeJsString(String value) {
        StringBuilder sb = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\\') {
                sb.append("\\\\");
            } else if (c == '"') {
                sb.append("\\\"");
            } else if (c == '\'') {
                sb.append("\\'");
            } else if (c < 0x20 || c == 0x2028 || c == 0x2029) {
                sb.append(String.format(Locale.US, "\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }


    /**
     * 加载翻译js
     */
    public void loadTranslateJs() {
        EmailLog.e(TAG, "loadTranslateJS this:" + this);
        // Passing false makes showTranslateConfig() follow the load by sending the subject to the
        // page instead of retrying a translation.
        this.presenter.loadTranslateConfig(false);
    }

    /**
     * 开始翻译正文，保存需要翻译的内容；js未注入时先加载js，加载完成后重试；
     * 已注入则请求网页js获取最新的临时webtranslateid，同时js翻译邮件body
     *
     * @param from 翻译来源
     * @param to   要翻译成的语言
     */
    @SuppressLint("SecDev_WebView_13")
    public boolean startTranslate(String from, String to) {
        // State 1 means a start or script load is already pending, so a second tap is ignored and
        // returns false.
        if (translateState.get() == 1) {
            EmailLog.i(TAG, "last parsePendingTransContent is doing");
            return false;
        }
        if (!NetworkConnectivity.isConnected()) {
            showToast(R.string.unable_to_conneect_v1);
            reportTranslateStatus(2, from, to,
                    "network disconnected");
            return false;
        }
        // The requested languages are stored because the retry in showTranslateConfig() calls
        // startTranslate(fromLanguage, toLanguage) again after the script is evaluated; state
        // stays 1 until then.
        if (!translateJsLoaded) {
            EmailLog.e(TAG, "parsePendingTransContent mTranslateJSIsLoad false");
            translateState.set(1);
            fromLanguage = from;
            toLanguage = to;
            presenter.loadTranslateConfig(true);
            return false;
        }
        translateState.set(1);
        // Clears the previous request and pendingLanguage so old detection results cannot steer
        // this translation.
        translateTask = null;
        pendingLanguage = "";
        requestCount++;
        fromLanguage = from;
        toLanguage = to;
        EmailLog.e(TAG, "parsePendingTransContent mFrom:" + fromLanguage + " mTo:" + toLanguage);
        boolean isChineseTranslate = LanguageUtils.isChineseInvolved(fromLanguage, toLanguage);
        EmailLog.e(TAG, "parsePendingTransContent isChineseTranslate:" + isChineseTranslate);
        // Only language pairs that include Chinese are started on the page; any other pair falls
        // through to the failure report below.
        if (isChineseTranslate && translateJsLoaded) {
            if (webViewRef != null) {
                WebView webView = webViewRef.get();
                // Command 1 with the new requestCount asks the page to begin; the page is expected
                // to answer through requestWebTranslate().
                String initJs = String.format(Locale.US, "javascript:vivo_translate_web_email(%d, %d);",
                        1, requestCount);
                if (webView != null) {
                    webView.loadUrl(initJs, null);
                    setToolbarEnabled(false);
                    // The toolbar stays disabled from here until a successful finish re-enables it
                    // in applyToolbarResult().
                    translateState.set(2);
                    showToolbarProgress();
                    return true;
                }
            }
        }
        // The call still returns true after reporting failure; finishTranslate(true) returns state
        // 1 to 0.
        reportTranslateStatus(2, fromLanguage, toLanguage,
                "start error mTranslateJSIsLoad:" + translateJsLoaded);
        finishTranslate(true);
        return true;
    }

    public void requestWebTranslate(long conversationId, int webTranslateId, int uid, int start, int end,
                                    String translateContent) {
        EmailLog.e(TAG, "preRequestWebTranslate mFrom:" + fromLanguage + " mTo:" + toLanguage);
        // Timestamp for the delay calculation in showTranslateSuccess().
        translateStartTime = new Date().getTime();
        // Fails only when the body and the subject are both empty; either one alone is enough to
        // translate.
        if (TextUtils.isEmpty(translateContent) && TextUtils.isEmpty(originalSubject)) {
            reportTranslateStatus(2, fromLanguage, toLanguage,
                    "no translate content");
            finishTranslate(true);
        } else {
            // The requested languages are copied into the task here, so later changes to
            // fromLanguage and toLanguage do not affect it; detection may still rewrite them.
            translateTask = new WebTranslateTask(conversationId, webTranslateId, uid, start, end,
                    fromLanguage, toLanguage, -2, translateContent,
                    originalSubject,"");
            // The detection result comes back through showLanguageDetectResult(), which sends
            // translateTask onward.
            presenter.requestLanguageDetection(conversationId, translateContent, originalSubject);
        }
    }


    /**
     * 还原邮件标题和正文
     */
    @SuppressLint("SecDev_WebView_13")
    public void revertTranslate() {
        if (webViewRef != null) {
            WebView webView = webViewRef.get();
            if (webView != null) {
                // Command 2 with the current requestCount asks the page to restore the original
                // body.
                String revertJs = String.format(Locale.US, "javascript:vivo_translate_web_email(%d, %d);",
                        2, requestCount);
                webView.loadUrl(revertJs, null);
            }
        }

        if (adapterRef != null) {
            ConversationViewAdapter adapter = adapterRef.get();
            if (adapter != null) {
                // An empty saved subject leaves the shown subject as it is.
                if (!TextUtils.isEmpty(this.originalSubject)) {
                    adapter.updateSubject(this.originalSubject);
                } else {
                    EmailLog.i(TAG, "revertTranslate Subject mOriginalSubject empty");
                }
            }
        }
        if (toolbarRef != null) {
            TranslateToolbar toolbar = toolbarRef.get();
            if (toolbar != null) {
                toolbar.expandToolbar();
            }
        }
        // State 4 is not 0 or 1, so startTranslate() can run again and a later finishTranslate()
        // resets it to 0.
        translateState.set(4);
    }

    public void setOriginalSubject(String subject) {
        originalSubject = subject;
    }

    /**
     * After this, every UI access here finds a null reference and is skipped; the presenter is
     * released too, so further requests through it should not be expected.
     */
    public void release() {
        if (webViewRef != null) {
            webViewRef.clear();
            webViewRef = null;
        }
        if (contextRef != null) {
            contextRef.clear();
            contextRef = null;
        }

        if (adapterRef != null) {
            adapterRef.clear();
            adapterRef = null;
        }
        if (toolbarRef != null) {
            toolbarRef.clear();
            toolbarRef = null;
        }
        presenter.release();
    }


    /**
     * 上报action
     *
     * @param resultCode 返回码 1成功 2失败
     * @param from       翻译来源
     * @param to         翻译结果语言
     * @param result     各种信息拼接的失败原因
     */
    private void reportTranslateStatus(final int resultCode, String from, String to, String result) {
        // 上报action
        LocaleRequest.getInstance(EmailApplication.getINSTANCE()).s018_10052(resultCode, from, to, result);
    }


    /**
     * 加载js之后执行的操作
     *
     * @param js js代码片段
     * @param isRetry 是否为重试
     */
    @SuppressLint("SecDev_WebView_13")
    @Override
    public void showTranslateConfig(String js, boolean isRetry) {
        // An empty script marks it not loaded. Only a retry (a user start) resets state 1 to 0 and
        // shows a toast; a background load stays silent.
        if (TextUtils.isEmpty(js)) {
            EmailLog.i(TAG, "getEmailTranslate error js empty isRetry:" + isRetry);
            translateJsLoaded = false;
            if (isRetry) {
                translateState.set(0);
                showToast(R.string.unable_to_conneect_v1);
                reportTranslateStatus(2, fromLanguage, toLanguage,
                        "retry but network still disconnected");
            }
        } else {
            EmailLog.e(TAG, "getEmailTranslateJSuccess isRetry:" + isRetry);
            translateJsLoaded = true;
            if (webViewRef != null) {
                final WebView webView = webViewRef.get();
                if (webView != null) {
                    webView.evaluateJavascript(js, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
                            // The retry resets state to 0 first, because startTranslate() refuses
                            // to run while the state is 1.
                            if (isRetry) {
                                EmailLog.e(TAG, "evaluateJavascript Translate js success do load retry");
                                translateState.set(0);
                                startTranslate(fromLanguage, toLanguage);
                            } else {
                                EmailLog.e(TAG, "evaluateJavascript Translate js success do load cmd 6");
                                // 主题来自邮件内容，需转义后再拼入js字符串
                                String subject = originalSubject == null ? null
                                        : escapeJsString(originalSubject);
                                String subjectJS = String.format(Locale.US,
                                        "vivo_translate_web_email(%d, \"%s\");",
                                        6, subject);
                                webView.evaluateJavascript(subjectJS, null);
                            }
                        }
                    });
                    return;
                }
            }
            EmailLog.i(TAG, "evaluateJavascript webView null ");
        }
    }


    /**
     * 语言检测结果回调
     *
     * @param language 检测到的语言
     */
    @Override
    public void showLanguageDetectResult(String language) {
        EmailLog.e(TAG, "languageDetectionSuccess languagesDetect:" + language);
        // "API_ERROR" is the presenter's marker for a failed detection call; it is shown as a
        // server error, and false makes the toolbar reset to its button.
        if (TextUtils.equals(language, "API_ERROR")) {
            showToast(R.string.email_translate_server_error_toast);
            reportTranslateStatus(2, fromLanguage,
                    toLanguage, "API_ERROR");
            finishTranslate(false);

        } else if (!TextUtils.isEmpty(language)) {
            // The first three branches handle the case where isAutoToChinese holds for the
            // requested pair; the rest compare the detected language with the requested source.
            boolean fromIsAuto = LanguageUtils.isAutoToChinese(fromLanguage, toLanguage);
            boolean checkIsChinese = LanguageUtils.isChineseCode(language);
            boolean isSupportCode = LanguageUtils.isSupportedLanguage(language);
            if (fromIsAuto && checkIsChinese) {
                // Text already in Chinese is sent with the detected code as source and English as
                // target instead of being translated into Chinese.
                translateTask.setFrom(language);
                translateTask.setTo(LanguageUtils.englishCode);
                presenter.requestWebTranslate(translateTask);
            } else if (fromIsAuto && isSupportCode) {
                presenter.requestWebTranslate(translateTask);
            } else if (fromIsAuto && !isSupportCode) {
                showTranslateError(false);
            } else if (TextUtils.equals(language, translateTask.getFrom())) {
                presenter.requestWebTranslate(translateTask);
            } else if (checkIsChinese) {
                // A Chinese source that differs from the request swaps direction: the requested
                // source becomes the target. For example, a request from en to zh on text detected
                // as zh is sent from zh to en.
                translateTask.setTo(translateTask.getFrom());
                translateTask.setFrom(language);
                presenter.requestWebTranslate(translateTask);
            } else {
                // Any other detected language still sends the task unchanged, but marks the result
                // to go to the presenter's alternative-language path.
                pendingLanguage = language;
                presenter.requestWebTranslate(translateTask);
            }
        } else {
            // An empty or null detection result is treated as a network failure.
            EmailLog.i(TAG, "languageDetectionSuccess error ");
            showTranslateError(true);
        }
    }

    /**
     * 翻译结果回调成功
     *
     * @param translateResult 翻译结果，交给网页js显示
     * @param subject         翻译后的主题
     * @param webId 传给网页js的参数
     * @param subjectStart 传给网页js的参数
     * @param subjectlastLocation 传给网页js的参数
     * @param bodyStatus 传给网页js的参数
     * @param bodylastLocation 传给网页js的参数
     * @param translateFromTo 翻译方向，格式为 源语言+2+目标语言
     */
    @Override
    public void showTranslateSuccess(String translateResult, String subject, int webId,
                                     int subjectStart, int subjectlastLocation, int bodyStatus,
                                     int bodylastLocation, String translateFromTo) {
        // An empty pendingLanguage means the result is for the pair that was sent and is rendered
        // directly.
        if (TextUtils.isEmpty(pendingLanguage)) {
            runTranslateScript(translateResult, webId, subjectStart, subjectlastLocation, bodyStatus,
                    bodylastLocation);
            if (adapterRef != null && !TextUtils.isEmpty(subject)) {
                ConversationViewAdapter adapter = adapterRef.get();
                if (adapter != null) {
                    // 更新主题
                    adapter.updateSubject(subject);
                }
            }
            // 解析实际翻译方向，用于更新工具栏语种显示
            String newTranslateFrom = "";
            String newTranslateTo = "";
            if (!TextUtils.isEmpty(translateFromTo)) {
                // The pair is split on the character 2, so "en2zh" gives "en" and "zh". Any other
                // number of parts leaves both fields empty.
                String[] split = translateFromTo.split("2");
                if (split != null && split.length == 2) {
                    newTranslateFrom = split[0];
                    newTranslateTo = split[1];
                }
            }

            if (toolbarRef != null) {
                // The toolbar is updated only when the pair actually used differs from the
                // requested one, for example after a swap for Chinese text.
                if (!TextUtils.equals(fromLanguage, newTranslateFrom)
                        || !TextUtils.equals(toLanguage, newTranslateTo)) {
                    TranslateToolbar toolbar = toolbarRef.get();
                    if (toolbar != null) {
                        long diffTime = new Date().getTime() - translateStartTime;
                        // Clamps a negative difference, which can occur if the wall clock moves
                        // back, so the delay below never exceeds 500.
                        if (diffTime < 0) {
                            diffTime = 0L;
                        }
                        EmailLog.d(TAG, "translateDiffTime:" + diffTime);
                        // Fast results are held until about 500 ms after the page handed over
                        // content. For example, 40 ms elapsed gives a 460 ms delay; 100 ms or more
                        // gives none.
                        if (diffTime < 100L) {
                            toolbar.updateTranslateResultDelayed(newTranslateFrom, newTranslateTo,
                                    500L - diffTime);
                        } else {
                            toolbar.updateTranslateResultDelayed(newTranslateFrom, newTranslateTo, 0L);
                        }
                    }
                }
            }
            // Set before finishTranslate(), which keeps state 3 instead of resetting it to 0.
            translateState.set(3);
            // Reports the pair actually used when both parts were parsed, and otherwise the
            // requested pair.
            if (!TextUtils.isEmpty(newTranslateFrom) && !TextUtils.isEmpty(newTranslateTo)) {
                reportTranslateStatus(1, newTranslateFrom,
                        newTranslateTo, "");
            } else {
                reportTranslateStatus(1, fromLanguage,
                        toLanguage, "");
            }
            finishTranslate(true);
        } else {
            // The task and the detected language go to the presenter's alternative path; clearing
            // pendingLanguage (null counts as empty) makes the next success callback render
            // directly.
            presenter.translateAlternativeLanguages(translateResult, subject, translateTask, pendingLanguage);
            pendingLanguage = null;
        }
    }

    /**
     * 翻译结果回调异常
     * -3 网络异常
     * -5 网络断开
     * -7 语种不支持
     * 其他 常规失败
     *
     * @param resultCode 处理结果
     * @param webId    请求id
     * @param errorCode 错误码
     */
    @SuppressLint("SecDev_WebView_13")
    @Override
    public void showTranslateError(int resultCode, int webId, int translateType, int paramsY, int errorCode) {
        EmailLog.e(TAG, "onRequestWebTranslateApiFail requestId:" + webId + " code:" + errorCode);
        boolean isNetWorkError = false;
        // Codes -3 and -5 are network errors and finish with false, which resets the toolbar to
        // its button; other codes, except -7, finish with true.
        if (errorCode == -3) {
            showToast(R.string.network_error_dialog_title);
            reportTranslateStatus(2, fromLanguage, toLanguage,
                    "network error");
            isNetWorkError = true;

        } else if (errorCode == -5) {
            showToast(R.string.unable_to_conneect_v1);
            reportTranslateStatus(2, fromLanguage, toLanguage,
                    "network disconnected");
            isNetWorkError = true;
        } else if (errorCode == -7) {
            // The boolean overload already reports and calls finishTranslate(), so returning here
            // avoids a second finish.
            showTranslateError(false);
            return;
        } else {
            showToast(R.string.email_translate_server_error_toast);
            reportTranslateStatus(2, fromLanguage, toLanguage,
                    "translateApiFail code:" + errorCode);
        }
        EmailLog.e(TAG, "emailTranslateFail do translateFinish");
        finishTranslate(!isNetWorkError);
    }


    /**
     * Returns the live counter, not a copy.
     */
    public AtomicInteger getTranslateState() {
        return translateState;
    }


}
