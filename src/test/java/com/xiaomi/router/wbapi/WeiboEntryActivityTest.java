package com.xiaomi.router.wbapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.xiaomi.router.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The screen the Weibo app returns a share's result to: it tells the result and closes. */
@RunWith(RobolectricTestRunner.class)
public class WeiboEntryActivityTest {

    @Test
    public void aSuccessfulShareIsToldAndTheScreenCloses() {
        WeiboEntryActivity activity = Robolectric.buildActivity(WeiboEntryActivity.class).setup().get();
        BaseResponse response = new BaseResponse() { }; // the Weibo app's answer to the share
        response.errCode = 0;
        activity.onResponse(response);

        assertEquals(activity.getString(R.string.tool_week_usage_share_success), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
