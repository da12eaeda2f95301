/*
 * Records one trace step. A trace code is split into process, main state and sub state, the step
 * is timestamped on creation, and it is tied to a trace id. A step with main state 1 and sub state
 * 0 opens a trace with a fresh random id and caches itself under a key. Other steps copy the id of
 * the cached entity, so a step logged before its opening step gets an empty id.
 */
package com.vivo.email.traceinfo.tracemodel;

import android.content.ContentValues;

import com.vivo.email.traceinfo.TraceInfoCache;

import java.util.UUID;

public class TraceInfoEntity implements ITraceInfo {
    private int code;
    private int processId;
    private String processName;
    private String traceId = "";
    private int mainState;
    private int subState;
    private String extra;
    private long timestamp;

    /**
     * Only the first two keys are read. With null or empty keys, or with no cached entity, the
     * trace id stays "".
     */
    private void resolveTraceId(String[] keys) {
        if (keys != null) {
            if (keys.length != 0) {
                String key1 = null;
                String key2 = null;
                if (keys.length >= 2) {
                    key1 = keys[0];
                    key2 = keys[1];
                } else if (keys.length == 1) {
                    key1 = keys[0];
                }

                if (this.mainState == 1 && this.subState == 0) {
                    this.traceId = UUID.randomUUID().toString();
                    TraceInfoCache.storeEntity(key1, key2, this);
                } else {
                    // A non-empty key2 moves the cached entity to key2, so later steps must pass
                    // key2 as their first key.
                    TraceInfoEntity nextEntity = TraceInfoCache.transferEntity(key1, key2);
                    if (nextEntity != null) {
                        this.traceId = nextEntity.getTraceId();
                    }
                }

            }
        }
    }

    public TraceInfoEntity(int code, String key1, String extra) {
        this.code = code;
        // Example: code 0x80504 gives process 0x80000 (524288), main state 5 and sub state 4. A
        // process missing from processNames gets a null name.
        this.processId = -65536 & code;
        this.processName = ITraceInfo.processNames.get(this.processId);
        this.mainState = (65280 & code) >> 8;
        this.subState = 255 & code;
        this.extra = extra;
        this.timestamp = System.currentTimeMillis();
        // With a single key, the cached entry is looked up but never moved.
        String[] keys = new String[] {key1};
        this.resolveTraceId(keys);
    }

    public TraceInfoEntity(int code, String[] keys, String extra) {
        this.code = code;
        this.processId = -65536 & code;
        this.processName = ITraceInfo.processNames.get(this.processId);
        this.mainState = (65280 & code) >> 8;
        this.subState = 255 & code;
        this.extra = extra;
        this.timestamp = System.currentTimeMillis();
        this.resolveTraceId(keys);
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public String getTraceId() {
        return this.traceId;
    }

    public ContentValues toContentValues() {
        ContentValues cv = new ContentValues();
        // Stored shifted down by 16, e.g. 524288 becomes 8, which TraceInfoReporter shifts back.
        cv.put("process", this.processId >> 16);
        cv.put("trace_id", this.traceId);
        cv.put("m_state", this.mainState);
        cv.put("s_state", this.subState);
        cv.put("extra", this.extra);
        return cv;
    }

    @Override
    public String toString() {
        String tmpTid = "";
        String fullTid;
        // Shows only the last three characters of a longer id, e.g. "[ImapSyncTrace-abc:5:4] ".
        if (this.traceId.length() > 3) {
            fullTid = this.traceId;
            tmpTid = fullTid.substring(fullTid.length() - 3);
        } else {
            tmpTid = this.traceId;
        }

        return "[" + this.processName + "-" + tmpTid + ":" + this.mainState + ":" + this.subState + "] ";
    }
}
