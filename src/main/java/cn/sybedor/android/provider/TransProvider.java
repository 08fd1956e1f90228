/*
 * Routes three URI shapes (the collection, one row by id, and a to_path prefix followed by any
 * number of segments) to one SQLite table, turning each shape into a WHERE clause that is joined
 * with the caller's selection. Inserts and bulk inserts normalize the destination path, run values
 * through TransportParamsHelper, and report new row ids grouped by account and extras. Updates
 * that set dest_state are split into one statement per account/extras group so that each group
 * gets its own state event. The call() methods reorder tasks by shifting a range of _order values
 * whose upper bound comes from SequenceManager. registerMatch must run before
 * registerSQLiteOpenHelper, because the helper is attached only to match codes already stored in
 * mMatchMap.
 */
package cn.sybedor.android.provider;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;

import cn.sybedor.android.provider.transport.SequenceManager;
import cn.sybedor.android.provider.transport.TransportParamsHelper;
import cn.sybedor.android.service.KscService;
import cn.sybedor.android.service.impl.KscTransportService;
import cn.sybedor.android.service.impl.transport.ITransportServiceDef;
import cn.sybedor.android.utils.DatabaseHelper;
import cn.sybedor.android.utils.FileUtils;
import cn.sybedor.android.utils.InsertIgnoreHelper;
import cn.sybedor.android.utils.MoreCloseables;
import cn.sybedor.android.utils.SQLUtility;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * Sub-provider for the sybedor_trans table of transfer tasks. A task's queue position is held in
 * _order, and an _order of 0 marks an immediate task. Every change is reported to KscService
 * through intents and to observers of the collection URI.
 */
public class TransProvider extends AbsSubProvider<KssProvider> implements ITransportServiceDef {

    private final static int TRANS = 0;

    private final static int TRANS_ID = 1;

    private final static int PATH = 2;

    public static final String CALL_UPDATE_ORDER = "call_update_order";

    public static final String CALL_ADD_CHILDS = "call_add_childs";

    public static final String CALL_SET_TOP = "call_set_top";

    private static final String[] CALL_METHODS = { CALL_UPDATE_ORDER,
            CALL_ADD_CHILDS, CALL_SET_TOP };

    private SQLiteOpenHelper mOpenHelper;

    private Context mContext;

    /**
     * Maps the absolute codes handed out by the shared UriMatcher to the local kinds TRANS,
     * TRANS_ID and PATH. SparseIntArray.get returns 0 for a code that is absent, and 0 is the
     * value of TRANS.
     */
    private SparseIntArray mMatchMap;

    private TransportParamsHelper mParamsHelper;

    /**
     * One sequence source, shared with mParamsHelper, that supplies _order values and range bounds
     * for the reorder operations.
     */
    private SequenceManager mSeqs;

    public TransProvider(KssProvider parent, String authority) {
        super(parent, authority);

        mContext = parent.getContext();
        mMatchMap = new SparseIntArray();
        mSeqs = new SequenceManager(mContext);
        mParamsHelper = new TransportParamsHelper(mSeqs);
    }

    @Override
    protected int registerMatch(UriMatcher matcher, int start) {

        // Codes are taken in sequence from start, and the method returns how many it used (3), so
        // the parent can give the next sub-provider the following codes.
        int currentPos = start;

        mMatchMap.put(currentPos, TRANS);
        matcher.addURI(mAuthority, "trans", currentPos++);
        mMatchMap.put(currentPos, TRANS_ID);
        matcher.addURI(mAuthority, "trans/#", currentPos++);
        mMatchMap.put(currentPos, PATH);
        StringBuilder pathSb = new StringBuilder();
        pathSb.append("trans");
        pathSb.append("/to_path");
        matcher.addURI(mAuthority, pathSb.toString(), currentPos++);

        // register the path match for every depth of additional segments
        for (int i = 0; i < 511; i++) {
            pathSb.append("/*");
            matcher.addURI(mAuthority, pathSb.toString(), currentPos - 1);
        }
        return currentPos - start;
    }

