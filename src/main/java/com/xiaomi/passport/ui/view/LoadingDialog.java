/*
 * Shows a loading dialog with a text message and dims the window behind it by an amount read from
 * a resource. setMessage stores the text, calls show() (which runs onCreate on the first show),
 * then writes the text into the view.
 */
package com.xiaomi.passport.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.util.TypedValue;
import android.view.WindowManager;
import android.widget.TextView;

import com.xiaomi.passport.ui.ResourceIds;

public class LoadingDialog extends Dialog {
    /**
     * Stays null until the first setMessage call.
     */
    @NonNull
    private CharSequence mMessage;

    public LoadingDialog(@NonNull Context context) {
        super(context, ResourceIds.style.Passport_LoadingDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.layout.passport_layout_loading_dialog);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        TypedValue alphaValue = new TypedValue();
        // Reads the value as a raw float, resolving references, rather than as a scaled dimension.
        // The result becomes the fraction of darkening behind the dialog.
        getContext().getResources().getValue(ResourceIds.dimen.passport_loading_dialog_bg_alpha, alphaValue, true);
        params.dimAmount = alphaValue.getFloat();
        getWindow().setAttributes(params);
        // Without this flag, the dimAmount set above has no effect.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        TextView textView = (TextView) findViewById(ResourceIds.id.tv_loading);
        // The text is applied here when the dialog is first created, and again by setMessage.
        textView.setText(mMessage);
    }

    public void setMessage(int messageId) {
        setMessage(getContext().getString(messageId));
    }

    public void setMessage(@NonNull CharSequence message) {
        mMessage = message;
        // mMessage is assigned before show(), so a first-time onCreate already sees the new text.
        // Looking up the view only after show() means the content view exists.
        show();
        TextView textView = (TextView) findViewById(ResourceIds.id.tv_loading);
        textView.setText(mMessage);
    }
}
