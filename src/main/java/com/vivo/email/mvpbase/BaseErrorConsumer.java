/*
 * Logs each received Throwable at error level under a fixed tag, with its text and stack trace.
 */
package com.vivo.email.mvpbase;

import io.reactivex.functions.Consumer;

import vivo.util.VLog;

public class BaseErrorConsumer implements Consumer<Throwable> {
    @Override
    public void accept(Throwable throwable) throws Exception {
        VLog.e("rxjava_enmail_log", throwable.toString(), throwable);
    }
}
