/*
 * Delivers a successful avatar result to the GetAccountPhotoPresenter listener once posted on the
 * main thread. It carries the status code and URL captured when it was created.
 */
package com.evmerel.account.base.presenter;

import com.evmerel.account.base.utils.AccountLog;

/**
 * 回调onPhotoLoad
 */
public class PhotoLoadRunnable implements Runnable {
    public final int statusCode;
    public final String avatarUrl;
    public final GetAccountPhotoPresenter presenter;

    public PhotoLoadRunnable(GetAccountPhotoPresenter presenter, int statusCode, String avatarUrl) {
        this.presenter = presenter;
        this.statusCode = statusCode;
        this.avatarUrl = avatarUrl;
    }

    @Override
    public void run() {
        // The listener is read at run time, so one cleared by unregisterListener after posting
        // receives nothing.
        if(presenter.listener != null) {
            AccountLog.i("GetAccountPhotoPresenter","callBackResult callback");
            presenter.listener.onPhotoLoad(statusCode, avatarUrl);
        }
    }
}
