package com.vivo.connect;

import com.vivo.connect.transfer.DataAmount;

/**
 * Connection events for one service; onConnectionInitiated comes before onConnectionResult when
 * the link is set up by QR-code scan.
 */
public interface ConnectionCallback {

    /**
     * 返回已连接设备結果
     *
     * @param otherDeviceId   目标连接对端端点ID
     * @param connectionResult 连接结果
     */
    void onConnectionResult(String otherDeviceId, ConnectionResult connectionResult);

    /**
     * 连接端有成功断开连接
     *
     * @param otherDeviceId       目标对端端点id
     * @param dataAmount 传输数据量类型
     */
    void onDisconnected(String otherDeviceId, @DataAmount int dataAmount);

    /**
     * 扫码打开手机页面后，返回所通的token信息
     */
    void onConnectionInitiated(String otherDeviceId, ConnectionInfo connectionInfo);

    /**
     * PC 切换有ble切到wifi的回调
     * @param otherDeviceId
     * @param switchLayerResult
     */
    void onTransferLayerSwitched(String otherDeviceId, SwitchLayerResult switchLayerResult);
}
