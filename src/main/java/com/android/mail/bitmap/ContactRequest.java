package com.android.mail.bitmap;

import com.android.bitmap.RequestKey;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Objects;

/** The avatar wanted for one sender: its name (for the letter tile) and address (for the photo). */
public class ContactRequest implements RequestKey {
    private final String name;
    private final String email;
    /** Set when the caller wants a fresh lookup rather than a cached result. */
    public final boolean forceSync;
    /** The photo found for the address, held only while it is decoded. */
    public byte[] photoBytes;

    public ContactRequest(String name, String email, boolean forceSync) {
        this.name = name;
        this.email = email;
        this.forceSync = forceSync;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    @Override
    public InputStream createInputStream() {
        return new ByteArrayInputStream(photoBytes);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ContactRequest)) {
            return false;
        }
        ContactRequest other = (ContactRequest) o;
        return Objects.equals(name, other.name) && Objects.equals(email, other.email);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, email);
    }

    @Override
    public String toString() {
        return "ContactRequest{" + email + "}";
    }

    /** A request together with the drawable waiting for it. */
    public static class ContactRequestHolder {
        public final ContactRequest request;
        public final ContactResolver.ContactDrawableInterface callback;

        public ContactRequestHolder(ContactRequest request, ContactResolver.ContactDrawableInterface callback) {
            this.request = request;
            this.callback = callback;
        }

        public String getEmail() {
            return request.getEmail();
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof ContactRequestHolder)) {
                return false;
            }
            ContactRequestHolder other = (ContactRequestHolder) o;
            return Objects.equals(request, other.request) && callback == other.callback;
        }

        @Override
        public int hashCode() {
            return Objects.hash(request, System.identityHashCode(callback));
        }
    }
}
