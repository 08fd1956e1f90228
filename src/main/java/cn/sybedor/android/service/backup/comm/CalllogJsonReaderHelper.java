/*
 * Holds a Reader, a JsonReader over it and a CalllogData collector, and releases them through
 * close.
 */
package cn.sybedor.android.service.backup.comm;

import android.content.Context;

import android.util.JsonReader;

import java.io.Closeable;
import java.io.IOException;
import java.io.Reader;

public class CalllogJsonReaderHelper implements Closeable {
	
	Context context = null;
	Boolean opened = false;
	Reader reader = null;
	JsonReader jsonReader = null;
	Integer type = -1;
	CalllogData calllogData = null;
	
	public CalllogJsonReaderHelper(Context context) {
		this.opened = false;
		this.context = context;
		this.reader = null;
		this.jsonReader = null;
		calllogData = new CalllogData(context);
	}

	@Override
	public void close() throws IOException {
		// Closes the JsonReader only when opened and both readers are set; calllogData is replaced
		// with an empty one even when nothing was open.
		if (this.opened && this.reader != null && this.jsonReader != null) {
			this.jsonReader.close();
			this.jsonReader = null;
			this.reader = null;
			this.opened = false;
		}
		calllogData = new CalllogData(context);
	}
}
