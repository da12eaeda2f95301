/*
 * Represents one trace event: id, trace id, parameters, task type, pass-through ("pierce") maps
 * and links to parent and child events. toJson writes only the fields that are set, and getData
 * returns that JSON text. setData reads the same keys back, so an event can be stored and restored
 * as one JSON string. Pierce params, the intercept flag, the standard flag, the task type and the
 * parent/child links are not part of the JSON.
 */
package com.vivo.analytics.trace;

import android.text.TextUtils;

import com.vivo.analytics.NoPorGuard;
import com.vivo.analytics.util.JsonUtil;
import com.vivo.analytics.util.LogUtil;
import com.vivo.analytics.util.TraceLog;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NoPorGuard
public class TraceEvent extends BaseEvent {

    private boolean isStandardMode = false;

    private final static String TAG = "TraceEvent";
    private String mEventId;
    /**
     * Starts empty so that setTraceId can fill it once; only the three-argument constructor and
     * setData overwrite it directly.
     */
    private String mTraceId = "";
    private Map<String, String> mPierceParams;

    /**
     * Stored and returned only; it is not written to JSON.
     */
    private boolean mIsInterceptPierce;

    /**
     * Serialized under "preparams" by toJson and restored from it by setData.
     */
    private Map<String, String> mCommitPierceParams;

    /**
     * mTaskType and mReportType start as TYPE_UNKNOW until a constructor or setter changes them.
     */
    public static final int TYPE_COMMON = 1;
    public static final int TYPE_JUMP = 2;
    public static final int TYPE_UNKNOW = -1;

    public void setStandardMode(boolean isStandard) {
        isStandardMode = isStandard;
    }

    public boolean isStandardMode() {
        return isStandardMode;
    }

    private Map<String, String> mParams;

    private String mNetType;
    private int mTaskType = TYPE_UNKNOW;
    private int mReportType = TYPE_UNKNOW;

    /**
     * -1 marks "no time", and toJson then leaves out event_time.
     */
    private long mTime = -1;

    TraceEvent() {
    }

    TraceEvent(String eventId, Map<String, String> eventParams, String traceId) {
        this();
        mEventId = eventId;
        assignmentParams(eventParams);
        mTraceId = traceId;
    }

    TraceEvent(String eventId) {
        this();
        mEventId = eventId;
    }

    /**
     * Setting the task type here matters because setPierceParams accepts data only for TYPE_JUMP.
     */
    public TraceEvent(String eventId, int taskType, Map<String, String> eventParams) {
        this();
        mEventId = eventId;
        assignmentParams(eventParams);
        mTaskType = taskType;
    }

    /**
     * Copies the map so later caller edits don't change the event; null or empty input leaves
     * mParams null.
     */
    private void assignmentParams(Map<String, String> params) {
        if (params != null && !params.isEmpty()) {
            mParams = new HashMap<>(params);
        }
    }

    /**
     * 描述：可以设置当上报事件时候修改其事件上报类型
     * @return 默认返回-1
     */
    public int getReportType() {
        return mReportType;
    }

    public void setReportType(int type) {
        mReportType = type;
    }

    Map<String, String> getPierceParams() {
        return mPierceParams;
    }

    /**
     * *描述：设置跳转信息
     * 功能：由跳转页面调用 setPierceParams（）方法，设置透传数据
     * *
     * 约束条件：只能在跳转事件中使用
     * *
     * @param pierceParams 跳转信息
     */
    public void setPierceParams(Map<String, String> pierceParams) {
        // Order matters: the task type must be TYPE_JUMP before this call, or the map is dropped
        // with only a TraceLog message.
        if (mTaskType != TYPE_JUMP) {
            TraceLog.log("透传参数只能在跳转事件中使用");
            return;
        }
        this.mPierceParams = pierceParams;
    }

    public boolean isInterceptPierce() {
        return mIsInterceptPierce;
    }

    public void setInterceptPierce(boolean isInterceptPierce) {
        this.mIsInterceptPierce = isInterceptPierce;
    }

    /**
     * 描述: 进一步处理自己的跳转 param参数
     * @param params
     */
    public void setCommitPierceParams(Map<String, String> params){
        // A non-null empty map makes containsCommitPierceParams true, yet toJson writes no
        // "preparams" for it.
        mCommitPierceParams = params;
    }


    boolean containsCommitPierceParams(){
        return mCommitPierceParams != null;
    }

    private String mAccountName;

    public String getAccountName() {
        return mAccountName;
    }

    void setAccountName(String accountName) {
        this.mAccountName = accountName;
    }

    /**
     * Returns the task type (TYPE_COMMON, TYPE_JUMP or TYPE_UNKNOW).
     */
    public int getEventType() {
        return mTaskType;
    }

    public void setTaskType(int taskType) {
        this.mTaskType = taskType;
    }

    public void setNetType(String netType) {
        mNetType = netType;
    }

    @Override
    public long getTime() {
        return this.mTime;
    }

    @Override
    public void setTime(long time) {
        this.mTime = time;
    }

    /***
     * 描述：获得事件ID
     * 功能：返回成员变量 mEventId
     * @return 当前交换事件名称
     */
    public String getEventId() {
        return mEventId;
    }

