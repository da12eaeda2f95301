/*
 * Loads candidate addresses for the blacklist add screen and writes the chosen ones to the
 * blacklist store, using AppDataFactory sources and Publisher chains. loadContacts runs from the
 * constructor. It drops null addresses and those already blacklisted or belonging to the app's
 * accounts, builds ContactSelectItem entries and sorts them by pinyin key. It then inserts an
 * IndexItem header before each new first-letter group and delivers the list to the view on the
 * main dispatcher. addToBlackList looks up the current account, builds a BlackList row tied to
 * that account for each selected result the store does not already contain, and bulk-inserts them.
 */
package com.vivo.email.ui.filter.black_list;

import android.content.Context;

import com.android.emailcommon.mail.Address;
import com.android.emailcommon.provider.BlackList;
import com.android.emailcommon.utility.PinyinUtil;
import com.android.mail.providers.Account;
import com.android.mail.utils.EmailLog;
import com.vivo.email.data.bean.content.ContactSelectResult;
import com.vivo.email.data.bean.item.ContactListItem;
import com.vivo.email.data.bean.item.ContactSelectItem;
import com.vivo.email.data.bean.item.IndexItem;
import com.vivo.email.dataProxy.AppDataFactory;
import com.vivo.email.lang.CharEx;
import com.vivo.email.mvpbase.BaseRxMvpPresenter;
import com.vivo.email.utils.EAddress;
import com.vivo.library.coroutinex.Consumer;
import com.vivo.library.coroutinex.Function;
import com.vivo.library.coroutinex.Functions;
import com.vivo.library.coroutinex.Publisher;
import com.vivo.library.coroutinex.SubscriberBuild;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import kotlinx.coroutines.Dispatchers;

public class BlackListAddPresenterImpl extends BaseRxMvpPresenter<BlackListAddContract.BlackListAddView> {
    private static final String TAG = "BlackListAddPresenterImpl";

    public BlackListAddPresenterImpl(Context context) {
        super(context);
        // Loading starts as soon as the presenter is built. Its result reaches the view later
        // through getMvpView() in the subscriber.
        loadContacts();
    }

