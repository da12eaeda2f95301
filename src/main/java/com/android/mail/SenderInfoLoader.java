/*
 * Turns a set of sender addresses into ContactInfo values from one of two sources.
 * loadContactInfos reads the phone's contacts in two queries: Email rows give each address a photo
 * id, then loadPhotos reads the photo bytes of those ids from the Data rows. massQueryContactInfos
 * reads the app's AddressInfo table for each address's default avatar type and gives no photo
 * bytes. Both pass the addresses as bound arguments of an "IN (?,?,…)" selection built by
 * placeholders, and a query that fails yields an empty map.
 */
package com.android.mail;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.text.TextUtils;

import com.android.emailcommon.provider.AddressInfo;
import com.google.common.collect.ImmutableMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Looks up the avatar information of a set of sender addresses. */
public class SenderInfoLoader {

    /** The photos of the phone's contacts that have these addresses; addresses without a contact are left out. */
    public static ImmutableMap<String, ContactInfo> loadContactInfos(Context context, ContentResolver resolver,
            Set<String> senders) {
        // The guard also keeps the selection from becoming "IN ()".
        if (senders == null || senders.isEmpty()) {
            return ImmutableMap.of();
        }
        Map<String, Long> photoIds = new HashMap<>();
        try (Cursor c = resolver.query(Email.CONTENT_URI,
                new String[]{Email.ADDRESS, ContactsContract.Contacts.PHOTO_ID},
                Email.ADDRESS + " IN (" + placeholders(senders.size()) + ")", senders.toArray(new String[0]), null)) {
            // The provider may return a null cursor; the loop then adds nothing.
            while (c != null && c.moveToNext()) {
                String address = c.getString(0);
                // An address found on several contacts keeps the photo id of the first row read,
                // so later rows can't replace it.
                if (address != null && !photoIds.containsKey(address)) {
                    // A contact with no photo is stored as 0, so the address still gets an entry,
                    // only with a null photo.
                    photoIds.put(address, c.isNull(1) ? 0L : c.getLong(1));
                }
            }
        } catch (RuntimeException e) {
            // Without access to the phone's contacts no sender has a photo.
            return ImmutableMap.of();
        }
        // Ids of 0 are dropped inside loadPhotos, so for those addresses photos.get below returns
        // null.
        Map<Long, byte[]> photos = loadPhotos(resolver, photoIds.values());
        ImmutableMap.Builder<String, ContactInfo> builder = ImmutableMap.builder();
        for (Map.Entry<String, Long> e : photoIds.entrySet()) {
            // -1 is the avatar type here, the same value massQueryContactInfos uses when its
            // column is null.
            builder.put(e.getKey(), new ContactInfo(photos.get(e.getValue()), -1));
        }
        return builder.build();
    }

    /**
     * Maps photo row id to photo bytes; null or non-positive ids are never queried, and a query
     * that fails keeps the rows read before the failure.
     */
    private static Map<Long, byte[]> loadPhotos(ContentResolver resolver, Collection<Long> ids) {
        List<String> args = new ArrayList<>();
        for (Long id : ids) {
            if (id != null && id > 0) args.add(String.valueOf(id));
        }
        Map<Long, byte[]> photos = new HashMap<>();
        if (args.isEmpty()) {
            return photos;
        }
        try (Cursor c = resolver.query(ContactsContract.Data.CONTENT_URI,
                new String[]{ContactsContract.Data._ID, Photo.PHOTO},
                ContactsContract.Data._ID + " IN (" + placeholders(args.size()) + ")", args.toArray(new String[0]), null)) {
            while (c != null && c.moveToNext()) {
                byte[] data = c.getBlob(1);
                // Rows whose blob is null are left out, so a lookup for that id returns null.
                if (data != null) photos.put(c.getLong(0), data);
            }
        } catch (RuntimeException e) {
            // No photo then.
        }
        return photos;
    }

    /**
     * The avatar colours the app stored for these addresses (AddressInfo); with {@code withAvatarOnly}
     * only addresses that also have an avatar are returned.
     */
    public static ImmutableMap<String, ContactInfo> massQueryContactInfos(ContentResolver resolver,
            Set<String> senders, boolean withAvatarOnly) {
        if (senders == null || senders.isEmpty()) {
            return ImmutableMap.of();
        }
        Map<String, ContactInfo> infos = new HashMap<>();
        try (Cursor c = resolver.query(AddressInfo.CONTENT_URI,
                new String[]{"email_address", "avatar", "avatar_default_type"},
                "email_address IN (" + placeholders(senders.size()) + ")", senders.toArray(new String[0]), null)) {
            while (c != null && c.moveToNext()) {
                // && binds tighter than ||, so a row is skipped when its address is null, or when
                // withAvatarOnly is set and its avatar is null or "".
                if (c.getString(0) == null || withAvatarOnly && TextUtils.isEmpty(c.getString(1))) continue;
                // A repeated address keeps the last row read; a null type becomes -1.
                infos.put(c.getString(0), new ContactInfo(null, c.isNull(2) ? -1 : c.getInt(2)));
            }
        } catch (RuntimeException e) {
            return ImmutableMap.of();
        }
        return ImmutableMap.copyOf(infos);
    }

    /**
     * For example n = 3 gives "?,?,?"; n = 0 gives "", which the callers avoid by returning early
     * on empty input.
     */
    private static String placeholders(int n) {
        return TextUtils.join(",", java.util.Collections.nCopies(n, "?"));
    }
}
