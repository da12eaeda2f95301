/*
 * Backs a contact detail screen. It finds a contact in the cached contact list by email address,
 * then either queries that contact's full detail or builds a stand-alone entry holding just the
 * email, and turns the contact's fields into a header item plus content items for the view. The
 * current contact is held in one field that loading, editing, refreshing and the change listener
 * all read or replace. Call bindView before loading so changes are heard, and detachView to stop
 * listening and drop the contact.
 */
package com.vivo.email.ui.main.contact;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.android.emailcommon.provider.Contact;
import com.android.mail.utils.EmailLog;
import com.vivo.email.R;
import com.vivo.email.data.bean.item.ContactDetailBaseItem;
import com.vivo.email.data.bean.item.ContactDetailContentItem;
import com.vivo.email.data.bean.item.ContactDetailHeadItem;
import com.vivo.email.dataProxy.AppDataFactory;
import com.vivo.email.dataProxy.ContactsDatabase;
import com.vivo.email.mvpbase.BaseRxMvpPresenter;
import com.vivo.library.coroutinex.CContext;
import com.vivo.library.coroutinex.Callable;
import com.vivo.library.coroutinex.Consumer;
import com.vivo.library.coroutinex.Function;
import com.vivo.library.coroutinex.Functions;
import com.vivo.library.coroutinex.JobExecutor;
import com.vivo.library.coroutinex.Publisher;

import java.util.ArrayList;
import java.util.List;

public class ContactDetailPresenterImpl extends BaseRxMvpPresenter<ContactDetailContract.ContactDetailView> {

    /**
     * Field initializers run after super(context) returns, so getContext() is read only once the
     * base constructor has finished.
     */
    private final Context context = getContext();
    /**
     * The contact on screen: null until a load or setContact fills it, and cleared again in
     * detachView.
     */
    Contact contact;

    /**
     * Ignores the changed list it receives and redraws from the contact already held, so nothing
     * happens until one is loaded.
     */
    private final ContactsDatabase.ContactChangedListener contactChangedListener = new ContactsDatabase.ContactChangedListener() {
        @Override
        public void onContactsChanged(List<Contact> contacts, Uri data) {
            EmailLog.e("ContactDetailPresenterImpl", "contact onChange");
            if (contact != null) {
                refreshContact(contact);
            }
        }
    };

    public ContactDetailPresenterImpl(Context context) {
        super(context);
    }

    /**
     * A cached contact matches when its addresses contain email and, if personal is non-empty, its
     * name equals personal. A match hands off to loadContactDetail and yields an empty list. With
     * no match, a header and email item are built along with a new contact. Example: personal
     * "Ann" and a cached contact named "Anna" with the same address does not match, so the built
     * entry shows "Ann".
     */
    public void loadContactItems(String email, String personal, long accountId) {
        AppDataFactory.getContactsDb().cached()
                .flatMap(new Function<List<Contact>, Publisher<List<ContactDetailBaseItem>>>() {
                    @Override
                    public Publisher<List<ContactDetailBaseItem>> apply(final List<Contact> contacts) {
                        return Publisher.fromCallable(new Callable<List<ContactDetailBaseItem>>() {
                            @Override
                            public List<ContactDetailBaseItem> call() {
                                List<ContactDetailBaseItem> items = new ArrayList<>();
                                for (Contact contact : contacts) {
                                    // A contact with the address but another name does not stop
                                    // the search; later contacts are still checked.
                                    if (!contact.getEmailAddresses().contains(email)) {
                                        continue;
                                    }
                                    if (TextUtils.isEmpty(personal)) {
                                        loadContactDetail(contact.id, contact.source);
                                        return items;
                                    } else if (TextUtils.equals(personal, contact.getName())) {
                                        loadContactDetail(contact.id, contact.source);
                                        return items;
                                    }
                                }
                                //not exists yet
                                String name = TextUtils.isEmpty(personal) ? email : personal;
                                ContactDetailHeadItem headItem = new ContactDetailHeadItem();
                                headItem.setName(name);
                                headItem.setFirstEmail(email);
                                ContactDetailContentItem emailItem = new ContactDetailContentItem(R.string.append_contact_email, email, 4);
                                items.add(headItem);
                                items.add(emailItem);

                                //build a contact here
                                contact = new Contact();
                                contact.setNameWithSortKey(personal);
                                contact.addEmailAddress(email);
                                contact.source = 4;

                                getMvpView().showContactHeader(contact.getDisplayAddress(), contact.source);
                                // The header is already shown; the account id is set only when the
                                // caller passed one other than -1.
                                if (accountId != -1L) {
                                    contact.accountId = accountId;
                                }
                                return items;
                            }
                        });
                    }
                })
                .withContext(CContext.mainContext())
                .subscribeNext(new Consumer<List<ContactDetailBaseItem>>() {
                    @Override
                    public void accept(List<ContactDetailBaseItem> contactDetailBaseItems) {
                        // An empty list means a match was found and loadContactDetail will show
                        // the items itself, so nothing is pushed here.
                        if (contactDetailBaseItems.size() > 0) {
                            getMvpView().showContactItems(contactDetailBaseItems);
                        }
                    }
                });
    }

