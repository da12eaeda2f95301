package com.vivo.connect.sdk.client;

/**
 * 结果回调接口
 */
public interface ResultCallback {

    /**
     * 操作结果
     *
     * @param isSuccess true 成功；
     *                  false 失败
     */
    void onResult(boolean isSuccess);
}
