/*
 * Checks through zzf that published events are held until zza runs and then reach each handler
 * subscribed to their type. It also checks that a handler given its own executor runs through it,
 * that unsubscribing ends delivery, and that each null argument throws NullPointerException.
 */
package com.google.firebase.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/** The event bus zzf, called as the components in its package call it. */
public class EventBusTest {
    /**
     * Filled by every handler that handler() builds, each entry as name:payload, so order and
     * count can be asserted.
     */
    final List<String> handled = new ArrayList<>();

    <T> EventHandler<T> handler(String name) {
        return event -> handled.add(name + ":" + event.getPayload());
    }

    @Test
    public void eventsAreHeldUntilDeliveryStartsThenGoToEachSubscribedHandler() {
        List<String> ranOn = new ArrayList<>();
        Executor direct = Runnable::run;
        // Counts each task it is given and then runs it inline, so the assert can tell how many
        // deliveries went through it.
        Executor recorded = task -> { ranOn.add("recorded"); task.run(); };
        zzf bus = new zzf(direct);
        EventHandler<String> first = handler("first");
        bus.subscribe(String.class, first);
        bus.subscribe(String.class, recorded, handler("second"));
        bus.subscribe(Integer.class, handler("number"));

        bus.publish(new Event<>(String.class, "a"));
        bus.publish(new Event<>(String.class, "b"));
        // Nothing is handled yet, so both events must be held until zza.
        assertEquals(0, handled.size());
        bus.zza();
        // Two String events times two String handlers gives four; the Integer handler gets none,
        // and the recorded executor ran twice, once per event.
        assertEquals(4, handled.size());
        assertEquals(2, ranOn.size());
        // With the names stripped, the payloads come out as a, a, b, b: each event reaches both
        // handlers before the next event does.
        assertEquals(List.of("a", "a", "b", "b"), handled.stream().map(h -> h.replaceAll(".*:", "")).toList());

        handled.clear();
        bus.unsubscribe(String.class, first);
        bus.publish(new Event<>(String.class, "c"));
        assertEquals(List.of("second:c"), handled);
        // A handler that was never subscribed: unsubscribing it must not throw, and the Integer
        // handler still gets 1, at index 1 after second:c.
        bus.unsubscribe(Integer.class, handler("unknown"));
        bus.publish(new Event<>(Integer.class, 1));
        assertEquals("number:1", handled.get(1));
    }

    @Test
    public void nullArgumentsAreRefused() {
        zzf bus = new zzf(Runnable::run);
        // Each call passes null in a different position, and each must throw NullPointerException.
        Runnable[] calls = {
                () -> bus.publish(null),
                () -> bus.subscribe(null, handler("x")),
                () -> bus.subscribe(String.class, null),
                () -> bus.subscribe(String.class, null, handler("x")),
                () -> bus.unsubscribe(String.class, null),
        };
        for (Runnable call : calls) {
            try {
                call.run();
                // Reached only when the call returned without throwing.
                fail();
            } catch (NullPointerException expected) {
            }
        }
    }
}
