/*
 * A password input widget that inflates a layout holding an edit field and a show/hide image, and
 * exposes the typed text to its caller. The XML constructor reads an optional hint and a
 * rule-check flag before init wires the listeners. getPassword checks the text, focuses the field
 * and shows an inline error when it fails, and returns null in that case. Tapping the image
 * switches the field between masked and plain text.
 */
package com.xiaomi.passport.ui.settings.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.passport.ui.UiResources;
import com.xiaomi.passport.ui.internal.util.PasswordRules;

public class PasswordView extends FrameLayout {
    private ImageView toggleImage;
    private boolean passwordVisible;
    private EditText passwordEdit;
    private boolean checkPasswordRule;

    /**
     * Views built in code get no custom hint, and checkPasswordRule stays false.
     */
    public PasswordView(@NonNull Context context) {
        super(context);
        init(context, false, null);
    }

    public PasswordView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, UiResources.Styleable.PasswordView);
        boolean provision = typedArray.getBoolean(UiResources.Styleable.PasswordView_provision, false);
        String passwordHint = typedArray.getString(UiResources.Styleable.PasswordView_passwordHint);
        // Defaults to false, so getPassword applies PasswordRules only when the layout turns this
        // on.
        checkPasswordRule = typedArray.getBoolean(UiResources.Styleable.PasswordView_checkPasswordRule, false);
        init(context, provision, passwordHint);
        typedArray.recycle();
    }

    private void init(Context context, boolean provision, String passwordHint) {
        // Passing this as the root attaches the inflated children to this FrameLayout, so the
        // findViewById calls below look through that layout.
        View view = LayoutInflater.from(context).inflate(UiResources.Layout.passport_password, this);
        passwordEdit = view.findViewById(UiResources.Id.input_pwd_view);
        if (!TextUtils.isEmpty(passwordHint)) {
            passwordEdit.setHint(passwordHint);
        }
        // Any focus change, whether gained or lost, clears a shown error so a stale message does
        // not stay on screen.
        passwordEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                passwordEdit.setError(null);
            }
        });
        toggleImage = view.findViewById(UiResources.Id.show_pwd_img);
        toggleImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                togglePasswordVisibility();
            }
        });
    }

    /**
     * The flag flips first, and the input type, font, cursor and icon then follow it.
     */
    private void togglePasswordVisibility() {
        passwordVisible = !passwordVisible;
        if (passwordEdit == null || toggleImage == null) {
            return;
        }
        passwordEdit.setInputType(PasswordRules.getInputType(passwordVisible));
        // setInputType can switch password variations to another typeface, so the default is set
        // again to keep one font in both states.
        passwordEdit.setTypeface(Typeface.DEFAULT);
        // Changing the input type can move the cursor, so it is put back at the end of the text.
        passwordEdit.setSelection(passwordEdit.getText().length());
        toggleImage.setImageResource(
                passwordVisible ? UiResources.Drawable.passport_password_show : UiResources.Drawable.passport_password_not_show);
    }

    /**
     * Each call adds one more watcher; earlier ones are not replaced.
     */
    public void addTextWatcher(TextWatcher passwordWatcher) {
        if (passwordEdit == null) {
            return;
        }
        passwordEdit.addTextChangedListener(passwordWatcher);
    }

    /**
     * Returns null, with the field focused and an error set, when the text is empty or, with rule
     * checking on, when PasswordRules rejects it. For example, "" always fails, and with checking
     * off any non-empty text is returned as typed.
     */
    public String getPassword() {
        if (passwordEdit == null) {
            return null;
        }
        String password = passwordEdit.getText().toString();
        if (TextUtils.isEmpty(password)) {
            passwordEdit.requestFocus();
            passwordEdit.setError(getContext().getString(UiResources.StringIds.passport_error_empty_pwd));
            return null;
        }
        if (checkPasswordRule && !PasswordRules.isLegalPassword(password)) {
            passwordEdit.requestFocus();
            passwordEdit.setError(getContext().getString(UiResources.StringIds.passport_error_illegal_pwd));
            return null;
        }
        return password;
    }

    public void setError(CharSequence error) {
        if (passwordEdit == null) {
            return;
        }
        passwordEdit.setError(error);
    }

    /**
     * Null or empty input leaves the current text as it is, so this cannot clear the field;
     * otherwise the cursor moves to the end.
     */
    public void setPassword(CharSequence password) {
        if (passwordEdit == null) {
            return;
        }

        if (!TextUtils.isEmpty(password)) {
            passwordEdit.setText(password);
            passwordEdit.setSelection(password.length());
        }
    }
}
