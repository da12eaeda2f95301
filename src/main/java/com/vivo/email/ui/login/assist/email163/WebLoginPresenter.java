/*
 * Drives a WebView flow through a webmail site's pages to get a client authorization code, then
 * hands the address and code to an account setup dialog. The view reports navigations to
 * handlerOverrideUrlLoading and finished loads to onLoadFinish. These set the view's status (1
 * error reload, 2 second verification page, 3 authorization page) and inject JavaScript that
 * clicks page buttons and binds dialog handlers. The injected scripts call window.HTMLOUT methods
 * whose names match the JavascriptInterface methods here. finishAndLogin must store a code before
 * login can open the setup dialog, and onLoginCompleted opens the main screen when setup succeeds.
 */
package com.vivo.email.ui.login.assist.email163;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.android.mail.utils.LogUtils;
import com.vivo.email.mvpbase.BaseRxMvpPresenter;
import com.vivo.email.ui.login.AccountSetupFragment;
import com.vivo.email.utils.VivoUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import vivo.util.VLog;

public class WebLoginPresenter extends BaseRxMvpPresenter<WebLogContract.WebLoginView>
        implements AccountSetupFragment.Callback {
    private static final String TAG = WebLoginPresenter.class.getSimpleName();

    /**
     * Account address, set by onInitView or parsed from redirect URLs, and cleared to "" on a null
     * navigation URL; login refuses to run while it is null.
     */
    String userName = null;
    /**
     * Set only by finishAndLogin; login needs it non-null.
     */
    String authCode = null;

    public WebLoginPresenter(Context context) {
        super(context);
    }

    public void onAttach(WebLogContract.WebLoginView mvpView) {
        super.attachView(mvpView);
    }


    /**
     * A null address is ignored, so userName keeps its old value and nothing is loaded.
     */
    public void onInitView(String email) {
        if (email == null) {
            return;
        }
        userName = email;
        final String url = "http://smart.mail.163.com";
        initView(this.userName, url);
    }

    private void initView(String userName, final String url) {
        this.userName = userName;
        // The fetch and filter run on the io scheduler; any error is logged and yields an empty
        // string instead of ending the stream with an error.
        Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                String handledHtml = "";
                try {
                    String html = VivoUtils.getHtml(url);
                    handledHtml = filter(html);
                } catch (Exception e) {
                    LogUtils.e(TAG, "Error getting HTML: "
                            + VLog.getStackTraceString(e));
                }
                return handledHtml;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String handledHtml) throws Exception {
                    }
                });

        // Loads the bundled asset page straight away, without waiting for the background fetch.
        getMvpView().loadUrl("file:///android_asset/index.html");
    }

    /**
     * Steps run in order: the redirect URL is parsed first so userName is ready when the sid
     * branch builds its uid parameter. The error check is not part of the else chain, so after a
     * reload is started the same URL still reaches the secondauth/sid/else branches below.
     */
    public void handlerOverrideUrlLoading(String url) {
        if (url == null) {
            userName = "";
            return;
        }

        if (url.startsWith("http://mail.163.com/entry/cgi/ntesdoor")) {
            parserUsername(url);
        }
        if (url.startsWith("http://smart.mail.163.com") && url.contains("error")) {
            // 跳转到错误页面时重新加载
            getMvpView().setCurrentStatus(1);
            initView(userName, url);
        }

        if (url.contains("secondauth")) {
            // 二次验证页面
            getMvpView().setCurrentStatus(2);
            getMvpView().setZoom(200);
            getMvpView().loadUrl(url);
            // Asks the page for its full scroll width, which comes back through getContentWidth.
            getMvpView().loadUrl("javascript:window.HTMLOUT.getContentWidth"
                    + "(document.getElementsByTagName('html')[0].scrollWidth);");
        } else if (url.contains("sid")) {
            // 授权信息页面, 只需获得sid即可
            getMvpView().setCurrentStatus(3);
            getMvpView().setZoom(100);
            String sidParam = "";
            try {
                // Example: "...?sid=ABC&t=1" gives start at "sid=" and end at the next '&', so
                // sidParam is "sid=ABC"; with no '&' it runs to the end. A URL containing "sid"
                // but not "sid=" makes start -1, so substring throws and the catch only logs it.
                int start = url.indexOf("sid=");
                int end = url.indexOf("&", start);
                if (end < 0) {
                    end = url.length();
                }
                sidParam = url.substring(start, end);
                String uidParam = "uid=" + userName;
                String requestUrl = "https://config.mail.163.com/settings/freeAuthCodeIndex.jsp?"
                        + sidParam
                        + "&"
                        + uidParam
                        + "&host=mail.163.com"
                        + "&ver=js6"
                        + "&fontface=yahei"
                        + "&style=7"
                        + "&skin=skyblue"
                        + "&color=064977";
                getMvpView().loadUrl(requestUrl);
            } catch (Exception e) {
                VLog.d(TAG, e.toString());
            }
        } else {
            getMvpView().loadUrl(url);
        }
    }

    private void parserUsername(String url) {
        if (url.contains("username=")) {
            int start = url.indexOf("username=") + 9;
            int end = url.indexOf(".com", start) + 4;
            if (end < 0 || end < start) {
                end = url.indexOf("&", start);
            }
            if (end < 0 || end < start) {
                end = url.length();
            }
            if (end > start) {
                String temp = url.substring(start, end);
                if (!temp.contains("@163.com")) {
                    temp += "@163.com";
                }
                if (VivoUtils.isValidateEmail(temp)) {
                    userName = temp;
                }
            }
        } else if (url.contains("uid=")) {
            // Unlike the username branch, there is no '&' or end-of-string fallback and no domain
            // suffix: the value is used only if a ".com" follows the uid.
            int start = url.indexOf("uid=") + 4;
            int end = url.indexOf(".com", start) + 4;
            if (end > start) {
                String temp = url.substring(start, end);
                if (VivoUtils.isValidateEmail(temp)) {
                    userName = temp;
                }
            }
        }

    }

    public void onLoadStart(String url) {
    }

    /**
     * A URL can match both checks, and then both blocks run.
     */
    public void onLoadFinish(String url) {
        if (url.contains("index")) {
            getSource();
            getMvpView().setZoom(100);
            forbidScale();
            // The dialog handlers are bound only after a 3 second wait on the computation
            // scheduler; the bindings run on the main thread.
            Observable.fromCallable(new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    Thread.sleep(3000);
                    return false;
                }
            }).subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            jsInitShowAuthcodeSureEvent();
                            jsInitSuccessAuthcodeSureEvent();
                        }
                    });
        }
        if (url.contains("secondauth")) {
            // After scrolling, the send-code button is clicked after a 1 second wait, then scaling
            // is blocked again.
            getMvpView().ScrollSecondAuthToCenter();
            Observable.fromCallable(new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    Thread.sleep(1000);
                    return true;
                }
            }).subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            clickSecondAuthCode();
                            forbidScale();
                        }
                    });
        }

    }

    /**
     * In status 2 the title argument is used as the verification code typed into the page; status
     * 1 and any other value do nothing.
     */
    public void onTitleButtonClick(String title) {
        switch (getMvpView().getCurrentStatus()) {
            case 2:
                // 2次授权界面点击确定登录按钮
                sureSecondAuth(title);
                break;
            case 3:
                // 授权完成界面 - 点击重新获取授权码
                clickShowResetAuthDialog(); // 获取授权码弹窗
                clickGetMessageButton();  //获取手机验证码
                break;
            default:
                break;
        }
    }

    /**
     * A null userName becomes "" here so the username field is filled with an empty value rather
     * than null.
     */
    private String filter(String html) {
        if (userName == null) {
            userName = "";
        }
        // The lazy body makes each match stop at the first closing script tag, so every script
        // block is tested on its own; String.replace removes all identical copies of a matching
        // block.
        Pattern p = Pattern.compile("<script[^>]*?>[\\s\\S]*?<\\/script>",
                Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(html);
        while (m.find()) {
            String script = m.group();
            if (script.contains("POPconfig")) {
                html = html.replace(script, "");
            }
        }
        Document doc = Jsoup.parse(html);
        Element element = doc.getElementById("username");
        if (element != null) {
            // Only an element with id "username" is filled; if there is none the HTML is only
            // stripped of those scripts.
            element.attr("value", userName);
        }
        return doc.toString();

    }

    private void forbidScale() {
        // Adds a viewport meta tag that fixes the layout width at 600 and turns off user zoom.
        String js = "javascript:"
                + "var oMeta = document.createElement('meta');"
                + "oMeta.name = 'viewport';"
                + " oMeta.content = "
                + "'width=600,height=600,inital-scale=1.0,maximum-scale=1.0,"
                + "user-scalable=no';"
                + "document.getElementsByTagName('head')[0].appendChild(oMeta);";
        getMvpView().evaluateJavascript(js, null);
    }

    /**
     * The rewritten source is loaded as text/html data with a null base URL, which is why relative
     * settings paths are made absolute first.
     */
    private void reLayoutAuthDialog(final String html) {
        // 重新授权码内容界面
        Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                String result = changeResetAuthSource(html);
                return result;
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        getMvpView().loadUrl(null, s, "text/html", "utf-8", null);
                    }
                });
    }

    private String changeResetAuthSource(String source) {
        source = source.replace("/settings/", "https://config.mail.163.com/settings/");
        // Replaces the computed dialog position with a fixed left 50 and top 100.
        source = source.replace("dialog.css({left : left, top : top});",
                "dialog.css({left : 50, top : 100});");
        return source;
    }

    private void clickShowResetAuthDialog() {
        // Clicks the parent of each button whose label exactly equals the reset text; buttons with
        // empty labels are skipped, and if no label matches nothing happens.
        String js = "javascript:"
                + "var buttons = document.getElementsByClassName('nui-btn-text');"
                + "var i;"
                + "for (i = 0; i < buttons.length; i++) { "
                + "if(!buttons[i].innerHTML){continue;}"
                + "if(buttons[i].innerHTML =='重置授权码') {"
                + " var parent = buttons[i].parentNode;"
                + "parent.click();"
                + "}"
                + "}";
        getMvpView().evaluateJavascript(js, null);
    }

    private void clickGetMessageButton() {
        // Clicks the fetch button inside the mobile check dialog to ask for a phone verification
        // code.
        String js = "javascript:"
                + "var dialog = jQuery('#checkMobileDialog');"
                + "if(dialog){"
                + "var fetchBtn = dialog.find('.js-fetchbtn');"
                + "if(fetchBtn){"
                + "fetchBtn.click();"
                + "}"
                + "}";
        getMvpView().evaluateJavascript(js, null);
    }

    private void jsInitShowAuthcodeSureEvent() {
        // Binds an extra click handler on the dialog's first button that opens the success dialog,
        // reads the displayed code and passes it to finishAndLogin; nothing is sent if the code
        // text is empty.
        String js = "javascript:"
                + "var dialog = jQuery('#showAuthcodeDialog');"
                + "if(dialog){"
                + "var click = dialog.find('.jq-btn1').click;"
                + "dialog.find('.jq-btn1').bind('click',function(){"
                + "openSuccessToConfirmDialog();"
                + "var dialog = jQuery('#showAuthcodeDialog');"
                + "var code = dialog.find('.js-authcode').html();"
                + "if(code){"
                + "window.HTMLOUT.finishAndLogin('" + "'+code);"
                + "if(click){" + "}"
                + "}"
                + "});"
                + "}";
        getMvpView().evaluateJavascript(js, null);
    }

    private void jsInitSuccessAuthcodeSureEvent() {
        // Binds a handler that calls login and then calls the button's saved click function if it
        // has one.
        String js = "javascript:"
                + "var dialog = jQuery('#successAuthcodeDialog');"
                + "if(dialog){"
                + "var click1 = dialog.find('.jq-btn1').click;"
                + "dialog.find('.jq-btn1').bind('click', function(){"
                + "window.HTMLOUT.login();"
                + "if(click1){"
                + "click1();"
                + "}"
                + "});"
                + "}";
        getMvpView().evaluateJavascript(js, null);
    }


    private void sureSecondAuth(String authCode) {
        // 输入验证码, 转义后放入 JS 字符串
        String escapedCode = authCode == null ? null
                : authCode.replace("\\", "\\\\").replace("'", "\\'");
        // Fills the first input of that class and clicks its parent; the second script then clicks
        // the confirm button.
        String js = "var elements = document.getElementsByClassName('nui-ipt-input');"
                + "elements[0].parentNode.click();"
                + "elements[0].value = '" + escapedCode + "';";
        js = "javascript:" + js;
        getMvpView().evaluateJavascript(js, null);
        // 点击确定
        String js2 = "javascript:"
                + "var buttons = document.getElementsByClassName('nui-btn-text');"
                + "var i;"
                + "for (i = 0; i < buttons.length; i++) { "
                + "if(!buttons[i].innerHTML){continue;}"
                + "if(buttons[i].innerHTML =='确 定') {"
                + " var parent = buttons[i].parentNode;"
                + "parent.click();"
                + "}"
                + "}";
        getMvpView().evaluateJavascript(js2, null);
    }

    private void clickSecondAuthCode() {
        // 点击发送验证码
        String js3 = "javascript:"
                + "var buttons = document.getElementsByClassName('nui-btn-text');"
                + "var i;"
                + "for (i = 0; i < buttons.length; i++) { "
                + "if(!buttons[i].innerHTML){continue;}"
                + "if(buttons[i].innerHTML =='发送验证码到手机') {"
                + " var parent = buttons[i].parentNode;"
                + "parent.click();"
                + "}"
                + "}";
        getMvpView().evaluateJavascript(js3, null);
    }

    private void getSource() {
        // Wraps the page's inner HTML in a head tag and passes it to showSource; it is run through
        // loadUrl, not evaluateJavascript.
        String js = "javascript:"
                + "window.HTMLOUT.showSource('<head>'+document"
                + ".getElementsByTagName('html')[0].innerHTML+'</head>');";
        getMvpView().loadUrl(js);
    }

    @JavascriptInterface
    public void getContentWidth(String width) {
        // The width must be an integer string; any other text makes Integer.parseInt throw a
        // NumberFormatException.
        if (width != null) {
            int contentWidth = Integer.parseInt(width);
            getMvpView().setContentWidth(contentWidth);
        }
    }

    @JavascriptInterface
    public void showSource(final String html) {
        // Only the authorization page (status 3) rebuilds the reset dialog; page source sent in
        // any other status is ignored.
        if (getMvpView().getCurrentStatus() == 3) {
            reLayoutAuthDialog(html);
        }
    }

    /**
     * Stores the code for login and shows the address and code in a long toast.
     */
    @JavascriptInterface
    public void finishAndLogin(String authCode) {
        VLog.d("finishAndLogin", "获取授权码流程结束：" + userName);
        Toast.makeText(getContext(), "获取授权码流程结束：" + userName + "    " + authCode, Toast.LENGTH_LONG).show();
        this.authCode = authCode;
    }

    @JavascriptInterface
    public void login() {
        // 模拟登录
        VLog.d("login", "userName:" +userName + ",authCode:" + (authCode != null ? "***" : null));
        // Returns silently if either value is missing; the context must be an Activity, because it
        // is cast to one to get the fragment manager.
        if (userName == null || authCode == null) {
            return;
        }

        AccountSetupFragment fragment = AccountSetupFragment.newInstanceWithCredentials(userName, authCode, "imap", null);
        fragment.show(((Activity) getContext()).getFragmentManager(), userName, WebLoginPresenter.this);
    }


    @Override
    public void onLoginCompleted(boolean result) {
        // A failed setup leaves the user on the current screen.
        if (result) {
            getMvpView().startMainActivity();
        }

    }

}
