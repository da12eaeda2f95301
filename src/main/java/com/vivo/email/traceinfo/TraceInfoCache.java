/*
 * Keeps trace entities in a process-wide map, so that later steps of a trace can find the entity
 * that opened it, optionally under a new key.
 */
package com.vivo.email.traceinfo;

import android.text.TextUtils;

import com.vivo.email.traceinfo.tracemodel.TraceInfoEntity;

import java.util.HashMap;
import java.util.Map;

public class TraceInfoCache {
    private static final Map<String, TraceInfoEntity> entities = new HashMap<>();

    /**
     * Only key1 is used. An empty or null key1 stores nothing, and an existing entry under the
     * same key is replaced.
     */
    public static void storeEntity(String key1, String key2, TraceInfoEntity entity) {
        if (TextUtils.isEmpty(key1)) {
            return;
        } else {
            entities.put(key1, entity);
        }
    }


    /**
     * With a non-empty key2 the entry moves to key2, so later lookups must use key2.
     */
    public static TraceInfoEntity transferEntity(String key1, String key2) {
        TraceInfoEntity entity = entities.get(key1);
        if (entity != null && !TextUtils.isEmpty(key2)) {
            entities.put(key2, entity);
            entities.remove(key1);
            entity = entities.get(key2);
        }
        return entity;
    }
}
