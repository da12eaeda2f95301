package com.vivo.aiwriter.bean;

import java.util.List;

/**
 * The model's forward recommendations, as its answer json holds them.
 */
public class ForwardRecommendResultBean {
    private List<ForwardRecommendBean> forwardRecommendList;

    public List<ForwardRecommendBean> getForwardRecommendList() {
        return forwardRecommendList;
    }
}
