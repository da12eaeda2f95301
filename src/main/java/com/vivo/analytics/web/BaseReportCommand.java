/*
 * Base for commands that come from a web page. parse() passes the JSON parameter string to the
 * subclass's doParser and then posts a CommandRunnable for this command to a Handler bound to the
 * context's main looper. Subclasses put their work in doExcute and report failures through the
 * stored callback.
 */
package com.vivo.analytics.web;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.vivo.analytics.NoPorGuard;

import org.json.JSONObject;

import vivo.util.VLog;

@NoPorGuard
public abstract class BaseReportCommand {

    private static final String TAG = "BaseReportCommand";
    final OnCommandExcuteCallback mOnCommandExcuteCallback;
    protected Context mContext;
    private final Handler mHandler;
    private final boolean mNotCompatibility;

    BaseReportCommand(Context context, OnCommandExcuteCallback onCommandExcuteCallback) {
        this(context, onCommandExcuteCallback, false);
    }

    BaseReportCommand(Context context, OnCommandExcuteCallback onCommandExcuteCallback, boolean notCompatibility) {
        this.mContext = context;
        this.mNotCompatibility = notCompatibility;
        // Bound to the main looper, so the posted runnable runs on the UI thread whichever thread
        // calls parse.
        this.mHandler = new Handler(context.getMainLooper());
        this.mOnCommandExcuteCallback = onCommandExcuteCallback;
    }

    public void parse(String parameters) throws Exception {
        // Null or empty parameters skip doParser, but the command is still posted.
        if (TextUtils.isEmpty(parameters)) {
            excute();
            VLog.b(TAG, "doParse, parameters is null");
        } else {
            // Malformed JSON throws here, before excute runs, so nothing is posted and the
            // exception reaches the caller.
            doParser(new JSONObject(parameters));
            excute();
        }
    }

    protected abstract void doParser(JSONObject jsonObject);

    private void excute() {
        this.mHandler.post(new CommandRunnable(this));
    }

    protected abstract void doExcute();

    @NoPorGuard
    public interface OnCommandExcuteCallback {
        void catchErrorByLocal();

        void catchErrorByWeb(String str);

        void showWebErrorMsg(String str);
    }
}
