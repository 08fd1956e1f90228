package cn.sybedor.android.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.text.TextUtils;

import cn.sybedor.android.provider.transport.ITransportDatabaseDef;
import cn.sybedor.android.service.impl.KscTransportService;
import cn.sybedor.android.service.impl.KscTransportService.Wait;
import cn.sybedor.android.utils.AbsData;
import cn.sybedor.android.utils.DatabaseHelper.AbsDBBuilder;
import cn.sybedor.android.utils.DatabaseHelper.DBBuilder;
import cn.sybedor.android.utils.NetworkHelpers;
import cn.sybedor.android.utils.SQLUtility;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * One row of the sybedor_trans table, with typed accessors. Setters and the pending-value read
 * share this object's monitor.
 */
public class TransItem extends AbsData implements ITransportDatabaseDef {
	
	/**
	 * These three sets tell the AbsData constructors which columns are held as int, long and
	 * String; a column named in none of them is passed to neither constructor.
	 */
	private static final Set<String> COLUMN_INT = new HashSet<String>();
	private static final Set<String> COLUMN_LONG = new HashSet<String>();
	private static final Set<String>COLUMN_STR = new HashSet<String>();
	
	static{
		COLUMN_INT.add("_id");
		COLUMN_INT.add("type");
		COLUMN_INT.add("net_type");
		COLUMN_INT.add("_order");
		COLUMN_INT.add("priority");
		COLUMN_INT.add("dest_state");
		COLUMN_INT.add("state");
		COLUMN_INT.add("file_type");
		COLUMN_INT.add("p_id");
		COLUMN_INT.add("r_id");
		COLUMN_INT.add("exe_count");
		COLUMN_INT.add("depth_from");
		COLUMN_INT.add("depth_to");
		COLUMN_INT.add("error");
		COLUMN_INT.add("_prepared");
		
		COLUMN_LONG.add("cur_size");
		COLUMN_LONG.add("total_size");
		COLUMN_LONG.add("speed");
		COLUMN_LONG.add("finish_time");
		
		COLUMN_STR.add("account");
		COLUMN_STR.add("_from");
		COLUMN_STR.add("_to");
		COLUMN_STR.add("extras");
		COLUMN_STR.add("sha1");
		COLUMN_STR.add("file_id");
	}
	
