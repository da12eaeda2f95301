package com.vivo.library.coroutinex;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.LockSupport;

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

    @Test
    public void anEmptySourceEndsAfterItsAlternate() throws Exception {
        AtomicReference<List<Integer>> seenAtEnd = new AtomicReference<>();
        Publisher.<Integer>fromIterable(Collections.emptyList())
                .switchIfEmpty(Publisher.fromCallable(() -> {
                    // an alternate that takes a while, as a lookup on the network does
                    LockSupport.parkNanos(200_000_000L);
                    return 5;
                }))
                // the step after the end sees what came before it
                .next(node -> {
                    List<Integer> values = new ArrayList<>();
                    node.getValues().forEach(values::add);
                    seenAtEnd.set(values);
                    return 0;
                })
                .subscribe(value -> { });
        long end = System.currentTimeMillis() + 5_000;
        while (seenAtEnd.get() == null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertEquals(Collections.singletonList(5), seenAtEnd.get());
    }
}
