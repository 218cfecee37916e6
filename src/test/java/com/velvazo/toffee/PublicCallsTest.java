/*
 * Checks two calls from outside the app's own screens: the ids from AppUtils.nextId under many
 * threads, and the values, bundle and id-based equality of SettingsStore.
 */
package com.velvazo.toffee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import android.os.Bundle;

import com.google.android.gms.ads.internal.au;
import com.velvazo.toffee.Settings.SettingsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PublicCallsTest {
    @Test
    public void nextIdCountsFromOneWithNoRepeatsAcrossThreads() throws Exception {
        // A new AppUtils is expected to give "1" first.
        AppUtils ids = new AppUtils();
        assertEquals("1", ids.nextId());
        assertEquals("2", ids.nextId());
        Set<String> seen = ConcurrentHashMap.newKeySet();
        ExecutorService threads = Executors.newFixedThreadPool(8);
        // 8000 calls over 8 threads; 8000 distinct ids in the set means no id was given out twice.
        for (int i = 0; i < 8000; i++) threads.execute(() -> seen.add(ids.nextId()));
        threads.shutdown();
        // Waits for every queued call to finish before the set is counted.
        threads.awaitTermination(10, TimeUnit.SECONDS);
        assertEquals(8000, seen.size());
        // Two ids before and 8000 after make 8002 used, so the next one is 8003.
        assertEquals("8003", ids.nextId());
    }

    @Test
    public void unitValuesReachTheListenerAndTheBundleAndUnitsAreEqualByTheirId() {
        // Cleared first, so that size 1 counts only the setValues call below.
        au.changed.clear();
        SettingsStore unit = new SettingsStore("unit-1");
        unit.setValues(3, 7);
        assertEquals(1, au.changed.size());
        assertSame(unit, au.changed.get(0));
        Bundle values = unit.toBundle();
        // The two values come back under the keys pmnli and pmnll.
        assertEquals(3, values.getInt("pmnli"));
        assertEquals(7, values.getInt("pmnll"));

        SettingsStore same = new SettingsStore("unit-1");
        // Equal by id alone: a unit with no values set equals one with the same id and values, and
        // their hash codes match.
        assertEquals(unit, same);
        assertEquals(unit.hashCode(), same.hashCode());
        assertNotEquals(unit, new SettingsStore("unit-2"));
    }
}