    @Override
    protected void registerSQLiteOpenHelper(SparseArray<SQLiteOpenHelper> dbMap) {
        // Created lazily, once. Every match code registered by this provider then shares the same
        // helper and database file.
        if (mOpenHelper == null) {
            mOpenHelper = new DatabaseHelper(mContext, "sybedor_trans.db",
                    4, TransItem.BUILDER);
        }
        for (int i = 0, s = mMatchMap.size(); i < s; i++) {
            dbMap.put(mMatchMap.keyAt(i), mOpenHelper);
        }
    }

    @Override
    protected boolean isSupportBulkInsert(int match) {
        // Only the collection URI accepts bulk inserts, because bulkInsert needs a set of rows
        // rather than one row or a path.
        int matchType = mMatchMap.get(match);
        switch (matchType) {
        case TRANS:
            return true;
        case TRANS_ID:
        case PATH:
            return false;
        }
        return false;
    }

    @Override
    protected String[] getCallMathed() {
        return CALL_METHODS;
    }

    public static Uri getContentUri() {
        return TransItem.getContentUri();
    }

    @Override
    public String getType(Uri uri, int matchType) {
        // PATH returns a directory type like TRANS, since a path prefix can match many rows.
        int type = mMatchMap.get(matchType);
        String ctType = null;
        switch (type) {
        case TRANS:
            ctType = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + mAuthority
                    + ".trans";
            break;
        case TRANS_ID:
            ctType = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + mAuthority
                    + ".trans";
            break;
        case PATH:
            ctType = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + mAuthority
                    + ".trans";
            break;
        }
        return ctType;
    }

    @Override
    public Cursor query(SQLiteDatabase db, int matchType, Uri uri,
            String[] projectionIn, String selection, String[] args,
            String sortOrder) {
        String sql = selection;
        String[] sqlArgs = args;
        int type = mMatchMap.get(matchType);
        // Cursors from all three URI shapes watch the collection URI, because every write in this
        // class notifies that URI and not item URIs.
        Uri notifyUri = TransItem.getContentUri();
        switch (type) {
        case TRANS:
            break;
        case TRANS_ID:
            sql = SQLUtility.joinClauses("_id="
                    + ContentUris.parseId(uri), selection);
            break;
        case PATH:
            // TransReq turns the path segments into its own selection and arguments. Its arguments
            // are placed first so they line up with its clause, which joinClauses puts ahead of
            // the caller's.
            TransReq req = new TransReq(uri);
            sql = SQLUtility.joinClauses(req.getSelection(), selection);
            sqlArgs = combineArgs(req.getSelectionArgs(), args);
            break;
        default:
            throw new IllegalArgumentException("Not support query for URI: "
                    + uri);
        }

        Cursor c = db.query("sybedor_trans", projectionIn, sql, sqlArgs, null,
                null, sortOrder);
        if (c != null && notifyUri != null) {
            c.setNotificationUri(mResolver, notifyUri);
        }
        return c;
    }

