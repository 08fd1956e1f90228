/*
 * Loads a locale-specific, tab-separated device display table into in-memory lookups and answers
 * product, company and model queries from it. loadConfig finds the cached file for the current
 * locale and asks DeviceApi whether a newer config exists. It downloads and md5-checks any newer
 * file into a directory cache tracked by a key-to-timestamp journal, and falls back to the cached
 * copy when the request or download fails. The chosen reader is parsed by loadFromReader, a
 * line-by-line state machine in which section headers set currentSection and data rows fill the
 * key tables or the text table. These tables and the parser state live in one shared instance and
 * are guarded by synchronized methods.
 */
package com.xiaomi.router.client.detail;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Pair;

import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.RouterManager;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.device.DeviceModel;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.DeviceApi;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.util.ContainerUtil;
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

public class DeviceModelConfigManager {
    /**
     * One display_config row. Empty or "default" in company, product or model acts as a wildcard;
     * the name/value pairs are what the find methods return.
     */
    public static class KeyConfig {
        public String company;
        public String product;
        public String model;
        public String primaryName;
        public String primaryValue;
        public String secondaryName;
        public String secondaryValue;
    }

    /**
     * One term_table row; text is looked up by key.
     */
    public static class TextConfig {
        public String key;
        public String text;
    }

    /**
     * Buffer size for the readers and writers wrapped around cache files, the journal and the
     * download stream.
     */
    private static final int BUFFER_SIZE = 1024;

    /**
     * Parser states. In STATE_NONE, before any header has been seen, every non-blank line is
     * rejected and ends the load.
     */
    private static final int STATE_NONE = 0;
    private static final int STATE_DISPLAY_CONFIG = 1;
    private static final int STATE_TERM_TABLE = 2;

    private static final String DISPLAY_CONFIG_HEADER = "[display_config]";
    private static final String TERM_TABLE_HEADER = "[term_table]";

    /**
     * Column indexes into a display_config row; column 0 is never read.
     */
    private static final int CODE_1 = 1;
    private static final int CODE_2 = 2;
    private static final int CODE_3 = 3;
    private static final int CODE_4 = 4;
    private static final int CODE_5 = 5;
    private static final int CODE_6 = 6;
    private static final int CODE_7 = 7;

    /**
     * Wildcard key. It appears in config rows, is appended to every name list, is turned into ""
     * by normalizeKey and is the text key used for empty lookups.
     */
    private static final String DEFAULT_KEY = "default";

    /**
     * Built eagerly when the class loads. The constructor reads XMRouterApplication.appContext,
     * which must therefore be set before first use.
     */
    private static final DeviceModelConfigManager INSTANCE =
            new DeviceModelConfigManager();

    /**
     * Null when the external files directory is unavailable or could not be prepared; loadConfig
     * then parses the download directly, without caching it.
     */
    private ConfigCache configCache;
    /**
     * Parser position shared between parseLine calls; it only has meaning inside loadFromReader,
     * which resets it afterwards.
     */
    private int currentSection;
    private KeyConfig defaultKeyConfig;
    /**
     * Insertion-ordered so that name lists follow file order. The same KeyConfig can sit in both
     * maps.
     */
    private Map<String, List<KeyConfig>> productConfigs;
    private Map<String, List<KeyConfig>> companyConfigs;
    private Map<String, TextConfig> textConfigs;

