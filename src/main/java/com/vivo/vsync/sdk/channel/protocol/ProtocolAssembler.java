/*
 * Feeds received chunks into one in-progress PieceData and hands each completed piece to the
 * callback, with the RemoteInfo of its last chunk. Only one partial piece is held, so chunks of
 * different pieces must not be interleaved in one assembler.
 */
package com.vivo.vsync.sdk.channel.protocol;

import com.vivo.vsync.sdk.LinkLogger;
import com.vivo.vsync.sdk.channel.RemoteInfo;

/**
 * 将收到的分片数据组装为完整的 PieceData
 **/
public class ProtocolAssembler {
    private static final String TAG = "ProtocolAssembler";
    private PieceData pieceData;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    private Callback callback;

    public void readData(RemoteInfo remoteInfo, byte[] eachData) {
        LinkLogger.d(TAG, "readData");
        try {
            if (pieceData == null) {
                pieceData = new PieceData();
            }
            if (pieceData.readData(eachData)) {
                callback.onReceiveData(remoteInfo, pieceData);
                pieceData = null;
            } else {
                LinkLogger.d(TAG, "readData not finish");
            }
        } catch (Exception e) {
            e.printStackTrace();
            pieceData = null;
        }
    }

    public void reset() {
        LinkLogger.i(TAG, "reset");
        pieceData = null;
    }

    public interface Callback {
        void onReceiveData(RemoteInfo remoteInfo, PieceData pieceData);
    }
}
