package com.vivo.easytransfer.chunk;

/** Progress of one backup or restore: start, bytes done of the total, and the result (0 ok, -1 failed). */
public interface ProgressCallBack {
    void onStart(int code);

    void onProgressSize(int total, int progress);

    void onFinish(int code);
}
