package com.evmerel.account.base;

/** Receives the signed-in account's avatar address, or why it could not be had. */
public interface OnAccountPhotoDataListener {
    void onPhotoLoad(int stat, String url);

    void onPhotoError(int stat, String msg);
}
