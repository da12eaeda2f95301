/*
 * Holds a message body in a temporary file. A caller first writes raw bytes through
 * getOutputStream, then reads them back with getInputStream or emits them base64-encoded with
 * writeTo. getOutputStream must run first, because both readers open mFile. Closing the returned
 * input stream, or finishing writeTo, deletes the file, so the body can be read back only once.
 */
package com.android.emailcommon.internet;

import android.util.Base64OutputStream;

import com.android.emailcommon.TempDirectory;
import com.android.emailcommon.mail.Body;
import com.android.emailcommon.mail.exception.MessagingException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.io.IOUtils;

public class BinaryTempFileBody implements Body {
    /**
     * Set by getOutputStream, and each call replaces it with a new temp file.
     */
    private File mFile;

    public class BinaryTempFileBodyInputStream extends FilterInputStream {
        public BinaryTempFileBodyInputStream(InputStream in) {
            super(in);
        }

        public long getLength() {
            // Returns -1 when getOutputStream has not created a file yet.
            if (BinaryTempFileBody.this.mFile != null) {
                return BinaryTempFileBody.this.mFile.length();
            }
            return -1;
        }

        @Override
        public void close() throws IOException {
            super.close();
            // Closing the stream also deletes the backing temp file.
            BinaryTempFileBody.this.mFile.delete();
        }
    }

    public OutputStream getOutputStream() throws IOException {
        this.mFile = File.createTempFile("body", null, TempDirectory.getTempDirectory());
        // deleteOnExit is a fallback for a file that no reader ever consumes.
        this.mFile.deleteOnExit();
        return new FileOutputStream(this.mFile);
    }

    @Override
    public InputStream getInputStream() throws MessagingException {
        try {
            return new BinaryTempFileBodyInputStream(new FileInputStream(this.mFile));
        } catch (IOException e) {
            throw new MessagingException("Unable to open body", e);
        }
    }

    @Override
    public void writeTo(OutputStream out) {
        try {
            InputStream in = getInputStream();
            try {
                Base64OutputStream base64Out = new Base64OutputStream(out, 20);
                IOUtils.copy(in, base64Out);
                // The encoder must be closed to flush its final encoded bytes before the file is
                // removed.
                base64Out.close();
                this.mFile.delete();
            } finally {
                in.close();
            }
        } catch (Throwable thrown) {
            // writeTo declares no checked exceptions, so IOException and MessagingException are
            // rethrown unchanged without being wrapped.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown as is. The
        // return type only lets callers write "throw sneakyThrow(...)".
        throw (T) thrown;
    }
}
