/*
 * Tests the disk backup source chooser, which opens with a volume and the sources already chosen
 * and answers with a RESULT_SOURCE array. Picking the whole volume returns the volume's path at
 * once. Picking folders opens the folder screen for a result and relays that screen's choice.
 * Without a volume the screen closes. The last test opens the folder screen against a signed-in
 * router whose state map holds the files, and waits until the folder size is known. setUp gives
 * each test a fresh volume at /mnt/usb with capacity 1000 and 400 available.
 */
package com.xiaomi.router.module.diskbackup;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.application.OlderScreens;
import com.xiaomi.router.common.api.model.FileResponseData;
import com.xiaomi.router.stub.RouterStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = AppUnderTest.SANDBOX)
public class DiskBackupChooseSourceActivityTest {

    private FileResponseData.RouterVolumeInfo volume;

    @Before
    public void setUp() {
        AppUnderTest.prepare();
        volume = new FileResponseData.RouterVolumeInfo();
        volume.path = "/mnt/usb";
        volume.capacity = 1000;
        volume.available = 400;
    }

    @After
    public void tearDown() {
        // ButterKnife's click listeners ignore clicks until the main looper has run once after a
        // click.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds the chooser with the shared volume and the given paths as the sources already chosen.
     */
    private DiskBackupChooseSourceActivity open(String... sources) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiskBackupChooseSourceActivity.class)
                .putExtra(DiskBackupChooseSourceActivity.EXTRA_SOURCE_VOLUME, volume)
                .putExtra(DiskBackupChooseSourceActivity.EXTRA_SOURCES, sources);
        return Robolectric.buildActivity(DiskBackupChooseSourceActivity.class, intent).setup().get();
    }

    @Test
    public void choosingTheWholeVolumeReturnsItsPath() {
        DiskBackupChooseSourceActivity activity = open("/mnt/usb/Photos");
        // A single source below the volume root counts as a partial choice, so select_some starts
        // selected.
        assertTrue(activity.findViewById(R.id.select_some).isSelected());

        activity.findViewById(R.id.select_all).performClick();
        // Choosing the whole volume sets RESULT_OK and finishes, with the volume path as the one
        // source.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertArrayEquals(new String[] {"/mnt/usb"},
                shadowOf(activity).getResultIntent().getStringArrayExtra(DiskBackupChooseSourceActivity.RESULT_SOURCE));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void choosingFoldersOpensTheFolderScreenAndPassesItsChoiceOn() {
        // Upper-case /MNT/USB still matches the volume path /mnt/usb, so the whole volume reads as
        // chosen.
        DiskBackupChooseSourceActivity activity = open("/MNT/USB");
        assertTrue(activity.findViewById(R.id.select_all).isSelected());

        activity.findViewById(R.id.select_some).performClick();
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(DiskBackupChooseSourceFolderActivity.class.getName(), started.getComponent().getClassName());
        // The folder screen receives the volume's own lower-case path, not the upper-case form
        // passed in.
        assertArrayEquals(new String[] {"/mnt/usb"},
                started.getStringArrayExtra(DiskBackupChooseSourceFolderActivity.EXTRA_SOURCES));

        String[] folders = {"/mnt/usb/Photos", "/mnt/usb/Music"};
        // receiveResult delivers the folder screen's answer as onActivityResult would. The chooser
        // must copy the two folders into its own result and finish.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK,
                new Intent().putExtra(DiskBackupChooseSourceFolderActivity.RESULT_SOURCE, folders));
        assertArrayEquals(folders,
                shadowOf(activity).getResultIntent().getStringArrayExtra(DiskBackupChooseSourceActivity.RESULT_SOURCE));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void openingWithoutAVolumeJustCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiskBackupChooseSourceActivity.class);
        DiskBackupChooseSourceActivity activity = Robolectric.buildActivity(DiskBackupChooseSourceActivity.class, intent).setup().get();
        // With no EXTRA_SOURCE_VOLUME the screen finishes during setup.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theFolderScreenShowsTheSizeOfEachFolder() throws Exception {
        AppUnderTest.startTransfers();
        RouterStandIn router = AppUnderTest.startSignedIn();
        // Keys are "file." plus a path, and the value is dir for a folder or a byte count for a
        // file; Photos holds one 2048-byte file.
        router.state.put("file./mnt/usb", "dir");
        router.state.put("file./mnt/usb/Photos", "dir");
        router.state.put("file./mnt/usb/Photos/a.jpg", "2048");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiskBackupChooseSourceFolderActivity.class)
                .putExtra(DiskBackupChooseSourceFolderActivity.EXTRA_SOURCE_VOLUME, volume);
        DiskBackupChooseSourceFolderActivity activity =
                Robolectric.buildActivity(DiskBackupChooseSourceFolderActivity.class, intent).setup().get();
        String calculating = activity.getString(R.string.diskbackup_choose_source_calculating);
        // Waits until the list shows its one folder and that row's info line has moved past the
        // calculating text.
        OlderScreens.awaitAsTimePasses(() -> activity.mAdapter.getCount() == 1 && !calculating.contentEquals(
                ((TextView) activity.mAdapter.getView(0, null, activity.mListview).findViewById(R.id.file_info)).getText()));
        // mDirectorySizes is keyed by folder name, not full path, and holds the bytes found under
        // it: 2048 from a.jpg.
        assertEquals(Long.valueOf(2048), activity.mDirectorySizes.get("Photos"));
        router.stop();
    }
}
