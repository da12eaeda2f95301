package com.vivo.aiwriter.bean;

import java.util.List;

/**
 * The local recommendations of one category (9 is the fallback before an answer).
 */
public class LocalRecommendCategory {
    private int recommendCategory;
    private List<LocalRecommendBean> recommendationList;

    public int getRecommendCategory() {
        return recommendCategory;
    }

    public List<LocalRecommendBean> getRecommendationList() {
        return recommendationList;
    }
}
