package com.vivo.aiwriter.bean;

import com.vivo.ai.gpt.kit.websocket.bean.recommend.BaseRecommendParams;

/**
 * A recommendation the model sends after an answer: the text shown, the question it asks, and its
 * score, by which recommendations are sorted.
 */
public class BackwardRecommendBean extends BaseRecommendParams {
    private String content;
    public int score;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
