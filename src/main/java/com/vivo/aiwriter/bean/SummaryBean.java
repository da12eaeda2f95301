package com.vivo.aiwriter.bean;

/**
 * An item of the file summary panel.
 */
public class SummaryBean extends BaseConfigBtnBean {
    protected String name;
    protected boolean needChangePanelTitle;
    /** Set on recommendations that come from the local pool instead of the model. */
    protected boolean isLocal;

    public SummaryBean(ConfigBtnType type) {
        super(type);
    }

    public String getName() {
        return name;
    }

    public boolean isNeedChangePanelTitle() {
        return needChangePanelTitle;
    }

    public boolean isIsLocal() {
        return isLocal;
    }

    public void setIsLocal(boolean isLocal) {
        this.isLocal = isLocal;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{id=" + id + ", name='" + name + "', type=" + type + "}";
    }
}
