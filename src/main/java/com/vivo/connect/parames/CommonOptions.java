/*
 * Holds a service ID, device ID and error code that Gson maps to and from snake_case JSON keys.
 * The nested Builder fills in a new instance, or a copy of an existing one, through chained
 * setters.
 */
package com.vivo.connect.parames;

import com.google.gson.annotations.SerializedName;

public class CommonOptions {
    /**
     * JSON keys differ from the field names, so renaming a field is safe but changing an
     * annotation changes the wire format.
     */
    @SerializedName("service_id")
    private String serviceId;
    //物料所属的服务ID
    @SerializedName("device_id")
    private String deviceId;
    //客户端设备ID
    @SerializedName("error_code")
    private Integer errorCode;
    //错误码

    public String getDeviceId() {
        return deviceId;
    }

    public Integer getErrorCode() {
        return errorCode;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setErrorCode(Integer errorCode) {
        this.errorCode = errorCode;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    @Override
    public String toString() {
        // Service and device IDs appear under the short labels sd and dd.
        return "CommonOptions{" +
                "sd='" + serviceId + '\'' +
                ", dd='" + deviceId + '\'' +
                ", errorCode=" + errorCode +
                '}';
    }

    public static class Builder {
        private CommonOptions baseOptions;

        public Builder() {
            baseOptions = new CommonOptions();
        }

        /**
         * Copies the three fields into a fresh instance, so later builder setters leave the source
         * untouched. The source must not be null, because its fields are read directly.
         */
        public Builder(CommonOptions options) {
            baseOptions = new CommonOptions();
            baseOptions.serviceId = options.serviceId;
            baseOptions.deviceId = options.deviceId;
            baseOptions.errorCode = options.errorCode;
        }

        /**
         * Returns the same instance on every call, so setters called after build also change
         * objects already built.
         */
        public CommonOptions build() {
            return baseOptions;
        }

        public Builder setDeviceId(String deviceId) {
            baseOptions.setDeviceId(deviceId);
            return this;
        }

        public Builder setErrorCode(Integer errorCode) {
            baseOptions.setErrorCode(errorCode);
            return this;
        }

        public Builder setServiceId(String sd) {
            baseOptions.setServiceId(sd);
            return this;
        }
    }
}
