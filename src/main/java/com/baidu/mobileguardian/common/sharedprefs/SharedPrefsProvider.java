/*
 * Gives typed get, put, contain and remove operations on any named private SharedPreferences file
 * through a content provider. Static client methods pack the file name, key, value and a type code
 * into ContentValues. On API 11 and later these go through ContentResolver.call with the method
 * names "get", "put", "contain" or "remove"; earlier they travel on insert, update and delete. The
 * provider side unpacks them and runs the matching SharedPreferences operation in its own process.
 * Read results come back as the value's text wrapped in a Uri, which the client parses.
 */
package com.baidu.mobileguardian.common.sharedprefs;

import android.annotation.TargetApi;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.mobileguardian.common.utils.GuardianLog;

/**
 * 简单封装一个针K-V数据类型存取操作的content provider，方便非当前进程的类调用。
 *
 */
public class SharedPrefsProvider extends ContentProvider {
	private static final String TAG = "SharedPrefsProvider";
	
	/**
	 * Keys of the ContentValues used by get and put. The type codes are 1 int, 2 long, 3 String, 4
	 * boolean and 5 float.
	 */
	private static final String SHARED_PREFS_FILE = "prefs_file";
	private static final String SHARED_PREFS_KEY = "prefs_key";
	private static final String SHARED_PREFS_VALUE = "prefs_value";
	private static final String SHARED_PREFS_VALUE_TYPE = "prefs_value_type";

	/**
	 * PRFN holds the file name and VAUE the key for contain and remove. RST carries the contain
	 * result, URIS the read Uri, and CV the ContentValues inside each call Bundle.
	 */
	private static final String VAUE = "vaue";
	private static final String RST = "rst";
	private static final String PRFN = "prfn";
	private static final String URIS = "uris";
	private static final String CV = "cv";

	private static final String PATH_SHARED_PREFS = "shared_prefs";

	private static final int MATCH_SHARED_PREFS_CODE = 1;
	public static final int CONTENT_UPDATE_CODE_FAIL = 256;
	public static final int CONTENT_UPDATE_CODE_SUCCESS = 257;

	/**
	 * Built lazily by initProviderConfigs, which every static client method and onCreate call
	 * first.
	 */
	private static volatile String sAuthority = null;
	private static volatile Uri sUri = null;
	private static volatile UriMatcher sMatcher = null;

	private static void initProviderConfigs(Context context) {
		if (sMatcher == null || sUri == null || sAuthority == null) {
			synchronized (SharedPrefsProvider.class) {
				if (sMatcher == null || sUri == null || sAuthority == null) {
					sAuthority = context.getPackageName() + ".provider.configs";
					sUri = Uri.parse("content://" + sAuthority  + "/" + PATH_SHARED_PREFS);
					sMatcher = new UriMatcher(UriMatcher.NO_MATCH);
					sMatcher.addURI(sAuthority, PATH_SHARED_PREFS, MATCH_SHARED_PREFS_CODE);
				}
			}
		}
	}

	/**
	 * Each put method tags the value with its own type code (int 1, long 2, String 3, boolean 4,
	 * float 5) and hands it to putValue; the write is never confirmed back.
	 */
	public static void putInt(Context context, String name, String key,
			int value) {
		initProviderConfigs(context);
		
		ContentValues values = buildIntContentValues(name, key, value, 1);
		putValue(context, name, values);
	}

	public static void putLong(Context context, String name, String key,
			long value) {
		initProviderConfigs(context);
		
		ContentValues values = buildLongContentValues(name, key, value, 2);
		putValue(context, name, values);
	}

	public static void putString(Context context, String name, String key,
			String value) {
		initProviderConfigs(context);
		
		ContentValues values = buildStringContentValues(name, key, value, 3);
		putValue(context, name, values);
	}

	public static void putBoolean(Context context, String name, String key,
			boolean value) {
		initProviderConfigs(context);
		
		ContentValues values = buildBooleanContentValues(name, key, value, 4);
		putValue(context, name, values);
	}

	public static void putFloat(Context context, String name, String key,
			float value) {
		initProviderConfigs(context);
		
		ContentValues values = buildFloatContentValues(name, key, value, 5);
		putValue(context, name, values);
	}

	/**
	 * The default travels with the request so the provider can apply it. Example: getInt(ctx,
	 * "cfg", "count", 7) with 42 stored makes getPrefsValue return the Uri "42", parsed here to
	 * 42. If the key is absent, the reply is "7", giving 7. A null Uri or any exception, such as a
	 * parse failure, yields defValue.
	 */
	public static int getInt(Context context, String name, String key,
			int defValue) {
		initProviderConfigs(context);
		
		ContentValues values = buildIntContentValues(name, key, defValue, 1);
		try {
			Uri uri = getValue(context, values);
			if (uri != null) {
				return Integer.parseInt(uri.toString());
			}
		} catch (Exception e) {
			GuardianLog.logWarning(TAG, "SharedPrefsProvider getInt value is fail", e);
		}
		return defValue;
	}

