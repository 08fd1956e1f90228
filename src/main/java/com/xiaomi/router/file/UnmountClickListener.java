/*
 * Asks the user to confirm unmounting one storage volume: a click closes the fragment's volume
 * popup if one exists, then shows a dialog naming the volume, and only its OK button passes
 * control to UnmountConfirmListener.
 */
package com.xiaomi.router.file;

import android.view.View;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.FileResponseData;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;

class UnmountClickListener implements View.OnClickListener {
    final FileFragment fragment;
    final FileResponseData.RouterVolumeInfo volume;

    UnmountClickListener(FileFragment fragment,
                         FileResponseData.RouterVolumeInfo volume) {
        this.fragment = fragment;
        this.volume = volume;
    }

    @Override
    public void onClick(View v) {
        // The popup may never have been created, so it is checked before dismissing.
        if (fragment.volumePopup != null) {
            fragment.volumePopup.dismiss();
        }
        // OK sits on the neutral button and cancel on the positive one; cancel has no listener, so
        // nothing is unmounted.
        new MLAlertDialog.MLAlertBuilder(fragment.getActivity())
                .setTitle3(R.string.common_hint)
                .setMessage(fragment.getString(R.string.file_unmount_confirm_message, RouterFileHelper.applyVolumeLabel(volume.path)))
                .setNeutralButton(R.string.common_ok_button, new UnmountConfirmListener(this))
                .setPositiveButton(R.string.common_cancel, null)
                .create()
                .show();
    }
}
