/*
 * Carries the outcome of a backup or sync operation between processes as a Parcel: an error code
 * plus one value whose ResultType says how it is written and read. writeToParcel writes the error
 * code ordinal, then the type ordinal, then the value in the form that type selects.
 * readFromParcel reads the same three items in the same order and uses the matching form. setValue
 * sets the value and its type together so the two stay paired. Both enums travel as ordinals, so
 * the sender and receiver must share the same enum order.
 */
package cn.sybedor.android.service.backup.common;

import android.os.Parcel;
import android.os.Parcelable;

import cn.sybedor.android.sdk.model.sync.DeviceData;
import cn.sybedor.android.service.backup.comm.CalllogItem;
import cn.sybedor.android.service.backup.comm.SmsThread;
import cn.sybedor.android.service.backup.contact.ConflictedPerson;
import cn.sybedor.android.service.backup.contact.ContactData;
import cn.sybedor.android.service.backup.contact.Record;
import cn.sybedor.android.service.backup.image.GallaryFolderItem;

import java.util.ArrayList;

public class OperationResult implements Parcelable {
	/**
	 * Each constant's ordinal is what goes into the Parcel, so reordering the constants changes
	 * the wire format. A new constant needs a case in both switches; without them nothing is
	 * written for it and the value reads back as null.
	 */
	public enum ResultType {
		RT_NULL
		, RT_DEFAULT
		, RT_CONTACT
		, RT_RECORDLIST
		, RT_SMS
		, RT_SMSTHREADLIST
		, RT_CALLLOGLIST
        , RT_DEVICELIST
        , RT_PROGRESS
        , RT_STATUS
        , RT_CONFLICTEDLIST
        , RT_STRINGLIST
        , RT_FOLDERLIST
        , RT_CONFLICTEDPERSON
		;
	}
	
	/**
	 * Has no default, and writeToParcel calls ordinal() on it, so it must be set before the object
	 * is parceled.
	 */
	SyncErrorCode errorCode;
	Object value = null;
	ResultType type = ResultType.RT_NULL;
	
	public OperationResult() {
		
	}
	
	public OperationResult(Parcel p) {
		readFromParcel(p);
	}
	
	public Object getValue() {
		return value;
	}
	
	/**
	 * The type picks the cast used in writeToParcel, so it must match the value's runtime class;
	 * for example, an ArrayList of Record needs RT_RECORDLIST.
	 */
	public void setValue(Object value, ResultType type) {
		this.value = value;
		this.type = type;
	}

	public SyncErrorCode getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(SyncErrorCode errorCode) {
		this.errorCode = errorCode;
	}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes must match the reads in readFromParcel.
        dest.writeInt(errorCode.ordinal());
        dest.writeInt(type.ordinal());
        switch(type) {
        	case RT_NULL:
        		// Writes a null marker that readValue consumes on the other side, so the value
        		// reads back as null.
        		dest.writeValue(null);
        		break;
        	case RT_DEFAULT:
        		// Only the text form survives, so the receiver always gets a String whatever class
        		// was stored; the value must be non-null here.
        		dest.writeString(value.toString());
        		break;
        	case RT_CONTACT:
        		dest.writeParcelable((ContactData)value, 0);
        		break;
        	case RT_RECORDLIST:
        		// writeList writes each element with writeValue, so the elements must be types a
        		// Parcel can write.
        		dest.writeList((ArrayList<Record>)value);
        		break;
        	case RT_SMS:
        		dest.writeParcelable((SmsThread)value, 0);
        		break;
        	case RT_SMSTHREADLIST:
        		dest.writeList((ArrayList<SmsThread>)value);
        		break;
        	case RT_CALLLOGLIST:
        		dest.writeList((ArrayList<CalllogItem>)value);
        		break;
        	case RT_DEVICELIST:
        		dest.writeList((ArrayList<DeviceData>)value);
        		break;
            case RT_PROGRESS:
                dest.writeParcelable((SyncProgress)value, 0);
                break;
            case RT_STATUS:
                dest.writeParcelable((SyncStatus)value, 0);
                break;
            case RT_CONFLICTEDLIST:
                dest.writeList((ArrayList<ConflictedPerson>)value);
                break;
            case RT_STRINGLIST:
                dest.writeList((ArrayList<String>)value);
                break;
            case RT_FOLDERLIST:
                dest.writeList((ArrayList<GallaryFolderItem>)value);
                break;
            case RT_CONFLICTEDPERSON:
                dest.writeParcelable((ConflictedPerson)value, 0);
                break;
        }
    }
    
    public static final Parcelable.Creator<OperationResult> CREATOR = new Parcelable.Creator<OperationResult>() {
        @Override
        public OperationResult createFromParcel(Parcel in) {
            return new OperationResult(in);
        }

        @Override
        public OperationResult[] newArray(int size) {
            return new OperationResult[size];
        }
    };

    private void readFromParcel(Parcel in) {
    	// The stored ordinal indexes values() directly; a number outside the enum's range throws
    	// ArrayIndexOutOfBoundsException.
    	errorCode = SyncErrorCode.values()[in.readInt()];
    	type = ResultType.values()[in.readInt()];
    	switch(type) {
    	case RT_NULL:
    		value = in.readValue(OperationResult.class.getClassLoader());
    		break;
    	case RT_DEFAULT:
    		value = in.readString();
    		break;
    	case RT_CONTACT:
    		value = in.readParcelable(ContactData.class.getClassLoader());
    		break;
    	case RT_RECORDLIST:
    		// The element class's loader is passed so readArrayList can rebuild the Parcelable
    		// elements inside the list.
    		value = in.readArrayList(Record.class.getClassLoader());
    		break;
    	case RT_SMS:
    		value = in.readParcelable(SmsThread.class.getClassLoader());
    		break;
    	case RT_SMSTHREADLIST:
    		value = in.readArrayList(SmsThread.class.getClassLoader());
    		break;
    	case RT_CALLLOGLIST:
    		value = in.readArrayList(CalllogItem.class.getClassLoader());
    		break;
        case RT_DEVICELIST:
            value = in.readArrayList(DeviceData.class.getClassLoader());
            break;
        case RT_PROGRESS:
        	value = in.readParcelable(SyncProgress.class.getClassLoader());
        	break;
        case RT_STATUS:
            value = in.readParcelable(SyncStatus.class.getClassLoader());
            break;
        case RT_CONFLICTEDLIST:
            value = in.readArrayList(ConflictedPerson.class.getClassLoader());
            break;
        case RT_STRINGLIST:
            value = in.readArrayList(String.class.getClassLoader());
            break;
        case RT_FOLDERLIST:
            value = in.readArrayList(GallaryFolderItem.class.getClassLoader());
            break;
        case RT_CONFLICTEDPERSON:
            value = in.readParcelable(ConflictedPerson.class.getClassLoader());
            break;
    	}
    }
}
