/*
 * Runnable that keeps an error code and, when run, asks the manager's current summary panel to
 * show its error view with that code. It is skipped silently if no panel is set.
 */
package app.panel.listener;

import com.vivo.aiwriter.panel.PanelManager;
import com.vivo.aiwriter.panel.SummaryPanel;

/**
 * 摘要拓展面板显示错误页
 *
 */
public class ErrorViewTask implements Runnable {

    public final PanelManager panel;
    public final int errorCode;

    public ErrorViewTask(PanelManager panel, int errorCode) {
        this.panel = panel;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        // The panel is read when the task runs, not when it is built, so a panel replaced or
        // cleared in between decides the outcome.
        SummaryPanel summaryPanel = panel.summaryPanel;
        if (summaryPanel != null) {
            summaryPanel.showErrorView(errorCode);
        }
    }

}
