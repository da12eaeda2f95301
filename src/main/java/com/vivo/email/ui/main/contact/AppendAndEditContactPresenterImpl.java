/*
 * Backs a contact add/edit screen: it turns a Contact into a list of editable field rows, checks
 * edited contacts, and saves, replaces or deletes them through the contacts database or EventBus
 * before closing the view. The field mContact is shared state; buildItems sets it when editing an
 * existing contact, and saveContact, updateContact, saveGroupContact and deleteContact read its
 * id, account fields and source. For an existing contact, loadItems must therefore finish before
 * any save or delete call. Database work returns Publishers that are observed on CContext.main(),
 * and each success path posts an event and finishes the view.
 */
package com.vivo.email.ui.main.contact;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Patterns;

import com.android.emailcommon.provider.Contact;
import com.android.mail.providers.Account;
import com.android.mail.utils.EmailLog;
import com.vivo.email.R;
import com.vivo.email.data.bean.item.AppendAndEditContentItem;
import com.vivo.email.data.bean.item.AppendAndEditItem;
import com.vivo.email.data.events.ContactUpdateInsertEvent;
import com.vivo.email.dataProxy.AppDataFactory;
import com.vivo.email.mvpbase.BaseRxMvpPresenter;
import com.vivo.email.util.OsProperties;
import com.vivo.email.utils.EAddress;
import com.vivo.library.coroutinex.CContext;
import com.vivo.library.coroutinex.Callable;
import com.vivo.library.coroutinex.Consumer;
import com.vivo.library.coroutinex.Function;
import com.vivo.library.coroutinex.Functions;
import com.vivo.library.coroutinex.JobExecutor;
import com.vivo.library.coroutinex.Publisher;
import com.vivo.library.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AppendAndEditContactPresenterImpl extends BaseRxMvpPresenter<AppendAndEditContactContract.AppendContactView> {
    private static final String TAG = "AppendAndEditContactPresenterImpl";
    /**
     * The contact being edited; it is set only by buildItems when that method gets a non-null
     * contact, and it stays null for a brand-new contact.
     */
    Contact mContact;

    public AppendAndEditContactPresenterImpl(Context context) {
        super(context);
    }

    /**
     * Checks run in a fixed order: name, then the email list, then each email, then each phone.
     * The first failure shows its own toast and returns false, so at most one message appears. On
     * success the contact is changed, because the trimmed name is written back.
     */
    private boolean validateContact(Contact contact) {
        if (contact == null) {
            return false;
        }
        String contactName = contact.getName() != null ? contact.getName().trim() : "";
        // A name of only spaces, such as "   ", trims to "" and is rejected like a null name.
        if (contact.getName() == null || contact.getName().isEmpty() || contactName.equals("")) {
            this.getMvpView().showToast(getContext().getResources().getString(R.string.name_cant_be_null));
            return false;
        }

        if (contact.getEmailAddresses() == null || contact.getEmailAddresses().size() == 0) {
            this.getMvpView().showToast(getContext().getResources().getString(R.string.email_cant_be_null));
            return false;
        }

        for (String emailAddress : contact.getEmailAddresses()) {
            if (!EAddress.isValidSingleAddress(emailAddress)) {
                this.getMvpView().showToast(getContext().getResources().getString(R.string.invalid_email));
                return false;
            }
        }

        // Phone numbers are optional: a null or empty list passes, but every number that is
        // present must match Patterns.PHONE.
        if (contact.getPhoneNumbers() != null && contact.getPhoneNumbers().size() > 0) {
            for (String phoneNumber : contact.getPhoneNumbers()) {
                if (!Patterns.PHONE.matcher(phoneNumber).matches()) {
                    this.getMvpView().showToast(getContext().getResources().getString(R.string.invalid_phone));
                    return false;
                }
            }
        }


        // This is reached only when every check has passed; for example " Ann " is stored as "Ann"
        // along with its sort key.
        contact.setNameWithSortKey(contactName);
        return true;
    }

    /**
     * Rows always come in this order: name (1), emails (4), phones (5), company (2), title (3),
     * remark (9). A null text field becomes an empty-string row, so the list is never empty.
     */
    private List<AppendAndEditItem> buildItems(Contact contact, int type) {
        if (contact == null) {
            // A null argument gives a list of all-blank rows and leaves mContact as it was.
            contact = new Contact();
        } else {
            mContact = contact;
        }
        List<AppendAndEditItem> items = new ArrayList<>();

        if (contact.getName() == null)
            items.add(new AppendAndEditContentItem("", 1));
        else
            items.add(new AppendAndEditContentItem(contact.getName(), 1));

        String tempEmail = null;
        if (contact.getEmailAddresses() != null && contact.getEmailAddresses().size() > 0) {
            // A single email row carries the contact's source through setFrom, and a blank row for
            // adding another email follows only when source is not 5. With two or more emails,
            // each one gets a row and one blank row is added; for example, 2 emails give 3 rows.
            if (contact.getEmailAddresses().size() == 1) {
                tempEmail = contact.getEmailAddresses().get(0);
                AppendAndEditItem item = new AppendAndEditContentItem(tempEmail, 4);
                ((AppendAndEditContentItem) item).setFrom(contact.source);
                items.add(item);
                if (contact.source != 5) {
                    items.add(new AppendAndEditContentItem("", 4));
                }
            } else {
                for (String s : contact.getEmailAddresses()) {
                    items.add(new AppendAndEditContentItem(s, 4));
                }
                items.add(new AppendAndEditContentItem("", 4));
            }
        } else {
            items.add(new AppendAndEditContentItem("", 4));
        }

        // Every known phone number gets its own row and one blank row always follows; no phones at
        // all gives just that one blank row.
        if (contact.getPhoneNumbers() != null && contact.getPhoneNumbers().size() > 0) {
            if (contact.getPhoneNumbers().size() == 1) {
                items.add(new AppendAndEditContentItem(contact.getPhoneNumbers().get(0), 5));
            } else {
                for (String number : contact.getPhoneNumbers()) {
                    items.add(new AppendAndEditContentItem(number, 5));
                }
            }
            items.add(new AppendAndEditContentItem("", 5));
        } else {
            items.add(new AppendAndEditContentItem("", 5));
        }

        if (contact.company == null)
            items.add(new AppendAndEditContentItem("", 2));
        else
            items.add(new AppendAndEditContentItem(contact.company, 2));

        if (contact.companyTitle == null)
            items.add(new AppendAndEditContentItem("", 3));
        else
            items.add(new AppendAndEditContentItem(contact.companyTitle, 3));


        if (contact.remark == null)
            items.add(new AppendAndEditContentItem("", 9));
        else
            items.add(new AppendAndEditContentItem(contact.remark, 9));

        return items;
    }

    /**
     * Validates first, then takes the id of the edited contact if there is one. A non-negative id
     * leads to an existence check that either updates or inserts. Otherwise the contact is
     * inserted under the currently selected account.
     */
    public void saveContact(final Contact c) {
        if (!validateContact(c)) {
            return;
        }
        if (mContact != null) {
            c.id = mContact.id;
        }
        if (c.id >= 0) {
            AppDataFactory
                    .getContactsDb()
                    .exists(c.id)
                    .flatMap(new Function<Boolean, Publisher<Uri>>() {
                        @Override
                        public Publisher<Uri> apply(Boolean exists) {
                            // Account ownership is copied from the edited contact, so updating or
                            // re-inserting keeps the original account.
                            c.accountAddress = mContact.accountAddress;
                            c.accountId = mContact.accountId;
                            // On the update branch the event post and finish happen inside this
                            // inner function rather than in the subscriber below.
                            if (exists) {
                                return AppDataFactory.getContactsDb()
                                        .update(c)
                                        .flatMap(new Function<Integer, Publisher<Uri>>() {
                                            @Override
                                            public Publisher<Uri> apply(Integer r) {
                                                EventBus.DEFAULT.post(new ContactUpdateInsertEvent(c));
                                                AppendAndEditContactPresenterImpl.this.getMvpView().finish();
                                                return null;
                                            }
                                        });
                            } else {
                                // The Uri from the insert goes on to the main-context subscriber,
                                // which takes the new row id from it.
                                return AppDataFactory.getContactsDb().insert(c);
                            }
                        }
                    })
                    .withContext(CContext.main())
                    .subscribeWithError(new Consumer<Uri>() {
                        @Override
                        public void accept(Uri uri) {
                            // If the Uri is null or cannot be parsed, c keeps its old id; the
                            // event is still posted and the view still closes.
                            if (uri != null) {
                                try {
                                    long id = ContentUris.parseId(uri);
                                    c.id = id;
                                } catch (Exception e) {
                                    EmailLog.i(TAG, "onSaveOrUpdateContact, error: " + e.getMessage());
                                }
                            }
                            EventBus.DEFAULT.post(new ContactUpdateInsertEvent(c));

                            AppendAndEditContactPresenterImpl.this.getMvpView().finish();
                        }
                    }, Functions.errorConsumer());
        } else {
            // When no account is selected, the method returns early: nothing is saved and the
            // screen stays open.
            Account currentAccount = AppDataFactory.getUiAccountDb().getChangedAccount();
            if (currentAccount == null) {
                EmailLog.v(TAG, "onSaveOrUpdateContact getCurrentAccount null");
                return;
            }
            c.accountAddress = currentAccount.getEmailAddress();
            c.accountId = currentAccount.getAccountId();
            AppDataFactory
                    .getContactsDb()
                    .insert(c)
                    .withContext(CContext.main())
                    .subscribeWithError(new Consumer<Uri>() {
                                            @Override
                                            public void accept(Uri uri) {
                                                // The VIP toast is shown before the Uri is parsed,
                                                // so it appears even if parsing then fails.
                                                if (c.isVip) {
                                                    AppendAndEditContactPresenterImpl.this.getMvpView().showToast(getContext().getString(R.string.add_vipcontact_successful));
                                                }
                                                try {
                                                    long id = ContentUris.parseId(uri);
                                                    c.id = id;
                                                    // On OS 13 or later the event carries the extra
                                                    // argument 1; older systems use the one-argument
                                                    // form.
                                                    if (OsProperties.isOs13OrLater()) {
                                                        EventBus.DEFAULT.post(new ContactUpdateInsertEvent(c, 1));
                                                    } else {
                                                        EventBus.DEFAULT.post(new ContactUpdateInsertEvent(c));
                                                    }
                                                } catch (Exception e) {
                                                    EmailLog.logError(TAG, e, "insertContact failed");
                                                } finally {
                                                    // Putting finish in finally means the screen closes
                                                    // whether or not the id could be parsed.
                                                    AppendAndEditContactPresenterImpl.this.getMvpView().finish();
                                                }
                                            }
                                        }
                            , Functions.errorConsumer());
        }
    }

    /**
     * Saves an edit by inserting c as a new row and then soft-deleting the old row identified by
     * mContact.id, instead of updating in place. The account fields come from the edited contact
     * when it is set.
     */
    public void updateContact(final Contact c) {
        if (!validateContact(c))
            return;
        if (mContact != null) {
            c.accountId = mContact.accountId;
            c.accountAddress = mContact.accountAddress;
        }
        AppDataFactory
                .getContactsDb()
                .insert(c)
                .withContext(CContext.main())
                .subscribeWithError(new Consumer<Uri>() {
                                        @Override
                                        public void accept(Uri uri) {
                                            // The old row is soft-deleted inside the insert's
                                            // consumer, that is, only after the new row's Uri
                                            // arrives.
                                            AppDataFactory.getContactsDb().softDeleteContact(mContact.id);
                                            try {
                                                long id = ContentUris.parseId(uri);
                                                c.id = id;
                                                // Source 3 marks the new row as the kind that
                                                // deleteContact later removes through the database.
                                                c.source = 3;
                                                // The second argument is 1 when isOs13Supported is
                                                // true and 0 otherwise.
                                                EventBus.DEFAULT.post(new ContactUpdateInsertEvent(c, OsProperties.isOs13Supported() ? 1 : 0));
                                            } catch (Exception e) {
                                                EmailLog.i(TAG, "onSaveOrUpdateContact2, error: " + e.getMessage());
                                            } finally {
                                                AppendAndEditContactPresenterImpl.this.getMvpView().finish();
                                            }

                                        }
                                    }, Functions.errorConsumer());
    }

    /**
     * Group members are not written to the database here; the change is only broadcast as
     * ON_CHANGED, carrying the id of the edited contact, and the screen closes.
     */
    public void saveGroupContact(final Contact c) {
        if (!validateContact(c))
            return;
        if (mContact != null) {
            c.id = mContact.id;
        }
        EventBus.DEFAULT.post(new OnGroupContactChangedEvent(OnGroupContactChangedEvent.ON_CHANGED, c));
        AppendAndEditContactPresenterImpl.this.getMvpView().finish();
    }

    //delete contact
    public void deleteContact() {
        // The action depends on mContact.source: 3 deletes the stored contact, 5 broadcasts
        // ON_DELETED, and 0 calls deleteContacted. For any other source, or with no mContact,
        // nothing is removed, yet RESULT_OK with isDelete=true is still returned. The screen does
        // not wait for the deletes to finish.
        if (null != mContact && mContact.source == 3) {
            AppDataFactory.getContactsDb().delete(mContact).subscribeWithError(Functions.emptyConsumer(), Functions.errorConsumer());
        } else if (null != mContact && mContact.source == 5) {
            EventBus.DEFAULT.post(new OnGroupContactChangedEvent(OnGroupContactChangedEvent.ON_DELETED, mContact));
        } else if (null != mContact && mContact.source == 0) {
            AppDataFactory.getContactsDb().deleteContacted(mContact).subscribeWithError(Functions.emptyConsumer(), Functions.errorConsumer());
        }
        Intent intent = new Intent();
        intent.putExtra("isDelete", true);
        getMvpView().setResult(Activity.RESULT_OK, intent);
        getMvpView().finish();

    }

    /**
     * Builds the rows through JobExecutor, which also sets mContact as a side effect. It then
     * shows the rows and refreshes the save button from them.
     */
    public void loadItems(Contact contact, int type) {
        JobExecutor.executeAsyncWithErrors(
                new Callable<List<AppendAndEditItem>>() {
                    @Override
                    public List<AppendAndEditItem> call() {
                        return buildItems(contact, type);
                    }
                }, new Consumer<List<AppendAndEditItem>>() {
                    @Override
                    public void accept(List<AppendAndEditItem> items) {
                        AppendAndEditContactPresenterImpl.this.getMvpView().showContacts(items);
                        updateSaveEnabled(items);
                    }
                }, Functions.errorConsumer());
    }

    /**
     * Save is enabled as soon as any content row has a non-empty value. Rows of all blanks, or an
     * empty list, give false.
     */
    public void updateSaveEnabled(final List<AppendAndEditItem> items) {

        JobExecutor.executeAsync(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (final AppendAndEditItem i : items) {
                    if (i instanceof AppendAndEditContentItem) {
                        String value = ((AppendAndEditContentItem) i).getValue();
                        if (value != null && value.length() > 0)
                            return true;
                    }
                }
                return false;
            }
        }, new Consumer<Boolean>() {
            @Override
            public void accept(Boolean enable) {
                AppendAndEditContactPresenterImpl.this.getMvpView().setSaveEnabled(enable);
            }
        });
    }

    /**
     * Payload posted on EventBus for group contacts: kind is ON_CHANGED from saveGroupContact or
     * ON_DELETED from deleteContact, and contact is the contact involved.
     */
    public static final class OnGroupContactChangedEvent {

        public static final int ON_CHANGED = 1;
        public static final int ON_DELETED = 2;

        public final int kind;
        public final Contact contact;

        public OnGroupContactChangedEvent(int kind, Contact contact) {
            this.kind = kind;
            this.contact = contact;
        }
    }
}
