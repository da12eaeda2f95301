/*
 * Static helpers around the GPTKit engine and Gson config parsing. One group checks engine support
 * and the agent switch, registers switch observers and opens the engine's settings screen; the
 * other turns JSON strings into bean lists for the cmd panel, the summary panel and local
 * recommendation pools. Each parser returns an empty list when the JSON parses to null. Agent
 * version support is queried once and cached in a static three-state int for the life of the
 * process.
 */
package com.vivo.aiwriter;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.vivo.ai.gpt.kit.core.GPTKit;
import com.vivo.ai.gpt.kit.websocket.IAgentSwitchObserver;
import com.vivo.aiwriter.bean.AiEntranceBean;
import com.vivo.aiwriter.bean.CmdConfigBean;
import com.vivo.aiwriter.bean.LocalRecommendCategory;
import com.vivo.aiwriter.bean.LocalRecommendConfigsBean;
import com.vivo.aiwriter.bean.SummaryBean;
import com.vivo.aiwriter.bean.SummaryEntranceBean;
import com.vivo.aiwriter.bean.SummaryPanelBean;

import app.draritia.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class DrariTiaUtils {

    private static final String TAG = "DrariTiaUtils";
    /**
     * -1 means not yet checked, 1 supported, 0 unsupported.
     */
    private static int isSupportAgent = -1;

    /**
     * Open settings page
     *
     * @param context   context
     * @param clickPage entrance
     */
    public static void gotoAieSettingsActivity(Context context, String clickPage) {
        Intent intent = new Intent();
        // FLAG_ACTIVITY_NEW_TASK lets a non-activity context, such as the Application, start the
        // screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("com.vivo.aiengine.action.AIE_SETTINGS_ACTIVITY.switch.gptagent");
        intent.setPackage("com.vivo.aiengine");
        intent.putExtra("from_pkg", clickPage);
        // A missing target activity or other start failure is logged instead of thrown.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.error(TAG, "<gotoAieSettingsActivity> failed", e);
        }
    }

    /**
     * Check if DrariTia is supported
     *
     * @return Support GPT kernel support
     */
    public static boolean isDrariTiaSupported(final Application application) {
        return isGptSupported(application);
    }

    /**
     * Check AIE->Setting->AI Agent is enable
     *
     * @param context Context
     */
    public static boolean isAgentSwitchEnable(Context context) {
        return GPTKit.instance.isAgentSwitchEnabled(context);
    }

    /**
     * is gpt support
     */
    private static boolean isGptSupported(final Application application) {
        // The first call fixes the answer; later changes on the device are not seen until the
        // process restarts.
        if (isSupportAgent == -1) {
            isSupportAgent = GPTKit.instance.isAgentVersionSupported(application) ? 1 : 0;
            Logger.info(TAG, "isGptSupported = " + isSupportAgent);
        }
        return isSupportAgent == 1;
    }

    /**
     * 通过 IAgentSwitchObserver 进行实时监听开关状态
     *
     * @param context Context
     * @param observer switch status observer
     */
    public static void observeAgentSwitch(Context context, IAgentSwitchObserver observer) {
        GPTKit.instance.registerAgentSwitchObserver(context, observer);
    }

    /**
     * 解析功能入口json配置
     */
    public static List<CmdConfigBean> parseCmdConfigs(String configJson) {
        Gson gson = new Gson();
        // Gson's fromJson returns null for null or empty input, which yields an empty list;
        // malformed JSON throws, and the DrariTiaManager callers catch it.
        AiEntranceBean aiEntranceBean = gson.fromJson(configJson, AiEntranceBean.class);
        if (aiEntranceBean != null) {
            return aiEntranceBean.getCmdConfig();
        }
        return new ArrayList<>();
    }

    /**
     * 解析文件总结表单json配置
     */
    public static List<SummaryBean> parseSummaryConfigs(String configJson) {
        List<SummaryBean> summaryConfigs = new ArrayList<>();
        Gson gson = new Gson();
        SummaryEntranceBean summaryEntranceBean = gson.fromJson(configJson, SummaryEntranceBean.class);
        if (summaryEntranceBean != null) {
            SummaryPanelBean summaryPanelBean = summaryEntranceBean.getCmdConfig();
            // The three groups are appended in order, cmd first, then state functions, then
            // secondary functions, so positions in the result follow that order.
            summaryConfigs.addAll(summaryPanelBean.getCmd());
            summaryConfigs.addAll(summaryPanelBean.getStateFunction());
            summaryConfigs.addAll(summaryPanelBean.getSecondaryFunction());
        }
        return summaryConfigs;
    }

    /**
     *
     * 解析预推荐的 策略 json config
     */
    public static List<LocalRecommendCategory> parseLocalRecommendConfigs(String configJson) {
        Gson gson = new Gson();
        LocalRecommendConfigsBean localRecommendConfigsBean = gson.fromJson(configJson, LocalRecommendConfigsBean.class);
        if (localRecommendConfigsBean != null) {
            return localRecommendConfigsBean.getLocalRecommendConfigsList();
        }
        return new ArrayList<>();
    }

}
