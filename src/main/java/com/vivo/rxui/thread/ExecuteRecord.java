/*
 * Keeps running statistics over the active-thread counts passed to recordBackupExecutor: a run
 * count, the smallest and largest counts, their sum and a rounded-up average. reset clears them
 * all back to 0.
 */
package com.vivo.rxui.thread;

import com.vivo.rxui.util.LogUtils;

/**
 * 记录线程池备份线程的相关执行信息
 */
public class ExecuteRecord {
    private static final String TAG = "ExecuteRecord";
    private int executeTime = 0;//备份线程执行次数
    private int maxActiveCount = 0;//核心线程运行数，最大时数据
    private int minActiveCount = 0;//核心线程运行数，最小时数据
    private int sumActiveCount = 0;//累计核心线程运行数，计算平均值的时候会用
    private int averageActiveCount = 0;//平均的运行线程数

    public int getAverageActiveCount() {
        return averageActiveCount;
    }

    public int getExecuteTime() {
        return executeTime;
    }

    public int getMaxActiveCount() {
        return maxActiveCount;
    }

    public int getMinActiveCount() {
        return minActiveCount;
    }

    public int getSumActiveCount() {
        return sumActiveCount;
    }

    /**
     * 记录备份线程执行数据
     * @param coreActiveCount 核心线程运行时，正在运行的数量
     */
    public void recordBackupExecutor(int coreActiveCount) {
        try {
            // Seeding min and max from the first sample keeps min from staying at its starting 0.
            if (executeTime == 0) {
                minActiveCount = coreActiveCount;
                maxActiveCount = coreActiveCount;
            }
            executeTime += 1;
            maxActiveCount = Math.max(maxActiveCount, coreActiveCount);
            minActiveCount = Math.min(minActiveCount, coreActiveCount);
            sumActiveCount += coreActiveCount;
            // Example: samples 3 and 4 give sum 7 over 2 runs, and ceil(3.5) makes the average 4.
            averageActiveCount = (int) Math.ceil((double) (sumActiveCount) / executeTime);
            LogUtils.d(TAG, "recordBackupExecutor " + toString());
        } catch (Exception e) {
            LogUtils.e(TAG, "recordBackupExecutor e:" + e);
        }
    }

    /**
     * 数据重置
     */
    public void reset() {
        // After a reset the next sample again seeds min and max, because executeTime is back to 0.
        executeTime = 0;//备份线程执行次数
        maxActiveCount = 0;//核心线程运行数，最大时数据
        minActiveCount = 0;//核心线程运行数，最小时数据
        sumActiveCount = 0;//累计核心线程运行数，计算平均值的时候会用
        averageActiveCount = 0;//平均的运行线程数，

        LogUtils.d(TAG, "reset :" + toString());
    }

    @Override
    public String toString() {
        return "ExecuteRecord{" +
                "executeTime=" + executeTime +
                ", maxActiveCount=" + maxActiveCount +
                ", minActiveCount=" + minActiveCount +
                ", sumActiveCount=" + sumActiveCount +
                ", averageActiveCount=" + averageActiveCount +
                '}';
    }
}
