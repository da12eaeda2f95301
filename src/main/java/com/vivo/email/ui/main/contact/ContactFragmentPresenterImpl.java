/*
 * Loads the contact list for the contact view and keeps it current. Contacts come from
 * AppDataFactory's contacts database, either through the loadContacts stream or through
 * onContactsChanged once registerListeners adds this presenter as a listener. Both paths run
 * buildListItems, which builds the indexed list with ContactListUIHelper and refreshes the
 * recent-contacts list as a side effect. A contact stored by onContactUpdateInsert is searched for
 * in the next changed list so the view can scroll to it. bindView registers with EventBus, and
 * detachView undoes that and removes the database listener.
 */
package com.vivo.email.ui.main.contact;

import android.content.Context;
import android.net.Uri;

import com.android.emailcommon.provider.Contact;
import com.vivo.email.data.bean.item.ContactItem;
import com.vivo.email.data.bean.item.ContactListItem;
import com.vivo.email.data.events.ContactUpdateInsertEvent;
import com.vivo.email.dataProxy.AppDataFactory;
import com.vivo.email.dataProxy.ContactsDatabase;
import com.vivo.email.mvpbase.BaseRxMvpPresenter;
import com.vivo.email.ui.main.MainContract;
import com.vivo.email.util.OsProperties;
import com.vivo.library.coroutinex.CContext;
import com.vivo.library.coroutinex.Callable;
import com.vivo.library.coroutinex.Consumer;
import com.vivo.library.coroutinex.Function;
import com.vivo.library.coroutinex.Functions;
import com.vivo.library.coroutinex.JobExecutor;
import com.vivo.library.coroutinex.Publisher;
import com.vivo.library.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ContactFragmentPresenterImpl extends BaseRxMvpPresenter<MainContract.ContactView>
        implements ContactsDatabase.ContactChangedListener {

    private Contact newContact;
    /**
     * -1 means no match was found; it is reset after a scroll.
     */
    private int matchedPosition = -1;

    // 联系人列表
    private ContactListUIHelper listUIHelper;
    // 最近联系人列表
    private List<Contact> recentContacts;

    public ContactFragmentPresenterImpl(Context context) {
        super(context);
    }

    private List<ContactListItem> buildListItems(List<Contact> allContacts) {

        // The helper is created on first use and reused for every later build.
        if (listUIHelper == null) {
            listUIHelper = new ContactListUIHelper();
        }
        final List<ContactListItem> items = listUIHelper.buildIndexedList(allContacts);
        updateRecentContacts(allContacts);

        return items;
    }

    /**
     * Runs only on OS 13 builds with a non-empty contact list; otherwise recentContacts keeps its
     * previous contents, or stays null.
     */
    private void updateRecentContacts(List<Contact> contacts) {
        if (OsProperties.isOs13Supported()) {
            if (contacts != null && contacts.size() > 0) {

                // Asks the database for up to 8 recent contacts. The same list object is cleared
                // and refilled, so anyone holding it sees the new contents.
                List<Contact> queryRecentContacts = AppDataFactory.getContactsDb()
                        .queryRecentContacts(8);
                if (recentContacts == null) {
                    recentContacts = new ArrayList<>();
                } else {
                    recentContacts.clear();
                }
                recentContacts.addAll(queryRecentContacts);
                // With fewer than 8, the list is topped up from all contacts, newest lastChatTime
                // first.
                if (queryRecentContacts == null || queryRecentContacts.size() < 8) {
                    // 少于8个时，按最后聊天时间从所有联系人中补足
                    List<Contact> sortedContacts = new ArrayList<>();
                    sortedContacts.addAll(contacts);
                    //进行排序
                    Collections.sort(sortedContacts, new Comparator<Contact>() {
                        @Override
                        public int compare(Contact o1, Contact o2) {
                            // Sorts newest first.
                            return Long.compare(o2.lastChatTime, o1.lastChatTime);
                        }
                    });
                    //取出最近聊天时间的
                    for (Contact c : sortedContacts) {
                        // Each missing contact goes before the first entry with an older
                        // lastChatTime, which keeps the list newest-first. Example: entries at 50,
                        // 40, 30 and a candidate at 45 give 50, 45, 40, 30.
                        if (!recentContacts.contains(c)) {
                            boolean added = false;
                            for (int i = 0; i < recentContacts.size(); i++) {
                                if (recentContacts.get(i).lastChatTime < c.lastChatTime) {
                                    recentContacts.add(i, c);
                                    added = true;
                                    break;
                                }
                            }

                            if (!added) {
                                recentContacts.add(c);
                            }
                        }

                        // 达到8个最近联系人，退出循环
                        if (recentContacts.size() >= 8) {
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the live list, which is null until the first OS 13 build with contacts.
     */
    public List<Contact> getRecentContacts() {
        return recentContacts;
    }

    public void loadContacts(){

        // Each emitted contact list is turned into list items inside fromCallable. The result goes
        // to the view's onContactsLoaded through CContext.main(), and errors go to the shared
        // error consumer.
        AppDataFactory.getContactsDb().queryContacts().flatMap(new Function<List<Contact>,
                Publisher<List<ContactListItem>>>() {

            @Override
            public Publisher<List<ContactListItem>> apply(final List<Contact> v1) {
                return Publisher.fromCallable(new Callable<List<ContactListItem>>() {

                    @Override
                    public List<ContactListItem> call() {
                        return buildListItems(v1);
                    }
                });
            }
        }).withContext(CContext.main()).subscribeWithError(new Consumer<List<ContactListItem>>() {

            @Override
            public void accept(List<ContactListItem> v) {
                getMvpView().onContactsLoaded(v);
            }
        }, Functions.errorConsumer());
    }

    public void bindView(MainContract.ContactView contactView) {
        super.attachView(contactView);
        EventBus.INSTANCE.register(this);
    }

    public void onContactUpdateInsert(ContactUpdateInsertEvent contactUpdateInsert) {
        newContact = contactUpdateInsert.getContact();
    }

    /**
     * Loads once, then listens, so the changes that follow arrive through onContactsChanged.
     */
    public void registerListeners() {
        loadContacts();
        AppDataFactory.getContactsDb().addListener(this);
    }

    @Override
    public void onContactsChanged(List<Contact> allContacts, Uri causeUri) {

        // Items are built on the calling thread before the job starts; the async job only searches
        // them for newContact.
        final List<ContactListItem> items = buildListItems(allContacts);
        JobExecutor.executeAsyncWithErrors(new Callable<List<ContactListItem>>() {

            @Override
            public List<ContactListItem> call() {
                if (newContact != null) {
                    for (int i = 0;i<items.size();i++) {
                        ContactListItem item = items.get(i);
                        if (item instanceof ContactItem) {
                            ContactItem contact2 = (ContactItem) item;
                            // A match needs an equal sort key and an equal first email address;
                            // the index is into the built items list.
                            if (contact2.getContact().getSortKey().equals(newContact.getSortKey()) && contact2.getContact().emailAddresses.get(0).equals(newContact.getEmailAddresses().get(0))) {
                                matchedPosition = i;
                                break;
                            }
                        }
                    }
                }
                return items;
            }
        }, new Consumer<List<ContactListItem>>() {

            @Override
            public void accept(List<ContactListItem> v) {
                // Uses the items built above, which are the same list the job returned.
                getMvpView().onContactsLoaded(items);
                // Scrolls once, then clears newContact and matchedPosition so later changes do not
                // scroll again.
                if (newContact != null && matchedPosition >= 0) {
                    getMvpView().scrollToContactIndex(matchedPosition);
                    newContact = null;
                    matchedPosition = -1;
                }
            }
        }, Functions.errorConsumer());
    }

    @Override
    public void detachView() {
        // Undoes registerListeners and bindView before the base class detaches the view.
        AppDataFactory.getContactsDb().removeListener(this);
        EventBus.INSTANCE.unregister(this);
        super.detachView();
    }

    public List<Contact> getAllContacts() {
        return AppDataFactory.getContactsDb().getAllContactsCopy();
    }
}
