/*
 * Offers login with an account name passed in by the caller and shows that name in a styled
 * prompt, later replacing it with the nickname and avatar once loaded. Direct login goes through
 * the base class's startLogin. onLoginPrepared then saves the chosen country's locale and builds a
 * request: success finishes the login, and failure falls back to router setup. Changing account
 * opens the password login screen with the current country and bind settings. Its result, under
 * request code 103, either finishes this screen successfully or restores the extras returned from
 * it.
 */
package com.xiaomi.router.account.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xiaomi.router.R;
import com.xiaomi.router.common.api.internal.model.LoginMetaData;
import com.xiaomi.router.common.api.request.ActivityRequest;
import com.xiaomi.router.common.api.request.CallbackRequest;
import com.xiaomi.router.common.debug.DebugFlags;
import com.xiaomi.router.common.util.AccountInfoLoader;
import com.xiaomi.router.common.util.TypefaceUtils;
import com.xiaomi.router.common.widget.circularimage.FakedCircularImageView;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

@Deprecated
public class LoginSystemAccountActivity extends LoginBaseActivity {
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    @BindView(R.id.login_system_account_account_profile)
    FakedCircularImageView mAccountProfile;
    @BindView(R.id.login_system_account_account_name)
    TextView mAccountName;
    @BindView(R.id.login_system_account_country_name)
    TextView mCountryName;
    @BindView(R.id.login_system_account_account_prompt)
    TextView mAccountPrompt;
    @BindView(R.id.login_system_account_direct_login)
    TextView mDirectLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mTitleBar.setTitle(getString(R.string.login_system_login_title));
        // The back button appears unless the caller set key_no_back, and pressing it cancels the
        // login.
        if (!getIntent().getBooleanExtra("key_no_back", false)) {
            mTitleBar.showReturnButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelLogin();
                }
            });
        }

        // The country picker row appears only when the debug flag is on.
        mCountryName.setVisibility(DebugFlags.showCountrySelector ? View.VISIBLE : View.GONE);

        // key_account_name is required: concat and length below throw NullPointerException when it
        // is null.
        String accountName = getIntent().getStringExtra("key_account_name");
        String title = getString(R.string.login_system_login_prompt_prefix).concat(accountName).concat(getString(R.string.common_login));
        SpannableString roleDescription = new SpannableString(title);
        // The spans cover just the account name, from the prefix length to prefix length plus name
        // length; a 4-char prefix and a 6-char name give the range [4, 10).
        int querystart = getString(R.string.login_system_login_prompt_prefix).length();
        final int queryend = querystart + accountName.length();
        roleDescription.setSpan(new RelativeSizeSpan((float) 1.05), querystart, queryend, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        roleDescription.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_textcolor_5)), querystart, queryend, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The family string stays empty because CustomTypefaceSpan applies the TypefaceUtils typeface
        // directly.
        roleDescription.setSpan(new CustomTypefaceSpan("", TypefaceUtils.getDinTypeface(this)), querystart, queryend, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        roleDescription.setSpan(new StyleSpan(Typeface.BOLD), querystart, queryend, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mAccountPrompt.setText(roleDescription);

        // The default avatar and the raw account name show until the asynchronous lookup returns;
        // on error they stay as they are.
        mAccountProfile.setImageResource(R.drawable.common_default_avatar);
        mAccountName.setText(accountName);
        AccountInfoLoader.loadAccountInfo(accountName, new AccountInfoLoader.AccountInfoCallback() {
            @Override
            public void onSuccess(AccountInfoLoader.AccountInfo2 accountInfo) {
                // Avatar and nickname are each replaced only when non-empty, so a partial result
                // keeps the other value's default.
                if (!TextUtils.isEmpty(accountInfo.avatarUrl)) {
                    // The same default avatar is used while loading, for an empty URI and on
                    // failure; images are cached both in memory and on disk.
                    DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.common_default_avatar).showImageForEmptyUri(R.drawable.common_default_avatar).showImageOnFail(R.drawable.common_default_avatar).cacheInMemory(true).cacheOnDisk(true).build();
                    ImageLoader.getInstance().displayImage(accountInfo.avatarUrl, mAccountProfile.getContent(), options);
                }
                if (!TextUtils.isEmpty(accountInfo.nickname)) {
                    mAccountName.setText(accountInfo.nickname);
                }
            }

            @Override
            public void onError() {

            }
        });

        mDirectLogin.getPaint().setFakeBoldText(true);
    }

    @OnClick(R.id.login_system_account_country_name)
    public void onCountrySelect() {
        openCountrySelector();
    }

    @OnClick(R.id.login_system_account_direct_login)
    public void onDirectLogin() {
        startLogin();
    }

    @OnClick(R.id.login_system_account_change_account)
    public void onChangeAccount() {
        Intent intent = new Intent(this, LoginAccountPasswordActivity.class);
        // Passes the country and bind settings held by the base class on, so the password screen
        // receives the same values.
        intent.putExtra("key_country", country);
        intent.putExtra("key_country_code", countryCode);
        intent.putExtra("key_direct_bind", directBind);
        intent.putExtra("key_direct_bind_ip", directBindIp);
        intent.putExtra("key_auto_bind", autoBind);
        intent.putExtra("key_bind_ip", bindIp);
        intent.putExtra("key_bind_password", bindPassword);
        // Request code 103 is matched in onActivityResult below.
        startActivityForResult(intent, 103);
    }

    @Override
    protected void onViewReady() {
        mCountryName.setText(country.getNameResId());
    }

    @Override
    protected void onLoginPrepared() {
        // The locale is saved before the request is built, so the chosen country is stored whether
        // or not the login succeeds.
        LoginConstants.saveLocale(country.getCode());
        loginRequest = new ActivityRequest(LoginSystemAccountActivity.this, new CallbackRequest.LoginCallback() {
            @Override
            public void onSuccess() {
                onLoginSucceeded();
            }

            @Override
            public void onError(LoginMetaData.LoginErrorData error) {
                // The error details are not inspected; every failure goes to fallbackToRouterInit.
                fallbackToRouterInit();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the password screen's result is handled here; all other request codes go to the
        // base class.
        if (requestCode == 103) {
            if (resultCode == RESULT_OK) {
                finishWithSuccess();
            } else {
                restoreResultExtras(data);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.login_system_account_activity;
    }

    @SuppressLint("ParcelCreator")
    private class CustomTypefaceSpan extends TypefaceSpan {
        private final Typeface typeface;

        public CustomTypefaceSpan(String family, Typeface type) {
            super(family);
            typeface = type;
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            applyTypeface(ds, typeface);
        }

        /**
         * The typeface is applied for measuring as well as drawing, so the measured width matches
         * the drawn text.
         */
        @Override
        public void updateMeasureState(@NonNull TextPaint ds) {
            applyTypeface(ds, typeface);
        }

        /**
         * Sets tf on the paint and fakes any bold or italic that the old typeface had but tf
         * lacks. Example: an old BOLD typeface with a NORMAL tf gives fakeStyle BOLD, so fake bold
         * is switched on. A null old typeface counts as style 0, so nothing is faked. tf must be
         * non-null.
         */
        private void applyTypeface(Paint paint, Typeface tf) {
            Typeface old = paint.getTypeface();
            int oldStyle = old == null ? 0 : old.getStyle();
            int fakeStyle = oldStyle & ~tf.getStyle();

            if ((fakeStyle & Typeface.BOLD) != 0) {
                paint.setFakeBoldText(true);
            }

            if ((fakeStyle & Typeface.ITALIC) != 0) {
                // A skew of -0.25 slants the glyphs to imitate italic.
                paint.setTextSkewX(-0.25f);
            }

            paint.setTypeface(tf);
        }
    }
}
