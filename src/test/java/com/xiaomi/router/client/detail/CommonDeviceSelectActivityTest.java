package com.xiaomi.router.client.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.util.Md5Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The choice of a device's category (product) from the device model table: the current one is
 * checked, another pick goes back with its text, and picking the current one changes nothing.
 * The table is read once per sandbox from the app's saved copy, so this has a sandbox of its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {AppUnderTest.SANDBOX, "com.xiaomi.router.client.detail"})
public class CommonDeviceSelectActivityTest {

    /** The table as the app saved it from the cloud (its disk cache: journal and file by locale). */
    private static void loadSavedModelTable() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = app.getExternalFilesDir("device_model_config");
        dir.mkdirs();
        String key = Md5Utils.md5Hex(app.getResources().getConfiguration().locale.toString());
        Files.write(new File(dir, "journal").toPath(), (key + " 1\n").getBytes(StandardCharsets.UTF_8));
        Files.write(new File(dir, key).toPath(), ("[display_config]\n"
                + "0\tbrandA\tphone\tm1\tName\tPhone A\n"
                + "0\tbrandB\tpad\tm2\tName\tPad B\n"
                + "[term_table]\n"
                + "phone\tPhone\n"
                + "pad\tTablet\n"
                + "default\tOther\n").getBytes(StandardCharsets.UTF_8));
        // As the device info screen does before it offers the choice (no cloud here: the saved copy serves).
        AtomicBoolean loaded = new AtomicBoolean();
        DeviceModelManager.getInstance().loadConfig(app, new DeviceModelManager.ResultCallback() {
            @Override
            public void onSuccess() {
                loaded.set(true);
            }

            @Override
            public void onFailure() {
            }
        });
        for (int i = 0; i < 500 && !loaded.get(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(loaded.get());
    }

    private static ListView waitForList(Activity activity) throws InterruptedException {
        ListView list = activity.findViewById(R.id.single_choice_list_view);
        for (int i = 0; i < 500 && list.getAdapter() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return list;
    }

    @Test
    public void productChoiceChecksTheCurrentOneAndHandsBackANewPick() throws Exception {
        AppUnderTest.prepare();
        AppUnderTest.startTransfers();
        CoreResponseData.RouterInfo r = new CoreResponseData.RouterInfo();
        r.routerId = "router-1";
        r.routerPrivateId = "private-1";
        RouterBridge.getInstance().setCurrentRouter(r);
        loadSavedModelTable();

        Intent intent = new Intent().putExtra(CommonDeviceSelectActivity.TYPE_EXTRA, CommonDeviceSelectActivity.TYPE_PRODUCT)
                .putExtra("product", "phone");
        CommonDeviceSelectActivity activity = Robolectric.buildActivity(CommonDeviceSelectActivity.class, intent).setup().get();
        ListView list = waitForList(activity);
        assertEquals(3, list.getAdapter().getCount()); // the two categories and "other"
        assertEquals(0, list.getCheckedItemPosition());

        shadowOf(list).performItemClick(1);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("pad", shadowOf(activity).getResultIntent().getStringExtra("product"));
        assertEquals("Tablet", shadowOf(activity).getResultIntent().getStringExtra("text"));

        // Picking the one already chosen closes without a result.
        CommonDeviceSelectActivity again = Robolectric.buildActivity(CommonDeviceSelectActivity.class, intent).setup().get();
        shadowOf(waitForList(again)).performItemClick(0);
        assertTrue(again.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());
    }
}
