package com.xiaomi.router.common.log;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyLogFormatTest {

    @Test
    public void formatsBothPatternStyles() {
        assertEquals("size 3 of list", MyLog.format("size {} of {}", 3, "list"));
        assertEquals("size 3 of list", MyLog.format("size %d of %s", 3, "list"));
        assertEquals("plain", MyLog.format("plain"));
    }

    @Test
    public void aBadPatternIsLoggedAsItIs() {
        assertEquals("count %d", MyLog.format("count %d", "x"));
        assertEquals("null", MyLog.format(null));
    }

    @Test
    public void timersReportUnknownIdsWithoutFailing() {
        int id = MyLog.startTimer("load");
        MyLog.stopTimer(id);
        MyLog.stopTimer(id);
        MyLog.logException("context", new IllegalStateException("x"));
    }
}
