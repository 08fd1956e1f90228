/*
 * Sets the dialog to the uploaded share of totalBytes on the UI thread; for example, 1250 of 5000
 * bytes gives 25 percent.
 */
package com.xiaomi.router.file.helper;

class LocalFileListInteractor$UploadAsynTask$4
	implements Runnable
{
	final LocalFileListInteractor$UploadAsynTask task;

	@Override
	public void run()
	{
		task.progressDialog.setProgressPercent((int)(100f * ((float)task.uploadedBytes / task.totalBytes)));
	}

	    LocalFileListInteractor$UploadAsynTask$4(LocalFileListInteractor$UploadAsynTask task)
	    {
	    	this.task = task;
	    }
}
