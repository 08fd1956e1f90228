/*
 * Shows the signed-in account's avatar, name, id and app version, and offers return and logout.
 * The account's user id fills the name at once, while UserInfoLoader fetches profile details
 * through a weakly held callback that later swaps in the nickname and icon. Logout is confirmed in
 * a dialog. The activity stays registered with the default EventBus between onCreate and
 * onDestroy, so a BindModel event can close it with a logout result.
 */
package com.xiaomi.router.module.personalcenter;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterManager;
import com.xiaomi.router.common.application.ApiModels;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.util.DeviceIdUtils;
import com.xiaomi.router.common.util.UserInfoLoader;
import com.xiaomi.router.common.util.VersionUtils;
import com.xiaomi.router.common.widget.circularimage.FakedCircularImageView;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.main.BaseActivity;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonalCenterActivity extends BaseActivity {

    /**
     * Result extra set to true when the screen closes on a BindModel event.
     */
    public static final String EXTRA_RESULT_LOGOUT = "result_logout";

    @BindView(R.id.personal_center_avatar)
    FakedCircularImageView mAvatar;
    @BindView(R.id.personal_center_name)
    TextView mName;
    @BindView(R.id.personal_center_id)
    TextView mId;
    @BindView(R.id.personal_center_version)
    TextView mVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.personal_center_activity);
        ButterKnife.bind(this);

        String userId = RouterBridge.getInstance().getAccount().getUserId();

        // Until the profile loads, the name row shows the raw user id and the bracketed id row
        // stays hidden. For example, user 12345 gives the name 12345 and a hidden "(12345)".
        mName.setText(userId);
        mId.setText(String.format("(%s)", userId));

        mId.setVisibility(View.INVISIBLE);
        // The default avatar stays if the load fails or returns no icon.
        mAvatar.setImageResource(R.drawable.common_default_avatar_2);
        // The callback holds the activity weakly, so a pending load does not keep a finished
        // screen reachable.
        UserInfoLoader.load(userId, new UserInfoCallback(this));

        try {
            mVersion.setText(getString(R.string.personal_center_version, VersionUtils
                    .getVersionName(this)));
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package falls back to the literal version text "unknown".
            mVersion.setText(getString(R.string.personal_center_version, "unknown"));
        }

        // This registration pairs with the unregister in onDestroy; events arrive only between the
        // two.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.personal_center_return)
    public void onReturn() {
        finish();
    }

    @OnClick(R.id.personal_center_logout)
    public void onLogout() {
        new MLAlertDialog.MLAlertBuilder(this).setTitleRes(R.string.common_hint).setMessageRes(R
                .string.personal_center_logout_message).setPositiveButton(R.string.common_ok_button,
                new android.content.DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialogInterface, int i) {
                        // Confirming clears the stored device id and asks RouterManager to post a
                        // logout; the cancel button does nothing.
                        DeviceIdUtils.clear(PersonalCenterActivity.this);
                        RouterManager.getInstance(PersonalCenterActivity.this).postLogout();
                    }
                }).setNegativeButton(R.string.common_cancel, null).create().show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ApiModels.BindModel event) {
        Intent data = new Intent();
        data.putExtra(EXTRA_RESULT_LOGOUT, true);
        setResult(RESULT_OK, data);

        finish();
    }

    private static class UserInfoCallback implements UserInfoLoader.UserInfoCallback {

        private WeakReference<PersonalCenterActivity> mActivityRef;

        public UserInfoCallback(PersonalCenterActivity activity) {
            mActivityRef = new WeakReference<>(activity);
        }

        @Override
        public void onSuccess(UserInfoLoader.UserInfo userInfo) {
            // If the activity has been collected or destroyed, the result arrives too late to show
            // and is dropped.
            PersonalCenterActivity activity = mActivityRef.get();
            if (activity == null || activity.isActivityDestroyed()) {
                return;
            }

            // An empty icon URL keeps the default avatar. Otherwise the image loads into the
            // avatar's content view, with the default shown while loading, for an empty URI and on
            // failure, and is cached in memory and on disk.
            if (!TextUtils.isEmpty(userInfo.icon)) {
                DisplayImageOptions displayImageOptions = new DisplayImageOptions
                        .Builder().showImageOnLoading(R.drawable.common_default_avatar_2)
                        .showImageForEmptyUri(R.drawable.common_default_avatar_2).showImageOnFail(R.drawable.common_default_avatar_2)
                        .cacheInMemory(true).cacheOnDisk(true).build();
                ImageLoader.getInstance().displayImage(userInfo.icon,
                        activity.mAvatar.getContent(), displayImageOptions);
            }

            // Once a nickname is known, it replaces the user id as the name, and the bracketed
            // user id row becomes visible.
            if (!TextUtils.isEmpty(userInfo.nick)) {
                activity.mName.setText(userInfo.nick);
                activity.mId.setVisibility(View.VISIBLE);
            }
        }

        /**
         * A failed load changes nothing, so the user id and default avatar stay on screen.
         */
        @Override
        public void onFailure() {
        }
    }
}
