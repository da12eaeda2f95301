package com.vivo.library.coroutinex;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A next step runs when the step before it has ended (account setup's add is such a chain): each
 * chain of them runs to its last step, however the threads interleave.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class PublisherTest {
    @Test
    public void everyChainOfNextStepsRunsToItsLastStep() throws Exception {
        int chains = 10_000;
        AtomicInteger ended = new AtomicInteger();
        for (int i = 0; i < chains; i++) {
            Publisher.fromCallable(() -> true)
                    .next(node -> true).next(node -> true).next(node -> true)
                    .next(node -> ended.incrementAndGet() > 0)
                    .subscribe(value -> { });
        }
        long end = System.currentTimeMillis() + 10_000;
        while (ended.get() < chains && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertEquals(chains, ended.get());
    }
}
