/*
 * Keeps one started HandlerThread per tag in a static map, guarded by synchronizing on that map.
 * Both makeHandlerThread variants return the live thread already stored for a tag; otherwise they
 * quit and drop a dead one, then start, store and return a new thread. quitSafely stops a tag's
 * thread and removes it from the map. An empty or null tag falls back to the class's own log tag,
 * so all such callers share one thread.
 */
package com.vivo.rxui.thread;

import android.os.HandlerThread;
import android.text.TextUtils;

import com.vivo.rxui.util.LogUtils;

import java.util.HashMap;

/**
 * HandlerThread 管理工厂
 */

public class HandlerThreadFactory {
    private static final String TAG = "HandlerThreadFactory";

    /**
     * WorkerThread
     */
    public static final String HANDLERTHREAD_TAG_WORKERTHREAD = "WorkerThread";

    /**
     * Maps each tag to its thread; every stored thread has been started, and entries leave only
     * through quitSafely.
     */
    private static HashMap<String, HandlerThread> sHandlerThreadMap = new HashMap<>();

    public static HandlerThread makeHandlerThread(String tag) {
        if (TextUtils.isEmpty(tag)) {
            LogUtils.i(TAG, "makeHandlerThread: invalid tag , make default");
            tag = TAG;
        }

        // 记录不同的HandlerThread
        synchronized (sHandlerThreadMap) {
            HandlerThread handlerThread = sHandlerThreadMap.get(tag);
            // A stored thread that is no longer alive is quit and removed, then replaced below, so
            // a dead thread is never handed out.
            if (handlerThread != null) {
                LogUtils.d(TAG, "makeHandlerThread: already exist thread for tag:"
                        + tag + " id:" + handlerThread.getId() +" isAlive:"+handlerThread.isAlive());
                //如果不是alive状态，应该关闭。保障handlerThread的数量和map的数量保持一致
                if (handlerThread.isAlive()) {
                    return handlerThread;
                } else {
                    LogUtils.e(TAG, "makeHandlerThread: already exist not alived thread for tag:"
                            + tag + " id:" + handlerThread.getId());
                    // quitSafely takes the same lock, which is allowed because Java monitors are
                    // reentrant.
                    quitSafely(tag);
                }
            }

            //handlerThread  == null 或者已经removed
            HandlerThread newHandlerThread = new HandlerThread(tag);
            // The thread is started before it is stored and returned, so getLooper on it will not
            // return null.
            newHandlerThread.start();
            sHandlerThreadMap.put(tag, newHandlerThread);
            LogUtils.d(TAG, "makeHandlerThread for new Thread tag :" + tag
                    + " id:" + newHandlerThread.getId() +" size :"+sHandlerThreadMap.size());
            return newHandlerThread;
        }
    }

    /**
     * 根据标记取消
     *
     * @param threadTag HandlerThread 标记
     */
    public static void quitSafely(String threadTag) {
        // Unlike makeHandlerThread, an empty or null tag is not mapped to the default tag here,
        // and nothing is quit.
        if (TextUtils.isEmpty(threadTag)) {
            LogUtils.e(TAG, "quitSafely: invalid tag");
            return;
        }

        synchronized (sHandlerThreadMap) {
            HandlerThread handlerThread = sHandlerThreadMap.get(threadTag);

            if (handlerThread != null) {
                // Lets messages that are already due run before the looper stops; messages
                // scheduled for later are dropped.
                handlerThread.quitSafely();
                LogUtils.d(TAG, "quitSafely for tag :" + threadTag
                        + " id:" + handlerThread.getId());

                // Removing the entry means the next makeHandlerThread for this tag starts a fresh
                // thread.
                sHandlerThreadMap.remove(threadTag);
                LogUtils.d(TAG, "quitSafely: current HandlerThread size"
                        + sHandlerThreadMap.size());

            } else {
                LogUtils.d(TAG, "quitSafely: this HandlerThread is not exist, tag :"
                         + threadTag);
            }
        }
    }

    /**
     * 创建 HandlerThread
     *
     * @param tag      string tag
     * @param priority 线程优先级 {@link Thread#setPriority(int)}
     * @return handlerThread
     */
    public static HandlerThread makeHandlerThread(String tag, int priority) {
        // Follows the same flow as the other variant, but the priority reaches only newly created
        // threads.
        if (TextUtils.isEmpty(tag)) {
            LogUtils.i(TAG, "makeHandlerThread priority: invalid tag , make default");
            tag = TAG;
        }

        // 记录不同的HandlerThread
        synchronized (sHandlerThreadMap) {
            HandlerThread handlerThread = sHandlerThreadMap.get(tag);
            if (handlerThread != null) {
                LogUtils.d(TAG, "makeHandlerThread: already exist thread for tag:"
                        + tag + " id:" + handlerThread.getId()+" isAlive:"+handlerThread.isAlive());
                //如果不是alive状态，应该关闭。保障handlerThread的数量和map的数量保持一致
                if(handlerThread.isAlive()){
                    // A live thread is returned with its current priority, whatever priority was
                    // requested.
                    return handlerThread;
                }else{
                    LogUtils.e(TAG, "makeHandlerThread: already exist not alived thread for tag:"
                            + tag + " id:" + handlerThread.getId());
                    quitSafely(tag);
                }
            }

            //handlerThread  == null 或者已经removed
            HandlerThread newHandlerThread = new HandlerThread(tag);
            // Priority is set before start, so the thread runs at it from the beginning.
            newHandlerThread.setPriority(priority);
            newHandlerThread.start();
            LogUtils.d(TAG, "makeHandlerThread for new Thread tag :" + tag
                    + " id:" + newHandlerThread.getId());
            sHandlerThreadMap.put(tag, newHandlerThread);

            LogUtils.d(TAG, "makeHandlerThread: current HandlerThread size:"
                    + sHandlerThreadMap.size());

            return newHandlerThread;
        }
    }
}
