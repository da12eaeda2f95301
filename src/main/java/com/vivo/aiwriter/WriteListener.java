package com.vivo.aiwriter;

import com.vivo.ai.gpt.kit.websocket.bean.BaseResultParams;
import com.vivo.aiwriter.bean.RecommendsExposureEvent;

import app.draritia.util.Logger;

/**
 * Host-side callbacks for writing sessions. RecommendPoolManager uses getSelectedText and
 * onRecommendExposure.
 */
public interface WriteListener {

    void onStart();

    String getDocPath();

    /**
     * 获取选区/id
     *
     * @return 选区内容
     */
    String getSelectedText();

    /**
     * 判断对应的Id是否对应当前的Doc文档
     * @param docId 文档Id
     * @return 有效与否
     */
    boolean isDocSidValid(String docId, String fileId);

    /**
     * GPT 回复
     * @param baseResultParams 扩展参数
     * @param content 回答内容
     */
    void onResult(BaseResultParams baseResultParams, String content);

    /**
     * GPT 回复结束
     *
     * @param traceId traceId
     */
    void onEnd(String traceId);

    /**
     * 失败重连提示
     *
     * @return false-表述当前模式不允许失败重连，
     */
    boolean onError(int code, String errorType);

    /**
     * The default only logs. Hosts override it to actually report exposure events.
     */
    default void onRecommendExposure(RecommendsExposureEvent exposureEvent) {
        Logger.info("IWriteListener", "onRecommendExposure: " + exposureEvent);
    }

    default boolean isReadState() {
        return false;
    }
}
