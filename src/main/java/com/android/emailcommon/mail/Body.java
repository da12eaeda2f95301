package com.android.emailcommon.mail;

import com.android.emailcommon.mail.exception.MessagingException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** The content of a message part, read as a stream or written out encoded. */
public interface Body {
    InputStream getInputStream() throws MessagingException;

    void writeTo(OutputStream out) throws IOException, MessagingException;
}
