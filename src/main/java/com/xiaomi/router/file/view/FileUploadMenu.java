/*
 * Shows a cancelable two-choice upload dialog and reports the chosen option to a listener. The
 * current dialog is held in one static field, so dismissMenu can close it from anywhere. That
 * field is cleared when that same dialog is dismissed. Each option click dismisses the dialog
 * first and then calls the listener.
 */
package com.xiaomi.router.file.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.file.mediafilepicker.ViewUtils;

/**
 * 文件上传输入菜单栏
 * */

public class FileUploadMenu {

    public interface UploadMenuListener{
        void onImagesAndVideos();
        void onOthers();
    }

    /**
     * Only the most recently shown menu; null when none is open.
     */
    private static Dialog menuDialog;

    public static void dismissMenu(){
       if (menuDialog != null) {
           menuDialog.dismiss();
       }
    }

    public static void showMenu(final Context context, final UploadMenuListener listener){
        View view = LayoutInflater.from(context).inflate(R.layout.file_upload_menu, null);
        final Dialog menu = new MLAlertDialog.MLAlertBuilder(context).setView(view).setCancelable(true)
                .setNeutralButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling also dismisses, which fires the dismiss listener below and
                        // clears the field.
                        if (menuDialog != null) {
                            menuDialog.cancel();
                        }
                    }
                }).create();
        // Assigned before the listeners are attached, because the dismiss listener and dismissMenu
        // both read this field.
        menuDialog = menu;
        view.findViewById(R.id.upload_images_and_videos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.dismissDialog(menu);
                listener.onImagesAndVideos();
            }
        });
        view.findViewById(R.id.upload_others).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               ViewUtils.dismissDialog(menu);
                listener.onOthers();
            }
        });
        menuDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Identity check, so dismissing an older dialog does not clear the field once a
                // newer menu has replaced it.
                if (menuDialog == dialog) {
                    menuDialog = null;
                }
            }
        });
        menuDialog.show();
    }

}
