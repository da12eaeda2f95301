/*
 * Contract a panel exposes to its host, typed by the button bean its getSelectedConfigBean
 * returns. PanelType names the panel kinds, and PanelState holds the int codes that a panel's
 * setPanelState and updateUserInputBoxHint receive.
 */
package com.vivo.aiwriter.panel;

import android.view.ViewGroup;

import com.vivo.aiwriter.bean.BaseConfigBtnBean;

public interface IPanel<D extends BaseConfigBtnBean> {
    void setPanelRootView(ViewGroup root, ViewGroup.LayoutParams layoutParams);

    void setPanelHeight(int height, long delay, long animDuration);

    void setPanelItemColumn(int column);

    void show();

    void close();

    void setPanelTitle(String title);

    void setTheme(PanelTheme theme);

    void requestInputFocus();

    void setUserInput(BaseConfigBtnBean bean, String input);

    String getUserInput();

    D getSelectedConfigBean();

    void movePanel(int verticalOffset, int height);

    enum PanelType {
        SUMMARY_PANEL,
        CMD_PANEL,
        NONE_PANEL
    }

    /**
     * Int constants compared by value; CmdPanel.updateUserInputBoxHint matches 1 and 4 directly
     * rather than by name.
     */
    interface PanelState {
        int PANEL_DISMISS = 0;
        int PANEL_SHOW = 1;
        int AI_GENERATE_START = 2;
        int AI_GENERATE_PROGRESS = 3;
        int AI_GENERATE_END = 4;
        int FILE_UPLOAD_PROGRESS = 5;
        int AI_RECOMMEND_RECEIVED = 6;
        int AI_GENERATE_TERMINATED = 7;
    }
}
