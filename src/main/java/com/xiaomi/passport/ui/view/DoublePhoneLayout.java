/*
 * Shows two local phone accounts as cards, with an agreement view, a page title and an other-ways
 * login button, and routes their taps to one listener. update() gives both accounts to the cards
 * and the agreement view, and picks the title from which accounts can log in. setOnActionListener
 * wraps each card's listener, so a card tap reaches onCardClick only when the agreement is
 * accepted and reaches onAgreementError otherwise. The cards get no listener from this class until
 * setOnActionListener is called, while the other-ways button reads the field at click time.
 */
package com.xiaomi.passport.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.account.passportsdk.account_sso.R;
import com.xiaomi.passport.ui.data.PhoneAccount;
import com.xiaomi.passport.ui.license.LoginAgreementAndPrivacy;

public class DoublePhoneLayout extends FrameLayout {

    private AgreementView mAgreementView;
    private PhoneCard mPhoneCard1;
    private PhoneCard mPhoneCard2;
    private TextView mTitleTextView;

    @Nullable private OnActionListener onActionListener;

    public DoublePhoneLayout(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public DoublePhoneLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DoublePhoneLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(@NonNull Context context) {
        // Inflating with this as parent attaches the layout's views as children of this frame, so
        // the findViewById calls below resolve inside it.
        LayoutInflater.from(context).inflate(R.layout.passport_layout_double_phone_layout, this);
        mAgreementView = findViewById(R.id.agreement_view);
        mPhoneCard1 = findViewById(R.id.phone_account_1);
        mPhoneCard2 = findViewById(R.id.phone_account_2);
        mTitleTextView = findViewById(R.id.tv_page_title);
        // The anonymous listener reads the field on each click, so a listener set later still gets
        // the event, and a null field drops it.
        findViewById(R.id.btn_login_other).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onActionListener != null) {
                    onActionListener.onOtherWaysLoginClicked(view);
                }
            }
        });
    }

    public boolean isAgreementSelect() {
        return mAgreementView.isUserAgreedProtocol();
    }

    /**
     * The agreement state is read when a card is tapped, not when the listener is set, so toggling
     * the agreement after this call still takes effect. Passing null clears the field; the card
     * wrappers stay installed but return early.
     */
    public void setOnActionListener(@Nullable final OnActionListener onActionListener) {
        this.onActionListener = onActionListener;
        mPhoneCard1.setOnActionListener(new PhoneCard.OnActionListener() {
            @Override
            public void onCardClick(@NonNull View v, @NonNull PhoneAccount account) {
                if (onActionListener == null) {
                    return;
                }
                if (mAgreementView.isUserAgreedProtocol()) {
                    onActionListener.onCardClick(v, account);
                } else {
                    onActionListener.onAgreementError(v, account);
                }
            }
        });
        mPhoneCard2.setOnActionListener(new PhoneCard.OnActionListener() {
            @Override
            public void onCardClick(@NonNull View v, @NonNull PhoneAccount account) {
                if (onActionListener == null) {
                    return;
                }
                if (mAgreementView.isUserAgreedProtocol()) {
                    onActionListener.onCardClick(v, account);
                } else {
                    onActionListener.onAgreementError(v, account);
                }
            }
        });

    }

    public void setUserAgreementSelected(boolean userAgreementSelected) {
        mAgreementView.setUserAgreementSelected(userAgreementSelected);
    }

    public void setUserAgreementVisible(boolean visible) {
        // Hiding the agreement view also marks it as agreed, so card taps pass the agreement check
        // without the user seeing it. Showing it clears the selection, so the user must tick it
        // first.
        mAgreementView.setUserAgreementSelected(!visible);
        mAgreementView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void update(
            @NonNull PhoneAccount phoneAccount1,
            @NonNull PhoneAccount phoneAccount2,
            @NonNull LoginAgreementAndPrivacy loginAgreementAndPrivacy) {
        mAgreementView.setLoginAgreementAndPrivacy(loginAgreementAndPrivacy);
        PhoneAccount[] phoneAccounts  = new PhoneAccount[]{phoneAccount1, phoneAccount2};
        mAgreementView.updateUserAgreement(phoneAccounts);
        mPhoneCard1.update(phoneAccount1);
        mPhoneCard2.update(phoneAccount2);
        // Both accounts can log in gives the login text, exactly one gives the login-or-register
        // text, and neither gives the register text. For example, account 1 can log in and account
        // 2 cannot, so the title is login_register_by_local_phone_long_text.
        int titleTextRes = phoneAccount1.canLogin()
                ? phoneAccount2.canLogin() ? R.string.login_by_local_phone_long_text : R.string.login_register_by_local_phone_long_text
                : phoneAccount2.canLogin() ? R.string.login_register_by_local_phone_long_text : R.string.register_by_local_phone_long_text;
        mTitleTextView.setText(titleTextRes);
    }

    /**
     * Extends the card listener, so implementers also receive onCardClick, which is called only
     * once the agreement is accepted. onAgreementError gets the same view and account when it is
     * not.
     */
    public interface OnActionListener extends PhoneCard.OnActionListener {
        void onAgreementError(@NonNull View v, @NonNull PhoneAccount account);

        void onOtherWaysLoginClicked(View v);
    }
}
