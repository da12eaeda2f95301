package com.vivo.ai.gpt.kit;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.vivo.ai.gpt.kit.core.utils.KitLogUtils;
import com.vivo.ai.gpt.kit.utils.thread.ILiteThreadPool;

/*
 * Handler that posts a quit message 60 seconds after the last handled or queued message.
 */
public final class LiteHandler extends Handler {
    /**
     * Used as the key passed back to the quit callback, so it identifies which thread went idle.
     */
    public final String threadName;
    public final ILiteThreadPool.ThreadQuitCallBack quitCallback;
    public long latestMessageTime;

    public LiteHandler(
            Looper looper,
            ILiteThreadPool.ThreadQuitCallBack quitCallback,
            String threadName) {
        super(looper);
        this.threadName = threadName;
        this.quitCallback = quitCallback;
        latestMessageTime = -1;
    }

    /**
     * The -100 message is the idle signal; every other message re-arms a 60000 ms idle timer after
     * it runs, counted from the latest queued message when that one is still ahead.
     */
    @Override
    public void dispatchMessage(Message message) {
        if (message.what == -100) {
            // With no callback the idle signal is dropped and the thread simply keeps its looper.
            if (quitCallback != null) {
                KitLogUtils.info(
                        "LiteHandler",
                        StringBuilderHelper.create("quit msg ").append(threadName).toString());
                quitCallback.onThreadQuit(threadName);
            }
        } else {
            super.dispatchMessage(message);

            // Removing before resending keeps at most one pending idle signal per handler.
            removeMessages(-100);
            sendEmptyMessageAtTime(-100, Math.max(SystemClock.uptimeMillis(), latestMessageTime) + 60000);
        }
    }

    /**
     * A newly queued message later than any seen so far cancels the pending idle signal, so the
     * thread is not reported idle while work is still scheduled.
     */
    @Override
    public boolean sendMessageAtTime(Message message, long uptimeMillis) {
        if (message.what != -100) {
            // Only a strictly later time cancels; messages queued for earlier times leave the
            // signal in place.
            if (latestMessageTime < uptimeMillis) {
                latestMessageTime = uptimeMillis;
                removeMessages(-100);
            }
        }
        return super.sendMessageAtTime(message, uptimeMillis);
    }
}
