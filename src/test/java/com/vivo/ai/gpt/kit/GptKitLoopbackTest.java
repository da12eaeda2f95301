/*
 * Runs the kit end to end against a LoopbackGptServer started for each test. One test sends a chat
 * request over the websocket, and its streamed pieces must join into the server's answer. The
 * other uploads an 11 MB file in slices, whose numbering the server records. setUp points the kit
 * at the server through two system properties, marks the active network as having internet, and
 * blocks until init reports success; tearDown closes the server. Results arrive through callbacks,
 * so each test waits on a CountDownLatch with a timeout instead of idling the looper.
 */
package com.vivo.ai.gpt.kit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.SystemProperties;

import com.vivo.ai.gpt.kit.core.GPTKit;
import com.vivo.ai.gpt.kit.core.IChatListener;
import com.vivo.ai.gpt.kit.core.init.GPTEngineType;
import com.vivo.ai.gpt.kit.core.init.InitListener;
import com.vivo.ai.gpt.kit.upload.IFileUpload;
import com.vivo.ai.gpt.kit.upload.http.FileResponse;
import com.vivo.ai.gpt.kit.upload.http.UploadFileCallback;
import com.vivo.ai.gpt.kit.upload.http.UploadRequest;
import com.vivo.ai.gpt.kit.upload.http.chunk.ChunkUploadRequest;
import com.vivo.ai.gpt.kit.websocket.IWebSocket;
import com.vivo.ai.gpt.kit.websocket.bean.constant.EventConstant;
import com.vivo.ai.gpt.server.LoopbackGptServer;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The gpt kit against the loopback stand-in of the model's servers: a chat answer streamed over the
 * websocket and assembled piece by piece, and a file uploaded in 5 MB slices.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class GptKitLoopbackTest {
    /**
     * A new server is created in each setUp and closed in tearDown; its receivedSlices list is
     * read by the upload test.
     */
    private LoopbackGptServer server;
    /**
     * The same app id, key and business name are passed to the kit's init and to the upload's own
     * init.
     */
    private final HashMap<String, String> params = new HashMap<>();

    @Before
    public void setUp() throws Exception {
        server = new LoopbackGptServer();
        // Both hosts are set before GPTKit.init, so the kit is configured with the loopback
        // server's URLs.
        SystemProperties.set("sys.copilot_ws_host", server.wsUrl());
        SystemProperties.set("sys.copilot_https_host", server.httpUrl());
        params.put("appId", "loopback-app");
        params.put("appKey", "loopback-key");
        params.put("businessName", "email");
        Application app = RuntimeEnvironment.getApplication();
        // The phone is online: its active network has internet.
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // newInstance gives an empty capability set, to which only INTERNET is added.
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), capabilities);
        // init reports through the listener. onError does nothing, so a failed init shows only as
        // the five-second wait running out and the assertion failing.
        CountDownLatch inited = new CountDownLatch(1);
        GPTKit.instance.init(app, GPTEngineType.ENGINE_AGENT, params, new InitListener() {
            @Override
            public void onSuccess() {
                inited.countDown();
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
        assertTrue(inited.await(5, TimeUnit.SECONDS));
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    @Test
    public void streamedAnswerIsAssembledFromTheLoopbackServer() throws Exception {
        IWebSocket webSocket = GPTKit.instance.getWebSocketImpl();
        assertNotNull(webSocket);
        // Pieces are appended in arrival order, and the finished string must equal answerFor of
        // the prompt.
        StringBuilder answer = new StringBuilder();
        CountDownLatch done = new CountDownLatch(1);
        webSocket.registerListener(new IChatListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onEnd() {
            }

            @Override
            public void onChatResult(String json) {
                try {
                    JSONObject result = new JSONObject(json);
                    // Each result's data.text is appended, and the latch opens only on the result
                    // flagged is_last.
                    answer.append(result.getJSONObject("data").optString("text"));
                    if (result.optBoolean("is_last")) done.countDown();
                } catch (JSONException e) {
                    // A result that is not valid JSON is rethrown from the listener as an
                    // AssertionError.
                    throw new AssertionError(e);
                }
            }

            @Override
            public void onReceiveEvent(EventConstant.ServerToClient serverEvent, String data) {
            }

            @Override
            public void onChatError(int status, String quotaExceeded, String quotaAction) {
                // Any chat error throws, with the status and quota action in the message.
                throw new AssertionError("chat error " + status + ": " + quotaAction);
            }
        });
        // The prompt under data.text is the same string later given to answerFor.
        JSONObject request = new JSONObject().put("main_type", "data").put("subs_type", "writing")
                .put("request_id", "req-1").put("data", new JSONObject().put("text", "write a short reply"));
        webSocket.sendChat(request.toString());

        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals(LoopbackGptServer.answerFor("write a short reply"), answer.toString());
    }

    @Test
    public void fileIsUploadedInChunks() throws Exception {
        File file = File.createTempFile("upload", ".txt");
        // Eleven writes of a 1,048,576-byte block give a file of 11,534,336 bytes. Only the size
        // matters, not the content.
        byte[] block = new byte[1024 * 1024];
        try (FileOutputStream out = new FileOutputStream(file)) {
            for (int i = 0; i < 11; i++) out.write(block);
        }
        // File path, name and id are set on the request, and the id is expected back in the
        // response.
        ChunkUploadRequest request = new ChunkUploadRequest();
        request.setFilePath(file.getPath());
        request.setFile_name(file.getName());
        request.setFile_id("file-1");
        IFileUpload upload = GPTKit.instance.getFileUpload();
        // The upload is initialised with the same params as the kit.
        upload.init(params);
        AtomicReference<FileResponse> result = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        upload.uploadFileWithChunk(request, new UploadFileCallback() {
            @Override
            public void onSuccess(FileResponse fileResponse) {
                result.set(fileResponse);
                done.countDown();
            }

            // A failure also opens the latch, so the test moves on and fails on the null result
            // instead of waiting the full 20 seconds.
            @Override
            public void onFail(UploadRequest uploadRequest, FileResponse fileResponse) {
                done.countDown();
            }
        });

        assertTrue(done.await(20, TimeUnit.SECONDS));
        assertNotNull(result.get());
        assertEquals("file-1", result.get().getFile_id());
        // 11 MB in 5 MB slices: three requests, numbered 1 to 3 of 3.
        assertEquals(3, server.receivedSlices.size());
        // receivedSlices is in the order the server got the requests, so the entry at index i must
        // carry slice number i + 1.
        for (int i = 0; i < 3; i++) {
            Map<String, String> slice = server.receivedSlices.get(i);
            assertEquals(String.valueOf(i + 1), slice.get("slice_num"));
            assertEquals("3", slice.get("total_num"));
        }
    }
}
