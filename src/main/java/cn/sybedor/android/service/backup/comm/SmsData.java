/*
 * Holds SMS threads. PARSER builds them from a JSON map into the threads list and lowers the
 * cached last contact time to the earliest sms_date it finds. threadMap is the part that is
 * parceled and counted by size(). After unparceling, threads is never assigned, so getThreads
 * returns null.
 */
package cn.sybedor.android.service.backup.comm;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import cn.sybedor.android.sdk.model.IKscData;
import cn.sybedor.android.service.backup.common.StatusCache;
import cn.sybedor.android.utils.ContextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SmsData extends CommData {

	HashMap<Integer, SmsThread> threadMap;
	
	ArrayList<SmsThread> threads;


	public static final IKscData.Parser<SmsData> PARSER = new IKscData.Parser<SmsData>() {

		@Override
		public SmsData parse(Map<String, Object> json, String... path) {
			// The parser has no context argument, so it takes the global one.
			SmsData result = new SmsData(ContextUtils.getContext());

			@SuppressWarnings("unchecked")
			List<HashMap<String, Object>> threadsJson = (List<HashMap<String, Object>>) json
					.get("threads");

			// Seeds the minimum with the cached time, so the stored value can only decrease.
			long lastSync = StatusCache.getLastContactTime();

			// A missing "threads" key leaves threadsJson null, and this loop then throws
			// NullPointerException.
			for (HashMap<String, Object> tj : threadsJson) {
				SmsThread thread = new SmsThread();

				Object countJson = tj.get("message_count");
				if (countJson != null) {
					// Text that is not an integer throws NumberFormatException.
					thread.setCount(Integer.parseInt(countJson.toString()));
				}
				Object nameJson = tj.get("name");
				if (nameJson != null) {
					thread.setName(nameJson.toString());
				}
				Object phoneJson = tj.get("number");
				if (phoneJson != null) {
					thread.setPhone(phoneJson.toString());
				}
				Object snippetJson = tj.get("snippet");
				if (snippetJson != null) {
					thread.setSnippet(snippetJson.toString());
				}

				Object threadJson = tj.get("tid");
				if (threadJson != null) {
					thread.setThreadID(Integer.parseInt(threadJson.toString()));
				}

				Object dateJson = tj.get("sms_date");
				if (dateJson != null) {
					long date = Long.parseLong(dateJson.toString());
					// Divided by 1000 twice, e.g. 1500000000000000 becomes 1500000000. The
					// comparison below uses the undivided value.
					thread.setDate(date / 1000 / 1000);
					// keep track of the earliest message date seen so far
					if (date < lastSync) {
						lastSync = date;
						StatusCache.setLastContactTime(lastSync);
					}
				}
				// The parser fills only threads and leaves threadMap empty.
				result.getThreads().add(thread);
			}
			return result;

		}

	};
	
	
	public HashMap<Integer, SmsThread> getThreadMap(){
		return this.threadMap;
	}
	
	public ArrayList<SmsThread> getThreads(){
		return this.threads;
	}

	public SmsData(Context context) {
		super(context);
		this.threadMap = new HashMap<Integer, SmsThread>();
		this.threads = new ArrayList<SmsThread>();
	}
	
	public SmsData(Parcel in) {
		super(in);
		// Reads after the superclass data, matching the order in writeToParcel.
		this.threadMap = in.readHashMap(getClass().getClassLoader());
	}

	@Override
	public int describeContents() {
		return super.describeContents();
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		super.writeToParcel(out, flags);
		out.writeMap(this.threadMap);
	}
	
	public static final Parcelable.Creator<SmsData> CREATOR = new Creator<SmsData>() {

        public SmsData[] newArray(int size) {
                return new SmsData[size];
        }

        public SmsData createFromParcel(Parcel in) {
                return new SmsData(in);
        }
	};

	/**
	 * Adds up the SMS items of checked threads in threadMap only. For example, checked threads
	 * with 3 and 2 items plus an unchecked one with 5 give 5.
	 */
	public int size() { 
		int counts = 0; 
		for(Integer key:this.threadMap.keySet())
		{
			SmsThread value = this.threadMap.get(key); 
			if (value.isChecked())
				counts += value.getSmsItems().size();
		}
		return counts; 
	}

}
