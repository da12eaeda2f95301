/*
 * A contact-list row that wraps one Contact together with the section letter it is filed under. It
 * also carries highlight ranges for the matched part of the name and of the address, and flags for
 * whether the row is the first or last in its letter group. getLetter and getIndex both resolve to
 * that stored letter.
 */
package com.vivo.email.data.bean.item;

import android.text.TextUtils;

import com.android.emailcommon.provider.Contact;

/**
 * 通讯录联系人
 */

public class ContactItem extends ContactListItem {
    Contact contact;
    String mIndex;

    /**
     * -1 means no range has been set. The setters take indexes into the name or address text.
     */
    int addressStart = -1, addressEnd = -1, mNameStart = -1, mNameEnd = -1;

    public ContactItem(Contact contact) {
        super();
        this.contact = contact;
    }

    /**
     * The only constructor that sets the section letter. The other one leaves it null until
     * getIndex replaces it with "".
     */
    public ContactItem(Contact contact, String mIndex) {
        this.contact = contact;
        this.mIndex = mIndex;
    }

    public int getAddressEnd() {
        return addressEnd;
    }

    public int getAddressStart() {
        return addressStart;
    }

    public Contact getContact() {
        return contact;
    }

    @Override
    public String getFirstChart() {
        if (getContact() != null && !TextUtils.isEmpty(getContact().getName())) {
            return getContact().getName().substring(0, 1);
        }

        return "";
    }

    @Override
    public String getIndex() {
        if (mIndex==null) {
            mIndex="";
        }
        return mIndex;
    }

    @Override
    public String getLetter() {
        return getIndex();
    }

    public int getNameEnd() {
        return mNameEnd;
    }

    public int getNameStart() {
        return mNameStart;
    }

    public void setAddressEnd(int addressEnd) {
        this.addressEnd = addressEnd;
    }

    public void setAddressStart(int addressStart) {
        this.addressStart = addressStart;
    }

    public void setContact(Contact contact) {
        this.contact = contact;
    }

    public void setNameEnd(int mNameEnd) {
        this.mNameEnd = mNameEnd;
    }

    public void setNameStart(int mNameStart) {
        this.mNameStart = mNameStart;
    }

    public boolean isEndIndex() {
        return isEndIndex;
    }

    private boolean isFirstIndex = false;
    private boolean isEndIndex = false;

    @Override
    public boolean isFirstLetter() {
        return isFirstIndex ;
    }

    public void setFirstIndex(boolean firstIndex) {
        isFirstIndex = firstIndex;
    }

    public boolean isFirstIndex() {
        return isFirstIndex;
    }

    public void setEndIndex(boolean endIndex) {
        isEndIndex = endIndex;
    }
}
