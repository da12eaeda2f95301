/*
 * Starts a one-shot HTTP server on a loopback socket in a background thread, then posts a form
 * body through this library's OkHttpClient and checks both ends. The client must get status 200
 * with the JSON body and no cache response. The server must have seen the POST line, the body and
 * the cache-control header. The server thread stores the raw request head and body in an
 * AtomicReference, which the test reads after joining that thread.
 */
package com.vivo.network.okhttp3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/** A form post built the way WebServiceAccess builds it goes over HTTP and its answer is read back. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class NetworkClientTest {
    @Test
    public void postIsSentAndAnswerRead() throws Exception {
        AtomicReference<String> seen = new AtomicReference<>();
        // Port 0 lets the system pick a free port, and a backlog of 1 is enough for the single
        // connection.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Thread thread = new Thread(() -> {
                try (Socket client = server.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
                    StringBuilder head = new StringBuilder();
                    int length = 0;
                    String line;
                    // Header lines are read up to the empty line that ends the head;
                    // Content-Length says how many body chars to read next.
                    while ((line = in.readLine()) != null && !line.isEmpty()) {
                        head.append(line).append('\n');
                        if (line.toLowerCase().startsWith("content-length:")) {
                            // 15 is the length of "content-length:", so the trimmed rest is the
                            // number.
                            length = Integer.parseInt(line.substring(15).trim());
                        }
                    }
                    char[] body = new char[length];
                    int read = 0;
                    // A read may return fewer chars than asked for, so this loops until the whole
                    // body has arrived.
                    while (read < length) {
                        read += in.read(body, read, length - read);
                    }
                    seen.set(head + new String(body));
                    byte[] answer = "{\"ok\":true}".getBytes(StandardCharsets.UTF_8);
                    OutputStream out = client.getOutputStream();
                    // Content-Length together with Connection: close tells the client where the
                    // answer ends.
                    out.write(("HTTP/1.1 200 OK\r\nContent-Length: " + answer.length + "\r\nConnection: close\r\n\r\n")
                            .getBytes(StandardCharsets.UTF_8));
                    out.write(answer);
                } catch (Exception ignored) {
                }
            });
            thread.start();

            // The read timeout of 60 * 1000 ms is 60 seconds.
            OkHttpClient client = new OkHttpClient.Builder().readTimeout(60 * 1000L, TimeUnit.MILLISECONDS).setEnabled(false).build();
            RequestBody body = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded; charset=utf-8"),
                    "lang=en&q=mail".getBytes(StandardCharsets.UTF_8));
            // A maxAge of 86400000 ms is 86400 seconds, which is the value the server-side check
            // looks for in the header.
            Request request = new Request.Builder()
                    .cacheControl(new CacheControl.Builder().maxAge(86400000, TimeUnit.MILLISECONDS).build())
                    .header("Connection", "Close")
                    .url("http://127.0.0.1:" + server.getLocalPort() + "/config")
                    .post(body)
                    .build();
            try (Response response = client.newCall(request).execute()) {
                assertEquals(200, response.code());
                assertEquals("{\"ok\":true}", response.body().string());
                // No cached answer was used for this call; the answer came over the network.
                assertNull(response.cacheResponse());
            }
            // join waits up to 5 s so the server thread has stored what it read before the checks
            // below.
            thread.join(5000);
        }
        String received = seen.get();
        assertEquals(true, received.startsWith("POST /config HTTP/1.1"));
        assertEquals(true, received.endsWith("lang=en&q=mail"));
        // Header names are compared in lower case because the client may write them in any case.
        assertEquals(true, received.toLowerCase().contains("cache-control: max-age=86400"));
    }
}
