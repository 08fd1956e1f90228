/*
 * Shows the user agreement screen before login. The agreement text links to the user protocol and
 * privacy policy pages. Agreeing saves a preference flag and moves on to RouterLoginActivity,
 * while quitting only closes the screen. The country chosen in onCreate decides which agreement
 * and privacy URLs the links open.
 */
package com.xiaomi.router.module.splash;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.account.login.LoginConstants;
import com.xiaomi.router.account.login.RouterLoginActivity;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.util.ColorClickableSpan;
import com.xiaomi.router.common.util.MiuiUtils;
import com.xiaomi.router.common.util.PreferenceUtil;
import com.xiaomi.router.common.widget.activity.CommonWebActivity;
import com.xiaomi.router.main.BaseActivity;

import java.util.Locale;

public class AgreementStatementActivity extends BaseActivity {
    @BindView(R.id.rl_account_permission_tip)
    RelativeLayout mAccountPermission;

    @BindView(R.id.tv_agreement)
    TextView mAgreement;

    /**
     * Set by initCountry during onCreate and read when a link is tapped; openUserProtocol and
     * openPrivacyProtocol rely on it being set.
     */
    private LoginConstants.Country country;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement_statement);
        // Binding must come before setupAgreementText and the visibility call, both of which use
        // the bound views.
        ButterKnife.bind(this);
        initCountry();
        setupAgreementText();
        boolean isMIUIV8OrHigher = MiuiUtils.isMIUIV8OrHigher();
        // The permission tip is shown only when isMIUIV8OrHigher returns true; otherwise GONE
        // removes it from the layout.
        mAccountPermission.setVisibility(isMIUIV8OrHigher ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean shouldCheckRouter() {
        return false;
    }

    private void initCountry() {
        String localeInSp = LoginConstants.getSavedLocale();
        // A saved locale takes precedence. The literal "UNKNOWN" means no locale was saved, so the
        // code falls back to the default locale's country code, such as "US".
        if (!"UNKNOWN".equals(localeInSp)) {
            this.country = LoginConstants.Country.fromCode(localeInSp);
        } else {
            Locale locale = Locale.getDefault();
            String code = locale.getCountry();
            this.country = LoginConstants.Country.fromCode(code);
        }
    }

    @OnClick(R.id.agree)
    void onAgreeClick() {
        agreeAndContinue();
    }

    @OnClick(R.id.quit)
    void onQuiteClick() {
        finish();
    }

    private void agreeAndContinue() {
        // Records agreement under the "agreementStatement" key; finish() then removes this screen,
        // so Back from the login screen does not return here.
        PreferenceUtil.putBoolean2(XMRouterApplication.sContext, "agreementStatement", true);
        Intent loginIntent = new Intent(this, RouterLoginActivity.class);
        startActivity(loginIntent);
        finish();
    }

    private void setupAgreementText() {
        if (mAgreement != null) {
            // The text is built as prefix, user protocol title, joiner, privacy title, then one
            // ideographic full stop. The surrounding spaces live in the prefix and joiner, so the
            // link spans cover only the titles.
            String agreementStatementPrefix = getString(R.string.agreement_statement_content_2) + " ";
            String userProtocol = getString(R.string.login_declaration_content_user_protocol);
            String and = " " + getString(R.string.login_declaration_content_and) + " ";
            String privacyPolicy = getString(R.string.login_declaration_content_privacy_protocol);
            String phrase4 = agreementStatementPrefix + userProtocol + and + privacyPolicy + "\u3002";
            SpannableString spannableString = new SpannableString(phrase4);
            int color = getResources().getColor(R.color.common_textcolor_5);
            // The user link spans from the prefix length to the prefix length plus the title
            // length. Example: a prefix of 2, user title of 4, joiner of 5 and privacy title of 3
            // give a text length of 15, a user link over [2,6) and a privacy link over [11,14).
            spannableString.setSpan(new ColorClickableSpan(color, false, new ColorClickableSpan.OnClickCallback() {
                @Override
                public void onClick() {
                    openUserProtocol();
                }
            }), agreementStatementPrefix.length(), agreementStatementPrefix.length() + userProtocol.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The privacy link ends just before the trailing full stop
            spannableString.setSpan(new ColorClickableSpan(color, false, new ColorClickableSpan.OnClickCallback() {
                @Override
                public void onClick() {
                    openPrivacyProtocol();
                }
            }), phrase4.length() - privacyPolicy.length() - 1, phrase4.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Highlight colour 0 is fully transparent, so tapping a link shows no selection
            // background.
            mAgreement.setHighlightColor(0);
            mAgreement.setText(spannableString);
            // LinkMovementMethod makes the clickable spans respond to taps.
            mAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    private void openUserProtocol() {
        openWebPage(getString(R.string.login_declaration_content_user_protocol),
                LoginConstants.getEulaUrlFor(country.getCode()));
    }

    private void openPrivacyProtocol() {
        openWebPage(getString(R.string.login_declaration_content_privacy_protocol),
                LoginConstants.getPrivacyUrlFor(country.getCode()));
    }

    /**
     * The extras "common_web_title" and "common_web_url" carry the page title and address to
     * CommonWebActivity.
     */
    private void openWebPage(String title, String url) {
        Intent intent = new Intent(this, CommonWebActivity.class);
        intent.putExtra("common_web_title", title);
        intent.putExtra("common_web_url", url);
        startActivity(intent);
    }
}