	public static long getLong(Context context, String name, String key,
			long defValue) {
		initProviderConfigs(context);
		
		ContentValues values = buildLongContentValues(name, key, defValue, 2);
		try {
			Uri uri = getValue(context, values);
			if (uri != null) {
				return Long.parseLong(uri.toString());
			}
		} catch (Exception e) {
			GuardianLog.logWarning(TAG, "SharedPrefsProvider getLong value is fail", e);
		}
		return defValue;
	}

	/**
	 * A null default reaches getPrefsValue, which substitutes the sentinel text, so an absent key
	 * comes back as the sentinel and becomes null here. A stored string equal to the sentinel also
	 * reads as null.
	 */
	public static String getString(Context context, String name, String key,
			String defValue) {
		initProviderConfigs(context);
		
		ContentValues values = buildStringContentValues(name, key, defValue, 3);
		try {
			Uri uri = getValue(context, values);
			if (uri != null) {
				String uriRet = uri.toString();
				return "dx^null".equals(uriRet) ? null : uriRet;
			}
		} catch (Exception e) {
			GuardianLog.logWarning(TAG, "SharedPrefsProvider getString value is fail", e);
		}
		return defValue;
	}

	public static boolean getBoolean(Context context, String name,
			String key, boolean defValue) {
		initProviderConfigs(context);
		
		ContentValues values = buildBooleanContentValues(name, key, defValue, 4);
		try {
			Uri uri = getValue(context, values);
			if (uri != null) {
				// Boolean.parseBoolean gives true only for the text "true", ignoring case, so any
				// other reply text reads as false rather than defValue.
				return Boolean.parseBoolean(uri.toString());
			}
		} catch (Exception e) {
			GuardianLog.logWarning(TAG, "SharedPrefsProvider getBoolean value is fail", e);
		}
		return defValue;
	}

	public static float getFloat(Context context, String name, String key,
			float defValue) {
		initProviderConfigs(context);
		
		ContentValues values = buildFloatContentValues(name, key, defValue, 5);
		try {
			Uri uri = getValue(context, values);
			if (uri != null) {
				return Float.parseFloat(uri.toString());
			}
		} catch (Exception e) {
			GuardianLog.logWarning(TAG, "SharedPrefsProvider getFloat value is fail", e);
		}
		return defValue;
	}
	
