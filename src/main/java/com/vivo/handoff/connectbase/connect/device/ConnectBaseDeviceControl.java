/*
 * Owns one peer device's three links, BLE, Wi-Fi P2P and WLAN, each an implementation object built
 * in the constructor with this control and a service id. Every link is handed to a result wrapper
 * keyed by the device id, and the BLE link is also registered with the device manager. Connect
 * methods read each link's atomic connected and connecting flags and only log and return when the
 * link is absent or busy. connectWiFip2p additionally requires BLE to be connected first, while
 * tryConnectWiFip2p does not. Release methods release each link and then null it, so afterwards
 * accessors return null and connect calls are ignored.
 */
package com.vivo.handoff.connectbase.connect.device;

import android.content.Context;

import com.vivo.connect.ConnectBase;
import com.vivo.connect.ConnectClient;
import com.vivo.easy.logger.L;
import com.vivo.handoff.connectbase.connect.device.ble.BleConnectImpl;
import com.vivo.handoff.connectbase.connect.device.ble.IBleConnect;
import com.vivo.handoff.connectbase.connect.device.entity.ConnectBaseDevice;
import com.vivo.handoff.connectbase.connect.device.io.IBleIoControl;
import com.vivo.handoff.connectbase.connect.device.io.IWiFip2pIoControl;
import com.vivo.handoff.connectbase.connect.device.io.IWlanIoControl;
import com.vivo.handoff.connectbase.connect.device.wifip2p.IWiFip2pConnect;
import com.vivo.handoff.connectbase.connect.device.wifip2p.WiFip2pConnectImpl;
import com.vivo.handoff.connectbase.connect.device.wlan.IWlanConnect;
import com.vivo.handoff.connectbase.connect.device.wlan.WlanConnectImpl;
import com.vivo.handoff.connectbase.ble.BleConnectionResultWrapper;
import com.vivo.handoff.connectbase.wifip2p.Wifip2pConnectionResultWrapper;
import com.vivo.handoff.connectbase.wlan2.WlanConnectionResultWrapper;
import com.vivo.handoff.appsdk.text.TextBuilder;

public class ConnectBaseDeviceControl implements IDeviceControl {

    public Context mContext;

    /**
     * Link objects. Each is set to null by its release method, which is why the accessors, connect
     * and disconnect paths null-check them.
     */
    public WiFip2pConnectImpl wifiP2pConnect;
    public BleConnectImpl bleConnect;
    public ConnectBaseDevice mConnectDevice;
    /**
     * Service id given to the BLE and Wi-Fi P2P links, and to WLAN as well when the three-argument
     * constructor is used.
     */
    public final String mBleServiceId;
    /**
     * Obtained from ConnectBase for the context at construction and cleared by release.
     */
    public ConnectClient mConnectClient;
    public WlanConnectImpl mIWlanConnect;

    /**
     * Formats with String.format under a fixed tag, so a message holding a %s without a matching
     * argument would throw instead of logging.
     */
    public static void log(String message, Object ... args) {
        L.log("TestLaunch_" + "ConnectBaseDeviceControl", String.format(message, args));
    }

    /**
     * Registers the BLE link with the device manager under the device id, so connection events for
     * that id reach it. The three result wrappers are created with the same id, but their objects
     * are not stored here.
     */
    public ConnectBaseDeviceControl(Context context, ConnectBaseDevice connectBaseDevice, String bleServiceId) {
        this.mContext = context;
        this.mBleServiceId = bleServiceId;
        this.mConnectDevice = connectBaseDevice;
        this.mConnectClient = ConnectBase.getConnectionClient(context);
        this.wifiP2pConnect = new WiFip2pConnectImpl(this, bleServiceId);
        this.bleConnect = new BleConnectImpl(this, bleServiceId);
        this.mIWlanConnect = new WlanConnectImpl(this, bleServiceId);
        ConnectBaseDeviceManager.getInstance()
            .observerBleDeviceConnect(connectBaseDevice.getDeviceId(), this.bleConnect);
        new WlanConnectionResultWrapper(connectBaseDevice.getDeviceId(), this.mIWlanConnect);
        new BleConnectionResultWrapper(connectBaseDevice.getDeviceId(), this.bleConnect);
        new Wifip2pConnectionResultWrapper(connectBaseDevice.getDeviceId(), this.wifiP2pConnect);
    }

    /**
     * Wiring is the same as the three-argument constructor, except that the WLAN link gets
     * serviceId instead of the BLE service id.
     */
    public ConnectBaseDeviceControl(Context context, ConnectBaseDevice connectBaseDevice, String bleServiceId, String serviceId) {
        this.mContext = context;
        this.mBleServiceId = bleServiceId;
        this.mConnectDevice = connectBaseDevice;
        this.mConnectClient = ConnectBase.getConnectionClient(context);
        this.wifiP2pConnect = new WiFip2pConnectImpl(this, bleServiceId);
        this.bleConnect = new BleConnectImpl(this, bleServiceId);
        this.mIWlanConnect = new WlanConnectImpl(this, serviceId);
        ConnectBaseDeviceManager.getInstance().observerBleDeviceConnect(connectBaseDevice.getDeviceId(), this.bleConnect);
        new WlanConnectionResultWrapper(connectBaseDevice.getDeviceId(), mIWlanConnect);
        new BleConnectionResultWrapper(connectBaseDevice.getDeviceId(), this.bleConnect);
        new Wifip2pConnectionResultWrapper(connectBaseDevice.getDeviceId(), this.wifiP2pConnect);

    }

