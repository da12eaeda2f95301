/*
 * Runs the Exchange ping loop for one account on its own thread. It skips the ping entirely when
 * sync is stopped or failures have piled up. Otherwise it repeats EasPing rounds while PingParser
 * allows a retry. Negative outcomes update the per-account retry count and failure time kept in
 * the SyncUtils singleton, which the next task's start check reads. The synchronizer is told
 * onPingStopped when skipped, otherwise onPingFinished.
 */
package com.android.exchange.service;

import android.content.Context;

import com.android.emailcommon.provider.Account;
import com.android.exchange.adapter.PingParser;
import com.android.exchange.eas.EasPing;
import com.android.exchange.utility.SyncUtils;
import com.android.mail.utils.EmailLog;

/**
 * Runnable that does the work of the Ping command required to implement push.
 * Create a PingTask and start() it.
 */
public class PingTask extends Thread {
    private final PingSyncSynchronizer mPingSynchronizer;
    private final EasPing mEasPing;
    private final String mAccountKey;

    public PingTask(
            final Context context,
            final Account account,
            final android.accounts.Account accountManagerAccount,
            final PingSyncSynchronizer pingSynchronizer) {
        // The account key indexes every SyncUtils value read and written in run().
        mAccountKey = account.getAccountKey();
        mEasPing = new EasPing(context, account, accountManagerAccount);
        mPingSynchronizer = pingSynchronizer;
    }

    public void stopPing() {
        mEasPing.stop();
    }

    public void cancelPing() {
        mEasPing.cancel();
    }

    @Override
    public void run() {
        EmailLog.info("Exchange", "Ping task starting for %d", mEasPing.getAccountId());
        // -4 stays as the result if the loop gives up on failures or throws, so both cases count
        // as a failure below.
        int returnValue = -4;
        int retryCount = 0;
        // Stop pinging when sync is stopped, or when more than 20 failures happened
        // and the last failure is less than five minutes ago
        if (SyncUtils.getInstance().isSyncStopped(mAccountKey)
                || (SyncUtils.getInstance().getRetryCount(mAccountKey) > 20
                    && (System.currentTimeMillis() -
                            SyncUtils.getInstance().getLastFailTime(mAccountKey)) < 300000L)) {
            // Setting the flag makes later tasks stop on the first test alone. For example, 21
            // failures in a streak begun two minutes ago stops pinging.
            SyncUtils.getInstance().setSyncStopped(mAccountKey, true);
            mPingSynchronizer.onPingStopped(mEasPing.getAccountId());
            EmailLog.error("Exchange", "Stop pingTask for account %s ", mAccountKey);
             return;
        }
        StringBuilder errorsRecorder = new StringBuilder();
        try {
            while (true) {
                int pingStatus = mEasPing.executePing();
                // These statuses count as failed attempts
                if (pingStatus == 3
                        || pingStatus == 4
                        || pingStatus == 8
                        || pingStatus == -2
                        || pingStatus == 1) {
                    // The recorder keeps the counted statuses in order for the give-up log, e.g.
                    // "3,3,8,".
                    errorsRecorder.append(pingStatus).append(",");
                    retryCount++;
                    // The sixth counted status ends the loop with returnValue still -4.
                    if (retryCount > 5) {
                        EmailLog.error("Exchange",
                                "Ping always retry for 3 times, for account %d，email:%s pingStatus:%s",
                                mEasPing.getAccountId(), mAccountKey, errorsRecorder.toString());
                        break;
                    }
                }
                // A counted status that shouldRetry rejects ends the loop at once with that
                // status.
                if (PingParser.shouldRetry(pingStatus)) {
                    //Just continue if the pingStatus in certain list
                    continue;
                }
                returnValue = pingStatus;
                break;
            }
        } catch (final Exception e) {
            EmailLog.w("Exchange", e, "Ping exception for account %d",
                    mEasPing.getAccountId());
        }
        EmailLog.info("Exchange", "Ping task ending with status: %d", returnValue);
        // Record the failure count and the time of the first failure
        if (returnValue < 0) {
            // A streak with a recorded time and a count up to 20 is extended. Otherwise a new
            // streak starts at 1 with the current time. So a count of 21 is reset on the next
            // failure, and the start check measures from the streak's first failure.
            if (SyncUtils.getInstance().getLastFailTime(mAccountKey) != 0L
                    && SyncUtils.getInstance().getRetryCount(mAccountKey) <= 20) {
                int retryTime =  SyncUtils.getInstance().getRetryCount(mAccountKey);
                SyncUtils.getInstance().setRetryCount(mAccountKey, retryTime + 1);
            } else {
                SyncUtils.getInstance().setLastFailTime(mAccountKey, System.currentTimeMillis());
                SyncUtils.getInstance().setRetryCount(mAccountKey, 1);
            }
        }

        // Let the ping sync structure know we're done
        mPingSynchronizer.onPingFinished(mEasPing.getAccountId(), mEasPing.getResultCode());
    }

    @Override
    public void start() {
        // run() executes on the new thread.
        super.start();
    }
}