    @Override
    public Uri insert(SQLiteDatabase db, int matchType, Uri uri,
            ContentValues initialValues) {
        int type = mMatchMap.get(matchType);

        // Only type 0 rows have _to normalized as a file path. This happens before the URI kind is
        // checked, so it changes the caller's ContentValues even when the insert is then rejected.
        if (initialValues.containsKey("_to")
                && initialValues.containsKey("type")
                && initialValues.getAsInteger("type").intValue() == 0) {
            initialValues.put("_to", FileUtils.normalizePath(initialValues
                    .getAsString("_to")));
        }
        switch (type) {
        case TRANS:
            break;
        case TRANS_ID:
        case PATH:
            throw new IllegalArgumentException("Not support insert for URI: "
                    + uri);
        default:
            throw new IllegalArgumentException("Not support insert for URI: "
                    + uri);
        }

        // An empty result means the params helper rejected the values, and the insert returns null
        // without touching the table.
        ContentValues values = mParamsHelper.makeInsertParams(initialValues);
        if (values.size() == 0) {
            return null;
        }
        boolean immediate = values.getAsInteger("_order") == 0;

        // Before the new immediate row is inserted, any row already holding _order 0 is moved back
        // into the queue with a value from mSeqs.next(10). This keeps a single row with _order 0.
        if (immediate) {
            ContentValues cvs = new ContentValues();
            cvs.put("_order", mSeqs.next(10));
            db.update("sybedor_trans", cvs, "_order=0", null);
        }
        Uri nUri = null;
        long resUri = db.insert("sybedor_trans", null, values);
        // A failed insert (-1) sends no action, no notification and no event, and returns null.
        if (resUri != -1) {
            nUri = ContentUris.withAppendedId(getContentUri(), resUri);
            // The immediate and queued cases send different reload actions, so KscService can
            // start an immediate task at once.
            if (immediate) {
                sendAction("ITransportService.RELOAD_IMMEDIATE", null);
            } else {
                sendAction("ITransportService.RELOAD_PREPARE", null);
            }
            Uri notifyUri = getContentUri();
            mResolver.notifyChange(notifyUri, null, false);
            String account = values.getAsString("account");
            String extras = values.getAsString("extras");
            KscTransportService.sendUpdateEvent(null, mContext, account,
                    0, extras, uri,
                    0, (int) resUri);
        }
        return nUri;
    }

    @Override
    public int update(SQLiteDatabase db, int matchType, Uri uri,
            ContentValues values, String selection, String[] selectionArgs) {

        String sql = selection;
        String[] sqlArgs = selectionArgs;
        int type = mMatchMap.get(matchType);
        Uri notifyUri = TransItem.getContentUri();
        switch (type) {
        case TRANS:
            break;
        case TRANS_ID:
            sql = SQLUtility.joinClauses("_id="
                    + ContentUris.parseId(uri), selection);
            break;
        case PATH:
            TransReq req = new TransReq(uri);
            sql = SQLUtility.joinClauses(req.getSelection(), selection);
            sqlArgs = combineArgs(req.getSelectionArgs(), selectionArgs);
            break;
        default:
            throw new IllegalArgumentException("Not support update for URI: "
                    + uri);
        }

        // Fields the helper removes are not written. If nothing remains, 0 is returned and nobody
        // is notified.
        TransportParamsHelper.filterUpdateParams(values);
        if (values.size() == 0)
            return 0;
        int count = 0;
        if (values.containsKey("dest_state")) {
            // When the target state is not 5, rows already in state 4 or already in the target
            // state are excluded. For example, dest_state 2 adds state NOT IN ( 4, 2 ), so
            // repeating the request updates nothing and sends no event.
            if (values.getAsInteger("dest_state") != 5) {
                int dstState = values.getAsInteger("dest_state");
                sql = SQLUtility.joinClauses(sql, SQLUtility.format(
                        "%s NOT IN ( %s )", new String[] { "state",
                        SQLUtility.sqlValues(4, dstState) }));
            }
            
            // The matching ids are grouped by account and extras first. Each group is then updated
            // by an explicit _id IN list, so the UPDATE_STATE intent can name exactly the rows it
            // changed, together with their account and extras.
            HashMap<Uri, HashSet<Integer>> ids = queryIds(db, uri, sql, sqlArgs);
            if (ids != null) {
                for (Map.Entry<Uri, HashSet<Integer>> entry : ids.entrySet()) {
                    Uri key = entry.getKey();
                    String account = key.getQueryParameter("account");
                    String extras = key.getQueryParameter("extras");
                    HashSet<Integer> idSet = entry.getValue();

                    int update = db.update("sybedor_trans", values, SQLUtility
                            .format("%s IN ( %s )", new String[] { "_id", SQLUtility
                                    .sqlValues(idSet.toArray()) }), null);
                    count += update;
                    if (update > 0) {
                        // Each non-empty group sends its own UPDATE_STATE intent. Three rows
                        // across two accounts therefore give two intents, and count sums both
                        // updates.
                        int dstState = values.getAsInteger("dest_state");
                        Bundle extra = new Bundle();
                        extra.putIntArray("extra_id", getIntArray(idSet));
                        extra.putString("IKscService.ACCOUNT",
                                account);
                        extra.putString("extra_extras",
                                extras);
                        extra.putParcelable(
                                "extra_uri", uri);
                        extra.putInt(
                                "extra_dest_state",
                                dstState);
                        sendAction(
                                "ITransportService.UPDATE_STATE", extra);
                    }
                }
            }
        } else {
            count = db.update("sybedor_trans", values, sql, sqlArgs);
        }
        if (count > 0) {
            // A change of net_type asks KscService to re-evaluate which tasks may run, whichever
            // branch performed the update.
            if (values.containsKey("net_type")) {
                sendAction("ITransportService.RELOAD_EXECUTE", null);
            }
            if (notifyUri != null) {
                mResolver.notifyChange(notifyUri, null, false);
            }
        }
        return count;
    }
    