    public Context getContext() {
        return mContext;
    }

    @Override
    public void connectBle(IBleConnect.BleConnectListener bleConnectListener) {
        // Ignored when BLE is released, already connected or still connecting, so a second call
        // during a pending connect starts nothing; the listener is never invoked on that path.
        if (bleConnect == null || bleConnect.connected.get() || bleConnect.connecting.get()) {
            Object[] objArr = new Object[2];
            BleConnectImpl iBleConnect = this.bleConnect;
            objArr[0] = iBleConnect == null ? "null" : Boolean.valueOf(iBleConnect.connected.get());
            BleConnectImpl iBleConnect2 = this.bleConnect;
            objArr[1] = iBleConnect2 != null ? Boolean.valueOf(iBleConnect2.connecting.get()) : "null";
            log("ConnectBaseDevice.connectBle ignore; IBLEConnect.isConnected:%s IBLEConnect.isConnecting:%s", objArr);
            return;
        }
        log("ConnectBaseDevice.connectBle----->");
        bleConnect.connect(bleConnectListener);
    }

    public IWiFip2pConnect getIWiFiP2PConnect() {
        return wifiP2pConnect;
    }

    @Override
    public IWiFip2pConnect getWiFip2pConnect() {
        return wifiP2pConnect;
    }

    public String getBleServiceId() {
        return mBleServiceId;
    }

    @Override
    public void connectWiFip2p(IWiFip2pConnect.ConnectWiFip2pCallBack connectWiFip2pCallBack) {
        // BLE must already be connected and P2P idle. For example, with BLE connected and P2P idle
        // the call proceeds, but while BLE is still connecting it is dropped with only a log line.
        // The ignore log shows both connected flags and not P2P's connecting flag.
        if (bleConnect == null || !bleConnect.connected.get() || wifiP2pConnect == null || wifiP2pConnect.connected.get() || wifiP2pConnect.connecting.get()) {
            Object[] objArr = new Object[2];
            BleConnectImpl iBleConnect = this.bleConnect;
            objArr[0] = iBleConnect == null ? "null" : Boolean.valueOf(iBleConnect.connected.get());
            WiFip2pConnectImpl iWiFiP2PConnect = this.wifiP2pConnect;
            objArr[1] = iWiFiP2PConnect == null ? "null" : Boolean.valueOf(iWiFiP2PConnect.connected.get());
            log("ConnectBaseDevice.connectWiFip2p ignore; BLE.isConnected:%s WiFi.isConnected:%s", objArr);
            return;
        }
        log("ConnectBaseDevice.connectWiFip2p----->", Boolean.valueOf(bleConnect.connected.get()), Boolean.valueOf(wifiP2pConnect.connected.get()));
        wifiP2pConnect.connect(connectWiFip2pCallBack);
    }

    @Override
    public void tryConnectWiFip2p(IWiFip2pConnect.ConnectWiFip2pCallBack callBack) {
        // Unlike connectWiFip2p, this does not check BLE state; it skips only when P2P is
        // released, connecting or connected.
        if (this.wifiP2pConnect == null || this.wifiP2pConnect.connecting.get() || this.wifiP2pConnect.connected.get()) {
            Object[] objArr = new Object[2];
            WiFip2pConnectImpl iWiFip2pConnect = this.wifiP2pConnect;
            objArr[0] = iWiFip2pConnect == null ? "null" : Boolean.valueOf(iWiFip2pConnect.connected.get());
            WiFip2pConnectImpl iWiFip2pConnect2 = this.wifiP2pConnect;
            objArr[1] = iWiFip2pConnect2 == null ? "null" : Boolean.valueOf(iWiFip2pConnect2.connecting.get());
            log("ConnectBaseDevice.tryConnectWiFip2p ignore; IWiFiP2PConnect.isConnected:%s IWiFiP2PConnect.isConnecting:%s", objArr);
            return;
        }
        log("ConnectBaseDevice.tryConnectWiFip2p----->");
        this.wifiP2pConnect.connect(callBack);
    }

    @Override
    public void disconnectBle() {
        // After releaseBleAndP2P the link is null, so control falls to the log branch, which
        // tolerates a null device.
        if (bleConnect != null) {
            log("ConnectBaseDevice.disconnectBle dd:%s ----->", mConnectDevice.getDeviceId());
            bleConnect.disConnect();
            return;
        }
        log("ConnectBaseDevice.disconnectBle ignore; dd:%s", mConnectDevice == null ? "null" : mConnectDevice.getDeviceId());
    }

