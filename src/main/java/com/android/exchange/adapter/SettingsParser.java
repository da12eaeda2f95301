package com.android.exchange.adapter;

import com.android.mail.utils.EmailLog;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads an ActiveSync Settings response and reports success only from the top-level status.
 */
public class SettingsParser extends Parser {

    public SettingsParser(final InputStream in) throws EasParserException, EofException {
        super(in);
    }

    private void parseSettings() throws IOException {
        // Consumes child tags until the end of this element; anything other than tag 1160 is
        // skipped whole, so unknown children do not break the loop.
        while (nextTag(1174) != 3) {
            if (tag == 1160) {
                parseSetStatus();
            } else {
                skipTag();
            }
        }
    }

    private void parseSetStatus() throws IOException {
        // Nested statuses are only logged and never change the result returned by
        // parseSettingsResponse.
        while (nextTag(1160) != 3) {
            if (tag == 1158) {
                final int status = getValueInt();
                EmailLog.e("Exchange", "Set status = %d", status);
            } else {
                skipTag();
            }
        }
    }

    /**
     * Parse an Exchange ActiveSync settings result and return whether the result was a success.
     */
    public boolean parseSettingsResponse() throws IOException {
        boolean res = false;
        // The first tag must be the expected root; any other document is rejected with an
        // IOException rather than read as a failure.
        if (nextTag(0) != 1157) {
            throw new IOException();
        }
        while (nextTag(0) != 1) {
            if (tag == 1158) {
                final int status = getValueInt();
                EmailLog.e("Exchange", "Settings status = %d", status);
                // The only indicator of success appears to be status == 1; all others indicate
                // some sort of pending or failed operation
                res = (status == 1);
            } else if (tag == 1174) {
                parseSettings();
            } else {
                skipTag();
            }
        }
        return res;
    }
}
