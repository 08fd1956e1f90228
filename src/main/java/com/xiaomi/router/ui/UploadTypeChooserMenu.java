/*
 * Builds and shows a dialog offering photo, music and video upload types plus a cancel button.
 * Each type option is wired to a listener that dismisses the dialog and then reports the choice.
 */
package com.xiaomi.router.ui;

import android.app.Dialog;
import android.content.Context;

import com.xiaomi.router.R;

public class UploadTypeChooserMenu {

	public static void show(Context context,
							final UploadTypeChooserMenu$OnUploadTypeChosenListener listener) {

		final Dialog dialog = new Dialog(context, R.style.CustomDialogTheme);
		dialog.setContentView(R.layout.upload_type_chooser_view);

		// Touching outside the dialog cancels it just like the cancel button, with no type
		// callback.
		dialog.setCanceledOnTouchOutside(true);

        // Photo, music and video map to the first, second and third callbacks; the layout must
        // contain all four ids.
        dialog.findViewById(R.id.type_photo).setOnClickListener(new UploadTypeChooserMenu$1(dialog, listener));

        dialog.findViewById(R.id.type_music).setOnClickListener(new UploadTypeChooserMenu$2(dialog, listener));

        dialog.findViewById(R.id.type_video).setOnClickListener(new UploadTypeChooserMenu$3(dialog, listener));

        dialog.findViewById(R.id.type_cancel).setOnClickListener(new UploadTypeChooserMenu$4(dialog));

		dialog.show();
	}

}
