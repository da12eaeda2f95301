package com.vivo.aiwriter.fileupload;

import android.os.Handler;
import android.os.Message;

/**
 * The upload bar's progress. Copying takes the first startProgress points and uploading the next
 * uploadRange points; while a big file is parsed on the server, whose own progress is not told, the
 * bar creeps on by itself, and when parsing ends it runs up to 100. Progress goes to the handler as
 * MSG_PARSE_PROGRESS messages.
 */
public class ProgressGenerator {
    /** The parse phase creeps one point this often, and never past 99 by itself. */
    private static final long PARSE_STEP_MS = 500;
    private static final long FINISH_STEP_MS = 20;

    public final Handler handler;
    public int startProgress;
    public int uploadRange;
    public int currentProgress;
    public volatile boolean stopped;
    public volatile boolean parsing;

    public final Runnable parseRunnable = new Runnable() {
        @Override
        public void run() {
            if (stopped) {
                return;
            }
            parsing = true;
            if (currentProgress < 99) {
                currentProgress++;
            }
            send(currentProgress);
            if (parsing && !stopped) {
                handler.postDelayed(this, PARSE_STEP_MS);
            }
        }
    };

    public final Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            currentProgress = Math.min(100, currentProgress + 5);
            send(currentProgress);
            if (currentProgress < 100) {
                handler.postDelayed(this, FINISH_STEP_MS);
            }
        }
    };

    public ProgressGenerator(Handler handler) {
        this.handler = handler;
    }

    /** An upload percentage placed inside the upload's part of the bar. */
    public int mapProgress(int uploadProgress) {
        return startProgress + uploadProgress * uploadRange / 100;
    }

    public void stop() {
        stopped = true;
        handler.removeCallbacks(finishRunnable);
    }

    private void send(int progress) {
        Message message = handler.obtainMessage(FileUploadManager.MSG_PARSE_PROGRESS, progress, 0);
        handler.sendMessage(message);
    }
}
