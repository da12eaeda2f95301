/*
 * Contract for sending recommend requests: a plain recommend chat, a request driven by a config
 * entry, one driven by three intention levels plus an id, and a GPT chat with optional quoted
 * text.
 */
package app.panel.listener;

import com.vivo.aiwriter.bean.ConfigBean;

public interface RecommendCallback {
    void sendRecommendChat(String item, String intentId);
    void sendRecommendWithBean(ConfigBean aiEntranceBean, String quote, String query);
    void sendRecommendWithIntention(String firstIntention, String secondIntention, String thirdIntention, String id);
    void sendGptChat(ConfigBean aiEntranceBean, String quote, String query);
}
