/*
 * Converts between a provider URI and a file query. The static build methods encode a path with a
 * depth range, entry type, extension, type and size filters, query level, notify and refresh
 * rules, limit and share part as query parameters. The Uri constructor decodes those parameters
 * into final fields and clamps them. After construction, prepareQuery must run once: it picks the
 * projection and prepends generated clauses and arguments to the caller's selection.
 * getProjection, getSelection, getSelectionArgs and resolveUri then supply the database query and
 * its notification URI.
 */
package cn.sybedor.android.provider;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import cn.sybedor.android.log.Log;
import cn.sybedor.android.utils.SQLUtility;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class FileReq {
	/**
	 * Supplies the type count, per-type column names and per-type extension lists that filterType
	 * indexes into.
	 */
	private static final TypeDefine typeDefine = TypeDefine.getInstance();

	public static enum FileType {
		ALL, FILE, FOLDER
	}

	public static enum ActionRule {
		NOT_DO, AUTO, FORCE;

		// Unknown or missing values fall back to AUTO.
		public static ActionRule parseRule(String value) {
			ActionRule rule = AUTO;
			if (value != null) {
				try {
					// Upper-casing lets "force" and "Force" both parse as FORCE.
					rule = ActionRule.valueOf(value.toUpperCase());
				} catch (Throwable e) {
				}
			}
			return rule;
		}
	};

	public final String path;
	public final int depth;
	public final int depthFrom;
	public final int depthTo;
	public final FileType fileType;
	/**
	 * Index into TypeDefine's lists, or -1 for no type filter; the Uri constructor turns indexes
	 * at or past the type count into -1.
	 */
	public final int filterType;
	public final String filterExt;
	public final int filterSize;
	/**
	 * 0, 1 or 2; selects the default projection in setProjection when the caller passes no
	 * columns.
	 */
	public final int queryLevel;
	public final ActionRule notifyRule;
	public final ActionRule refreshRule;
	public final boolean notify;
	public final int limit;
	/**
	 * 1 keeps rows with share_state >= 0, 2 keeps share_state < 0, and 3 adds no share condition.
	 */
	public final int partSelection;

	public final Uri uri;

	/**
	 * Root path, depth 0..1, all entry types, no filters and share part 3.
	 */
	static final FileReq DEFAULT = new FileReq();
	private FileReq() {
		path = "/";
		depth = KssFile.getDepth(path);
		depthFrom = 0;
		depthTo = 1;
		fileType = FileType.ALL;
		filterType = -1;
		filterExt = null;
		filterSize = -1;
		queryLevel = 1;
		notifyRule = ActionRule.AUTO;
		refreshRule = ActionRule.AUTO;
		notify = false;
		limit = -1;
		// A parsed URI without part_selection gets 1 instead.
		partSelection = 3;
		uri = buildFullUri(path, depthFrom, depthTo, fileType,
				partSelection, filterType, filterExt, filterSize, queryLevel,
				notifyRule, refreshRule, notify, limit, null);
	}

	public FileReq(Uri uri) {
		this.uri = uri;

		this.path = normalizePath(uri);
		this.depth = KssFile.getDepth(path);

		this.depthFrom = Math.max(0, getIntParam(uri, "depth_from", 0));
		// Raised to at least depthFrom, so depth_from=2 with no depth_to gives the range 2..2.
		this.depthTo = Math.max(depthFrom, getIntParam(uri, "depth_to", 0));

		String typeStr = uri.getQueryParameter("type");
		// A value that is not ALL, FILE or FOLDER in any letter case makes valueOf throw
		// IllegalArgumentException out of the constructor.
		this.fileType = (typeStr == null ? FileType.ALL :
			FileType.valueOf(typeStr.toUpperCase()));
		int iFilterType = getIntParam(uri, "filter_type", -1);
		// getIntParam never returns a negative parsed value, so only indexes that are too large
		// need dropping here.
		this.filterType = iFilterType >= typeDefine.getTypeCount() ? -1 : iFilterType;
		this.filterExt = uri.getQueryParameter("filter_ext");
		this.filterSize = getIntParam(uri, "filter_size", -1);
		// Clamped to 0..2, so ql=5 becomes 2.
		this.queryLevel = Math.max(0, Math.min(2, getIntParam(uri, "ql", 1)));

		this.notifyRule = ActionRule.parseRule(uri.getQueryParameter("notifyByUri"));
		this.refreshRule = ActionRule.parseRule(uri.getQueryParameter("refresh"));
		// True only for the exact text "1", which is what buildFullUri writes.
		this.notify = "1".equals(uri.getQueryParameter("notify"));
		this.limit = getIntParam(uri, "limit", -1);

		// Clamped to 1..3, with 1 as the default.
		this.partSelection = Math.max(1, Math.min(3,
				getIntParam(uri, "part_selection", 1)));
	}

	/**
	 * Merges filterExt with the extension list of filterType, lowercases the result, splits it on
	 * commas and removes duplicates through a HashSet, so the output order is the set's iteration
	 * order. For example, filterExt "JPG,png" with type extensions "jpg,gif" gives
	 * "jpg,png,jpg,gif", then the set jpg, png, gif joined by commas. Returns null when neither
	 * filter is set.
	 */
	public String getFilterExtensions() {
		String result = null;
		if (filterType >= 0
				|| !TextUtils.isEmpty(filterExt)) {
			String ext = filterExt;
			HashSet<String> extensions = new HashSet<String>();
			if (filterType >= 0) {
				String typeExt = typeDefine.getExtensions(filterType);
				if (!TextUtils.isEmpty(typeExt)) {
					if (ext != null) {
						ext = ext + "," + typeExt;
					} else {
						ext = typeExt;
					}
				}
			}

			if (!TextUtils.isEmpty(ext)) {
				extensions.addAll(Arrays.asList(ext.toLowerCase().split(",")));
			}

			StringBuilder sb = new StringBuilder();
			for (String s : extensions) {
				sb.append(s);
				sb.append(',');
			}
			// Drops the trailing comma.
			result = sb.length() > 0 ? sb.substring(0, sb.length() - 1) : null;
		}
		return result;
	}

	/**
	 * Set by prepareQuery; the selection and arguments hold the generated clauses followed by the
	 * caller's own.
	 */
	private String[] projection;
	private String selection;
	private String[] selectionArgs;
	// Must invoke this method before using resolveUri() and getSelection() etc.
	public void prepareQuery(ContentResolver resolver,
			String[] columns, String selection, String[] selectionArgs,
			boolean noDeepen) {
		setProjection(columns);
		this.selection = selection;
		this.selectionArgs = selectionArgs;

		// Each builder prepends its clause to this.selection. The final order is therefore folder
		// and share clauses, then type, size and extension clauses, then the caller's selection.
		// Arguments are concatenated in the same order, so each ? keeps its value.
		buildSelection();
		buildFolderSelection(resolver, noDeepen);
	}

	/**
	 * Turns fileType, filterType, filterSize and filterExt into clauses with bound arguments and
	 * puts them ahead of the caller's selection.
	 */
	private void buildSelection() {
		String sSelection = null;
		ArrayList<String> sArguments = new ArrayList<String>();

		if (fileType == FileType.FILE
				|| fileType == FileType.FOLDER) {
			sSelection = SQLUtility.joinClauses(
					SQLUtility.placeholderEquals("type"), null);
			// Compares the type column with 0 for FOLDER and with 1 for FILE.
			sArguments.add(0, String.valueOf(
					fileType == FileType.FOLDER ? 0 : 1));
		}

		if (filterType >= 0) {
			// The filter column is named by the type name; its two placeholders take 0 and -2 in
			// that order, for "> 0" and "= -2".
			String type = typeDefine.getTypeNames()[filterType];
			String typeFilter = SQLUtility.joinEquals(
					SQLUtility.format("%s>?", new String[]{ type }),
					SQLUtility.placeholderEquals(type));
			sSelection = SQLUtility.joinClauses(sSelection, typeFilter);
			sArguments.add(String.valueOf(0));
			sArguments.add(String.valueOf(-2));
		}

		// Skipped for folder-only queries; for ALL a type=? test with 0 (the folder value above)
		// is combined with the size test.
		if (filterSize > 0
				&& fileType != FileType.FOLDER) {
			String sizeFilter = SQLUtility.format("%s>=?",
					new String[]{ "size" });
			sArguments.add(String.valueOf(filterSize));
			if (fileType != FileType.FILE) {
				sizeFilter = SQLUtility.joinEquals(sizeFilter,
						SQLUtility.placeholderEquals("type"));
				sArguments.add(String.valueOf(0));
			}
			sSelection = SQLUtility.joinClauses(sSelection, sizeFilter);
		}

		if (!TextUtils.isEmpty(filterExt)) {
			String ext = null;
			String[] extFilters = filterExt.split(",");
			for (String f : extFilters) {
				// Bound as an argument so the extension text cannot alter the SQL.
				ext = SQLUtility.joinEquals(ext,
						SQLUtility.format("%s LIKE ?",
							new String[]{ "extension" }));
				// An extension "mp3" becomes the pattern "%/mp3/%", matching it only where slashes
				// enclose it in the extension column.
				sArguments.add("%/" + f + "/%");
			}
			sSelection = SQLUtility.joinClauses(sSelection, ext);
		}

		String[] filterArgs = sArguments.toArray(new String[sArguments.size()]);
		this.selection = SQLUtility.joinClauses(sSelection, this.selection);
		this.selectionArgs = SQLUtility.concatArrays(new String[][]{ filterArgs,
				this.selectionArgs });
	}

	/**
	 * Limits rows to entries under path within the depth range, using ids from the folder map,
	 * then adds the share_state condition for partSelection 1 or 2.
	 */
	private void buildFolderSelection(
			ContentResolver resolver, boolean noDeepen) {
		String sSelection = null;
		String[] args = null;

		KssFolder.FolderMap map = KssFolder.getMap(resolver);

		// With noDeepen the upper bound becomes 127, the same bound isRootFolder checks for a
		// whole-tree request.
		int toDepth = noDeepen? 127: depthTo;

		if (!isRootFolder(path, depthFrom, toDepth, partSelection)) {
			File file = new File(path);
			String parent = file.getParent();

			Integer[] ids;
			if (toDepth <= 0) {
				ids = new Integer[0];
			} else {
				// Folder levels run one below the requested entry depths because entries are
				// matched through their containing folder_id; depth 1..1 asks for folder level
				// 0..0.
				ids = map.queryIds(path,
						Math.max(depthFrom - 1, 0), toDepth - 1, null, null);
			}
			// Id of the folder that holds path, used with the file name to select the entry
			// itself.
			Integer[] parentIds = map.queryIds(parent, 0, 0, null, null);

			// Also guarantees that ids is non-empty in the final else branch: depthFrom > 0 forces
			// depthTo >= 1, so an empty ids list is caught here.
			if (parentIds.length <= 0
					|| ids.length <= 0
						&& depthFrom > 0
						&& toDepth > 0) {
				// Nothing can match: select a non-existent id.
				sSelection = SQLUtility.placeholderEquals("_id");
				// -1 is not expected as a row _id, so this clause matches no rows.
				args = new String[]{ String.valueOf(-1) };
			} else if ((depthFrom | toDepth) == 0) {
				sSelection = SQLUtility.joinClauses(
						SQLUtility.placeholderEquals("folder_id"),
						SQLUtility.placeholderEquals("name"));
				args = new String[]{ String.valueOf(parentIds[0]), file.getName() };
			} else if (depthFrom == 0) {
				if (ids.length > 0) {
					StringBuilder sb = new StringBuilder();
					for (Integer id : ids) {
						sb.append(id);
						sb.append(", ");
					}
					// With ids 4 and 7 this gives "folder_id IN ( 4, 7 )", combined with
					// folder_id=? and name=?; the integer ids are written literally, so only the
					// last two clauses take arguments.
					sSelection = SQLUtility.joinEquals(
							SQLUtility.format("%s IN ( %s )", new String[]{ "folder_id",
								sb.substring(0, sb.length() - 2) }),
							SQLUtility.joinClauses(
								SQLUtility.placeholderEquals("folder_id"),
								SQLUtility.placeholderEquals("name"))
					);
					args = new String[]{ String.valueOf(parentIds[0]), file.getName() };
				} else {
					sSelection = SQLUtility.joinClauses(
							SQLUtility.placeholderEquals("folder_id"),
							SQLUtility.placeholderEquals("name"));
					args = new String[]{ String.valueOf(parentIds[0]), file.getName() };
				}
			} else {
				// depthFrom > 0: only the entries inside the collected folders, not path itself.
				StringBuilder sb = new StringBuilder();
				for (Integer id : ids) {
					sb.append(id);
					sb.append(", ");
				}
				sSelection = SQLUtility.format("%s IN ( %s )", new String[]{ "folder_id",
						sb.substring(0, sb.length() - 2) });
			}

		}

		if (partSelection == 1) {
			sSelection = SQLUtility.joinClauses(sSelection, SQLUtility.format(
					"%s>=?", new String[]{ "share_state" }));
			// The share argument goes after the folder arguments, matching the clause order.
			args = SQLUtility.concatArrays(new String[][]{ args, { String.valueOf(0) } });
		}  else if (partSelection == 2) {
			sSelection = SQLUtility.joinClauses(sSelection, SQLUtility.format(
					"%s<?", new String[]{ "share_state" }));
			args = SQLUtility.concatArrays(new String[][]{ args, { String.valueOf(0) } });
		}
		this.selection = SQLUtility.joinClauses(sSelection, this.selection);
		this.selectionArgs = SQLUtility.concatArrays(new String[][]{ args, this.selectionArgs });
	}

	// True when the request covers the whole tree, so no folder restriction is needed.
	private static boolean isRootFolder(String path, int depthFrom, int depthTo,
			int partSelection) {
		// The first case is an empty path or "/" with range 0..127 or more. The second is the
		// share root with range 0..126 or more when partSelection is 2.
		return (depthFrom == 0 && depthTo >= 127
				&& (TextUtils.isEmpty(path) || TextUtils.equals(path, "/")))
				|| (depthFrom == 0 && depthTo >= 126
						&& partSelection == 2
						&& TextUtils.equals(path, KssFolder.getShareRoot()));
	}

	/**
	 * Explicit columns are resolved through KssFile; otherwise queryLevel 0 gives base columns, 2
	 * gives full columns with ids, and anything else gives full columns.
	 */
	private void setProjection(String[] columns) {
		if (columns != null) {
			projection = KssFile.resolveColumns(columns);
		} else {
			switch (queryLevel) {
			case 0:
				projection = KssFile.BASE_COLUMNS;
				break;
			case 2:
				projection = KssFile.FULL_COLUMNS_WITH_IDS;
				break;
			default:
				projection = KssFile.FULL_COLUMNS;
				break;
			}
		}
	}

	/**
	 * Builds the URI to watch for this request. For range 0..0 it appends the parent folder id and
	 * then the _id of the cursor's first row. For range 1..1 it appends the id obtainId gives for
	 * path. Every other range gets the bare vfile URI.
	 */
	public Uri resolveUri(ContentResolver resolver, Cursor cursor) {
		KssFolder.FolderMap map = KssFolder.getMap(resolver);
		Uri notifyUri = KssFile.getVFileUri();
		if ((depthFrom | depthTo) == 0) {
			// If the parent folder is unknown, the bare URI is returned and the cursor is not
			// moved.
			Integer id = map.getIdByPath(new File(path).getParent());
			if (id != null) {
				notifyUri = ContentUris.withAppendedId(notifyUri, id.intValue());
				int index = cursor == null ? -1 : cursor.getColumnIndex(
						"_id");
				// moveToFirst repositions the caller's cursor at its first row.
				if (index >= 0 && cursor.moveToFirst()) {
					notifyUri = ContentUris.withAppendedId(notifyUri,
							cursor.getInt(index));
				}
			}
		} else if (depthFrom == 1 && depthTo == 1) {
			notifyUri = ContentUris.withAppendedId(notifyUri, map.obtainId(path));
		}

		return notifyUri;
	}

	public String[] getProjection() {
		// Before prepareQuery runs, the full column set is returned.
		return projection == null ? KssFile.FULL_COLUMNS : projection;
	}

	public String getSelection() {
		return selection;
	}

	public String[] getSelectionArgs() {
		return selectionArgs;
	}

	public String getLimit() {
		// Zero or negative means no limit, returned as null.
		return limit < 1 ? null : String.valueOf(limit);
	}

	/**
	 * Strips a leading "/path" segment and ensures a leading slash. For example, a collated
	 * "/path/docs/a.txt" becomes "/docs/a.txt", and "docs" becomes "/docs".
	 */
	public static String normalizePath(Uri uri) {
		String path = FileProvider.collatePath(uri.getPath());
		if (path.startsWith("/path")) {
			path = path.substring(
					"path".length() + 1);
		}

		if (!path.startsWith("/")) {
			path = "/" + path;
		}
		return path;
	}

	/**
	 * isDigitsOnly rejects signs, so "-1" and "" both give defValue. Digit strings too large for
	 * int throw NumberFormatException, which is logged before defValue is returned.
	 */
	private static int getIntParam(Uri uri, String key, int defValue) {
		String value = uri.getQueryParameter(key);
		int result = defValue;
		if (!TextUtils.isEmpty(value) && TextUtils.isDigitsOnly(value)) {
			try {
				result = Integer.parseInt(value);
			} catch (NumberFormatException e) {
				Log.w("FileReq", "The value of " + key +
						" is not a int number. Uri=" + uri, e);
			}
		}
		return result;
	}

	private static Uri buildPathUri(String path) {
		String collatedPath =  FileProvider.collatePath(path);
		// Encoding keeps '/' unescaped, so each path part stays its own URI segment while other
		// reserved characters are escaped.
		return Uri.withAppendedPath(KssFile.getPathUri(),
				Uri.encode(collatedPath, "/"));
	}

	public static Uri buildUri(
			String path, int depthFrom, int depthTo,
			FileType fileType, int filterType,
			String filterExt, ActionRule refreshRule, boolean notify) {
		// No limit and no extra values.
		return buildUriWithValues(path, depthFrom, depthTo,
				fileType, filterType, filterExt, refreshRule, notify,
				-1, null);
	}

	public static Uri buildUriWithValues(
			String path, int depthFrom, int depthTo,
			FileType fileType, int filterType,
			String filterExt, ActionRule refreshRule, boolean notify,
			int limit, ContentValues values) {
		// Share part 1, no size filter, and ql and notifyByUri omitted, so the parser falls back
		// to 1 and AUTO.
		return buildFullUri(path, depthFrom, depthTo,
				fileType, 1,
				filterType, filterExt, -1,
				-1, null, refreshRule, notify, limit, values);
	}

	public static Uri buildFileListUri(String path, int depthFrom, int depthTo,
			FileType fileType, int filterType,
			String filterExt, ActionRule refreshRule, boolean notify) {

		// Share part 3 and query level 1, with no notify rule, so parsing yields AUTO.
		return buildFullUri(path, depthFrom, depthTo, fileType,
				3, filterType, filterExt, -1, 1, null,
				refreshRule, notify, -1, null);
	}

	public static Uri buildUriWithRule(String path,
			int depthFrom, int depthTo,
			FileType fileType, int partSelection,
			ActionRule notifyRule) {
		// Query level 2 with refresh NOT_DO, and no filters, notify flag or limit.
		return buildFullUri(path, depthFrom, depthTo, fileType,
				partSelection, -1, null, -1, 2, notifyRule,
				ActionRule.NOT_DO, false, -1, null);
	}

	/**
	 * Writes each parameter only when its value is in the range the constructor accepts; an
	 * omitted parameter gets the constructor's default when parsed.
	 */
	public static Uri buildFullUri(
			String path, int depthFrom, int depthTo,
			FileType fileType, int partSelection, int filterType,
			String filterExt, int filterSize, int queryLevel,
			ActionRule notifyRule, ActionRule refreshRule,
			boolean notify, int limit, ContentValues values) {
		Uri.Builder builder = buildPathUri(path).buildUpon();
		if (depthFrom >= 0) {
			builder.appendQueryParameter("depth_from", String.valueOf(depthFrom));
		}
		if (depthTo >= 0) {
			// The upper bound is written as at least depthFrom, so (3, 1) writes depth_to=3.
			builder.appendQueryParameter("depth_to",
					String.valueOf(Math.max(depthFrom, depthTo)));
		}
		if (fileType != null) {
			builder.appendQueryParameter("type",
					fileType.toString());
		}
		if (partSelection >= 1 && partSelection <= 3) {
			builder.appendQueryParameter("part_selection",
					String.valueOf(partSelection));
		}
		// filterExt takes precedence over filterType; only one of them is written.
		if (!TextUtils.isEmpty(filterExt)) {
			builder.appendQueryParameter("filter_ext",
					filterExt.toLowerCase());
		} else if (filterType >= 0) {
			builder.appendQueryParameter("filter_type",
					String.valueOf(filterType));
		}
		if (filterSize > 0) {
			builder.appendQueryParameter("filter_size",
					String.valueOf(filterSize));
		}
		if (queryLevel >= 0 && queryLevel <= 2) {
			builder.appendQueryParameter("ql", String.valueOf(queryLevel));
		}
		if (notifyRule != null) {
			builder.appendQueryParameter("notifyByUri", notifyRule.toString());
		}
		if (refreshRule != null) {
			builder.appendQueryParameter("refresh", refreshRule.toString());
		}

		if(notify){
			// Reached only when notify is true, so the value written is always 1.
			builder.appendQueryParameter("notify",  String.valueOf(notify ? 1 : 0));
		}
		if(limit > 0){
			builder.appendQueryParameter("limit",  String.valueOf(limit));
		}
		
		// Extra values are appended last. getQueryParameter returns the first occurrence, so a key
		// that repeats one written above does not override it. A null value is written as the text
		// "null".
		if (values != null && values.size() > 0) {
			for (Map.Entry<String, Object> entry: values.valueSet()) {
				builder.appendQueryParameter(entry.getKey(),
						String.valueOf(entry.getValue()));
			}
		}
		return builder.build();
	}

	public static boolean isPathUri(Uri uri) {
		if (uri == null) {
			return false;
		}
		List<String> pathSegments = uri.getPathSegments();
		// Requires the provider's authority and "path" as the first path segment.
		return TextUtils.equals(uri.getAuthority(), KssProvider.getAuthority())
				&& pathSegments != null
				&& !pathSegments.isEmpty()
				&& TextUtils.equals(
						pathSegments.get(0), "path");
	}
}
