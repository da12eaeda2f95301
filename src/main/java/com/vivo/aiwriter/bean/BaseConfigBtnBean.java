package com.vivo.aiwriter.bean;

/**
 * A button of the writing panel: its id and what kind of button it is.
 */
public class BaseConfigBtnBean {
    protected int id;
    protected ConfigBtnType type;

    public BaseConfigBtnBean(ConfigBtnType type) {
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public ConfigBtnType getType() {
        return type;
    }
}
