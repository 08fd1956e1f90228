/*
 * Serializes SmsData as JSON through a JsonWriter laid over the fileWriter inherited from
 * JsonWriterHelper. writeSmsData writes one object holding the session id and a threads array. It
 * calls writeThread for each checked thread, and writeThread calls writeSmsItem for each message.
 * close runs the superclass cleanup, then closes both writers once.
 */
package cn.sybedor.android.service.backup.comm;

import android.content.Context;

import android.util.JsonWriter;
import cn.sybedor.android.service.backup.common.JsonWriterHelper;

import java.io.Closeable;
import java.io.IOException;
import java.io.Writer;
import java.util.Iterator;

/**
 * 将短信内容写入文件的辅助类
 *
 */
public class SmsJsonWriterHelper extends JsonWriterHelper implements Closeable {
	/**
	 * Guards close so the writers are closed at most once, even if close is called again.
	 */
	Boolean open = true;

	public SmsJsonWriterHelper(Context context) {		
		super(context);
		// Relies on the superclass constructor having set fileWriter; every JSON token is written
		// through it.
		jsonWriter = new JsonWriter(this.fileWriter);
	}

	@Override
	public void close() throws IOException {
		// Superclass cleanup runs first; the JSON writer is then closed before the underlying file
		// writer.
		super.close();
		if (open){
			open = false;
			if (jsonWriter != null){
				jsonWriter.close();
				jsonWriter = null;
			}
			if (fileWriter != null){
				fileWriter.close();
				fileWriter = null;
			}
		}
	}

	/**
	 * 写入短信内容到文件
	 * 短信文件结构示例：
	 * {
	 * 		"sid":"0000",
	 * 		"threads":[
	 * 			{
	 * 				"number":"10010",
	 * 				"name":"abc",
	 * 				"smses":[
	 * 					{
     *						"body":"消息内容",
     *						"send_date":1262649600000,
     *						"sms_type":"TYPE_INBOX",
     *						"create_date":1262649600000
	 * 					}
	 * 				]
	 * 			}
	 * 		]
	 * }
	 * @param smsData 短信内容
	 * @param sessionID 短信会话号
	 * @return 文件缓存
	 */
	public Writer writeSmsData(SmsData smsData, String sessionID) {
		try {
			jsonWriter.beginObject();
			writeSessionId(jsonWriter, sessionID);
			jsonWriter.name("threads");
			jsonWriter.beginArray();
			// Threads are written in the map's key order, not the order of the threads list;
			// unchecked threads are left out.
			Iterator<Integer> it = smsData.getThreadMap().keySet().iterator();
			while (it.hasNext()){
				Integer threadID = it.next();
				SmsThread smsThread = smsData.getThreadMap().get(threadID);
				if (!smsThread.isChecked())
					continue;
				writeThread(smsThread);
			}
			jsonWriter.endArray();
			jsonWriter.endObject();
			// With a file target, the writers are closed and null is returned; otherwise the
			// still-open writer goes back to the caller. Failures are printed and rethrown.
			if (file != null){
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

	/**
	 * Writes one thread object, so it must run inside the open threads array; it returns the
	 * current fileWriter unchanged.
	 */
	private Writer writeThread(SmsThread thread) throws IOException {
		jsonWriter.beginObject();
		jsonWriter.name("number");
		jsonWriter.value(thread.getPhone());
		jsonWriter.name("name");
		jsonWriter.value(thread.getName());
		jsonWriter.name("smses");
		jsonWriter.beginArray();
		Iterator<SmsItem> it = thread.getSmsItems().iterator();
		while (it.hasNext()){
			SmsItem smsItem = it.next();
			writeSmsItem(smsItem);
		}
		jsonWriter.endArray();
		jsonWriter.endObject();
		return fileWriter;
	}

	/**
	 * Both send_date and create_date carry the stored message date; sms_type is written only for
	 * type 1 (inbox) or 2 (outbox), so any other type leaves the key out.
	 */
	public Writer writeSmsItem(SmsItem smsItem)  throws IOException{
		jsonWriter.beginObject();
		jsonWriter.name("body");
		jsonWriter.value(smsItem.getBody());
		jsonWriter.name("send_date");
		jsonWriter.value(smsItem.getDate());
		if (smsItem.getType().intValue() == 1){
			jsonWriter.name("sms_type");
			jsonWriter.value("TYPE_INBOX");
		}else if (smsItem.getType().intValue() == 2){
			jsonWriter.name("sms_type");
			jsonWriter.value("TYPE_OUTBOX");
		}
		jsonWriter.name("create_date");
		jsonWriter.value(smsItem.getDate());
		jsonWriter.endObject();
		return fileWriter;
	}

	/**
	 * Writes only the name and value, so the caller must already have begun the enclosing object.
	 */
	private void writeSessionId(JsonWriter jsonWriter, String sid) throws IOException {
		jsonWriter.name("sid");
		jsonWriter.value(sid);
	}
}
