/*
 * Shows a themed alert-style dialog with an optional title, a message whose links open an in-app
 * web page, up to two buttons, an optional custom content view and an optional loading indicator.
 * The chained setters only store values in fields; onCreate reads them once, when the dialog is
 * first created, and builds the views from them, so configuration has to happen before the dialog
 * is shown. Both buttons and every list row run the caller's listener and then dismiss the dialog.
 * create builds a one-button dialog from server error info.
 */
package com.xiaomi.passport.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.account.passportsdk.account_sso.R;
import com.xiaomi.accountsdk.account.serverpassthrougherror.data.PassThroughErrorInfo;
import com.xiaomi.passport.ui.internal.PassportJsbWebViewActivity;
import com.xiaomi.passport.ui.internal.util.LinkSpanHelper;

public class PassportDialog extends Dialog {

    private TextView mTvTitle;
    private TextView mTvMessage;
    private FrameLayout mFlContent;
    private View mBtnSpace;
    private Button mBtnPositive;
    private Button mBtnNegative;

    /**
     * Configuration captured by the setters and consumed only by onCreate; changing these after
     * the views are built does not update what is on screen.
     */
    private boolean mShowLoadingProgress;

    private String mTitle;
    private String mMessage;
    private View mContent;
    private Pair<String, View.OnClickListener> mPositiveButtonConfig;
    private Pair<String, View.OnClickListener> mNegativeButtonConfig;
    private Pair<Pair<String[], Integer>, DialogInterface.OnClickListener> mListConfig;

    public PassportDialog(@NonNull Context context) {
        super(context, R.style.Passport_Dialog);
    }

    @SuppressWarnings("SameParameterValue")
    public static PassportDialog create(Context context, PassThroughErrorInfo errorInfo) {
        // Returns null when there are no tips to show, so callers must check the result before
        // calling show.
        if (TextUtils.isEmpty(errorInfo.getTips())) {
            return null;
        }
        return new PassportDialog(context)
                .setMessage(errorInfo.getTips())
                .setTitle(errorInfo.getTitle())
                .setPositiveButton(context.getString(android.R.string.ok), null);
    }

    @Override
    public void dismiss() {
        // Dismissing a dialog that is not showing is silently ignored, which lets the button
        // handlers and list rows call dismiss without checking state first.
        if (!isShowing()) {
            return;
        }
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.passport_layout_dialog);

        mTvTitle = findViewById(R.id.title);
        // Each section is hidden when its value is empty or null, so a dialog with only a message
        // shows neither a title bar nor blank space for one.
        if (TextUtils.isEmpty(mTitle)) {
            mTvTitle.setVisibility(View.GONE);
        } else {
            mTvTitle.setVisibility(View.VISIBLE);
            mTvTitle.setText(mTitle);
        }

        mTvMessage = findViewById(R.id.message);
        if (TextUtils.isEmpty(mMessage)) {
            mTvMessage.setVisibility(View.GONE);
        } else {
            mTvMessage.setVisibility(View.VISIBLE);
            // A LinkMovementMethod is required for the clickable spans produced below to react to
            // taps.
            mTvMessage.setMovementMethod(LinkMovementMethod.getInstance());
            mTvMessage.setText(LinkSpanHelper.adaptLinkStyleAndAction(getContext(), mMessage, null,
                    false, new LinkSpanHelper.OnSpanLinkClickListener() {
                        @Override
                        public void onLinkClicked(View widget, String url) {
                            // Any link inside the message opens its URL in
                            // PassportJsbWebViewActivity, started from the dialog's context.
                            getContext().startActivity(PassportJsbWebViewActivity.makeIntent(getContext(), url));
                        }
                    }));
        }