    /**
     * Returns null for a null collection. The array follows the collection's iteration order,
     * which for a HashSet is unspecified.
     */
    public static int[] getIntArray(Collection<? extends Number> collection) {
        if (collection != null) {
            int [] nums = new int[collection.size()];
            int i = 0;
            for (Number n : collection) {
                nums[i++] = n.intValue();
            }
            return nums;
        }
        return null;
    }

    @Override
    public int delete(SQLiteDatabase db, int matchType, Uri uri,
            String selection, String[] selectionArgs) {
        String sql = selection;
        String[] sqlArgs = selectionArgs;
        int type = mMatchMap.get(matchType);
        // only callers from the own process may delete
        int callerPid = Binder.getCallingPid();
        if (callerPid != android.os.Process.myPid() && callerPid != 0) {
            throw new IllegalArgumentException("Delete is not support to UI");
        }
        Uri notifyUri = TransItem.getContentUri();

        switch (type) {
        case TRANS:
            break;
        case TRANS_ID:
            sql = SQLUtility.joinClauses("_id="
                    + ContentUris.parseId(uri), selection);
            break;
        case PATH:
            TransReq req = new TransReq(uri);
            sql = SQLUtility.joinClauses(req.getSelection(), selection);
            sqlArgs = combineArgs(req.getSelectionArgs(), selectionArgs);
            break;
        default:
            throw new IllegalArgumentException("Not support delete for URI: "
                    + uri);
        }

        // Unlike insert and update, delete sends no action to KscService and only notifies
        // observers.
        int count = db.delete("sybedor_trans", sql, sqlArgs);

        if (count > 0 && notifyUri != null) {
            mResolver.notifyChange(notifyUri, null, false);
        }

        return count;
    }

