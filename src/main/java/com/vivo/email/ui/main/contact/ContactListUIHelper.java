/*
 * Turns contact lists into flat row lists grouped by the first letter of each sort key, and styles
 * the fast index popup. A contact whose key is empty, or whose first character fails the letter
 * checks, goes into a "#" group placed before all letter groups. Each builder inserts a header per
 * letter and places rows behind the right header while tracking header positions.
 * markIndexBoundaries then flags the first and last row of each group and deletes the headers, so
 * callers receive rows only. buildIndexedList makes one row per contact and buildSelectList one
 * row per email address; both store the letter order in indexString for getIndexString.
 */
package com.vivo.email.ui.main.contact;

import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.email.mail.utils.Rom13FontWeightManager;
import com.android.email.utils.EmailOsProperties;
import com.android.emailcommon.provider.Contact;
import com.android.mail.utils.PhoneAppThemeUtil;
import com.vivo.email.R;
import com.vivo.email.data.bean.item.ContactItem;
import com.vivo.email.data.bean.item.ContactListItem;
import com.vivo.email.data.bean.item.ContactSelectItem;
import com.vivo.email.data.bean.item.IndexItem;
import com.vivo.email.lang.CharEx;
import com.vivo.email.libs.ReferencesKt;
import com.vivo.email.os.Android;
import com.vivo.email.util.OsProperties;
import com.vivo.email.util.ViewProperties;
import com.vivo.email.utils.FollowSystemUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ContactListUIHelper {

    /**
     * Fixed order used by sortContactsByIndex: "#" first, then A to Z.
     */
    public static List<String> indexLetters = Arrays.asList(new String[]{"#","A","B","C", "D", "E", "F","G","H","I","J","K","L","M",
            "N","O","P","Q","R","S","T","U","V","W","X","Y","Z"});

    /**
     * Letters in the order the last build first met their groups, with "#" in front when that
     * group exists. It stays empty until a build runs.
     */
    private String indexString = "";

    /**
     * Scans linearly for the first item whose index equals fastIndex, ignoring case. It returns 0
     * when the list is null or empty, when fastIndex is not exactly one character, or when nothing
     * matches, so a miss looks the same as a match at row 0.
     */
    public static int findIndexPosition(List<ContactListItem> items, String fastIndex) {
        int position = 0;
        if (items != null && items.size() > 0) {
            if (!TextUtils.isEmpty(fastIndex) && fastIndex.length() == 1) {
                for (int i = 0; i < items.size(); i++) {
                    String innerIndex = items.get(i).getIndex();
                    if (fastIndex.equalsIgnoreCase(innerIndex)) {
                        position = i;
                        break;
                    }
                }
            }
        }
        return position;
    }

    /**
     * Marks the row after each header as first and the row before it as end, then deletes all
     * headers. A header at the end of the list has no row to mark as first; every header is
     * followed by at least one row only when each contact yields a row.
     */
    private void markIndexBoundaries(List<ContactListItem> items) {
        for (int i = 0; i < items.size(); i++) {
            ContactListItem item = items.get(i);
            if (item instanceof IndexItem) {
                // Both row types are checked because buildIndexedList makes ContactItem rows and
                // buildSelectList makes ContactSelectItem rows.
                if (i + 1 < items.size() && items.get(i + 1) instanceof ContactItem) {
                    ((ContactItem)items.get(i + 1)).setFirstIndex(true);
                } else if (i + 1 < items.size() && items.get(i + 1) instanceof ContactSelectItem) {
                    ((ContactSelectItem)items.get(i + 1)).setFirstIndex(true);
                }

                // A header at position 0 has no row before it to mark as an end.
                if (i >= 1) {
                    if (items.get(i - 1) instanceof ContactItem) {
                        ((ContactItem)items.get(i - 1)).setEndIndex(true);
                    } else if (items.get(i - 1) instanceof ContactSelectItem) {
                        ((ContactSelectItem)items.get(i - 1)).setEndIndex(true);
                    }
                }
            }
        }
        // Deletes from the back, so removing a header does not shift rows that the loop has yet to
        // visit.
        for (int i = items.size() -1; i >= 0; --i) {
            ContactListItem item = items.get(i);
            if (item instanceof IndexItem) {
                items.remove(i);
            }
        }
    }

    /**
     * letterMap holds each header's current position in items, and indexstring records letters in
     * the order they were first seen. When a contact's letter differs from the previous contact's
     * but already has a header, the contact is inserted right after that header, and every later
     * letter's stored position moves up by one. For keys Anna, Bob, Alex: A header 0, Anna 1, B
     * header 2, Bob 3. Alex then goes to 1 and B moves to 3, giving A, Alex, Anna, B, Bob.
     */
    public List<ContactListItem> buildIndexedList(List<Contact> contactBeans) {
        List<ContactListItem> items = new ArrayList<>();
        List<ContactListItem> tempItems = new ArrayList<>();
        Map<String, Integer> letterMap = new LinkedHashMap<>();
        String lastIndex = null;
        String indexstring = "";
        for (int i = 0; i < contactBeans.size(); i++) {
            Contact contactBean = contactBeans.get(i);
            String sortKey = contactBean.getSortKey();
            String index = "";
            // A missing or empty key goes to "#".
            if (sortKey == null || sortKey.length() == 0) {
                index = "#";
            } else {
                index = sortKey.substring(0 , 1).toUpperCase();
            }
            char chat = index.charAt(0);
            // Here only CharEx decides; buildSelectList also applies Character.isLetter first.
            if (!CharEx.isAsciiLetter(chat)) {
                index = "#";
            }
            if ("#".equals(index)) {
                // The "#" header is added once, when the first "#" contact arrives, since
                // tempItems is empty only then.
                if (!letterMap.containsKey(index) && tempItems.size() <= 0) {
                    IndexItem indexItem = new IndexItem(index);
                    tempItems.add(indexItem);
                }
                ContactItem mContactItem = new ContactItem(contactBean, index);
                tempItems.add(mContactItem);
                continue;
            }
            if (!letterMap.containsKey(index)) {
                IndexItem indexItem = new IndexItem(index);
                items.add(indexItem);
                letterMap.put(index, items.size() - 1);
                indexstring += index;
            } else if (lastIndex == null || lastIndex.equals(index)) {
                // same index as the previous contact: append at the end
            } else{
                ContactItem mContactItem = new ContactItem(contactBean, index);
                items.add(letterMap.get(index) + 1, mContactItem);
                int charIndex = indexstring.indexOf(index);
                // Only letters first met after this one shift. j starts past this letter's own
                // slot, so its header stays where it is.
                for (int j = charIndex + 1; j >= 0 && j < indexstring.length(); ++j) {
                    String key = String.valueOf(indexstring.charAt(j));
                    letterMap.put(key, letterMap.get(key) + 1);
                }
                continue;
            }

            ContactItem mContactItem = new ContactItem(contactBean, index);
            items.add(mContactItem);
            lastIndex = index;
        }
        if (tempItems.size() > 0) {
            if (!letterMap.containsKey("#")) {
                letterMap.put("#", items.size());
                // "#" is put in front of the letter order so it matches the row order after the
                // addAll below.
                indexstring = "#" + indexstring;
            }
            // The whole "#" group, with its header, goes to the very front of the list.
            items.addAll(0, tempItems);
        }
        markIndexBoundaries(items);
        indexString = indexstring;
        return items;
    }

    /**
     * Uses the same grouping as buildIndexedList, but makes one ContactSelectItem per email
     * address, each carrying the contact's data and index. A null list returns null. A contact
     * with no addresses adds no rows, yet it can still create a header that no row follows.
     */
    public List<ContactListItem> buildSelectList(List<Contact> contactBeans) {
        if (contactBeans == null) {
            return null;
        }
        List<ContactListItem> items = new ArrayList<>();
        List<ContactListItem> tempItems = new ArrayList<>();
        Map<String, Integer> letterMap = new LinkedHashMap<>();
        String lastIndex = null;
        String indexstring = "";
        for (int i = 0; i < contactBeans.size(); i++) {
            Contact contactBean = contactBeans.get(i);
            String sortKey = contactBean.getSortKey();
            String index = "";
            if (sortKey == null || sortKey.length() == 0) {
                index = "#";
            } else {
                index = sortKey.substring(0 , 1).toUpperCase();
            }

            if (!Character.isLetter(index.charAt(0))) {
                index = "#";
            }

            char chat = index.charAt(0);
            if (!CharEx.isAsciiLetter(chat)) {
                index = "#";
            }

            if (index.equals("#")) {
                if (!letterMap.containsKey(index) && tempItems.size() <= 0) {
                    IndexItem indexItem = new IndexItem(index);
                    tempItems.add(indexItem);
                }
                for (String email : contactBean.getEmailAddresses()) {
                    ContactSelectItem contactItem = new ContactSelectItem(contactBean.portrait,
                            email,
                            contactBean.getName(),
                            contactBean.getDisplayName(),
                            contactBean.source,
                            contactBean.getSortKey(),
                            contactBean.phoneNumsJson,
                            contactBean.company,
                            contactBean.companyTitle,
                            contactBean.remark,
                            index,
                            contactBean.isVip);
                    tempItems.add(contactItem);
                }
                continue;
            }

            if (!letterMap.containsKey(index)) {
                IndexItem indexItem = new IndexItem(index);
                items.add(indexItem);
                letterMap.put(index, items.size() - 1);
                indexstring += index;
            } else if (lastIndex == null || lastIndex.equals(index)) {
                // same index as the previous contact: append at the end
            } else{
                // Position of this letter's header; each address below is inserted right after it.
                int position = letterMap.get(index);
                for (String email: contactBean.getEmailAddresses()) {
                    ContactSelectItem contactItem =
                            new ContactSelectItem(contactBean.portrait,
                                    email,
                                    contactBean.getName(),
                                    contactBean.getDisplayName(),
                                    contactBean.source,
                                    contactBean.getSortKey(),
                                    contactBean.phoneNumsJson,
                                    contactBean.company,
                                    contactBean.companyTitle,
                                    contactBean.remark,
                                    index,
                                    contactBean.isVip);
                    // Every address goes into the same slot, so each one pushes the previous one
                    // down. A contact's addresses x then y end up as header, y, x, ahead of the
                    // group's earlier rows.
                    items.add(position + 1,contactItem);
                }
                int charIndex = indexstring.indexOf(index);
                for (int j = charIndex + 1; j >= 0 && j < indexstring.length(); j++) {
                    String key = String.valueOf(indexstring.charAt(j));
                    // Later headers move by the number of rows just inserted, one per address.
                    int count = letterMap.get(key) + contactBean.getEmailAddresses().size();
                    letterMap.put(key, count);
                }
                continue;
            }

            for (String email: contactBean.getEmailAddresses()) {
                ContactSelectItem contactItem =
                        new ContactSelectItem(contactBean.portrait,
                                email,
                                contactBean.getName(),
                                contactBean.getDisplayName(),
                                contactBean.source,
                                contactBean.getSortKey(),
                                contactBean.phoneNumsJson,
                                contactBean.company,
                                contactBean.companyTitle,
                                contactBean.remark,
                                index,
                                contactBean.isVip);
                items.add(contactItem);
            }
            lastIndex = index;
        }
        if (tempItems.size() > 0) {
            // Same front placement of the "#" group as in buildIndexedList.
            if (!letterMap.containsKey("#")) {
                letterMap.put("#", items.size());
                indexstring = "#" + indexstring;
            }
            items.addAll(0, tempItems);
        }
        markIndexBoundaries(items);
        indexString = indexstring;
        return items;
    }

    public String getIndexString() {
        return indexString;
    }

    /**
     * Works as a stable bucket sort. For each of the 27 letters in order, one pass keeps the
     * contacts whose computed index equals that letter, so "#" contacts come first and order
     * within a letter follows the input. A contact whose index matches no entry in indexLetters is
     * left out. Null or empty input is returned as is.
     */
    public List<Contact> sortContactsByIndex(List<Contact> contacts) {
        if (contacts != null && contacts.size() > 0) {
            List<Contact> sortedContacts = new ArrayList<>();
            for (int i = 0; i < indexLetters.size(); i++) {
                for (int j = 0; j < contacts.size(); j++) {
                    Contact contactBean = contacts.get(j);
                    String sortKey = contactBean.getSortKey();
                    String index = "";
                    if (sortKey == null || sortKey.length() == 0) {
                        index = "#";
                    } else {
                        index = sortKey.substring(0 , 1).toUpperCase();
                    }

                    if (!Character.isLetter(index.charAt(0))) {
                        index = "#";
                    }

                    char chat = index.charAt(0);
                    if (!CharEx.isAsciiLetter(chat)) {
                        index = "#";
                    }

                    if (index.equals(indexLetters.get(i))) {
                        sortedContacts.add(contactBean);
                    }
                }
            }
            return sortedContacts;
        }
        return contacts;
    }

    /**
     * Styles the fast index popup and its shadow frame. Outside the OS 12 series it first applies
     * the shadow and a 12.66 radius. Where system fillets are supported on OS 13 or later, fillet
     * levels 0 to 3 then swap in radii 5, 12.66, 21 and 30 with matching shadows; any other level
     * keeps the default. The OS 12 series instead gets a plain container shape and a radius of 4.
     */
    public static void applyIndexerStyle(RelativeLayout indexerContainer, TextView mFastIndexView, FrameLayout indexerBackground) {
        if (!OsProperties.isOs12Series()) {

            if (EmailOsProperties.isNightModeUsed()) {
                ViewProperties.resetNightMode(mFastIndexView);
                ViewProperties.resetNightMode(indexerBackground);
            }

            indexerContainer.setBackground(null);
            indexerBackground.setBackgroundResource(R.drawable.contacts_secondary_indexer_under_shadow_rom13);
            mFastIndexView.setBackground(PhoneAppThemeUtil.createRoundedBackground(12.66F));
            Rom13FontWeightManager.getInstance().applyFontWeight(
                    mFastIndexView, ReferencesKt.contextOf().getResources().getInteger(R.integer.os_2_0_text_weight_70));

            // Without system fillet support, the default shadow and radius set above are final.
            if (!Android.supportsSystemFillet) {
                return;
            }

            if (OsProperties.isOs13OrLater()) {
                switch (FollowSystemUtils.systemFilletLevel) {
                    case 3:
                        indexerBackground.setBackgroundResource(R.drawable.contacts_secondary_indexer_under_shadow_rom13_radius_30dp);
                        mFastIndexView.setBackground(PhoneAppThemeUtil.createRoundedBackground(30));
                        break;
                    case 2:
                        indexerBackground.setBackgroundResource(R.drawable.contacts_secondary_indexer_under_shadow_rom13_radius_21dp);
                        mFastIndexView.setBackground(PhoneAppThemeUtil.createRoundedBackground(21));
                        break;
                    case 1:
                        indexerBackground.setBackgroundResource(R.drawable.contacts_secondary_indexer_under_shadow_rom13);
                        mFastIndexView.setBackground(PhoneAppThemeUtil.createRoundedBackground(12.66F));
                        break;
                    case 0:
                        indexerBackground.setBackgroundResource(R.drawable.contacts_secondary_indexer_under_shadow_rom13_radius_5dp);
                        mFastIndexView.setBackground(PhoneAppThemeUtil.createRoundedBackground(5));
                        break;
                }
            }
        } else {
            indexerContainer.setBackgroundResource(R.drawable.shape_normal_bg_contactsecondary_os11);
            mFastIndexView.setBackground(PhoneAppThemeUtil.createRoundedBackground(4));
        }
    }
}
