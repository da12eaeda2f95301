/*
 * Reads and writes contacts, contact groups and group members through the ContentResolver for the
 * ContactInterface methods. All contact reads go through queryContacts, which turns a selection
 * into Contact objects ordered by sort_key. Many methods wrap their work in createObservable;
 * others, such as resolveAddresses, getContactsInGroup and the Sync methods, query on the caller's
 * thread. Display names resolved for addresses are cached by normalized address. clearAllContacts
 * empties that cache, and so does each change of the contact table seen while a listener is
 * registered. A ContentObserver is registered with the first listener and dropped with the last,
 * and each change reloads all contacts for the listeners.
 */
package com.vivo.email.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.emailcommon.mail.Address;
import com.android.emailcommon.provider.Contact;
import com.android.emailcommon.provider.ContactGroup;
import com.android.emailcommon.provider.ContactGroupMember;
import com.android.emailcommon.provider.EmailContent;
import com.android.emailcommon.provider.ProviderUnavailableException;
import com.vivo.email.data.BaseDbDelegate;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 功能说明：联系人(contact)及联系人分组操作实现。Contacts are rows of the provider's contact table;
 * their addresses are kept as a JSON list in email_address, so an address is matched inside it.
 */
public class ContactDelegate extends BaseDbDelegate implements ContactInterface {

    /**
     * This is the sort column for contact and group-member queries. getContactGroups passes no
     * order, so groups come back in the provider's order.
     */
    private static final String ORDER = "sort_key";

    /** Display names already resolved, by normalized address. */
    private final Map<String, String> nameCache = new HashMap<>();
    /**
     * The list is copy-on-write, so onChange can loop over the listeners while another thread adds
     * or removes one. The loop sees the list as it was when the loop began.
     */
    private final List<ContactListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * The observer is null while no listener is registered. It is set and cleared only inside the
     * synchronized register and unregister methods.
     */
    private ContentObserver observer;

    public ContactDelegate(Context context) {
        super(context);
    }

