package com.vivo.vsync.sdk.util;

import java.util.concurrent.atomic.AtomicLong;

/** Message ids: this device's id (once known) joined with a counter, unique on both ends of a link. */
public class SeqGeneratorUtils {
    private final AtomicLong counter = new AtomicLong(System.currentTimeMillis());
    private volatile String baseId = "";

    private static class SingletonInstance {
        private static final SeqGeneratorUtils INSTANCE = new SeqGeneratorUtils();
    }

    public static SeqGeneratorUtils getInstance() {
        return SingletonInstance.INSTANCE;
    }

    public void setBaseId(String baseId) {
        this.baseId = baseId == null ? "" : baseId;
    }

    public String genSeqId() {
        return baseId + "_" + counter.incrementAndGet();
    }
}
