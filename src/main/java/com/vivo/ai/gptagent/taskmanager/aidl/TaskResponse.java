/*
 * Carries one task-manager response across Binder. writeToParcel writes the fields in a fixed
 * order, and CREATOR rebuilds the object through the Parcel constructor, which reads them back in
 * that same order. The data map travels as a count followed by key/value string pairs. Builder
 * fills a single instance through setUniqueID or direct field writes.
 */
package com.vivo.ai.gptagent.taskmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * One answer from the task manager for the request of the same uniqueID: a status code, who sent it
 * and what it answers (from, op), the body and the data map.
 */
public class TaskResponse implements Parcelable {
    /**
     * Fields start as "" or 0, so a default-built response parcels without nulls. Only setUniqueID
     * keeps that rule later; the other setters store null as given.
     */
    private String uniqueID = "";
    private String from = "";
    private String op = "";
    private int code = 0;
    private String body = "";
    private HashMap<String, String> extendDataParams = new HashMap<>();

    public TaskResponse() {
    }

    /**
     * The read order must match writeToParcel exactly: uniqueID, from, op, code, body, then the
     * map. Any mismatch shifts every later value.
     */
    protected TaskResponse(Parcel in) {
        uniqueID = in.readString();
        from = in.readString();
        op = in.readString();
        code = in.readInt();
        body = in.readString();
        // For example, the map {a=1, b=2} arrives as 2, "a", "1", "b", "2", and the loop runs
        // twice.
        int n = in.readInt();
        for (int i = 0; i < n; i++) {
            extendDataParams.put(in.readString(), in.readString());
        }
    }

    /**
     * Android finds this static field by name to unparcel a TaskResponse, so it must stay public,
     * static and named CREATOR.
     */
    public static final Creator<TaskResponse> CREATOR = new Creator<TaskResponse>() {
        @Override
        public TaskResponse createFromParcel(Parcel in) {
            return new TaskResponse(in);
        }

        @Override
        public TaskResponse[] newArray(int size) {
            return new TaskResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uniqueID);
        dest.writeString(from);
        dest.writeString(op);
        dest.writeInt(code);
        dest.writeString(body);
        // The size goes first so the reader knows how many pairs follow. The pairs come in
        // whatever order entrySet yields.
        dest.writeInt(extendDataParams.size());
        for (Map.Entry<String, String> e : extendDataParams.entrySet()) {
            dest.writeString(e.getKey());
            dest.writeString(e.getValue());
        }
    }

    public String getUniqueID() { return uniqueID; }
    /**
     * Null becomes "", so uniqueID stays non-null whichever path sets it.
     */
    public void setUniqueID(String uniqueID) { this.uniqueID = uniqueID == null ? "" : uniqueID; }
    public String getFrom() { return from; }
    public void setFrom(String from) { this.from = from; }
    public String getOp() { return op; }
    public void setOp(String op) { this.op = op; }
    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public String getBody() { return body; }
    public void setBody(String body) { this.body = body; }
    /**
     * Returns the field itself, so entries a caller puts here are written by the next
     * writeToParcel.
     */
    public HashMap<String, String> getExtendDataParams() { return extendDataParams; }

    @Override
    public String toString() {
        // The map is not printed.
        return "TaskResponse{uniqueID='" + uniqueID + "', from='" + from + "', op='" + op + "', code=" + code
                + ", body=" + body + "}";
    }

    /**
     * build returns the same instance each time, so further setter calls after build change the
     * response already returned.
     */
    public static class Builder {
        private final TaskResponse response = new TaskResponse();

        public Builder uniqueID(String uniqueID) { response.setUniqueID(uniqueID); return this; }
        public Builder from(String from) { response.from = from; return this; }
        public Builder op(String op) { response.op = op; return this; }
        public Builder code(int code) { response.code = code; return this; }
        public Builder body(String body) { response.body = body; return this; }

        public TaskResponse build() {
            return response;
        }
    }
}
