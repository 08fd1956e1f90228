/*
 * Holds a list of CalllogItem entries, the device fields inherited from CommData, and the
 * conversion of a server JSON map into that list. PARSER walks the "calllogs" array, copies known
 * keys into new items, keeps only entries whose calltype is INCOMING, OUTGOING or MISSED, and
 * lowers StatusCache's full time to the earliest call date it sees. The object crosses processes
 * as a Parcel, with the CommData strings first and the item list after them.
 */
package cn.sybedor.android.service.backup.comm;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import cn.sybedor.android.sdk.model.IKscData;
import cn.sybedor.android.service.backup.common.StatusCache;
import cn.sybedor.android.service.backup.contact.ContactConst;
import cn.sybedor.android.utils.ContextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalllogData extends CommData {
	
	public static final IKscData.Parser<CalllogData> PARSER = new IKscData.Parser<CalllogData>() {

		@Override
		public CalllogData parse(Map<String, Object> object, String... keyPrefix) {
			return parseData(object, keyPrefix);
		}
		
		public CalllogData parseData(Map<String, Object> object,
				String... keyPrefix) {
			CalllogData calllogData = new CalllogData(ContextUtils.getContext());
			
			// A map without a "calllogs" key makes the parser return null rather than an empty
			// CalllogData; a value that is not a List fails the cast with ClassCastException.
			List<HashMap> calllogsList = (List<HashMap>) object.get("calllogs");
			if(calllogsList == null) {
				return null;
			}
			
			long lastDate = StatusCache.getFullTime();
			Object singleObject = null;
			for(HashMap sms : calllogsList) {
				CalllogItem singleCalllog = new CalllogItem();
				
				// Numeric fields go through parseLong or parseInt on toString(), so a non-numeric
				// value throws NumberFormatException out of parse.
				if ((singleObject = sms.get("calldate")) != null) {
					long date = Long.parseLong(singleObject.toString());
					
					// keep the earliest call date
					if(date < lastDate) {
						lastDate = date;
						StatusCache.setFullTime(lastDate);
					}
					
					// The comparison above uses the raw value, but the item keeps it after two
					// integer divisions by 1000: 1234567890123456 becomes 1234567890.
					singleCalllog.setDate(date / 1000 / 1000);
				}
				
				if ((singleObject = sms.get("duration")) != null) {
					singleCalllog.setDuration(Integer.parseInt(singleObject.toString()));
				}
				
				if ((singleObject = sms.get("name")) != null) {
					singleCalllog.setName(singleObject.toString());
				}
				
				if ((singleObject = sms.get("number")) != null) {
					singleCalllog.setNumber(singleObject.toString());
				}
				
				if ((singleObject = sms.get("numberlabel")) != null) {
					singleCalllog.setNumberLabel(singleObject.toString());
				}
				
				if ((singleObject = sms.get("numbertype")) != null) {
					Integer type = ContactConst.NUMBER_TYPES.get(singleObject.toString());
					if (type != null) {
						singleCalllog.setNumberType(type);
					}
				}
				
				// String.valueOf turns a missing calltype into "null", so such entries, like any
				// other unmatched value, are dropped; 1, 2 and 3 are the codes
				// CalllogJsonWriterHelper maps back to these names.
				String typeStr = String.valueOf(sms.get("calltype"));
				if (typeStr.equals("INCOMING")) {
					singleCalllog.setType(1);
					calllogData.getCalllogs().add(singleCalllog);
				} else if (typeStr.equals("OUTGOING")) {
					singleCalllog.setType(2);
					calllogData.getCalllogs().add(singleCalllog);
				} else if (typeStr.equals("MISSED")) {
					singleCalllog.setType(3);
					calllogData.getCalllogs().add(singleCalllog);
				}
				
			}
			return calllogData;
		}
		
	};


	
	private ArrayList<CalllogItem> mCalllogs = null;
	
	public CalllogData(Context c) {
		super(c);
		mCalllogs = new ArrayList<CalllogItem>();
	}

	public CalllogData(Parcel in){
		super(in);
		// Reads the list right after CommData's fields, in the order writeToParcel writes them;
		// the class loader lets the Parcel recreate the CalllogItem entries.
		mCalllogs = in.readArrayList(getClass().getClassLoader());		
	}
	
	public ArrayList<CalllogItem> getCalllogs() {
		return mCalllogs;
	}
 
    @Override
	public void writeToParcel(Parcel out, int flags){
    	super.writeToParcel(out, flags);
		out.writeList(mCalllogs);
	}
    
    @Override
	public int describeContents() {  
        return 0;  
    }
	
	public static final Creator<CalllogData> CREATOR = new Parcelable.Creator<CalllogData>(){

		@Override
		public CalllogData createFromParcel(Parcel source) {

			return new CalllogData(source);
		}

		@Override
		public CalllogData[] newArray(int size) {
			return new CalllogData[size];
		}
	};


}
