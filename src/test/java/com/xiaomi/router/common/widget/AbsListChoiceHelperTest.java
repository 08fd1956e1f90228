package com.xiaomi.router.common.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.AbsListView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AbsListChoiceHelperTest {

    @Test
    public void multipleModalKeepsEachCheckedItem() {
        ListView listView = new ListView(RuntimeEnvironment.getApplication());
        AbsListChoiceHelper.setChoiceMode(listView, AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
        AbsListChoiceHelper.setItemChecked(listView, 0, true);
        AbsListChoiceHelper.setItemChecked(listView, 2, true);

        assertTrue(AbsListChoiceHelper.isItemChecked(listView, 0));
        assertEquals(2, AbsListChoiceHelper.getCheckedCount(listView));
    }
}
