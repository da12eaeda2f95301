/*
 * Turns recipient strings from a chips field into RecipientEntry objects by parsing them as RFC
 * 822 addresses, without any contacts query. matchRecipients builds the map with buildEntryMap and
 * passes it to onMatched. It then reports the addresses of the strings left out of the map through
 * onUnmatched, making both callback calls on the calling thread. pickBetter ranks two candidate
 * entries for the same recipient.
 */
package com.vivo.ex.chips;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.text.util.Rfc822Token;
import android.text.util.Rfc822Tokenizer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class RecipientAlternatesAdapter extends CursorAdapter {
    static RecipientEntry pickBetter(RecipientEntry recipientEntry, RecipientEntry recipientEntry2) {
        if (recipientEntry2 == null) {
            return recipientEntry;
        }
        if (recipientEntry == null) {
            return recipientEntry2;
        }
        if (!TextUtils.isEmpty(recipientEntry.getDisplayName()) && TextUtils.isEmpty(recipientEntry2.getDisplayName())) {
            return recipientEntry;
        }
        if (!TextUtils.isEmpty(recipientEntry2.getDisplayName()) && TextUtils.isEmpty(recipientEntry.getDisplayName())) {
            return recipientEntry2;
        }
        if (!TextUtils.equals(recipientEntry.getDisplayName(), recipientEntry.getDestination()) && TextUtils.equals(recipientEntry2.getDisplayName(), recipientEntry2.getDestination())) {
            return recipientEntry;
        }
        if (!TextUtils.equals(recipientEntry2.getDisplayName(), recipientEntry2.getDestination()) && TextUtils.equals(recipientEntry.getDisplayName(), recipientEntry.getDestination())) {
            return recipientEntry2;
        }
        if ((recipientEntry.getThumbnailUri() != null || recipientEntry.getPhotoBytes() != null) && (recipientEntry2.getThumbnailUri() == null && recipientEntry2.getPhotoBytes() == null)) {
            return recipientEntry;
        }
        if ((recipientEntry2.getThumbnailUri() != null || recipientEntry2.getPhotoBytes() != null) && recipientEntry.getThumbnailUri() == null && recipientEntry.getPhotoBytes() == null) {
            return recipientEntry2;
        }
        return recipientEntry2;
    }

    public interface RecipientMatchCallback {
        void onMatched(Map<String, RecipientEntry> map);

        void onUnmatched(Set<String> set);
    }

    public static HashMap<String, RecipientEntry> buildEntryMap(Context context, String[] contacts) {
        // Only the first 100 strings are parsed; later ones never enter the map and so come out as
        // unmatched.
        int length = Math.min(100, contacts.length);
        HashMap<String, RecipientEntry> hashMap = new HashMap<>();
        String str = null;
        String str2 = null;
        for (int i = 0; i < length; i++) {
            String str3 = contacts[i];
            // Parsing uses a lower-cased copy, so stored names and addresses are lower-case, while
            // the map key stays the caller's original string.
            Rfc822Token[] tokenize = Rfc822Tokenizer.tokenize(str3.toLowerCase());
            if (tokenize.length > 0) {
                str2 = tokenize[0].getAddress();
                str = tokenize[0].getName();
            } else {
                str = null;
                str2 = null;
            }
            // Strings that yield no token, or whose first token has a null name, are left out of
            // the map.
            if (str != null) {
                hashMap.put(contacts[i], RecipientEntry.fromNameAndAddress(str, str2));
            }
        }
        return hashMap;
    }

    public static void matchRecipients(Context context, ArrayList<String> queryChips, RecipientMatchCallback recipientMatchCallback) {
        String str;
        String[] strArr = new String[queryChips.size()];
        queryChips.toArray(strArr);
        HashMap<String, RecipientEntry> buildEntryMap = buildEntryMap(context, strArr);
        recipientMatchCallback.onMatched(buildEntryMap);
        HashSet<String> hashSet = new HashSet<>();
        Iterator<String> it = queryChips.iterator();
        while (it.hasNext()) {
            String next = it.next();
            // 去掉末尾的逗号、分号和空格
            String replaceAll = next.replaceAll("([, ]+$)|([; ]+$)", "");
            Rfc822Token[] tokenize = Rfc822Tokenizer.tokenize(replaceAll);
            if (tokenize.length > 0) {
                str = tokenize[0].getAddress();
            } else {
                str = replaceAll;
            }
            // Membership is checked with the original string, but the unmatched set receives the
            // parsed address, so duplicates collapse by address.
            if (!buildEntryMap.containsKey(next)) {
                hashSet.add(str);
            }
        }
        Set<String> unmatched = new HashSet<>();
        unmatched.addAll(hashSet);
        recipientMatchCallback.onUnmatched(unmatched);
    }

    protected RecipientAlternatesAdapter() {
        super(null, null);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return null;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
    }

}
