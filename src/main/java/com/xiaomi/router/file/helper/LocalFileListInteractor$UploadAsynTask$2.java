/*
 * Cancels the upload task, interrupting its thread, when the user dismisses the progress dialog;
 * the task's isCancelled checks then stop any further requests.
 */
package com.xiaomi.router.file.helper;

import android.content.DialogInterface;

class LocalFileListInteractor$UploadAsynTask$2
	implements DialogInterface.OnCancelListener
{
	final LocalFileListInteractor$UploadAsynTask task;

	@Override
	public void onCancel(DialogInterface dialog)
	{
		task.cancel(true);
	}

	    LocalFileListInteractor$UploadAsynTask$2(LocalFileListInteractor$UploadAsynTask task)
	    {
	    	this.task = task;
	    }
}