    /**
     * Registers the change listener; detachView must remove it again.
     */
    public void bindView(ContactDetailContract.ContactDetailView mvpView) {
        super.attachView(mvpView);
        AppDataFactory.getContactsDb().addListener(contactChangedListener);
    }

    /**
     * Opens the editor for the current contact.
     *
     * @param source source to use when there is no current contact
     */
    public void openEditor(int source) {
        final Intent intent = new Intent(context, AppendAndEditContactActivity.class);
        intent.putExtra("contact", contact);
        // Source 4, the value given to contacts built in loadContactItems, opens the editor with
        // contact_model 2; any other source gets 1.
        int realSource = contact == null ? source : contact.source;
        if (realSource == 4) {
            intent.putExtra("contact_model", 2);
        } else {
            intent.putExtra("contact_model", 1);
        }

        // Request code 1002 lets the view tell this result apart from the 1001 used in
        // editContactById.
        getMvpView().startEditActivity(intent, 1002, true);
    }

    /**
     * @param id id of the contact to edit
     */
    public void editContactById(final long id) {
        // Searches all contacts off the calling thread for the one with this id. Only a source-1
        // match gets a system ACTION_EDIT intent for its systemContactId. If there is no such
        // match, nothing is started, as there is no editor to start.
        JobExecutor.executeAsync(new Callable<Intent>() {
            @Override
            public Intent call() {
                Intent intent = null;
                List<Contact> allContacts = AppDataFactory.getContactsDb().getAllContactsCopy();
                for (Contact contact : allContacts) {
                    // A contact with this id but another source does not end the search; a later
                    // contact with the same id can still match.
                    if (contact.id != id) continue;
                    if (contact.source == 1) {
                        // The URI is the Contacts content URI with phoneContactId appended.
                        intent = new Intent(Intent.ACTION_EDIT, ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contact.phoneContactId));
                        // Only SIM contacts, whose simIndicator is not -1, get these extras; the
                        // indicator is widened to long before it is stored.
                        if (contact.simIndicator != -1) {//is sim contact
                            intent.putExtra("action", Intent.ACTION_EDIT);
                            intent.putExtra("indicate_phone_or_sim_contact", (long) contact.simIndicator);
                            intent.putExtra("account_type", "SIM");
                        }
                        break;
                    }
                }
                return intent;
            }
        }, new Consumer<Intent>() {
            @Override
            public void accept(Intent intent) {
                if (intent != null) {
                    // A null intent, meaning no source-1 match, starts nothing.
                    getMvpView().startActivityForResult(intent, 1001);
                }
            }
        });
    }

    public void setContact(Contact contact) {
        this.contact = contact;
    }

    @Override
    public void detachView() {
        super.detachView();
        AppDataFactory.getContactsDb().removeListener(contactChangedListener);
        // Clearing the contact means the listener cannot redraw old data after the view is gone.
        contact = null;
    }

    public Contact getContact() {
        return contact;
    }


    /**
     * Builds the detail items for the given contact.
     */
    public List<ContactDetailBaseItem> buildDetailItems(Contact contact) {
        // Example: emails ["", "b@y"] and phones ["123"] give a header whose first email is "b@y",
        // one email item and one phone item, so three items in all.
        List<ContactDetailBaseItem> items = new ArrayList<>();
        ContactDetailHeadItem headItem = new ContactDetailHeadItem();
        headItem.setAvatar(contact.portrait);
        headItem.setCompany(contact.company);
        headItem.setCompanyTitle(contact.companyTitle);
        headItem.setName(contact.getName());
        items.add(headItem);

        if (contact.getEmailAddresses() != null && contact.getEmailAddresses().size() > 0) {
            for (String email : contact.getEmailAddresses()) {
                if (TextUtils.isEmpty(email)) continue;
                // The first non-empty address becomes the header's first email; empty entries are
                // skipped for both the header and the list.
                if (TextUtils.isEmpty(headItem.getFirstEmail())) headItem.setFirstEmail(email);
                ContactDetailContentItem emailItem = new ContactDetailContentItem(R.string.append_contact_email, email, 4);
                items.add(emailItem);
            }
        }
        if (contact.getPhoneNumbers() != null && contact.getPhoneNumbers().size() > 0) {
            for (String phoneNumber : contact.getPhoneNumbers()) {
                if (TextUtils.isEmpty(phoneNumber)) continue;
                ContactDetailContentItem numberItem = new ContactDetailContentItem(R.string.append_contact_phone, phoneNumber, 5);
                items.add(numberItem);
            }
        }
        // Company address and remark each add an item only when they are non-empty.
        if (!TextUtils.isEmpty(contact.companyAddress)) {
            items.add(new ContactDetailContentItem(R.string.append_contact_company_address, contact.companyAddress, 8));
        }
        if (!TextUtils.isEmpty(contact.remark)) {
            items.add(new ContactDetailContentItem(R.string.append_contact_remark, contact.remark, 9));
        }
        return items;
    }

    /**
     * Queries the contact and shows its details.
     */
    public void loadContactDetail(final long id, final int source) {
        // The result is handled on the main context, and a failed query goes to the shared error
        // consumer instead of this callback.
        AppDataFactory.getContactsDb().queryDetail(id, source).withContext(CContext.mainContext()).subscribeWithError(new Consumer<Contact>() {
            @Override
            public void accept(Contact contact) {
                // A result with no addresses shows the empty view and leaves the held contact
                // unchanged.
                if (contact.getEmailAddresses().size() == 0) {
                    EmailLog.i("ContactDetailActivity", "queryDetail empty view show");
                    getMvpView().showContactItems(null);
                } else {
                    // Only a result with at least one address replaces the held contact before the
                    // header and items are drawn.
                    ContactDetailPresenterImpl.this.contact = contact;
                    getMvpView().showContactHeader(ContactDetailPresenterImpl.this.contact.getDisplayAddress(), ContactDetailPresenterImpl.this.contact.source);

                    List<ContactDetailBaseItem> items = buildDetailItems(contact);
                    getMvpView().showContactItems(items);
                }
            }
        }, Functions.errorConsumer());
    }

    /**
     * Redraws at once from the given contact without querying, and also makes it the held contact.
     */
    public void refreshContact(Contact contact) {
        this.contact = contact;
        getMvpView().showContactHeader(this.contact.getDisplayAddress(), this.contact.source);
        List<ContactDetailBaseItem> items = buildDetailItems(contact);
        getMvpView().showContactItems(items);
    }
}
