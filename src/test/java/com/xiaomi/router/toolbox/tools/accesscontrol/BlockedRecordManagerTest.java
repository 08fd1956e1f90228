/*
 * Checks how BlockedRecordManager groups the demo records by calendar day, what it does when asked
 * for a next page before any cursor exists, and that clearing it empties the groups. Each test
 * builds its own manager, so no records or cursor carry over between tests. The Result callback
 * counts outcomes instead of setting flags, so the tests can assert that exactly one success or
 * error was reported.
 */
package com.xiaomi.router.toolbox.tools.accesscontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.xiaomi.router.common.api.model.CoreResponseData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class BlockedRecordManagerTest {

    /**
     * Counters rather than booleans: a callback fired twice would read 2 and fail the equality
     * checks below.
     */
    private static class Result implements BlockedRecordManager.LoadCallback {
        int successes;
        int errors;

        @Override
        public void onSuccess() {
            successes++;
        }

        @Override
        public void onError() {
            errors++;
        }
    }

    @Test
    public void demoRecordsAreGroupedByDay() {
        TimeZone zone = TimeZone.getDefault();
        // Demo timestamps fall on calendar days that depend on the zone, so UTC is forced while
        // loading and the old default is restored in finally, even if loading throws, so later
        // tests in the same JVM keep their zone.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        BlockedRecordManager manager = new BlockedRecordManager();
        Result result = new Result();
        try {
            manager.loadDemoData(result);
        } finally {
            TimeZone.setDefault(zone);
        }

        assertEquals(1, result.successes);
        Map<BlockedRecordManager.DateKey, List<CoreResponseData.BlockedRecordData>> byDate = manager.getRecordsByDate();
        // Six records on three days: 2015-08-24 (four), 2015-08-22 and 2014-06-08.
        assertEquals(3, byDate.size());
        // The first key in the map's iteration order must be the newest day, so the map has to
        // keep days ordered newest first, not in insertion or hash order.
        BlockedRecordManager.DateKey first = byDate.keySet().iterator().next();
        assertEquals(2015, first.year);
        assertEquals(8, first.month);
        assertEquals(24, first.day);
        assertEquals(4, byDate.get(first).size());
    }

    @Test
    public void nextPageWithoutCursorReportsError() {
        BlockedRecordManager manager = new BlockedRecordManager();
        Result result = new Result();
        // A fresh manager has no next-page cursor, so this must report one error and no success
        // rather than query anything.
        manager.loadNextPage(result);

        assertFalse(manager.hasNextPage());
        assertEquals(1, result.errors);
        assertEquals(0, result.successes);
    }

    @Test
    public void clearRecordsEmptiesTheGroups() {
        BlockedRecordManager manager = new BlockedRecordManager();
        // The callback is null here, so loadDemoData has to cope without one for this test to
        // pass.
        manager.loadDemoData(null);
        assertTrue(manager.hasRecords());
        manager.clearRecords();
        assertFalse(manager.hasRecords());
    }
}
