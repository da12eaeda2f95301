/*
 * Small working replacement of the account server (the real one cannot be reached here). It answers every request
 * on 127.0.0.1 at a free port with the JSON answer it was given, and keeps the request lines and bodies it got. The
 * account SDK reaches it through the setting HttpRequest.SERVER_PROPERTY (set it to url()), never a fixed address.
 */
package com.evmerel.account.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LoopbackAccountServer implements AutoCloseable {
    private final ServerSocket socket;
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private volatile String answer = "{\"stat\":200}";

    public LoopbackAccountServer() throws IOException {
        socket = new ServerSocket(0, 16, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(this::serve, "LoopbackAccountServer");
        thread.setDaemon(true);
        thread.start();
    }

    /** Scheme and authority of this server, the value for HttpRequest.SERVER_PROPERTY. */
    public String url() {
        return "http://127.0.0.1:" + socket.getLocalPort();
    }

    public void setAnswer(String json) {
        answer = json;
    }

    /** "METHOD path" then a blank line and the body, for each request received. */
    public List<String> requests() {
        return requests;
    }

    private void serve() {
        while (!socket.isClosed()) {
            try (Socket client = socket.accept()) {
                handle(client);
            } catch (IOException e) {
                // closed, or a client that went away: wait for the next one
            }
        }
    }

    private void handle(Socket client) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
        String requestLine = in.readLine();
        int length = 0;
        String line;
        while ((line = in.readLine()) != null && !line.isEmpty()) {
            if (line.toLowerCase().startsWith("content-length:")) {
                length = Integer.parseInt(line.substring(15).trim());
            }
        }
        char[] body = new char[length];
        int read = 0;
        while (read < length) {
            int n = in.read(body, read, length - read);
            if (n < 0) {
                break;
            }
            read += n;
        }
        String[] parts = requestLine == null ? new String[0] : requestLine.split(" ");
        requests.add((parts.length > 1 ? parts[0] + " " + parts[1] : "") + "\n\n" + new String(body, 0, read));
        byte[] payload = answer.getBytes(StandardCharsets.UTF_8);
        OutputStream out = client.getOutputStream();
        out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/json; charset=utf-8\r\nContent-Length: " + payload.length
                + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        out.write(payload);
        out.flush();
    }

    @Override
    public void close() throws IOException {
        socket.close();
    }
}
