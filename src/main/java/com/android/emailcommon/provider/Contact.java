/*
 * Maps one row of the contact table to an object and back, along three paths: restore reads a
 * cursor in projection order, toContentValues builds the values to write, and writeToParcel with
 * the Parcel constructor carries the same fields between components. Address and phone lists are
 * held in memory as lists but are stored and parcelled as Gson JSON strings, which are parsed back
 * into lists on every read. The name and sortKey change together through setNameWithSortKey, which
 * computes the key with PinyinUtil. initContactUris must run before any contact is built or
 * restored, because the constructors and restore copy contactUri into baseUri at that moment.
 */
package com.android.emailcommon.provider;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.android.emailcommon.utility.PinyinUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人
 */
public class Contact extends EmailContent implements Parcelable {
    /**
     * Null until initContactUris runs; later changes to it do not reach contacts that were already
     * built.
     */
    public static Uri contactUri;
    public static Uri contactUriRaw;

    public Contact() {
        baseUri = contactUri;
    }

    public static void initContactUris() {
        contactUri = Uri.parse(EmailContent.contentUriPrefix + "/contact");
        contactUriRaw = Uri.parse(EmailContent.rawUriPrefix + "/contact");
    }

    /**
     * Fixed when the class loads, unlike contactUri, which takes the prefix as it stands when
     * initContactUris is called.
     */
    public static final Uri CONTENT_URI = Uri.parse(EmailContent.contentUriPrefix + "/contact");
    /** Observers of the contact table listen here; the provider notifies it on every contact change. */
    public static final Uri NOTIFIER_URI = Uri.parse(EmailContent.NOTIFIER_URI_PREFIX + "/contact");

    /**
     * Column order is a contract: restore and the Parcel code read by position, so index 2 is the
     * address JSON and index 19 is is_vip; a new column must be appended here and read at the
     * matching index.
     */
    public static final String[] projection = {
            "_id",
            "name",
            "email_address",
            "alias",
            "remark",
            "account_id",
            "portrait",
            "last_chat_time",
            "phone_num",
            "company",
            "sex",
            "source",
            "type",
            "sort_key",
            "company_title",
            "company_address",
            "we_chat",
            "qq",
            "account_address",
            "is_vip"
    };

    /**
     * Starts as "" rather than null; validateFields treats "" like null and replaces it with a
     * name taken from the first address.
     */
    private String name = "";
    public String alias;
    public String remark;
    public long accountId;
    public String portrait;
    public long lastChatTime;
    public String company;
    public int sex;
    public int source = -1;
    public int type;
    public String companyTitle;
    public String companyAddress;
    public String weChat;
    public String qq;
    public String accountAddress; //联系人关联的账号地址
    public boolean isVip;
    /** Phone contacts only (source 1), kept in memory: SIM slot (-1: not a SIM contact), contact id, address. */
    public int simIndicator = -1;
    public long phoneContactId;
    public String postalAddress;
    public long unknownTime;

    /**
     * The in-memory form of the two JSON columns; restore and the Parcel constructor overwrite
     * both lists with whatever Gson parses.
     */
    public List<String> emailAddresses = new ArrayList<>();
    public List<String> phoneNumbers = new ArrayList<>();

    /**
     * Like the phone-only fields above, these are not in the projection, the ContentValues or the
     * parcel, so they exist only in memory and start at -1.
     */
    public int count = -1;
    public long timestamp = -1;

    /**
     * Serialized copies of the lists; they are rewritten only when the matching list is non-empty,
     * so an empty or null list leaves the value last read or written in place.
     */
    private String emailAddressesJson;
    public String phoneNumsJson;
    private String sortKey;

    public static final String[] CONTENT_PROJECTION = projection;

    /**
     * Precondition for saving: at least one address. For a first address "x@y" the name becomes
     * "x" (trimmed); with no "@", or "@" at index 0, the whole address is used. An empty first
     * address leaves the name empty, since setNameWithSortKey ignores it.
     */
    private void validateFields() {
        if (emailAddresses == null || emailAddresses.size() == 0) {
            // 还没有email地址的处理？
            throw new IllegalArgumentException("email address cannot be empty");
        }
        if (name == null || name.isEmpty()) {
            // 以邮箱地址前缀充当name
            String emailAddress = emailAddresses.get(0);
            int index = emailAddress.indexOf("@");
            if (index > 0) {
                setNameWithSortKey(emailAddress.substring(0, index).trim());
            } else {
                setNameWithSortKey(emailAddress);
            }
        }
    }

