/*
 * Both tests drive the FilePasteHelper singleton, whose state outlives a test, so tearDown
 * releases it after each one. Entries are built with FileInfo.parse under the parent
 * /userdisk/data/photos, as a listing of that folder gives them.
 */
package com.xiaomi.router.file.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.xiaomi.router.common.api.model.FileResponseData.FileInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Copy and cut in the router file explorer, on entries as a router listing gives them. */
@RunWith(RobolectricTestRunner.class)
public class FilePasteHelperTest {

    @After
    public void tearDown() {
        FilePasteHelper.getInstance().release();
    }

    /**
     * An entry without its own path takes the parent plus its name, so a.jpg becomes
     * /userdisk/data/photos/a.jpg; one with a path keeps it, as b.mp4 in the second test shows.
     */
    private static FileInfo entry(String json) throws Exception {
        return FileInfo.parse("/userdisk/data/photos", new JSONObject(json));
    }

    @Test
    public void cutFilesWaitForThePasteAndKeepTheSelectionTheyWereGiven() throws Exception {
        List<FileInfo> selection = new ArrayList<>();
        selection.add(entry("{\"name\":\"a.jpg\",\"type\":0,\"size\":12}"));
        selection.add(entry("{\"name\":\"trip\",\"type\":1}"));

        FilePasteHelper.getInstance().setPendingFiles(selection, true);
        // Emptying the caller's list after handing it over checks that the helper kept its own
        // list: it still reports two files.
        selection.clear();

        FilePasteHelper helper = FilePasteHelper.getInstance();
        assertTrue(helper.isPasteMode());
        assertTrue(helper.isCut());
        assertEquals(2, helper.getFiles().size());
        assertEquals("/userdisk/data/photos/a.jpg", helper.getFiles().get(0).getPath());
        assertFalse(helper.getFiles().get(0).isDirectory());
        // Type 1 parses to a directory and type 0 to a file.
        assertTrue(helper.getFiles().get(1).isDirectory());
    }

    @Test
    public void aFinishedPasteLeavesPasteMode() throws Exception {
        List<FileInfo> selection = new ArrayList<>();
        selection.add(entry("{\"name\":\"b.mp4\",\"path\":\"/userdisk/data/b.mp4\",\"type\":0}"));
        FilePasteHelper.getInstance().setClipboard(selection, false);
        assertFalse(FilePasteHelper.getInstance().isCut());
        assertEquals("/userdisk/data/b.mp4", FilePasteHelper.getInstance().getFiles().get(0).getPath());

        // After clear, the helper must hold no paste and report none in progress.
        FilePasteHelper.getInstance().clear();

        assertFalse(FilePasteHelper.getInstance().hasPaste());
        assertFalse(FilePasteHelper.getInstance().isPasting());
    }
}
