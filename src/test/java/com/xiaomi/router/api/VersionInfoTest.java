/*
 * Parses version-check JSON with VersionInfo.fromJson and checks how its "rom" and "app" entries
 * become RomVersionInfo and appVersionInfo. The first test shows that each update step takes the
 * hardware and deviceId of its ROM entry unless the step gives its own, and that the last step is
 * the target. The second shows that an app entry with only a current version gets no upgrade.
 */
package com.xiaomi.router.api;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class VersionInfoTest {

    @Test
    public void romStepsBelongToTheirDeviceAndTheLastIsTheTarget() throws Exception {
        VersionInfo info = VersionInfo.fromJson(new JSONObject("{\"conflict\":true,\"rom\":[{"
                + "\"name\":\"Router\",\"hardware\":\"R1D\",\"deviceId\":\"d1\",\"version\":\"1.0\","
                + "\"needUpgrade\":true,\"updateInfo\":[{\"version\":\"1.1\",\"downloadUrl\":\"http://u/1\","
                + "\"hash\":\"h1\",\"size\":10},{\"version\":\"1.2\",\"deviceId\":\"d2\",\"size\":20}]}]}"));

        assertTrue(info.conflict);
        VersionInfo.RomVersionInfo rom = info.romVersionInfos.get(0);
        assertEquals(VersionInfo.UpgradeType.ROM, rom.upgradeType);
        assertTrue(rom.needUpgrade);
        assertEquals(2, rom.updateInfo.size());
        // The first step has no deviceId or hardware of its own, so it takes "d1" and "R1D" from
        // the enclosing ROM entry.
        assertEquals("d1", rom.updateInfo.get(0).deviceId);
        assertEquals("R1D", rom.updateInfo.get(0).hardware);
        assertEquals(10, rom.updateInfo.get(0).size);
        // The second step's own "d2" overrides the entry's "d1".
        assertEquals("d2", rom.updateInfo.get(1).deviceId);
        assertEquals("1.2", rom.updateInfo.get(rom.updateInfo.size() - 1).version);
        // A missing "app" key leaves appVersionInfo null.
        assertNull(info.appVersionInfo);
    }

    @Test
    public void appWithoutANewerVersionHasNoUpgradeInfo() throws Exception {
        VersionInfo info = VersionInfo.fromJson(new JSONObject("{\"app\":{\"version\":\"20304\"}}"));

        // A missing "rom" key gives an empty list rather than null.
        assertEquals(0, info.romVersionInfos.size());
        assertEquals(VersionInfo.UpgradeType.APP, info.appVersionInfo.upgradeType);
        assertFalse(info.appVersionInfo.needUpgrade);
        assertNull(info.appVersionInfo.upgradeInfo);
    }
}
