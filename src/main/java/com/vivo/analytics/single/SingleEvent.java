/*
 * Holds one event: its id, start time and duration as strings, plus a private copy of its
 * parameters. Report type, parameter length and the JSON text start unset and are filled later
 * through setters.
 */
package com.vivo.analytics.single;

import com.vivo.analytics.NoPorGuard;

import java.util.HashMap;
import java.util.Map;

@NoPorGuard
public class SingleEvent {

    private final String mEventId;
    private final Map<String, String> mParams;
    private final String mStartTime;
    private final String mDuration;
    /**
     * Stays -1 until setReportType is called.
     */
    private int mReportType = -1;
    private int mParamsLength = 0;
    private String mJsonString = "";

    public SingleEvent(String eventId, String startTime, String duration, Map<String, String> params) {
        mEventId = eventId;
        mStartTime = startTime;
        mDuration = duration;
        // A null or empty map becomes null, so getParams never returns an empty map. The HashMap
        // copy keeps later edits to the caller's map from reaching this event.
        if(params == null || params.isEmpty()) {
            mParams = null;
        } else{
            mParams = new HashMap<>(params);
        }
    }

    public int getReportType() {
        return mReportType;
    }

    public void setReportType(int type) {
        mReportType = type;
    }

    public String getDuration() {
        return mDuration;
    }

    public String getEventId() {
        return mEventId;
    }

    public Map<String, String> getParams() {
        return mParams;
    }

    public String getStartTime() {
        return mStartTime;
    }

    public int getParamsLength() {
        return mParamsLength;
    }

    public void setParamsLength(int length) {
        this.mParamsLength = length;
    }

    public String getJsonString() {
        return mJsonString;
    }

    public void setJsonString(String data) {
        this.mJsonString = data;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(" mEventId:").append(mEventId).append(" mStartTime:").append(mStartTime)
                .append(" mDuration:").append(mDuration).append(" mParams:")
                .append(mParams != null ? mParams.size() : null);
        return sb.toString();
    }
}
