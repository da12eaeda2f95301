/*
 * Checks the job executor and its task class. Work runs on a thread other than main, the callback
 * and onFinished receive the work's result, the callback runs on the main thread, and the worker
 * of a finished task ends. Each test waits in a loop that idles the main looper and sleeps,
 * because the results are posted back to main and only run when the looper is idled.
 */
package com.vivo.library.coroutinex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

/** A job runs off the main thread and its result comes back on the main thread. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class JobExecutorTest {
    @Test
    public void executesInBackgroundAndDeliversOnMain() throws Exception {
        AtomicReference<Thread> workThread = new AtomicReference<>();
        AtomicReference<Thread> callbackThread = new AtomicReference<>();
        AtomicReference<String> result = new AtomicReference<>();
        // The first lambda is the work. The second receives the work's return value.
        JobExecutor.executeAsync(() -> {
            workThread.set(Thread.currentThread());
            return "42 messages";
        }, value -> {
            callbackThread.set(Thread.currentThread());
            result.set(value);
        });
        long end = System.currentTimeMillis() + 10_000;
        // Waits up to ten seconds. Each round idles the looper so the callback posted to main can
        // run, then sleeps to give the worker time.
        while (result.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("42 messages", result.get());
        // The work ran off the main thread, while the callback ran on the main thread itself.
        assertNotSame(Looper.getMainLooper().getThread(), workThread.get());
        assertSame(Looper.getMainLooper().getThread(), callbackThread.get());
    }

    @Test
    public void aTaskThatEndsWellIsFinishedWithItsResult() throws Exception {
        AtomicReference<String> finished = new AtomicReference<>();
        // In this anonymous subclass, compute is the work and onFinished receives its return
        // value.
        new JobExecutorTask<Void, String>() {
            @Override
            protected String compute(Void[] params) {
                return "3 contacts";
            }

            @Override
            protected void onFinished(String result) {
                finished.set(result);
            }
        }.executeNoArgs();
        // This test waits at most five seconds.
        long end = System.currentTimeMillis() + 5_000;
        while (finished.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("3 contacts", finished.get());
    }

    @Test
    public void aFinishedTaskLetsItsThreadGo() throws Exception {
        AtomicReference<Thread> worker = new AtomicReference<>();
        // There is no onFinished override here, because only the worker thread's life is watched.
        new JobExecutorTask<Void, String>() {
            @Override
            protected String compute(Void[] params) {
                worker.set(Thread.currentThread());
                return "3 contacts";
            }
        }.executeNoArgs();
        long end = System.currentTimeMillis() + 10_000;
        // Keeps waiting until the worker thread is recorded and has ended, or until ten seconds
        // pass.
        while ((worker.get() == null || worker.get().isAlive()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertFalse(worker.get() + " still runs after its task", worker.get().isAlive());
    }
}