    @Override
    public void restore(Cursor cursor) {
        baseUri = contactUri;
        // Each read uses the fixed index from projection, so this order must stay in step with
        // that array.
        id = cursor.getLong(0);
        name = cursor.getString(1);
        emailAddressesJson = cursor.getString(2);
        alias = cursor.getString(3);
        remark = cursor.getString(4);
        accountId = cursor.getLong(5);
        portrait = cursor.getString(6);
        lastChatTime = cursor.getLong(7);
        phoneNumsJson = cursor.getString(8);
        company = cursor.getString(9);
        sex = cursor.getInt(10);
        source = cursor.getInt(11);
        type = cursor.getInt(12);
        sortKey = cursor.getString(13);
        companyTitle = cursor.getString(14);
        companyAddress = cursor.getString(15);
        weChat = cursor.getString(16);
        qq = cursor.getString(17);
        Gson gson = new Gson();
        // Gson returns null for a null column, so either list can be null after this;
        // getEmailAddresses and getPhoneNumbers replace a null list with an empty one.
        emailAddresses = gson.fromJson(emailAddressesJson, new TypeToken<List<String>>() {}.getType());
        phoneNumbers = gson.fromJson(phoneNumsJson, new TypeToken<List<String>>() {}.getType());
        accountAddress = cursor.getString(18);
        // Only a stored 1 counts as VIP; any other value, including 0, reads as false.
        isVip = (cursor.getInt(19) == 1);
    }

    @Override
    public ContentValues toContentValues() {
        // Runs first so a contact with no address throws before any values are built; it may also
        // fill in name and sortKey.
        validateFields();

        Gson gson = new Gson();

        // Refreshes the JSON from the list so edits made through addEmailAddress reach the
        // database.
        if (emailAddresses != null && emailAddresses.size() > 0) {
            emailAddressesJson = gson.toJson(emailAddresses);
        }

        if (phoneNumbers != null && phoneNumbers.size() > 0) {
            phoneNumsJson = gson.toJson(phoneNumbers);
        }

        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("email_address", emailAddressesJson);
        values.put("alias", alias);
        values.put("remark", remark);
        values.put("account_id", accountId);
        values.put("portrait", portrait);
        values.put("last_chat_time", lastChatTime);
        values.put("phone_num", phoneNumsJson);
        values.put("company", company);
        values.put("sex", sex);
        values.put("source", source);
        values.put("type", type);
        values.put("sort_key", sortKey);
        values.put("company_title", companyTitle);
        values.put("company_address", companyAddress);
        values.put("we_chat", weChat);
        values.put("qq", qq);
        values.put("account_address", accountAddress);
        // ContentValues stores the boolean as an integer, which restore reads back with getInt.
        values.put("is_vip", isVip);

        return values;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        Contact contact = (Contact) o;
        // Two contacts match when their names are equal and their address lists hold the same
        // strings in the same order; id, phones and every other field are ignored.
        return !(contact == null || !name.equals(contact.getName())) && emailAddresses.equals(contact.getEmailAddresses());
    }

    /**
     * Creates the list if a restore left it null, then skips null, "" and exact duplicates; the
     * duplicate check is case-sensitive, so "A" and "a" are both kept.
     */
    public void addEmailAddress(String emailAddress) {
        if (emailAddresses == null) {
            emailAddresses = new ArrayList<>();
        }
        if (!emailAddresses.contains(emailAddress) && !TextUtils.isEmpty(emailAddress)) {
            emailAddresses.add(emailAddress);
        }
    }

    /**
     * Same rules as addEmailAddress: null list is created, null, "" and exact duplicates are
     * skipped.
     */
    public void addPhoneNumber(String phoneNumber) {
        if (phoneNumbers == null) {
            phoneNumbers = new ArrayList<>();
        }
        if (!phoneNumbers.contains(phoneNumber) && !TextUtils.isEmpty(phoneNumber)) {
            phoneNumbers.add(phoneNumber);
        }
    }

    public String getName() {
        return name;
    }

    /** The name the lists show: the user's remark, else the alias, else the contact's name. */
    public String getDisplayName() {
        if (!TextUtils.isEmpty(remark)) {
            return remark;
        }
        return TextUtils.isEmpty(alias) ? name : alias;
    }

    public List<String> getEmails() {
        return getEmailAddresses();
    }

