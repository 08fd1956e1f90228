/*
 * Builds the mesh creation error activity under Robolectric with no intent and checks two things:
 * the title bar shows the create-error text, and clicking retry leaves the activity finishing.
 */
package com.xiaomi.router.module.mesh.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The mesh creation's error screen: it says creation failed, and retry moves on and closes it. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {AppUnderTest.SANDBOX, "com.xiaomi.router.module.mesh.ui"})
public class MeshCreateErrorActivityTest {

    @Test
    public void showsTheErrorAndRetryClosesIt() {
        // The application is prepared inside the test because the class has no @Before step.
        AppUnderTest.prepare();
        MeshCreateErrorActivity activity = Robolectric.buildActivity(MeshCreateErrorActivity.class).setup().get();
        TitleBar title = activity.findViewById(R.id.title_bar);
        assertEquals(activity.getString(R.string.crate_mesh_create_error),
                ((android.widget.TextView) title.findViewById(R.id.title_bar_title)).getText().toString());

        // Whatever retry starts next, the activity must be finishing once the click returns.
        activity.findViewById(R.id.retry).performClick();
        assertTrue(activity.isFinishing());
    }
}
