/*
 * Drives the album detail screen through Robolectric for one image album and checks what it shows
 * and where its path selector leads. Before the activity is built, the setup gives the screen a
 * current router, installs PhoneMediaStore as the phone's media store and grants storage reading.
 * The params travel in the intent under the "params" key. The test then clicks the selector and
 * reads the started activity back from the shadow without running it.
 */
package com.xiaomi.router.file.mediafilepicker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.file.RouterFileHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** An album's photos: the upload path and the action name are shown, and the path can be changed. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = AppUnderTest.SANDBOX)
public class GroupDetailActivityTest {

    @Test
    public void showsTheUploadPathAndTheSelectorOpensThePathPicker() throws Exception {
        AppUnderTest.prepare();
        // Transfers are started before the current router is set, the order the other setups in
        // this package also keep.
        AppUnderTest.startTransfers();
        CoreResponseData.RouterInfo router = new CoreResponseData.RouterInfo();
        router.routerId = "router-1";
        router.routerPrivateId = "private-1";
        RouterBridge.getInstance().setCurrentRouter(router);
        PhoneMediaStore.install();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        FilePickParams params = new FilePickParams();
        params.mediaType = FilePickParams.MEDIA_TYPE_IMAGES;
        params.defaultUploadPath = "/userdisk/data/Photos";
        params.actionName = "Upload";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupDetailActivity.class)
                .putExtra("params", params);

        // setup() takes the activity through create, start and resume, so the views are checked on
        // a fully shown screen.
        GroupDetailActivity activity = Robolectric.buildActivity(GroupDetailActivity.class, intent).setup().get();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.file_upload_to_path_selector).getVisibility());
        // The label is compared with RouterFileHelper.toDisplayPath of the same path, so the test
        // accepts whatever form that helper produces.
        assertEquals(RouterFileHelper.toDisplayPath("/userdisk/data/Photos"),
                ((TextView) activity.findViewById(R.id.file_update_to_path)).getText().toString());
        assertEquals("Upload", ((Button) activity.findViewById(R.id.btn_action)).getText().toString());
        activity.findViewById(R.id.file_upload_to_path_selector).performClick();
        // The selector starts the path picker for a result, and the test pins the request code at
        // 3141, so changing that code in the activity breaks this check.
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RouterPathSelectorActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(3141, next.requestCode);
    }
}