    /**
     * A null cursor becomes ProviderUnavailableException, and no match gives an empty list. The
     * finally block closes the cursor even when building a Contact throws.
     */
    private List<Contact> queryContacts(String selection, String[] args) {
        Cursor cursor = getContext().getContentResolver().query(Contact.CONTENT_URI, Contact.CONTENT_PROJECTION,
                selection, args, ORDER);
        if (cursor == null) {
            throw new ProviderUnavailableException();
        }
        List<Contact> contacts = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                contacts.add(EmailContent.getContent(getContext(), cursor, Contact.class));
            }
        } finally {
            cursor.close();
        }
        return contacts;
    }

    /** The selection argument that finds an address inside the JSON list of email_address. */
    private static String addressPattern(String email) {
        return "%\"" + email + "\"%";
    }

    @Override
    public Observable<Contact> getContact(long id, int type) {
        return createObservable(() -> {
            // Both id and type must match; when no row does, the callable throws
            // IllegalStateException.
            List<Contact> contacts = queryContacts("_id = ? and type = ?",
                    new String[]{String.valueOf(id), String.valueOf(type)});
            if (contacts.isEmpty()) {
                throw new IllegalStateException("no contact " + id);
            }
            return contacts.get(0);
        });
    }

    @Override
    public Observable<List<Contact>> getContactsByEmail(String email) {
        return createObservable(() -> queryContacts("email_address like ?", new String[]{addressPattern(email)}));
    }

    @Override
    public Observable<List<Contact>> getAllContacts() {
        return createObservable(this::getAllContactsSync);
    }

    @Override
    public Observable<List<Contact>> getFavoriteContacts() {
        return createObservable(() -> queryContacts("is_vip = 1", null));
    }

    @Override
    public Observable<List<Contact>> getContactsByType(int type) {
        return createObservable(() -> getContactsByTypeSync(type));
    }

    @Override
    public Observable<Uri> saveContact(Contact contact) {
        return createObservable(() -> contact.save(getContext()));
    }

    @Override
    public Observable<Integer> updateContact(Contact contact) {
        return createObservable(() -> contact.update(getContext(), contact.toContentValues()));
    }

    @Override
    public Observable<Integer> updateContactFavorite(Contact contact) {
        return createObservable(() -> {
            ContentValues values = new ContentValues(1);
            // Only is_vip is written, so other fields changed on the object are not saved, unlike
            // in updateContact.
            values.put("is_vip", contact.isVip ? 1 : 0);
            return contact.update(getContext(), values);
        });
    }

    @Override
    public Observable<Integer> deleteContact(Contact contact) {
        return createObservable(() -> contact.delete(getContext()));
    }

    @Override
    public Observable<Integer> deleteContactsByEmails(List<String> emails) {
        return createObservable(() -> {
            int count = 0;
            // Each address gets its own delete, and the row counts are summed. A contact holding
            // two listed addresses is removed by the first delete and counted once, and an empty
            // list gives 0.
            for (String email : emails) {
                count += getContext().getContentResolver().delete(Contact.CONTENT_URI, "email_address like ?",
                        new String[]{addressPattern(email)});
            }
            return count;
        });
    }

    @Override
    public synchronized void clearCache() {
        nameCache.clear();
    }

    /** The bare address, lower case: "Ann <Ann@Example.com>" gives "ann@example.com". */
    @Override
    public String normalizeAddress(String address) {
        // A string with no parsable address falls back to itself before trimming. Locale.ROOT
        // keeps the lower-casing the same under every device locale.
        Address parsed = Address.firstAddress(address);
        String bare = parsed != null ? parsed.getAddress() : address;
        return bare == null ? "" : bare.trim().toLowerCase(Locale.ROOT);
    }

    /** The name of the contact of each address, or the address itself when no contact has it. */
    @Override
    public synchronized List<String> resolveAddresses(String[] addresses) {
        List<String> names = new ArrayList<>();
        for (String address : addresses) {
            String key = normalizeAddress(address);
            String name = nameCache.get(key);
            if (name == null) {
                List<Contact> contacts = queryContacts("email_address like ?", new String[]{addressPattern(key)});
                // The first match in sort_key order names the address, and an empty display name
                // falls back to the address.
                name = contacts.isEmpty() || TextUtils.isEmpty(contacts.get(0).getDisplayName())
                        ? address : contacts.get(0).getDisplayName();
                nameCache.put(key, name);
            }
            names.add(name);
        }
        return names;
    }

    /** The first listener starts watching the contact table; each change hands them all contacts. */
    @Override
    public synchronized void registerListener(ContactListener listener) {
        listeners.add(listener);
        if (observer == null) {
            // The main-looper handler runs onChange on the main thread. The error callback is
            // empty, so a failed reload notifies no listener.
            observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
                @Override
                public void onChange(boolean selfChange, Uri uri) {
                    // The cache is cleared before the reload, so names resolved after a change
                    // query the table again.
                    clearCache();
                    getAllContacts().subscribe(contacts -> {
                        for (ContactListener l : listeners) {
                            l.onContactsChanged(contacts, uri);
                        }
                    }, error -> { });
                }
            };
            // notifyForDescendants is true, so changes under any URI below NOTIFIER_URI also
            // arrive.
            getContext().getContentResolver().registerContentObserver(Contact.NOTIFIER_URI, true, observer);
        }
    }

    @Override
    public synchronized void unregisterListener(ContactListener listener) {
        listeners.remove(listener);
        // Removing a listener that was never registered is harmless. The observer goes only when
        // the last listener leaves, and a later register creates a new one.
        if (listeners.isEmpty() && observer != null) {
            getContext().getContentResolver().unregisterContentObserver(observer);
            observer = null;
        }
    }

    @Override
    public Observable<List<ContactGroup>> observeContactGroups() {
        return createObservable(this::getContactGroups);
    }

    @Override
    public List<ContactGroup> getContactGroups() {
        Cursor cursor = getContext().getContentResolver().query(ContactGroup.CONTENT_URI,
                ContactGroup.CONTENT_PROJECTION, null, null, null);
        if (cursor == null) {
            throw new ProviderUnavailableException();
        }
        List<ContactGroup> groups = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                // ContactGroup.restore reads no columns, so the row is copied here.
                ContactGroup group = EmailContent.getContent(getContext(), cursor, ContactGroup.class);
                // Indices 0, 1 and 2 assume ContactGroup.CONTENT_PROJECTION lists id, name and
                // size in that order.
                group.setId(cursor.getLong(0));
                group.setName(cursor.getString(1));
                group.setSize(cursor.getInt(2));
                groups.add(group);
            }
        } finally {
            cursor.close();
        }
        return groups;
    }

    @Override
    public Observable<Uri> saveContactGroup(ContactGroup group) {
        return createObservable(() -> group.save(getContext()));
    }

    /** Deletes the group and its members. */
    @Override
    public int deleteContactGroup(ContactGroup group) {
        // Members are deleted first; the returned count covers only group rows, not members.
        getContext().getContentResolver().delete(ContactGroupMember.CONTENT_URI, "groupId = ?",
                new String[]{String.valueOf(group.getId())});
        return getContext().getContentResolver().delete(ContactGroup.CONTENT_URI, "_id = ?",
                new String[]{String.valueOf(group.getId())});
    }

    @Override
    public Observable<Uri> saveContactGroupMember(ContactGroupMember member) {
        return createObservable(() -> member.save(getContext()));
    }

    @Override
    public int getGroupMemberCount(long groupId) {
        return EmailContent.count(getContext(), ContactGroupMember.CONTENT_URI, "groupId = ?",
                new String[]{String.valueOf(groupId)});
    }

    /** The members of the group, as contacts with the member's name, addresses and numbers. */
    @Override
    public List<Contact> getContactsInGroup(long groupId) {
        Cursor cursor = getContext().getContentResolver().query(ContactGroupMember.CONTENT_URI,
                ContactGroupMember.CONTENT_PROJECTION, "groupId = ?", new String[]{String.valueOf(groupId)}, ORDER);
        if (cursor == null) {
            throw new ProviderUnavailableException();
        }
        List<Contact> contacts = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                ContactGroupMember member = EmailContent.getContent(getContext(), cursor, ContactGroupMember.class);
                // The contact is built in memory from the member row and never saved, so no
                // contact-table row stands behind it.
                Contact contact = new Contact();
                contact.setNameWithSortKey(member.getName());
                contact.company = member.getCompany();
                contact.companyTitle = member.getCompanyTitle();
                contact.remark = member.getRemark();
                for (String email : member.getEmailAddresses()) {
                    contact.addEmailAddress(email);
                }
                for (String number : member.getPhoneNumbers()) {
                    contact.addPhoneNumber(number);
                }
                contacts.add(contact);
            }
        } finally {
            cursor.close();
        }
        return contacts;
    }

    @Override
    public void clearAllContacts() {
        getContext().getContentResolver().delete(Contact.CONTENT_URI, null, null);
        // The cache is cleared here as well as by the observer, which runs only while a listener
        // is registered.
        clearCache();
    }

    @Override
    public Observable<Integer> countContacts() {
        return createObservable(() -> EmailContent.count(getContext(), Contact.CONTENT_URI));
    }

    @Override
    public Observable<Boolean> hasContact(long contactId) {
        return createObservable(() -> EmailContent.count(getContext(), Contact.CONTENT_URI, "_id = ?",
                new String[]{String.valueOf(contactId)}) > 0);
    }

    @Override
    public List<Contact> getContactsByTypeSync(int type) {
        return queryContacts("type = ?", new String[]{String.valueOf(type)});
    }

    @Override
    public List<Contact> getAllContactsSync() {
        return queryContacts(null, null);
    }

    @Override
    public Observable<List<Contact>> searchContacts(String keyword) {
        return createObservable(() -> {
            // One substring pattern is matched against name, the JSON address list, remark and
            // alias. An empty keyword gives %%, which matches every non-null value.
            String like = "%" + keyword + "%";
            return queryContacts("name like ? or email_address like ? or remark like ? or alias like ?",
                    new String[]{like, like, like, like});
        });
    }

    @Override
    public int getContactRowId(Contact contact) {
        // The narrowing cast keeps only the low 32 bits of the long id, so an id above
        // Integer.MAX_VALUE comes back changed.
        return (int) contact.getId();
    }
}
