/*
 * Routes content-provider requests to sub providers loaded for the services that
 * KscService.getRequireServices returns. onCreate builds one UriMatcher in which code 0 is the
 * "call" path and each sub provider gets a consecutive block of codes. It also records which sub
 * provider owns each code, each call method name and each batch code, and collects their
 * SQLiteOpenHelpers keyed by code. Query, insert, update, delete, bulk insert, asset files and
 * getType all look up the match code, pick its owner and pass the helper stored for that code
 * through the owner's getRealHelper. applyBatch splits operations into runs that share one owner
 * and helper, and shutdown releases the sub providers and helpers.
 */
package cn.sybedor.android.provider;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseArray;

import cn.sybedor.android.service.KscService;

import java.io.FileNotFoundException;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;

public class KssProvider extends AbsContentProvider {

    private static Uri baseUri = null;
    /**
     * Built on first use from getAuthority() and cached, so later calls return the same Uri;
     * KssShareFolder appends its own path segment to it.
     */
    public static Uri getBaseUri() {
        if (baseUri == null)
            baseUri = Uri.parse("content://" + getAuthority());
        return baseUri;
    }
    private static Uri callUri = null;
    /**
     * The "call" path under the base Uri; onCreate registers it as match code 0, which is what
     * isCallUri tests for.
     */
    public static Uri getCallUri() {
        if (callUri == null)
            callUri = Uri.withAppendedPath(getBaseUri(), "call");
        return callUri;
    }
    
    protected UriMatcher uriMatcher;
    /**
     * Loaded once by getSubProviders and set back to null by shutdown.
     */
    private AbsSubProvider<KssProvider>[] subProviders;

    /**
     * Maps each match code from 1 upward to the sub provider that registered it; code 0 and
     * NO_MATCH have no entry, so lookups for them return null.
     */
    private SparseArray<AbsSubProvider<KssProvider>> matchProviders;
    /**
     * Maps batch codes to sub providers; applyBatch only checks whether this map is empty.
     */
    private SparseArray<AbsSubProvider<KssProvider>> batchProviders;
    /**
     * Filled by each sub provider in registerSQLiteOpenHelper and keyed by match code; a code with
     * no helper yields null from get.
     */
    private SparseArray<SQLiteOpenHelper> helpers;
    /**
     * Maps call method names to sub providers; a name declared by two sub providers keeps the one
     * registered last.
     */
    private HashMap<String, AbsSubProvider<KssProvider>> callProviders;
    
    @SuppressWarnings("unchecked")
    private AbsSubProvider<KssProvider>[] loadSubProviders(String auth) {
        ArrayList<AbsSubProvider<KssProvider>> loadedProviders = new ArrayList<AbsSubProvider<KssProvider>>();
        HashSet<String> serviceSet = new HashSet<String>(KscService
                .getRequireServices(getContext()));
        for (String sp : serviceSet) {
            Collection<AbsSubProvider<KssProvider>> newProviders = KscService
                    .getSubProvider(sp, this, auth);
            if (newProviders != null) {
                loadedProviders.addAll(newProviders);
            }
        }
        return loadedProviders
                .toArray((AbsSubProvider<KssProvider>[]) Array.newInstance(
                        AbsSubProvider.class, loadedProviders.size()));
    }
    
    /**
     * Loads on the first call and runs each sub provider's onCreate once per load; later calls
     * return the cached array until shutdown clears it.
     */
    private AbsSubProvider<KssProvider>[] getSubProviders(String auth) {
        if (subProviders == null) {
            subProviders = loadSubProviders(auth);
            
            for (AbsSubProvider<KssProvider> provider : subProviders) {
                provider.onCreate();
            }
        }
        
        return subProviders;
    }
    
