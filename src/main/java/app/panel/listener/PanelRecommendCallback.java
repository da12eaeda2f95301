/*
 * Implements the recommend callback by forwarding each request to the shared GPT kit manager,
 * passing the panel manager's chat listener wherever the manager call takes one. sendGptChat
 * builds the request itself. It picks a prompt, sends it, and restarts a 15-second timeout on the
 * manager's main handler.
 */
package app.panel.listener;

import com.vivo.ai.gpt.kit.core.GPTKit;
import com.vivo.ai.gpt.kit.websocket.bean.recommend.BaseRecommendRequest;
import com.vivo.aiwriter.AiChatListener;
import com.vivo.aiwriter.GPTKitManager;
import com.vivo.aiwriter.R;
import com.vivo.aiwriter.bean.ConfigBean;
import com.vivo.aiwriter.panel.PanelManager;

import app.draritia.util.Logger;

import java.lang.ref.WeakReference;

/**
 * 命令面板推荐请求代理类
 *
 */
public class PanelRecommendCallback implements RecommendCallback {

    public final PanelManager panel;

    public PanelRecommendCallback(PanelManager panel) {
        this.panel = panel;
    }

    @Override
    public void sendRecommendChat(String secondIntention, String query) {
        Logger.info("PanelManager", "<CmdPanel::onSendRecommendChat> secondIntention: " + secondIntention);
        GPTKitManager.Holder.INSTANCE.doRecommendChat(secondIntention, query, "");
    }

    @Override
    public void sendRecommendWithBean(ConfigBean aiEntranceBean, String quote, String query) {
        GPTKitManager.Holder.INSTANCE.startAiEntranceChat(aiEntranceBean, quote, query, "", panel.chatListener);
    }

    @Override
    public void sendRecommendWithIntention(String firstIntention, String secondIntention, String thirdIntention, String moduleId) {
        Logger.info("PanelManager", "<CmdPanel::onSendRecommendWithIntention> 1st intent: " + firstIntention + ", 2nd intent: " + secondIntention + ", 3rd intent: " + thirdIntention);
        GPTKitManager.Holder.INSTANCE.onAIRecommendClick(firstIntention, secondIntention, thirdIntention, moduleId, "", panel.chatListener);
    }

    @Override
    public void sendGptChat(ConfigBean aiEntranceBean, String quote, String query) {
        GPTKitManager manager = GPTKitManager.Holder.INSTANCE;
        AiChatListener chatListener = panel.chatListener;
        // The listener is held weakly, so it can be collected if nothing else keeps it. It is
        // stored even when the websocket check below fails.
        manager.listenerRef = new WeakReference<>(chatListener);
        if (GPTKit.instance.getWebSocketImpl() != null) {
            BaseRecommendRequest request = new BaseRecommendRequest();
            // A null, empty or whitespace-only quote counts as no quote, and then only the query
            // text is sent.
            if (quote != null && !quote.isEmpty() && !quote.trim().isEmpty()) {
                // 有引用内容时，用配置的提示词模板拼接引用和问题
                String prompt;
                // The entry's own prompt wins unless it is null or empty. A null entry or an empty
                // prompt falls back to the default string resource.
                if (aiEntranceBean != null) {
                    prompt = aiEntranceBean.getPrompt();
                    if (prompt == null || prompt.isEmpty()) {
                        prompt = manager.context.getString(R.string.gpt_chat_default_prompt);
                    }
                } else {
                    prompt = manager.context.getString(R.string.gpt_chat_default_prompt);
                }
                Logger.info("GPTKitManager", "sendChat defaultPrompt = " + prompt);
                // Example: the template "{quote} -> {query}" with quote "abc" and query "why"
                // gives "abc -> why". The query must be non-null here, because String.replace
                // rejects a null replacement.
                request.setText(prompt.replace("{quote}", quote).replace("{query}", query));
            } else {
                request.setText(query);
            }
            manager.sendRecommend(request, "");
            // Removing before posting leaves one pending timeout, so each send restarts the full
            // 15000 ms wait instead of stacking timers.
            manager.mainHandler.removeCallbacks(manager.overTimeRunnable);
            manager.mainHandler.postDelayed(manager.overTimeRunnable, 15000L);
        } else {
            Logger.error("GPTKitManager", "sendChat GPTKit.INSTANCE.getWs() is null !");
        }
    }
}
