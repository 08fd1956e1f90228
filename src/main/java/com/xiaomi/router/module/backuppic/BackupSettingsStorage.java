/*
 * Holds one set of backup preferences: the directories to back up, the auto-backup flag, last
 * backup time, feed counters, guide flag and location. They are stored as a single JSON object on
 * one line of a text file. Setters mark the object dirty. loadFromFile reads only once and only
 * while the object is clean, and saveToFile writes only when the object is dirty or before its
 * first write. Fields are guarded by the object's monitor, and the directory list also has its own
 * lock, so getDirectories can copy it without taking the object lock.
 */
package com.xiaomi.router.module.backuppic;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.xiaomi.router.common.util.CollectionUtils;
import com.xiaomi.router.file.mediafilepicker.FileUtils;
import com.xiaomi.router.module.backuppic.helpers.BackupLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackupSettingsStorage {

    public static final boolean DEBUG = false;
    /**
     * These keys are the JSON field names that saveToFile writes and loadFromFile reads. Renaming
     * one means existing files lose that field on the next load.
     */
    public static final String DIRECTORIES_KEY = "directories";
    public static final String LOCATION_KEY = "Location";
    public static final String LOCATION_PATH_KEY = "LocationPath";
    public static final String AUTO_BACKUP_KEY = "AutoBackup";
    public static final String LAST_BACKUP_TIME_KEY = "LastBackupTimeMillis";
    public static final String SHOULD_GUIDE_KEY = "shouldGuide";
    public static final String ADD_FEED_PICTURES_NUM_KEY = "AddFeedPicturesNum";
    public static final String ADD_FEED_VIDEOS_NUM_KEY = "AddFeedVideosNum";
    public static final String ADD_FEED_TIME_KEY = "AddFeedTimeMillis";
    /**
     * Kept in insertion order. addDirectory and addDirectories skip duplicates, while loadFromFile
     * appends the file's entries and skips only empty ones.
     */
    private final ArrayList<String> directories = new ArrayList<>();
    private long lastBackupTimeMillis;
    private String location;
    private String locationPath;
    private boolean autoBackup;
    private boolean shouldGuide;
    private int addFeedPicturesNum;
    private int addFeedVideosNum;
    private long addFeedTimeMillis;
    /**
     * loaded and dirty are volatile, so isLoaded and other unsynchronized readers see changes made
     * by background tasks.
     */
    private volatile boolean loaded;
    private volatile boolean dirty;
    /**
     * Starts true, so the first saveToFile writes even when nothing has changed and creates the
     * file with the current values.
     */
    private boolean neverWritten;

    public BackupSettingsStorage() {
        this.autoBackup = false;
        this.shouldGuide = false;
        this.addFeedPicturesNum = 0;
        this.addFeedVideosNum = 0;
        this.loaded = false;
        this.dirty = false;
        this.neverWritten = true;
    }

    /**
     * Zero means no backup has been recorded. loadFromFile leaves it at 0 when the key is absent,
     * because optLong defaults to 0.
     */
    public boolean hasLastBackupTime() {
        return this.lastBackupTimeMillis > 0;
    }

    public int getAddFeedPicturesNum() {
        return this.addFeedPicturesNum;
    }

    public int getAddFeedVideosNum() {
        return this.addFeedVideosNum;
    }

    public long getAddFeedTimeMillis() {
        return this.addFeedTimeMillis;
    }

    /**
     * Counts add up across calls. Example: with counts 3 and 1, addFeed(2, 0, false) gives 5 and
     * 1, and the time stays unchanged.
     */
    public synchronized void addFeed(int picCount, int videoCount, boolean update) {
        this.addFeedPicturesNum += picCount;
        this.addFeedVideosNum += videoCount;
        if (update) {
            this.addFeedTimeMillis = System.currentTimeMillis();
        }
        this.dirty = true;
    }

    /**
     * Unlike addFeed, this always stamps the current time, so the moment of the reset is recorded.
     */
    public synchronized void resetFeed() {
        this.addFeedPicturesNum = 0;
        this.addFeedVideosNum = 0;
        this.addFeedTimeMillis = System.currentTimeMillis();
        this.dirty = true;
    }

    /**
     * Merges without duplicates and keeps the existing order. Marks dirty only when the incoming
     * list has entries. The lock order is this, then directories, the same as in every other
     * method that takes both locks.
     */
    public synchronized void addDirectories(List<String> more) {
        Collection<String> temp = CollectionUtils.copyOrEmpty(more);
        if (CollectionUtils.isNotEmpty(temp)) {
            synchronized (this.directories) {
                for (String item : temp) {
                    if (!this.directories.contains(item)) {
                        this.directories.add(item);
                    }
                }
            }
            this.dirty = true;
        }
    }

    /**
     * Replaces the whole list. Dirty is set even for an empty list, so clearing all directories is
     * still saved.
     */
    public synchronized void setDirectories(List<String> directories) {
        synchronized (this.directories) {
            this.directories.clear();
            addDirectories(directories);
            this.dirty = true;
        }
    }

    /**
     * Returns a HashSet copy. Later changes don't show through it, and the stored order is lost.
     */
    public Set<String> getDirectories() {
        Set<String> ret = new HashSet<>();
        synchronized (this.directories) {
            ret.addAll(this.directories);
        }
        return ret;
    }

    public synchronized void addDirectory(String path) {
        if (path != null) {
            synchronized (this.directories) {
                if (!this.directories.contains(path)) {
                    this.directories.add(path);
                }
            }
            this.dirty = true;
        }
    }

    public boolean directoryExists(String path) {
        return FileUtils.isNonEmptyFile(path);
    }

    public synchronized void updateLastBackupTime() {
        this.lastBackupTimeMillis = System.currentTimeMillis();
        this.dirty = true;
    }

    public long getLastBackupTimeMillis() {
        return this.lastBackupTimeMillis;
    }

    public boolean isLoaded() {
        return this.loaded;
    }

    /**
     * Runs at most once: loaded is set when the read ends, and later calls wait on the lock. A missing, unreadable
     * or malformed file still counts as loaded and leaves the defaults. Refused while dirty so
     * in-memory changes are not overwritten.
     */
    public void loadFromFile(String file) {
        synchronized (this) {
            if (this.loaded) {
                return;
            } else if (this.dirty) {
                BackupLogger.logError("BackupSettingsStorage : Cannot load for not new data saved.");
                return;
            } else {
                File readFile = new File(file);
                if (!readFile.isFile() || !readFile.canRead()) {
                    this.loaded = true;
                    return;
                }
                BufferedReader bufferedReader = null;
                try {
                    bufferedReader = new BufferedReader(new FileReader(readFile));
                    // Only the first line is read, which matches saveToFile writing the whole
                    // object on one line.
                    String dirsLine = bufferedReader.readLine();
                    if (!CollectionUtils.isEmpty(dirsLine)) {
                        JSONObject object = new JSONObject(dirsLine);
                        // getJSONArray throws when the key is missing. Control then jumps to the
                        // catch, so a file with no directories key also skips every field below.
                        JSONArray array = object.getJSONArray(DIRECTORIES_KEY);
                        if (array.length() != 0) {
                            synchronized (this.directories) {
                                for (int i = 0; i < array.length(); i++) {
                                    String item = array.optString(i);
                                    if (!CollectionUtils.isEmpty(item)) {
                                        this.directories.add(item);
                                    }
                                }
                            }
                        }
                        // The opt getters fall back for absent keys: false for booleans, 0 for
                        // numbers, and an empty string for optString.
                        this.autoBackup = object.optBoolean(AUTO_BACKUP_KEY, false);
                        BackupLogger.logDebug("from file set auto to {}", Boolean.valueOf(this.autoBackup));
                        this.lastBackupTimeMillis = object.optLong(LAST_BACKUP_TIME_KEY);
                        this.addFeedPicturesNum = object.optInt(ADD_FEED_PICTURES_NUM_KEY);
                        this.addFeedVideosNum = object.optInt(ADD_FEED_VIDEOS_NUM_KEY);
                        this.addFeedTimeMillis = object.optLong(ADD_FEED_TIME_KEY);
                        this.shouldGuide = object.optBoolean(SHOULD_GUIDE_KEY, false);
                        this.location = object.optString(LOCATION_KEY);
                        this.locationPath = object.optString(LOCATION_PATH_KEY);
                    }
                } catch (JSONException | IOException e) {
                    e.printStackTrace();
                } finally {
                    // Set in finally, so an IO or JSON failure still marks the object loaded and
                    // the read is never retried.
                    this.loaded = true;
                    if (bufferedReader != null) {
                        try {
                            bufferedReader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Dirty is cleared before the write. If the write fails, it is not retried until something
     * changes again. FileWriter replaces the whole file.
     */
    public void saveToFile(String file) {
        synchronized (this) {
            if (this.neverWritten || this.dirty) {
                this.dirty = false;
                this.neverWritten = false;
                BufferedWriter bufferedWriter = null;
                try {
                    bufferedWriter = new BufferedWriter(new FileWriter(file));
                    JSONArray arr = new JSONArray();
                    JSONObject obj;
                    synchronized (this.directories) {
                        for (String item : this.directories) {
                            arr.put(item);
                        }
                        obj = new JSONObject();
                        obj.put(DIRECTORIES_KEY, arr);
                    }
                    obj.put(AUTO_BACKUP_KEY, this.autoBackup);
                    obj.put(LAST_BACKUP_TIME_KEY, this.lastBackupTimeMillis);
                    obj.put(ADD_FEED_PICTURES_NUM_KEY, this.addFeedPicturesNum);
                    obj.put(ADD_FEED_VIDEOS_NUM_KEY, this.addFeedVideosNum);
                    obj.put(ADD_FEED_TIME_KEY, this.addFeedTimeMillis);
                    obj.put(SHOULD_GUIDE_KEY, this.shouldGuide);
                    // A null location makes JSONObject.put drop the key. The next load then reads
                    // it back as an empty string through optString.
                    obj.put(LOCATION_KEY, this.location);
                    obj.put(LOCATION_PATH_KEY, this.locationPath);
                    bufferedWriter.write(obj.toString());
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                } finally {
                    if (bufferedWriter != null) {
                        try {
                            bufferedWriter.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    public synchronized void setAutoBackup(boolean autoBackup) {
        this.autoBackup = autoBackup;
        this.dirty = true;
    }

    public boolean isAutoBackup() {
        return this.autoBackup;
    }

    public String getLocation() {
        return this.location;
    }

    public String getLocationPath() {
        return this.locationPath;
    }

    /**
     * Dirty is set only on a real change, with null and empty treated as equal. Setting "" over
     * null stores the new value but triggers no write.
     */
    public synchronized void setLocation(String location) {
        if (!equalsOrBothEmpty(location, this.location)) {
            this.dirty = true;
        }
        this.location = location;
    }

    public synchronized void setLocationPath(String locationPath) {
        if (!equalsOrBothEmpty(locationPath, this.locationPath)) {
            this.dirty = true;
        }
        this.locationPath = locationPath;
    }

    /**
     * Examples: (null, "") gives true, ("a", "a") gives true, and ("", "b") gives false.
     */
    private static boolean equalsOrBothEmpty(String str1, String str2) {
        if (CollectionUtils.isEmpty(str1)) {
            return CollectionUtils.isEmpty(str2);
        }
        return str1.equals(str2);
    }
}
