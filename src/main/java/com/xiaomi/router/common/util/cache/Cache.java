/*
 * Stores expiring key-value entries on disk through one static DiskLruCache-backed store, which
 * open must create before any other call. Each entry holds two values under the MD5 hex of the
 * caller's key: a serialized Metadata record (expiry, encoding, extra map) at index 0 and the
 * payload at index 1. put computes the expiry and write records how the payload was encoded. read
 * then uses that record to pick Java deserialization or Gson, and it drops expired entries. The
 * static wrappers log exceptions and fall back to false, null or doing nothing.
 */
package com.xiaomi.router.common.util.cache;

import com.google.gson.Gson;
import com.jakewharton.disklrucache.DiskLruCache;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.Md5Utils;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.IOUtils;

public class Cache {

    /**
     * Shared store, null until open and again after close; wrappers that catch Exception then log
     * the resulting NullPointerException.
     */
    private static DiskStore instance;

    /**
     * Records how the payload was written so read can decode it; writeValue only ever sets OBJECT
     * or JSON.
     */
    static enum SerializeType {
        OBJECT, JSON, STR
    }

    static class DiskStore {
        /**
         * Slot indices within each DiskLruCache entry; open declares two values per entry to match
         * them.
         */
        private final static int INDEX_METADATA = 0;
        private final static int INDEX_VALUE = 1;

        private DiskLruCache diskLruCache;

        public DiskStore(File dir, int appVersion, long maxSize) throws IOException {
            // The third argument is the per-entry value count, which must stay 2 for the two slots
            // above.
            diskLruCache = DiskLruCache.open(dir, appVersion, 2, maxSize);
        }

        boolean contains(String key) throws IOException {
            // Finding a snapshot is enough here because expiry is not checked, so an expired entry
            // that read has not yet removed still reports true.
            String encodedKey = toKey(key);
            DiskLruCache.Snapshot snapshot = diskLruCache.get(encodedKey);
            if (snapshot == null) {
                return false;
            }
            snapshot.close();
            return true;
        }

        public <T> CacheResult<T, HashMap<String, Serializable>> read(String key, Class<T> tClass) throws IOException, ClassNotFoundException {
            String encodedKey = toKey(key);
            DiskLruCache.Snapshot snapshot = diskLruCache.get(encodedKey);
            if (snapshot == null) {
                return null;
            }
            try {
                ObjectInputStream metadata = new ObjectInputStream(snapshot.getInputStream(INDEX_METADATA));
                ObjectInputStream value = new ObjectInputStream(snapshot.getInputStream(INDEX_VALUE));

                Metadata md = (Metadata)metadata.readObject();
                // expire is an absolute time in milliseconds: an entry stored at time t with a
                // 60-second TTL is returned until t + 60000, then deleted on the first read after
                // that.
                if (md.expire < System.currentTimeMillis()) {
                    snapshot.close();
                    diskLruCache.remove(encodedKey);
                    return null;
                }
                // Dispatch on how write encoded the value; any other type, such as STR, yields
                // null.
                switch (md.serializeType) {
                    case OBJECT:
                        return new CacheResult<T, HashMap<String, Serializable>>((T) value.readObject(), md.extra);
                    case JSON:
                        String jsonString = value.readUTF();
                        return new CacheResult<T, HashMap<String, Serializable>>(new Gson().fromJson(jsonString, tClass), md.extra);
                    default:
                        return null;
                }
            } finally {
                snapshot.close();
            }
        }

        public void write(String key, Object value, Metadata metadata) throws IOException {
            DiskLruCache.Editor editor = null;

            try {
                // edit returns null while another edit of the same key is open, and in that case
                // nothing is written.
                editor = diskLruCache.edit(toKey(key));
                if (editor != null) {
                    // writeValue must run first because it sets metadata.serializeType, which
                    // writeMetadata then persists.
                    writeValue(value, editor, metadata);
                    writeMetadata(metadata, editor);
                    editor.commit();
                }
            } catch (IOException e) {
                RouterLog.error(e);
                if (editor != null) {
                    editor.abort();
                }
            }
        }

        public void delete(String key) throws IOException {
            diskLruCache.remove(toKey(key));
        }

        public void flush() {
            try {
                diskLruCache.flush();
            } catch (IOException e) {
                RouterLog.error(e);
            }
        }

