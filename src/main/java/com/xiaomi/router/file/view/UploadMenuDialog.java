/*
 * Shows a cancellable menu dialog with an "images and videos" choice, an "others" choice, and a
 * cancel button, and reports the choice to the listener. The menu being shown is kept in a static
 * field so that dismiss() and the cancel button can close it. A dismiss listener clears the field
 * only when the dialog dismissed is still the stored one.
 */
package com.xiaomi.router.file.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.file.mediafilepicker.UiHelper;

public class UploadMenuDialog {

    public interface UploadMenuListener {

        void onImagesAndVideosSelected();

        void onOthersSelected();
    }

    /**
     * The most recently shown menu, or null once that menu has been dismissed.
     */
    private static Dialog dialog;

    public static void show(final Context context, final UploadMenuListener listener) {
        final View view = LayoutInflater.from(context).inflate(R.layout.file_upload_menu, null);
        final Dialog menu = new MLAlertDialog.MLAlertBuilder(context)
                .setView(view)
                .setCancelable(true)
                .setPositiveButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // The button acts on the static field, which is the most recently shown
                        // menu.
                        if (dialog != null) {
                            dialog.cancel();
                        }
                    }
                }).create();
        dialog = menu;

        view.findViewById(R.id.upload_images_and_videos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu is closed before the listener is told, so the listener can open other
                // UI without this dialog still on screen.
                UiHelper.dismissDialog(menu);
                listener.onImagesAndVideosSelected();
            }
        });

        view.findViewById(R.id.upload_others).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiHelper.dismissDialog(menu);
                listener.onOthersSelected();
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // The identity check stops an older menu's dismissal, arriving after a newer show,
                // from clearing the newer menu's reference.
                if (dialog == dialogInterface) {
                    dialog = null;
                }
            }
        });

        dialog.show();
    }

    /**
     * Does nothing when no menu is being tracked.
     */
    public static void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
