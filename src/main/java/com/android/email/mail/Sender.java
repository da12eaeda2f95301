package com.android.email.mail;

import android.content.Context;

import com.android.emailcommon.mail.exception.MessagingException;
import com.android.emailcommon.provider.Account;
import com.android.emailcommon.provider.HostAuth;

import java.util.Properties;

import jakarta.mail.AuthenticationFailedException;
import jakarta.mail.Session;
import jakarta.mail.Transport;

/** The outgoing (SMTP) server of an account. */
public class Sender {
    private static final int TIMEOUT_MS = 30_000;

    private final HostAuth mHostAuth;
    private Transport mTransport;

    private Sender(HostAuth hostAuth) {
        mHostAuth = hostAuth;
    }

    public static Sender getInstance(Context context, Account account) throws MessagingException {
        return new Sender(account.getOrCreateHostAuthSend(context));
    }

    /** Connects and logs in to the server. */
    public void open() throws MessagingException {
        boolean ssl = (mHostAuth.flags & HostAuth.FLAG_SSL) != 0;
        String name = ssl ? "smtps" : "smtp";
        Properties props = new Properties();
        props.put("mail." + name + ".connectiontimeout", String.valueOf(TIMEOUT_MS));
        props.put("mail." + name + ".timeout", String.valueOf(TIMEOUT_MS));
        props.put("mail." + name + ".auth", String.valueOf(mHostAuth.login != null));
        if ((mHostAuth.flags & HostAuth.FLAG_TLS) != 0) {
            props.put("mail." + name + ".starttls.enable", "true");
        }
        try {
            mTransport = Session.getInstance(props).getTransport(name);
            mTransport.connect(mHostAuth.address, mHostAuth.port, mHostAuth.login, mHostAuth.password);
        } catch (AuthenticationFailedException e) {
            throw new MessagingException(MessagingException.AUTHENTICATION_FAILED, e.getMessage(), e);
        } catch (jakarta.mail.MessagingException e) {
            throw new MessagingException(MessagingException.IOERROR, e.getMessage(), e);
        }
    }

    public void close() {
        if (mTransport != null) {
            try {
                mTransport.close();
            } catch (jakarta.mail.MessagingException ignored) {
                // Closing a connection that already broke has nothing left to do.
            }
            mTransport = null;
        }
    }
}
