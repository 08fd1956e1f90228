package com.xiaomi.router;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

// The manifest's Application does not compile yet (README): a plain one carries these tests.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BuildTest {
    @Test
    public void rIdsResolveInTheResourceApk() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("Router", app.getString(R.string.app_name));
    }
}
