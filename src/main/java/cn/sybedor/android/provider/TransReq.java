/*
 * Builds content URIs that describe a filtered query over transfer records, and turns such a URI
 * back into an SQL selection. The static generate methods write a target path into the URI path
 * and put the filters into query parameters. The constructor parses account, source and target
 * path once, and getSelection and getSelectionArgs then read the remaining filters from the same
 * URI. getSelection emits exactly two ? placeholders for the depth bounds, which getSelectionArgs
 * fills in that order, so the two must be used together.
 */
package cn.sybedor.android.provider;

import android.net.Uri;
import android.text.TextUtils;

import cn.sybedor.android.log.Log;
import cn.sybedor.android.provider.transport.ITransportDatabaseDef;

public class TransReq implements ITransportDatabaseDef {
	private static final String LOG_TAG = "TransReq";
	
	private static final String PATH_PREFIX = "/trans/to_path/";
	private static final Uri BASE_URI = TransProvider.getContentUri();
	
	private static final String PARAM_PRIORITY = "param_priority";
	private static final String PARAM_NET_TYPE = "param_net_type";
	private static final String PARAM_STATE = "param_state";
	private static final String PARAM_FROM_PATH = "param_from_path";
	private static final String PARAM_DEPTH_TO = "param_depth_to";
	private static final String PARAM_DEPTH_FROM = "param_depth_from";
	private static final String PARAM_TYPE = "param_type";
	private static final String PARAM_ACCOUNT = "param_account";
	private static final String PARAM_FILE_TYPE = "param_file_type";

	/**
	 * Every filter except account, source and target path is reread from this URI on each
	 * getSelection or getSelectionArgs call.
	 */
	private Uri mUri;
	private String mFrom,mTo;
	private String mAccount;
	public TransReq(Uri uri) {
		mUri = uri;
		mAccount = parserAccount(uri);
		mFrom = parserFrom(uri);
		mTo = parserTo(uri);
	}
	
	/**
	 * Joins the path, depth, account, source, type, file type, network type, priority and state
	 * filters with and; an absent or empty filter adds nothing.
	 */
	public String getSelection(){
		StringBuilder sb = new StringBuilder();
		
		// With depth_from 0 the target folder row itself is included; any other value matches only
		// paths below it.
		int depth_from = getIntQueryParameter(mUri, PARAM_DEPTH_FROM, 0);
		boolean equals = depth_from == 0;
		sb.append(buildPathSql("_to", mTo, equals));
		
		// These two placeholders are the depth range that getSelectionArgs fills.
		sb.append(" and ").append("depth_to").append(">=?");
		sb.append(" and ").append("depth_to").append("<=?");
		// Single quotes are doubled so the account and source path stay inside their SQL literals.
		if (!TextUtils.isEmpty(mAccount))
			sb.append(" and ").append("account").append("='").append(mAccount.replace("'", "''")).append("'");
		if (!TextUtils.isEmpty(mFrom))
			sb.append(" and ").append("_from").append("='").append(mFrom.replace("'", "''")).append("'");
		
		int type = parserType(mUri);
		if (type != -1)
			sb.append(" and ").append("type").append("=").append(type);
		
		int file_type = getIntQueryParameter(mUri, PARAM_FILE_TYPE, -1);
		if (file_type != -1)
			sb.append(" and ").append("file_type").append("=").append(file_type);
		
		int[] net_type = parserNetType(mUri);
		if (net_type != null && net_type.length > 0)
			sb.append(" and ").append("net_type").append(buildSqlIn(net_type));
			
		int[] priority = parserPriority(mUri);
		if (priority != null && priority.length > 0)
			sb.append(" and ").append("priority").append(buildSqlIn(priority));
		
		int[] state = parserState(mUri);
		if (state != null && state.length > 0)
			sb.append(" and ").append("state").append(buildSqlIn(state));
		
		return sb.toString();
	}
	
