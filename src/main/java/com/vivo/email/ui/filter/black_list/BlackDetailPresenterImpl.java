/*
 * Removes an address from the block list and, once the removal reports back on the main
 * dispatcher, closes the detail page.
 */
package com.vivo.email.ui.filter.black_list;

import android.content.Context;
import android.text.TextUtils;

import com.android.mail.utils.EmailLog;
import com.vivo.email.dataProxy.AppDataFactory;
import com.vivo.email.mvpbase.BaseRxMvpPresenter;
import com.vivo.library.coroutinex.Consumer;
import com.vivo.library.coroutinex.Functions;

import kotlinx.coroutines.Dispatchers;

public class BlackDetailPresenterImpl extends BaseRxMvpPresenter<BlackDetailContract.BlackDetailView> {
    public BlackDetailPresenterImpl(Context context) {
        super(context);
    }

    /**
     * 根据邮件地址将邮件对象从黑名单中移除
     * @param accountAddress 邮件地址
     */
    public void deleteBlack(String accountAddress) {
        // Empty or null input is logged and dropped, so no database call is made.
        if (TextUtils.isEmpty(accountAddress)) {
            EmailLog.e("BlackDetailPresenterImpl", "deleteBlack address is null");
            return;
        }

        // The result count is not inspected: the page closes after any successful delete, and
        // errors are ignored, so the page stays open on failure.
        AppDataFactory.getBlockListDb().deleteByAddress(accountAddress)
                .observeOn(Dispatchers.getMain())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) {
                        getMvpView().finish();
                    }
                }, Functions.ignoreError());
    }
}
