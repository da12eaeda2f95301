package com.vivo.handoff.connectbase.callback;

import com.vivo.connect.ConnectionResult;
import com.vivo.handoff.connectbase.marker.Marker;

/** Result of a connection attempt, handed to the connect impl that set the listener. */
public interface ConnectResultListener extends Marker {
    void onConnectionResult(String deviceId, ConnectionResult result);
}