    @Override
    public boolean onCreate() {
        // The maps must exist before the loops below fill them.
        matchProviders = new SparseArray<AbsSubProvider<KssProvider>>();
        batchProviders = new SparseArray<AbsSubProvider<KssProvider>>();
        helpers = new SparseArray<SQLiteOpenHelper>();
        callProviders = new HashMap<String, AbsSubProvider<KssProvider>>();
        String auth = getAuthority();
        
        AbsSubProvider<KssProvider>[] providers = getSubProviders(auth);
        // Codes are assigned in sub-provider order: if the first registers 3 codes it owns 1..3,
        // and the next starts at 4. A count of 0 or less uses no codes and leaves id unchanged.
        if (uriMatcher == null) {
            uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
            // Code 0 is reserved for "call", and regular codes start at 1 so they never clash with
            // it.
            uriMatcher.addURI(auth, "call", 0);
            int id = 1;
            for (AbsSubProvider<KssProvider> cp : providers) {
                int count = cp.registerMatch(uriMatcher, id);
                if (count > 0) {
                    for (int idx = id, to = id + count; idx < to; idx++) {
                        matchProviders.put(idx, cp);
                    }
                    id += count;
                }
            }
        }
                
        // Runs for every sub provider even when uriMatcher already existed, so helpers and the
        // call and batch maps are filled on each onCreate.
        for (AbsSubProvider<KssProvider> cp : providers) {
            cp.registerSQLiteOpenHelper(helpers);
            
            /**
             * It register Call method here with "call" Uri.
             * When the client call method, you can pass it
             * "call" Uri to guid to the method here.
             */
            String[] methods = cp.getCallMathed();
            if (methods != null) {
                for (String method : methods) {
                    callProviders.put(method, cp);
                }
            }
            
            int[] batchCodes = cp.getMatchForApplyBatch();
            if (batchCodes != null) {
                for (int code : batchCodes) {
                    batchProviders.put(code, cp);
                }
            }
        }        
        
        return true;
    }
    
    @Override
    public void shutdown() {
        if (subProviders != null) {
            for (AbsSubProvider<KssProvider> provider : subProviders) {
                provider.shutdown();
            }
            subProviders = null;
        }
        
        if (helpers != null) {
            int count = helpers.size();
            for (int idx = 0 ; idx < count ; ++idx) {
                helpers.valueAt(idx).close();
            }
            helpers.clear();
            helpers = null;
        }
        
        if (callProviders != null) {
            callProviders.clear();
            callProviders = null;
        }
    }
    
    @Override
    protected void finalize() throws Throwable {
        shutdown();
        super.finalize();
    }
    
    @Override
    public String getType(Uri uri) {
        // NO_MATCH (-1) and code 0 have no owner, so both end in the IllegalArgumentException
        // below.
        int match = uriMatcher.match(uri);
        AbsSubProvider<KssProvider> cp = matchProviders.get(match);
        if (cp != null) 
            return cp.getType(uri, match);

        throw new IllegalArgumentException("Unknown URI: " + uri + " from (" + 
                getContext().getPackageName() + ":KssProvider)");
    }
    
    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        int match = uriMatcher.match(uri);
        AbsSubProvider<KssProvider> cp = matchProviders.get(match);
        // The helper stored for this code may be null; getRealHelper receives it along with the
        // code and Uri and returns what the sub provider's query gets. Insert, update, delete and
        // bulk insert route the same way.
        if (cp != null)
            return cp.query(cp.getRealHelper(helpers.get(match), match, uri), 
                    match, uri, projection, selection, selectionArgs, sortOrder);
        
