/*
 * Drives three Sybedor screens under Robolectric from their intents alone. The account activity is
 * built from the extras that deviceAccount supplies. The unsupported-files activity is given a
 * list of files, and the file list activity is started at a nested path. Each test builds its
 * activity with setup(), so onCreate through onResume have run before any view is read. Then it
 * checks visible text, visibility, finishing or the next started activity. setUp calls
 * AppUnderTest.prepare before every test.
 */
package com.xiaomi.router.sybedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.api.RouterApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/**
 * The cloud drive's screens that show what they are given: the account page, the files the cloud
 * cannot sync and the cloud's file list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {AppUnderTest.SANDBOX, "com.xiaomi.router.sybedor"})
public class SybedorScreensTest {

    @Before
    public void setUp() {
        AppUnderTest.prepare();
    }

    // Builds the extras SybedorAccountActivity reads: uid, type, name and mobile. Only the mobile
    // varies, so the two account tests differ solely in whether a number is given.
    private static Intent deviceAccount(String mobile) {
        return new Intent(RuntimeEnvironment.getApplication(), SybedorAccountActivity.class)
                .putExtra("account_uid", "u1").putExtra("account_type", "deviceAccount")
                .putExtra("account_name", "cloud-user").putExtra("account_mobile", mobile);
    }

    @Test
    public void aDeviceAccountShowsItsDefaultNameAndTheMobileMasked() {
        SybedorAccountActivity activity = Robolectric.buildActivity(SybedorAccountActivity.class,
                deviceAccount("13812345678")).setup().get();
        assertEquals(activity.getString(R.string.sybedor_default_name),
                ((TextView) activity.findViewById(R.id.account_title)).getText().toString());
        // Worked example: 13812345678 keeps its first three digits (138) and its last four (5678),
        // and the four between become xxxx, giving 138xxxx5678.
        assertEquals("138xxxx5678", ((TextView) activity.findViewById(R.id.sybedor_mobile_text)).getText().toString());
        // With a mobile present the bind button is hidden; the next test checks the empty-mobile
        // case, where it shows.
        assertEquals(View.GONE, activity.findViewById(R.id.sybedor_mobile_bind_button).getVisibility());
    }

    @Test
    public void aDeviceAccountWithoutMobileOffersBindingIt() {
        // An empty string as mobile is the case that offers binding.
        SybedorAccountActivity activity = Robolectric.buildActivity(SybedorAccountActivity.class,
                deviceAccount("")).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sybedor_mobile_bind_button).getVisibility());
        // The click goes to the whole mobile row, not the button. getNextStartedActivityForResult
        // only finds the bind screen if it was started for a result.
        activity.findViewById(R.id.sybedor_mobile_view).performClick();
        assertEquals(SybedorMobileBindActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void unsupportedFilesAreListedByName() {
        ArrayList<RouterApi.SybedorUnsupportSyncFile> files = new ArrayList<>();
        // Only the file's name is checked below; the second constructor argument plays no part in
        // the assertions.
        files.add(new RouterApi.SybedorUnsupportSyncFile("/userdisk/data/backups/disk.iso", 3));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SybedorUnsupportedFilesActivity.class)
                .putExtra("files", files);
        SybedorUnsupportedFilesActivity activity = Robolectric.buildActivity(SybedorUnsupportedFilesActivity.class, intent).setup().get();
        assertEquals(activity.getString(R.string.sybedor_unsupposed_files_title),
                ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
        ListView list = activity.findViewById(android.R.id.list);
        // Footer rows are subtracted so the count covers data rows only: one file in gives one
        // row.
        assertEquals(1, list.getAdapter().getCount() - list.getFooterViewsCount());
        // Asking the adapter for row 0 directly builds its view without a layout pass. The path
        // /userdisk/data/backups/disk.iso is expected to show only its last segment, disk.iso.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("disk.iso", ((TextView) row.findViewById(R.id.name)).getText().toString());

        // The title bar's back button finishes the screen.
        activity.findViewById(R.id.button_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fileListBackGoesUpAFolderBeforeLeaving() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SybedorFileListActivity.class)
                .putExtra("path", "/docs/pics");
        SybedorFileListActivity activity = Robolectric.buildActivity(SybedorFileListActivity.class, intent).setup().get();
        // Started at /docs/pics, the first back press stays on the screen, moving up a folder
        // instead of finishing; the second back press finishes it.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
