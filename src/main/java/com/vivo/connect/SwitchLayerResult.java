package com.vivo.connect;

/** The connection service's report (JSON) that a link moved to another transfer layer: its state and data amount. */
public class SwitchLayerResult {
    private int status;
    private int dataAmount;

    public int getStatus() {
        return status;
    }

    public int getDataAmount() {
        return dataAmount;
    }

    @Override
    public String toString() {
        return "SwitchLayerResult{status=" + status + ", dataAmount=" + dataAmount + "}";
    }
}
