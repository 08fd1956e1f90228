/*
 * Passes the confirmed volume to the fragment's presenter to unmount it.
 */
package com.xiaomi.router.file;

import android.content.DialogInterface;

class UnmountConfirmListener implements DialogInterface.OnClickListener {
    final UnmountClickListener clickListener;

    UnmountConfirmListener(UnmountClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The which argument is ignored, because in the shown code this listener is set only on
        // the OK button.
        clickListener.fragment.presenter.unmountVolume(clickListener.volume);
    }
}
