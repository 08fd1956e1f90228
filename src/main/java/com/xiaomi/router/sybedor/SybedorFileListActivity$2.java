/*
 * Handles the confirm button of the delete dialog. It shows the activity's non-cancelable progress
 * dialog, then starts the one-file-at-a-time delete chain, which cancels that dialog once the list
 * is empty.
 */
package com.xiaomi.router.sybedor;

import android.content.DialogInterface;

import java.util.List;

class SybedorFileListActivity$2 implements DialogInterface.OnClickListener {
	final SybedorFileListActivity activity;
	final List files;
	
	SybedorFileListActivity$2(SybedorFileListActivity activity, List files) {
		this.activity = activity;
		this.files = files;
		}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.progressDialog.setMessage(this.activity.getString(2131231321));
        activity.progressDialog.show();

        activity.deleteFiles(files);
	}

}