        throw new IllegalArgumentException("Unknown URI: " + uri + " from (" + 
                getContext().getPackageName() + ":KssProvider)");
    }
    
    @Override
    public Uri insertUri(Uri uri, ContentValues values) {
        int match = uriMatcher.match(uri);
        AbsSubProvider<KssProvider> cp = matchProviders.get(match);
        if (cp != null)
            return cp.insert(cp.getRealHelper(helpers.get(match), match, uri), 
                    match, uri, values);
        
        throw new IllegalArgumentException("Unknown URI: " + uri + " from (" + 
                getContext().getPackageName() + ":KssProvider)");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        int match = uriMatcher.match(uri);
        AbsSubProvider<KssProvider> cp = matchProviders.get(match);
        if (cp != null)
            return cp.update(cp.getRealHelper(helpers.get(match), match, uri), 
                    match, uri, values, selection, selectionArgs);
        
        throw new IllegalArgumentException("Unknown URI: " + uri + " from (" + 
                getContext().getPackageName() + ":KssProvider)");
    }
    
    /**
     * You can call this method only if you know what you are doing.
     * @param code one of the matching code that registed by uri.
     * @return null if the DB doesn't create or code matching failed.
     */
    public SQLiteOpenHelper getHelper(int code) {
        return helpers.get(code);
    }
    
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int match = uriMatcher.match(uri);
        AbsSubProvider<KssProvider> cp = matchProviders.get(match);
        if (cp != null)
            return cp.delete(cp.getRealHelper(helpers.get(match), match, uri), 
                    match, uri, selection, selectionArgs);
        
        throw new IllegalArgumentException("Unknown URI: " + uri + " from (" + 
                getContext().getPackageName() + ":KssProvider)");
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode)
            throws FileNotFoundException {
        int match = uriMatcher.match(uri);
        AbsSubProvider<KssProvider> cp = matchProviders.get(match);
        if (cp == null) {
            throw new IllegalArgumentException("Unknown URI: " + uri + " from (" + 
                    getContext().getPackageName() + ":KssProvider)");
        }
        // Asset files get no helper, only the code, the Uri and the mode.
        return cp.openAssetFile(match, uri ,mode);
    }
    
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        int match = uriMatcher.match(uri);
        AbsSubProvider<KssProvider> cp = matchProviders.get(match);
        if (cp == null) {
            throw new IllegalArgumentException("Unknown URI: " + uri + " from (" + 
                    getContext().getPackageName() + ":KssProvider)");
        }
        // When the owner declines bulk insert for this code, the request goes to super.bulkInsert
        // instead.
        if (!cp.isSupportBulkInsert(match))
            return super.bulkInsert(uri, values);
        
        return cp.bulkInsert(cp.getRealHelper(helpers.get(match), match, uri),
                match, uri, values);
    }
    
    @Override
    public ContentProviderResult[] applyBatch(
            ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        // If no sub provider declared any batch code, the whole batch goes to the base class
        // implementation.
        if (batchProviders.size() <= 0) {
            return super.applyBatch(operations);
        }
        
        // Results are filled in place: each run's sub provider writes its results starting at
        // index start.
        final int ops = operations.size();
        final ContentProviderResult[] results = new ContentProviderResult[ops];
        final ArrayList<ContentProviderOperation> subs = new ArrayList<ContentProviderOperation>(ops);
        AbsSubProvider<KssProvider> cp = null;
        int start = 0;
        SQLiteOpenHelper helper = null;
        
        // Consecutive operations with the same owner and helper form one run. For operations A, A,
        // B: index 0 sets cp to A, index 1 joins that run, and index 2 differs, so A's run of two
        // is applied at start 0. start then becomes 2, and the final B run is applied at start 2.
        // An empty list skips the loop and returns an empty array.
        for (int idx = 0 ; idx < ops ; ++idx) {
            ContentProviderOperation op = operations.get(idx);
            Uri uri = op.getUri();
            int match = uriMatcher.match(uri);
            AbsSubProvider<KssProvider> t = matchProviders.get(match);
            if (t == null) {
                throw new IllegalArgumentException("Unknown URI: " + uri + " from (" + 
                        getContext().getPackageName() + ":KssProvider)");
            }
            SQLiteOpenHelper h = t.getRealHelper(helpers.get(match), match, uri);
            // cp and helper start as null, so the first operation always opens a run with nothing
            // to flush.
            if (cp != t || helper != h) {
                if (!subs.isEmpty()) {
                    cp.applyBatch(helper, subs, results, start);
                    start += subs.size();
                    subs.clear();
                }
                cp = t;
                helper = h;
            }
            subs.add(op);
            
            // The last run is applied here because no later operation would trigger its flush.
            if (idx + 1 == ops) { //Append last
                cp.applyBatch(helper, subs, results, start);
            }
        }
        
        return results;
    }
    
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        // Names come from each owner's getCallMathed during onCreate; an unregistered name throws.
        AbsSubProvider<KssProvider> cp = callProviders.get(method);
        if (cp == null) {
            throw new IllegalArgumentException("Unknown method: " + method);
        }
        
        return cp.call(method, arg, extras);
    }
    
    @Override
    protected boolean isCallUri(Uri uri) {
        // True only for the "call" path registered as code 0.
        return uriMatcher.match(uri) == 0;
    }
    
    
}
