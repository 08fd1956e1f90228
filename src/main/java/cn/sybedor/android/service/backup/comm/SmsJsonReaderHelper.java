/*
 * Holds the state for reading SMS JSON: a Reader, a JsonReader over it and the SmsData being
 * filled. close shuts the JsonReader only when opened is set and both readers exist, and always
 * swaps in an empty SmsData.
 */
package cn.sybedor.android.service.backup.comm;

import android.content.Context;

import android.util.JsonReader;

import java.io.Closeable;
import java.io.IOException;
import java.io.Reader;

/**
 * 短信内容读取辅助类
 *
 */
public class SmsJsonReaderHelper implements Closeable {
	SmsData smsData;
	Boolean opened = false;
	Reader reader;
	Context context;
	JsonReader jsonReader;
	
	public SmsJsonReaderHelper(Context context){
		opened = false;
		this.context = context;
		this.reader = null;
		this.jsonReader = null;
		this.smsData = new SmsData(context);
	}
	
	@Override
	public void close() throws IOException {
		if (opened && reader != null && jsonReader != null){
			jsonReader.close();
			jsonReader = null;
			reader = null;
			opened = false;
		}
		this.smsData = new SmsData(context);
	}
}
