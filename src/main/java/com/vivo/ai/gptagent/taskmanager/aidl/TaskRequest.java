/*
 * Parcelable request for the task manager: six strings and two string maps. writeToParcel and the
 * Parcel constructor must handle fields in the same order, with each map sent as a count and then
 * key and value pairs. A request is filled through setters or through Builder, and clone gives a
 * copy with its own maps.
 */
package com.vivo.ai.gptagent.taskmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * One request to the task manager: where it goes (from, to, op), its id, its body and the header and
 * data maps that travel with it over the AIDL binder.
 */
public class TaskRequest implements Parcelable, Cloneable {
    /**
     * Every string field starts empty; only setUniqueID keeps a null out later, while the other
     * setters and Builder methods store what they get.
     */
    private String uniqueID = "";
    private String from = "";
    private String to = "";
    private String op = "";
    private String body = "";
    private String interceptorList = "";
    private HashMap<String, String> extendHeadParams = new HashMap<>();
    private HashMap<String, String> extendDataParams = new HashMap<>();

    public TaskRequest() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; the parcel has no field names,
     * so adding or moving a field needs the same change on both sides.
     */
    protected TaskRequest(Parcel in) {
        uniqueID = in.readString();
        from = in.readString();
        to = in.readString();
        op = in.readString();
        body = in.readString();
        interceptorList = in.readString();
        extendHeadParams = readMap(in);
        extendDataParams = readMap(in);
    }

    /**
     * Rebuilds a map from a count and that many key/value pairs: count 2 then "a","1","b","2"
     * gives {a=1, b=2}, and count 0 gives an empty map.
     */
    private static HashMap<String, String> readMap(Parcel in) {
        HashMap<String, String> map = new HashMap<>();
        int n = in.readInt();
        for (int i = 0; i < n; i++) {
            map.put(in.readString(), in.readString());
        }
        return map;
    }

    /**
     * Mirror of readMap: the size first, then each entry's key and value in the map's iteration
     * order.
     */
    private static void writeMap(Parcel dest, Map<String, String> map) {
        dest.writeInt(map.size());
        for (Map.Entry<String, String> e : map.entrySet()) {
            dest.writeString(e.getKey());
            dest.writeString(e.getValue());
        }
    }

    public static final Creator<TaskRequest> CREATOR = new Creator<TaskRequest>() {
        @Override
        public TaskRequest createFromParcel(Parcel in) {
            return new TaskRequest(in);
        }

        @Override
        public TaskRequest[] newArray(int size) {
            return new TaskRequest[size];
        }
    };

    /**
     * 0 because the parcel holds only strings and ints, no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uniqueID);
        dest.writeString(from);
        dest.writeString(to);
        dest.writeString(op);
        dest.writeString(body);
        dest.writeString(interceptorList);
        writeMap(dest, extendHeadParams);
        writeMap(dest, extendDataParams);
    }

    /** The maps are copied, so a clone sent on another thread does not share them with this request. */
    @Override
    public Object clone() {
        try {
            // super.clone copies each field by reference; the strings are immutable, and the two
            // maps get new instances below.
            TaskRequest copy = (TaskRequest) super.clone();
            copy.extendHeadParams = new HashMap<>(extendHeadParams);
            copy.extendDataParams = new HashMap<>(extendDataParams);
            return copy;
        } catch (CloneNotSupportedException e) {
            // Cannot happen while the class implements Cloneable, so it becomes an unchecked
            // error.
            throw new AssertionError(e);
        }
    }

    public String getUniqueID() { return uniqueID; }
    public void setUniqueID(String uniqueID) { this.uniqueID = uniqueID == null ? "" : uniqueID; }
    public String getFrom() { return from; }
    public void setFrom(String from) { this.from = from; }
    public String getTo() { return to; }
    public void setTo(String to) { this.to = to; }
    public String getOp() { return op; }
    public void setOp(String op) { this.op = op; }
    public String getBody() { return body; }
    public void setBody(String body) { this.body = body; }
    public String getInterceptorList() { return interceptorList; }
    public void setInterceptorList(String interceptorList) { this.interceptorList = interceptorList; }
    /**
     * Returns the live map, not a copy, so changes through it reach this request and its next
     * parcel.
     */
    public HashMap<String, String> getExtendHeadParams() { return extendHeadParams; }
    public void setExtendHeadParams(HashMap<String, String> extendHeadParams) { this.extendHeadParams = extendHeadParams; }
    public HashMap<String, String> getExtendDataParams() { return extendDataParams; }
    public void setExtendDataParams(HashMap<String, String> extendDataParams) { this.extendDataParams = extendDataParams; }

    @Override
    public String toString() {
        // Prints only the head map's keys; the body and the data map are left out.
        return "TaskRequest{uniqueID='" + uniqueID + "', from='" + from + "', to='" + to + "', op='" + op
                + "', interceptorList='" + interceptorList + "', head=" + extendHeadParams.keySet() + "}";
    }

    /**
     * Fills one TaskRequest in place; build returns that same instance, so builder calls after
     * build still change it.
     */
    public static class Builder {
        private final TaskRequest request = new TaskRequest();

        public Builder uniqueID(String uniqueID) { request.setUniqueID(uniqueID); return this; }
        /**
         * These write the fields directly, so, unlike uniqueID, a null is stored as null.
         */
        public Builder from(String from) { request.from = from; return this; }
        public Builder to(String to) { request.to = to; return this; }
        public Builder op(String op) { request.op = op; return this; }
        public Builder body(String body) { request.body = body; return this; }

        public Builder addHeadParams(String key, String value) {
            request.extendHeadParams.put(key, value);
            return this;
        }

        public Builder addHeadParams(Map<String, String> params) {
            if (params != null) request.extendHeadParams.putAll(params);
            return this;
        }

        public Builder addDataParams(String key, String value) {
            request.extendDataParams.put(key, value);
            return this;
        }

        /** Interceptors are joined with "|", the same way TaskClient.Builder joins them. */
        public Builder addInterceptor(String interceptor) {
            // The first interceptor is stored as it is and each later one is appended after a bar:
            // adding a then b gives "a|b".
            request.interceptorList = TextUtils.isEmpty(request.interceptorList)
                    ? interceptor : request.interceptorList + "|" + interceptor;
            return this;
        }

        public TaskRequest build() {
            return request;
        }
    }
}
