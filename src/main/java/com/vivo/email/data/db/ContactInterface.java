/*
 * Contract for storing contacts, contact groups and group members. Most reads and writes come back
 * as observables, while some, such as getContactGroups, deleteContactGroup, getGroupMemberCount
 * and the Sync variants, return results directly. Listeners registered here receive
 * ContactListener callbacks.
 */
package com.vivo.email.data.db;

import android.net.Uri;

import com.android.emailcommon.provider.Contact;
import com.android.emailcommon.provider.ContactGroup;
import com.android.emailcommon.provider.ContactGroupMember;

import io.reactivex.Observable;

import java.util.List;

/**
 * 提供 Contact 数据库操作接口
 */
public interface ContactInterface {

    Observable<Contact> getContact(long id, int type);

    Observable<List<Contact>> getContactsByEmail(String email);

    Observable<List<Contact>> getAllContacts();

    Observable<List<Contact>> getFavoriteContacts();

    Observable<List<Contact>> getContactsByType(int type);

    Observable<Uri> saveContact(Contact contact);

    Observable<Integer> updateContact(Contact contact);

    Observable<Integer> updateContactFavorite(Contact contact);

    Observable<Integer> deleteContact(Contact contact);

    Observable<Integer> deleteContactsByEmails(List<String> emails);

    void clearCache();

    String normalizeAddress(String address);

    List<String> resolveAddresses(String[] addresses);

    /**
     * Adds a ContactListener; unregisterListener with the same object removes it.
     */
    void registerListener(ContactListener listener);

    void unregisterListener(ContactListener listener);

    /**
     * Observable counterpart of getContactGroups.
     */
    Observable<List<ContactGroup>> observeContactGroups();

    List<ContactGroup> getContactGroups();

    Observable<Uri> saveContactGroup(ContactGroup group);

    int deleteContactGroup(ContactGroup group);

    Observable<Uri> saveContactGroupMember(ContactGroupMember member);

    int getGroupMemberCount(long groupId);

    List<Contact> getContactsInGroup(long groupId);

    void clearAllContacts();

    Observable<Integer> countContacts();

    Observable<Boolean> hasContact(long contactId);

    /**
     * Direct-return counterpart of getContactsByType; getAllContactsSync below mirrors
     * getAllContacts in the same way.
     */
    List<Contact> getContactsByTypeSync(int type);

    List<Contact> getAllContactsSync();

    Observable<List<Contact>> searchContacts(String keyword);

    int getContactRowId(Contact contact);
}
