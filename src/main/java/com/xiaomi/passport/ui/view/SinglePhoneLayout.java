/*
 * A frame layout that shows one phone account card, an agreement checkbox view and two buttons.
 * initView inflates the layout and wires the buttons. The main button reaches the listener's
 * onCardClick only when the agreement is accepted, and otherwise reaches onAgreementError. update
 * stores the account, passes it to the agreement and card views, and picks the button label from
 * canRegister. Until update has run, clicks pass a null account.
 */
package com.xiaomi.passport.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.account.passportsdk.account_sso.R;
import com.xiaomi.passport.ui.data.PhoneAccount;
import com.xiaomi.passport.ui.license.LoginAgreementAndPrivacy;

public class SinglePhoneLayout extends FrameLayout {

    private PhoneCard mPhoneAccountCard;

    /**
     * Null until update is called; the main button forwards this value as it stands.
     */
    private PhoneAccount mPhoneAccount;

    private Button mActionButton;
    private OnActionListener onActionListener;
    private AgreementView mAgreementView;

    public SinglePhoneLayout(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public SinglePhoneLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SinglePhoneLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(@NonNull Context context) {
        // Attaching the inflated views to this layout lets the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.passport_layout_single_phone_layout, this);
        mAgreementView = findViewById(R.id.agreement_view);
        mPhoneAccountCard = findViewById(R.id.phone_account);
        mActionButton = findViewById(R.id.btn_login_register);
        mActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, the click is ignored, whatever the agreement state.
                if (onActionListener == null) {
                    return;
                }
                // The agreement state is read at click time, so a user who checks the box later
                // can proceed on the next tap.
                if (mAgreementView.isUserAgreedProtocol()) {
                    onActionListener.onCardClick(v, mPhoneAccount);
                } else {
                    onActionListener.onAgreementError(v, mPhoneAccount);
                }
            }
        });
        // This button skips the agreement check and only needs a listener.
        findViewById(R.id.btn_login_other).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onActionListener != null) {
                    onActionListener.onOtherWaysLoginClicked(v);
                }
            }
        });
    }

    public boolean isAgreementSelect(){
        return mAgreementView.isUserAgreedProtocol();
    }

    public void setOnActionListener(OnActionListener onActionListener) {
        this.onActionListener = onActionListener;
    }

    public void setUserAgreementSelected(boolean isSelected) {
        mAgreementView.setUserAgreementSelected(isSelected);
    }

    public void setUserAgreementVisible(boolean visible) {
        // A visible agreement starts unchecked. A hidden one is marked as accepted so the click
        // check still passes: setUserAgreementVisible(false) leaves isUserAgreedProtocol true, and
        // taps go to onCardClick.
        mAgreementView.setUserAgreementSelected(!visible);
        mAgreementView.setVisibility(visible? VISIBLE:GONE);
    }

    public void  update(@NonNull PhoneAccount phoneAccount,  @NonNull LoginAgreementAndPrivacy loginAgreementAndPrivacy) {
        mPhoneAccount = phoneAccount;
        mAgreementView.setLoginAgreementAndPrivacy(loginAgreementAndPrivacy);
        // The agreement view takes an array of accounts, so the single account is wrapped in a
        // one-element array.
        mAgreementView.updateUserAgreement(new PhoneAccount[]{phoneAccount});

        mPhoneAccountCard.update(phoneAccount);

        String actionText = "";
        // An account that can register gets the register label, and any other account gets the
        // login label.
        if(phoneAccount.canRegister()) {
            actionText = getContext().getString(R.string.register_by_local_phone_long_text);
        } else {
            actionText = getContext().getString(R.string.login_by_local_phone_long_text);
        }
        mActionButton.setText(actionText);
    }

    /**
     * Adds agreement and other-ways callbacks to the card listener's own callbacks, including
     * onCardClick.
     */
    public interface OnActionListener extends PhoneCard.OnActionListener {
        void onAgreementError(@NonNull View view, @NonNull PhoneAccount phoneAccount);
        void onOtherWaysLoginClicked(View view);
    }
}
