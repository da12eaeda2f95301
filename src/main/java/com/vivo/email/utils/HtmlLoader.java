/*
 * Shows the bundled privacy terms page in a MailWebView, choosing a Chinese or English asset
 * folder from the default locale's country. loadPrivacyTerms builds the asset URL in the Callable
 * given to JobExecutor.executeAsync and loads the returned string in the Consumer.
 */
package com.vivo.email.utils;

import android.content.Context;

import com.android.email.EmailApplication;
import com.android.mail.browse.MailWebView;
import com.android.mail.utils.EmailLog;
import com.vivo.library.coroutinex.Callable;
import com.vivo.library.coroutinex.Consumer;
import com.vivo.library.coroutinex.JobExecutor;

import java.io.File;
import java.util.Locale;

public class HtmlLoader {

    /**
     * A null context yields "", which leaves only the "file:android_asset/" prefix as the URL.
     */
    private static String getAssetPath(Context context, String fileName) {
        if (context == null) {
            return "";
        }
        return getAssetFolderName() + File.separator + fileName;
    }

    private static String getAssetFolderName() {
        try {
            // The country codes CN, HK and TW, matched ignoring case, pick zh_CN; any other
            // country, an empty one or an exception picks en_US. For HK the URL becomes
            // file:android_asset/zh_CN/privacy_terms_version.html.
            if (Locale.getDefault().getCountry().equalsIgnoreCase("CN")
                    || Locale.getDefault().getCountry().equalsIgnoreCase("HK")
                    || Locale.getDefault().getCountry().equalsIgnoreCase("TW")) {
                return "zh_CN";

            } else {
                return "en_US";
            }
        } catch (Exception e) {
            EmailLog.i("HtmlLoader", "getAssetFolderName, error = " + e.getMessage());
            return "en_US";
        }
    }

    public static void loadPrivacyTerms(final MailWebView webView) {
        if(webView != null) {
            JobExecutor.executeAsync(new Callable<String>() {
                @Override
                public String call() {
                    return "file:android_asset/" + getAssetPath(EmailApplication.getINSTANCE(), "privacy_terms_version.html");
                }
            }, new Consumer<String>() {
                @Override
                public void accept(String url) {
                    if(webView != null) {
                        webView.loadUrl(url);
                    }
                }
            });
        }
    }

}
