/*
 * Keeps the latest transfer samples in one shared, bounded list of at most 100 entries, which
 * NetworkQualityHelper feeds with timed byte counts.
 */
package com.vivo.network.okhttp3.vivo.networkquality;

import java.util.LinkedList;

public class BandwidthEvaluateManager {

    private static volatile BandwidthEvaluateManager instance;

    private LinkedList<TransferInfo> transferInfos = new LinkedList<TransferInfo>();

    public static BandwidthEvaluateManager getInstance() {
        if (instance == null) {
            synchronized (BandwidthEvaluateManager.class) {
                if (instance == null) {
                    instance = new BandwidthEvaluateManager();
                }
            }
        }

        return instance;
    }

    public synchronized void addTransferInfo(int netType, int channel, String identifier, Long startTime, Long endTime, long bytesTransferred) {
        // The oldest entry is dropped before the new sample is checked. A rejected sample
        // therefore still shrinks a full list to 99.
        if (transferInfos.size() == 100) {
            transferInfos.remove(0);
        }
        // Keeps a sample only if its startTime is positive and not after endTime. A window
        // starting at 0 is discarded. A null startTime or endTime throws NullPointerException on
        // unboxing.
        if (startTime > 0 && startTime <= endTime) {
            transferInfos.add(new TransferInfo(netType, channel, identifier, startTime, endTime, bytesTransferred));
        }
    }

}
