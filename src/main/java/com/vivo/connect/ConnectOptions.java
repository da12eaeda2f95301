/*
 * Carries the parameters of one connection request: transfer mode, service id, wake-up flag, data
 * amount, accept timeout, channel, extra text for the peer, which side creates the P2P group, a
 * Bluetooth address for QR-code connections and a QR-code token. Gson maps the fields to
 * snake_case keys, and the Builder fills an instance through setters that are mostly private.
 * Fields are public, so a built object can still be changed directly, which bypasses the Builder's
 * timeout check. Defaults are data amount 1, timeout ACCEPT_TIME_OUT, channel 0 and goCreator 0,
 * which GoCreator names DEFAILE.
 */
package com.vivo.connect;

import com.google.gson.annotations.SerializedName;
import com.vivo.connect.transfer.DataAmount;
import com.vivo.connect.transfer.TransferMode;

/**
 * 连接参数
 */

public final class ConnectOptions {

    /**
     * 链接导通的模式
     */
    @SerializedName("transfer_mode")
    public @TransferMode int transferMode;

    /**
     * 业务ID
     */
    @SerializedName("service_id")
    public String serviceId;

    /*
     * 被扫描方唤醒： 默认不用唤醒
     */
    @SerializedName("need_wake_up")
    public boolean needWakeUp;

    /**
     * 传输对象大小
     */
    @SerializedName("data_amount")
    public @DataAmount int dataAmount = 1;

    /**
     * 默认为30s，发送方发出链接请求后，如果30s接收方没有同意，超时会拒绝
     */
    @SerializedName("accept_timeout")
    public long acceptTimeOut = ACCEPT_TIME_OUT;

    /**
     * 连接通道，默认为0
     */
    @SerializedName("connect_channel")
    public int connectChannel = 0;

    /**
     * 上层调用可以附带一段信息传递给对端
     */
    @SerializedName("extra_info")
    public String extraInfo;
    /**
     * RFP2P方式建立链接时，谁当Go
     */
    @SerializedName("sdk_go_creator")
    public @GoCreator int goCreator = 0;

    /**
     * 在扫描码连接建立链接时，指定的蓝牙地址
     */
    @SerializedName("specified_bluetooth_address")
    public String specifiedBluetoothAddress;

    /**
     * 对方传递给本地携带的token
     */
    @SerializedName("qr_code_token")
    public String qrCodeToken;


    /**
     * Default accept timeout in milliseconds: 30000 is the 30 seconds the field comment names.
     */
    public static final long ACCEPT_TIME_OUT = 30000;

    public int getConnectChannel() {
        return connectChannel;
    }

    public long getAcceptTimeOut() {
        return acceptTimeOut;
    }

    /**
     * setConnectChannel and setExtraInfo are the only public setters here; the rest are private
     * and reached through the Builder.
     */
    private void setAcceptTimeOut(long acceptTimeOut) {
        this.acceptTimeOut = acceptTimeOut;
    }


    public final void setConnectChannel(int connectChannel) {
        this.connectChannel = connectChannel;
    }


    public int getDataAmount() {
        return dataAmount;
    }


    private void setDataAmount(@DataAmount int dataAmount) {
        this.dataAmount = dataAmount;
    }


    public String getExtraInfo() {
        return extraInfo;
    }

    public final void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public int getGoCreator() {
        return goCreator;
    }

    private void setGoCreator(@GoCreator int goCreator) {
        this.goCreator = goCreator;
    }

    public String getQrCodeToken() {
        return qrCodeToken;
    }

    private void setQrCodeToken(String qrCodeToken) {
        this.qrCodeToken = qrCodeToken;
    }


    public String getServiceId() {
        return serviceId;
    }

