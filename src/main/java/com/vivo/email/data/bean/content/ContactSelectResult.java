/*
 * Parcelable value describing one picked contact: name, address, ids and display extras, plus a
 * selection flag. Equality and hashing look only at address and display name, so results that
 * share that pair but differ in id or type count as the same contact in hash-based collections.
 * The Parcel constructor and writeToParcel must keep the same field order. The selected flag is
 * not written, so it reads back false after a round trip.
 */
package com.vivo.email.data.bean.content;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class ContactSelectResult implements Parcelable {

    /**
     * Package-private, so code in this package can read type and contactId directly.
     */
    int type;
    long contactId;
    /**
     * Excluded from the parcel; unparcelled copies always start unselected.
     */
    private boolean selected;
    private String displayName;//联系人名称
    private String address;//联系人地址
    private String label;
    private String extra;
    private String photoUri;//photoUri
    private String phoneticName;//phoneticName
    private String sortKey;//sortKey


    public String getExtra() {
        return extra;
    }

    public String getLabel() {
        return label;
    }

    public boolean isSelected() {
        return selected;
    }


    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getDisplayName() {
        return displayName;
    }


    @Override
    public boolean equals(Object obj) {
        // Only another contact can be equal; address and displayName may be null.
        if (!(obj instanceof ContactSelectResult)) {
            return false;
        }
        ContactSelectResult contact = (ContactSelectResult) obj;
        // TextUtils.equals treats two nulls as equal. Example: two results with name A and address
        // a@x but different contactId are equal.
        return TextUtils.equals(address, contact.getAddress()) && TextUtils.equals(displayName, contact.getDisplayName());
    }

    @Override
    public int hashCode() {
        // Mirrors equals: same two fields, a null hashes as 0, combined with 31, so equal objects
        // share a hash.
        int result = address != null ? address.hashCode() : 0;
        result = 31 * result + (displayName != null ? displayName.hashCode() : 0);
        return result;
    }

    /**
     * Short form leaves label, photoUri, phoneticName, sortKey and extra null and selected false.
     */
    public ContactSelectResult(String displayName, String address, long contactId, int type) {
        this.displayName = displayName;
        this.address = address;
        this.contactId = contactId;
        this.type = type;
    }

    public String getPhoneticName() {
        return phoneticName;
    }

    public String getSortKey() {
        return sortKey;
    }

    public long getContactId() {
        return contactId;
    }

    public int getType() {
        return type;
    }

    public String getAddress() {
        return address;
    }

    public String getPhotoUri() {
        return photoUri;
    }

    public ContactSelectResult(String displayName, String address, long contactId, int type, String label, String photoUri, String phoneticName, String sortKey, String extra,boolean selected) {
        this.contactId = contactId;
        this.type = type;
        this.displayName = displayName;
        this.address = address;
        this.label = label;
        this.photoUri = photoUri;
        this.phoneticName = phoneticName;
        this.sortKey = sortKey;
        this.extra = extra;
        this.selected = selected;
    }

    /**
     * Reads in exactly the order writeToParcel writes: name, address, id, type, then the five
     * optional strings.
     */
    protected ContactSelectResult(Parcel in) {
        this.displayName = in.readString();
        this.address = in.readString();
        this.contactId = in.readLong();
        this.type = in.readInt();
        this.label = in.readString();
        this.photoUri = in.readString();
        this.phoneticName = in.readString();
        this.sortKey = in.readString();
        this.extra = in.readString();
    }

    /**
     * Static creator the Parcelable framework uses to rebuild single instances and arrays from a
     * Parcel.
     */
    public static final Creator<ContactSelectResult> CREATOR = new Creator<ContactSelectResult>() {
        @Override
        public ContactSelectResult createFromParcel(Parcel source) {
            return new ContactSelectResult(source);
        }

        @Override
        public ContactSelectResult[] newArray(int size) {
            return new ContactSelectResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(displayName);
        parcel.writeString(address);
        parcel.writeLong(contactId);
        parcel.writeInt(type);
        parcel.writeString(label);
        parcel.writeString(photoUri);
        parcel.writeString(phoneticName);
        parcel.writeString(sortKey);
        parcel.writeString(extra);
    }
}
