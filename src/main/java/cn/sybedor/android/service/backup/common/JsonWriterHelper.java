/*
 * Creates an empty file named after the current time in milliseconds, inside a json folder in app
 * storage, and opens a writer on it. close shuts the writer and deletes the file.
 */
package cn.sybedor.android.service.backup.common;

import android.content.Context;

import android.util.JsonWriter;
import cn.sybedor.android.utils.FileUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

public class JsonWriterHelper implements Closeable {
	
	protected File file;
	protected Writer fileWriter;
	protected JsonWriter jsonWriter;
	private String path = null;
	private boolean fileCreated = false;
	
	public JsonWriterHelper(Context context) {
		try {
			Long tsLong = System.currentTimeMillis();
			File sdcardPath = FileUtils.getStorageDir(context, true);
			// The storage directory returned for true is preferred; the one returned for false is
			// used when that is null or does not exist.
			if (sdcardPath == null || !sdcardPath.exists()) {
				sdcardPath = FileUtils.getStorageDir(context, false);
			}
			File curPath = new File(sdcardPath, "json");
			curPath.mkdirs();
			file = new File(curPath, tsLong.toString() + ".dat");
			// If a file with that name already exists, no writer is opened, and close later leaves
			// the file in place.
			if (!file.exists()) {
				file.createNewFile();
				fileWriter = new FileWriter(file);
				fileCreated = true;
			}
			path = file.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
		}
				
	}
	
	public String getPath() {
		return path;
	}
	
	public File getFile() {
		return file;
	}
		
	@Override
	public void close() throws IOException {
		if (fileCreated) {
			if (fileWriter != null) {
				fileWriter.close();
				fileWriter = null;
			}
			if (file != null) {
				file.delete(); 			
				file = null;
			}
		}
	}

}
