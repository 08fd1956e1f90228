/*
 * Prepares ContentValues for the transport table. makeInsertParams checks the required keys, fills
 * defaults and derives the order, file type and path depths. filterUpdateParams strips update
 * entries that a caller in another process may not set. Each insert takes the next number from the
 * shared SequenceManager, so the priority decides which band the row's _order falls in. The static
 * getters wrap ContentValues lookups, either returning a default or throwing when a key is absent.
 */
package cn.sybedor.android.provider.transport;

import android.content.ContentValues;
import android.os.Binder;

import cn.sybedor.android.provider.TransItem;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class TransportParamsHelper implements ITransportDatabaseDef {

    /**
     * The only update columns kept for callers from another process.
     */
    @SuppressWarnings("serial")
    private static final Set<String> COMMON_UPDATE_COLUMNS = new HashSet<String>() {
        {
            add("net_type");
            add("dest_state");
            add("extras");
        }
    };

    /**
     * Accepted dest_state values from another process; any other value drops the dest_state entry.
     */
    @SuppressWarnings("serial")
    private static final Set<Integer> COMMON_DEST_STATE = new HashSet<Integer>() {
        {
            add(0);
            add(2);
            add(5);
        }
    };

    private SequenceManager mSeqs;

    public TransportParamsHelper(SequenceManager seqs) {
        mSeqs = seqs;
    }

    /**
     * account, _from, _to and type are required and throw IllegalArgumentException when absent;
     * net_type defaults to 10, priority to 20 and extras to "". Only the listed keys are copied,
     * so any other key in values is dropped, and every new row starts with state 0 and exe_count
     * 1.
     */
    public ContentValues makeInsertParams(ContentValues values) {
        String account = getStringOrThrow("account", values);
        String from = getStringOrThrow("_from", values);
        String to = getStringOrThrow("_to", values);
        int type = getIntOrThrow("type", values);

        int netType = getAsInt("net_type", values, 10);
        int priority = getAsInt("priority", values, 20);
        String extra = getAsString("extras", values, "");

        // The priority must be 0, 10, 20 or 30, or SequenceManager throws; the default 20 gives an
        // order in the 20,000,000 band.
        int order = getOrder(priority);
        // Example: type 0 with _from naming an existing directory gives file_type 1; a file, a
        // missing path or any other type gives 0.
        int fileType = getFileType(type, from);
        int depthFrom = TransItem.getDepth(from);
        int depthTo = TransItem.getDepth(to);

        ContentValues params = new ContentValues();
        params.put("account", account);
        params.put("_from", from);
        params.put("_to", to);
        params.put("type", type);

        params.put("net_type", netType);
        params.put("priority", priority);
        params.put("extras", extra);

        params.put("_order", order);
        params.put("file_type", fileType);
        params.put("depth_from", depthFrom);
        params.put("exe_count", 1);
        params.put("depth_to", depthTo);

        params.put("state", 0);
        return params;
    }

    /**
     * 过滤非法的更新参数：其他进程只能更新指定属性
     */
    public static void filterUpdateParams(ContentValues values) {
        // Entries are dropped through the iterator while walking the set, which leaves the
        // iteration valid.
        Iterator<Map.Entry<String, Object>> it = values.valueSet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Object> entry = it.next();

            // Calls from other processes may only update the common columns
            int token = Binder.getCallingPid();
            // A pid equal to this process's own pid, or 0, counts as local, and then every entry
            // is kept untouched.
            if (token != android.os.Process.myPid() && token != 0) {
                boolean keep = false;

                String key = entry.getKey();
                if ("dest_state".equals(key)) {
                    // The value is unboxed to int, so a dest_state stored as null or as something
                    // not convertible to an integer throws here.
                    int value = values.getAsInteger(key);
                    keep = COMMON_DEST_STATE.contains(value);
                } else {
                    keep = COMMON_UPDATE_COLUMNS.contains(key);
                }

                if (!keep) {
                    it.remove();
                }
            }
        }
    }

    private int getFileType(int type, String from) {
        int fileType = 0;
        if (type == 0) {// 此类型需要判断源路径是否是目录
            File mfile = new File(from);
            if (!mfile.isFile()) {
                if (mfile.isDirectory())
                    fileType = 1;
            }
        }
        return fileType;
    }

    private int getOrder(int priority) {
        return mSeqs.next(priority);
    }

    public static boolean hasKey(String key, ContentValues values) {
        // A null values object counts as having no key, so the getters throw or return their
        // default.
        return values != null && values.containsKey(key);
    }

    public static String getStringOrThrow(String key, ContentValues values) {
        if (!hasKey(key, values))
            throw new IllegalArgumentException("values contains no key:" + key);
        return values.getAsString(key);
    }

    public static String getAsString(String key, ContentValues values, String defaultValue) {
        return hasKey(key, values) ? values.getAsString(key) : defaultValue;
    }

    public static int getIntOrThrow(String key, ContentValues values) {
        if (!hasKey(key, values))
            throw new IllegalArgumentException("values contains no key:" + key);
        return values.getAsInteger(key);
    }

    /**
     * A key that is present but holds null is unboxed and throws rather than returning
     * defaultValue.
     */
    public static int getAsInt(String key, ContentValues values, int defaultValue) {
        return hasKey(key, values) ? values.getAsInteger(key) : defaultValue;
    }
}
