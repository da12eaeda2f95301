package com.android.emailcommon.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * Where and how an account reaches one server (receive or send): a row of the HostAuth table.
 * The fields exist under two names (mPort and port, ...) because callers use both; reconcile()
 * carries an edit made under either name over to the other before the values are read.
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
    public static final int USER_CONFIG_MASK = 0x1b;

    public String mProtocol;
    public String mAddress;
    public int mPort = PORT_UNKNOWN;
    public int mFlags;
    public String mLogin;
    public String mPassword;
    public String mDomain;
    public long mAccountKey;
    public String mClientCertAlias;
    public byte[] mServerCert;
    public long mCredentialKey = -1;
    public transient Credential mCredential;

    public String protocol;
    public String address;
    public int port = PORT_UNKNOWN;
    public int flags;
    public String login;
    public String password;
    public String domain;
    public long credentialKey = -1;
    public String clientCert;
    public transient Credential credential;

    // The values both names held at the last reconcile.
    private transient Object[] synced = snapshot();

    public HostAuth() {
        baseUri = CONTENT_URI;
    }

    private Object[] snapshot() {
        return new Object[]{mProtocol, mAddress, mPort, mFlags, mLogin, mPassword, mDomain,
                mCredentialKey, mClientCertAlias, mCredential};
    }

    /** Takes the value of whichever name changed since the last call into both names. */
    private void reconcile() {
        Object[] m = snapshot();
        Object[] p = {protocol, address, port, flags, login, password, domain, credentialKey, clientCert, credential};
        for (int i = 0; i < m.length; i++) {
            if (!Objects.equals(p[i], synced[i]) && Objects.equals(m[i], synced[i])) {
                m[i] = p[i];
            }
        }
        mProtocol = protocol = (String) m[0];
        mAddress = address = (String) m[1];
        mPort = port = (Integer) m[2];
        mFlags = flags = (Integer) m[3];
        mLogin = login = (String) m[4];
        mPassword = password = (String) m[5];
        mDomain = domain = (String) m[6];
        mCredentialKey = credentialKey = (Long) m[7];
        mClientCertAlias = clientCert = (String) m[8];
        mCredential = credential = (Credential) m[9];
        synced = snapshot();
    }

    public static HostAuth restoreHostAuthWithId(Context context, long id) {
        return restoreContentWithId(context, HostAuth.class, CONTENT_URI, CONTENT_PROJECTION, id);
    }

    @Override
    public void restore(Cursor c) {
        baseUri = CONTENT_URI;
        setId(getLong(c, "_id", NOT_SAVED));
        mProtocol = getString(c, PROTOCOL);
        mAddress = getString(c, ADDRESS);
        mPort = getInt(c, PORT, PORT_UNKNOWN);
        mFlags = getInt(c, FLAGS, 0);
        mLogin = getString(c, LOGIN);
        mPassword = getString(c, PASSWORD);
        mDomain = getString(c, DOMAIN);
        mAccountKey = getLong(c, ACCOUNT_KEY, 0);
        mClientCertAlias = getString(c, CLIENT_CERT_ALIAS);
        int i = c.getColumnIndex(SERVER_CERT);
        mServerCert = i < 0 ? null : c.getBlob(i);
        mCredentialKey = getLong(c, CREDENTIAL_KEY, -1);
        copyToPlainNames();
    }

    private void copyToPlainNames() {
        protocol = mProtocol;
        address = mAddress;
        port = mPort;
        flags = mFlags;
        login = mLogin;
        password = mPassword;
        domain = mDomain;
        credentialKey = mCredentialKey;
        clientCert = mClientCertAlias;
        credential = mCredential;
        synced = snapshot();
    }

    @Override
    public ContentValues toContentValues() {
        reconcile();
        ContentValues values = new ContentValues();
        values.put(PROTOCOL, mProtocol);
        values.put(ADDRESS, mAddress);
        values.put(PORT, mPort);
        values.put(FLAGS, mFlags);
        values.put(LOGIN, mLogin);
        values.put(PASSWORD, mPassword);
        values.put(DOMAIN, mDomain);
        values.put(ACCOUNT_KEY, mAccountKey);
        values.put(CLIENT_CERT_ALIAS, mClientCertAlias);
        values.put(SERVER_CERT, mServerCert);
        values.put(CREDENTIAL_KEY, mCredentialKey);
        return values;
    }

    /** Saves a credential made for this host auth first, so the row can point at it. */
    @Override
    public Uri save(Context context) {
        reconcile();
        if (mCredential != null) {
            if (!mCredential.isSaved()) {
                mCredential.save(context);
            }
            mCredentialKey = credentialKey = mCredential.getId();
            synced = snapshot();
        }
        return super.save(context);
    }

    public void setLogin(String login, String password) {
        reconcile();
        mLogin = this.login = login;
        mPassword = this.password = password;
        mFlags = flags = login == null ? mFlags & ~FLAG_AUTHENTICATE : mFlags | FLAG_AUTHENTICATE;
        synced = snapshot();
    }

    public void setConnection(String protocol, String address, int port, int flags) {
        setConnection(protocol, address, port, flags, null);
    }

    public void setConnection(String protocol, String address, int port, int flags, String clientCertAlias) {
        reconcile();
        mProtocol = this.protocol = protocol;
        mAddress = this.address = address;
        mPort = this.port = port;
        mFlags = this.flags = (mFlags & ~USER_CONFIG_MASK) | (flags & USER_CONFIG_MASK);
        mClientCertAlias = clientCert = clientCertAlias;
        synced = snapshot();
    }

    /** The OAuth credential of this host auth: loaded once from its row, or null. */
    public Credential getCredential(Context context) {
        reconcile();
        if (mCredential == null && mCredentialKey >= 0) {
            mCredential = credential = Credential.restoreCredentialsWithId(context, mCredentialKey);
            synced = snapshot();
        }
        return mCredential;
    }

    public Credential getOrCreateCredential(Context context) {
        reconcile();
        mFlags = flags = mFlags | FLAG_OAUTH;
        if (getCredential(context) == null) {
            mCredential = credential = new Credential();
        }
        synced = snapshot();
        return mCredential;
    }

    public void removeCredential() {
        reconcile();
        mCredential = credential = null;
        mCredentialKey = credentialKey = -1;
        mFlags = flags = mFlags & ~FLAG_OAUTH;
        synced = snapshot();
    }

    public String getProtocol() {
        reconcile();
        return mProtocol;
    }

    public String getAddress() {
        reconcile();
        return mAddress;
    }

    public int getPort() {
        reconcile();
        return mPort;
    }

    public int getFlags() {
        reconcile();
        return mFlags;
    }

    public String getLogin() {
        reconcile();
        return mLogin;
    }

    public String getPassword() {
        reconcile();
        return mPassword;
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
    public void writeToParcel(Parcel dest, int flags) {
        reconcile();
        dest.writeLong(getId());
        dest.writeString(mProtocol);
        dest.writeString(mAddress);
        dest.writeInt(mPort);
        dest.writeInt(mFlags);
        dest.writeString(mLogin);
        dest.writeString(mPassword);
        dest.writeString(mDomain);
        dest.writeLong(mAccountKey);
        dest.writeString(mClientCertAlias);
        dest.writeLong(mCredentialKey);
        dest.writeParcelable(mCredential, flags);
    }

    HostAuth(Parcel in) {
        this();
        setId(in.readLong());
        mProtocol = in.readString();
        mAddress = in.readString();
        mPort = in.readInt();
        mFlags = in.readInt();
        mLogin = in.readString();
        mPassword = in.readString();
        mDomain = in.readString();
        mAccountKey = in.readLong();
        mClientCertAlias = in.readString();
        mCredentialKey = in.readLong();
        mCredential = in.readParcelable(Credential.class.getClassLoader());
        copyToPlainNames();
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
