/*
 * Registers a String receiver on the event bus under a tag made from an owner object's hash code.
 * It checks that a posted String reaches the receiver and an Integer does not, that unregistering
 * the owner stops delivery, and that a sticky event reaches a receiver registered afterwards with
 * the sticky flag set.
 */
package com.vivo.library.eventbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.JvmClassMappingKt;

/** Posted events reach the receivers of their type until the owner unregisters; sticky ones reach later receivers. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class EventBusTest {
    @Test
    public void deliversUntilUnregistered() {
        List<Object> received = new ArrayList<>();
        Object owner = new Object();
        EventReceiver<String> receiver = EventReceiverKt.create(JvmClassMappingKt.getKotlinClass(String.class), value -> {
            received.add(value);
            return kotlin.Unit.INSTANCE;
        });
        // The tag is the owner's hash code as text, while isRegistered and unregister are given
        // the owner itself. The checks below pass only if the bus matches the owner through that
        // hash.
        receiver.assignTag(String.valueOf(owner.hashCode()));
        EventBus.INSTANCE.register(Object.class, EventThread.POSTING, false, receiver);
        assertTrue(EventBus.INSTANCE.isRegistered(owner));

        EventBus.DEFAULT.post("folder changed");
        EventBus.DEFAULT.post(7);
        // Only the string arrives. The receiver was created for String, so the Integer 7 is not
        // delivered to it.
        assertEquals(1, received.size());
        assertEquals("folder changed", received.get(0));

        EventBus.INSTANCE.unregister(owner);
        assertFalse(EventBus.INSTANCE.isRegistered(owner));
        EventBus.DEFAULT.post("after unregister");
        assertEquals(1, received.size());

        EventBus.DEFAULT.postSticky("sticky");
        // Registering with the sticky flag set to true delivers the stored sticky event at once,
        // with no further post.
        EventBus.INSTANCE.register(Object.class, EventThread.POSTING, true, receiver);
        assertEquals("sticky", received.get(1));
        assertEquals("sticky", EventBus.INSTANCE.getStickyEvent(String.class));
        // The receiver is unregistered and the sticky event removed, so neither carries into other
        // tests.
        EventBus.INSTANCE.unregister(owner);
        EventBus.INSTANCE.removeStickyEvent(String.class);
    }
}
