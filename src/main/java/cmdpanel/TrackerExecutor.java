/*
 * Process-wide single-thread executor: its tasks run one at a time, in submission order, on a
 * thread named TrackerCore-1 at maximum priority. A static running flag gates intake; after stop()
 * new tasks are dropped and submitTask returns null, tasks already queued still run, and start()
 * re-enables intake.
 */
package cmdpanel;

import logging.LogUtils;

import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.StringUtil;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class TrackerExecutor {
    private static final String tag = RuleUtil.genTag(TrackerExecutor.class);
    private static ExecutorService executor;
    /**
     * volatile so a stop() on one thread is seen by submitters on other threads.
     */
    private static volatile boolean running = true;

    public static TrackerExecutor getInstance() {
        return SingletonHolder.instance;
    }

    private TrackerExecutor() {
        // Runs once, when getInstance first loads SingletonHolder, so the static executor is
        // created lazily and only once.
        executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
            private final AtomicInteger threadNumber = new AtomicInteger(1);

            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, StringUtil.concat("TrackerCore", "-",
                        threadNumber.getAndIncrement()));
                if (t.getPriority() != Thread.MAX_PRIORITY) {
                    t.setPriority(Thread.MAX_PRIORITY);
                }
                return t;
            }
        });
    }

    public <V> Future<V> submitTask(Callable<V> task) {
        if (!running) {
            LogUtils.log(tag, "thread had stop");
            return null;
        }
        return executor.submit(task);
    }

    public void executeTask(Runnable task) {
        if (!running) {
            LogUtils.log(tag, "thread had stop");
            return;
        }
        executor.execute(task);
    }

    public void start() {
        running = true;
    }

    public void stop() {
        running = false;
    }

    private static class SingletonHolder {
        private static final TrackerExecutor instance = new TrackerExecutor();
    }
}
