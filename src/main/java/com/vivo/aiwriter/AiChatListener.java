/*
 * Callbacks for a chat exchange; every callback except onStart carries a sid, and onError adds a
 * numeric code and a message.
 */
package com.vivo.aiwriter;

import com.vivo.ai.gpt.kit.websocket.bean.BaseResultParams;

public interface AiChatListener {
    void onStart();
    void onResult(String sid, String text, BaseResultParams baseRequestParams);
    void onEnd(String sid);
    void onError(String sid, int errorCode, String errorMessage);
    void onRecommend(String sid, BaseResultParams params);
}
