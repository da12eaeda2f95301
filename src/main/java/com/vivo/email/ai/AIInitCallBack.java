package com.vivo.email.ai;

/** Told how starting the AI writing kit ended. */
public interface AIInitCallBack {
    void onInitFailed();

    void onInitSucceeded();
}
