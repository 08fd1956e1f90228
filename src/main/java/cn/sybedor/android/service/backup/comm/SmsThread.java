/*
 * Models one SMS conversation for backup and carries it between processes as a Parcelable. PARSER
 * builds a thread from a map whose "smses" list holds one map per message, turning each into an
 * SmsItem. While doing so it lowers the increment time kept in StatusCache to the earliest
 * create_date it sees. The Parcel constructor and writeToParcel must handle the fields in the same
 * order, because a Parcel stores values by position, not by name.
 */
package cn.sybedor.android.service.backup.comm;

import android.os.Parcel;
import android.os.Parcelable;

import cn.sybedor.android.sdk.model.AbsKscData;
import cn.sybedor.android.sdk.model.IKscData;
import cn.sybedor.android.service.backup.common.StatusCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SmsThread extends AbsKscData implements Parcelable{
	ArrayList<SmsItem> smsItems = new ArrayList<SmsItem>();

	/**
	 * Each key is read on its own, so a missing key leaves that SmsItem field untouched. A
	 * non-numeric send_date or create_date makes Long.parseLong throw NumberFormatException out of
	 * parse.
	 */
	public static final IKscData.Parser<SmsThread> PARSER = new IKscData.Parser<SmsThread>() {

		@Override
		public SmsThread parse(Map<String, Object> object, String... args) {
			SmsThread thread = new SmsThread();
			List<HashMap> thdata = (List<HashMap>)object.get("smses");
			// incr starts at the cached value and only ever goes down, so the stored time ends as
			// the minimum of that value and every create_date. Example: cached 100 with
			// create_dates 120, 90, 95 stores 90, and stores it once.
			long incr = StatusCache.getIncrTime();
			for (HashMap hashMap : thdata) {
				SmsItem item = new SmsItem();
				Object obj = hashMap.get("body");
				if(obj !=null)
					item.setBody(obj.toString());
				obj = hashMap.get("sms_type");
				// TYPE_INBOX maps to 1 and TYPE_OUTBOX to 2; any other value leaves the type as
				// SmsItem sets it by default.
				if(obj !=null){
					if(obj.toString().equals("TYPE_INBOX")){
						item.setType(1);
					}else if(obj.toString().equals("TYPE_OUTBOX")){
						item.setType(2);
					}
				}
				obj = hashMap.get("send_date");
				// Example: 1500000000000000 becomes 1500000000 after both divisions, and each
				// division truncates.
				if(obj !=null){
					//微秒转成秒
					item.setDate(Long.parseLong(obj.toString())/1000/1000);
				}
				obj = hashMap.get("create_date");
				if(obj !=null){
					long picIncr = Long.parseLong(obj.toString());
					if (picIncr < incr) {
						incr = picIncr;
						StatusCache.setIncrTime(incr);
					}
				}
				thread.getSmsItems().add(item);
			}
			return thread;
		}
	};

	/**
	 * These defaults mark an unfilled thread: count, threadID and contactID are -1, date is 0 and
	 * checked is true.
	 */
	Long date = 0L;
	int count = -1;
	String snippet = null;
	String name = null;
	byte[] photo = null;
	int threadID = -1;
	int contactID = -1;
	boolean checked = true;
	String phone = null;

	public static final Parcelable.Creator<SmsThread> CREATOR = new Creator<SmsThread>() {
		@Override
		public SmsThread[] newArray(int size) {
			return new SmsThread[size];
		}

		@Override
		public SmsThread createFromParcel(Parcel source) {
			return new SmsThread(source);
		}
	};

	public SmsThread () {}
	
	/**
	 * Reads in exactly the order writeToParcel writes; checked travels as a byte, where nonzero
	 * means true.
	 */
	public SmsThread(Parcel in) {
		smsItems = in.readArrayList(getClass().getClassLoader());
		date = in.readLong();
		count = in.readInt();
		snippet = in.readString();
		name = in.readString();
		phone = in.readString();
		threadID = in.readInt();
		checked = in.readByte() > 0;
		contactID = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeList(smsItems);
		dest.writeLong(date);
		dest.writeInt(count);
		dest.writeString(snippet);
		dest.writeString(name);
		dest.writeString(phone);
		dest.writeInt(threadID);
		dest.writeByte((byte)(checked ? 1 : 0));
		dest.writeInt(contactID);
	}

	public ArrayList<SmsItem> getSmsItems() {
		return smsItems;
	}

	public void setSmsItems(ArrayList<SmsItem> smsItems) {
		this.smsItems = smsItems;
	}

	public Long getDate() {
		return date;
	}

	public void setDate(Long date) {
		this.date = date;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getSnippet() {
		return snippet;
	}

	public void setSnippet(String snippet) {
		this.snippet = snippet;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public byte[] getPhoto() {
		return photo;
	}

	public void setPhoto(byte[] photo) {
		this.photo = photo;
	}

	public int getThreadID() {
		return threadID;
	}

	public void setThreadID(int threadID) {
		this.threadID = threadID;
	}

	public int getContactID() {
		return contactID;
	}

	public void setContactID(int contactID) {
		this.contactID = contactID;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPhone() {
		return phone;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public boolean isChecked() {
		return checked;
	}
}