    /***
     * 获得参数的部分
     *
     * @return
     */
    public Map<String, String> getParams() {
        return mParams;
    }

    /**
     * Unlike the constructors, this keeps the caller's map rather than a copy.
     */
    public void setParams(Map<String, String> params) {
        this.mParams = params;
    }

    public void setTraceId(String id) {
        // Only the first non-empty id sticks; later calls are ignored once mTraceId has text.
        if (TextUtils.isEmpty(this.mTraceId)) {
            this.mTraceId = id;
        }
    }

    public String getTraceId() {
        return mTraceId;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("TraceEvent [mEventId=").append(mEventId).append(", mParams size is ")
                .append(mParams == null ? 0 : mParams.size())
                .append(", mTraceId=").append(mTraceId).append(", mTime=").append(mTime)
                .append("]");
        return sb.toString();
    }

    private TraceEvent mChildEvent;
    private TraceEvent mParentEvent;

    /**
     * 获取子事件
     *
     * @return 子事件实例
     */
    public TraceEvent getChildEvent() {
        return mChildEvent;
    }

    /**
     * 设置子事件
     *
     * @param mChildEvent 子事件实例
     */
    public void setChildEvent(TraceEvent mChildEvent) {
        // The child must be non-null, because the back link to this event is set on it right away.
        this.mChildEvent = mChildEvent;
        this.mChildEvent.setParentEvent(this);
    }

    /**
     * 获取父事件
     *
     * @return 父事件实例
     */
    public TraceEvent getParentEvent() {
        return mParentEvent;
    }

    /**
     * 设置父事件
     *
     * @param mParentEvent 父事件实例
     */
    private void setParentEvent(TraceEvent mParentEvent) {
        this.mParentEvent = mParentEvent;
    }

    @Override
    public String getData(String line_delim) {
        return toJson().toString();
    }

    @Override
    public void setData(String jsonStr) {
        // Scalar fields are reassigned with null as the fallback argument. A JSONException part
        // way through leaves the fields assigned so far in place.
        try {
            JSONObject json = new JSONObject(jsonStr);
            mTime = JsonUtil.getLong("event_time", json);
            mNetType = JsonUtil.getString("nt", json, null);
            mEventId = JsonUtil.getString("event_id", json, null);
            mTraceId = JsonUtil.getString("trace_id", json, null);
            mAccountName = JsonUtil.getString("userid", json, null);
            if (json.has("params")) {
                JSONObject paramsJSON = JsonUtil.getJSONObject("params", json);
                JSONArray names = paramsJSON.names();
                int length = names == null ? 0 : names.length();
                // The map is created only when names exist, so an empty object leaves any earlier
                // mParams in place, and the loop below does not run.
                if (length > 0) {
                    mParams = new HashMap<>();
                }
                for (int i = 0; i < length; i++) {
                    String key = names.getString(i);
                    mParams.put(key, JsonUtil.getString(key, paramsJSON, null));
                }
            }

            if(json.has("preparams")) {
                JSONObject paramsJSON = JsonUtil.getJSONObject("preparams", json);
                JSONArray names = paramsJSON.names();
                int length = names == null ? 0 : names.length();
                if(length > 0) {
                    mCommitPierceParams = new HashMap<>();
                }
                for(int i = 0; i < length; i++) {
                    String key = names.getString(i);
                    mCommitPierceParams.put(key, JsonUtil.getString(key, paramsJSON, null));
                }
            }

        } catch (JSONException e) {
            LogUtil.e(TAG, "setData() of JSONException", e);
        }
    }

    /**
     * Each field is added only when set, and empty maps are left out. Example: id "a", time -1,
     * params {k=v} gives {"event_id":"a","params":{"k":"v"}}.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            if (mTime != -1) {
                json.put("event_time", mTime);
            }
            if (!TextUtils.isEmpty(mNetType)) {
                json.put("nt", mNetType);
            }
            if (!TextUtils.isEmpty(mEventId)) {
                json.put("event_id", mEventId);
            }
            if (!TextUtils.isEmpty(mTraceId)) {
                json.put("trace_id", mTraceId);
            }
            if(!TextUtils.isEmpty(mAccountName)) {
                json.put("userid", mAccountName);
            }
            if (mParams != null) {
                Set<String> set = mParams.keySet();
                JSONObject jsonParams = new JSONObject();
                if (set.size() > 0) {
                    for (String key : set) {
                        Object p = mParams.get(key);
                        // String.valueOf turns a null map value into the text "null", so that key
                        // is still written.
                        String pCon = String.valueOf(p);
                        jsonParams.put(key, pCon == null ? "null" : pCon);
                    }
                    json.put("params", jsonParams);
                }
            }

            if(mCommitPierceParams!=null){
                Set<String> set = mCommitPierceParams.keySet();
                if (set.size() > 0) {
                    JSONObject jsonParams = new JSONObject();
                    for(String key : set){
                        // Values are put as-is; a null value makes JSONObject drop the key, unlike
                        // in params.
                        jsonParams.put(key, mCommitPierceParams.get(key));
                    }
                    json.put("preparams", jsonParams);
                }
            }

        } catch (JSONException e) {
            LogUtil.e(TAG, "toJson() of JSONException", e);
        }
        return json;
    }

    @Override
    public int getType() {
        return 2;
    }
}
