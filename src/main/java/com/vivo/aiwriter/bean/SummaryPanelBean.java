/*
 * Holds the file summary panel's configuration as three lists of SummaryBean subclasses, each
 * fixing its ConfigBtnType in its constructor so the panel can tell buttons apart by type.
 * RecommendBean wraps a model's ForwardRecommendBean and takes its text as the name shown.
 */
package com.vivo.aiwriter.bean;

import java.util.List;

/**
 * The file summary panel's configuration: summary commands, the state button, and the secondary
 * buttons; recommendations are added to it as they come.
 */
public class SummaryPanelBean {
    private List<SummaryCmdBean> cmd;
    private List<StateFunctionBean> stateFunction;
    private List<SecondaryFunction> secondaryFunction;

    public List<SummaryCmdBean> getCmd() {
        return cmd;
    }

    public List<StateFunctionBean> getStateFunction() {
        return stateFunction;
    }

    public List<SecondaryFunction> getSecondaryFunction() {
        return secondaryFunction;
    }

    public static class SummaryCmdBean extends SummaryBean {
        public SummaryCmdBean() {
            super(ConfigBtnType.CMD);
        }
    }

    public static class StateFunctionBean extends SummaryBean {
        public StateFunctionBean() {
            super(ConfigBtnType.STATE_BTN);
        }
    }

    /**
     * Built with STATE_BTN just like StateFunctionBean, so the type alone does not tell the two
     * apart; buttonName is its extra label.
     */
    public static class SecondaryFunction extends SummaryBean {
        private String buttonName;

        public SecondaryFunction() {
            super(ConfigBtnType.STATE_BTN);
        }

        public String getButtonName() {
            return buttonName;
        }
    }

    /** A recommended question from the model, shown under the summary. */
    public static class RecommendBean extends SummaryBean {
        private final ForwardRecommendBean forwardRecommendBean;

        public RecommendBean(ForwardRecommendBean forwardRecommendBean) {
            super(ConfigBtnType.PRE_RECOMMEND);
            this.forwardRecommendBean = forwardRecommendBean;
            // With a null bean the name stays null, and getForwardRecommendBean returns null too.
            if (forwardRecommendBean != null) {
                name = forwardRecommendBean.getContent();
            }
        }

        public ForwardRecommendBean getForwardRecommendBean() {
            return forwardRecommendBean;
        }
    }
}
