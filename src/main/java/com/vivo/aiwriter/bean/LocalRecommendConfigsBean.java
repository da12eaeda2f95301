package com.vivo.aiwriter.bean;

import java.util.List;

/**
 * The local recommendation strategy json: one entry a category.
 */
public class LocalRecommendConfigsBean {
    private List<LocalRecommendCategory> localRecommendConfigsList;

    public List<LocalRecommendCategory> getLocalRecommendConfigsList() {
        return localRecommendConfigsList;
    }
}
