package com.vivo.connect;

import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;

import com.vivo.connect.discovery.AdvertiseOptions;
import com.vivo.connect.discovery.ScanCallback;
import com.vivo.connect.discovery.ScanOptions;
import com.vivo.connect.parames.CommonOptions;
import com.vivo.connect.sdk.client.ResultCallback;
import com.vivo.connect.sdk.config.AdvertiseConfig2;
import com.vivo.connect.sdk.task.TaskImpl;
import com.vivo.connect.tasks.Task;
import com.vivo.connect.transfer.DataAmount;
import com.vivo.connect.transfer.Payload;
import com.vivo.connect.transfer.PayloadCallback;

/**
 * 使用SDK的API的入口类
 */
public abstract class ConnectClient {
	
	/**
	 * 5 * 1024 = 5120 bytes per single BLE send, a theoretical upper bound.
	 */
	public static final int MAX_BYTES_LENGTH_PERMIT_BLE = 5 * 1024;	// BLE协议单次允许进行传输的最大数据量(最大理论值)

	/**
	 * Same 5120-byte limit per single P2P send.
	 */
	public static final int MAX_BYTES_LENGTH_PERMIT_P2P = 5 * 1024; // P2P协议单次允许进行传输的最大数据量(最大理论值)

	/**
	 * 广播本设备
	 * 
	 * @param serviceId	设备唯一id serviceId/endpointID/端点标识
	 * @param options 广播参数
	 * @param callback 接收广播回调
	 */
	public abstract Task<Void> startAdvertising(String serviceId, String endpointId,
                                                AdvertiseOptions options, ConnectionCallback callback);

	/**
	 * 停止本设备广播
	 * 
	 * @param serviceId 设备唯一id serviceId/endpointID/端点标识
	 */
	public abstract void stopAdvertising(String serviceId);

	/**
	 * 扫描目标设备
	 * 
	 * @param serviceId 设备唯一id serviceId/endpointID/端点标识
	 * @param options 扫描参数
	 * @param callback 扫描回调
	 */
	public abstract Task<Void> startScan(String serviceId, ScanOptions options,
                                         ScanCallback callback);

	/**
	 * 停止扫描目标设备
	 * 
	 * @param serviceId 设备唯一id serviceId/endpointID/端点标识
	 */
	public abstract void stopScan(String serviceId);

	/**
	 * 连接目标设备
	 *
	 * @param otherEndpointId 目标设备端点ID
	 * @param connectOptions 连接选项
	 * @param callback 事件返回回调
	 */
	public abstract Task<Void> connect(String serviceId,String otherEndpointId,
                                       ConnectOptions connectOptions, ConnectionCallback callback);

	/**
	 * 断开连接
	 *
	 * @param commonOptions 断开连接公共参数
	 */

	public abstract void disconnect(CommonOptions commonOptions);

	/**
	 *  断开连接对端端点（过期）
	 *
	 * @param otherEndpointId 目标对端端点
	 * @param serviceId 唯一id
	 */
	@Deprecated
	public abstract void disconnect(String otherEndpointId,String serviceId);

	/**
	 * 接收连接
	 *
	 * @param callback 必须设置此回调才能接收数据
	 */
	public abstract Task<Void> acceptConnection(CommonOptions commonOptions,
                                                PayloadCallback callback);

	/**
	 * 拒绝连接
	 */
	public abstract Task<Void> rejectConnection(CommonOptions commonOptions);
	
	/**
	 * 接受目标连接 (过期)
	 * 
	 * @param otherEndpointId 目标设备id
	 * @param serviceId 唯一id
	 * @param callback 接收数据回调，必须设置此回调才能接收数据
	 */
	@Deprecated
	public abstract Task<Void> acceptConnection(String otherEndpointId, String serviceId,
                                                PayloadCallback callback);
	
	/**
	 * 拒绝目标连接
	 * 
	 * @param otherEndpointId 目标设备id
	 * @param serviceId 唯一id
	 */
	public abstract Task<Void> rejectConnection(String otherEndpointId, String serviceId);
	
