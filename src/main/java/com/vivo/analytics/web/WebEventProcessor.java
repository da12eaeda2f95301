package com.vivo.analytics.web;

import android.content.Context;

import com.vivo.analytics.VivoDataReport;
import com.vivo.analytics.single.SingleEvent;
import com.vivo.analytics.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Reports an event a page sent: eventData is a JSON object of its parameters. With isActiveReport 1 it goes out at
 * once, otherwise with the next batch. Answers "1" when the event was taken, "0" when its data could not be read.
 */
final class WebEventProcessor {
    private WebEventProcessor() {
    }

    static String processEvent(Context context, String eventName, int isActiveReport, boolean canImmediateNotify, boolean inWorker,
            String eventData) {
        Map<String, String> params = new HashMap<>();
        try {
            if (eventData != null && !eventData.isEmpty()) {
                JSONObject json = new JSONObject(eventData);
                for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    params.put(key, json.optString(key));
                }
            }
        } catch (JSONException e) {
            LogUtil.e("WebEventProcessor", "bad event data", e);
            return "0";
        }
        SingleEvent event = new SingleEvent(eventName, Long.toString(System.currentTimeMillis()), "0", params);
        if (isActiveReport == 1) {
            VivoDataReport.getInstance().onSingleImmediateEvent(event);
        } else {
            VivoDataReport.getInstance().onSingleDelayEvent(event);
        }
        return "1";
    }
}
