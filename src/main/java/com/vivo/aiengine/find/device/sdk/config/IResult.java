package com.vivo.aiengine.find.device.sdk.config;

/** Whether the scan service took a change of scan configuration. */
public interface IResult {
    void onFinished(boolean success);
}
