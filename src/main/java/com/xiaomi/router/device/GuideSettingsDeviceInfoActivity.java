/*
 * Shows a four-image guide on one ImageView and moves to the next image on each tap. A tap past
 * the last image stores a done flag in shared preferences and closes the screen.
 */
package com.xiaomi.router.device;

import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.common.util.SharedPrefsHelper;
import com.xiaomi.router.common.util.StatusBarUtil;
import com.xiaomi.router.main.BaseActivity;

public class GuideSettingsDeviceInfoActivity extends BaseActivity {


    /**
     * Shown in array order; the array length decides how many taps finish the guide.
     */
    static int[] GUIDE_PAGE_IMAGES = new int[]{R.drawable.guide_settings_device_info_1, R.drawable.guide_settings_device_info_2, R.drawable.guide_settings_device_info_3, R.drawable.guide_settings_device_info_4};

    public final static String DEVICE_CONFIG_NAME = "device_config";
    public final static String GUIDE_FLAG_KEY = "guide_settings_device_info";

    @BindView(R.id.imgGuidePage)
    ImageView imgGuidePage;
    /**
     * Index of the image on screen; it starts at 0 to match what showCurrentPage displays.
     */
    int currentPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_guide_settings_device_info);
        ButterKnife.bind(this);
        // Runs after ButterKnife.bind, because imgGuidePage is null until then.
        StatusBarUtil.setTranslucentForView(this,imgGuidePage);
        showCurrentPage();
    }




    private void showCurrentPage() {
        // Always shows the first image, whatever value currentPage holds.
        imgGuidePage.setBackgroundResource(GUIDE_PAGE_IMAGES[0]);
    }

    @OnClick(R.id.imgGuidePage)
    public void onViewClicked() {
        currentPage++;
        // With four images, taps one to three show images 1 to 3; the fourth tap writes
        // GUIDE_FLAG_KEY = true into the DEVICE_CONFIG_NAME preferences and finishes the activity.
        if (currentPage < GUIDE_PAGE_IMAGES.length) {
            imgGuidePage.setBackgroundResource(GUIDE_PAGE_IMAGES[currentPage]);
        } else {
            // 以后不再显示这个页面的指导页了
            SharedPrefsHelper prefsHelper = new SharedPrefsHelper(getApplicationContext(), DEVICE_CONFIG_NAME);
            prefsHelper.put(GUIDE_FLAG_KEY, true);
            finish();
        }
    }

    public boolean isSwipeBackEnabled() {
        return false;
    }
}
