/*
 * Keeps a list of up to eight contacts for the view: recent contacts first, topped up from other
 * contacts when fewer than eight have addresses. loadRecentContacts queries recent contacts, falls
 * back to all contacts when short, and shows the result on the main thread. While a view is
 * attached, a ContactsDatabase listener reruns the recent query on each change and tops up from
 * the changed full list. recentContacts is shared between these paths under the presenter's
 * monitor, and one task handle, recentContactsTask, is what detachView disposes.
 */
package com.vivo.email.ui.main;

import android.content.Context;
import android.net.Uri;

import com.android.emailcommon.provider.Contact;
import com.android.mail.utils.EmailLog;
import com.vivo.email.dataProxy.AppDataFactory;
import com.vivo.email.dataProxy.ContactsDatabase;
import com.vivo.email.mvpbase.BaseRxMvpPresenter;
import com.vivo.email.ui.main.contact.MineContact;
import com.vivo.library.coroutinex.CContext;
import com.vivo.library.coroutinex.Completable;
import com.vivo.library.coroutinex.Consumer;
import com.vivo.library.coroutinex.Function;
import com.vivo.library.coroutinex.Functions;
import com.vivo.library.coroutinex.Publisher;

import java.util.ArrayList;
import java.util.List;

public class MinePresenter extends BaseRxMvpPresenter<MineContact.View> {

    /**
     * Handle of the latest query subscription from either loadRecentContacts or a contact change;
     * detachView disposes it while still active.
     */
    private Completable recentContactsTask;
    /**
     * Capped at eight by addRecentContacts; the same list object is handed to the view on every
     * update.
     */
    private final List<Contact> recentContacts = new ArrayList<>();
    private final ContactsDatabase.ContactChangedListener contactChangedListener = new ContactsDatabase.ContactChangedListener() {
        @Override
        public void onContactChanged(List<Contact> list, Uri uri) {
            EmailLog.debug("MinePresenter",
                    "contact database changed, all contact:%d",
                    list.size());
            // The full contact list from the change is kept and used to top up the recent contacts
            // once the fresh recent query returns.
            subscribeContactChanges(list);
        }
    };

    public MinePresenter(Context context) {
        super(context);
    }

    @Override
    public void attachView(MineContact.View view) {
        super.attachView(view);
        // Registered here and removed in detachView, so change callbacks only arrive while a view
        // is attached.
        AppDataFactory.getContactsDatabase().addContactChangedListener(contactChangedListener);
    }

    @Override
    public void detachView() {
        // Disposing first keeps a pending result from calling getView() after the view is gone.
        if (recentContactsTask != null && recentContactsTask.isActive()) {
            recentContactsTask.dispose();
        }
        AppDataFactory.getContactsDatabase().removeContactChangedListener(contactChangedListener);
        super.detachView();
    }

    private void subscribeContactChanges(List<Contact> list) {
        // Any earlier task is disposed before it is replaced, so only the latest one can be
        // pending on detach.
        if (recentContactsTask != null && recentContactsTask.isActive()) {
            recentContactsTask.dispose();
        }
        // Asks for eight recent contacts, the same cap addRecentContacts keeps, and handles them
        // on the main thread.
        recentContactsTask = AppDataFactory.getContactsDatabase()
                .queryRecentContacts(8)
                .observeOn(CContext.mainThread())
                .subscribe(new Consumer<List<Contact>>() {
                    @Override
                    public void accept(List<Contact> contacts) {
                        handleContacts(contacts);
                    }

                    // Rebuilds the list from the new recent contacts, then tops it up from the
                    // changed full list. Example: 5 recent contacts with addresses and 20 contacts
                    // in all give the 5 recent ones plus the first 3 others from the full list
                    // that are not already present.
                    public void handleContacts(List<Contact> recent) {
                        // This locks the presenter, so it shares a lock with addRecentContacts.
                        synchronized (MinePresenter.this) {
                            recentContacts.clear();
                            addRecentContacts(recent);
                        }
                        EmailLog.debug("MinePresenter",
                                "contact database changed, recent:%d",
                                recentContacts.size());
                        addRecentContacts(list);
                        getView().showContacts(recentContacts);
                    }
                });
    }

    public void loadRecentContacts() {
        // Example: if the recent query yields 6 usable contacts, flatMap switches to
        // queryAllContacts and the subscriber adds from that list until there are 8.
        recentContactsTask = AppDataFactory.getContactsDatabase()
                .queryRecentContacts(8)
                .flatMap(new Function<List<Contact>, Publisher<List<Contact>>>() {
                    @Override
                    public Publisher<List<Contact>> apply(List<Contact> contacts) {
                        // This locks the presenter, the same lock addRecentContacts uses.
                        synchronized (MinePresenter.this) {
                            recentContacts.clear();
                            addRecentContacts(contacts);
                        }
                        EmailLog.debug("MinePresenter",
                                "load contact data, recent:%d",
                                recentContacts.size());
                        // Emitting the list itself is harmless: the subscriber's addRecentContacts
                        // sees size 8 and returns at once.
                        if (recentContacts.size() >= 8) {
                            return Publisher.just(recentContacts);
                        }
                        // not enough recent contacts, fill up from all contacts
                        return AppDataFactory.getContactsDatabase().queryAllContacts();
                    }
                })
                .observeOn(CContext.mainThread())
                .subscribe(new Consumer<List<Contact>>() {
                    @Override
                    public void accept(List<Contact> contacts) {
                        handleAllContacts(contacts);
                    }

                    public void handleAllContacts(List<Contact> list) {
                        EmailLog.debug("MinePresenter",
                                "load contact data, all contact:%d",
                                list == null ? 0 : list.size());
                        // list may be null, logged as 0; addRecentContacts returns early on null
                        // or empty input.
                        addRecentContacts(list);
                        getView().showContacts(recentContacts);
                    }
                }, Functions.emptyErrorConsumer());
    }

    private void addRecentContacts(List<Contact> list) {
        // Checked before taking the lock so a full list or empty input costs nothing.
        if (recentContacts.size() >= 8 || list == null || list.isEmpty()) {
            return;
        }
        synchronized (this) {
            for (Contact contact : list) {
                if (recentContacts.size() >= 8) {
                    break;
                }
                // contains uses Contact.equals to skip duplicates, and contacts with no addresses
                // are never shown.
                if (!recentContacts.contains(contact) && contact.getAddresses().size() > 0) {
                    recentContacts.add(contact);
                }
            }
        }
    }
}