	/**
	 * Matches descendants by string range: '0' is the character right after '/', so for "/music"
	 * every longer value starting with "/music/" lies between "/music/" and "/music0". "/musical"
	 * sorts after "/music0" and is excluded. An empty or root path matches everything.
	 */
	private static String buildPathSql(String field,String path, boolean equals) {
		if (TextUtils.isEmpty(path) || "/".equals(path))
			return "1=1";
		
		// quote characters inside the path would otherwise end the SQL literal
		path = path.replace("'", "''");
		StringBuilder sb = new StringBuilder();
		if (equals) {
			sb.append("(").append(field).append("='").append(path).append("'");
			sb.append(" or (").append(field).append(">'").append(path).append('/').append("'");
			sb.append(" and ").append(field).append("<'").append(path).append('0').append("'");
			sb.append("))");
		} else {
			sb.append(field).append(">'").append(path).append('/').append("'");
			sb.append(" and ").append(field).append("<'").append(path).append('0').append("'");
		}
		return sb.toString();
	}
	
	/**
	 * Depth bounds are offsets from the target's depth, clamped to 0..511; e.g. target depth 2
	 * with depth_from 0 and depth_to 1 gives "2" and "3".
	 */
	public String[] getSelectionArgs(){
		String[] args = new String[2];
		int core = getDepth();
		int depth_from = getIntQueryParameter(mUri, PARAM_DEPTH_FROM, 0),
				depth_to = getIntQueryParameter(mUri, PARAM_DEPTH_TO, 0);
		args[0] = String.valueOf(Math.max(0, core + depth_from));
		args[1] = String.valueOf(Math.min(511, core + depth_to));
		return args;
	}
	
	/**
	 * Depth of the target path as TransItem computes it, used as the base for both depth bounds.
	 */
	public int getDepth() {
		return TransItem.getDepth(mTo);
	}
	
	public Uri getNotifyUri(){
		return mUri;
	}
	
	public static String parserAccount(Uri uri){
		return uri == null ? null : uri.getQueryParameter(PARAM_ACCOUNT);
	}
	
	/**
	 * Returns everything after "/trans/to_path/", so the path "/trans/to_path//a/b" yields "/a/b";
	 * any other path, or the bare prefix, gives null.
	 */
	public static String parserTo(Uri uri) {
		if (uri == null)
			return null;
		String path = uri.getPath();
		if (path == null || !path.startsWith(PATH_PREFIX)
				|| path.equals(PATH_PREFIX))
			return null;
		path = path.substring(PATH_PREFIX.length());
		return path;
	}
	
	public static String parserFrom(Uri uri){
		return uri == null ? null : uri.getQueryParameter(PARAM_FROM_PATH);
	}
	
	/**
	 * Reads a record id from "/trans/<id>" after collatePath drops a trailing slash, e.g.
	 * "/trans/42/" gives 42; a missing, non-numeric or out-of-range id leaves -1.
	 */
	public static int parserId(Uri uri){
		int id = -1;
		if (uri == null)
			return id;
		String path = collatePath(uri.getPath());
		if (path == null
			|| !path.startsWith("/trans/")
			|| path.equals("/trans/"))
			return id;
		String str = path.substring("/trans/".length());
		try {
			id = Integer.parseInt(str);
		} catch (NumberFormatException e) {
		}
		return id;
	}
	
	public static int parserType(Uri uri){
		return uri == null ? -1 : getIntQueryParameter(uri, PARAM_TYPE, -1);
	}

	public static int parserFileType(Uri uri){
		return uri == null ? -1 : getIntQueryParameter(uri, PARAM_FILE_TYPE, -1);
	}
	
	/**
	 * Null when the parameter is absent, because decode returns null for null.
	 */
	public static int[] parserState(Uri uri){
		return uri == null ? null : TransReq$ParamEncoder.decode(uri.getQueryParameter(PARAM_STATE));
	}
	
	public static int[] parserNetType(Uri uri){
		return uri == null ? null : TransReq$ParamEncoder.decode(uri.getQueryParameter(PARAM_NET_TYPE));
	}
	
	public static int[] parserPriority(Uri uri){
		return uri == null ? null : TransReq$ParamEncoder.decode(uri.getQueryParameter(PARAM_PRIORITY));
	}

	/**
	 * Download requests use type 1 and uploads use type 0; neither sets a source path, network
	 * type or priority.
	 */
	public static Uri generateDownloadUri(String account, String to_path,
			int depth_from, int depth_to, int file_type,int[] state) {
		return generateUri(account, 1, 
				null, to_path, depth_from, depth_to, file_type, state, null, null);
	}

	public static Uri generateUploadUri(String account, String to_path,
			int depth_from, int depth_to, int file_type,int[] state) {
		return generateUri(account, 0, 
				null, to_path, depth_from, depth_to, file_type, state, null, null);
	}

