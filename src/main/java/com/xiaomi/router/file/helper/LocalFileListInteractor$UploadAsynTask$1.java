/*
 * Progress listener shared by every multipart entity of one upload task, turning per-file byte
 * counts into a running total across all files. onComplete folds the finished entity's length into
 * completedBytes and advances fileIndex, which gives onProgress the base it adds the current
 * file's bytes to before asking the task to redraw its dialog.
 */
package com.xiaomi.router.file.helper;

import com.xiaomi.router.common.network.upload.ProgressListener;

class LocalFileListInteractor$UploadAsynTask$1
	implements ProgressListener
{
	final LocalFileListInteractor$UploadAsynTask task;

	@Override
	public void onProgress(long transferred, long total)
	{
		if (!isCancelled())
		{
			// Example: the first entity of 1000 bytes is done, so completedBytes is 1000; the
			// second reports 250 transferred, giving uploadedBytes 1250.
			task.uploadedBytes = task.completedBytes + transferred;
			LocalFileListInteractor$UploadAsynTask.access$1800(task);
		}
	}

	@Override
	public void onStart()
	{
	}

	// Called when one entity's body is fully written: the next file begins.
	@Override
	public void onComplete()
	{
		// The bound check keeps fileIndex inside the entity list if more completions arrive than
		// there are entities.
		if (task.fileIndex < task.entities.size())
		{
			task.completedBytes += task.entities.get(task.fileIndex).getContentLength();
			task.fileIndex++;
		}
	}

	@Override
	public Boolean isCancelled()
	{
		return task.isCancelled();
	}

	    LocalFileListInteractor$UploadAsynTask$1(LocalFileListInteractor$UploadAsynTask task)
	    {
	    	this.task = task;
	    }
}
