package com.vivo.vsync.sdk.channel.task;

/** Answer codes of a file setup request. */
public enum FtCode {
    SUCCESS(0),
    FILE_EXIST(1);

    private final int code;

    FtCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
