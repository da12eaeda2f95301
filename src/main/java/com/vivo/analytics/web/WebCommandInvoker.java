package com.vivo.analytics.web;

import android.content.Context;

import com.vivo.analytics.util.LogUtil;

/**
 * Carries out a command a page asked for by name. The SDK defines no local commands a page may call, so every name
 * is answered as unknown, through the page's own error function when it gave one.
 */
final class WebCommandInvoker {
    void invoke(Context context, String functionName, String jsonParameter, BaseReportCommand.OnCommandExcuteCallback callback) {
        LogUtil.w("WebCommandInvoker", "no local command " + functionName);
        callback.catchErrorByLocal();
    }
}
