/*
 * Runs account sign-in off the UI thread and reports success only after the resulting account has
 * been added to or updated in the account manager. If that store fails, the error callback gets an
 * IllegalStateException. loginWithProvider hands the work to an AuthProvider's signIn stream.
 * loginByPhoneTicket and registerByPhoneToken build params from a ticket and the phone's info,
 * wrap the XMPassport call in an AccountTask and submit it to a shared pool. currentTask allows
 * one such task per instance at a time; it is cleared when the task's callback finishes or by
 * cancelTask.
 */
package com.xiaomi.passport.ui.utils;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.xiaomi.accountsdk.account.AccountSdkSettings;
import com.xiaomi.accountsdk.account.XMPassport;
import com.xiaomi.accountsdk.account.data.AccountInfo;
import com.xiaomi.accountsdk.account.data.ActivatorPhoneInfo;
import com.xiaomi.accountsdk.account.data.PhoneTicketLoginParams;
import com.xiaomi.accountsdk.account.data.PhoneTokenRegisterParams;
import com.xiaomi.passport.PassportUserEnvironment;
import com.xiaomi.passport.ui.data.PhoneAccount;
import com.xiaomi.passport.ui.internal.AuthProvider;
import com.xiaomi.passport.ui.internal.LoginParams;
import com.xiaomi.passport.uicontroller.AccountTask;
import com.xiaomi.passport.utils.AccountManagerHelper;
import com.xiaomi.phonenum.procedure.PhoneNumProcedure;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class AccountLoginTask {
    /**
     * The application context, not the activity, is kept, so running tasks hold no reference to
     * the activity.
     */
    private final Context appContext;

    /**
     * Static, so every instance shares it: at most three tasks run at once across all of them, and
     * any more wait in the queue.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(3);

    /**
     * Non-null from submission of a ticket login or token registration until its callback's
     * finally block or cancelTask; loginWithProvider never sets it.
     */
    private AccountTask<AccountInfo> currentTask;

    public AccountLoginTask(@NonNull Activity activity) {
        appContext = activity.getApplicationContext();
    }

    private void clearTask() {
        currentTask = null;
    }

    /**
     * cancel(true) allows an interrupt of the running call, and dropping the reference lets a new
     * ticket or token task start at once.
     */
    public void cancelTask() {
        if (currentTask != null) {
            currentTask.cancel(true);
            currentTask = null;
        }
    }

    /**
     * Has no currentTask guard, so it can run alongside a ticket or token task. The first function
     * handles the signed-in account and the second handles errors; each returns null to satisfy
     * the Unit return type.
     */
    public void loginWithProvider(@NonNull AuthProvider authProvider, @NonNull LoginParams loginParams,
                                  @NonNull SuccessCallback successCallback,
                                  @NonNull ErrorCallback errorCallback) {
        authProvider.signIn(appContext, loginParams).subscribe(new Function1<AccountInfo, Unit>() {
            @Override
            public Unit invoke(AccountInfo accountInfo) {
                if (AccountManagerHelper.addOrUpdateAccountManager(appContext, accountInfo)) {
                    successCallback.onSuccess(accountInfo);
                } else {
                    errorCallback.onError(new IllegalStateException("addOrUpdateAccountManager failed"));
                }
                return null;
            }
        }, new Function1<Throwable, Unit>() {
            @Override
            public Unit invoke(Throwable throwable) {
                errorCallback.onError(throwable);
                return null;
            }
        });
    }

    public void loginByPhoneTicket(@NonNull final String ticket, @NonNull final PhoneAccount phoneAccount,
                               @NonNull SuccessCallback successCallback,
                               @NonNull ErrorCallback errorCallback) {
        // A second call while a task is pending throws, so callers must wait for a callback or
        // call cancelTask first.
        if (currentTask != null) {
            throw new IllegalStateException("exists running task");
        }
        //build params
        final PhoneTicketLoginParams params = new PhoneTicketLoginParams.Builder()
                .ticket(ticket)
                .activatorPhoneInfo(new ActivatorPhoneInfo.Builder().phone(phoneAccount.phoneInfo.phone)
                        .activatorToken(phoneAccount.phoneInfo.activatorToken)
                        .build())
                .build();
        // task.get() either returns the account or throws, and each kind of failure is passed on
        // to errorCallback.
        AccountTask.Callback<AccountInfo> taskCallback = new AccountTask.Callback<AccountInfo>() {
            @Override
            public void onFinished(AccountTask<AccountInfo> task) {
                try {
                    AccountInfo accountInfo = task.get();
                    if (AccountManagerHelper.addOrUpdateAccountManager(appContext, accountInfo)) {
                        successCallback.onSuccess(accountInfo);
                    } else {
                        errorCallback.onError(new IllegalStateException("addOrUpdateAccountManager failed"));
                    }
                } catch (InterruptedException e) {
                    errorCallback.onError(e);
                } catch (CancellationException e) {
                    errorCallback.onError(e);
                } catch (ExecutionException e) {
                    // The ExecutionException wrapper is removed so the error callback sees the
                    // exception thrown by the XMPassport call itself.
                    Throwable cause = e.getCause();
                    errorCallback.onError(cause);
                } finally {
                    // Runs even if a callback throws, so a later login or registration is not
                    // blocked by a leftover task.
                    clearTask();
                }
            }
        };
        currentTask = new AccountTask<>(new Callable<AccountInfo>() {
            @Override
            public AccountInfo call() throws Exception {
                // When the params carry no env factors, a copy is built with the current user
                // environment's factors; this runs on the worker thread.
                PhoneTicketLoginParams finalParams = params;
                if (params.envFactors == null) {
                    finalParams = PhoneTicketLoginParams.copyFrom(params)
                            .envFactors(PassportUserEnvironment.Holder.getInstance()
                                    .getEnvFactors(AccountSdkSettings.getApplicationContext()))
                            .build();
                }
                try {
                    return XMPassport.loginByPhoneTicket(finalParams);
                } finally {
                    // The ticket is invalidated after the attempt, whether the login returned or
                    // threw.
                    PhoneNumProcedure.getInstance(appContext).invalidateTicket(appContext, ticket, phoneAccount.phoneInfo);
                }
            }
        }, taskCallback);
        // currentTask is assigned before submission, so the guard at the top already sees it while
        // the task is queued.
        executor.submit(currentTask);
    }

    /**
     * Same flow as loginByPhoneTicket, including the guard, result handling and ticket
     * invalidation, but it registers by phone token and adds no env factors.
     */
    public void registerByPhoneToken(@NonNull final String ticket, @NonNull final PhoneAccount phoneAccount,
                               @NonNull SuccessCallback successCallback,
                               @NonNull ErrorCallback errorCallback) {
        if (currentTask != null) {
            throw new IllegalStateException("exists running task");
        }
        //build params
        final PhoneTokenRegisterParams params = new PhoneTokenRegisterParams.Builder()
                .ticket(ticket)
                .activatorPhoneInfo(new ActivatorPhoneInfo.Builder().phone(phoneAccount.phoneInfo.phone)
                        .activatorToken(phoneAccount.phoneInfo.activatorToken).build())
                .build();

        AccountTask.Callback<AccountInfo> taskCallback = new AccountTask.Callback<AccountInfo>() {
            @Override
            public void onFinished(AccountTask<AccountInfo> task) {
                try {
                    AccountInfo accountInfo = task.get();
                    if (AccountManagerHelper.addOrUpdateAccountManager(appContext, accountInfo)) {
                        successCallback.onSuccess(accountInfo);
                    } else {
                        errorCallback.onError(new IllegalStateException("addOrUpdateAccountManager failed"));
                    }
                } catch (InterruptedException e) {
                    errorCallback.onError(e);
                } catch (CancellationException e) {
                    errorCallback.onError(e);
                } catch (ExecutionException e) {
                    Throwable cause = e.getCause();
                    errorCallback.onError(cause);
                } finally {
                    clearTask();
                }
            }
        };
        currentTask = new AccountTask<>(new Callable<AccountInfo>() {
            @Override
            public AccountInfo call() throws Exception {
                try {
                    return XMPassport.registerByPhoneToken(params);
                } finally {
                    PhoneNumProcedure.getInstance(appContext).invalidateTicket(appContext, ticket, phoneAccount.phoneInfo);
                }
            }
        }, taskCallback);
        executor.submit(currentTask);
    }

    public interface SuccessCallback {
        void onSuccess(@NonNull AccountInfo accountInfo);
    }

    public interface ErrorCallback {
        void onError(@NonNull Throwable throwable);
    }
}
