/*
 * Holds the answer to a session check: which device asked, which device answered, for which
 * service, and the state of the peer-to-peer channel. Gson fills the fields from snake_case JSON
 * keys, while code builds instances through the nested Builder, because the constructor and every
 * setter are private. The P2pChannelState annotation lists the three channel values the field is
 * meant to carry.
 */
package com.vivo.connect;

import com.google.gson.annotations.SerializedName;

public class CheckSessionResult {

    /**
     * Defaults to 0 when neither Gson nor the Builder sets it, and 0 reads as CONNECT_WITH_SELF
     * rather than NONE.
     */
    @SerializedName("p2p_channel_state")
    private
    @P2pChannelState
    int p2pChannelState;

    @SerializedName("query_device_id")
    private String queryDeviceId;

    @SerializedName("self_device_id")
    private String selfDeviceId;

    @SerializedName("service_id")
    private String serviceId;

    public int getP2pChannelState() {
        return p2pChannelState;
    }

    public String getQueryDeviceId() {
        return queryDeviceId;
    }

    public String getSelfDeviceId() {
        return selfDeviceId;
    }

    public String getServiceId() {
        return serviceId;
    }

    private void setP2pChannelState(int p2pChannelState) {
        this.p2pChannelState = p2pChannelState;
    }

    private void setQueryDeviceId(String queryDeviceId) {
        this.queryDeviceId = queryDeviceId;
    }

    private void setSelfDeviceId(String selfDeviceId) {
        this.selfDeviceId = selfDeviceId;
    }

    private void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    @Override
    public String toString() {
        // Uses the short keys sdd, qd and sd for the two device ids and the service id.
        return "CheckSessionResult{" +
                "sdd='" + selfDeviceId + '\'' +
                ", qd='" + queryDeviceId + '\'' +
                ", sd='" + serviceId + '\'' +
                ", p2pChannelState=" + p2pChannelState +
                '}';
    }

    private CheckSessionResult() {}
    public static class Builder {

        /**
         * build() hands out this one instance every time, so setters called after build() also
         * change results already returned.
         */
        private CheckSessionResult checkSessionResult = new CheckSessionResult();

        public CheckSessionResult build() {
            return checkSessionResult;
        }

        public Builder setP2pChannelState(@P2pChannelState int p2pChannelState) {
            checkSessionResult.setP2pChannelState(p2pChannelState);
            return this;
        }

        public Builder setQueryDeviceId(String queryDeviceId) {
            checkSessionResult.setQueryDeviceId(queryDeviceId);
            return this;
        }

        public Builder setSelfDeviceId(String selfDeviceId) {
            checkSessionResult.setSelfDeviceId(selfDeviceId);
            return this;
        }

        public Builder setServiceId(String serviceId) {
            checkSessionResult.setServiceId(serviceId);
            return this;
        }
    }

    public @interface P2pChannelState {
        int CONNECT_WITH_SELF = 0;
        int CONNECT_WITH_OTHERS = 1;
        int NONE = -1;
    }
}