    @Override
    public int bulkInsert(SQLiteDatabase db, int matchType, Uri uri,
            ContentValues[] initialValues) {
        int count = 0;
        // A single row goes through insert, so it keeps the immediate handling and the
        // RELOAD_IMMEDIATE action, which the batch path rejects.
        if (initialValues.length == 1) {
            if (insert(db, matchType, uri, initialValues[0]) != null) {
                ++count;
            }
            return count;
        }

        HashMap<Uri, HashSet<Integer>> uris = new HashMap<Uri, HashSet<Integer>>();
        
        // The whole batch runs in one transaction. Any exception that leaves the loop, including
        // the IllegalArgumentException for an immediate row, ends it without
        // setTransactionSuccessful, which rolls back every row in the batch.
        db.beginTransaction();
        try {
            InsertIgnoreHelper ignoreHelper = new InsertIgnoreHelper(db, "sybedor_trans");
            Uri.Builder uriBuilder = getContentUri().buildUpon();
            for (int i = 0; i < initialValues.length; i++) {

                ContentValues src = mParamsHelper.makeInsertParams(initialValues[i]);
                if (src.size() == 0)
                    continue;
                if (src.getAsInteger("_order") == 0) {
                    throw new IllegalArgumentException(
                            "Unsupport bulkInsert immediate task!");
                }

                if (src.containsKey("_to")
                        && src.containsKey("type")) {
                    int type = src.getAsInteger("type");
                    String fPath = src.getAsString("_to");
                    if (type == 0) {
                        src.put("_to", FileUtils.normalizePath(fPath));
                    }
                }
                // A negative result means the row was ignored (for example, a duplicate). It is
                // not counted and gets no event.
                long resUri = ignoreHelper.insert(src);
                if (resUri < 0) {
                    continue;
                }
                ++count;

                // The builder is reused. Clearing the query first keeps parameters from the
                // previous row out of the key, so rows with equal account and non-empty extras
                // collect into one id set.
                uriBuilder.query(null);
                uriBuilder.appendQueryParameter("account", src
                        .getAsString("account"));
                String extras = src.getAsString("extras");
                if (!TextUtils.isEmpty(extras)) {
                    uriBuilder.appendQueryParameter("extras", extras);
                }
                Uri notifyUri = uriBuilder.build();
                HashSet<Integer> set = uris.get(notifyUri);
                if (set == null) {
                    set = new HashSet<Integer>();
                    uris.put(notifyUri, set);
                }
                set.add((int) resUri);
            }
            ignoreHelper.close();
            db.setTransactionSuccessful();
        } catch (SQLException ex) {
            // On a database error nothing is committed, so the groups and count are reset and no
            // notification or event is sent below.
            uris.clear();
            count = 0;
        } finally {
            db.endTransaction();
        }

        if (count > 0) {
            sendAction("ITransportService.RELOAD_PREPARE", null);
            Uri notifyUri = getContentUri();
            mResolver.notifyChange(notifyUri, null, false);
            // One update event is sent per account/extras group. All of them share the single
            // RELOAD_PREPARE action and collection notification sent above.
            for (Map.Entry<Uri, HashSet<Integer>> entry : uris.entrySet()) {
                
                Uri key = entry.getKey();
                HashSet<Integer> ids = entry.getValue();
                
                String account = key.getQueryParameter("account");
                String extras = key.getQueryParameter("extras");
                KscTransportService.sendUpdateEventIds(null, mContext, account,
                        0, extras, uri,
                        0, ids.toArray(new Integer[ids.size()]));
            }
        }

        return count;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        // Unknown method names are ignored, and every branch returns null.
        if (CALL_UPDATE_ORDER.equals(method)) {
            updateOrder(extras.getInt("extra_id"),
                    extras.getInt("extra_order"));
        } else if (CALL_ADD_CHILDS.equals(method)) {
            addChilds(extras.getInt("extra_id"),
                    extras.getStringArray("extra_childs"));
        } else if (CALL_SET_TOP.equals(method)) {
            setTop(extras.getInt("extra_id"));
        }
        return null;
    }

