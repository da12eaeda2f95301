/*
 * Holds a process-wide singleton with two executors: a serial single-thread executor and a "cache"
 * pool. The cache pool hands tasks directly to threads through a SynchronousQueue, so once
 * MAX_THREAD_COUNT threads are busy it rejects new work. sRunOnSerialPolicy then runs the rejected
 * task on a lazily created backup pool with no thread limit and records that pool's active count
 * in backupEcuteRecord. Errors on submission are logged and never thrown to callers.
 */
package com.vivo.rxui.thread;

import com.vivo.rxui.util.LogUtils;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 异步通信线程池
 */
@SuppressWarnings("SameParameterValue")
public class ThreadPoolExecutors {

    private static final String TAG = "ThreadPoolExecutors";
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    private static final int CORE_THREAD_COUNT = 16;
    /**
     * CPU count clamped to [4, 16]: 2 cores gives 4, 8 gives 8, 24 gives 16.
     */
    private static final int CORE_POOL_SIZE = Math.max(4, Math.min(CPU_COUNT, CORE_THREAD_COUNT));
    private static final int MAX_THREAD_COUNT = 32;
    /**
     * Zero core threads plus allowCoreThreadTimeOut means idle backup threads end after
     * SHORT_ALIVE_THREAD_COUNT seconds.
     */
    private static final int BACKUP_CORE_COUNT = 0;
    /**
     * Seconds that cache-pool threads above CORE_POOL_SIZE stay idle before ending. Core threads
     * of that pool do not time out.
     */
    private static final int LONG_ALIVE_THREAD_COUNT = 30;
    private static final int SHORT_ALIVE_THREAD_COUNT = 10;

    private final ExecutorService mSingleThreadPool;
    private final ThreadPoolExecutor mCachedThreadPool;
    /**
     * Shared record of backup-pool use; writers synchronize on the record object itself.
     */
    private static volatile ExecuteRecord backupEcuteRecord = new ExecuteRecord();

    /**
     * Values for execute's runType. Any other value falls through to the cache pool.
     */
    public static class ThreadType {

        public static final int CACHE_THREAD = 1;
        public static final int SINGLE_THREAD = 2;

    }

    /**
     * Creates the backup pool with double-checked locking on the class lock. The volatile
     * sBackupExecutor makes it visible to other rejecting threads.
     */
    private static final RejectedExecutionHandler sRunOnSerialPolicy = new RejectedExecutionHandler() {

        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor threadPoolExecutor) {
            LogUtils.d(TAG, "rejectedExecution threadPoolExecutor:" + threadPoolExecutor + " r:" + r);
            if (sBackupExecutor == null) {
                synchronized (ThreadPoolExecutors.class) {
                    if (sBackupExecutor == null) {
                        sBackupExecutor = new ThreadPoolExecutor(BACKUP_CORE_COUNT, Integer.MAX_VALUE,
                                SHORT_ALIVE_THREAD_COUNT, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(),
                                THREADFACTORY_BACKUP);
                        sBackupExecutor.allowCoreThreadTimeOut(true);
                    }
                }
            }
            try {
                // With a SynchronousQueue and Integer.MAX_VALUE as the limit, the backup pool
                // starts a new thread whenever none is idle. If execute throws anyway, the task is
                // logged and dropped.
                sBackupExecutor.execute(r);
                synchronized (backupEcuteRecord) {
                    // getActiveCount is an approximate snapshot taken just after the hand-off.
                    backupEcuteRecord.recordBackupExecutor(sBackupExecutor.getActiveCount());
                }
            } catch (Exception e) {
                LogUtils.e(TAG, "sBackupExecutor e:" + e + " r:" + r);
            }
        }
    };

    /**
     * Each factory numbers its threads from 1 under its own prefix, e.g. "backup-1", "backup-2".
     */
    private static final ThreadFactory THREADFACTORY_BACKUP = new ThreadFactory() {

        private final AtomicInteger mCount = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "backup-" + mCount.getAndIncrement());
        }
    };

    private static final ThreadFactory THREADFACTORY_CACHE = new ThreadFactory() {

        private final AtomicInteger mCount = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "cache-" + mCount.getAndIncrement());
        }
    };

    private static final ThreadFactory THREADFACTORY_SINGLE = new ThreadFactory() {

        private final AtomicInteger mCount = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "single-" + mCount.getAndIncrement());
        }
    };

    /**
     * These are read only inside method bodies and the handler, never during static
     * initialization, so declaring them after sRunOnSerialPolicy is harmless.
     */
    private static volatile ThreadPoolExecutor sBackupExecutor;
    private static volatile ThreadPoolExecutors INSTANCE;

    private ThreadPoolExecutors() {
        mSingleThreadPool = Executors.newSingleThreadExecutor(THREADFACTORY_SINGLE);
        ThreadPoolExecutor exectuor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_THREAD_COUNT, LONG_ALIVE_THREAD_COUNT,
                TimeUnit.SECONDS, new SynchronousQueue<Runnable>(), THREADFACTORY_CACHE);
        exectuor.setRejectedExecutionHandler(sRunOnSerialPolicy);
        mCachedThreadPool = exectuor;
    }

    public static ExecuteRecord getBackupEcuteRecord() {
        return backupEcuteRecord;
    }

    /**
     * Double-checked singleton; the volatile INSTANCE makes a fully built object visible to other
     * threads.
     */
    public static ThreadPoolExecutors getInstance() {
        if (INSTANCE == null) {
            synchronized (ThreadPoolExecutors.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ThreadPoolExecutors();
                }
            }
        }
        return INSTANCE;
    }

    public void execute(Runnable r, int runType) {
        if (r == null) {
            return;
        }
        try {
            switch (runType) {
                case ThreadType.SINGLE_THREAD:
                    mSingleThreadPool.execute(r);
                    break;
                case ThreadType.CACHE_THREAD:
                    mCachedThreadPool.execute(r);
                    break;
                default:
                    mCachedThreadPool.execute(r);
                    break;
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "execute e:" + e);
        }
    }

    public void executeByCache(Runnable r) {
        if (r == null) {
            return;
        }
        try {
            mCachedThreadPool.execute(r);
        } catch (Exception e) {
            LogUtils.e(TAG, "executeByCache e:" + e);
        }
    }

    public void executeBySingle(Runnable r) {
        if (r == null) {
            return;
        }
        try {
            mSingleThreadPool.execute(r);
        } catch (Exception e) {
            LogUtils.e(TAG, "executeBySingle e:" + e);
        }
    }

    /**
     * Exposes the cache pool itself, so direct submissions also get the backup fallback.
     */
    public Executor getCachedTheadPoll() {
        return mCachedThreadPool;
    }

}
