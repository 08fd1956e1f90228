/*
 * Shows a spinning circle while the router removes the plugins named in the launch intent, then
 * polls for the disk-clean result and passes the freed size to a result screen. onCreate binds the
 * views, starts the endless rotation and sends the removal request. If removal fails, the info
 * screen opens with a toast and this screen closes; if it succeeds, startCleaning begins polling.
 * Each poll either schedules the next one or stops and opens the result screen, and any response
 * arriving after the activity is destroyed stops the poller. finish is the shared exit path and
 * cancels the rotation.
 */
package com.xiaomi.router.module.cacheclean;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nineoldandroids.animation.ObjectAnimator;
import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.RouterApi2;
import com.xiaomi.router.common.util.Poller;
import com.xiaomi.router.file.FileVolumeHelper;
import com.xiaomi.router.main.BaseActivity;

public class CacheCleaningActivity extends BaseActivity {

    /**
     * Intent extra key; its string value is sent unchanged as the plugin argument of the router
     * removal request.
     */
    public static final String PLUGINS_EXTRA = "plugins";
    private static final long CLEAN_DELAY_MS = 2000;

    @BindView(R.id.module_a_3_return_transparent_title) TextView mTitle;

    @BindView(R.id.cache_cleaning_circle) ImageView circle;

    private Poller poller;
    private ObjectAnimator rotationAnimator;

    /**
     * Lets the anonymous callbacks below reach this activity without writing the outer-class
     * reference.
     */
    private CacheCleaningActivity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = this;

        setContentView(R.layout.cache_clean_cleaning_activity);
        ButterKnife.bind(this);

        mTitle.setText(R.string.clean_cache);

        // Rotation starts before the request is sent, so the circle spins for the whole wait.
        startRotation();

        // Polling for the clean result begins only after removal succeeds, so a failed removal
        // never starts the poller.
        RouterApi2.removePlugin(getIntent().getStringExtra(PLUGINS_EXTRA), new ApiRequest.Callback2<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                startCleaning();
            }

            @Override
            public void onFailure(RouterError routerError) {
                Intent intent = new Intent(activity, CacheCleanInfoActivity.class);
                activity.startActivity(intent);
                Toast.makeText(activity, R.string.clean_cache_fail, Toast.LENGTH_LONG).show();
                finish();
            }
        });
    }

    @Override
    public int getStatusBarColor() {
        return Color.parseColor("#F35B5B");
    }

    private void startCleaning() {
        poller = new Poller(this, false);
        poller.schedule(new Poller.PollCallback() {
            @Override
            public void onPoll(final Handler handler) {
                RouterApi2.getPluginDiskCleanResult(new FileVolumeHelper.ProgressCallback<SystemResponseData.RouterPluginDiskCleanResultResponse>() {
                    @Override
                    public void onSuccess(SystemResponseData.RouterPluginDiskCleanResultResponse result) {
                        // A response can arrive after the screen is gone; stopping here ends the
                        // poll loop and avoids starting a new activity from a destroyed one.
                        if (activity.isActivityDestroyed()) {
                            poller.stop();
                            return;
                        }

                        if (result.data != null) {
                            // Adds up freeSize over cleared entries, and any uncleared entry
                            // forces another poll. Entries (cleared, 100) and (cleared, 50) give
                            // 150 and finish. Entries (cleared, 100) and (not cleared) poll again
                            // and discard the partial sum. An empty list finishes with 0.
                            long freedSize = 0;
                            Boolean needPoll = false;
                            for (SystemResponseData.MPKDiskCleanInfo pluginInfo : result.data) {
                                if (pluginInfo.hasCleared) {
                                    freedSize += pluginInfo.freeSize;
                                } else {
                                    needPoll = true;
                                }
                            }

                            if (needPoll) {
                                poller.scheduleNext(handler);
                            } else {
                                poller.stop();

                                Intent intent = new Intent(activity, CacheCleanPromoteActivity.class);
                                intent.putExtra("key_color_id", R.color.cache_clean_ok_bg);
                                intent.putExtra("key_type", "router_cache_clean");
                                intent.putExtra("key_title", activity.getString(R.string.clean_cache));
                                // The total is passed as a decimal string, in whatever unit
                                // freeSize uses.
                                intent.putExtra("key_text", String.valueOf(freedSize));
                                activity.startActivity(intent);

                                finish();
                            }
                        } else {
                            // Null data is treated as "not ready yet" rather than as an error.
                            poller.scheduleNext(handler);
                        }
                    }

                    @Override
                    public void onFailure(RouterError error) {
                        if (activity.isActivityDestroyed()) {
                            poller.stop();
                            return;
                        }

                        // A failed request is retried on the next poll; only destruction of the
                        // activity ends the loop here.
                        poller.scheduleNext(handler);
                    }
                });
            }
        }, CLEAN_DELAY_MS);
        poller.start();
    }

    // Rotates the cleaning circle.
    private void startRotation() {
        // One full turn every 3000 ms at constant speed, repeating until finish cancels it.
        rotationAnimator = ObjectAnimator.ofFloat(circle, "rotation", 0f, 360f);
        rotationAnimator.setDuration(3000);
        rotationAnimator.setInterpolator(new LinearInterpolator());
        rotationAnimator.setRepeatMode(ObjectAnimator.RESTART);
        rotationAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rotationAnimator.start();
    }

    @OnClick(R.id.module_a_3_return_transparent_btn)
    void onBackClick() {
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        if (rotationAnimator != null && rotationAnimator.isRunning()) {
            rotationAnimator.cancel();
        }
    }
}
