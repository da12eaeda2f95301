package com.vivo.aiwriter.bean;

import java.util.List;

/**
 * The command panel's configuration json: its command groups.
 */
public class AiEntranceBean {
    private List<CmdConfigBean> cmdConfig;

    public List<CmdConfigBean> getCmdConfig() {
        return cmdConfig;
    }
}
