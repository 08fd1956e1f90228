/*
 * Drives four screens inside Robolectric and checks what the user would see on each. Tests that
 * need protected apps register them through ProcessManager.getInstance before building the
 * activity, so the screen reads that list when it sets up. At the end they remove the apps again
 * with type -1, so later tests start without them. Reflection reaches a lifecycle hook that only
 * inflation calls and the progress callback of a loader task this package cannot see. The main
 * looper is idled so that posted and delayed work reaches the views before any assertion.
 */
package com.baidu.mobileguardian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobileguardian.common.view.BdPreferenceItem;
import com.baidu.mobileguardian.engine.processmanager.ProcessManager;
import com.baidu.mobileguardian.engine.processmanager.ProtectedApp;
import com.baidu.mobileguardian.modules.SettingCenter.View.SettingCenterActivity;
import com.baidu.mobileguardian.modules.accelerate.view.AccProtectedListActivity;
import com.baidu.mobileguardian.modules.garbageCollector.view.GarbageDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.time.Duration;

/**
 * The guardian's screens: the setting centre, the protected-app list and the trash details.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GuardianScreensTest {

    /**
     * Protects one package before building the setting centre, so the summary under the
     * acceleration whitelist row reads a count of 1. A tap on the trust-list row must then start
     * an activity carrying that row's intent action.
     */
    @Test
    public void settingCenterShowsProtectedAppsAndOpensTheTrustList() {
        Application app = RuntimeEnvironment.getApplication();
        // Type 1 adds the package to the protected list; the matching -1 at the end of the test
        // takes it off again.
        ProcessManager.getInstance(app).updateProtectType("com.example.keep", 1);
        // setup() runs create, start and resume, so the summary text is already filled when the
        // views are read.
        SettingCenterActivity activity = Robolectric.buildActivity(SettingCenterActivity.class).setup().get();

        View accItem = activity.findViewById(R.id.pref_process_acc_white_list);
        assertEquals("1 protected apps", ((TextView) accItem.findViewById(R.id.pref_summary)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.setting_safe_scan).getVisibility());

        activity.findViewById(R.id.pref_av_white_list).performClick();
        // getNextStartedActivity takes the intent Robolectric recorded for the click; it would be
        // null if the row had started nothing.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.baidu.mobileguardian.action.AV_TRUST_LIST", started.getAction());
        ProcessManager.getInstance(app).updateProtectType("com.example.keep", -1);
    }

    /**
     * An item built from attributes alone, with a title and an intent action but no pref_enabled
     * attribute, must not start that action when it is tapped.
     */
    @Test
    public void preferenceRowWithoutPrefEnabledIgnoresATap() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // buildAttributeSet supplies the attributes an XML layout would, so the constructor reads
        // them the same way.
        BdPreferenceItem item = new BdPreferenceItem(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.pref_title, "Trust list")
                .addAttribute(R.attr.pref_intent_action, "com.baidu.mobileguardian.action.AV_TRUST_LIST")
                .build());
        // onFinishInflate is protected on View and is only called by the inflater, so a view
        // created with new never gets it. The test calls it by reflection to let the item finish
        // its own setup.
        Method finish = View.class.getDeclaredMethod("onFinishInflate");
        finish.setAccessible(true);
        finish.invoke(item);
        activity.setContentView(item);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        // A DOWN and then an UP at the same point 50 ms later make a plain tap; both events carry
        // the same downTime.
        long now = SystemClock.uptimeMillis();
        item.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        item.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        // Any click that the tap posts runs here, so a started activity would already be recorded
        // before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Feeds one ProtectedApp through the loader task's progress callback and expects the list to
     * show one row.
     */
    @Test
    public void protectedListShowsEachAppAsItLoads() throws Exception {
        AccProtectedListActivity activity = Robolectric.buildActivity(AccProtectedListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The task class is loaded by name, and its constructor and onProgressUpdate are opened
        // with setAccessible, because this package cannot reach them directly.
        Class<?> taskClass = Class.forName("com.baidu.mobileguardian.modules.accelerate.view.WhiteAppLoadTask");
        Constructor<?> create = taskClass.getDeclaredConstructor(AccProtectedListActivity.class);
        create.setAccessible(true);
        Method progress = taskClass.getDeclaredMethod("onProgressUpdate", ProtectedApp[].class);
        progress.setAccessible(true);
        // The array is cast to Object so that invoke takes it as the single array parameter
        // instead of spreading its elements as separate arguments.
        progress.invoke(create.newInstance(activity), (Object) new ProtectedApp[] {new ProtectedApp("com.example.one", 1)});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ListView list = activity.findViewById(R.id.cleanacc_protected_listview);
        assertEquals(1, list.getCount());
    }

    /**
     * Two protected packages give two rows. Clicking the button on the first row must drop it from
     * both the adapter and ProcessManager's list.
     */
    @Test
    public void protectedListRemovesAnAppWithItsButton() {
        Application app = RuntimeEnvironment.getApplication();
        ProcessManager.getInstance(app).updateProtectType("com.example.one", 1);
        ProcessManager.getInstance(app).updateProtectType("com.example.two", 1);
        AccProtectedListActivity activity = Robolectric.buildActivity(AccProtectedListActivity.class).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ListView list = activity.findViewById(R.id.cleanacc_protected_listview);
        assertEquals(2, list.getAdapter().getCount());

        // getView builds the row straight from the adapter, so its button can be clicked without
        // the ListView laying the row out.
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.common_onetext_item_btn).performClick();
        assertEquals(1, list.getAdapter().getCount());
        // Confirms that the removal reached ProcessManager and not only the adapter.
        assertEquals(1, ProcessManager.getInstance(app).getProtectedList().size());
        // Both packages are cleared whichever one the click removed, so the next test starts with
        // none protected.
        ProcessManager.getInstance(app).updateProtectType("com.example.two", -1);
        ProcessManager.getInstance(app).updateProtectType("com.example.one", -1);
    }

    /**
     * Two empty .log files in a cache subfolder, passed by PATH_KEY, must give two rows, and the
     * NAME_KEY extra becomes the module title.
     */
    @Test
    public void trashDetailsListTheFilesOfTheFolder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File(app.getCacheDir(), "residue");
        dir.mkdirs();
        new File(dir, "a.log").createNewFile();
        new File(dir, "b.log").createNewFile();
        Intent intent = new Intent(app, GarbageDetailActivity.class)
                .putExtra(GarbageDetailActivity.PATH_KEY, dir.getAbsolutePath())
                .putExtra(GarbageDetailActivity.NAME_KEY, "Residue");
        GarbageDetailActivity activity = Robolectric.buildActivity(GarbageDetailActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Residue", ((TextView) activity.findViewById(R.id.moduleName)).getText().toString());
    }
}
