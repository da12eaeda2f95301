/*
 * Runnable that replaces the summary panel's pre-recommend data with the given list. It then
 * reports a recommend exposure event through the shared recommend pool manager.
 */
package app.panel.listener;

import com.vivo.aiwriter.RecommendPoolManager;
import com.vivo.aiwriter.panel.PanelManager;
import com.vivo.aiwriter.panel.SummaryPanel;

import java.util.List;

/**
 * 摘要拓展面板预推荐数据更新
 *
 */
public class SummaryRecommendUpdateTask implements Runnable {

    public final PanelManager panel;
    public final List recommendList;

    public SummaryRecommendUpdateTask(PanelManager panel, List recommendList) {
        this.panel = panel;
        this.recommendList = recommendList;
    }

    @Override
    public void run() {
        SummaryPanel summaryPanel = panel.summaryPanel;
        if (summaryPanel != null) {
            // Old data is cleared first, so the update starts from an empty set. The exposure
            // event fires only when a panel existed to receive the list.
            summaryPanel.clearOldPreRecommendData();
            panel.summaryPanel.updateSummaryRecommendData(recommendList);
            RecommendPoolManager.getInstance().dotRecommendExposureEvent(); //预推荐动作曝光
        }

    }

}
