/*
 * Small working replacement of the upgrade library's update server (the real one cannot be reached here). It answers
 * every POST on 127.0.0.1 at a free port with the JSON answer it was given; until told otherwise that answer is
 * {"stat":200}, "this is the latest version", so a check finds no update unless its caller serves one. The library
 * is pointed at url() through its ParamProvider or the setting ModuleBridge.SERVER_PROPERTY, never at a fixed address.
 * An offered update's package can be served too: the download posts its durl's query, e.g. id=apk for url()+"?id=apk".
 */
package com.vivo.upgradelibrary.server;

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

public final class LoopbackUpdateServer implements AutoCloseable {
    public static final String NO_UPDATE = "{\"stat\":200}";

    private final ServerSocket socket;
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private volatile String answer = NO_UPDATE;
    private volatile String downloadId;
    private volatile byte[] download;

    public LoopbackUpdateServer() throws IOException {
        socket = new ServerSocket(0, 16, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(this::serve, "LoopbackUpdateServer");
        thread.setDaemon(true);
        thread.start();
    }

    public String url() {
        return "http://127.0.0.1:" + socket.getLocalPort() + "/upgrade/query";
    }

    /** The JSON answer of the next checks, e.g. {"stat":210,"level":1,"vercode":...} for an update. */
    public void setAnswer(String json) {
        answer = json;
    }

    /** The file answered to the requests whose body holds {@code id=<id>}, the download of durl url()+"?id=<id>". */
    public void setDownload(String id, byte[] file) {
        downloadId = "id=" + id;
        download = file;
    }

    /** The form-encoded bodies of the checks received so far. */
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
        String request = new String(body, 0, read);
        requests.add(request);
        boolean file = download != null && request.contains(downloadId);
        byte[] payload = file ? download : answer.getBytes(StandardCharsets.UTF_8);
        OutputStream out = client.getOutputStream();
        out.write(("HTTP/1.1 200 OK\r\nContent-Type: " + (file ? "application/octet-stream" : "application/json; charset=utf-8")
                + "\r\nContent-Length: " + payload.length
                + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        out.write(payload);
        out.flush();
    }

    @Override
    public void close() throws IOException {
        socket.close();
    }
}
