package com.vivo.aiwriter.bean;

import java.util.List;

/**
 * A group of writing commands under one heading of the command panel.
 */
public class CmdConfigBean {
    private String cmdName;
    private int cmdType;
    private boolean chatType;
    private boolean createSpecificFormat;
    private boolean discourseRegularity;
    private List<ConfigBean> config;

    public String getCmdName() {
        return cmdName;
    }

    public int getCmdType() {
        return cmdType;
    }

    /** The group that is the free chat entry rather than a row of buttons. */
    public boolean isChatType() {
        return chatType;
    }

    public boolean isCreateSpecificFormat() {
        return createSpecificFormat;
    }

    public boolean isDiscourseRegularity() {
        return discourseRegularity;
    }

    public List<ConfigBean> getConfig() {
        return config;
    }
}
