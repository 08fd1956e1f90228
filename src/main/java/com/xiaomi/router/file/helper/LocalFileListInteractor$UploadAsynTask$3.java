/*
 * Runs on the UI thread once the files to send are collected, switching the dialog from an
 * indeterminate spinner to a determinate bar at 0 percent.
 */
package com.xiaomi.router.file.helper;

class LocalFileListInteractor$UploadAsynTask$3
	implements Runnable
{
	final LocalFileListInteractor$UploadAsynTask task;

	@Override
	public void run()
	{
		task.progressDialog.setIndeterminateMode(false);
		task.progressDialog.setProgressPercent(0);
	}

	    LocalFileListInteractor$UploadAsynTask$3(LocalFileListInteractor$UploadAsynTask task)
	    {
	    	this.task = task;
	    }
}
