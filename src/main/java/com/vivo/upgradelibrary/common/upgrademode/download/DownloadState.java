/*
 * Result passed to download listeners as an integer code plus message; markStopped is the only way
 * to change it afterwards, overwriting the code with 22 and keeping the message.
 */
package com.vivo.upgradelibrary.common.upgrademode.download;

/**
 * <p>@Title:DownloadState</p>
 * <p>@Description:
 * 下载状态
 * </p>
 */
public final class DownloadState {
    private int code;

    private String message;

    public DownloadState(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void markStopped() {
        code = 22;
    }

    public String toString() {
        return "DownloadState{" + "code=" + code + ", msg='" + message + '\'' + '}';
    }
}
