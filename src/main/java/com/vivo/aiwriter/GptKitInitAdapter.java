/*
 * Passes kit initialization results on to an optional outer listener. On success it notifies that
 * listener and logs, then registers the holder's chat listener with the kit's web socket. On
 * failure it forwards and logs the code and message.
 */
package com.vivo.aiwriter;

import com.vivo.ai.gpt.kit.core.GPTKit;
import com.vivo.ai.gpt.kit.core.init.InitListener;
import com.vivo.ai.gpt.kit.websocket.IWebSocket;

import app.draritia.util.Logger;

public class GptKitInitAdapter implements InitListener {
    public final GPTKitManager holder;
    public final DrariTiaManager.GPTInitListener initListener;

    public GptKitInitAdapter(GPTKitManager initHolder, DrariTiaManager.GPTInitListener listener) {
        holder = initHolder;
        initListener = listener;
    }

    @Override
    public void onSuccess() {
        if (null != initListener) {
            initListener.onSuccess();
        }
        Logger.info("GPTKitManager", "initGptKit success cost");
        IWebSocket webSocket = GPTKit.instance.getWebSocketImpl();
        // With no socket, chat events never reach the holder's chat listener.
        if (webSocket != null) {
            webSocket.registerListener(holder.chatListener);
        }
    }

    @Override
    public void onError(int code, String msg) {
        if (null != initListener) {
            initListener.onError(code, msg);
        }
        Logger.error("GPTKitManager", "initGptKit error code = " + code +
                "; msg = " + msg);
    }
}
