/*
 * Checks when a PullToRefreshGridView counts as ready to start a pull-down. With no adapter, or
 * with an empty one, it is ready. With three items but no layout pass, it is not. Each test builds
 * the view directly on the application context, with no activity or window around it.
 */
package com.xiaomi.router.file.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

/**
 * Runs under Robolectric so that the Android view classes can be built on the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class PullToRefreshGridViewTest {

    @Test
    public void emptyGridIsReadyForPullDown() {
        Context context = RuntimeEnvironment.getApplication();
        PullToRefreshGridView view = new PullToRefreshGridView(context);
        // This is the first state a new view is in, with no adapter set yet.
        assertTrue(view.isReadyForPullStart());

        view.getRefreshableView().setAdapter(new ArrayAdapter<String>(context,
                android.R.layout.simple_list_item_1, Collections.<String>emptyList()));
        // An empty ArrayAdapter keeps the grid ready, since with no items there is no first row to
        // have scrolled past.
        assertTrue(view.isReadyForPullStart());
    }

    @Test
    public void gridScrolledPastItsFirstRowIsNotReady() {
        Context context = RuntimeEnvironment.getApplication();
        PullToRefreshGridView view = new PullToRefreshGridView(context);
        // Three items give the adapter content, yet with no layout no child views exist for them.
        view.getRefreshableView().setAdapter(new ArrayAdapter<String>(context,
                android.R.layout.simple_list_item_1, Arrays.asList("a", "b", "c")));
        // Not laid out: the first item has no child view yet, so the grid is not at its top.
        assertFalse(view.isReadyForPullStart());
    }
}