        private void writeMetadata(Metadata metadata, DiskLruCache.Editor editor) throws IOException {
            ObjectOutputStream oos = null;

            try {
                oos = new ObjectOutputStream(editor.newOutputStream(INDEX_METADATA));
                oos.writeObject(metadata);
            } finally {
                IOUtils.closeQuietly(oos);
            }
        }

        private void writeValue(Object value, DiskLruCache.Editor editor, Metadata metaData) throws IOException {
            ObjectOutputStream oos = null;

            try {
                oos = new ObjectOutputStream(editor.newOutputStream(INDEX_VALUE));
                if (value instanceof Serializable) {
                    oos.writeObject(value);
                    metaData.serializeType = SerializeType.OBJECT;
                } else {
                    // Non-Serializable values go through Gson. writeUTF caps the encoded string at
                    // 65535 bytes and throws an IOException beyond that, which write logs before
                    // aborting.
                    oos.writeUTF(new Gson().toJson(value));
                    metaData.serializeType = SerializeType.JSON;
                }
            } finally {
                IOUtils.closeQuietly(oos);
            }
        }

        private String toKey(String key) {
            // Hashing turns any caller key into a uniform hex name for the cache's entry files.
            return Md5Utils.md5Hex(key);
        }
    }

    static class Metadata implements Serializable {
        private static final long serialVersionUID = 862397375458034278L;

        /**
         * Absolute expiry in epoch milliseconds, set by put.
         */
        public long expire = -1;
        public SerializeType serializeType;
        public HashMap<String, Serializable> extra;

        public Metadata(long expire, HashMap<String, Serializable> extra) {
            this.expire = expire;
            this.extra = extra;
        }
    }

    static class CacheResult<K, V> {
        public K value;
        public V extra;

        public CacheResult(K value, V extra) {
            this.value = value;
            this.extra = extra;
        }
    }

    /**
     * Only the first call creates the store; later calls ignore their arguments until close resets
     * the instance.
     */
    public synchronized static void open(File dir, int appVersion, long maxSize) throws IOException {
        if (instance == null) {
            instance = new DiskStore(dir, appVersion, maxSize);
        }
    }

    public static boolean contains(String key) {
        try {
            return instance.contains(key);
        } catch (Exception e) {
            RouterLog.error(e);
            return false;
        }
    }

    public static void put(String key, Object value) {
        // Default TTL of one day, 86400 seconds.
        put(key, value, TimeUnit.DAYS.toSeconds(1));
    }

    public static void put(String key, Object value, long ttlSeconds) {
        put(key, value, ttlSeconds, null);
    }

    public static void put(String key, Object value, long ttlSeconds, HashMap<String, Serializable> extra) {
        try {
            // Converts the TTL to an absolute deadline: ttlSeconds 3600 at time t gives t +
            // 3600000 ms.
            Metadata metadata = new Metadata(System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(ttlSeconds), extra);
            instance.write(key, value, metadata);
        } catch (Exception e) {
            RouterLog.error(e);
        }
    }

    public static String getString(String key) {
        // String is Serializable, so strings are stored and read back as OBJECT.
        return get(key, String.class);
    }

    public static <T> T get(String key, Class<T> tClass) {
        CacheResult<T, HashMap<String, Serializable>> entry = getEntry(key, tClass);
        if (entry != null) {
            return entry.value;
        }
        return null;
    }

    /**
     * Returns null when the key is missing, expired or undecodable, or when the store is not open.
     */
    public static <T> CacheResult<T, HashMap<String, Serializable>> getEntry(String key, Class<T> tClass) {
        try {
            return instance.read(key, tClass);
        } catch (Exception e) {
            RouterLog.error(e);
            return null;
        }
    }

    public static void remove(String key) {
        try {
            instance.delete(key);
        } catch (Exception e) {
            RouterLog.error(e);
        }
    }

    /**
     * Must follow open. It flushes pending journal writes before closing and clears the instance
     * so open can create a new store.
     */
    public static void close() {
        instance.flush();
        try {
            instance.diskLruCache.close();
        } catch (IOException e) {
            RouterLog.error(e);
        }
        instance = null;
    }

    public static void flush() {
        instance.flush();
    }

}
