/*
 * Lists the direct children of one directory on an AsyncTask worker thread and hands them, each
 * converted with FileInfo.fromFile, to the response handler. doInBackground delegates to listFiles
 * and onPostExecute to deliverResult, so the handler only ever receives onSuccess. A task
 * cancelled before it finishes delivers nothing, because AsyncTask skips onPostExecute after
 * cancellation.
 */
package com.xiaomi.router.file.helper;

import com.xiaomi.router.common.api.model.FileResponseData.FileInfo;
import android.os.AsyncTask;

import com.xiaomi.router.api.AsyncResponseHandler;

import java.io.File;
import java.util.ArrayList;

class LocalFileListInteractor$1 extends AsyncTask
{
	final LocalFileListInteractor interactor;
	final File directory;
	final AsyncResponseHandler handler;

	@Override
	protected Object doInBackground(Object params[])
	{
		return listFiles((Void[]) params);
	}

	@Override
	protected void onPostExecute(Object obj)
	{
		deliverResult((ArrayList) obj);
	}

	protected void deliverResult(ArrayList<FileInfo> arraylist)
	{
		handler.onSuccess(arraylist);
	}

	protected ArrayList<FileInfo> listFiles(Void... avoid)
	{
		ArrayList<FileInfo> arraylist = new ArrayList<FileInfo>();
		File[] files = directory.listFiles();
		// listFiles returns null when the path is not a readable directory, and the handler then
		// gets an empty list rather than an error.
		if (files != null)
		{
			int j = files.length;
			int i = 0;
			while (i < j)
			{
				arraylist.add(FileInfo.fromFile(files[i]));
				i++;
			}
		}
		return arraylist;
	}

	    LocalFileListInteractor$1(LocalFileListInteractor interactor, File file, AsyncResponseHandler asyncresponsehandler)
	    {
	    	this.interactor = interactor;
	        directory = file;
	        handler = asyncresponsehandler;
	    }
}
