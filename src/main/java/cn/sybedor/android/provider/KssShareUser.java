/*
 * Models one row of the share-user table (numeric id, display name, user code) and keeps a
 * process-wide UserMap cache that indexes the loaded users by name, code and id. getMap builds the
 * cache on first use by querying the provider's share-user URI. The sub-provider updates the cache
 * after each successful insert, update or delete. rename asks the map for a free name, has the
 * provider move the user's share folder to that name, then commits the row. BUILDER's table makes
 * both name and code UNIQUE NOT NULL, so the map's one-to-one lookups match the stored data.
 */
package cn.sybedor.android.provider;

import android.content.Context;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import cn.sybedor.android.utils.AbsData;
import cn.sybedor.android.utils.DatabaseHelper.AbsDBBuilder;
import cn.sybedor.android.utils.DatabaseHelper.DBBuilder;
import cn.sybedor.android.utils.MoreCloseables;
import cn.sybedor.android.utils.SQLUtility;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.regex.Pattern;

import org.apache.http.util.LangUtils;

public class KssShareUser extends AbsData{
	public static final String DATABASE = "kssshareuser.db";
	public static final int DATABASE_VERSION = 1;
	public static final String TABLE_NAME = "share_users";
	public static final String _ID = "s_uid";
	public static final String CODE = "s_user_id";
	public static final String CONTENT_NAME = "share_user";
	
	/**
	 * Applied with matches() to the whole suffix after the base name, so only a dash plus digits
	 * counts, for example "-2". A bare "-" also matches because the digits are optional.
	 */
	private static final Pattern NAME_PATTERN = Pattern.compile("-\\d*"); 
	private static final HashSet<String> COLUMNS_INT = new HashSet<String>();
	private static final HashSet<String> COLUMNS_STR = new HashSet<String>();
	private static final HashSet<String> COLUMNS_LONG = new HashSet<String>();
	private static final HashSet<String> COLUMNS_BOOL = new HashSet<String>();
	
	static{
		COLUMNS_INT.add(_ID);
		
		COLUMNS_STR.add("s_user_name");
		COLUMNS_STR.add(CODE);
	}
	
	private static Uri sContentUri = null;
	static Uri getContentUri(){
		if (sContentUri == null)
			sContentUri = Uri.withAppendedPath(KssProvider.getBaseUri(), CONTENT_NAME);
		return sContentUri;
	}
	
	private static UserMap sMap = null;
	/**
	 * The cache is built once per process under the class lock, and the first call runs a provider
	 * query on the calling thread.
	 */
	public static synchronized UserMap getMap(ContentResolver resolver){
		if(sMap == null){
			sMap = UserMap.create(resolver);
		}
		return sMap;
	}

	public KssShareUser(Cursor cursor) {
		super(cursor, false, COLUMNS_STR, COLUMNS_INT, COLUMNS_LONG, COLUMNS_BOOL);
	}
	
	/**
	 * Builds a user from the values of a row that was just inserted, using the id the insert
	 * returned.
	 */
	KssShareUser(int id, ContentValues cv) {
		super(false, COLUMNS_STR, COLUMNS_INT, COLUMNS_LONG, COLUMNS_BOOL);
		
		String userName = cv.getAsString("s_user_name");
		String userCode = cv.getAsString(CODE);
		
		setInt(_ID, id);
		setString("s_user_name", userName);
		setString(CODE, userCode);
		getUncommitedValues(true);
	}
	
	@Override
	protected Uri getBaseUri() {
		return getContentUri();
	}

	@Override
	public int getId() {
		return getInt(_ID);
	}

	private static final String NAME_N = "%s-%d";
	private static final String NO_NAME_USER = "User(%s)";
	// Gives the user a unique display name and moves its share folder unless the current name already matches "name" or "name-N".
	void rename(ContentResolver resolver, String name, String code){
		String oldName = getString("s_user_name");
		String baseName = name;
		// A user with no name falls back to "User(code)", the same default that makeUniqueName
		// uses.
		if(TextUtils.isEmpty(name)){
			baseName = String.format(NO_NAME_USER, code);
		}
		
		// Example: with an old name of "Bob-2" and a base of "Bob", the suffix "-2" matches, so
		// nothing is renamed. With "Bobby", the suffix "by" fails, and a new name is picked.
		if(oldName.startsWith(baseName)){
			if(oldName.length() > baseName.length()){
				String stemp = oldName.substring(baseName.length());
				if(NAME_PATTERN.matcher(stemp).matches()){
					return;
				}
			}else{
				return;
			}
		}
		
		UserMap map = getMap(resolver);
		// The raw name is passed on, and makeUniqueName applies the empty-name default by itself.
		String newName = map.makeUniqueName(name, code);
		setString("s_user_name", newName);
		
		// The folder under the share root that is named after the old name is the source of the
		// "move" call, and the new name goes in the "des_name" extra.
		String des = new File(KssFolder.getShareRoot(), oldName).getPath();
		Bundle args = new Bundle();
		args.putString("des_name", newName);
	    KssProvider.callProvider(
	    		resolver, 
	    		KssProvider.getCallUri(),
	    		"move", 
	    		des,
	    		args);
	    // Runs after the move call, so the new name is written to the row last.
	    commitChange(resolver);
	}
	
