package com.vivo.aiwriter.bean;

import java.util.List;

/**
 * The model's backward recommendations, as its answer json holds them.
 */
public class BackwardRecommendResultBean {
    private List<BackwardRecommendBean> backwardRecommendList;

    public List<BackwardRecommendBean> getBackwardRecommendList() {
        return backwardRecommendList;
    }
}
