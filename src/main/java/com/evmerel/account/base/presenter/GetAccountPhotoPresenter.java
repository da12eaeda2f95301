/*
 * Turns the HTTP result of an avatar request into listener callbacks on the main thread. A
 * response whose stat is 200 posts a PhotoLoadRunnable carrying avatarURL. Any other stat, an
 * unparsable body or a transport failure goes through notifyError instead. The listener field is
 * read only when the posted task runs, so calling unregisterListener before then suppresses the
 * callback.
 */
package com.evmerel.account.base.presenter;

import com.evmerel.account.base.OnAccountPhotoDataListener;
import com.evmerel.account.base.abspresenter.AbstractPresenter;
import com.evmerel.account.base.net.HttpResponseCallback;
import com.evmerel.account.base.utils.AccountLog;
import com.evmerel.account.base.utils.MainThreadHandler;

import org.json.JSONObject;

/**
 * 帐号获取个人头像接口
 */
public class GetAccountPhotoPresenter extends AbstractPresenter implements HttpResponseCallback {

    public OnAccountPhotoDataListener listener;

    @Override
    public void onSuccess(int responseCode, String json) {
        AccountLog.i("GetAccountPhotoPresenter","GetAccountPhotoRequest respond success");
        try {
            JSONObject responseJson = new JSONObject(json);
            // optInt gives 0 for a missing stat, which is treated as an error like any other
            // non-200 value. A missing msg or avatarURL becomes an empty string.
            int statusCode = responseJson.optInt("stat");
            if (statusCode != 200) {
                notifyError(statusCode, responseJson.optString("msg"));
            } else {
                String avatarUrl = responseJson.optString("avatarURL");
                MainThreadHandler.getInstance().post(new PhotoLoadRunnable(this, statusCode, avatarUrl));
            }
        } catch (Exception e) {
            AccountLog.e("GetAccountPhotoPresenter", "", e);
            // A body that is not a JSON object lands here and is reported with code 13, the same
            // code onFailure uses.
            notifyError(13, "网络连接错误");
        }
    }

    @Override
    public void onFailure(int responseCode, Exception e) {
        notifyError(13, "网络连接错误");
    }

    public final void notifyError(final int statusCode, final String message) {
        MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if(listener != null) {
                    AccountLog.i("GetAccountPhotoPresenter","callBackResult callback");
                    listener.onPhotoError(statusCode, message);
                }
            }
        });
    }

    @Override
    public void unregisterListener() {
        listener = null;
    }
}
