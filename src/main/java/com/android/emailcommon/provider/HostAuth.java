/*
 * Holds one server endpoint of an account (protocol, address, port, security flags, login and an
 * optional OAuth credential) and moves it between a database cursor, ContentValues for writing,
 * and an Android Parcel. restore and toContentValues cover the columns of CONTENT_PROJECTION. The
 * parcel pair carries the same fields plus the in-memory credential. The credential is linked by
 * credentialKey and loaded lazily by getCredential, and save writes an unsaved credential first so
 * the row can store its id. setLogin, setConnection and the credential methods keep the bits of
 * flags in step with the fields they change.
 */
package com.android.emailcommon.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Where and how an account reaches one server (receive or send): a row of the HostAuth table.
 */
public final class HostAuth extends EmailContent implements Parcelable {
    public static final String TABLE_NAME = "HostAuth";
    public static Uri CONTENT_URI = Uri.parse(CONTENT_URI_PREFIX + "/hostauth");

    public static final String PROTOCOL = "protocol";
    public static final String ADDRESS = "address";
    public static final String PORT = "port";
    public static final String FLAGS = "flags";
    public static final String LOGIN = "login";
    public static final String PASSWORD = "password";
    public static final String DOMAIN = "domain";
    public static final String ACCOUNT_KEY = "accountKey";
    public static final String CLIENT_CERT_ALIAS = "certAlias";
    public static final String SERVER_CERT = "serverCert";
    public static final String CREDENTIAL_KEY = "credentialKey";
    public static final String[] CONTENT_PROJECTION = {"_id", PROTOCOL, ADDRESS, PORT, FLAGS, LOGIN,
            PASSWORD, DOMAIN, ACCOUNT_KEY, CLIENT_CERT_ALIAS, SERVER_CERT, CREDENTIAL_KEY};

    public static final int PORT_UNKNOWN = -1;
    public static final int FLAG_NONE = 0x00;
    public static final int FLAG_SSL = 0x01;
    public static final int FLAG_TLS = 0x02;
    public static final int FLAG_AUTHENTICATE = 0x04;
    public static final int FLAG_TRUST_ALL = 0x08;
    public static final int FLAG_OAUTH = 0x10;
    /**
     * Covers SSL, TLS, trust-all and OAuth (0x01 | 0x02 | 0x08 | 0x10 = 0x1b) but not
     * FLAG_AUTHENTICATE, which only setLogin changes; setConnection replaces just the bits inside
     * this mask.
     */
    public static final int USER_CONFIG_MASK = 0x1b;

    public long mAccountKey;
    public byte[] mServerCert;

    public String protocol;
    public String address;
    public int port = PORT_UNKNOWN;
    public int flags;
    public String login;
    public String password;
    public String domain;
    /**
     * -1 means no linked credential; getCredential looks up a row only when this is 0 or more.
     */
    public long credentialKey = -1;
    public String clientCert;
    /**
     * Cached credential object; transient keeps it out of Java serialization, but writeToParcel
     * still carries it.
     */
    public transient Credential credential;

    public HostAuth() {
        baseUri = CONTENT_URI;
    }

    public static HostAuth restoreHostAuthWithId(Context context, long id) {
        return restoreContentWithId(context, HostAuth.class, CONTENT_URI, CONTENT_PROJECTION, id);
    }

    @Override
    public void restore(Cursor c) {
        baseUri = CONTENT_URI;
        setId(getLong(c, "_id", NOT_SAVED));
        protocol = getString(c, PROTOCOL);
        address = getString(c, ADDRESS);
        port = getInt(c, PORT, PORT_UNKNOWN);
        flags = getInt(c, FLAGS, 0);
        login = getString(c, LOGIN);
        password = getString(c, PASSWORD);
        domain = getString(c, DOMAIN);
        mAccountKey = getLong(c, ACCOUNT_KEY, 0);
        clientCert = getString(c, CLIENT_CERT_ALIAS);
        // Looked up by index so that a cursor whose projection lacks this column leaves
        // mServerCert null.
        int i = c.getColumnIndex(SERVER_CERT);
        mServerCert = i < 0 ? null : c.getBlob(i);
        credentialKey = getLong(c, CREDENTIAL_KEY, -1);
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put(PROTOCOL, protocol);
        values.put(ADDRESS, address);
        values.put(PORT, port);
        values.put(FLAGS, flags);
        values.put(LOGIN, login);
        values.put(PASSWORD, password);
        values.put(DOMAIN, domain);
        values.put(ACCOUNT_KEY, mAccountKey);
        values.put(CLIENT_CERT_ALIAS, clientCert);
        values.put(SERVER_CERT, mServerCert);
        values.put(CREDENTIAL_KEY, credentialKey);
        return values;
    }

