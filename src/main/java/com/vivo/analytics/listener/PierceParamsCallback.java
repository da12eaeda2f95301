package com.vivo.analytics.listener;

import java.util.Map;

/** Receives the pass-through parameters of the current trace. */
public interface PierceParamsCallback {
    void onPierceParams(Map<String, String> params);
}