	/**
	 * Depth bounds and file type are always written; type is written only when not negative, and
	 * the other filters only when non-null or non-empty. A negative number reads back as the
	 * parameter's default, because getIntQueryParameter accepts only digits. An empty array is
	 * written as "", which decode returns as an empty array and getSelection ignores.
	 */
	public static Uri generateUri(String account, int type, String from_path, String to_path,
			int depth_from, int depth_to,int file_type,int[] state,
			int[] net_type, int[] priority) {
		Uri.Builder builder = generateBaseUri(to_path).buildUpon();
		//depth
		builder.appendQueryParameter(PARAM_DEPTH_FROM, String.valueOf(depth_from));
		builder.appendQueryParameter(PARAM_FILE_TYPE, String.valueOf(file_type));
		builder.appendQueryParameter(PARAM_DEPTH_TO, String.valueOf(depth_to));
		if (type >= 0)
			builder.appendQueryParameter(PARAM_TYPE, String.valueOf(type));
		if (state != null)
			builder.appendQueryParameter(PARAM_STATE, TransReq$ParamEncoder.encode(state));
		if (net_type != null)
			builder.appendQueryParameter(PARAM_NET_TYPE,TransReq$ParamEncoder.encode(net_type));
		if (priority != null)
			builder.appendQueryParameter(PARAM_PRIORITY,TransReq$ParamEncoder.encode(priority));
		if (!TextUtils.isEmpty(from_path))
			builder.appendQueryParameter(PARAM_FROM_PATH, from_path);
		if (!TextUtils.isEmpty(account))
			builder.appendQueryParameter(PARAM_ACCOUNT, account);
		
		return builder.build();
	}
	
	/**
	 * Covers depth offsets 0 through 511 below the root path that collatePath gives for null.
	 */
	public static Uri generateNoPathUri(String account, int type, int file_type, 
			int[] state, int[] net_type, int[] priority){
		return generateUri(account, type, null, null, 0, 511, 
				file_type, state, net_type, priority);
	}
	
	/**
	 * Filters by account only: no type, file type, state, network or priority filter applies.
	 */
	public static Uri generateAccountUri(String account){
		return generateUri(account, -1, null, null, 0, 511, 
				-1, null, null, null);
	}
	
	/**
	 * Uri.encode keeps '/' so the path stays multi-segment, while other reserved characters are
	 * escaped.
	 */
	public static Uri generateBaseUri(String to_path) {
		String path = collatePath(to_path);
		path = "to_path/" + Uri.encode(path, "/");
		return Uri.withAppendedPath(BASE_URI, path);
	}
	
	/**
	 * Normalises to one leading slash and no trailing slash except for the root: null becomes "/"
	 * and "a/b/" becomes "/a/b".
	 */
	public static String collatePath(String to_path){
		if (to_path == null) {
			to_path = "/";
		} else {
			if (!to_path.startsWith("/"))
				to_path = "/" + to_path;
			if (to_path.length() > 1 && to_path.endsWith("/"))
				to_path = to_path.substring(0, to_path.length() - 1);
		}
		return to_path;
	}
	
	/**
	 * TextUtils.isDigitsOnly rejects a sign, so "-1" returns the default; a digit string too large
	 * for int throws in parseInt, is logged, and also returns the default.
	 */
	private static int getIntQueryParameter(Uri uri,String key,int defaultValue){
		String value = uri.getQueryParameter(key);
		if (!TextUtils.isEmpty(value) && TextUtils.isDigitsOnly(value)) {
			try {
				defaultValue = Integer.parseInt(value);
			} catch (NumberFormatException e) {
				Log.w(LOG_TAG,"The value of " + key + " is not a int number. Uri=" + uri,e);
			}
		}
		return defaultValue;
	}
	
	/**
	 * Produces an SQL in-list such as " in(1,2) " for {1,2}; callers pass only non-empty arrays.
	 */
	private static String buildSqlIn(int[] array) {
		StringBuilder sb = new StringBuilder();
		sb.append(" in(");
		for (int i = 0; i < array.length; i++) {
			sb.append(array[i]);
			if (i == array.length - 1)
				break;
			sb.append(",");
		}
		sb.append(") ");
		return sb.toString();
	}
}
