/*
 * Base for data delegates: stores their context and wraps blocking work into observables.
 */
package com.vivo.email.data;

import android.content.Context;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Callable;

public class BaseDbDelegate {

    protected Context context;

    public BaseDbDelegate(Context context) {
        this.context = context;
    }

    protected Context getContext() {
        return context;
    }

    /**
     * The callable runs only on subscription, on the io scheduler; a null result makes RxJava emit
     * an error.
     */
    protected <T> Observable<T> createObservable(Callable<T> callable) {
        return Observable.fromCallable(callable).subscribeOn(Schedulers.io());
    }
}
