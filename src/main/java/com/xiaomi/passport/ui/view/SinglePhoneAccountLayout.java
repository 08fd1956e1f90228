/*
 * Hosts one phone-account card and a button for logging in with another account. One listener
 * receives both the card's actions and the button's clicks. Each constructor inflates the same
 * layout and looks up the card. setOnActionListener gives the card the same listener, so the two
 * never differ.
 */
package com.xiaomi.passport.ui.view;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.xiaomi.passport.ui.ResourceIds;
import com.xiaomi.passport.ui.data.PhoneAccount;

public class SinglePhoneAccountLayout extends FrameLayout {
    /**
     * Extending the card's listener lets a single object handle both the card's actions and the
     * extra button.
     */
    public interface OnActionListener extends PhoneAccountCard.CardActionListener {
        void onLoginOtherClick(View v);
    }

    @NonNull
    private PhoneAccountCard mAccountCard;
    @Nullable
    private OnActionListener mListener;

    public SinglePhoneAccountLayout(@NonNull Context context) {
        super(context);
        inflateViews(context);
    }

    public SinglePhoneAccountLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflateViews(context);
    }

    public SinglePhoneAccountLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateViews(context);
    }

    private void inflateViews(@NonNull Context context) {
        LayoutInflater.from(context).inflate(ResourceIds.layout.passport_layout_single_phone_account, this);
        findViewById(ResourceIds.id.btn_login_other).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional, so clicks made before one is set, or after it is
                // cleared with null, are ignored.
                if (mListener != null)
                    mListener.onLoginOtherClick(v);
            }
        });
        mAccountCard = (PhoneAccountCard) findViewById(ResourceIds.id.phone_account);
    }

    /**
     * The same reference, including null, goes to the card, so clearing it here also clears the
     * card's listener.
     */
    public void setOnActionListener(@Nullable OnActionListener listener) {
        mListener = listener;
        mAccountCard.setOnActionListener(listener);
    }

    /**
     * Only delegates to the card; the layout keeps no account state of its own.
     */
    public void bindAccount(@NonNull PhoneAccount account) {
        mAccountCard.bindAccount(account);
    }
}
