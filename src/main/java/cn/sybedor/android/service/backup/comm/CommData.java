/*
 * Supplies device identity strings (IMEI, IMSI, model, phone number, system version) to every data
 * object that extends it. The values live in static fields shared by all instances in the process:
 * the Context constructor fills only those still null, and unparcelling overwrites all five.
 */
package cn.sybedor.android.service.backup.comm;

import android.content.Context;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.telephony.TelephonyManager;

import cn.sybedor.android.sdk.model.AbsKscData;

public class CommData extends AbsKscData implements Parcelable {
	
	protected static String mIMEI = null;
	protected static String mIMSI = null;
	protected static String mDevice = null;
	protected static String mTelphone = null;
	protected static String mSystem = null;

	/**
	 * Fills each field only while it is null; a value the system returns as null stays null, so a
	 * later instance queries it again.
	 */
	private static void init(Context c) {
		TelephonyManager tm = (TelephonyManager)c.getSystemService(Context.TELEPHONY_SERVICE);
		
		if (mIMEI == null) {
			mIMEI = tm.getDeviceId();
		}
		
		if (mIMSI == null) {
			mIMSI = tm.getSubscriberId();
		}
		
		if (mDevice == null) {
			mDevice = Build.MODEL;
		}
		
		if (mTelphone == null) {
			mTelphone = tm.getLine1Number();
		}
		
		if (mSystem == null) {
			mSystem = "android "+android.os.Build.VERSION.RELEASE;
		}
	}
	
	public CommData(Context c) {
		init(c);
	}
	
	public CommData(Parcel in){
		readFromParcel(in);
	}
	
	public static String getIMEI() {
		return mIMEI;
	}

	public static void setIMEI(String mIMEI) {
		CommData.mIMEI = mIMEI;
	}

	public static String getIMSI() {
		return mIMSI;
	}

	public static void setIMSI(String mIMSI) {
		CommData.mIMSI = mIMSI;
	}

	public static String getDevice() {
		return mDevice;
	}

	public static void setDevice(String mDevice) {
		CommData.mDevice = mDevice;
	}

	public static String getTelphone() {
		return mTelphone;
	}

	public static void setTelphone(String mTelphone) {
		CommData.mTelphone = mTelphone;
	}

	public static String getSystem() {
		return mSystem;
	}

	public static void setSystem(String system) {
		mSystem = system;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int arg1) {
		out.writeString(mIMEI);
		out.writeString(mIMSI);
		out.writeString(mDevice);
		out.writeString(mTelphone);
		out.writeString(mSystem);
	}
	
	protected void readFromParcel(Parcel in){
		mIMEI = in.readString();
		mIMSI = in.readString();
		mDevice = in.readString();
		mTelphone = in.readString();
		mSystem = in.readString();
	}

}
