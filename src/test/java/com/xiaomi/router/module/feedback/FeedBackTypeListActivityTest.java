/*
 * Tests the feedback category list, filled from a JSON answer cached in the "fbjson" shared
 * preferences, and the tag screen it opens. setUp writes a cached answer with two categories, the
 * first holding two tags, and uses commit so the write is done before any screen reads it. Tests
 * build the list screen and lay its RecyclerView out at a fixed size so rows exist, then click a
 * row and inspect the intent it started. The last test carries that intent into the tag screen and
 * listens on the default EventBus for the question type posted on confirm.
 */
package com.xiaomi.router.module.feedback;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.common.api.model.feedback.QuestionTypeEvent;
import com.xiaomi.router.common.api.model.feedback.Tags;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = AppUnderTest.SANDBOX)
public class FeedBackTypeListActivityTest {

    @Before
    public void setUp() {
        AppUnderTest.prepare();
        // The categories the feedback screen keeps from the last server answer.
        RuntimeEnvironment.getApplication().getSharedPreferences("fbjson", Context.MODE_PRIVATE).edit()
                .putString("fbjson", "{\"code\":0,\"data\":{\"list\":["
                        + "{\"wideTag\":\"Network\",\"wideTagId\":\"1\",\"tags\":[{\"tagId\":\"11\",\"tagContent\":\"Slow\"},{\"tagId\":\"12\",\"tagContent\":\"Drops\"}]},"
                        + "{\"wideTag\":\"Storage\",\"wideTagId\":\"2\",\"tags\":[{\"tagId\":\"21\",\"tagContent\":\"Disk\"}]}]}}")
                .commit();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theCachedCategoriesAreListedAndATapOpensItsTags() {
        FeedBackTypeListActivity activity = Robolectric.buildActivity(FeedBackTypeListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_feedback_grid);
        // There is one row per cached category, so two; tags are not rows here.
        assertEquals(2, list.getAdapter().getItemCount());

        // A RecyclerView creates no child views until it is measured and laid out. The exact
        // 480x800 size gives it room for the rows, and idling the main looper runs pending layout
        // work before getChildAt(0) is used.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        shadowOf(Looper.getMainLooper()).idle();
        list.getChildAt(0).performClick();

        // Tapping the first category starts the tag screen with its wideTagId "1" and its two tags
        // as a serializable list.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FeedBackSelectwhatActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("1", started.getStringExtra("wideTagId"));
        List<Tags> tags = (List<Tags>) started.getSerializableExtra("listdetail");
        assertEquals(2, tags.size());
    }

    @Test
    public void withNothingCachedTheScreenOpensWithAnEmptyList() {
        // Clearing the preference file leaves no cache; the screen still opens, with zero rows.
        RuntimeEnvironment.getApplication().getSharedPreferences("fbjson", Context.MODE_PRIVATE).edit().clear().commit();
        FeedBackTypeListActivity activity = Robolectric.buildActivity(FeedBackTypeListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_feedback_grid);
        assertEquals(0, list.getAdapter().getItemCount());
    }

    /** Stands for the feedback input screen, which waits for the chosen question type. */
    public static class TypeListener {
        /**
         * Collects each QuestionTypeEvent the bus delivers while this listener is registered.
         */
        final List<QuestionTypeEvent> events = new ArrayList<>();

        @Subscribe
        public void onEvent(QuestionTypeEvent event) {
            events.add(event);
        }
    }

    @Test
    public void confirmingATagSendsItsTypeAndClosesBothScreens() {
        FeedBackTypeListActivity typeList = Robolectric.buildActivity(FeedBackTypeListActivity.class).setup().get();
        RecyclerView categories = typeList.findViewById(R.id.rv_feedback_grid);
        layOut(categories);
        categories.getChildAt(0).performClick();
        Intent started = shadowOf(typeList).getNextStartedActivity();

        FeedBackSelectwhatActivity select = Robolectric.buildActivity(FeedBackSelectwhatActivity.class, started).setup().get();
        RecyclerView tags = select.findViewById(R.id.rv_feedback_list);
        layOut(tags);
        // Selecting the first tag enables the confirm button.
        tags.getChildAt(0).performClick();
        assertEquals(true, select.findViewById(R.id.fb_sure).isEnabled());

        TypeListener listener = new TypeListener();
        // The listener is registered only around the confirm click, and the finally block
        // unregisters it so it does not stay on the process-wide default bus if the click throws.
        EventBus.getDefault().register(listener);
        try {
            select.findViewById(R.id.fb_sure).performClick();
        } finally {
            EventBus.getDefault().unregister(listener);
        }
        // Exactly one event is expected, carrying the first category's id "1" and its first tag's
        // id "11"; confirming also finishes both the tag screen and the category list.
        assertEquals(1, listener.events.size());
        assertEquals("1", listener.events.get(0).getmWideTagId());
        assertEquals("11", listener.events.get(0).getmTagId());
        assertEquals(true, select.isFinishing());
        assertEquals(true, typeList.isFinishing());
    }

    /**
     * The same measure, layout and idle steps as in the first test, so that the list has child
     * rows to click.
     */
    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