    @SuppressWarnings("unchecked")
    void loadContacts() {
        AppDataFactory.getBlockListDb().queryAllFromAddresses()
                .flatMap(new Function<List<Address>, Publisher<List<ContactListItem>>>() {
                    @Override
                    public Publisher<List<ContactListItem>> apply(List<Address> addressesList) {
                        List<ContactSelectItem> list = new ArrayList<>();
                        //  过滤掉已经在黑名单中的地址
                        List<String> blackList = AppDataFactory.getBlockListDb().getAddresses();
                        //  过滤掉本邮箱账号
                        List<String> emailList = AppDataFactory.getAccountDb().queryAccountAddresses();
                        // Addresses in this set are flagged isContacts on their entry; all other
                        // addresses are still listed.
                        HashSet<String> strings = AppDataFactory.getContactsDb().getContactAddresses();
                        for (Address address : addressesList) {
                            if (address ==null || address.getAddress() ==null) {
                                continue;
                            }
                            // 初始化除了address的其它字段数据
                            String addr = address.getAddress();
                            // List.contains scans linearly, so each address costs one pass over
                            // the blacklist and one over the account addresses.
                            if (blackList.contains(addr)) {
                                continue;
                            }
                            if (emailList.contains(addr)) {
                                continue;
                            }

                            String displayName = EAddress.getNameForAddress(addr, true);
                            String sort = displayName;
                            // Every entry gets id -1L and contactType -1. Only isContacts tells
                            // apart addresses also found in the contacts set.
                            long id = -1L;
                            int contactType = -1;


                            boolean isContacts = strings.contains(addr);
                            ContactSelectItem item = new ContactSelectItem(displayName, addr, sort, id, contactType, isContacts);
                            list.add(item);
                        }
                        // sort contacts
                        List<ContactListItem> result = new ArrayList<>();
                        // The pinyin of the name replaces the displayName first passed as the sort
                        // value, and the ordering below uses this key.
                        for (int i = 0; i < list.size(); i++) {
                            //初始键值排序
                            String s = list.get(i).getName();
                            list.get(i).setSortKey(PinyinUtil.getInstance().getPinyin(s));
                        }
                        // Exchange sort, O(n²), ordered by String.compareTo on the pinyin keys.
                        // For example, keys zhang and li end up as li, zhang.
                        for (int i = 0; i < list.size(); i++) {
                            for (int j = i + 1; j < list.size(); j++) {
                                ContactSelectItem item = list.get(i);
                                ContactSelectItem item1 = list.get(j);

                                if (item.getSortKey().compareTo(item1.getSortKey()) > 0) {
                                    list.set(j, item);
                                    list.set(i, item1);
                                }
                            }
                        }


                        // The header for each entry is "#" when the key's first char is not a
                        // letter, otherwise that char in upper case. A new IndexItem is added
                        // whenever the header differs from the previous entry's. For example, keys
                        // 9x, an, bo, bu give #, 9x, A, an, B, bo, bu.
                        String mIndexHeader = null;
                        for (int i = 0; i < list.size(); i++) {
                            char c = list.get(i).getSortKey().charAt(0);
                            String index;
                            if (!CharEx.isLetter(c)) {
                                index = "#";
                            } else {
                                index = String.valueOf(c).toUpperCase();
                            }

                            if (mIndexHeader == null || !mIndexHeader.equals(index)) {
                                mIndexHeader = index;
                                IndexItem indexItem = new IndexItem(index);
                                result.add(indexItem);
                            }

                            ContactSelectItem item = list.get(i);
                            result.add(item);
                        }

                        return Publisher.just(result);
                    }
                })
                .withContext(Dispatchers.getMain())
                .subscribe(new Consumer<List<ContactListItem>>() {
                    @Override
                    public void accept(List<ContactListItem> items) {
                        getMvpView().showContacts(items);
                    }
                },
                        Functions.errorConsumer());
    }

    public void addToBlackList(List<ContactSelectResult> contacts) {

        // Without a current account the method only logs and returns, so nothing is inserted.
        Account account = AppDataFactory.getUiAccountDb().getCurrentAccount();
        if (account ==null) {
            EmailLog.v(TAG, "onAddBlackList getCurrentAccount null");
            return;
        }
        String address = account.getEmailAddress();
        // The account is looked up again by address to obtain the provider Account, whose id and
        // address are stamped on each row.
        AppDataFactory.getAccountDb().queryByAddress(address)
                .flatMap(new Function<com.android.emailcommon.provider.Account, Publisher<List<BlackList>>>() {
                    @Override
                    public Publisher<List<BlackList>> apply(com.android.emailcommon.provider.Account acc) {
                        List<BlackList> result = new ArrayList<>();
                        for (ContactSelectResult selectResult :contacts) {
                            // Skips a selected contact that is already blacklisted, and goes on
                            // with the contacts after it.
                            if (AppDataFactory.getBlockListDb().containsAddress(selectResult.getDisplayName())) {
                                // Skipping here leaves the rest of the selection to be processed,
                                // so a mixed selection still inserts the new entries.
                                continue;
                            }
                            BlackList blackList = new BlackList();
                            blackList.setAddress(selectResult.getDisplayName());
                            blackList.setName(selectResult.getAddress());
                            blackList.setAccountId(acc.id);
                            blackList.setAccountAddress(acc.getEmailAddress());
                            result.add(blackList);
                        }
                        return Publisher.just(result);
                    }
                }).flatMap(new Function<List<BlackList>, Publisher<Integer>>() {
                    @Override
                    public Publisher<Integer> apply(List<BlackList> blackList) {
                        // All rows go in through one bulkInsert call. If every result was skipped,
                        // an empty list is passed along.
                        return AppDataFactory.getBlockListDb().bulkInsert(blackList);
                    }
                })
                .subscribeWith(SubscriberBuild.create());

    }
}
