package com.vivo.aiwriter.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Which recommendations were shown: their kind (1 local, 2 from the model, 3 an error with its
 * message), category and count, the local ones shown, and whether it has been reported yet.
 */
public class RecommendsExposureEvent {
    private int type;
    private int category;
    private int count;
    private String msg;
    private List<?> localRecommendList;
    private boolean uploaded;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<?> getLocalRecommendList() {
        return localRecommendList;
    }

    public void setLocalRecommendList(ArrayList<?> localRecommendList) {
        this.localRecommendList = localRecommendList;
    }

    public boolean isUploaded() {
        return uploaded;
    }

    public void setUploaded(boolean uploaded) {
        this.uploaded = uploaded;
    }

    /** Back to nothing shown and not reported. */
    public void clear() {
        type = 0;
        category = 0;
        count = 0;
        msg = null;
        localRecommendList = null;
        uploaded = false;
    }
}