    /**
     * Lazily replaces a null list with an empty one and returns the live list, so callers may add
     * to it directly.
     */
    public List<String> getEmailAddresses() {
        if (emailAddresses == null) {
            emailAddresses = new ArrayList<>();
        }
        return emailAddresses;
    }

    /** The address a detail header shows: the first email address, or "" when there is none. */
    public String getDisplayAddress() {
        return getEmailAddresses().isEmpty() ? "" : emailAddresses.get(0);
    }

    @Override
    public int hashCode() {
        // Uses only the name and the address list, the same fields equals compares.
        return (name + getEmailAddresses()).hashCode();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Gson gson = new Gson();

        if (emailAddresses != null && emailAddresses.size() > 0) {
            emailAddressesJson = gson.toJson(emailAddresses);
        }

        if (phoneNumbers != null && phoneNumbers.size() > 0) {
            phoneNumsJson = gson.toJson(phoneNumbers);
        }

        // The write order here must match the read order in Contact(Parcel) exactly; count,
        // timestamp and the phone-contact fields are not sent.
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(emailAddressesJson);
        dest.writeString(alias);
        dest.writeString(remark);
        dest.writeLong(accountId);
        dest.writeString(portrait);
        dest.writeLong(lastChatTime);
        dest.writeString(phoneNumsJson);
        dest.writeString(company);
        dest.writeInt(sex);
        dest.writeInt(source);
        dest.writeInt(type);
        dest.writeString(sortKey);
        dest.writeString(companyTitle);
        dest.writeString(companyAddress);
        dest.writeString(weChat);
        dest.writeString(qq);
        dest.writeString(accountAddress);
        dest.writeInt(isVip ? 1 : 0);
    }

    /**
     * Reads fields in the order writeToParcel wrote them; baseUri comes from the current
     * contactUri, not from the parcel.
     */
    public Contact(Parcel in) {
        baseUri = contactUri;

        id = in.readLong();
        name = in.readString();
        emailAddressesJson = in.readString();
        alias = in.readString();
        remark = in.readString();
        accountId = in.readLong();
        portrait = in.readString();
        lastChatTime = in.readLong();
        phoneNumsJson = in.readString();
        company = in.readString();
        sex = in.readInt();
        source = in.readInt();
        type = in.readInt();
        sortKey = in.readString();
        companyTitle = in.readString();
        companyAddress = in.readString();
        weChat = in.readString();
        qq = in.readString();
        Gson gson = new Gson();
        // A contact parcelled with empty lists and no earlier JSON arrives with null lists, which
        // the getters turn back into empty ones.
        emailAddresses = gson.fromJson(emailAddressesJson, new TypeToken<List<String>>() {}.getType());
        phoneNumbers = gson.fromJson(phoneNumsJson, new TypeToken<List<String>>() {}.getType());
        accountAddress = in.readString();
        isVip = (in.readInt() == 1);
    }

    public static final Creator<Contact> CREATOR = new Creator<Contact>() {
        @Override
        public Contact createFromParcel(Parcel source) {
            return new Contact(source);
        }

        @Override
        public Contact[] newArray(int size) {
            return new Contact[size];
        }
    };

    public List<String> getPhoneNumbers() {
        if (phoneNumbers == null) {
            phoneNumbers = new ArrayList<>();
        }
        return phoneNumbers;
    }

    public String getSortKey() {
        return sortKey;
    }

    /**
     * Null or "" is ignored, leaving name and sortKey unchanged; otherwise the key is the pinyin
     * of the name exactly as given, untrimmed.
     */
    public void setNameWithSortKey(String name) {
    	if (name != null && !name.isEmpty()) {
            sortKey = PinyinUtil.getInstance().toPinyin(name);
            this.name = name;
    	}
    }

    /**
     * Sets the underlying name, not remark or alias, so getDisplayName still prefers those when
     * set.
     */
    public void setDisplayNameWithSortKey(String name) {
        setNameWithSortKey(name);
    }

    /**
     * Sets sortKey as given, without pinyin conversion and without touching the name.
     */
    public void setSortName(String sortName) {
        setSortKey(sortName);
    }

    /** The account the contact belongs to. */
    public long getAccountKey() {
        return accountId;
    }

    /** This contact's row in the contact table. */
    public Uri getContactUriRaw() {
        // Appends the row id to contactUriRaw, which is null until initContactUris runs.
        return ContentUris.withAppendedId(contactUriRaw, id);
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

}
