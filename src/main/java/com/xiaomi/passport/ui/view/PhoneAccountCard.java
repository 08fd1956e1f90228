/*
 * Shows one phone account as two stacked lines, a name and a number. bindAccount fills both lines
 * and keeps the account. The card listens to its own clicks and passes the kept account to the
 * listener set through setOnActionListener.
 */
package com.xiaomi.passport.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.passport.ui.data.PhoneAccount;
import com.xiaomi.router.R;

/**
 * A card for one phone account: the user's name (or "Phone number" when it may not be shown) over
 * the masked number. Clicking it reports the account to the listener.
 */
public class PhoneAccountCard extends LinearLayout implements View.OnClickListener {

    public interface CardActionListener {
        void onCardClick(@NonNull View v, @NonNull PhoneAccount account);
    }

    private final TextView mName;
    private final TextView mPhone;
    @Nullable
    private PhoneAccount mAccount;
    @Nullable
    private CardActionListener mListener;

    public PhoneAccountCard(Context context) {
        this(context, null);
    }

    public PhoneAccountCard(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mName = new TextView(context);
        mPhone = new TextView(context);
        addView(mName);
        addView(mPhone);
        // A click before bindAccount, or with no listener set, does nothing (see onClick).
        setOnClickListener(this);
    }

    /**
     * Passing null removes the listener.
     */
    public void setOnActionListener(@Nullable CardActionListener listener) {
        mListener = listener;
    }

    /**
     * The account is kept for later clicks. Binding again replaces both the text and the account.
     */
    public void bindAccount(@NonNull PhoneAccount account) {
        mAccount = account;
        String name = null;
        // When the name may be shown, an empty userName falls back to maskedUserId. For example,
        // userName "" and maskedUserId "12***89" show "12***89".
        if (account.canShowUserName()) {
            name = TextUtils.isEmpty(account.registerUserInfo.userName)
                    ? account.registerUserInfo.maskedUserId : account.registerUserInfo.userName;
        }
        // Reached when the name may not be shown or both fields are empty.
        if (TextUtils.isEmpty(name)) {
            mName.setText(R.string.user_name_phone_number);
        } else {
            mName.setText(name);
        }
        // The number comes from registerUserInfo when it is present, and otherwise from phoneInfo.
        mPhone.setText(account.registerUserInfo != null ? account.registerUserInfo.phone : account.phoneInfo.phone);
    }

    @Override
    public void onClick(View v) {
        if (mListener != null && mAccount != null) {
            mListener.onCardClick(v, mAccount);
        }
    }
}
