/*
 * Logs whatever it receives: a Throwable at error level with its stack trace, and any other value
 * through VLog.c as its toString text.
 */
package com.vivo.email.mvpbase;

import io.reactivex.functions.Consumer;

import vivo.util.VLog;

public class BaseEmptyConsumer implements Consumer<Object> {

    @Override
    public void accept(Object throwable) throws Exception {
        if (throwable instanceof Throwable) {
            VLog.e("BaseEmptyConsumer", "err ", (Throwable) throwable);
        } else {
            VLog.c("BaseEmptyConsumer", "Object " + throwable.toString());
        }
    }
}
