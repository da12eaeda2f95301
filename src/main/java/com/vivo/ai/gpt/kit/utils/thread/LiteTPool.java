/*
 * Keeps one looper thread per name and hands out a Handler bound to it, starting the thread on
 * first request. getHandler and quitCallback both lock on LiteTPool.class, so creating and
 * registering a thread never interleaves with removing and stopping one. Once the callback has
 * dropped a name and quit its looper, the next getHandler for that name starts a fresh thread.
 */
package com.vivo.ai.gpt.kit.utils.thread;

import android.os.Handler;
import android.os.Looper;

import com.vivo.ai.gpt.kit.LiteHandler;
import com.vivo.ai.gpt.kit.LiteThread;
import com.vivo.ai.gpt.kit.core.utils.KitLogUtils;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 简单线程管理
 */
public class LiteTPool {
    /**
     * Registry keyed by thread name; getHandler adds entries and quitCallback removes them.
     */
    public static final ConcurrentHashMap<String, LiteHandler> threadHandlers = new ConcurrentHashMap<>();

    public static final ILiteThreadPool.ThreadQuitCallBack quitCallback = threadName -> {
        synchronized (LiteTPool.class) {
            KitLogUtils.debug("LiteTPool", "quit QuitThreadCallBack");
            LiteHandler lhandler = threadHandlers.remove(threadName);
            if (null != lhandler) {
                Looper looper = lhandler.getLooper();
                if (null != looper) {
                    KitLogUtils.debug("LiteTPool", "real quit " + threadName);
                    looper.quit();
                }
            }
        }
    };

    //进程执行异步任务的单例
    public static final class LiteTPoolHolder {
        public static final LiteTPool instance = new LiteTPool();
    }

    public static LiteTPool getInstance() {
        return LiteTPoolHolder.instance;
    }

    public final Handler getHandler(String threadName) {
        synchronized (LiteTPool.class) {
            LiteHandler handler = threadHandlers.get(threadName);
            if (handler == null) {
                LiteThread thread = new LiteThread(threadName);
                thread.start();
                handler = new LiteHandler(thread.getLooper(), quitCallback, threadName);
                threadHandlers.put(threadName, handler);
            }
            return handler;
        }
    }

    /**
     * The handler is looked up on each call, so a runnable posted after a quit runs on a newly
     * started thread.
     */
    public void post(Runnable runnable, String threadName) {
        Handler handler = getHandler(threadName);
        handler.post(runnable);
    }
}
