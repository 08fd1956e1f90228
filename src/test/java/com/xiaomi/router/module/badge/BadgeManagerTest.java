/*
 * Exercises the BadgeManager singleton. A badge shown under the tools group lights the group as
 * well, a group cannot be shown directly, and a second initialize is refused. setUp gives the
 * manager the context it reads from XMRouterApplication.sContext and initializes it only while the
 * tools group is still missing.
 */
package com.xiaomi.router.module.badge;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.xiaomi.router.common.application.XMRouterApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BadgeManagerTest {

    @Before
    public void setUp() {
        if (XMRouterApplication.sContext == null) {
            XMRouterApplication.sContext = RuntimeEnvironment.getApplication();
        }
        // The Application initializes the manager once; without it the test does.
        if (BadgeManager.getInstance().getBadge(BadgeKeys.KEY_TOOLS) == null) {
            // Guarded because initializing twice throws; theManagerIsInitializedOnlyOnce relies on
            // setUp having already made the first call.
            BadgeManager.initialize();
        }
    }

    @Test
    public void aBadgeShownUnderTheToolsTabLightsTheTabUntilItIsHidden() {
        BadgeManager manager = BadgeManager.getInstance();
        manager.showBadge(BadgeKeys.KEY_TOOLS, "TEST_TOOL_NEWS", false);
        assertTrue(manager.isBadgeShown("TEST_TOOL_NEWS"));
        assertTrue(manager.isBadgeShown(BadgeKeys.KEY_TOOLS));

        // Hiding the only badge under the group must also turn the group itself off.
        manager.hideBadge("TEST_TOOL_NEWS");
        assertFalse(manager.isBadgeShown("TEST_TOOL_NEWS"));
        assertFalse(manager.isBadgeShown(BadgeKeys.KEY_TOOLS));
    }

    @Test(expected = RuntimeException.class)
    public void aGroupCannotBeShownDirectly() {
        // KEY_SETTING names a group, not a single badge, so showing it must throw.
        BadgeManager.getInstance().showBadge(null, BadgeKeys.KEY_SETTING);
    }

    @Test(expected = RuntimeException.class)
    public void theManagerIsInitializedOnlyOnce() {
        BadgeManager.initialize();
    }
}
