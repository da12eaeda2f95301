package com.vivo.ai.gpt.kit;

import com.vivo.ai.gptagent.taskmanager.aidl.TaskResponse;
import com.vivo.ai.gptagent.taskmanager.protocol.TaskConstant;

import org.json.JSONObject;

public final class ResponseUtils {
    /*
     * Sets the status code on the response and returns an empty JSON object.
     */
    public static JSONObject createResponseJson(TaskConstant.StatusCode type, TaskResponse response) {
        response.setCode(type.getStatus());
        JSONObject ret = new JSONObject();
        return ret;
    }
}