    private void addChilds(int id, String[] childs) {
        final SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        db.beginTransaction();
        Cursor c = null;
        
        try {
            int rId;
            int pId = id;
            int oId;
            String fPath, tPath;
            String account, extras;
            int type;
            Uri uri = ContentUris.withAppendedId(getContentUri(), id);

            // The parent is read back through the resolver, that is, through this provider's
            // TRANS_ID query. If the cursor is empty, the method returns before
            // setTransactionSuccessful, and the finally block ends the transaction with nothing
            // written.
            c = mContext.getContentResolver().query(uri, null, null, null, null);
            if (!c.moveToFirst() || c.isAfterLast())
                return;
            TransItem item = new TransItem(c);
            int oldR = item.getInt("r_id");
            // Every descendant shares one root id. A direct child of the root gets the root's id,
            // and a grandchild copies the r_id already stored on its parent.
            rId = oldR > 0 ? oldR : id;
            oId = item.getInt("_order");
            fPath = item.getString("_from");
            tPath = item.getString("_to");
            account = item.getString("account");
            extras = item.getString("extras");
            type = item.getType();

            ContentValues src = item.getAllValues(false, false);
            ContentValues[] cvs = new ContentValues[childs.length];

            for (int i = 0; i < childs.length; i++) {
                ContentValues desc = new ContentValues(src);
                desc.put("r_id", rId);
                desc.put("p_id", pId);
                // Children take consecutive positions right after the parent. With oId 5 and two
                // children they get 6 and 7, and their _from and _to are the parent's paths joined
                // with each child name.
                desc.put("_order", oId + i + 1);
                desc.put("_from",
                        new File(fPath, childs[i]).getPath());
                String targetPath = new File(tPath, childs[i]).getPath();
                if (type == 0) {
                    targetPath = FileUtils.normalizePath(targetPath);
                }
                desc.put("_to", targetPath);
                desc.put("account", account);
                desc.put("extras", extras);
                cvs[i] = desc;
            }
            // Rows strictly between oId and the bound from mSeqs.getMax are shifted up by the
            // child count to open the gap. With oId 5, two children and existing orders 6 and 7,
            // those rows become 8 and 9 before the children are inserted at 6 and 7.
            int next = mSeqs.getMax(oId);
            db.execSQL("update sybedor_trans set _order=_order+"
                    + childs.length + " where _order>" + oId
                    + " and _order<" + next);
            InsertIgnoreHelper insert = new InsertIgnoreHelper(db,
                    "sybedor_trans");
            
            HashSet<Integer> ids = new HashSet<Integer>();
            for (ContentValues cv : cvs) {
                long resUri = insert.insert(cv);
                // Only inserts with a positive row id are reported. Rows ignored by the helper are
                // not shifted back, so a gap may remain in the ordering.
                if (resUri > 0) {
                    ids.add((int) resUri);
                }
            }
            insert.close();
            db.setTransactionSuccessful();

            sendAction("ITransportService.RELOAD_PREPARE", null);
            mResolver.notifyChange(getContentUri(), null);
            KscTransportService.sendUpdateEventIds(null, mContext, account,
                    0, extras, uri,
                    0, ids.toArray(new Integer[ids.size()]));
        } finally {
            db.endTransaction();
            MoreCloseables.closeQuietly(null, c);
        }

    }

    private void updateOrder(int id, int order) {
        // Rows from order up to, but not including, mSeqs.getMax(order) move down one place, and
        // then the task takes order. With order 3 and rows at 3 and 4, those become 4 and 5 and
        // the task sits at 3. If the task itself was in that range, its shifted value is
        // overwritten by the second statement.
        final String sql = "update sybedor_trans set _order=_order+1 where _order>="
                + order + " and _order<" + mSeqs.getMax(order);
        final String idSql = "update sybedor_trans set _order=" + order
                + " where _id=" + id;

        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            db.execSQL(sql);
            db.execSQL(idSql);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // Both reload actions are sent, so KscService refreshes its waiting list and re-evaluates
        // what should run.
        mResolver.notifyChange(getContentUri(), null, false);
        sendAction("ITransportService.RELOAD_PREPARE", null);
        sendAction("ITransportService.RELOAD_EXECUTE", null);

    }

    private void setTop(int id) {
        final String[] nPro = { "min(_order) as " + "n" };
        // Looks for the smallest positive _order among rows in state 0, so the task is placed
        // ahead of every such row. With waiting orders 7 and 9, next is 7, and the rows there
        // shift to 8 and 10.
        final String nSel = "_order>0 and state=0";
        // If no row qualifies, or min() yields NULL, position 1 is used.
        int next = 1;

        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        Cursor count = null;
        try {
            count = db.query("sybedor_trans", nPro, nSel, null, null, null,
                    null);
            if (count.moveToFirst() && !count.isNull(count.getColumnIndex("n"))) {
                next = count.getInt(count.getColumnIndex("n"));
            }
        } finally {
            MoreCloseables.closeQuietly(null, count);
        }
        updateOrder(id, next);
    }

    private void sendAction(String action, Bundle extra) {
        // An explicit intent to KscService. Each action is delivered through startService, with
        // any extras copied onto the intent.
        Intent intent = new Intent(mContext, KscService.class);
        intent.setAction(action);
        if (extra != null) {
            intent.putExtras(extra);
        }
        mContext.startService(intent);
    }

    /**
     * These static helpers pack the same extras keys that call() reads and route through the
     * parent provider's call URI, so callers in other processes can reorder tasks without direct
     * database access.
     */
    public static void callUpdateOrder(ContentResolver resolver, int id,
            int order) {
        Bundle extra = new Bundle();
        extra.putInt("extra_id", id);
        extra.putInt("extra_order", order);
        KssProvider.callProvider(resolver, KssProvider.getCallUri(),
                TransProvider.CALL_UPDATE_ORDER, null, extra);
    }