    private void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }


    public String getSpecifiedBluetoothAddress() {
        return specifiedBluetoothAddress;
    }

    private void setSpecifiedBluetoothAddress(String specifiedBluetoothAddress) {
        this.specifiedBluetoothAddress = specifiedBluetoothAddress;
    }


    public @TransferMode int getTransferMode() {
        return transferMode;
    }

    private void setTransferMode(@TransferMode int transferMode) {
        this.transferMode = transferMode;
    }


    public boolean isNeedWakeUp() {
        return needWakeUp;
    }

    private void setNeedWakeUp(boolean needWakeUp) {
        this.needWakeUp = needWakeUp;
    }


    @Override
    public String toString() {
        // Lists all ten fields, with the QR-code token and the Bluetooth address printed in full.
        return "ConnectOptions{" +
                "transferMode=" + transferMode +
                ", sd='" + serviceId + '\'' +
                ", needWakeUp=" + needWakeUp  +
                ", dataAmount=" + dataAmount +
                ", acceptTimeOut=" + acceptTimeOut +
                ", extraInfo='" + extraInfo + '\'' +
                ", connectChannel=" + connectChannel +
                ", goCreator:" + goCreator +
                ", specifiedAddress:" + specifiedBluetoothAddress +
                ", qrCodeToken=" + qrCodeToken +
                '}';
    }

    /**
     *  Builder 类
     */

    public static final class Builder {
        /**
         * Each Builder owns one instance from the start; build() returns that same object, so
         * setters called afterwards also change what was already built.
         */
        private ConnectOptions connectOptions = new ConnectOptions();

        /**
         * 默认无参数构造函数 other 复制
         */
        public Builder() {
        }

        /**
         * Copies all fields from other; other must not be null.
         */
        public Builder(ConnectOptions other) {
            // Copies all ten fields through the private setters, so an acceptTimeOut of zero or
            // less written directly into other's public field is copied without the check in
            // setAcceptTimeout; a null other throws NullPointerException here.
            connectOptions.setTransferMode(other.getTransferMode());
            connectOptions.setServiceId(other.getServiceId());
            connectOptions.setNeedWakeUp(other.isNeedWakeUp());
            connectOptions.setDataAmount(other.getDataAmount());
            connectOptions.setAcceptTimeOut(other.getAcceptTimeOut());
            connectOptions.setConnectChannel(other.getConnectChannel());
            connectOptions.setSpecifiedBluetoothAddress(other.getSpecifiedBluetoothAddress());
            connectOptions.setQrCodeToken(other.getQrCodeToken());
            connectOptions.setExtraInfo(other.getExtraInfo());
            connectOptions.setGoCreator(other.getGoCreator());
        }

        public ConnectOptions build() {
            return connectOptions;
        }

        /**
         * 设置Accept的超时时间，默认是30s
         */
        public Builder setAcceptTimeout(long acceptTimeOut) {
            // Rejects zero and negatives: 0 or -1 throws IllegalArgumentException, while 5000
            // stores a five-second timeout.
            if(acceptTimeOut <= 0) {
                throw new IllegalArgumentException("Accept timeout should be positive.");
            }
            connectOptions.setAcceptTimeOut(acceptTimeOut);
            return this;
        }

        /**
         * 设置Builder成员变量，connectChannel
         */

        public Builder setConnectChannel(int connectChannel) {
            // No range check: any int, negative included, is stored.
            connectOptions.setConnectChannel(connectChannel);
            return this;
        }

        /**
         * 设置Builder成员变量，dataAmount
         */

        public Builder setDataAmount(@DataAmount int dataAmount) {
            // Not checked against DataAmount values; the annotation only documents them.
            connectOptions.setDataAmount(dataAmount);
            return this;
        }

        /**
         * Builder设置extraInfo信息
         */

        public Builder setExtraInfo(String extraInfo) {
            // A null extra info is stored, and toString then shows extraInfo='null'.
            connectOptions.setExtraInfo(extraInfo);
            return this;
        }

        /**
         * RFP2P方式建立链接时，谁当Go
         */
        public Builder setGoCreator(@GoCreator int goCreator) {
            // GoCreator defines 0 as DEFAILE, 1 as CREATE_GO_BY_REMOTE and 2 as
            // CREATE_GO_BY_MYSELF; nothing stops other ints.
            connectOptions.setGoCreator(goCreator);
            return this;
        }
        /**
         * 设置Builder成员变量，needWakeUp
         */

        public Builder setNeedWakeUp(boolean needWakeUp) {
            // needWakeUp defaults to false, so the peer is not woken unless this is set to true.
            connectOptions.setNeedWakeUp(needWakeUp);
            return this;
        }

        /**
         * Builder设置qrCodeToken信息
         */
        public Builder setQrCodeToken(String qrCodeToken) {
            // The token is stored as given and is also carried over by the copy constructor.
            connectOptions.setQrCodeToken(qrCodeToken);
            return this;
        }

        /**
         * 设置Builder成员变量，serviceId
         */
        public Builder setServiceId(String serviceId) {
            // A null service id is accepted and stored.
            connectOptions.setServiceId(serviceId);
            return this;
        }

        /**
         * Builder 设置SpecifiedBluetoothAddress
         */

        public Builder setSpecifiedBluetoothAddress(String specifiedBluetoothAddress) {
            // Stored as given; the address format is not checked.
            connectOptions.setSpecifiedBluetoothAddress(specifiedBluetoothAddress);
            return this;
        }

        /**
         * Builder 设置transferMode成员变量
         */
        public Builder setTransferMode(@TransferMode int transferMode) {
            // Transfer mode has no default initializer, so left unset it stays 0.
            connectOptions.setTransferMode(transferMode);
            return this;
        }
    }
}
