package com.xiaomi.router.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.module.personalcenter.UserExperienceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The "more" settings of a signed-in account: what the unbind row offers depends on the account's
 * rights on the router, and the experience row opens the experience plan.
 */
@RunWith(RobolectricTestRunner.class)
// A sandbox of its own: this test signs an account in.
@Config(instrumentedPackages = {AppUnderTest.SANDBOX, "com.xiaomi.router.setting", "com.xiaomi.router.module.personalcenter"})
public class MoreSettingActivityTest {

    @Test
    public void aPlainAdminIsOfferedToLeaveAndTheExperienceRowOpensThePlan() {
        AppUnderTest.prepare();
        AppUnderTest.startTransfers();
        RouterBridge.getInstance().updatePassportAccount(true, "user-1", "c-1", "token");
        shadowOf(Looper.getMainLooper()).idle();
        CoreResponseData.RouterInfo info = new CoreResponseData.RouterInfo();
        info.routerId = "router-1";
        info.routerPrivateId = "private-1";
        RouterBridge.getInstance().setCurrentRouter(info);
        Activity activity = Robolectric.buildActivity(MoreSettingActivity.class).setup().get();

        assertEquals(activity.getString(R.string.setting_demote_self),
                ((TextView) activity.findViewById(R.id.setting_unbind_text)).getText().toString());
        activity.findViewById(R.id.setting_experience).performClick();
        assertEquals(UserExperienceActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
