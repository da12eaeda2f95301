package com.vivo.connect;

/** Told when the connect service the client is bound to goes away. */
public interface ConnectServiceListener {
    void onServiceDisconnect();
}