    /** Saves a credential made for this host auth first, so the row can point at it. */
    @Override
    public Uri save(Context context) {
        // The credential is saved before super.save so that its id exists and is copied into
        // credentialKey, which toContentValues then writes into this row; an already-saved
        // credential is not saved again.
        if (credential != null) {
            if (!credential.isSaved()) {
                credential.save(context);
            }
            credentialKey = credential.getId();
        }
        return super.save(context);
    }

    public void setLogin(String login, String password) {
        this.login = login;
        this.password = password;
        // A null login clears FLAG_AUTHENTICATE and any other login sets it; the password plays no
        // part, so a login with a null password still marks the host as authenticating.
        flags = login == null ? flags & ~FLAG_AUTHENTICATE : flags | FLAG_AUTHENTICATE;
    }

    public void setConnection(String protocol, String address, int port, int flags) {
        setConnection(protocol, address, port, flags, null);
    }

    public void setConnection(String protocol, String address, int port, int flags, String clientCertAlias) {
        this.protocol = protocol;
        this.address = address;
        this.port = port;
        // Keeps the current FLAG_AUTHENTICATE bit and takes every masked bit from the argument:
        // with this.flags 0x04 and flags 0x05 the result is 0x04 | 0x01 = 0x05, while a 0x04
        // passed in the argument is dropped.
        this.flags = (this.flags & ~USER_CONFIG_MASK) | (flags & USER_CONFIG_MASK);
        clientCert = clientCertAlias;
    }

    /** The OAuth credential of this host auth: loaded once from its row, or null. */
    public Credential getCredential(Context context) {
        // A lookup that finds nothing leaves credential null, so the next call queries again.
        if (credential == null && credentialKey >= 0) {
            credential = Credential.restoreCredentialsWithId(context, credentialKey);
        }
        return credential;
    }

    public Credential getOrCreateCredential(Context context) {
        // FLAG_OAUTH is set even when a credential already exists; a newly made credential stays
        // unsaved until save(context) writes it and links its id.
        flags |= FLAG_OAUTH;
        if (getCredential(context) == null) {
            credential = new Credential();
        }
        return credential;
    }

    public void removeCredential() {
        // Unlinks the credential in memory only; the row changes once this host auth is saved
        // again, and no credential row is deleted here.
        credential = null;
        credentialKey = -1;
        flags &= ~FLAG_OAUTH;
    }

    public String getProtocol() {
        return protocol;
    }

    public String getAddress() {
        return address;
    }

    public int getPort() {
        return port;
    }

    public int getFlags() {
        return flags;
    }

    public String getLogin() {
        return login;
    }

    public String getPassword() {
        return password;
    }

    public boolean shouldUseSsl() {
        return (getFlags() & FLAG_SSL) != 0;
    }

    public boolean shouldTrustAllServerCerts() {
        return (getFlags() & FLAG_TRUST_ALL) != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int parcelFlags) {
        // Field order here must match HostAuth(Parcel) exactly, since the parcel carries no names.
        dest.writeLong(getId());
        dest.writeString(protocol);
        dest.writeString(address);
        dest.writeInt(port);
        dest.writeInt(flags);
        dest.writeString(login);
        dest.writeString(password);
        dest.writeString(domain);
        dest.writeLong(mAccountKey);
        dest.writeString(clientCert);
        dest.writeLong(credentialKey);
        dest.writeParcelable(credential, parcelFlags);
    }

    HostAuth(Parcel in) {
        this();
        setId(in.readLong());
        protocol = in.readString();
        address = in.readString();
        port = in.readInt();
        flags = in.readInt();
        login = in.readString();
        password = in.readString();
        domain = in.readString();
        mAccountKey = in.readLong();
        clientCert = in.readString();
        credentialKey = in.readLong();
        // Credential's class loader is passed so the nested parcelable can be rebuilt; a null
        // written by writeParcelable reads back as null.
        credential = in.readParcelable(Credential.class.getClassLoader());
    }

    public static final Parcelable.Creator<HostAuth> CREATOR = new Parcelable.Creator<HostAuth>() {
        @Override
        public HostAuth createFromParcel(Parcel in) {
            return new HostAuth(in);
        }

        @Override
        public HostAuth[] newArray(int size) {
            return new HostAuth[size];
        }
    };
}