	/**
	 * 发送数据
	 * 
	 * @param otherEndpointId 发送目标设备id
	 * @param serviceId 唯一id
	 * @param payload 传输数据
	 */
	public abstract Task<Void> sendPayload(String otherEndpointId, String serviceId,
                                           Payload payload, @DataAmount int dataAmount);
	
	/**
	 * 取消传输
	 * 
	 * @param otherEndpointId 取消目标设备id
	 * @param serviceId 唯一id
	 * @param payloadId 指有的payloadId取消
	 */
	public abstract Task<Void> cancelTransmit(String otherEndpointId, String serviceId,
                                              long payloadId);

	/**
	 * 设置连接回调（过期）
	 */
	@Deprecated
	public abstract void setConnectionCallback(String serviceId, ConnectionCallback connectionCallback);

	/**
	 * 获取该service id的btAddress和p2p ip/port和token
	 */
	public abstract Task<String> getAdvertiseConfigByServiceID(String serviceId);

	/**
	 * 禁用serviceId的config
	 */
	public abstract void disableAdvertiseConfigByServiceID(String serviceId);

	/**
	 * 启用serviceId的config
	 */
	public abstract void enableAdvertiseConfigByServiceID(String serviceId);

	/**
	 * 添加广播的信息
	 */
	public abstract void addAdvertiseConfig(AdvertiseConfig2 config);

	/**
	 * 删除对应的信息
	 */
	public abstract void removeAdvertiseConfig(String serviceId);

	/**
	 * Replaced by the CommonOptions overload below.
	 */
	@Deprecated
	public abstract Task<Void> disconnectP2p(String otherEndpointId, String serviceId);

	public abstract Task<Void> disconnectP2p(CommonOptions commonOptions);

	/**
	 * The outcome arrives through the callback.
	 */
	public abstract Task<Void> checkConnectState(String otherDeviceId, String serviceId,
			CheckConnectStateCallback callback);

	/**
	 * 与SDK交互时的版本号
	 */
	public abstract int getConnectBaseVersion();

	/**
	 * 获取所有已连接上的p2p信息
	 */
	public abstract Task<String> getConnectedP2pInfo();

	/**
	 * pc扫码连接初始化config
	 */
	public abstract TaskImpl<Void> checkConnectInfo(ResultCallback callback);

	/**
	 * 通知手机端，pc这边是否需要ble连接
	 */
	public abstract TaskImpl<Void> notifyUseBleConnect(boolean flags);

	/**
	 * Replaces the deprecated serviceId form; the service id comes from connectOptions.
	 */
	public abstract void setConnectionCallback(ConnectOptions connectOptions, ConnectionCallback connectionCallback);

	/**
	 * switchTo is a DataAmount value, matching the dataAmount passed to sendPayload.
	 */
	public abstract Task<Void> switchTransferLayer(String otherDeviceId, String serviceId, @DataAmount int switchTo);

	/**
	 * 添加serviceId监听
	 */
	public abstract void setServiceListener(ConnectServiceListener serviceListener);

	/**
	 * 原生广播接口
	 */
	public abstract Task<Void> startOriginalAdvertising(String serviceId, AdvertiseSettings advertiseSettings, AdvertiseData advertiseData, AdvertiseData scanResponseData, AdvertiseCallback advertiseCallback);

	/**
	 * 停止原生广播接口
	 */
	public abstract Task<Void> stopOriginalAdvertising(String serviceId);
	/**
	 * 释放资源
	 */
	public abstract void release();
	

	/**
	 * 获取设备id
	 */
	public abstract Task<String> getDeviceId();

	/**
	 * 检测登录状态
	 */
	public abstract Task<Boolean> isAccountLogin();

	/*
	 * 设置accounts更新回调
	 */
	public abstract void setAccountsUpdateCallback(AccountsUpdateCallback updateCallback);

	/**
	 * openAuthorization 打开权限授权
	 */
	public abstract Task<Boolean> openAuthorization(CheckAuthorizationCallback callback);
	/*
	 * id授权结果回调
	 */
	public abstract Task<Boolean> checkAppAuthorization();

	/**
	 * 显示账号登录提示
	 */
	public abstract Task<Void> showAccountLoginPrompt(String title, AccountLoginCallback callback);


}