    @Override
    public void disconnectWiFiP2P() {
        if (this.wifiP2pConnect != null) {
            log("ConnectBaseDevice.disconnectWiFiP2P dd:%s", mConnectDevice.getDeviceId());
            this.wifiP2pConnect.disConnect();
            return;
        }
        log("ConnectBaseDevice.disconnectWiFiP2P ignore; mIWiFiP2PConnect = null");
    }

    @Override
    public void release() {
        log("ConnectBaseDeviceControl release");
        releaseBleAndP2P();
        releaseWlan();
        this.mConnectClient = null;
        this.mConnectDevice = null;
        this.mContext = null;
    }

    @Override
    public void releaseBleAndP2P() {
        log("ConnectBaseDeviceControl releaseBleAndP2P");
        if (bleConnect != null) {
            bleConnect.release();
            bleConnect = null;
        }
        if (wifiP2pConnect != null) {
            wifiP2pConnect.release();
            wifiP2pConnect = null;
        }
    }

    @Override
    public void releaseWlan() {
        log("ConnectBaseDeviceControl releaseWlan");
        if (this.mIWlanConnect != null) {
            this.mIWlanConnect.release();
            this.mIWlanConnect = null;
        }
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = TextBuilder.newBuilder("ConnectBaseDeviceControl{mConnectDevice=");
        stringBuilder.append(mConnectDevice);
        stringBuilder.append(", mIBLEConnect=");
        stringBuilder.append(bleConnect);
        stringBuilder.append(", mIWiFiP2PConnect=");
        stringBuilder.append(this.wifiP2pConnect);
        stringBuilder.append(", mIWlanConnect=");
        stringBuilder.append(this.mIWlanConnect);
        stringBuilder.append('}');
        return stringBuilder.toString();
    }

    @Override
    public void connectWlan(final IWlanConnect.WlanConnectCallBack callback) {
        // Skips when WLAN is released, connecting or connected. When the link exists, the first
        // log argument also appends the device description.
        if (mIWlanConnect == null || mIWlanConnect.connecting.get() || mIWlanConnect.connected.get()) {
            Object[] objArr = new Object[2];
            objArr[0] = mIWlanConnect == null ? "null" : mIWlanConnect.connected.get() + " device:" + mConnectDevice;
            objArr[1] = mIWlanConnect == null ? "null" : Boolean.valueOf(mIWlanConnect.connecting.get());
            log("Wlan_ ConnectBaseDevice.connectWlan ignore; mIWlanConnect.isConnected:%s mIWlanConnect.isConnecting:%s", objArr);
            return;
        }
        log("Wlan_ ConnectBaseDevice.connectWlan----->");
        this.mIWlanConnect.connect(callback);
    }

    @Override
    public void disConnectWlan() {
        if (this.mIWlanConnect != null) {
            log("ConnectBaseDevice.disConnectWlan dd:%s", mConnectDevice.getDeviceId());
            this.mIWlanConnect.disConnect();
            return;
        }
        log("ConnectBaseDevice.disConnectWlan ignore; mIWlanConnect = null");
    }

    @Override
    public IWlanConnect getWlanConnect() {
        return mIWlanConnect;
    }

    @Override
    public IBleConnect getBleConnect() {
        return bleConnect;
    }

    @Override
    public String getConnectedDeviceId() {
        return mConnectDevice.getDeviceId();
    }

    @Override
    public boolean isConnected() {
        return bleConnect != null && bleConnect.connected.get();
    }

    @Override
    public ConnectBaseDevice getConnectedDevice() {
        return mConnectDevice;
    }

    @Override
    public boolean isBleConnected() {
        return bleConnect != null && bleConnect.connected.get();
    }

    @Override
    public boolean isWlanConnected() {
        return mIWlanConnect != null && mIWlanConnect.connected.get();
    }

    @Override
    public boolean isWiFip2pConnected() {
        return wifiP2pConnect != null && wifiP2pConnect.connected.get();
    }

    public ConnectClient getConnectClient() {
        return mConnectClient;
    }

    @Override
    public IWlanIoControl getWlanIoControl() {
        if (mIWlanConnect != null) {
            return mIWlanConnect.wlanIoControl;
        }
        return null;
    }

    @Override
    public IWiFip2pIoControl getWiFiP2pIoControl() {
        if (wifiP2pConnect != null) {
            return wifiP2pConnect.ioControl;
        }
        return null;
    }

    @Override
    public IBleIoControl getBleIoControl() {
        if (bleConnect != null) {
            return bleConnect.ioControl;
        }
        return null;
    }

    /**
     * Returns the same field as getBleConnect, and is null after release.
     */
    public IBleConnect getIBLEConnect() {
        return bleConnect;
    }

    @Override
    public void setConnectCallback(IWiFip2pConnect.ConnectWiFip2pCallBack connectCallback) {
        if (wifiP2pConnect != null) {
            wifiP2pConnect.setConnectCallback(connectCallback);
        }
    }
}
