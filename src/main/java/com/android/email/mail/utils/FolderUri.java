package com.android.email.mail.utils;

import android.net.Uri;

/**
 * A {@link Uri} wrapper for a folder uri, which verifies equality by removing the query portion
 * of the uri before comparison.
 */
public class FolderUri {
    public final Uri uri;
    /** The same uri, query included, under the name the folder and notification code use. */
    public final Uri fullUri;

    private Uri normalizedUri = null;

    public static final FolderUri EMPTY = new FolderUri(Uri.EMPTY);

    /**
     * Keeps only scheme, authority and path, so query and fragment never affect equality or
     * hashing.
     */
    private static Uri toBaseUri(final Uri uri) {
        final Uri.Builder builder = new Uri.Builder();
        builder.scheme(uri.getScheme());
        builder.encodedAuthority(uri.getEncodedAuthority());
        builder.encodedPath(uri.getEncodedPath());
        return builder.build();
    }

    public FolderUri(final Uri uri) {
        this.uri = uri;
        this.fullUri = uri;
    }

    /** The uri without its query, as the account settings store a folder's uri. */
    public Uri getComparisonUri() {
        return getNormalizedUri();
    }

    /**
     * Built lazily and cached; the base URI is derived once per instance.
     */
    public Uri getNormalizedUri() {
        if (normalizedUri == null) {
            normalizedUri = toBaseUri(uri);
        }
        return normalizedUri;
    }

    @Override
    public boolean equals(final Object o) {
        if (o instanceof FolderUri) {
            return getNormalizedUri().equals(((FolderUri) o).getNormalizedUri());
        }
        // Also equal to a bare Uri matching the normalized form, though Uri.equals will not return
        // the favour.
        return getNormalizedUri().equals(o);
    }

    @Override
    public int hashCode() {
        // Hashes the same normalized form equals compares, so uris differing only in query share a
        // bucket.
        return getNormalizedUri().hashCode();
    }

    @Override
    public String toString() {
        return uri.toString();
    }
}
