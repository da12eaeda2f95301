package com.vivo.email.data.bean.item;

import android.text.TextUtils;

/**
 * 选择联系人列表中的一行：一个联系人的一个邮箱地址，或者一个联系人分组
 */
public class ContactSelectItem extends ContactListItem {
    String portrait;
    String address;
    String name;
    String displayName;
    long contactId = -1;
    int from;
    String sortKey;
    String phoneNum;
    String company;
    String companyTitle;
    String remark;
    String mIndex;
    boolean isVip;
    boolean selected;

    /** Group rows only: group id, and member count shown beside the group name. */
    long groupId = -1;
    int size;
    int count;

    /**
     * Start and end offsets of highlighted matches in the address and name; -1 means no match.
     */
    int addressStart = -1, addressEnd = -1, nameStart = -1, nameEnd = -1;

    private boolean isFirstIndex = false;
    private boolean isEndIndex = false;

    /** A contact group row. */
    public ContactSelectItem(long groupId, String groupName, int size) {
        this.groupId = groupId;
        this.name = groupName;
        this.size = size;
    }

    /**
     * One address of a stored contact. id is the contact's row id, the same value as contactId;
     * from stays 0, the contacted-list source the recent contacts come from.
     */
    public ContactSelectItem(long contactId, String address, String name, long id, String portrait) {
        this.contactId = contactId;
        this.address = address;
        this.name = name;
        this.portrait = portrait;
    }

    /** As above, with the sort key, company fields, remark and index label of the row. */
    public ContactSelectItem(long contactId, String address, String name, long id, String portrait,
                             String sortKey, String company, String department, String companyTitle,
                             String remark, String index, boolean isVip) {
        this(contactId, address, name, id, portrait);
        this.sortKey = sortKey;
        this.company = company;
        this.companyTitle = companyTitle;
        this.remark = remark;
        this.mIndex = index;
        this.isVip = isVip;
    }

    /**
     * A picked result coming back from another select screen, or a sender of received mail. The
     * address comes before the name, as a ContactSelectResult carries them (its display name
     * field holds the address).
     */
    public ContactSelectItem(String portrait, String address, String name, long contactId, int from,
                             boolean selected) {
        this.portrait = portrait;
        this.name = name;
        this.address = address;
        this.contactId = contactId;
        this.from = from;
        this.selected = selected;
    }

    /** One address of a contact in the indexed list. */
    public ContactSelectItem(String portrait, String address, String name, String displayName, int from,
                             String sortKey, String phoneNum, String company, String companyTitle,
                             String remark, String index, boolean isVip) {
        this.portrait = portrait;
        this.address = address;
        this.name = name;
        this.displayName = displayName;
        this.from = from;
        this.sortKey = sortKey;
        this.phoneNum = phoneNum;
        this.company = company;
        this.companyTitle = companyTitle;
        this.remark = remark;
        this.mIndex = index;
        this.isVip = isVip;
    }

    public String getPortrait() {
        return portrait;
    }

    public String getAddress() {
        return address == null ? "" : address;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public String getDisplayName() {
        return TextUtils.isEmpty(displayName) ? getName() : displayName;
    }

    public long getContactId() {
        return contactId;
    }

    public int getFrom() {
        return from;
    }

    public String getSortKey() {
        return sortKey;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public String getCompany() {
        return company;
    }

    public String getCompanyTitle() {
        return companyTitle;
    }

    public String getRemark() {
        return remark;
    }

    public boolean isVip() {
        return isVip;
    }

    public void setVip(boolean vip) {
        isVip = vip;
    }

    public boolean isSelected() {
        return selected;
    }

    public long getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return getName();
    }

    public int getSize() {
        return size;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public String getFirstChart() {
        return TextUtils.isEmpty(name) ? "" : name.substring(0, 1);
    }

    @Override
    public String getIndex() {
        if (mIndex == null) {
            mIndex = "";
        }
        return mIndex;
    }

    public void setIndex(String index) {
        mIndex = index;
    }

    @Override
    public String getLetter() {
        return getIndex();
    }

    @Override
    public boolean isFirstLetter() {
        return isFirstIndex;
    }

    public boolean isFirstIndex() {
        return isFirstIndex;
    }

    public void setFirstIndex(boolean firstIndex) {
        isFirstIndex = firstIndex;
    }

    public boolean isEndIndex() {
        return isEndIndex;
    }

    public void setEndIndex(boolean endIndex) {
        isEndIndex = endIndex;
    }

    public int getAddressStart() {
        return addressStart;
    }

    public void setAddressStart(int addressStart) {
        this.addressStart = addressStart;
    }

    public int getAddressEnd() {
        return addressEnd;
    }

    public void setAddressEnd(int addressEnd) {
        this.addressEnd = addressEnd;
    }

    public int getNameStart() {
        return nameStart;
    }

    public void setNameStart(int nameStart) {
        this.nameStart = nameStart;
    }

    public int getNameEnd() {
        return nameEnd;
    }

    public void setNameEnd(int nameEnd) {
        this.nameEnd = nameEnd;
    }

    /**
     * The same row is the same group, or the same address of the same contact, so a pick made in
     * another list finds its row here.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ContactSelectItem)) return false;
        ContactSelectItem other = (ContactSelectItem) o;
        if (groupId != -1 || other.groupId != -1) return groupId == other.groupId;
        return TextUtils.equals(getAddress(), other.getAddress()) && TextUtils.equals(getName(), other.getName());
    }

    @Override
    public int hashCode() {
        return groupId != -1 ? Long.hashCode(groupId) : getAddress().hashCode() * 31 + getName().hashCode();
    }
}
