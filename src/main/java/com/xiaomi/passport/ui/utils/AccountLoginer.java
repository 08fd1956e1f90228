/*
 * Runs phone-number login and registration off the main thread, writes the resulting account into
 * the system account store through AuthenticatorUtil, and reports the outcome to caller-supplied
 * handlers. The two phone flows build request params, wrap a blocking XMPassport call in a
 * SimpleFutureTask, and submit it to a pool shared by every instance; the task's callback stores
 * the account and picks the handler. Only one phone flow may be in flight per instance:
 * runningTask is set on submit and cleared when the callback finishes or on cancel().
 */
package com.xiaomi.passport.ui.utils;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.n0_2;

import com.xiaomi.accountsdk.account.XMPassport;
import com.xiaomi.accountsdk.account.XMPassportSettings;
import com.xiaomi.accountsdk.account.data.AccountInfo;
import com.xiaomi.accountsdk.account.data.ActivatorPhoneInfo;
import com.xiaomi.accountsdk.account.data.PhoneTicketLoginParams;
import com.xiaomi.accountsdk.account.data.PhoneTokenRegisterParams;
import com.xiaomi.passport.PassportUserEnvironment;
import com.xiaomi.passport.task.BgTask;
import com.xiaomi.passport.ui.data.PhoneAccount;
import com.xiaomi.passport.ui.internal.AuthCredential;
import com.xiaomi.passport.ui.internal.AuthProvider;
import com.xiaomi.passport.uicontroller.SimpleFutureTask;
import com.xiaomi.passport.utils.AuthenticatorUtil;
import com.xiaomi.phonenum.procedure.a_2;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AccountLoginer {
    /**
     * Application context rather than the Activity, so a queued task does not hold the Activity
     * after it is gone.
     */
    private final Context appContext;
    /**
     * Non-null only while a phone flow started here is pending; both phone flows refuse to start
     * while it is set.
     */
    private SimpleFutureTask<AccountInfo> runningTask;
    /**
     * Static, so all instances share at most three worker threads; further tasks queue behind
     * them.
     */
    private static final ExecutorService workerExecutor = Executors.newFixedThreadPool(3);

    public interface LoginFailedHandler {
        void onLoginFailed(@n0_2 Throwable e);
    }

    public interface LoginSuccessHandler {
        void onLoginSuccess(@n0_2 AccountInfo authenticatorAccoutInfo);
    }

    public AccountLoginer(@n0_2 Activity activity) {
        this.appContext = activity.getApplicationContext();
    }

    private void onTaskCompleted() {
        this.runningTask = null;
    }

    /**
     * Copies the field to a local so the null check and the cancel act on the same task; clearing
     * the field right away lets a new flow start without waiting for the cancelled task's
     * callback.
     */
    public void cancel() {
        SimpleFutureTask<AccountInfo> task = runningTask;
        if (task != null) {
            task.cancel(true);
            runningTask = null;
        }
    }

    public void login(
            @n0_2 AuthProvider authProvider,
            @n0_2 AuthCredential credential,
            @n0_2 final LoginSuccessHandler successHandler,
            @n0_2 final LoginFailedHandler failedHandler) {
        // This overload never touches runningTask, so it is not blocked by a running phone flow
        // and cancel() does not stop it.
        authProvider.signInAndStoreAccount(this.appContext, credential, new BgTask.SuccessResultRunnable<AccountInfo>() {
            @Override
            public void run(AccountInfo authenticatorAccoutInfo) {
                // A sign-in that succeeds remotely but cannot be written to the account store is
                // still reported as a failure.
                if (AuthenticatorUtil.addOrUpdateAccountManager(appContext, authenticatorAccoutInfo)) {
                    successHandler.onLoginSuccess(authenticatorAccoutInfo);
                } else {
                    failedHandler.onLoginFailed(new IllegalStateException("addOrUpdateAccountManager failed"));
                }
            }
        }, new BgTask.ErrorResultRunnable() {
            @Override
            public void run(Throwable error) {
                failedHandler.onLoginFailed(error);
            }
        });
    }

    /**
     * 使用手机号注册并登录一条龙服务
     *
     * @param sid            phone的service id
     * @param phoneAccount   手机号对象
     * @param successHandler 成功回调
     * @param failedHandler  失败回调
     */
    public void registerAndLogin(
            @n0_2 final String sid,
            @n0_2 final PhoneAccount phoneAccount,
            @n0_2 final LoginSuccessHandler successHandler,
            @n0_2 final LoginFailedHandler failedHandler) {
        // One flow per instance; callers must wait for the callback or call cancel() before
        // starting another.
        if (runningTask != null) {
            throw new IllegalStateException("exists running task");
        }
        // The phone hash comes from field b and the activator token from field c of the account's
        // certification.
        final PhoneTokenRegisterParams registerParams = new PhoneTokenRegisterParams.Builder()
                .serviceId(sid)
                .phoneHashActivatorToken(new ActivatorPhoneInfo.Builder()
                        .phoneHash(phoneAccount.accountCertification.b)
                        .activatorToken(phoneAccount.accountCertification.c)
                        .build())
                .build();
        SimpleFutureTask.Callback<AccountInfo> taskCallback = new SimpleFutureTask.Callback<AccountInfo>() {
            @Override
            public void call(SimpleFutureTask<AccountInfo> futureTask) {
                try {
                    AccountInfo authenticatorAccoutInfo = futureTask.get();
                    if (AuthenticatorUtil.addOrUpdateAccountManager(appContext, authenticatorAccoutInfo)) {
                        successHandler.onLoginSuccess(authenticatorAccoutInfo);
                    } else {
                        failedHandler.onLoginFailed(new IllegalStateException("addOrUpdateAccountManager failed"));
                    }
                } catch (InterruptedException e) {
                    failedHandler.onLoginFailed(e);
                } catch (CancellationException e) {
                    failedHandler.onLoginFailed(e);
                } catch (ExecutionException e) {
                    // Unwraps the ExecutionException so the handler gets the exception the worker
                    // itself threw, for example a network or server error from
                    // regByPhoneWithToken.
                    failedHandler.onLoginFailed(e.getCause());
                } finally {
                    // Runs in finally so the guard is released even when a handler throws.
                    onTaskCompleted();
                }
            }
        };
        Callable<AccountInfo> targetWorker = new Callable<AccountInfo>() {
            @Override
            public AccountInfo call() throws Exception {
                try {
                    return XMPassport.regByPhoneWithToken(registerParams);
                } finally {
                    // In finally, so this runs once per attempt whether the request returns or
                    // throws.
                    a_2.a(appContext).c(appContext, sid, phoneAccount.accountCertification);
                }
            }
        };
        // The field is assigned before submitting; if the order were reversed, a task that
        // finished at once could clear the field in its callback and the later assignment would
        // leave a stale task blocking every future flow.
        runningTask = new SimpleFutureTask<>(targetWorker, taskCallback);
        workerExecutor.submit(runningTask);
    }

    /**
     * 登录一条龙服务
     *
     * @param sid            phone的service id
     * @param phoneAccount   手机号对象
     * @param successHandler 成功回调
     * @param failedHandler  失败回调
     */
    public void login(
            @n0_2 final String sid,
            @n0_2 final PhoneAccount phoneAccount,
            @n0_2 final LoginSuccessHandler successHandler,
            @n0_2 final LoginFailedHandler failedHandler) {
        // Same single-flow rule as registerAndLogin, sharing the same field.
        if (runningTask != null) {
            throw new IllegalStateException("exists running task");
        }
        // Unlike registration, this sends the hash and token as a verified activator phone inside
        // a ticket-login request.
        final PhoneTicketLoginParams loginParams = new PhoneTicketLoginParams.Builder()
                .serviceId(sid)
                .verifiedActivatorPhone(new ActivatorPhoneInfo.Builder()
                        .phoneHash(phoneAccount.accountCertification.b)
                        .activatorToken(phoneAccount.accountCertification.c)
                        .build())
                .build();

        SimpleFutureTask.Callback<AccountInfo> taskCallback = new SimpleFutureTask.Callback<AccountInfo>() {
            @Override
            public void call(SimpleFutureTask<AccountInfo> futureTask) {
                try {
                    AccountInfo authenticatorAccoutInfo = futureTask.get();
                    if (AuthenticatorUtil.addOrUpdateAccountManager(appContext, authenticatorAccoutInfo)) {
                        successHandler.onLoginSuccess(authenticatorAccoutInfo);
                    } else {
                        failedHandler.onLoginFailed(new IllegalStateException("addOrUpdateAccountManager failed"));
                    }
                } catch (InterruptedException e) {
                    failedHandler.onLoginFailed(e);
                } catch (CancellationException e) {
                    failedHandler.onLoginFailed(e);
                } catch (ExecutionException e) {
                    // Passes the worker's own exception, as in registerAndLogin.
                    failedHandler.onLoginFailed(e.getCause());
                } finally {
                    onTaskCompleted();
                }
            }
        };

        // The environment lookup happens here on the worker thread, not on the caller's thread.
        Callable<AccountInfo> targetWorker = new Callable<AccountInfo>() {
            @Override
            public AccountInfo call() throws Exception {
                // fill in the environment factors when the params don't carry them yet
                PhoneTicketLoginParams realParams = loginParams.hashedEnvFactors == null
                        ? PhoneTicketLoginParams.copyFrom(loginParams)
                        .hashedEnvFactors(PassportUserEnvironment.Holder.getInstance()
                                .getEnvInfoArray(XMPassportSettings.getApplicationContext()))
                        .build()
                        : loginParams;
                try {
                    return XMPassport.loginByPhone(realParams);
                } finally {
                    // Runs after the login request whether it succeeded or failed, with the same
                    // arguments as in registerAndLogin.
                    a_2.a(appContext).c(appContext, sid, phoneAccount.accountCertification);
                }
            }
        };
        // Assigned before submit for the same reason as in registerAndLogin.
        runningTask = new SimpleFutureTask<>(targetWorker, taskCallback);
        workerExecutor.submit(runningTask);
    }
}
