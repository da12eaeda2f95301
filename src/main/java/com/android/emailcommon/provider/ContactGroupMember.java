/*
 * Row model for the contactGroupMember table, tying a copy of a contact's details (name, sort key,
 * addresses, phones, company, title, remark) to a group through groupId. The two lists are kept in
 * memory and stored as Gson JSON text columns: restore parses them and toContentValues serializes
 * them, writing null for an empty list. restore reads columns by position in projection order;
 * toContentValues writes every column except _id. Nothing here derives sortKey, so callers must
 * set it themselves. initContactGroupMemberUri must run before construction or restore, since both
 * copy the static URI into baseUri.
 */
package com.android.emailcommon.provider;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ContactGroupMember extends EmailContent implements Serializable {
    /**
     * Null until initContactGroupMemberUri runs; being static, it is not part of the serialized
     * object.
     */
    public static Uri contactGroupMemberUri;

    public ContactGroupMember() {
        baseUri = contactGroupMemberUri;
    }

    public static void initContactGroupMemberUri() {
        contactGroupMemberUri = Uri.parse(EmailContent.contentUriPrefix + "/contactGroupMember");
    }

    public static final Uri CONTENT_URI = Uri.parse(EmailContent.contentUriPrefix + "/contactGroupMember");

    /**
     * restore reads by position, so index 4 must stay the address JSON and index 5 the phone JSON.
     */
    public static final String[] projection = {
            "_id",
            "groupId",
            "contactName",
            "sort_key",
            "email_addresses",
            "phone_num",
            "company",
            "company_title",
            "remark"
    };
    public static final String[] CONTENT_PROJECTION = projection;

    private long groupId;
    private String contactName;
    private String sortKey;
    private String company;
    private String companyTitle;
    private String remark;

    /**
     * Text forms of the two lists; they hold what restore read until toContentValues overwrites
     * them.
     */
    private String emailAddressesJson;
    private String phoneNumsJson;

    public List<String> emailAddresses = new ArrayList<>();
    public List<String> phoneNumbers = new ArrayList<>();

    @Override
    public void restore(Cursor cursor) {
        // Fields are read by fixed index in projection order.
        baseUri = contactGroupMemberUri;
        id = cursor.getLong(0);
        groupId = cursor.getLong(1);
        contactName = cursor.getString(2);
        sortKey = cursor.getString(3);
        emailAddressesJson = cursor.getString(4);
        phoneNumsJson = cursor.getString(5);
        company = cursor.getString(6);
        companyTitle = cursor.getString(7);
        remark = cursor.getString(8);
        Gson gson = new Gson();
        // A null column yields a null list; the getters below replace it with an empty one.
        emailAddresses = gson.fromJson(emailAddressesJson, new TypeToken<List<String>>() {}.getType());
        phoneNumbers = gson.fromJson(phoneNumsJson, new TypeToken<List<String>>() {}.getType());
    }

    @Override
    public ContentValues toContentValues() {
        // A null list leaves the JSON from restore unchanged, so that column is written back as it
        // was read.
        Gson gson = new Gson();

        // An empty list is written as null, the same as a column that was never set.
        if (emailAddresses != null) {
            emailAddressesJson = emailAddresses.size() > 0 ? gson.toJson(emailAddresses) : null;
        }

        if (phoneNumbers != null) {
            phoneNumsJson = phoneNumbers.size() > 0 ? gson.toJson(phoneNumbers) : null;
        }

        ContentValues values = new ContentValues();
        values.put("groupId", groupId);
        values.put("contactName", contactName);
        values.put("sort_key", sortKey);
        values.put("email_addresses", emailAddressesJson);
        values.put("phone_num", phoneNumsJson);
        values.put("company", company);
        values.put("company_title", companyTitle);
        values.put("remark", remark);
        return values;
    }

    public String getCompany() {
        return company;
    }

    public String getCompanyTitle() {
        return companyTitle;
    }

    public String getName() {
        return contactName;
    }

    public List<String> getEmailAddresses() {
        // Lazily replaces a null list with an empty one and returns the live list, so additions
        // through it are saved.
        if (emailAddresses == null) {
            emailAddresses = new ArrayList<>();
        }
        return emailAddresses;
    }

    public List<String> getPhoneNumbers() {
        if (phoneNumbers == null) {
            phoneNumbers = new ArrayList<>();
        }
        return phoneNumbers;
    }

    public String getRemark() {
        return remark;
    }

    public String getSortKey() {
        return sortKey;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setCompanyTitle(String companyTitle) {
        this.companyTitle = companyTitle;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSortKey(String sortKey) {
        // Stored as given; unlike Contact, no pinyin is computed here, so callers provide the key.
        this.sortKey = sortKey;
    }

}