	/**
	 * In this schema net_type defaults to 10, the value getWait treats as wifi-only, and priority
	 * defaults to 20; state, file_type, _prepared and both sizes default to 0.
	 */
	public static final DBBuilder BUILDER = new AbsDBBuilder("sybedor_trans") {

		@Override
		public void onCreate(Context context, SQLiteDatabase db) {
			StringBuilder sql = new StringBuilder();
			
			sql.append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
				.append("account").append(" TEXT NOT NULL, ")
				.append("_from").append(" TEXT NOT NULL, ")
				.append("_to").append(" TEXT NOT NULL, ")
				.append("type").append(" INTEGER NOT NULL, ")
				.append("net_type").append(" INTEGER DEFAULT ").append(10).append(", ")
				.append("_order").append(" INTEGER, ")
				.append("priority").append(" INTEGER DEFAULT ").append(20).append(", ")
				.append("dest_state").append(" INTEGER,")
				.append("state").append(" INTEGER DEFAULT ").append(0).append(", ")
				.append("file_type").append(" INTEGER DEFAULT ").append(0).append(", ")
				.append("sha1").append(" TEXT, ")
				.append("file_id").append(" TEXT, ")
				.append("r_id").append(" INTEGER, ")
				.append("p_id").append(" INTEGER, ")
				.append("exe_count").append(" INTEGER, ")
				.append("depth_from").append(" INTEGER, ")
				.append("depth_to").append(" INTEGER, ")
				.append("_prepared").append(" INTEGER DEFAULT ").append("0, ")
				.append("extras").append(" TEXT, ")
				.append("error").append(" INTEGER, ")
				.append("cur_size").append(" LONG DEFAULT ").append("0, ")
				.append("total_size").append(" LONG DEFAULT ").append("0, ")
				.append("speed").append(" LONG, ")
				.append("finish_time").append(" LONG");
			
			SQLUtility.createTable(db, "sybedor_trans", sql.toString());
			
			try {
				SQLiteStatement s = db.compileStatement("PRAGMA page_size = 1024;");
		        s.execute();
		        
		        s = db.compileStatement("PRAGMA read_uncommitted = True;");
		        s.execute();
		        
		        s = db.compileStatement("PRAGMA auto_vacuum=1;");
		        s.execute();
		        
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

		@Override
		public boolean onUpgrade(SQLiteDatabase db, int oldVersion,
				int newVersion) {
			return false;
		}
		
	};

	private static Uri sContentUri;
	public TransItem(Cursor c) {
		super(c, true, COLUMN_STR, COLUMN_INT, COLUMN_LONG, null);
	}
	
	public TransItem() {
		super(true, COLUMN_STR, COLUMN_INT, COLUMN_LONG, null);
	}
	
	/**
	 * Built once from the provider base uri plus "trans", then reused by getBaseUri and every
	 * caller.
	 */
	public static Uri getContentUri(){
		if(sContentUri == null){
			sContentUri = Uri.withAppendedPath(KssProvider.getBaseUri(), "trans");
		}
		return sContentUri;
	}

	@Override
	protected Uri getBaseUri() {
		return getContentUri();
	}
	
	@Override
	public synchronized void setString(String column, String value) {
		super.setString(column, value);
	}

	@Override
	public synchronized void setLong(String column, long value) {
		super.setLong(column, value);
	}

	@Override
	public synchronized void setInt(String column, int value) {
		super.setInt(column, value);
	}

	/**
	 * Always throws IllegalArgumentException, whatever resolver is passed.
	 */
	@Override
	public void commitChange(ContentResolver resolver) {
		throw new IllegalArgumentException("UnSupport operation, Use AbsThread.commotChange()!");
	}

	@Override
	public synchronized ContentValues getUncommitedValues(boolean onlyValues) {
		return super.getUncommitedValues(onlyValues);
	}
	
	public String getExtra(String key){
		return getExtra(getString("extras"), key);
	}
	
	/**
	 * Only a positive value counts as prepared, so the column default of 0 means not prepared.
	 */
	public boolean isPrepared(){
		return getInt("_prepared") > 0;
	}
	
	/**
	 * A type of 0 marks an upload; any other value is handled as a download by getRemote and
	 * getLocal.
	 */
	public boolean isUpload(){
		return getInt("type") == 0;
	}
	
	/**
	 * A file_type of 0 is a file and 1 a directory; any other value makes both isFile and
	 * isDirectory return false.
	 */
	public boolean isFile(){
		return getInt("file_type") == 0;
	}
	
	public boolean isDirectory(){
		return getInt("file_type") == 1;
	}
	
	public Wait getWait(Context context){
		return getWait(context, getInt("net_type"));
	}
	
	/**
	 * A wait reported by the service wins. Only when it reports none, the net type is 10 and the
	 * network check fails does this return Wait.wifi; otherwise the result is null.
	 */
	public static Wait getWait(Context context, int newtType){
		Wait result = KscTransportService.getWait(context, null);
		if(result == null){
			boolean wifionly = newtType == 10;
			if(wifionly && !NetworkHelpers.isNetworkAvailable(context, false, true)){
				result = Wait.wifi;
			}
		}
		return result;
	}
	
	/**
	 * Single-element arrays carry this row's state, net type and priority, with 0 passed for the
	 * two numeric arguments between the paths and the file type.
	 */
	public Uri getPathUri(){
		return TransReq.generateUri(getString("account"), getInt("type"),
				 getString("_from"), getString("_to"), 0, 0, getInt("file_type"),
				 new int[]{getInt("state")}, new int[]{getInt("net_type")},
				 new int[]{getInt("priority")});
	}
	
	// Extras are stored as "/key EQUALS value/key EQUALS value/".
	private static final String EXTRAS_SPLITTER = "/";
	private static final String EQUALS = " EQUALS ";
	
	/**
	 * Example: "/a EQUALS 1/b EQUALS 2/" splits into "", "a EQUALS 1" and "b EQUALS 2"; the empty
	 * piece yields one part and is skipped, so key "b" gives "2". The first match wins, and null
	 * or empty input or a missing key gives null. A value holding "/" or " EQUALS " is not read
	 * back intact.
	 */
	public static String getExtra(String extra, String key){
		String result = null;
		if(!TextUtils.isEmpty(extra)){
			String[] keys = extra.split(EXTRAS_SPLITTER);
			for(String item : keys){
				String parts[] = item.split(EQUALS);
				if(parts.length != 2){
					continue;
				}
				if(parts[0].equals(key)){
					result = parts[1];
					break;
				}
			}
		}
		return result;
	}
	
	/**
	 * Drops any earlier entries for the key first, so it appears once, at the end. Example:
	 * appending a=2 to "/a EQUALS 1/" gives "/a EQUALS 2/", and appending to null gives the same.
	 */
	public static String appendExtra(String extra, String key, String value){
		String oemExtra = removeExtra(extra, key);
		return _appendExtra(oemExtra, key, value);
	}
	
	/**
	 * A null start becomes "/", so every entry is framed by slashes on both sides, which
	 * isContainExtra and buildExtraSelection depend on.
	 */
	private static String _appendExtra(String oemExtra, String key, String content){
		if(oemExtra == null){
			oemExtra = new String(EXTRAS_SPLITTER);
		}
		String newExtra = key + EQUALS + content + EXTRAS_SPLITTER;
		return oemExtra + newExtra;
	}
	
	/**
	 * Returns null for null or empty input, otherwise at least "/". Only well-formed key/value
	 * pieces are rebuilt, so malformed pieces are dropped as well as the key's own entries.
	 */
	public static String removeExtra(String extra, String key){
		String newExtra = null;
		if(!TextUtils.isEmpty(extra)){
			newExtra = EXTRAS_SPLITTER;
			String[] keys = extra.split(EXTRAS_SPLITTER);
			for(String item : keys){
				String parts[] = item.split(EQUALS);
				if(parts.length != 2){
					continue;
				}
				if(!parts[0].equals(key)){
					newExtra = _appendExtra(newExtra, parts[0], parts[1]);
				}
			}
		}
		return newExtra;
	}
	
	/**
	 * Depth is the number of split pieces minus one: "/a/b" gives "", "a", "b", so 2; "a" gives 0;
	 * "/a/" gives 1 because trailing empty pieces are dropped; "/" and null give 0.
	 */
	public static int getDepth(String path){
        int deep = 0;
        if(path != null){
	        String[] seg = path.split(EXTRAS_SPLITTER);
	        deep = Math.max(0, seg.length - 1);
        }
        return deep;
    }
	
	/**
	 * The pattern is quoted by sqlEscapeString, but % or _ inside key or content still act as LIKE
	 * wildcards. With like false, rows with null extras also match, since NOT LIKE on null is
	 * never true.
	 */
	public static String buildExtraSelection(boolean like, String key, String content){
		String matcher = " like " + DatabaseUtils.sqlEscapeString("%" + EXTRAS_SPLITTER
				+ key + EQUALS + content + EXTRAS_SPLITTER + "%");
		return like ? "extras" + matcher : SQLUtility.concatenateWhereOr(
				"extras is null", "extras not " + matcher);
	}
	
	/**
	 * Same framed "/key EQUALS content/" test as buildExtraSelection, done on a string in memory.
	 */
	public static boolean isContainExtra(String extra, String key, String content){
		if(TextUtils.isEmpty(extra)){
			return false;
		}
		
		return extra.contains(EXTRAS_SPLITTER + key + EQUALS + 
				content + EXTRAS_SPLITTER);
	}
	
	/**
	 * Sets dest_state to 5 for the given ids, 100 per update. Example: 250 ids give three updates
	 * with 100, 100 and 50 ids. A null array sends no update at all.
	 */
	public static void cancel(ContentResolver resolver, Object ... pids){
		int step = 100;
		if(pids != null){
			Object[] mids = new Object[step];
			for(int begin = 0; begin < pids.length; begin += step){
				// Clearing the buffer keeps ids from the previous chunk out of a shorter last
				// chunk.
				Arrays.fill(mids, 0, mids.length, null);
				System.arraycopy(pids, begin, mids, 0, 
						Math.min(mids.length, pids.length - begin));
				
				String selection = SQLUtility.format("%s IN ( %s )", 
						new String[]{"_id", SQLUtility.join(mids)});
				ContentValues cv = new ContentValues(1);
				cv.put("dest_state", 5);
				resolver.update(TransProvider.getContentUri(), cv, selection, null);
			}
		}
	}
	
	public long getSpeed(){
		return getLong("speed");
	}
	
	public long getFinishTime(){
		return getLong("finish_time");
	}
	
	public long getCurSize(){
		return getLong("cur_size");
	}
	
	public long getTotalSize(){
		return getLong("total_size");
	}
	
	public String getError(){
		return getString("error");
	}
	
	public String getSha1(){
		return getString("sha1");
	}
	
	/**
	 * Uploads send from local _from to remote _to, and downloads the reverse, so getLocal mirrors
	 * this choice.
	 */
	public String getRemote(){
		String column;
		if(isUpload()){
			column = "_to";
		}else{
			column = "_from";
		}
		return getString(column);
	}
	
	public String getLocal(){
		String column;
		if(isUpload()){
			column = "_from";
		}else{
			column = "_to";
		}
		return getString(column);
	}
	
	/**
	 * Always named after the last part of _from, whichever way the transfer goes.
	 */
	public String getName(){
		return new File(getString("_from")).getName();
	}
	
	public int getState(){
		return getInt("state");
	}
	
	public int getType(){
		return getInt("type");
	}
}
