/*
 * Recipient record for the chips code, with no setters except for the photo bytes, which are
 * guarded by the object's lock. The static factories all fill the one full constructor with entry
 * type 0. They differ only in id values, thumbnail parsing and the directory flag. A single
 * placeholder built by the short constructor has type 1 and empty fields. Ids of -1 and -2 mark
 * entries not tied to a contact row, and isInvalidId recognises both.
 */
package com.vivo.ex.chips;

import android.net.Uri;

public final class RecipientEntry {

    /**
     * Shared placeholder with type 1, null strings, ids of -1 and isPlaceholder true, so isContact
     * returns false for it.
     */
    public static final RecipientEntry PLACEHOLDER = new RecipientEntry(1);

    private final int entryType;
    /**
     * Not final; the placeholder constructor never sets it, so it stays false there.
     */
    private boolean isDirectory;

    private final String displayName;
    private final String destination;
    private final int destinationType;
    private final String destinationLabel;
    private final long contactId;
    private final long dataId;
    private final Uri thumbnailUri;
    /**
     * Starts null in both constructors and changes only through the synchronized setter.
     */
    private byte[] photoBytes;
    private final boolean isPlaceholder;

    private RecipientEntry(int type) {
        entryType = type;
        displayName = null;
        destination = null;
        destinationType = -1;
        destinationLabel = null;
        contactId = -1;
        dataId = -1;
        thumbnailUri = null;
        photoBytes = null;
        isPlaceholder = true;
    }


    private RecipientEntry(int type, String displayName, String destination, int destinationType,
                           String destinationLabel, long contactId, long dataId, Uri thumbnailUri,
                           boolean isDirectory) {
        this.entryType = type;
        this.isDirectory = isDirectory;
        this.displayName = displayName;
        this.destination = destination;
        this.destinationType = destinationType;
        this.destinationLabel = destinationLabel;
        this.contactId = contactId;
        this.dataId = dataId;
        this.thumbnailUri = thumbnailUri;
        this.photoBytes = null;
        this.isPlaceholder = false;
    }

    /**
     * The address doubles as the display name, and both ids are -1.
     */
    public static RecipientEntry fromAddress(String address) {
        return new RecipientEntry(0, address, address, -1 /*destinationType*/,
                null /* destinationLabel */, -1 /* contactId */, -1 /* dataId */, null /*thumbnailUri*/,
                true /* isDirectory */);
    }

    /**
     * Both ids are -2, where fromAddress uses -1; isInvalidId treats both values as invalid.
     */
    public static RecipientEntry fromNameAndAddress(String name, String address) {
        return new RecipientEntry(0, name, address, -1 /*destinationType*/,
                null /* destinationLabel */, -2 /* contactId */, -2 /* dataId */, null /*thumbnailUri*/,
                true /* isDirectory */);
    }

    public static RecipientEntry fromContact(String displayName, String contactDestination,
                                             int contactDestinationType,
                                             String contactDestinationLabel,
                                             long contactId, long dataId, String photoThumbnailUri) {
        // A null thumbnail string stays null instead of being parsed.
        return new RecipientEntry(0, displayName, contactDestination, contactDestinationType,
                contactDestinationLabel, contactId, dataId,
                null == photoThumbnailUri ? null : Uri.parse(photoThumbnailUri),
                false /* isDirectory */);

    }

    public static RecipientEntry fromDirectory(String displayName, String contactDestination,
                                               int contactDestinationType,
                                               String contactDestinationLabel, long directoryId,
                                               long contactId, String photoThumbnailUri) {
        // The directoryId argument fills the contact-id field, and contactId fills the data-id
        // field.
        return new RecipientEntry(0, displayName, contactDestination,
                contactDestinationType, contactDestinationLabel, directoryId, contactId,
                null == photoThumbnailUri ? null : Uri.parse(photoThumbnailUri),
                true /* isDirectory */);
    }

    /** A contact's first address in the suggestion list. */
    public static RecipientEntry createTopLevelEntry(String displayName, String destination, int destinationType,
                                                     String destinationLabel, long contactId, long dataId,
                                                     String photoThumbnailUri) {
        // Delegates straight to fromContact, so the entry has isDirectory false.
        return fromContact(displayName, destination, destinationType, destinationLabel, contactId, dataId,
                photoThumbnailUri);
    }

    /** A further address of a contact already listed; it carries the same data as a first one. */
    public static RecipientEntry createSecondLevelEntry(String displayName, String destination, int destinationType,
                                                        String destinationLabel, long contactId, long dataId,
                                                        String photoThumbnailUri) {
        return fromContact(displayName, destination, destinationType, destinationLabel, contactId, dataId,
                photoThumbnailUri);
    }

    public static boolean isInvalidId(long id) {
        return id == -1 || id == -2;
    }

    /**
     * Returns the constant -2 for every entry, whatever its contactId; RecipientChip stores this
     * as its contact id.
     */
    public long getSentinelId() {
        return -2;
    }

    public long getDataId() {
        return dataId;
    }

    public String getDestination() {
        return destination;
    }

    public String getDestinationLabel() {
        return destinationLabel;
    }

    public int getDestinationType() {
        return destinationType;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getEntryType() {
        return entryType;
    }

    /**
     * The getter and setter share the object's lock, so a photo set on one thread is visible to
     * readers on another.
     */
    public synchronized byte[] getPhotoBytes() {
        return photoBytes;
    }

    public Uri getThumbnailUri() {
        return thumbnailUri;
    }

    /**
     * True for every factory-built entry and false only for the placeholder.
     */
    public boolean isContact() {
        return entryType == 0;
    }

    public synchronized void setPhotoBytes(byte[] photoBytes) {
        this.photoBytes = photoBytes;
    }
}
