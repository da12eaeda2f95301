/*
 * Posts an immediate task and a task delayed 90 seconds to a LiteHandler on the main looper. It
 * then advances the looper clock and checks that the quit callback, called with the handler's
 * name, runs only after the delayed task.
 */
package com.vivo.ai.gpt.kit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** A thread is reported idle only after its queued work, delayed work included, has run. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class LiteHandlerTest {

    @Test
    public void idleWaitsForALaterDelayedMessage() {
        List<String> events = new ArrayList<>();
        // The second argument is called with the name, here kit, and records a quit entry.
        LiteHandler handler = new LiteHandler(Looper.getMainLooper(), name -> events.add("quit " + name), "kit");
        handler.postDelayed(() -> events.add("late"), 90_000);
        handler.post(() -> events.add("now"));

        // At 61 s only the immediate task has run: the delayed task is due at 90 s, and no quit
        // has been reported.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(List.of("now"), events);
        // Advancing to 151 s runs the delayed task, and then the quit callback fires with kit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(90));
        assertEquals(List.of("now", "late", "quit kit"), events);
    }
}
