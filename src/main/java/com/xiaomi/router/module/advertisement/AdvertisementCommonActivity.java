package com.xiaomi.router.module.advertisement;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.router.common.widget.activity.CommonWebActivity;

/**
 * Full-screen web page for an advertisement or promotion link, with the title bar of the common
 * web page.
 */
public class AdvertisementCommonActivity extends CommonWebActivity {

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, AdvertisementCommonActivity.class);
        intent.putExtra("common_web_url", url);
        context.startActivity(intent);
    }

    public static void launch(Context context, String url) {
        start(context, url);
    }
}