        mBtnSpace = findViewById(R.id.space);
        mBtnPositive = findViewById(R.id.positive);
        // The spacer between the buttons is hidden as soon as either button is missing, so it only
        // appears when both a positive and a negative label are set.
        if (mPositiveButtonConfig == null || TextUtils.isEmpty(mPositiveButtonConfig.first)) {
            mBtnSpace.setVisibility(View.GONE);
            mBtnPositive.setVisibility(View.GONE);
        } else {
            mBtnPositive.setVisibility(View.VISIBLE);
            mBtnPositive.setText(mPositiveButtonConfig.first);
            mBtnPositive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The caller's listener may be null; in that case the button only dismisses
                    // the dialog.
                    if (mPositiveButtonConfig.second != null) {
                        mPositiveButtonConfig.second.onClick(v);
                    }
                    dismiss();
                }
            });
        }
        mBtnNegative = findViewById(R.id.negative);
        if (mNegativeButtonConfig == null || TextUtils.isEmpty(mNegativeButtonConfig.first)) {
            mBtnSpace.setVisibility(View.GONE);
            mBtnNegative.setVisibility(View.GONE);
        } else {
            mBtnNegative.setVisibility(View.VISIBLE);
            mBtnNegative.setText(mNegativeButtonConfig.first);
            mBtnNegative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mNegativeButtonConfig.second != null) {
                        mNegativeButtonConfig.second.onClick(v);
                    }
                    dismiss();
                }
            });
        }

        mFlContent = findViewById(R.id.content);
        // A custom content view takes precedence over the message: when one is set, the message
        // text is hidden even if a message was also given.
        if (mContent != null) {
            mFlContent.addView(mContent);
            mTvMessage.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(mMessage)) {
            mTvMessage.setVisibility(View.VISIBLE);
        }
        // The progress indicator is shown or hidden purely from the flag set by
        // setLoadingProgressVisible.
        findViewById(R.id.progress).setVisibility(mShowLoadingProgress ? View.VISIBLE : View.GONE);
    }

    @SuppressWarnings({"UnusedReturnValue", "WeakerAccess"})
    public PassportDialog setList(String[] items, final int originChecked, final DialogInterface.OnClickListener listener) {
        mListConfig = new Pair<>(new Pair<>(items, originChecked), listener);
        // Builds a vertical column of rows and installs it as the content view, so a list replaces
        // both any earlier setView content and the message.
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        for (int i = 0; i < items.length; i++) {
            // The row for index originChecked uses the selected layout and every other row the
            // unselected one; an originChecked outside 0..items.length-1 leaves all rows
            // unselected.
            View.inflate(getContext(), originChecked == i
                    ? R.layout.passport_layout_dialog_list_item_selected
                    : R.layout.passport_layout_dialog_list_item_unselected, layout);
            // Inflating with the column as parent appends the row to it, so after the i-th inflate
            // the new row is child i.
            View view = layout.getChildAt(i);
            final int checked = i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a row reports its index, for example 2 for the third item, to the
                    // listener and then closes the dialog.
                    listener.onClick(PassportDialog.this, checked);
                    dismiss();
                }
            });
            TextView textView = view.findViewById(R.id.text);
            textView.setText(items[i]);
        }
        // Stores the column as the content view that onCreate will add.
        setView(layout);
        return this;
    }

    @SuppressWarnings({"UnusedReturnValue", "WeakerAccess"})
    public PassportDialog setLoadingProgressVisible(boolean visible) {
        mShowLoadingProgress = visible;
        return this;
    }

    @SuppressWarnings("UnusedReturnValue")
    public PassportDialog setMessage(String message) {
        mMessage = message;
        return this;
    }

    @SuppressWarnings("UnusedReturnValue")
    public PassportDialog setNegativeButton(String text, View.OnClickListener listener) {
        mNegativeButtonConfig = new Pair<>(text, listener);
        return this;
    }

    @SuppressWarnings("UnusedReturnValue")
    public PassportDialog setPositiveButton(String text, View.OnClickListener listener) {
        mPositiveButtonConfig = new Pair<>(text, listener);
        return this;
    }

    public PassportDialog setTitle(String title) {
        mTitle = title;
        return this;
    }

    /**
     * Set content replaces the message text when the dialog is built.
     */
    public PassportDialog setView(View view) {
        mContent = view;
        return this;
    }

    @SuppressWarnings("UnusedDeclaration")
    public void show(int messageId) {
        // Sets the message from a string resource right before showing; it takes effect only if
        // the views have not been built yet, since onCreate reads it.
        mMessage = getContext().getString(messageId);
        show();
    }

    @Override
    public void setTitle(@Nullable CharSequence title) {
        // The framework title setters are routed to the String setter so that they also only store
        // the title for onCreate.
        setTitle(title.toString());
    }

    @Override
    public void setTitle(int titleId) {
        setTitle(getContext().getString(titleId));
    }
}
