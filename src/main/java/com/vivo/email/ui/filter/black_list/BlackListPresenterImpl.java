/*
 * Reads the blocked-sender entries, turns them into view items, and writes additions and deletions
 * to the block-list store. A content observer calls loadBlackList on every change it reports, so
 * the list on screen follows the writes. attach binds the view, loads once and registers the
 * observer; detachView unregisters it. Query results are observed on the main dispatcher before
 * the view is touched. editPending carries the request to leave edit mode from removeBlackList
 * over to the next reload.
 */
package com.vivo.email.ui.filter.black_list;

import android.content.Context;
import android.content.DialogInterface;
import android.database.ContentObserver;
import android.net.Uri;

import com.android.emailcommon.provider.BlackList;
import com.android.mail.providers.Account;
import com.android.mail.utils.EmailLog;
import com.torviria.widget.dialog.VigourDialogBuilder;
import com.vivo.email.R;
import com.vivo.email.data.bean.item.BaseBlackListItem;
import com.vivo.email.data.bean.item.BlackListItem;
import com.vivo.email.data.bean.item.BlackSpaceItem;
import com.vivo.email.dataProxy.AppDataFactory;
import com.vivo.email.mvpbase.BaseRxMvpPresenter;
import com.vivo.email.utils.EAddress;
import com.vivo.library.coroutinex.Consumer;
import com.vivo.library.coroutinex.Function;
import com.vivo.library.coroutinex.Functions;
import com.vivo.library.coroutinex.Publisher;
import com.vivo.library.coroutinex.SubscriberBuild;

import java.util.ArrayList;
import java.util.List;

import kotlinx.coroutines.Dispatchers;

public class BlackListPresenterImpl extends BaseRxMvpPresenter<BlackListContract.BlackListView> {

    private static final String TAG = BlackListPresenterImpl.class.getSimpleName();

    /**
     * Created in the first attach and reused afterwards. It is unregistered and nulled in
     * detachView.
     */
    BlackListObserver observer;

    /**
     * Set by removeBlackList and consumed by the next completed load, which toggles the view's
     * edit mode once and clears the flag.
     */
    boolean editPending = false;

    private class BlackListObserver extends ContentObserver {

        BlackListObserver() {
            // No handler is given, so onChange runs on whatever thread delivers the notification.
            // loadBlackList moves to the main dispatcher before touching the view.
            super(null);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
            loadBlackList();
        }

    }

    public BlackListPresenterImpl(Context context) {
        super(context);
    }

    private void loadBlackList() {
        // Without a current account, the view is asked to finish and nothing is queried.
        Account account = AppDataFactory.getUiAccountDb().getCurrentAccount();
        if (account == null) {
            EmailLog.i(TAG, "initData account =null");
            getMvpView().onFinishRequested();
            return;
        }
        AppDataFactory.getBlockListDb().queryAll().observeOn(Dispatchers.getMain()).
                subscribeWithError(new Consumer<List<BlackList>>() {
                    @Override
                    public void accept(List<BlackList> blackList) {
                        List<BaseBlackListItem> result = new ArrayList<>();
                        for (BlackList black : blackList) {
                            result.add(new BlackListItem(black.getAddress(),black.getName()));
                        }
                        // A trailing spacer item is added only when there are entries. Two entries
                        // give three items; none give an empty list, which the fragment uses to
                        // remove its edit item.
                        if (result.size() > 0) {
                            result.add(new BlackSpaceItem());
                        }
                        getMvpView().showBlackList(result);
                        // The toggle happens after the new list is shown, so edit mode is left
                        // with the rows after the deletion already in place.
                        if (editPending) {
                            editPending = false;
                            getMvpView().toggleEditMode();
                        }
                    }
                }, Functions.errorConsumer());
    }

    @Override
    public void detachView() {
        super.detachView();
        AppDataFactory.getBlockListDb().unregisterObserver(observer);
        observer = null;
    }

    /**
     * The deletion itself does not update the view. The observer's reload shows the result, and
     * editPending makes that reload leave edit mode.
     */
    public void removeBlackList(List<String> addresses) {
        editPending = true;
        AppDataFactory.getBlockListDb().bulkDeleteByAddress(addresses)
                .observeOn(Dispatchers.getMain())
                .subscribeWith(SubscriberBuild.create());
    }

    public void addBlackList(String address) {
        // Without a current account, the add is dropped and only a log line is written.
        Account account = AppDataFactory.getUiAccountDb().getCurrentAccount();
        if (account == null) {
            EmailLog.v(TAG, "onAddBlackList1 getCurrentAccount null");
            return;
        }
        // The provider account matching the current UI account's address supplies the account id
        // and address stored with the new entry. Because observeOn(main) comes before flatMap, the
        // duplicate dialog below is built on the main thread.
        AppDataFactory.getAccountDb().queryByAddress(account.getEmailAddress())
                .observeOn(Dispatchers.getMain()).flatMap(new Function<com.android.emailcommon.provider.Account,
                Publisher<List<BlackList>>>() {
            @Override
            public Publisher<List<BlackList>> apply(com.android.emailcommon.provider.Account result) {

                List<BlackList> blackList = new ArrayList<>();
                // For an address that is already blocked, a dialog is shown and an empty list goes
                // on to bulkInsert, so nothing new is written.
                if (AppDataFactory.getBlockListDb().containsAddress(address)) {
                    new VigourDialogBuilder(getContext(),-1)
                            .setTitleRes(R.string.message_compose_discard_or_save_title)
                            .setMessageRes(R.string.black_list_is_exist_error)
                            .setNegativeButtonRes(R.string.ok,new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            }).setCancelable(true).create().show();


                } else {
                    BlackList newBlack = new BlackList();
                    newBlack.setAddress(address);
                    newBlack.setAccountId(result.mId);
                    // The stored display name is derived from the address itself.
                    newBlack.setName(EAddress.getNameForAddress(address, true));
                    newBlack.setAccountAddress(result.getEmailAddress());
                    blackList.add(0, newBlack);
                }
                return Publisher.just(blackList);
            }
        }).flatMap(new Function<List<BlackList>, Publisher<Integer>>() {
            @Override
            public Publisher<Integer> apply(List<BlackList> blackList) {
                return AppDataFactory.getBlockListDb().bulkInsert(blackList);
            }
        }).subscribeWith(SubscriberBuild.create());
    }

    /**
     * The view is attached before loading so that the result can reach it. On a repeat attach, the
     * existing observer is unregistered first, so it is registered exactly once.
     */
    public void attach(BlackListContract.BlackListView view) {
        super.attachView(view);
        loadBlackList();

        if (observer == null) {
            observer = new BlackListObserver();
        } else {
            AppDataFactory.getBlockListDb().unregisterObserver(observer);
        }
        AppDataFactory.getBlockListDb().registerObserver(observer);
    }
}