	/**
	 * On API 11 and later, the values go in a Bundle under CV to call("put"), and any exception is
	 * logged and dropped. Earlier, update carries them with the file name as selection, which
	 * update requires to be non-empty.
	 */
	@TargetApi(11)
	private static void putValue(Context context, String name, ContentValues values) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			Bundle bundle = new Bundle();
			bundle.putParcelable(CV, values);
			try {
				context.getContentResolver().call(sUri, "put", null, bundle);
			} catch (Exception e) {
				GuardianLog.logWarning(TAG, "SharedPrefsProvider putValue call value is fail", e);
			}
		} else {
			context.getContentResolver().update(sUri, values, name, null);
		}
	}
	
	/**
	 * Returns the provider's Uri for the stored value, or null if the call failed or returned no
	 * Bundle. Before API 11, insert serves as the read, because the provider's insert only returns
	 * getPrefsValue's Uri.
	 */
	@TargetApi(11)
	private static Uri getValue(Context context, ContentValues values) {
		Uri uri = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			Bundle queryArgs = new Bundle();
			queryArgs.putParcelable(CV, values);
			Bundle ret = null;
			try {
				ret = context.getContentResolver().call(sUri, "get", null,
						queryArgs);
			} catch (Exception e) {
				GuardianLog.logWarning(TAG, "SharedPrefsProvider getValue call value is fail", e);
			}
			if (ret != null) {
				uri = (Uri) ret.getParcelable(URIS);
			}
		} else {
			uri = context.getContentResolver().insert(sUri, values);
		}
		return uri;
	}

	public static boolean contains(Context context, String name,
			String key) {
		int value = buildCtainRemValue(context, "contain", name, key);
		// Only a result of 1 means true; a null reply Bundle leaves value at 0.
		return value == 1;
	}


	public static void remove(Context context, String name, String key) {
		buildCtainRemValue(context, "remove", name, key);
	}
	
	/**
	 * On API 11 and later, operate is the call method name and the answer is RST from the reply,
	 * or 0 if there is no reply. Earlier, the operation, name and key go as the three
	 * selectionArgs of delete, and its return value is the answer.
	 */
	@TargetApi(11)
	private static int buildCtainRemValue(Context context, String operate, String name, String key){
		initProviderConfigs(context);
		
		int value = 0;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			ContentValues values = new ContentValues();
			values.put(PRFN, name);
			values.put(VAUE, key);
			Bundle queryArgs = new Bundle();
			queryArgs.putParcelable(CV, values);
			Bundle ret = context.getContentResolver().call(sUri, operate, key,
					queryArgs);
			if (ret != null) {
				value = ret.getInt(RST);
			}
		} else {
			String selection[] = new String[] { operate, name, key };
			value = context.getContentResolver().delete(sUri, null, selection);
		}
		return value;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		if (sMatcher.match(uri) != MATCH_SHARED_PREFS_CODE) {
			throw new IllegalArgumentException("Unsupported URI : " + uri);
		}
		// selectionArgs is read as operation, file name and key, in the order buildCtainRemValue
		// sends them. "contain" returns 1 or 0, while "remove" and any other operation return -1.
		String method = selectionArgs[0];
		ContentValues values = new ContentValues();
		values.put(PRFN, selectionArgs[1]);
		values.put(VAUE, selectionArgs[2]);
		
		int value = -1;
		if (method.equals("contain")) {
			value = containPrefsValues(getContext(), values);
		} else if (method.equals("remove")) {
			removePrefsValues(getContext(), values);
		}
		return value;
	}

	@Override
	public String getType(Uri uri) {
		if (sMatcher.match(uri) != MATCH_SHARED_PREFS_CODE) {
			throw new IllegalArgumentException("Unsupported URI : " + uri);
		}
		return sAuthority + "." + PATH_SHARED_PREFS;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		if (sMatcher.match(uri) != MATCH_SHARED_PREFS_CODE) {
			throw new IllegalArgumentException("Unsupported URI : " + uri);
		}
		// Acts as a read: it returns the stored value's Uri and leaves the file unchanged.
		return getPrefsValue(getContext(), values);
	}

	@Override
	public boolean onCreate() {
		// Builds sMatcher in the provider's process, since delete, insert, update and getType use
		// it even if no static client method has run there.
		initProviderConfigs(getContext());
		return true;
	}

	@Override
	public Bundle call(String name, String key, Bundle values) {
		if (name == null || values == null) {
			return null;
		}
		ContentValues newValues = values.getParcelable(CV);
		if (newValues == null) {
			return null;
		}
		Bundle queryArgs = new Bundle();
		if ("get".equals(name)) {
			queryArgs.putParcelable(URIS, getPrefsValue(getContext(), newValues));
		} else if ("put".equals(name)) {
			putPrefsValue(getContext(), newValues);
			queryArgs = null;
		} else if ("contain".equals(name)) {
			queryArgs.putInt(RST, containPrefsValues(getContext(), newValues));
		} else if ("remove".equals(name)) {
			removePrefsValues(getContext(), newValues);
			queryArgs = null;
		} else {
			queryArgs = null;
		}
		return queryArgs;
	}

	/**
	 * The five builders differ only in the value's Java type. For a get, SHARED_PREFS_VALUE holds
	 * the default rather than a value to store.
	 */
	private static ContentValues buildBooleanContentValues(String name, String key,
			boolean value, int type){
		ContentValues values = new ContentValues();
		values.put(SHARED_PREFS_FILE, name);
		values.put(SHARED_PREFS_VALUE_TYPE, type);
		values.put(SHARED_PREFS_KEY, key);
		values.put(SHARED_PREFS_VALUE, value);
		return values;
	}

	private static ContentValues buildStringContentValues(String name, String key,
			String value, int type){
		ContentValues values = new ContentValues();
		values.put(SHARED_PREFS_FILE, name);
		values.put(SHARED_PREFS_VALUE_TYPE, type);
		values.put(SHARED_PREFS_KEY, key);
		values.put(SHARED_PREFS_VALUE, value);
		return values;
	}

	private static ContentValues buildFloatContentValues(String name, String key,
			float value, int type){
		ContentValues values = new ContentValues();
		values.put(SHARED_PREFS_FILE, name);
		values.put(SHARED_PREFS_VALUE_TYPE, type);
		values.put(SHARED_PREFS_KEY, key);
		values.put(SHARED_PREFS_VALUE, value);
		return values;
	}

	private static ContentValues buildIntContentValues(String name, String key,
			int value, int type){
		ContentValues values = new ContentValues();
		values.put(SHARED_PREFS_FILE, name);
		values.put(SHARED_PREFS_VALUE_TYPE, type);
		values.put(SHARED_PREFS_KEY, key);
		values.put(SHARED_PREFS_VALUE, value);
		return values;
	}
	
	private static ContentValues buildLongContentValues(String name, String key,
			long value, int type){
		ContentValues values = new ContentValues();
		values.put(SHARED_PREFS_FILE, name);
		values.put(SHARED_PREFS_VALUE_TYPE, type);
		values.put(SHARED_PREFS_KEY, key);
		values.put(SHARED_PREFS_VALUE, value);
		return values;
	}

	/**
	 * Reads the key with the request's default and wraps the result's text in a Uri. An unknown
	 * type code leaves the result null, which the client turns into defValue.
	 */
	private static Uri getPrefsValue(Context context, ContentValues values) {
		SharedPreferences preferences = context.getSharedPreferences(
				values.getAsString(SHARED_PREFS_FILE), Context.MODE_PRIVATE);
		
        int type = values.getAsInteger(SHARED_PREFS_VALUE_TYPE);
        String key = values.getAsString(SHARED_PREFS_KEY);
        Uri ret = null;
        switch (type) {
	        case 1: {
	        	int defValue = values.getAsInteger(SHARED_PREFS_VALUE);
	        	ret = Uri.parse(String.valueOf(preferences.getInt(key, defValue)));
	        	break;
	        }
	        case 2: {
	            long defValue = values.getAsLong(SHARED_PREFS_VALUE);
	            ret = Uri.parse(String.valueOf(preferences.getLong(key, defValue)));
	            break;
	        }
	        case 3: {
	        	String defValue = values.getAsString(SHARED_PREFS_VALUE);
	        	// Uri.parse needs non-null text, so a null default becomes the sentinel that
	        	// getString maps back to null.
	        	if (defValue == null) {
	        		defValue = "dx^null";
	        	}
	        	ret = Uri.parse(preferences.getString(key, defValue));
	        	break;
	        }
	        case 4: {
	     	   boolean defValue = values.getAsBoolean(SHARED_PREFS_VALUE);
	     	   ret = Uri.parse(String.valueOf(preferences.getBoolean(key, defValue)));
	     	   break;
			}
			case 5: {
				float defValue = values.getAsFloat(SHARED_PREFS_VALUE);
				ret = Uri.parse(String.valueOf(preferences.getFloat(key, defValue)));
				break;
			}
   		}
		return ret;
	}

	/**
	 * Writes with apply(), so the change reaches disk later. An unknown type code writes nothing.
	 */
	private static void putPrefsValue(Context context, ContentValues values) {
		SharedPreferences preferences = context.getSharedPreferences(
				values.getAsString(SHARED_PREFS_FILE), Context.MODE_PRIVATE);

        int type = values.getAsInteger(SHARED_PREFS_VALUE_TYPE);
        String key = values.getAsString(SHARED_PREFS_KEY);
		switch (type) {
      	    case 1: {
          	int value = values.getAsInteger(SHARED_PREFS_VALUE);
          	preferences.edit().putInt(key, value).apply();
          	break;
      	    }
      	
      	    case 2: {
      	    	long value = values.getAsLong(SHARED_PREFS_VALUE);
      	    	preferences.edit().putLong(key, value).apply();
      	    	break;
      	    }
      	
      	    case 3: {
      	    	// A null string removes the key instead of storing null.
      	    	String value = values.getAsString(SHARED_PREFS_VALUE);
      	    	preferences.edit().putString(key, value).apply();
      	    	break;
      	    }

            case 4: {
     	   		boolean value = values.getAsBoolean(SHARED_PREFS_VALUE);
     	   		preferences.edit().putBoolean(key, value).apply();
     	   		break;
            }
            
            case 5: {
          	   	float value = values.getAsFloat(SHARED_PREFS_VALUE);
          	   	preferences.edit().putFloat(key, value).apply();
          	   	break;
            }
    	}
	}
	
	/**
     * 判断指定的SharedPreferences文件中是否包含该键
     * 
     * @return 包含返回1，否则返回0
     */
    private static int containPrefsValues(Context context, ContentValues values) {
        String name = values.getAsString(PRFN);
        String key = values.getAsString(VAUE);
        SharedPreferences preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        return preferences.contains(key) ? 1 : 0;
    }
    
    /**
     * 从指定的SharedPreferences文件中移除该键
     */
    private static void removePrefsValues(Context context, ContentValues values) {
		String name = values.getAsString(PRFN);
		String key = values.getAsString(VAUE);
		SharedPreferences preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		preferences.edit().remove(key).apply();
    }

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		// The values and the file name passed as selection are checked before the Uri, so bad
		// input returns 256 even for a foreign Uri. A valid request writes through putPrefsValue
		// and returns 257.
		if (values == null || TextUtils.isEmpty(selection)) {
			GuardianLog.logDebug(TAG, "Update prefs failed. " + "Prefs file : "
	                + selection);
			return CONTENT_UPDATE_CODE_FAIL;
		}
		if (sMatcher.match(uri) != MATCH_SHARED_PREFS_CODE) {
			throw new IllegalArgumentException("Unsupported URI : " + uri);
		}
		putPrefsValue(getContext(), values);
		return CONTENT_UPDATE_CODE_SUCCESS;
	}
}
