/*
 * Looks up a URL's status in an external content provider on a pooled background thread and waits
 * at most two seconds for the answer, turning every failure into 2. The pool is a static field
 * that only the private constructor creates, so getInstance must have run before checkVirusStatus
 * submits work to it.
 */
package com.vivo.email.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.android.mail.utils.EmailLog;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class UrlCheckUtils {

    /**
     * Provider table queried by the urlAddress column; only its virus_second column is read.
     */
    private final static Uri virusUrlsUri = Uri.parse("content://com.iqoo.secure.provider.virusurls/virus_urls_table");
    private final static String[] projection = new String[] {"virus_second"};
    private static UrlCheckUtils instance;
    private static ExecutorService executor;
    private UrlCheckUtils() {
        executor = Executors.newCachedThreadPool();
    }

    /**
     * Looks up the url in the virus url provider: 0 = safe, 1 = dangerous, 2 = unknown.
     */
    public static int checkVirusStatus(final Context context, final String url) {
        // A missing context gives 2, while a null or empty url gives 0, and neither case runs a
        // query.
        if (null == context) {
            return 2;
        }
        if (TextUtils.isEmpty(url)) {
            return 0;
        }
        Callable<Integer> callable = new Callable<Integer>() {
            @Override
            public Integer call() {
                Cursor cursor = null;
                try {
                    cursor = context.getContentResolver().query(virusUrlsUri, projection, "urlAddress = ?",
                            new String[] {url}, null);
                    // Only the first matching row counts; any value other than 0 or 1, an empty
                    // result or a null cursor gives 2.
                    if (cursor != null && cursor.moveToFirst()) {
                        int status = cursor.getInt(0);
                        if (status == 0) {
                            return 0;
                        } else if (status == 1) {
                            return 1;
                        } else {
                            return 2;
                        }
                    }
                    return 2;
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        };
        Future<Integer> result = executor.submit(callable);
        // Starts at 2 so that a timeout, an interruption or a failed query leaves the result at 2;
        // for example, a query taking 3000 ms yields 2 after 2000 ms, and the submitted task is
        // not cancelled.
        int state = 2;
        try {
            state = result.get(2000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            EmailLog.i("UrlCheckUtils", "error", e);
        } catch (ExecutionException e) {
            EmailLog.i("UrlCheckUtils", "error", e);
        } catch (TimeoutException e) {
            EmailLog.i("UrlCheckUtils", "error", e);
        } catch (Exception e) {
            EmailLog.i("UrlCheckUtils", "error", e);
        }
        return state;
    }

    /**
     * Creates the instance, and with it the shared cached pool, on the first call only.
     */
    public static UrlCheckUtils getInstance() {
        if (instance == null) {
            instance = new UrlCheckUtils();
        }
        return instance;
    }
}
