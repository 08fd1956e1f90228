/*
 * Dialog body that shows a formatted message and closes when its ok button is pressed. ButterKnife
 * binds the text view and the button after inflation, and the text is set each time the view is
 * attached to a window.
 */
package com.xiaomi.router.toolbox.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.dialog.DialogLayout;

public class ToolRebootOfflineView extends DialogLayout {

    @BindView(R.id.reboot_offline_content_tv) TextView mTv;
    public ToolRebootOfflineView(Context context) {
        super(context);
    }

    public ToolRebootOfflineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding waits for onFinishInflate because the child views exist only after inflation.
        ButterKnife.bind(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Html.fromHtml turns the markup in the string resource into styled text; this runs on
        // every attach, not only once.
        mTv.setText(Html.fromHtml(getContext().getResources().getString(R.string.reboot_offline_content_1)));
    }

    /**
     * Invoked by the generated binder when the ok button is clicked; it only dismisses the dialog.
     */
    @OnClick(R.id.ok_button)
    public void onStart() {
        dismissDialog();
    }

    /**
     * Sends RESULT_OK with the given data, then dismisses.
     */
    public void finishWithResult(Intent data) {
        sendResult(Activity.RESULT_OK, data);
        dismissDialog();
    }

    /**
     * Reports RESULT_CANCELED without data, then dismisses.
     */
    public void cancel() {
        setResult(Activity.RESULT_CANCELED);
        dismissDialog();
    }
}
