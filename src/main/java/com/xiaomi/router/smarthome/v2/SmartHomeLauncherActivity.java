/*
 * Runs one smart-home scene from an intent that carries its id. First it logs in with the saved
 * account; if that fails, it opens a login screen and waits for the result. Once logged in, it
 * asks a CheckStatusHandlerTask to tick, and each tick calls startScene. A failed start schedules
 * another tick until three failures have built up. Every path that ends, whether success, giving
 * up, a cancelled login or a missing id, calls finish.
 */
package com.xiaomi.router.smarthome.v2;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.xiaomi.router.BaseActivity;
import com.xiaomi.router.R;
import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.common.CheckStatusHandlerTask;
import com.xiaomi.router.account.login.LoginAccountPasswordActivity;
import com.xiaomi.router.login.LoginSystemAccountActivity;

/**
 * 场景按钮触发入口Activity
 *
 * 进入这个Activity, 需要检查 路由器已经登录
 *
 * 这个过程中,如果发现未登录,则重新登录
 *
 */
public class SmartHomeLauncherActivity extends BaseActivity {
    /**
     * Comes from the "extra_scene_id" extra. -1 means the extra is absent.
     */
    int sceneId;
    /**
     * Counts startScene failures across ticks and is never reset, so three failures in total end
     * the activity.
     */
    int retryCount = 0;
    private int REQUEST_CODE = 1212;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_home_launcher);
        Toast.makeText(this, R.string.smart_home_scene_launch_waiting, Toast.LENGTH_SHORT).show();

        Bundle b = getIntent().getExtras();
        // -1 is the default when the key is missing, and the check below uses it to close the
        // activity at once.
        sceneId = b.getInt("extra_scene_id", -1);
        if (sceneId == -1) {
            finish();
            return;
        }

        fetchScene();
    }

    private void fetchScene() {
        XMRouterApplication.routerManager.loginWithSavedAccount(new AsyncResponseHandler<Void>() {
            @Override
            public void onSuccess(Void result) {
                checkRouterStatus();
            }

            @Override
            public void onFailure(RouterError error) {
                // Both branches are empty, so every login error, whatever its kind, falls through
                // to startLogin.
                if (error == RouterError.NO_SAVED_PASSPORT_ACCOUNT
                        || error == RouterError.PASSPORT_ACCOUNT_LOGIN_FAILED
                        || error == RouterError.PASSPORT_GET_ADMIN_ROUTERS_FAILED) {
                    // 小米账户登录问题
                } else if (error == RouterError.PASSPORT_HAVE_NOT_BIND_ROUTER) {
                    // 未绑定路由器
                }
                startLogin();
            }
        });
    }

    final void startLogin() {
        // Stays empty when no "com.xiaomi" account exists, which picks the password login screen
        // instead of the system-account one.
        String accountName = "";

        AccountManager mAccountManager = AccountManager.get(this);
        if (mAccountManager != null) {
            // Takes only the first account of this type, even when more than one is present.
            Account[] accounts = mAccountManager.getAccountsByType("com.xiaomi");
            if (accounts.length > 0) {
                accountName = accounts[0].name;
            }
        }

        if (!TextUtils.isEmpty(accountName)) {
            Bundle bundle = new Bundle();
            bundle.putString("extra_account_name", accountName);
            launchForResult(LoginSystemAccountActivity.class, bundle);
        } else {
            launchForResult(LoginAccountPasswordActivity.class, null);
        }
    }

    private void launchForResult(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        // Passes false so the login screen returns here with a result instead of going on to the
        // router main screen.
        intent.putExtra("extra_to_router_main", false);
        if (bundle != null) intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (REQUEST_CODE == requestCode) {
            // Only RESULT_OK continues to the status check. A cancel or any other result closes
            // the activity without starting the scene.
            if (resultCode == Activity.RESULT_OK) {
                checkRouterStatus();
            } else {
                finish();
            }
        }

    }

    final void checkRouterStatus() {
        Toast.makeText(this, R.string.smart_home_scene_launch_checking_status, Toast.LENGTH_SHORT).show();
        // Each call builds a new task. Its callback runs startScene on a tick and chooses whether
        // to schedule another tick.
        final CheckStatusHandlerTask task = new CheckStatusHandlerTask(this, false);
        final CheckStatusHandlerTask.MyRunnable callback = new CheckStatusHandlerTask.MyRunnable() {
            @Override
            public void onTick(Handler mHandler) {

                XMRouterApplication.routerApi.startScene(sceneId, new AsyncResponseHandler<Void>() {
                    @Override
                    public void onSuccess(Void emptyResult) {
                        Toast.makeText(SmartHomeLauncherActivity.this, R.string.smart_home_scene_launch_success, Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    @Override
                    public void onFailure(RouterError error) {
                        // Trace: the first failure gives 1 and reschedules, the second gives 2 and
                        // reschedules, the third gives 3, so a failure toast shows and the
                        // activity finishes. That allows at most three startScene attempts.
                        retryCount++;
                        if (retryCount > 2) {// 失败超过两次就不管了
                            Toast.makeText(SmartHomeLauncherActivity.this, R.string.smart_home_scene_launch_failure, Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            task.scheduleNextTick();
                        }
                    }
                });
            }
        };
        // The callback must be set before start so the first tick has something to run.
        task.setCallback(callback, 300);
        task.start();

    }


}
