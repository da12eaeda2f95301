package com.vivo.email.utils;

import com.vivo.email.EmailAddressValidator;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Helpers of the 163 web login (WebLoginPresenter): fetching a page's html and checking the user
 * name found in a url.
 */
public class VivoUtils {

    private VivoUtils() {
    }

    /**
     * Reads the page at url as UTF-8 text. Blocks, so callers run it off the main thread; a
     * failed request throws.
     */
    public static String getHtml(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    public static boolean isValidateEmail(String email) {
        return EmailAddressValidator.isValidEmail(email);
    }
}
