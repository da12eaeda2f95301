/*
 * Sends form-encoded POST requests and reads their UTF-8 answers: openConnection writes the whole
 * body before returning, then readResponse reads that connection's answer and closes its input
 * stream.
 */
package com.vivo.upgradelibrary.common.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Plain HTTP for the update requests. */
public final class HttpClient {
    private HttpClient() {
    }

    /** Posts the form-encoded params to url; a non-empty host is sent as the Host header (for a direct IP). */
    public static HttpURLConnection openConnection(URL url, String postParam, int connectTimeout, int readTimeout, String host)
            throws IOException {
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(connectTimeout);
        conn.setReadTimeout(readTimeout);
        conn.setUseCaches(false);
        // A null or empty host leaves the Host header to come from url.
        if (host != null && !host.isEmpty()) {
            conn.setRequestProperty("Host", host);
        }
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
        // A null postParam sends an empty body.
        byte[] body = (postParam == null ? "" : postParam).getBytes(StandardCharsets.UTF_8);
        // The length is counted in UTF-8 bytes, not characters, as fixed-length mode needs the
        // exact count; "a=é" is 4 bytes.
        conn.setFixedLengthStreamingMode(body.length);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(body);
        }
        return conn;
    }

    /**
     * getInputStream throws IOException on an error status, so no error body is returned.
     */
    public static String readResponse(HttpURLConnection conn) throws IOException {
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Decoding after all bytes are in keeps a character split across two 4096-byte reads
            // whole.
            return out.toString("UTF-8");
        }
    }
}