    public static void callSetTop(ContentResolver resolver, int id) {
        Bundle extra = new Bundle();
        extra.putInt("extra_id", id);
        KssProvider.callProvider(resolver, KssProvider.getCallUri(),
                TransProvider.CALL_SET_TOP, null, extra);
    }

    public static void callAddChilds(ContentResolver resolver, int id,
            String[] childs) {
        Bundle extra = new Bundle();
        extra.putInt("extra_id", id);
        extra.putStringArray("extra_childs", childs);
        KssProvider.callProvider(resolver, KssProvider.getCallUri(),
                TransProvider.CALL_ADD_CHILDS, null, extra);
    }

    private static String[] combineArgs(String[] arg1, String[] arg2) {
        // Either side may be null. Two nulls give an empty array, not null, and the result keeps
        // arg1 before arg2.
        int len1 = arg1 != null ? arg1.length : 0;
        int len2 = arg2 != null ? arg2.length : 0;
        String[] res = new String[len1 + len2];
        if (arg1 != null) {
            System.arraycopy(arg1, 0, res, 0, arg1.length);
        }
        if (arg2 != null) {
            System.arraycopy(arg2, 0, res, len1, len2);
        }
        return res;
    }
    
    private HashMap<Uri, HashSet<Integer>> queryIds(SQLiteDatabase db, Uri uri, String sql, String[] selectionArgs)
    {
        final String[] queryProjects = new String[] {
            "_id",
            "account",
            "extras"
        };
        
        HashMap<Uri, HashSet<Integer>> result = new HashMap<Uri, HashSet<Integer>>();
        Cursor c = null;
        try {
            // Sorting by account and then extras makes every account/extras pair one contiguous
            // run of rows, which the loop below relies on to build each group in a single pass.
            c = mResolver.query(uri, queryProjects, sql, selectionArgs, "account, extras");
            // With no cursor the result is an empty map, so the caller updates nothing and returns
            // 0.
            if (c == null) return result;
            int idIndex = c.getColumnIndex("_id");
            int acIndex = c.getColumnIndex("account");
            int ecIndex = c.getColumnIndex("extras");
            
            String account = null, extras = null;
            HashSet<Integer> ids = new HashSet<Integer>();
            
            Uri.Builder builder = getContentUri().buildUpon();
            
            c.moveToFirst();
            while (!c.isAfterLast()) {
                String aac = c.getString(acIndex);
                String eec = c.getString(ecIndex);
                // A row with the same pair as the previous one joins the current set. A new pair
                // first stores the finished set under a URI carrying account and non-empty extras,
                // then starts a new set. Rows (A,x,1), (A,x,2), (B,empty,3) give
                // account=A&extras=x mapped to {1,2}, and account=B mapped to {3}.
                if (TextUtils.equals(aac, account) && TextUtils.equals(eec, extras)) {
                    ids.add(c.getInt(idIndex));
                } else {
                    if (!ids.isEmpty()) {
                        builder.query(null);
                        builder.appendQueryParameter("account", account);
                        
                        if (!TextUtils.isEmpty(extras)) {
                            builder.appendQueryParameter("extras", extras);
                        }

                        result.put(builder.build(), ids);
                        ids = new HashSet<Integer>();
                    }
                    
                    account = aac;
                    extras = eec;
                    ids.add(c.getInt(idIndex));
                }


                c.moveToNext();
            }
            
            // The last run never meets a differing row inside the loop, so it is stored here.
            if (!ids.isEmpty()) {
                builder.query(null);
                builder.appendQueryParameter("account", account);
                if (!TextUtils.isEmpty(extras)) {
                    builder.appendQueryParameter("extras", extras);
                }
                result.put(builder.build(), ids);
            }
            
        } finally {
            MoreCloseables.closeQuietly(null, c);
        }
        
        return result;
    }

}
