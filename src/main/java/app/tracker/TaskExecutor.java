/*
 * Holds one single-thread executor with an unbounded queue, so submitted tasks run one at a time
 * in submission order. The holder's INSTANCE is the shared copy, and each other new TaskExecutor
 * creates its own thread.
 */
package app.tracker;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 单例的单线程池
 *
 */
public final class TaskExecutor {
    public ExecutorService executor;

    public TaskExecutor() {
        executor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>());
    }

    public static class TaskExecutorHolder {
        public static TaskExecutor INSTANCE = new TaskExecutor();
    }
}
