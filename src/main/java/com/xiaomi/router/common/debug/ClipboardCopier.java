/*
 * Copies the text a TextView shows at the moment copyToClipboard runs, not when the copier is
 * built, to the system clipboard as plain text, then shows a short toast.
 */
package com.xiaomi.router.common.debug;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

public class ClipboardCopier {

    private Context context;
    private ClipboardManager clipboardManager;
    private ClipData clipData;
    private TextView textView;

    public ClipboardCopier(Context context, TextView textView) {
        this.context = context;
        this.textView = textView;
    }

    public void copyToClipboard() {
        // The clipboard service is looked up on every copy, so between calls the copier holds only
        // the context and the view.
        clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipData = ClipData.newPlainText("text", textView.getText().toString());
        clipboardManager.setPrimaryClip(clipData);
        Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
    }

}
