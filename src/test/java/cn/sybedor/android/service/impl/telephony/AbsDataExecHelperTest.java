/*
 * Checks AbsDataExecHelper.seekToValue on an ascending one-column cursor of raw contact ids 3, 5,
 * 5, 9, with each seek starting from where the last one stopped.
 */
package cn.sybedor.android.service.impl.telephony;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.MatrixCursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AbsDataExecHelperTest {

    @Test
    public void seekFindsARawContactInAnAscendingCursorAndStopsPastAMissingOne() {
        MatrixCursor cursor = new MatrixCursor(new String[] { "raw_contact_id" });
        for (int id : new int[] { 3, 5, 5, 9 }) {
            cursor.addRow(new Object[] { id });
        }
        // Seeking 5 stops on its first row, at position 1. Seeking 7 then returns false on 9, the
        // first larger id. Seeking 12 runs past the last row.
        assertTrue(AbsDataExecHelper.seekToValue(cursor, 0, 5));
        assertEquals(1, cursor.getPosition());
        assertFalse(AbsDataExecHelper.seekToValue(cursor, 0, 7));
        assertEquals(9, cursor.getInt(0));
        assertFalse(AbsDataExecHelper.seekToValue(cursor, 0, 12));
        assertTrue(cursor.isAfterLast());
    }
}
