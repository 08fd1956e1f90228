/*
 * Loads a device model configuration for the current locale, caches it on disk and answers lookups
 * from it. loadConfig hashes the locale into a cache key and asks the server for the config,
 * sending the cached timestamp. When a newer file is offered it downloads it and checks its MD5;
 * otherwise it falls back to the cached file. parseConfig then rebuilds the in-memory tables under
 * the instance lock. The tables group display rows by brand and by series, keep one fallback row
 * and map term keys to values, and the list, lookup and term methods read them under the same
 * lock.
 */
package com.xiaomi.router.client.detail;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.RouterManager;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.device.DeviceModel;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.DeviceApi;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.CollectionUtils;
import com.xiaomi.router.common.util.Md5Utils;
import com.xiaomi.router.common.util.StringUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class DeviceModelManager {

    /**
     * Single shared instance; it is built during class initialization and reads
     * XMRouterApplication.sContext, so that context must already be set when the class is first
     * used.
     */
    private static final DeviceModelManager INSTANCE = new DeviceModelManager();

    /**
     * A line starting with one of these markers switches the parser into the display or term
     * section, and anything after the marker on that line is ignored.
     */
    private static final String DISPLAY_CONFIG_MARK = "[display_config]";
    private static final String TERM_TABLE_MARK = "[term_table]";

    private static final int SECTION_NONE = 0;
    private static final int SECTION_DISPLAY = 1;
    private static final int SECTION_TERM = 2;

    private static final int BUFFER_SIZE = 1024;

    /**
     * Tab-separated column indexes of a display row; column 0 is never read, but a row still needs
     * at least six fields.
     */
    private static final int COLUMN_BRAND = 1;
    private static final int COLUMN_SERIES = 2;
    private static final int COLUMN_MODEL = 3;
    private static final int COLUMN_DISPLAY_NAME = 4;
    private static final int COLUMN_DISPLAY_VALUE = 5;

    /**
     * Stands for an unspecified brand, series, model or term key, and the key helpers treat it
     * like an empty string.
     */
    private static final String DEFAULT_KEY = "default";

    /**
     * Stays null when external storage is unavailable or the directory cannot be prepared, and
     * loadConfig then parses downloads straight from the network stream.
     */
    private DiskCache cache;

    /**
     * Parser state that carries over between parseLine calls, so a marker line governs every
     * following line until the next marker; parseConfig resets it after each file, so content
     * before the first marker of the next file is rejected.
     */
    private int section;

    /**
     * Display rows grouped by brand and by series in file order; a row with both a specific brand
     * and a specific series sits in both lists.
     */
    private Map<String, List<DisplayItem>> firstLevelIndex = new LinkedHashMap<String, List<DisplayItem>>();
    private Map<String, List<DisplayItem>> secondLevelIndex = new LinkedHashMap<String, List<DisplayItem>>();
    /**
     * Terms by key; a later duplicate key replaces the earlier entry.
     */
    private Map<String, TermEntry> terms = new HashMap<String, TermEntry>();

    /**
     * Row with neither a specific brand nor a specific series; the last such row parsed wins.
     */
    private DeviceModelManager.DisplayItem fallbackItem;

    public static class TermEntry {
        public String key;
        public String value;
    }

    public static class DisplayItem {
        public String brand;
        public String series;
        public String model;
        public String displayName;
        public String displayValue;
    }

    public static DeviceModelManager getInstance() {
        return INSTANCE;
    }

    public DeviceModelManager() {
        // getExternalFilesDir can return null when shared storage is unavailable, which leaves
        // cache null.
        File dir = XMRouterApplication.sContext.getExternalFilesDir("device_model_config");
        if (dir != null) {
            boolean ok = true;
            if (dir.exists()) {
                // A plain file occupying the directory path is deleted and replaced by a
                // directory; if the delete fails, no cache is created.
                if (dir.isFile()) {
                    ok = dir.delete();
                    if (ok) {
                        //noinspection ResultOfMethodCallIgnored
                        dir.mkdirs();
                    }
                }
            } else {
                //noinspection ResultOfMethodCallIgnored
                dir.mkdirs();
            }
            if (ok) {
                cache = new DiskCache(dir);
                try {
                    // Loads the known keys and timestamps; an IO error is only printed, keeping
                    // whatever entries were read before it.
                    cache.readJournal();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        resetSection();
    }

    private void resetSection() {
        section = SECTION_NONE;
    }

    private void clearData() {
        fallbackItem = null;
        firstLevelIndex.clear();
        secondLevelIndex.clear();
        terms.clear();
    }

    public synchronized void reset() {
        resetSection();
        clearData();
    }

    /**
     * True only when all three tables hold data, so a file that lacks either section, or whose
     * rows all lack a specific brand or all lack a specific series, counts as not loaded.
     */
    public synchronized boolean isLoaded() {
        return !firstLevelIndex.isEmpty() && !secondLevelIndex.isEmpty() && !terms.isEmpty();
    }

    public boolean isSpecificKey(String key) {
        return !TextUtils.isEmpty(key) && !DEFAULT_KEY.equals(key);
    }

    /**
     * Treats null, empty and "default" as one value: for example (null, "default") and ("", null)
     * are equal, ("default", "default") matches by plain equals, and ("a", "") is not equal.
     */
    public boolean isSameKey(String key1, String key2) {
        return TextUtils.isEmpty(key1) && TextUtils.isEmpty(key2)
                || TextUtils.isEmpty(key1) && DEFAULT_KEY.equals(key2)
                || TextUtils.isEmpty(key2) && DEFAULT_KEY.equals(key1)
                || !TextUtils.isEmpty(key1) && !TextUtils.isEmpty(key2) && key1.equals(key2);
    }

    /**
     * Maps null and "default" to "" and returns any other key unchanged.
     */
    public String stripDefault(String key) {
        if (key == null) {
            return "";
        }
        return DEFAULT_KEY.equals(key) ? "" : key;
    }

    /**
     * Returns the series keys in file order with "default" appended last, in a new list.
     */
    public synchronized List<String> listSecondKeys() {
        List<String> seriesList = new ArrayList<String>(secondLevelIndex.size());
        seriesList.addAll(secondLevelIndex.keySet());
        seriesList.add(DEFAULT_KEY);
        return seriesList;
    }

    /**
     * With a specific series, lists the distinct specific brands found in that series' rows, in
     * file order; otherwise lists every brand key. "default" is appended last in both cases, so
     * the result is never empty, even for an unknown series.
     */
    public synchronized List<String> listFirstOptions(String series) {
        List<String> brandList = new ArrayList<String>();
        if (isSpecificKey(series)) {
            List<DisplayItem> items = secondLevelIndex.get(series);
            if (items != null) {
                Set<String> brandSet = new LinkedHashSet<String>();
                for (DisplayItem item : items) {
                    if (isSpecificKey(item.brand)) {
                        brandSet.add(item.brand);
                    }
                }
                brandList.addAll(brandSet);
            }
        } else {
            brandList.addAll(firstLevelIndex.keySet());
        }
        brandList.add(DEFAULT_KEY);
        return brandList;
    }

    /**
     * Models are listed only when both series and brand are specific: series "S" with brand "B"
     * yields the distinct specific models of the S rows whose brand equals "B", then "default".
     * Any other input yields just "default".
     */
    public synchronized List<String> listSecondOptions(String series, String brand) {
        List<String> modelList = new ArrayList<String>();
        if (isSpecificKey(series) && isSpecificKey(brand)) {
            List<DisplayItem> items = secondLevelIndex.get(series);
            if (items != null) {
                Set<String> modelSet = new LinkedHashSet<String>();
                for (DisplayItem item : items) {
                    if (brand.equals(item.brand) && isSpecificKey(item.model)) {
                        modelSet.add(item.model);
                    }
                }
                modelList.addAll(modelSet);
            }
        }
        modelList.add(DEFAULT_KEY);
        return modelList;
    }

    /**
     * Chooses the search by priority: a specific series searches that series' rows, otherwise a
     * specific brand searches that brand's rows, otherwise the fallback row is used. Within a
     * list, the first row in file order whose other two keys match under isSameKey wins. For
     * example, series "", brand "B" and model "default" match the first row of brand B whose
     * series and model are both empty or "default". Returns (displayName, displayValue), or null
     * when nothing matches.
     */
    public synchronized Pair<String, String> lookupDisplay(String series, String brand, String model) {
        DisplayItem item = null;
        if (isSpecificKey(series)) {
            List<DisplayItem> items = secondLevelIndex.get(series);
            if (items != null) {
                for (DisplayItem i : items) {
                    if (isSameKey(brand, i.brand) && isSameKey(model, i.model)) {
                        item = i;
                        break;
                    }
                }
            }
        } else if (isSpecificKey(brand)) {
            List<DisplayItem> items = firstLevelIndex.get(brand);
            if (items != null) {
                for (DisplayItem i : items) {
                    if (isSameKey(series, i.series) && isSameKey(model, i.model)) {
                        item = i;
                        break;
                    }
                }
            }
        } else {
            item = fallbackItem;
        }
        if (item != null) {
            return Pair.create(item.displayName, item.displayValue);
        } else {
            return null;
        }
    }

    /**
     * A null or empty key looks up the "default" term; returns null when the key is absent.
     */
    public synchronized TermEntry getTerm(String key) {
        if (TextUtils.isEmpty(key)) {
            key = DEFAULT_KEY;
        }
        return terms.get(key);
    }

    /**
     * Returns null when CollectionUtils.isNotEmpty rejects the list; unknown keys are skipped, so
     * the result can be shorter than the input.
     */
    public List<TermEntry> getTerms(List<String> termKeys) {
        List<TermEntry> termEntries = null;
        if (CollectionUtils.isNotEmpty(termKeys)) {
            termEntries = new ArrayList<TermEntry>(termKeys.size());
            for (String termKey : termKeys) {
                TermEntry termEntry = getTerm(termKey);
                if (termEntry != null) {
                    termEntries.add(termEntry);
                }
            }
        }
        return termEntries;
    }

    /**
     * Returns null both for a missing term and for a term whose value is null.
     */
    public String getTermValue(String key) {
        TermEntry term = getTerm(key);
        return term != null ? term.value : null;
    }

    /**
     * Callbacks arrive on the main thread, and callback may be null. The locale string is hashed
     * with MD5 to name the cache entry, so each locale keeps its own cached file and timestamp.
     */
    public void loadConfig(final Context context, final ResultCallback callback) {
        final Locale locale = context.getResources().getConfiguration().locale;
        final String localeTag = Md5Utils.md5Hex(locale.toString());
        Observable.create(new Observable.OnSubscribe<DiskCache.CacheEntry>() {
            @Override
            public void call(Subscriber<? super DiskCache.CacheEntry> subscriber) {
                // Runs on the thread that calls loadConfig; a journal entry whose file has
                // disappeared counts as no cache.
                DiskCache.CacheEntry entry = null;
                if (cache != null) {
                    entry = cache.getEntry(localeTag);
                    if (entry != null && !entry.getFile().exists()) {
                        entry = null;
                    }
                }
                subscriber.onNext(entry);
                subscriber.onCompleted();
            }
        }).observeOn(AndroidSchedulers.mainThread()).flatMap(new Func1<DiskCache.CacheEntry, Observable<ConfigHolder>>() {
            @Override
            public Observable<ConfigHolder> call(final DiskCache.CacheEntry cached) {
                return Observable.create(new Observable.OnSubscribe<ConfigHolder>() {
                    @Override
                    public void call(final Subscriber<? super ConfigHolder> subscriber) {
                        if (subscriber.isUnsubscribed()) {
                            return;
                        }
                        // The request carries the cached timestamp, or 0 when nothing is cached.
                        long timestamp = cached != null ? cached.timestamp : 0;
                        DeviceApi.getDeviceModelConfig(locale.toString(), timestamp, new ApiRequest.Callback2<DeviceModel.ConfigResponse>() {
                            @Override
                            public void onSuccess(DeviceModel.ConfigResponse response) {
                                if (!subscriber.isUnsubscribed()) {
                                    subscriber.onNext(new ConfigHolder(cached, response.data));
                                    subscriber.onCompleted();
                                }
                            }

                            @Override
                            public void onFailure(RouterError error) {
                                RouterLog.info8("getDeviceModeConfig error,{}", error.toString());
                                if (!subscriber.isUnsubscribed()) {
                                    // A failed request still goes downstream with a null config
                                    // when a cached file exists, so the cached version gets
                                    // parsed; with no cache, the whole load fails through the
                                    // error handler.
                                    if (cached != null) {
                                        subscriber.onNext(new ConfigHolder(cached, null));
                                        subscriber.onCompleted();
                                    } else {
                                        subscriber.onError(new Throwable(error.toString()));
                                    }
                                }
                            }
                        });
                    }
                });
            }
        }).observeOn(Schedulers.io()).map(new Func1<ConfigHolder, BufferedReader>() {
            @Override
            public BufferedReader call(ConfigHolder holder) {
                DiskCache.CacheEntry cached = holder.entry;
                DeviceModel.Config config = holder.config;
                BufferedReader reader = null;
                // Downloads only when the server returned a config that passes isValid and whose
                // timestamp differs from the cached one. For example, cached 100 and server 100
                // skip the download and reuse the cached file below, while cached 100 and server
                // 120 fetch config.url.
                if (config != null && (cached == null || cached.timestamp != config.timestamp) && config.isValid()) {
                    OkHttpClient httpClient = RouterManager.getInstance(context).getHttpClient();
                    Request request = new Request.Builder()
                            .url(config.url)
                            .build();
                    try {
                        InputStream stream = httpClient.newCall(request).execute().body().byteStream();
                        if (cache == null) {
                            // Without a disk cache, the response stream is handed straight to the
                            // parser, which closes it.
                            reader = new BufferedReader(new InputStreamReader(stream), BUFFER_SIZE);
                        } else {
                            // The new entry stays outside the map until putEntry records it, so
                            // the journal only changes after writeVerified has stored a file whose
                            // MD5 matches config.md5. A mismatch throws before putEntry and leaves
                            // the old file and timestamp in place.
                            DiskCache.CacheEntry newCache = cache.createEntry(localeTag, config.timestamp);
                            try {
                                newCache.writeVerified(stream, config.md5);
                                cache.putEntry(localeTag, config.timestamp);
                                cache.writeJournal();
                                DiskCache.CacheEntry entry = cache.getEntry(localeTag);
                                File file = entry.getFile();
                                reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)), BUFFER_SIZE);
                            } finally {
                                stream.close();
                            }
                        }
                    } catch (IOException e) {
                        // Any IOException from the download or cache steps is printed and leaves
                        // reader null, so the cached file is tried next.
                        e.printStackTrace();
                    }
                }
                // fall back to the cached config when nothing new could be loaded
                if (reader == null && cached != null) {
                    try {
                        File file = cached.getFile();
                        reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)), BUFFER_SIZE);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // A null reader means neither a download nor a cached file could be opened, and
                // the next step turns it into a failed load.
                return reader;
            }
        }).observeOn(Schedulers.newThread()).map(new Func1<BufferedReader, Boolean>() {
            @Override
            public Boolean call(BufferedReader reader) {
                // Parsing runs on its own thread, and parseConfig also closes the reader.
                return reader != null && parseConfig(reader);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean loaded) {
                if (callback != null) {
                    if (loaded) {
                        callback.onSuccess();
                    } else {
                        callback.onFailure();
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Reached when the request failed and nothing was cached; the callback then gets
                // onFailure, just as for a parse failure.
                RouterLog.info8("loadDeviceModelConfig throwable,{}", throwable.toString());
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
    }

    /**
     * Holds the instance lock for the whole parse, so lookups never see a half-built table. The
     * tables are cleared first, and reading stops at the first line parseLine rejects. Success
     * needs every line accepted and isLoaded true; on any failure the tables are cleared again
     * rather than left partly filled.
     */
    private boolean parseConfig(BufferedReader reader) {
        synchronized (this) {
            clearData();
            boolean loaded = true;
            boolean result = false;
            try {
                String line = null;
                while ((line = reader.readLine()) != null) {
                    if (!parseLine(line)) {
                        loaded = false;
                        break;
                    }
                }
                result = loaded && isLoaded();
            } catch (IOException e) {
                // a read failure leaves the result false
                result = false;
            } finally {
                // Resetting the section in finally keeps the next file from inheriting this file's
                // last section.
                resetSection();
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (!result) {
                clearData();
            }
            return result;
        }
    }

    private boolean parseLine(String line) {
        // Whitespace-only lines are skipped in any section, including before the first marker.
        if (TextUtils.isEmpty(line.trim())) {
            return true;
        } else if (line.startsWith(DISPLAY_CONFIG_MARK)) {
            section = SECTION_DISPLAY;
            return true;
        } else if (line.startsWith(TERM_TABLE_MARK)) {
            section = SECTION_TERM;
            return true;
        }

        switch (section) {
            case SECTION_DISPLAY: {
                // A display row needs at least six tab-separated fields; extra fields are ignored,
                // and a shorter row fails the whole parse.
                List<String> parts = StringUtils.split(line, "\t");
                if (parts != null && parts.size() >= 6) {
                    DisplayItem item = new DisplayItem();
                    item.brand = parts.get(COLUMN_BRAND);
                    item.series = parts.get(COLUMN_SERIES);
                    item.model = parts.get(COLUMN_MODEL);
                    item.displayName = parts.get(COLUMN_DISPLAY_NAME);
                    item.displayValue = parts.get(COLUMN_DISPLAY_VALUE);
                    addDisplayItem(item);
                } else {
                    return false;
                }
            }
            break;
            case SECTION_TERM: {
                // A term row needs at least two fields, key then value; any further fields are
                // ignored.
                List<String> parts = StringUtils.split(line, "\t");
                if (parts != null && parts.size() >= 2) {
                    TermEntry termEntry = new TermEntry();
                    termEntry.key = parts.get(0);
                    termEntry.value = parts.get(1);
                    addTerm(termEntry);
                } else {
                    return false;
                }
            }
            break;
            default:
                // content outside of a known section is invalid
                return false;
        }

        return true;
    }

    /**
     * Files the row under its brand and under its series when each is specific, creating each list
     * on first use; a row with neither becomes the fallback, replacing any earlier one. For
     * example, brand "B" with series "default" goes only into the brand index.
     */
    private void addDisplayItem(DisplayItem item) {
        if (isSpecificKey(item.brand)) {
            List<DisplayItem> items = firstLevelIndex.get(item.brand);
            if (items == null) {
                items = new ArrayList<DisplayItem>();
                firstLevelIndex.put(item.brand, items);
            }
            items.add(item);
        }
        if (isSpecificKey(item.series)) {
            List<DisplayItem> items = secondLevelIndex.get(item.series);
            if (items == null) {
                items = new ArrayList<DisplayItem>();
                secondLevelIndex.put(item.series, items);
            }
            items.add(item);
        }
        if (!isSpecificKey(item.brand) && !isSpecificKey(item.series)) {
            fallbackItem = item;
        }
    }

    private void addTerm(TermEntry termEntry) {
        // Terms with an empty key are dropped.
        if (!TextUtils.isEmpty(termEntry.key)) {
            terms.put(termEntry.key, termEntry);
        }
    }

    /**
     * Forwards the chosen names to the server; callback may be null and receives no error detail.
     */
    public void updateDeviceInfo(String deviceName, String brand, String series, String model, final ResultCallback callback) {
        DeviceApi.updateDeviceModel(deviceName, brand, series, model, new ApiRequest.Callback2<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(RouterError error) {
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
    }


    /**
     * Keeps downloaded config files by key, with their timestamps recorded in a journal file.
     */
    private static class DiskCache {

        private File directory;
        private File journalFile;
        /**
         * Entries by key in journal order; readJournal, writeJournal, putEntry and getEntry all
         * lock on the DiskCache.
         */
        private Map<String, CacheEntry> entries;

        public DiskCache(File dir) {
            directory = dir;
            journalFile = new File(dir, "journal");
            entries = new LinkedHashMap<String, CacheEntry>();
        }

        /**
         * Each journal line holds a key and a timestamp, and a later line for the same key
         * replaces an earlier one. A missing journal leaves the cache empty.
         */
        public void readJournal() throws IOException {
            synchronized (this) {
                if (journalFile.exists()) {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(journalFile)), 1024);
                    try {
                        String line = null;
                        while ((line = reader.readLine()) != null) {
                            parseJournalLine(line);
                        }
                    } finally {
                        reader.close();
                    }
                }
            }
        }

        public void writeJournal() throws IOException {
            synchronized (this) {
                // Writes every entry to journal.tmp, then deletes the old journal and renames the
                // temp file over it; a failed delete or rename throws an IOException.
                File tmpJournal = new File(directory, "journal.tmp");
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(tmpJournal)), 1024);
                try {
                    for (CacheEntry entry : entries.values()) {
                        writer.write(entry.key + " " + entry.timestamp);
                        writer.newLine();
                    }
                    writer.flush();
                } finally {
                    writer.close();
                }
                if (journalFile.exists()) {
                    boolean isOK = journalFile.delete();
                    if (!isOK) {
                        throw new IOException("delete old journal file failed");
                    }
                }
                if (!tmpJournal.renameTo(journalFile)) {
                    throw new IOException("rename tmp journal file failed");
                }
            }
        }

        private void parseJournalLine(String line) throws IOException {
            if (TextUtils.isEmpty(line)) {
                return;
            } else {
                // Splits at the first space, so the key cannot contain a space: "k 1500" gives key
                // "k" and timestamp 1500, while a line with no space throws.
                int pos = line.indexOf(' ');
                if (pos == -1) {
                    throw new IOException("unexpected journal line: " + line);
                }
                String key = line.substring(0, pos);
                String timestampStr = line.substring(pos + 1);
                long timestamp = Long.parseLong(timestampStr);
                CacheEntry entry = new CacheEntry(key, timestamp);
                entries.put(entry.key, entry);
            }
        }

        /**
         * Updates an existing entry in place, so any CacheEntry already handed out, such as the
         * cached entry in loadConfig, sees the new timestamp.
         */
        public synchronized void putEntry(String key, long timestamp) {
            CacheEntry entry = entries.get(key);
            if (entry != null) {
                entry.timestamp = timestamp;
            } else {
                entry = new CacheEntry(key, timestamp);
                entries.put(entry.key, entry);
            }
        }

        public synchronized CacheEntry getEntry(String key) {
            return entries.get(key);
        }

        /**
         * Returns an entry that is not stored in the map; it only becomes known after putEntry.
         */
        public CacheEntry createEntry(String key, long timestamp) {
            return new CacheEntry(key, timestamp);
        }

        private final class CacheEntry {

            private String key;
            private long timestamp;

            public CacheEntry(String key, long timestamp) {
                this.key = key;
                this.timestamp = timestamp;
            }

            /**
             * Entry files are named by their key inside the cache directory.
             */
            public File getFile() {
                return new File(directory, key);
            }

            public void writeVerified(InputStream stream, String md5) throws IOException {
                // Copies the stream to key.tmp first, so the live file is untouched until the MD5
                // check passes.
                File tmpFile = new File(directory, key + ".tmp");
                FileOutputStream output = new FileOutputStream(tmpFile);
                try {
                    byte[] buffer = new byte[8192];
                    int read = -1;
                    while ((read = stream.read(buffer)) != -1) {
                        output.write(buffer, 0, read);
                    }
                    output.flush();
                } finally {
                    output.close();
                }
                String sourceMD5 = Md5Utils.md5File(tmpFile);
                // A null or differing digest deletes the temp file and throws, leaving the
                // previous file in place.
                if (sourceMD5 == null || !sourceMD5.equals(md5)) {
                    tmpFile.delete();
                    throw new IOException("md5 verify failed: " + tmpFile.getAbsolutePath());
                }
                // The old file is deleted before the rename, and a failed delete or rename throws.
                File file = getFile();
                if (file.exists()) {
                    boolean ok = file.delete();
                    if (!ok) {
                        throw new IOException("delete old config file failed: " + file.getAbsolutePath());
                    }
                }
                if (!tmpFile.renameTo(file)) {
                    throw new IOException("rename tmp journal file failed: " + tmpFile.getAbsolutePath());
                }
            }
        }
    }



    /**
     * Pairs the cached entry, which may be null, with the server config, which is null when the
     * request failed but a cache exists.
     */
    private static class ConfigHolder {

        private DiskCache.CacheEntry entry;
        private DeviceModel.Config config;

        public ConfigHolder(DiskCache.CacheEntry entry, DeviceModel.Config config) {
            this.entry = entry;
            this.config = config;
        }
    }



    /**
     * Outcome of loadConfig or updateDeviceInfo, carrying no error detail.
     */
    public interface ResultCallback {
        public void onSuccess();
        public void onFailure();
    }

}