	public static final DBBuilder BUILDER = new AbsDBBuilder(TABLE_NAME){

		@Override
		public void onCreate(Context context, SQLiteDatabase db) {
			StringBuilder sb = new StringBuilder();
			sb.append(_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
			sb.append("s_user_name").append(" TEXT UNIQUE NOT NULL, ");
			sb.append(CODE).append(" TEXT UNIQUE NOT NULL");
			SQLUtility.createTable(db, TABLE_NAME, sb.toString());
		}
		
	};
	
	/**
	 * Every public or package method is synchronized on the map. putUser is unsynchronized but is
	 * called only from loadAll and put, which hold the lock.
	 */
	public static class UserMap{
		private final ContentResolver resolver;
		private final HashMap<String, Integer> nameToId;
		private final HashMap<String, Integer> codeToId;
		private final SparseArray<KssShareUser> idToUser;

		private UserMap(ContentResolver resolver){
			this.resolver = resolver;
			this.nameToId = new HashMap<String, Integer>();
			this.codeToId = new HashMap<String, Integer>();
			this.idToUser = new SparseArray<KssShareUser>();
		}
		
		static UserMap create(ContentResolver resolver){
			UserMap map = new UserMap(resolver);
			map.loadAll();
			return map;
		}
		
		/**
		 * The indexes are cleared before the query, so a null cursor leaves the map empty rather
		 * than stale.
		 */
		synchronized void loadAll(){
			nameToId.clear();
			codeToId.clear();
			idToUser.clear();
			Cursor cursor = resolver.query(
					getContentUri(), 
					null, 
					null, 
					null, 
					"s_user_name");
			if(cursor != null){
				try{
					for(cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()){
						putUser(new KssShareUser(cursor));
					}
				}finally{
					MoreCloseables.closeQuietly(null, cursor);
				}
			}
			
		}
		
		synchronized void put(KssShareUser user){
			putUser(user);
		}
		
		private void putUser(KssShareUser user){
			String name = user.getString("s_user_name");
			String code = user.getString(CODE);
			int id = user.getId();
			// Ids come from an AUTOINCREMENT key, so they start at 1. A non-positive id means the
			// user was never stored.
			if(id <= 0){
				throw new IllegalArgumentException("In map data's id must more than 0.");
			}
			// A later user with the same name or code replaces the earlier entry for that key.
			nameToId.put(name, id);
			codeToId.put(code, id);
			idToUser.put(id, user);
		}
		
		synchronized void remove(int id){
			KssShareUser user = idToUser.get(id);
			if(user != null){
				idToUser.remove(id);
				nameToId.remove(user.getString("s_user_name"));
				codeToId.remove(user.getString(CODE));
			}
		}
		
		/**
		 * Returns -1 when no loaded user has this name.
		 */
		public synchronized int getIdByName(String name){
			Integer id = nameToId.get(name);
			if(id == null){
				return -1;
			}else{
				return id.intValue();
			}
		}
		
		synchronized int getIdByCode(String code){
			Integer id = codeToId.get(code);
			if(id == null){
				return -1;
			}else{
				return id.intValue();
			}
		}
		
		public synchronized KssShareUser getUser(int id){
			return idToUser.get(id);
		}
		
		/**
		 * Not synchronized as a whole: the code lookup, the name choice and the insert each take
		 * the lock separately. An insert handled by KssShareUserProvider adds the new row to this
		 * map. The method returns -1 if the insert returned no URI.
		 */
		int getOrInsertId(String name, String code){
			int result = getIdByCode(code);
			if(result <= 0){
				name = makeUniqueName(name, code);
				ContentValues cv = new ContentValues();
				cv.put("s_user_name", name);
				cv.put(CODE, code);
				
				Uri resultUri = resolver.insert(getContentUri(), cv);
				if(resultUri == null){
					result = -1;
				}else{
					result = (int)ContentUris.parseId(resultUri);
				}
			}
			return result;
		}
		
		/**
		 * The loop checks the candidate before adding any suffix. Example: if "Bob" and "Bob-1"
		 * are both taken, it returns "Bob-2". An empty name with code "42" becomes "User(42)", or
		 * "User(42)-1" if that name is taken.
		 */
		final synchronized String makeUniqueName(String name, String code){
			if(TextUtils.isEmpty(name) || nameToId.containsKey(name)){
				int start = 1;
				String result;
				if(TextUtils.isEmpty(name)){
					result = name = String.format(NO_NAME_USER, code);
				}else{
					result = name;
				}
				while(nameToId.containsKey(result)){
					result = String.format(NAME_N, name, start++);
				}
				return result;
			}
			return name;
		}
		
		/**
		 * Changes only the cached user and the name index, because the provider has already
		 * written the row. A null name or an unknown id is ignored.
		 */
		synchronized void updateName(int id, String name){
			KssShareUser user = idToUser.get(id);
			if(user == null || name == null){
				return;
			}
			
			String oldName = user.getString("s_user_name");
			// The old name is still indexed at this point, so renaming to a different taken name
			// gets a "-N" suffix.
			String newName = LangUtils.equals(oldName, name) ? name : makeUniqueName(name, user.getString(CODE));
			if(!LangUtils.equals(oldName, newName)){
				user.setString("s_user_name", newName);
				user.getUncommitedValues(true);
				nameToId.put(newName, id);
				if(oldName != null){
					nameToId.remove(oldName);
				}
			}
		}
		
		/**
		 * Returns a new map keyed by code, whose values are the cached user objects themselves.
		 */
		synchronized HashMap<String, KssShareUser> getUsersByCode(){
			HashMap<String, KssShareUser> result = new HashMap<String, KssShareUser>();
			final int size = idToUser.size();
			for(int i = 0; i < size; i ++){
				KssShareUser user = idToUser.valueAt(i);
				result.put(user.getString(CODE), user);
			}
			return result;
		}
	}

}
