/*
 * Serialises a CalllogData as one JSON object on the fileWriter that JsonWriterHelper provides: a
 * "sid" field, then a "calllogs" array with one object per item. When a file is set, writeCalllogs
 * closes and nulls both writers itself, and close tolerates that having happened.
 */
package cn.sybedor.android.service.backup.comm;

import android.content.Context;

import android.util.JsonWriter;
import cn.sybedor.android.service.backup.common.JsonWriterHelper;

import java.io.Closeable;
import java.io.IOException;
import java.io.Writer;
import java.util.Iterator;

public class CalllogJsonWriterHelper extends JsonWriterHelper implements Closeable {
	
	Boolean open = true;
	
	public CalllogJsonWriterHelper(Context context) {
		super(context);
		this.jsonWriter = new JsonWriter(super.fileWriter);
	}
	
	@Override
	public void close() throws IOException {
		super.close();
		// The open flag makes a second close do nothing here; the null checks cover writers
		// already released by writeCalllogs.
		if (open) {
			open = false;
			if (jsonWriter != null) {
				jsonWriter.close();
				jsonWriter = null;
			}
			if (fileWriter != null) {
				fileWriter.close();
				fileWriter = null;
			}
		}
	}
	
	/**
	 * Writes {"sid": ..., "calllogs": [...]}. Exceptions are printed and rethrown unchecked. When file is
	 * set, both writers are closed and null is returned; otherwise the open fileWriter is
	 * returned.
	 */
	public Writer writeCalllogs(CalllogData calllogData, String sid) {
		try {
			jsonWriter.beginObject();
			writeSid(jsonWriter, sid);
			jsonWriter.name("calllogs");
			jsonWriter.beginArray();
			Iterator<CalllogItem> iter = calllogData.getCalllogs().iterator();
			CalllogItem item = null;
			while(iter.hasNext()) {
				item = iter.next();
				writeItem(item);
			}
			jsonWriter.endArray();
			jsonWriter.endObject();
			if (file != null) {
				fileWriter.flush();
				fileWriter.close();
				fileWriter = null;
				jsonWriter.close();
				jsonWriter = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		
		return fileWriter;
	}

	private Writer writeItem(CalllogItem item) throws IOException  {
		jsonWriter.beginObject();
		// Unboxes the type, so a null type throws and writeCalllogs rethrows it unchecked; codes 1
		// and 10 both give INCOMING, and any other code writes no calltype, which CalllogData's
		// parser skips when reading.
		switch(item.getType()) {
		case 1: case 10:
			jsonWriter.name("calltype").value("INCOMING");
			break;
		case 2:
			jsonWriter.name("calltype").value("OUTGOING");
			break;
		case 3:
			jsonWriter.name("calltype").value("MISSED");
			break;
		}
		// The boxed getters select the value(Number) and value(String) overloads, which write JSON
		// null for a null field.
		jsonWriter.name("calldate").value(item.getDate());
		jsonWriter.name("name").value(item.getName());
		jsonWriter.name("numbertype").value(item.getNumberType());
		jsonWriter.name("number").value(item.getNumber());
		jsonWriter.name("country").value(item.getCountry());
		jsonWriter.name("duration").value(item.getDuration());
		jsonWriter.endObject();
		return fileWriter;
	}
	
	private void writeSid(JsonWriter json, String sid) throws IOException {
		json.name("sid").value(sid);
	}
}
