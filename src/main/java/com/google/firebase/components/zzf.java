/*
 * Delivers events to handlers registered for the event's type class, running each handler on the
 * executor it was registered with. Until zza() is called, publish only appends events to a queue.
 * zza() then switches to direct delivery and replays the queued events in arrival order. The outer
 * map is only touched under the object's lock, while publish iterates a handler map outside that
 * lock.
 */
package com.google.firebase.components;

import com.google.android.gms.common.internal.Preconditions;

import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;
import com.google.firebase.events.Publisher;
import com.google.firebase.events.Subscriber;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

class zzf implements Publisher, Subscriber {
    /**
     * Maps an event type class to a ConcurrentHashMap from handler to its executor. An entry
     * exists only while at least one handler is registered for that type.
     */
    private final Map zza = new HashMap();
    /**
     * Non-null while events are held back; zza() sets it to null, and nothing here sets it again.
     */
    private Queue zzb = new ArrayDeque();
    private final Executor zzc;

    zzf(Executor executor2) {
        this.zzc = executor2;
    }

    /**
     * Returns a live view of the type's handler map, which publish iterates after the lock is
     * released. Because it is a ConcurrentHashMap view, a concurrent subscribe or unsubscribe does
     * not throw during that iteration.
     */
    private synchronized Set zza(Event event) {
        Map map = (Map) this.zza.get(event.getType());
        if (map == null) {
            return Collections.emptySet();
        }
        return map.entrySet();
    }

    @Override
    public void publish(Event event) {
        Preconditions.checkNotNull(event);
        // The queue check and the add share one lock with zza(). An event is therefore either
        // queued before the drain takes the queue, or delivered directly.
        synchronized (this) {
            if (this.zzb != null) {
                this.zzb.add(event);
                return;
            }
        }
        // Each handler is dispatched as a separate task on the executor stored with it.
        for (Map.Entry entry : (Set<Map.Entry>) zza(event)) {
            ((Executor) entry.getValue()).execute(() -> ((EventHandler) entry.getKey()).handle(event));
        }
    }

    @Override
    public void subscribe(Class cls, EventHandler eventHandler) {
        subscribe(cls, this.zzc, eventHandler);
    }

    @Override
    public synchronized void subscribe(Class cls, Executor executor2, EventHandler eventHandler) {
        Preconditions.checkNotNull(cls);
        Preconditions.checkNotNull(eventHandler);
        Preconditions.checkNotNull(executor2);
        // Registering the same handler again for a type replaces its executor rather than adding a
        // second entry.
        if (!this.zza.containsKey(cls)) {
            this.zza.put(cls, new ConcurrentHashMap());
        }
        ((ConcurrentHashMap) this.zza.get(cls)).put(eventHandler, executor2);
    }

    @Override
    public synchronized void unsubscribe(Class cls, EventHandler eventHandler) {
        Preconditions.checkNotNull(cls);
        Preconditions.checkNotNull(eventHandler);
        if (this.zza.containsKey(cls)) {
            ConcurrentHashMap concurrentHashMap = (ConcurrentHashMap) this.zza.get(cls);
            concurrentHashMap.remove(eventHandler);
            // Dropping the emptied map makes zza(Event) return the empty set for this type again.
            if (concurrentHashMap.isEmpty()) {
                this.zza.remove(cls);
            }
        }
    }

    // Stops queueing and publishes the events that were held back until now.
    final void zza() {
        Queue queue = null;
        synchronized (this) {
            // The queue is taken and cleared under the lock but replayed outside it. A second call
            // finds null and does nothing.
            if (this.zzb != null) {
                queue = this.zzb;
                this.zzb = null;
            }
        }
        if (queue != null) {
            for (Event event : (Queue<Event>) queue) {
                publish(event);
            }
        }
    }
}