    public DeviceModelConfigManager() {
        productConfigs = new LinkedHashMap<>();
        companyConfigs = new LinkedHashMap<>();
        textConfigs = new HashMap<>();

        // getExternalFilesDir can return null, in which case no cache is used at all.
        File cacheDir = XMRouterApplication.appContext.getExternalFilesDir("device_model_config");
        if (cacheDir != null) {
            boolean prepared = false;
            if (cacheDir.exists()) {
                // A plain file at the cache path is deleted and replaced with a directory; if the
                // delete fails, prepared stays false and there is no cache.
                if (cacheDir.isFile()) {
                    prepared = cacheDir.delete();
                    if (prepared) {
                        cacheDir.mkdirs();
                    }
                } else {
                    prepared = true;
                }
            } else {
                cacheDir.mkdirs();
                prepared = true;
            }

            if (prepared) {
                configCache = new ConfigCache(cacheDir);
                try {
                    // A journal read error is only logged. Entries parsed before the failing line
                    // stay registered.
                    configCache.readJournal();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        resetSection();
    }

    /**
     * Files a row under its specific company and product. A row whose company is "default" and
     * whose product is empty goes to neither map and becomes defaultKeyConfig, and a later such
     * row replaces an earlier one.
     */
    private void addKeyConfig(KeyConfig config) {
        if (isSpecificKey(config.company)) {
            List<KeyConfig> list = companyConfigs.get(config.company);
            if (list == null) {
                list = new ArrayList<>();
                companyConfigs.put(config.company, list);
            }
            list.add(config);
        }
        if (isSpecificKey(config.product)) {
            List<KeyConfig> list = productConfigs.get(config.product);
            if (list == null) {
                list = new ArrayList<>();
                productConfigs.put(config.product, list);
            }
            list.add(config);
        }
        if (!isSpecificKey(config.company) && !isSpecificKey(config.product)) {
            defaultKeyConfig = config;
        }
    }

    /**
     * Rows with an empty key are dropped; a repeated key replaces the earlier row.
     */
    private void addTextConfig(TextConfig config) {
        if (!TextUtils.isEmpty(config.key)) {
            textConfigs.put(config.key, config);
        }
    }

    public static DeviceModelConfigManager getInstance() {
        return INSTANCE;
    }

    // Succeeds only if the reader is read to its end and every table got filled.
    private synchronized boolean loadFromReader(BufferedReader reader) {
        // Starts from empty tables, so they hold only this source. Because failure clears them
        // again below, a failed load also loses the previously loaded config.
        clearConfigs();
        boolean success = false;
        try {
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    success = true;
                    break;
                }
                // Any rejected line stops reading and leaves success false.
                if (!parseLine(line)) {
                    break;
                }
            }
            success = success && isLoaded();
        } catch (IOException e) {
            success = false;
        } finally {
            // Resetting here means the next load starts in STATE_NONE even if this one aborted
            // mid-section.
            resetSection();
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (!success) {
            clearConfigs();
        }
        return success;
    }

    /**
     * Returns false for lines it cannot use, which aborts the whole load. Headers are matched with
     * startsWith on the untrimmed line, so a header with leading spaces is treated as a data row.
     */
    private boolean parseLine(String line) {
        boolean success = false;
        if (TextUtils.isEmpty(line.trim())) {
            success = true;
        } else if (line.startsWith(DISPLAY_CONFIG_HEADER)) {
            currentSection = STATE_DISPLAY_CONFIG;
            success = true;
        } else if (line.startsWith(TERM_TABLE_HEADER)) {
            currentSection = STATE_TERM_TABLE;
            success = true;
        } else {
            List<String> columns;
            switch (currentSection) {
                case STATE_DISPLAY_CONFIG:
                    // Columns 1 to 7: company, product, model, then two name/value pairs
                    columns = StringUtils.split(line, "\t");
                    // A row with fewer than 8 columns, for example 7 fields, is rejected, and that
                    // ends the entire load, not just this row.
                    if (columns != null && columns.size() >= 8) {
                        KeyConfig config = new KeyConfig();
                        config.company = columns.get(CODE_1);
                        config.product = columns.get(CODE_2);
                        config.model = columns.get(CODE_3);
                        config.primaryName = columns.get(CODE_4);
                        config.primaryValue = columns.get(CODE_5);
                        config.secondaryName = columns.get(CODE_6);
                        config.secondaryValue = columns.get(CODE_7);
                        addKeyConfig(config);
                        success = true;
                    }
                    break;
                case STATE_TERM_TABLE:
                    columns = StringUtils.split(line, "\t");
                    // Columns after the second are ignored.
                    if (columns != null && columns.size() >= 2) {
                        TextConfig config = new TextConfig();
                        config.key = columns.get(0);
                        config.text = columns.get(1);
                        addTextConfig(config);
                        success = true;
                    }
                    break;
                // Reached only for data before any header.
                default:
                    break;
            }
        }
        return success;
    }

    private void clearConfigs() {
        defaultKeyConfig = null;
        companyConfigs.clear();
        productConfigs.clear();
        textConfigs.clear();
    }

    private void resetSection() {
        currentSection = STATE_NONE;
    }

    /**
     * After this, isLoaded returns false until a load succeeds.
     */
    public synchronized void reset() {
        resetSection();
        clearConfigs();
    }

    /**
     * Product keys come in first-seen file order, with "default" always last, so the list is never
     * empty.
     */
    public synchronized List<String> getProductNames() {
        List<String> ret = new ArrayList<>(productConfigs.size());
        ret.addAll(productConfigs.keySet());
        ret.add(DEFAULT_KEY);
        return ret;
    }

    /**
     * For a specific product, lists the distinct specific companies among that product's rows;
     * otherwise it lists all company keys. An unknown product yields just ["default"].
     */
    public synchronized List<String> getCompanyNames(String product) {
        List<String> ret = new ArrayList<>();
        if (isSpecificKey(product)) {
            List<KeyConfig> list = productConfigs.get(product);
            if (list != null) {
                Set<String> set = new LinkedHashSet<>();
                for (KeyConfig config : list) {
                    if (isSpecificKey(config.company)) {
                        set.add(config.company);
                    }
                }
                ret.addAll(set);
            }
        } else {
            ret.addAll(companyConfigs.keySet());
        }
        ret.add(DEFAULT_KEY);
        return ret;
    }

    /**
     * Product takes priority: if it is specific, only that product's rows are searched, matching
     * company and model with keyMatches. Only when product is a wildcard is the company list
     * searched, and with both as wildcards, model is ignored and the default row is used. Returns
     * null when nothing matches.
     */
    public synchronized Pair<String, String> findPrimaryPair(String product, String company, String model) {
        Pair<String, String> ret = null;
        KeyConfig config = null;
        if (isSpecificKey(product)) {
            List<KeyConfig> list = productConfigs.get(product);
            if (list != null) {
                for (KeyConfig c : list) {
                    // The first match in file order wins. A specific query company "A" does not
                    // match a row whose company is "default", because keyMatches treats "default"
                    // only as equal to empty.
                    if (keyMatches(company, c.company) && keyMatches(model, c.model)) {
                        config = c;
                        break;
                    }
                }
            }
        } else if (isSpecificKey(company)) {
            List<KeyConfig> list = companyConfigs.get(company);
            if (list != null) {
                for (KeyConfig c : list) {
                    if (keyMatches(product, c.product) && keyMatches(model, c.model)) {
                        config = c;
                        break;
                    }
                }
            }
        } else {
            config = defaultKeyConfig;
        }
        if (config != null) {
            ret = Pair.create(config.primaryName, config.primaryValue);
        }
        return ret;
    }

    /**
     * Uses exactly the row selection of findPrimaryPair and differs only in the returned fields; a
     * change to one selection must be made to the other.
     */
    public synchronized Pair<String, String> findSecondaryPair(String product, String company, String model) {
        Pair<String, String> ret = null;
        KeyConfig config = null;
        if (isSpecificKey(product)) {
            List<KeyConfig> list = productConfigs.get(product);
            if (list != null) {
                for (KeyConfig c : list) {
                    if (keyMatches(company, c.company) && keyMatches(model, c.model)) {
                        config = c;
                        break;
                    }
                }
            }
        } else if (isSpecificKey(company)) {
            List<KeyConfig> list = companyConfigs.get(company);
            if (list != null) {
                for (KeyConfig c : list) {
                    if (keyMatches(product, c.product) && keyMatches(model, c.model)) {
                        config = c;
                        break;
                    }
                }
            }
        } else {
            config = defaultKeyConfig;
        }
        if (config != null) {
            ret = Pair.create(config.secondaryName, config.secondaryValue);
        }
        return ret;
    }

    /**
     * Needs both keys to be specific. Company is compared with equals, not keyMatches, and only
     * rows in the product map are scanned.
     */
    public synchronized List<String> getModelNames(String product, String company) {
        List<String> ret = new ArrayList<>();
        if (isSpecificKey(product) && isSpecificKey(company)) {
            List<KeyConfig> list = productConfigs.get(product);
            if (list != null) {
                Set<String> set = new LinkedHashSet<>();
                for (KeyConfig config : list) {
                    if (company.equals(config.company)) {
                        if (isSpecificKey(config.model)) {
                            set.add(config.model);
                        }
                    }
                }
                ret.addAll(set);
            }
        }
        ret.add(DEFAULT_KEY);
        return ret;
    }

    /**
     * Not synchronized itself; the table read happens in the synchronized getTextConfig.
     */
    public String getTextValue(String key) {
        String ret = null;
        TextConfig textConfig = getTextConfig(key);
        if (textConfig != null) {
            ret = textConfig.text;
        }
        return ret;
    }

    /**
     * A null or empty key reads the "default" text row.
     */
    public synchronized TextConfig getTextConfig(String key) {
        if (TextUtils.isEmpty(key)) {
            key = DEFAULT_KEY;
        }
        return textConfigs.get(key);
    }

    /**
     * Missing keys are skipped, so the result can be shorter than keys. When keys fails the
     * ContainerUtil check, null is returned instead of an empty list.
     */
    public List<TextConfig> getTextConfigs(List<String> keys) {
        List<TextConfig> list = null;
        if (ContainerUtil.isNotEmpty(keys)) {
            list = new ArrayList<>(keys.size());
            for (String key : keys) {
                TextConfig text = getTextConfig(key);
                if (text != null) {
                    list.add(text);
                }
            }
        }
        return list;
    }

    /**
     * defaultKeyConfig is not required; the three maps must each hold at least one entry.
     */
    public synchronized boolean isLoaded() {
        return !companyConfigs.isEmpty() && !productConfigs.isEmpty() && !textConfigs.isEmpty();
    }

    /**
     * Treats null, "" and "default" as one wildcard but never as matching a specific value: ("",
     * "default") and (null, "") are true, ("default", "default") is true through equals, and ("A",
     * "default") is false.
     */
    public boolean keyMatches(String key1, String key2) {
        return TextUtils.isEmpty(key1) && TextUtils.isEmpty(key2)
                || TextUtils.isEmpty(key1) && DEFAULT_KEY.equals(key2)
                || TextUtils.isEmpty(key2) && DEFAULT_KEY.equals(key1)
                || !TextUtils.isEmpty(key1) && !TextUtils.isEmpty(key2) && key1.equals(key2);
    }

    public boolean isSpecificKey(String key) {
        return !TextUtils.isEmpty(key) && !DEFAULT_KEY.equals(key);
    }

    /**
     * The chain is cache lookup on the calling thread, server check on the main thread, download
     * and cache on an io thread, parse on a new thread, and result on the main thread. The
     * listener gets onSuccess only if some reader was produced and parsed into full tables.
     */
    public void loadConfig(final Context context, final LoadListener listener) {
        Configuration configuration = context.getResources().getConfiguration();
        final Locale locale = configuration.locale;
        // One cache file and one journal line per locale, named by a digest of the locale string.
        final String cacheKey = Md5Utils.md5Middle16(locale.toString());
        // Without subscribeOn, this cache check runs on the thread that calls loadConfig.
        Observable.create(new Observable.OnSubscribe<ConfigCache.CacheEntry>() {
            @Override
            public void call(Subscriber<? super ConfigCache.CacheEntry> subscriber) {
                ConfigCache.CacheEntry entry = null;
                if (configCache != null) {
                    entry = configCache.getEntry(cacheKey);
                    if (entry != null) {
                        File file = entry.getFile();
                        // An entry whose file is gone is treated as absent, so timestamp 0 is sent
                        // and any config the server offers is downloaded.
                        if (!file.exists()) {
                            entry = null;
                        }
                    }
                }
                subscriber.onNext(entry);
                subscriber.onCompleted();
            }
        }).observeOn(AndroidSchedulers.mainThread()).flatMap(new Func1<ConfigCache.CacheEntry, Observable<EntryAndConfig>>() {
            @Override
            public Observable<EntryAndConfig> call(final ConfigCache.CacheEntry entry) {
                return Observable.create(new Observable.OnSubscribe<EntryAndConfig>() {
                    @Override
                    public void call(final Subscriber<? super EntryAndConfig> subscriber) {
                        if (!subscriber.isUnsubscribed()) {
                            long timestamp = 0L;
                            if (entry != null) {
                                timestamp = entry.timestamp;
                            }
                            // Timestamp 0 stands for no cached copy; the server's answer is judged
                            // against it in the next step.
                            DeviceApi.fetchDisplayConfig(locale.toString(), timestamp,
                                    new ApiRequest.ResponseCallback<DeviceModel.ConfigResponse>() {
                                        @Override
                                        public void onFailure(RouterError error) {
                                            MyLog.warn("getDeviceModeConfig error,{}", error.toString());
                                            if (!subscriber.isUnsubscribed()) {
                                                // Fall back to the cached file when the request fails
                                                if (entry != null) {
                                                    subscriber.onNext(new EntryAndConfig(entry, null));
                                                    subscriber.onCompleted();
                                                } else {
                                                    // With no cached copy to fall back on, the failure
                                                    // goes to the error handler at the end of the chain.
                                                    subscriber.onError(new Throwable(error.toString()));
                                                }
                                            }
                                        }

                                        @Override
                                        public void onSuccess(DeviceModel.ConfigResponse configResponse) {
                                            if (!subscriber.isUnsubscribed()) {
                                                // The config is passed on as-is; whether to download
                                                // is decided in the io step.
                                                subscriber.onNext(new EntryAndConfig(entry, configResponse
                                                        .data));
                                                subscriber.onCompleted();
                                            }
                                        }
                                    });
                        }
                    }
                });
            }
        }).observeOn(Schedulers.io()).map(
                new Func1<EntryAndConfig, BufferedReader>() {
            @Override
            public BufferedReader call(EntryAndConfig entryAndConfig) {
                BufferedReader reader = null;
                ConfigCache.CacheEntry lastEntry = entryAndConfig.entry;
                DeviceModel.Config config = entryAndConfig.config;
                // Download only when the server has a newer config than the cached one
                if (config != null && (lastEntry == null || lastEntry.timestamp != config.timestamp)
                        && config.isValid()) {
                    OkHttpClient okHttpClient = RouterManager.getInstance(context)
                            .getHttpClient();
                    Request request = new Request.Builder().url(config.url).build();

                    InputStream is = null;
                    try {
                        is = okHttpClient.newCall(request).execute().body().byteStream();
                        // The file is written and verified first, then the new timestamp is
                        // recorded and the journal saved, so the journal only gains a timestamp
                        // whose file passed the md5 check.
                        if (configCache != null) {
                            ConfigCache.CacheEntry newEntry = configCache.createEntry(cacheKey,
                                    config.timestamp);
                            try {
                                newEntry.writeVerified(is, config.md5);
                                configCache.recordEntry(cacheKey, config.timestamp);
                                configCache.writeJournal();
                                reader = new BufferedReader(new InputStreamReader(
                                        new FileInputStream(configCache.getEntry(cacheKey).getFile())),
                                        BUFFER_SIZE);
                            } finally {
                                is.close();
                            }
                        } else {
                            // Without a cache, the response stream is parsed directly, and no md5
                            // check is made.
                            reader = new BufferedReader(new InputStreamReader(is), BUFFER_SIZE);
                        }
                    } catch (IOException e) {
                        // Any IOException from the download, md5 check or journal write leaves
                        // reader null, and the cached file below is used.
                        e.printStackTrace();
                    }
                }

                // Also covers a server timestamp equal to the cached one, where no download
                // happens.
                if (reader == null && lastEntry != null) {
                    try {
                        reader = new BufferedReader(
                                new InputStreamReader(new FileInputStream(lastEntry.getFile())),
                                BUFFER_SIZE);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                return reader;
            }
        }).observeOn(Schedulers.newThread()).map(new Func1<BufferedReader, Boolean>() {
            @Override
            public Boolean call(BufferedReader reader) {
                // A null reader, meaning no download and no cached file, counts as failure.
                return reader != null && loadFromReader(reader);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean success) {
                if (listener != null) {
                    if (success) {
                        listener.onSuccess();
                    } else {
                        listener.onError();
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Reached when the request failed with no cached copy, or when a step throws.
                MyLog.warn("loadDeviceModelConfig throwable,{}", throwable.toString());
                if (listener != null) {
                    listener.onError();
                }
            }
        });
    }

    /**
     * Only success or failure is reported; the response body is not used.
     */
    public void updateSetting(String mac, String company, String product, String model,
                              final LoadListener listener) {
        DeviceApi.updateDeviceSetting(mac, company, product, model,
                new ApiRequest.ResponseCallback<BaseResponse>() {
            @Override
            public void onFailure(RouterError error) {
                if (listener != null) {
                    listener.onError();
                }
            }

            @Override
            public void onSuccess(BaseResponse response) {
                if (listener != null) {
                    listener.onSuccess();
                }
            }
        });
    }

    /**
     * Turns the wildcard forms null and "default" into ""; other values, including "", are
     * returned unchanged.
     */
    public String normalizeKey(String key) {
        if (key == null) {
            key = "";
        } else if (DEFAULT_KEY.equals(key)) {
            key = "";
        }
        return key;
    }

    /**
     * Stores one file per key in directory, with the journal file mapping each key to the
     * timestamp of the file it holds.
     */
    private static class ConfigCache {
        public ConfigCache(File directory) {
            this.directory = directory;
            journalFile = new File(directory, "journal");
            entries = new LinkedHashMap<String, CacheEntry>();
        }

        private File directory;
        private File journalFile;
        private Map<String, CacheEntry> entries;

        // Journal lines have the form "<key> <timestamp>"
        private void parseJournalLine(String line) throws IOException {
            if (TextUtils.isEmpty(line)) {
                return;
            }
            // Splits at the first space and parses the rest as a long, so "k 123" gives key "k"
            // and timestamp 123. A repeated key takes the later line's timestamp.
            int index = line.indexOf(' ');
            if (index == -1) {
                throw new IOException("unexpected journal line: " + line);
            }

            String key = line.substring(0, index);
            long timestamp = Long.parseLong(line.substring(index + 1));
            CacheEntry entry = new CacheEntry(key, timestamp);
            entries.put(entry.key, entry);
        }

        /**
         * Updates an existing entry in place, so anyone holding that CacheEntry sees the new
         * timestamp.
         */
        public synchronized void recordEntry(String key, long timestamp) {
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
         * The entry is not registered; recordEntry must follow a successful write for the journal
         * to include it.
         */
        public CacheEntry createEntry(String key, long timestamp) {
            return new CacheEntry(key, timestamp);
        }

        /**
         * A missing journal leaves the cache empty, which is not an error.
         */
        public synchronized void readJournal() throws IOException {
            if (!journalFile.exists()) {
                return;
            }
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(new FileInputStream(journalFile)), BUFFER_SIZE);
            try {
                while (true) {
                    String line = reader.readLine();
                    if (line == null) {
                        break;
                    }
                    parseJournalLine(line);
                }
            } finally {
                reader.close();
            }
        }

        // Writes to a temporary file first, then replaces the journal
        public synchronized void writeJournal() throws IOException {
            // Writes every entry to journal.tmp, deletes the old journal, then renames; a failed
            // delete or rename throws IOException.
            File tmpFile = new File(directory, "journal.tmp");
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(new FileOutputStream(tmpFile)), BUFFER_SIZE);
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
                boolean deleted = journalFile.delete();
                if (!deleted) {
                    throw new IOException("delete old journal file failed");
                }
            }
            boolean result = tmpFile.renameTo(journalFile);
            if (!result) {
                throw new IOException("rename tmp journal file failed");
            }
        }

        /**
         * Inner class, so getFile resolves against the enclosing cache's directory.
         */
        private final class CacheEntry {
            private String key;
            private long timestamp;

            public CacheEntry(String key, long timestamp) {
                this.key = key;
                this.timestamp = timestamp;
            }

            public File getFile() {
                // The file name is the key itself.
                return new File(directory, key);
            }

            // Stores the stream in the entry's file, but only if its md5 matches
            public void writeVerified(InputStream is, String expectedMd5) throws IOException {
                // Copies the whole stream into key plus ".tmp" before hashing it. On a mismatch,
                // including a null expectedMd5, the temp file is deleted and the existing file is
                // left untouched; on a match, it replaces the existing file.
                File tmpFile = new File(directory, key + ".tmp");
                FileOutputStream fos = new FileOutputStream(tmpFile);
                try {
                    byte[] buffer = new byte[8192];
                    int count;
                    while ((count = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, count);
                    }
                    fos.flush();
                } finally {
                    fos.close();
                }
                String md5 = Md5Utils.md5File(tmpFile);
                if (md5 == null || !md5.equals(expectedMd5)) {
                    tmpFile.delete();
                    throw new IOException("md5 verify failed: " + tmpFile.getAbsolutePath());
                } else {
                    File file = getFile();
                    if (file.exists()) {
                        boolean deleted = file.delete();
                        if (!deleted) {
                            throw new IOException("delete old config file failed: "
                                    + file.getAbsolutePath());
                        }
                    }
                    boolean result = tmpFile.renameTo(file);
                    if (!result) {
                        throw new IOException("rename tmp journal file failed: "
                                + tmpFile.getAbsolutePath());
                    }
                }
            }
        }
    }

    /**
     * Pairs the cached entry, which may be null, with the server config, which is null when the
     * request failed.
     */
    private static class EntryAndConfig {
        private ConfigCache.CacheEntry entry;
        private DeviceModel.Config config;

        public EntryAndConfig(ConfigCache.CacheEntry entry, DeviceModel.Config config) {
            this.entry = entry;
            this.config = config;
        }
    }

    /**
     * For loadConfig both methods arrive on the main thread; onError carries no reason.
     */
    public interface LoadListener {
        void onSuccess();

        void onError();
    }
}
