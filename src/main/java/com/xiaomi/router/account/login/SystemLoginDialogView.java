/*
 * Shows the body of an account login dialog: an avatar, an account label and buttons to log in or
 * to switch account. setup stores the LoginActions and the dialog, shows the dialog, then fills
 * the avatar and label with placeholders that a UserInfoLoader result may replace. A click on
 * login or switch asks LoginActions.canProceed before acting, then dismisses the dialog whatever
 * the answer. A separate path binds the account service and, once connected, replaces the label
 * and avatar with the service's user id and avatar.
 */
package com.xiaomi.router.account.login;

import android.accounts.Account;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.BitmapFactory;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xiaomi.accountsdk.account.XiaomiAccount;
import com.xiaomi.accountsdk.account.IXiaomiAccountService;
import com.xiaomi.router.R;
import com.xiaomi.router.common.util.UserInfoLoader;
import com.xiaomi.router.common.widget.circularimage.FakedCircularImageView;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;

import rx.Subscription;

public class SystemLoginDialogView extends FrameLayout {
    @BindView(R.id.login_system_avatar)
    FakedCircularImageView mAvatar;

    @BindView(R.id.login_system_account)
    TextView mAccount;

    @BindView(R.id.loading_layout)
    View loadingLayout;

    /**
     * Released in onDetachedFromWindow if still subscribed.
     */
    private Subscription subscription;

    private IXiaomiAccountService accountService;
    /**
     * Must be set through setAccount before the service connects, because onServiceConnected
     * passes it to both service calls.
     */
    private Account account;

    /**
     * On connect, reads the account and its avatar file descriptor from the service and shows
     * them. A RemoteException is logged, and the views keep their current content.
     */
    ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            accountService = IXiaomiAccountService.Stub.asInterface(iBinder);

            try {
                XiaomiAccount xiaomiAccount = accountService.getXiaomiAccount(true, account);
                ParcelFileDescriptor pfd = accountService.getAvatarFd(account);

                // Replaces any nickname shown by loadAccountInfo with the service's user id.
                mAccount.setText(xiaomiAccount.getUserId());
                mAvatar.setImageBitmap(BitmapFactory.decodeFileDescriptor(pfd.getFileDescriptor()));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Cleared so that no later code uses a dead binder.
            accountService = null;
        }
    };

    private MLAlertDialog dialog;
    private LoginActions callback;

    public void setAccount(Account account){
        this.account = account;
    }

    public SystemLoginDialogView(@NonNull Context context) {
        super(context);
    }

    public SystemLoginDialogView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SystemLoginDialogView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Views exist only after inflation, so the fields are bound here; setup and
        // loadAccountInfo must run after this point.
        ButterKnife.bind(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Drops pending work on detach so it does not update a view that is off screen; the field
        // is nulled so a second detach skips it.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    @OnClick({R.id.login_system_button, R.id.login_system_switch, R.id.loading_layout})
    public void onClick(View view) {
        // loading_layout is routed here too, but it matches no case, so its clicks do nothing.
        switch (view.getId()) {
            case R.id.login_system_button:
                // login
                if (callback.canProceed()) {
                    callback.login();
                }
                // The dialog is dismissed even when canProceed returns false.
                dismissDialog();
                break;
            case R.id.login_system_switch:
                // switch account
                if (callback.canProceed()) {
                    callback.switchAccount();
                }
                dismissDialog();
                break;
        }
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Order matters: the dialog is shown full-width first, then account info starts loading into
     * the already bound views.
     */
    public void setup(LoginActions callback, MLAlertDialog dialog, String accountForInit) {
        this.callback = callback;
        this.dialog = dialog;

        if (this.dialog != null) {
            this.dialog.setFullWidth(true);
            this.dialog.show();
        }

        loadAccountInfo (accountForInit);
    }

    private void loadAccountInfo(String accountForInit) {
        // A default avatar and the raw account name are shown at once; the async lookup may
        // overwrite them later.
        mAvatar.setImageResource(R.drawable.common_default_avatar);
        mAccount.setText(accountForInit);

        UserInfoLoader.load(accountForInit, new UserInfoLoader.UserInfoCallback() {
            @Override
            public void onSuccess(UserInfoLoader.UserInfo userInfo) {
                // An empty icon keeps the default avatar, and the image options fall back to the
                // same drawable on loading, empty URI or failure.
                if (!TextUtils.isEmpty(userInfo.icon)) {
                    DisplayImageOptions avatarOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.common_default_avatar)
                            .showImageForEmptyUri(R.drawable.common_default_avatar)
                            .showImageOnFail(R.drawable.common_default_avatar)
                            .cacheInMemory(true)
                            .cacheOnDisk(true)
                            .build();
                    ImageLoader.getInstance().displayImage(userInfo.icon, mAvatar.getContent(), avatarOptions);
                }
                // An empty nickname leaves the account name in place; onFailure changes nothing.
                if (!TextUtils.isEmpty(userInfo.nick)) {
                    mAccount.setText(userInfo.nick);
                }
            }

            @Override
            public void onFailure() {

            }
        });
    }

    private void bindAccountService(Context context) {
        Intent actionIntent = new Intent(resolveBindAction(context));
        // Restricting the intent to the account package stops another app's service from answering
        // the action.
        actionIntent.setPackage("com.xiaomi.account");
        context.bindService(actionIntent, connection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Uses the com.xiaomi.account action if some service resolves it, and otherwise falls back to
     * the android.intent action name without checking it.
     */
    private String resolveBindAction(Context context) {
        Intent actionIntent = new Intent("com.xiaomi.account.action.BIND_XIAOMI_ACCOUNT_SERVICE");

        if (context.getPackageManager().resolveService(actionIntent, 0) != null) {
            return "com.xiaomi.account.action.BIND_XIAOMI_ACCOUNT_SERVICE";
        }

        return "android.intent.action.BIND_XIAOMI_ACCOUNT_SERVICE";
    }
}
