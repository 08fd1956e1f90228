/*
 * Lays out a check box beside a text. The text is built from a string resource holding the two
 * agreement addresses, followed by a sentence listing the phone numbers when any are usable.
 * setLoginAgreementAndPrivacy only stores the addresses, so updateUserAgreement must run
 * afterwards for the text to appear. The check box's state is what isUserAgreedProtocol reports.
 */
package com.xiaomi.passport.ui.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.passport.ui.data.PhoneAccount;
import com.xiaomi.passport.ui.internal.util.LinkSpanHelper;
import com.xiaomi.passport.ui.license.LoginAgreementAndPrivacy;
import com.xiaomi.router.R;

/**
 * A check box with the text of what the user agrees to by signing in: the user agreement and the
 * privacy policy (links that open in the browser), and, for quick sign-in, the phone numbers.
 */
public class AgreementView extends LinearLayout {
    private final CheckBox mCheckBox;
    private final TextView mText;
    @Nullable
    private LoginAgreementAndPrivacy mLoginAgreementAndPrivacy;

    public AgreementView(Context context) {
        this(context, null);
    }

    public AgreementView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mCheckBox = new CheckBox(context);
        mText = new TextView(context);
        // Without LinkMovementMethod, taps on the link spans in the text do nothing.
        mText.setMovementMethod(LinkMovementMethod.getInstance());
        addView(mCheckBox);
        // A width of 0 with weight 1 makes the text fill the room left beside the check box and
        // wrap there.
        addView(mText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public boolean isUserAgreedProtocol() {
        return mCheckBox.isChecked();
    }

    public void setUserAgreementSelected(boolean selected) {
        mCheckBox.setChecked(selected);
    }

    public void setLoginAgreementAndPrivacy(@NonNull LoginAgreementAndPrivacy loginAgreementAndPrivacy) {
        // This does not redraw the text. Call updateUserAgreement afterwards.
        mLoginAgreementAndPrivacy = loginAgreementAndPrivacy;
    }

    /** Writes the text for these phone accounts (null or empty: no phone numbers). */
    public void updateUserAgreement(@Nullable PhoneAccount[] phoneAccounts) {
        // Without addresses the text is cleared, even when phone accounts are passed.
        if (mLoginAgreementAndPrivacy == null) {
            mText.setText(null);
            return;
        }
        Context context = getContext();
        // The resource is formatted with the user agreement address first and the privacy policy
        // address second.
        String html = context.getString(R.string.passport_agreement_text,
                mLoginAgreementAndPrivacy.userAgreementUrl, mLoginAgreementAndPrivacy.privacyPolicyUrl);
        // The click handler starts ACTION_VIEW with FLAG_ACTIVITY_NEW_TASK, because the view's
        // context need not be an Activity.
        SpannableStringBuilder text = new SpannableStringBuilder(LinkSpanHelper.createLinkSpannable(context, html,
                (v, url) -> context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))));
        if (phoneAccounts != null && phoneAccounts.length > 0) {
            StringBuilder phones = new StringBuilder();
            for (PhoneAccount account : phoneAccounts) {
                if (account != null && account.phoneInfo != null && !TextUtils.isEmpty(account.phoneInfo.phone)) {
                    // Accounts with no phone info or an empty phone are skipped. For numbers A,
                    // null and B the result is "A, B", with no stray comma.
                    phones.append(phones.length() == 0 ? "" : ", ").append(account.phoneInfo.phone);
                }
            }
            // If every account was skipped, no phone sentence is added.
            if (phones.length() > 0) {
                text.append(context.getString(R.string.passport_agreement_phone_text, phones));
            }
        }
        mText.setText(text);
    }
}
