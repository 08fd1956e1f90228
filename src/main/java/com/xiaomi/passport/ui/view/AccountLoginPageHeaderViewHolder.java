/*
 * Inflates a login-page header with a country name label and a help label, and forwards taps on
 * either label to one optional listener. create() inflates the layout with no parent and builds
 * the holder; the constructor makes this holder the click handler of both labels. Taps that arrive
 * before setOnActionListener is called are dropped.
 */
package com.xiaomi.passport.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.account.passportsdk.account_sso.R;

public class AccountLoginPageHeaderViewHolder implements View.OnClickListener {

    @Nullable
    private OnActionListener onActionListener;

    @NonNull public final View viewRoot;
    @NonNull public final TextView tvCountryName;
    @NonNull public final TextView tvHelp;

    public AccountLoginPageHeaderViewHolder(
            @NonNull View viewRoot, @NonNull TextView tvCountryName, @NonNull TextView tvHelp) {
        this.viewRoot = viewRoot;
        this.tvCountryName = tvCountryName;
        this.tvCountryName.setOnClickListener(this);
        this.tvHelp = tvHelp;
        this.tvHelp.setOnClickListener(this);
    }

    public static AccountLoginPageHeaderViewHolder create(Context context) {
        View view = LayoutInflater
                .from(context)
                .inflate(R.layout.passport_layout_account_login_page_header_end_view, null);
        // Inflating with a null parent leaves the root without layout params, so they are set here
        // to fill the parent both ways; they only take effect if the host container is a
        // RelativeLayout.
        view.setLayoutParams(
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT)
        );
        return new AccountLoginPageHeaderViewHolder(
                view,
                view.findViewById(R.id.country_name),
                view.findViewById(R.id.help)
        );
    }

    @Override
    public void onClick(View view) {
        if (this.onActionListener == null) {
            return;
        }
        // 帮助
        if (view == tvHelp) {
            onActionListener.onHelpClicked(view);
        }
        // 国家区号
        else if (view == tvCountryName) {
            onActionListener.onCountryNameClicked(view);
        }
    }

    public void setCountryName(String countryName) {
        tvCountryName.setText(countryName);
        // A null or empty name hides the label with GONE so it takes no space; any non-empty name
        // shows it again, e.g. "" hides it and "China" shows it.
        tvCountryName.setVisibility(TextUtils.isEmpty(countryName) ? View.GONE : View.VISIBLE);
    }

    /** 设置回调 */
    public void setOnActionListener(@NonNull OnActionListener onActionListener) {
        this.onActionListener = onActionListener;
    }

    /** 交互事件的回调 */
    public interface OnActionListener {

        /** 帮助 */
        void onHelpClicked(View v);

        /** 国家区号 */
        void onCountryNameClicked(View v);
    }
}
