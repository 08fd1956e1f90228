/*
 * Installs a LoggerInterface through Logger.setLogger that records each call in a list. The
 * two-argument form is recorded as the content, a colon and the throwable's message. The test
 * calls b.a with a message, turns off the push file log, then calls b.a with a message and an
 * exception. The assertion requires both to reach the list in order, so turning off the file log
 * must leave the app's logger receiving.
 */
package com.xiaomi.mipush.sdk;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoggerTest {
    @Test
    public void theAppsLoggerGetsThePushLogBeforeAndAfterTheFileLogIsTurnedOff() {
        Application app = RuntimeEnvironment.getApplication();
        final List<String> lines = new ArrayList<>();
        Logger.setLogger(app, new LoggerInterface() {
            @Override
            public void log(String content) {
                lines.add(content);
            }

            @Override
            public void log(String content, Throwable t) {
                // This is the form the assertion expects for the second call: "failed: no
                // network".
                lines.add(content + ": " + t.getMessage());
            }
        });
        com.xiaomi.channel.commonutils.logger.b.a("registered");
        Logger.disablePushFileLog(app);
        com.xiaomi.channel.commonutils.logger.b.a("failed", new IllegalStateException("no network"));
        assertEquals("[registered, failed: no network]", lines.toString());
    }
}
