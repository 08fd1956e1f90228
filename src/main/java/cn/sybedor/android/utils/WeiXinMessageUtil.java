package cn.sybedor.android.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.FilenameFilter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class WeiXinMessageUtil {
	public static final String msgDirPath;
	public static final File msgDir;
	public static final SimpleDateFormat dateFormat;
	public static final Pattern idPattern;
	public static final Pattern mediaPattern;
	public static final Pattern dbNamePattern;
	public static final Pattern visibleNamePattern;
	
	public static List<String> names = new ArrayList<String>();
	
	static{
		// Resolved once at class load from the external storage root, so a later change of storage
		// is not picked up.
		msgDirPath = Environment.getExternalStorageDirectory().getPath()+"/Tencent/MicroMsg";
		msgDir =  new File(msgDirPath);
		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
		// Matches names of exactly 32 word characters (letters, digits or underscore), not only
		// hexadecimal ones.
		idPattern = Pattern.compile(
				"^\\w{32}$");
		// Case-sensitive prefix match: "image2" and "voice" pass, "Image" does not.
		mediaPattern = Pattern.compile(
				"^(image|video|voice).*");
		// Rejects only names that start with a dot.
		visibleNamePattern = Pattern.compile(
				"^(?!\\.).*");
		// Only the "En" prefix ignores case: "enMicroMsg.db" passes, "micromsg.db" does not.
		dbNamePattern = Pattern.compile("^(MicroMsg|[eE][nN]MicroMsg)\\.db$");
	}
	
	public static final FilenameFilter idFilter = 
		new FilenameFilter(){
		@Override
		public boolean accept(File dir, String name) {
			return isMd5Name(name);
		}
	};
	public static final FilenameFilter mediaFilter = 
		new FilenameFilter(){
		@Override
		public boolean accept(File dir, String name) {
			return isMediaName(name);
		}
	};
	public static final FilenameFilter dbFilter = 
		new FilenameFilter(){
		@Override
		public boolean accept(File dir, String name) {
			return isDbName(name);
		}
	};
	public static final FilenameFilter visibleNameFilter = 
		new FilenameFilter(){
		@Override
		public boolean accept(File dir, String name) {
			return isVisibleName(name);
		}
	};

	
	public static boolean isMd5Name(String name){
		return idPattern.matcher(name).matches();
	}
	
	public static boolean isMediaName(String name){
		return mediaPattern.matcher(name).matches();
	}
	public static boolean isDbName(String name){
		return dbNamePattern.matcher(name).matches();
	}
	public static boolean isVisibleName(String name){
		return visibleNamePattern.matcher(name).matches();
	}
	/**
	 * Returns null when there is no telephony service. The call needs the READ_PHONE_STATE
	 * permission.
	 */
	public static String getDeviceId(Context mContext){
		TelephonyManager tm = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
		String device_id = null;
		if(tm!=null){
		    device_id = tm.getDeviceId();
		}
		return device_id;
	}
	
	public static String getManufacturer(){
		return Build.MANUFACTURER;
	}
	public static String getModel(){
		return Build.MODEL;
	}
	
	/**
	 * Falls back to "0.0.0" when the com.tencent.mm package is not installed.
	 */
	public static String getAppVersionName(Context mContext){
		String versionName = "0.0.0";
		try {
			PackageInfo pi = mContext.getPackageManager().getPackageInfo("com.tencent.mm", 0);
			versionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			versionName = "0.0.0";
		}
		return versionName;
	}
	/**
	 * Falls back to 0 when the package is not installed.
	 */
	public static int getAppVersionCode(Context mContext){
		int versionCode = 0;
		try {
			PackageInfo pi = mContext.getPackageManager().getPackageInfo("com.tencent.mm", 0);
			versionCode = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			versionCode = 0;
		}
		return versionCode;
	}
	
	/**
	 * Layout is
	 * /[MobileBackup]/[Weixin]/versionName&versionCode/manufacturer&model&deviceId/taskId, giving
	 * ".../0.0.0&0/..." when the package is absent. A null device id is appended as "null".
	 */
	public static String getBackupPath(Context mContext,long taskId){
		StringBuilder builder = new StringBuilder();
		builder.append("/[MobileBackup]")
			.append("/[Weixin]")
			.append(File.separator)
			.append(getAppVersionName(mContext))
			.append("&")
			.append(getAppVersionCode(mContext))
			.append(File.separator)
			.append(getManufacturer())
			.append("&")
			.append(getModel())
			.append("&")
			.append(getDeviceId(mContext))
			.append(File.separator)
			.append(taskId);
		return builder.toString();
	}
}
