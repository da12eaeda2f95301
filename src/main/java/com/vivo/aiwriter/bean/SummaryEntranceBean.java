package com.vivo.aiwriter.bean;

/**
 * The file summary panel's configuration json.
 */
public class SummaryEntranceBean {
    private SummaryPanelBean cmdConfig;

    public SummaryPanelBean getCmdConfig() {
        return cmdConfig;
    }
}
