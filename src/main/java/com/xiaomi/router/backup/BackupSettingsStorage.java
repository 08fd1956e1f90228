/*
 * Holds the backup settings in memory and stores them as one JSON object on a single line of a
 * file. A volatile dirty flag records changes not yet saved: each setter and counter update sets
 * it, and saveTo clears it. loadFrom reads only once and refuses to read over unsaved changes.
 * saveTo writes only on its first call or when dirty. The object monitor guards the scalar fields,
 * and the directories list also uses its own lock so it can be copied safely.
 */
package com.xiaomi.router.backup;

import com.xiaomi.router.backup.helpers.L;
import com.xiaomi.router.common.util.ContainerUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Backup settings storage retrieved on given location.
 */
public class BackupSettingsStorage {

    /**
     * Guarded by its own lock, so getDirectories can copy it without taking the object monitor.
     */
    private final ArrayList<String> directories = new ArrayList<>();

    private boolean autoBackup = false;
    private boolean shouldGuide = false;
    private long lastBackupTimeMillis;
    private int addFeedPicturesNum = 0;
    private int addFeedVideosNum = 0;
    private long addFeedTimeMillis;
    private String location;
    private String locationPath;

    /**
     * Volatile so that isLoaded, which is not synchronized, sees values written under the lock.
     */
    private volatile boolean loaded = false;
    private volatile boolean dirty = false;
    /**
     * Makes the first saveTo write even when nothing is dirty, so a file is created.
     */
    private boolean neverSaved = true;

    public int getAddFeedPicturesNum() {
        return addFeedPicturesNum;
    }

    public int getAddFeedVideosNum() {
        return addFeedVideosNum;
    }

    public long getAddFeedTimeMillis() {
        return addFeedTimeMillis;
    }

    /**
     * The counts add up across calls: 3 pictures and then 2 more gives 5. The time is only stamped
     * when isCountTime is true.
     */
    public synchronized void addFeedCounts(int picturesNum, int videosNum, boolean isCountTime) {
        addFeedPicturesNum += picturesNum;
        addFeedVideosNum += videosNum;
        if (isCountTime) {
            addFeedTimeMillis = System.currentTimeMillis();
        }
        this.dirty = true;

    }

    public synchronized void resetFeedCounts() {
        addFeedPicturesNum = 0;
        addFeedVideosNum = 0;
        addFeedTimeMillis = System.currentTimeMillis();
        this.dirty = true;
    }

    /**
     * A null or empty list leaves dirty unchanged. Otherwise new entries are appended in order:
     * [a,b] plus [b,c] gives [a,b,c].
     */
    public synchronized void addDirectories(List<String> directoryList) {
        Collection<String> dirs = ContainerUtil.asCollection(directoryList);
        if (ContainerUtil.isNotEmpty(dirs)) {
            synchronized (directories) {
                for (String d : dirs) {
                    if (!directories.contains(d)) {
                        directories.add(d);
                    }
                }
            }

            this.dirty = true;
        }
    }

    /**
     * Marks dirty even for an empty or null list, since the clear alone is a change.
     */
    public synchronized void setDirectories(List<String> directoryList) {
        synchronized (directories) {
            directories.clear();
            addDirectories(directoryList);
            this.dirty = true;
        }
    }

    /**
     * Returns a HashSet copy, so the order is lost and changes to it do not affect this storage.
     */
    public Set<String> getDirectories() {
        synchronized (directories) {
            return new HashSet<>(directories);
        }
    }

    /**
     * Checks only the given path on disk; the storage's state plays no part.
     */
    public boolean fileExists(String path) {
        File file = new File(path);
        return file.exists();
    }

    public synchronized void updateLastBackupTime() {
        this.lastBackupTimeMillis = System.currentTimeMillis();
        this.dirty = true;
    }

    public long getLastBackupTimeMillis() {
        return this.lastBackupTimeMillis;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * One-shot load, skipped when unsaved in-memory changes exist so the disk copy cannot
     * overwrite them. loaded is set when the read ends, and later calls wait on the lock, so a
     * missing, unreadable or malformed file still counts as loaded.
     */
    public synchronized void loadFrom(String filepath) {
        // Does nothing once loaded, or while unsaved changes exist, so the disk copy never
        // replaces newer in-memory data.
        if (loaded || dirty) {
            // if already have been load from any store file or having new data saved, I will not again.
            if (!loaded && dirty) L.warn("BackupSettingsStorage : Cannot load for not new data saved.");
            return;
        }

        File file = new File(filepath);
        // A missing or unreadable file counts as loaded, and the fields keep their default values.
        if (!file.isFile() || !file.canRead()) {
            loaded = true;
            return;
        } else {
            BufferedReader br = null;
            try {
                br = new BufferedReader(new FileReader(file));
                // Only the first line is read, which matches saveTo writing the whole object on
                // one line.
                String line = br.readLine();
                if (!ContainerUtil.isEmpty(line)) {
                    JSONObject jsonObject = new JSONObject(line);
                    // getJSONArray throws when the key is absent. The catch below then skips every
                    // field after it, so they keep their defaults.
                    JSONArray dirArray = jsonObject.getJSONArray("directories");
                    if (dirArray.length() != 0) {
                    	synchronized (directories) {
	                        for (int i = 0; i < dirArray.length(); i++) {
	                            // optString gives "" for entries that are not present, and the
	                            // isEmpty check drops those.
	                            String obj = dirArray.optString(i);
	                            if (!ContainerUtil.isEmpty(obj)) {
	                                directories.add(obj);
	                            }
	                        }
                    	}
                    }

                    // Each optX call falls back to false, 0 or "" when a key is missing.
                    autoBackup = jsonObject.optBoolean("AutoBackup", false);
                    L.info("from file set auto to %b", autoBackup);
                    lastBackupTimeMillis = jsonObject.optLong("LastBackupTimeMillis");
                    addFeedPicturesNum = jsonObject.optInt("AddFeedPicturesNum");
                    addFeedVideosNum = jsonObject.optInt("AddFeedVideosNum");
                    addFeedTimeMillis = jsonObject.optLong("AddFeedTimeMillis");
                    shouldGuide = jsonObject.optBoolean("shouldGuide", false);
                    location = jsonObject.optString("Location");
                    locationPath = jsonObject.optString("LocationPath");
                }
            } catch (FileNotFoundException ex) {
                ex.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                // Set in finally, so a failed or malformed read still ends the one-shot load.
                loaded = true;
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    public synchronized void saveTo(String filepath) {
        // Nothing to write: the file was saved before and nothing has changed since.
        if (!neverSaved && !dirty) {
            return;
        }

        // Both flags are cleared before the write, so after an IOException the next call skips
        // writing until something sets dirty again.
        neverSaved = false;
        dirty = false;

        BufferedWriter bw = null;
        try {
            // FileWriter truncates an existing file, so each save replaces the whole content.
            bw = new BufferedWriter(new FileWriter(filepath));
            JSONArray dirs = new JSONArray();
            JSONObject jsonObject;
            // The list is copied into the JSON array under its own lock, so concurrent
            // addDirectories calls cannot change it during the loop.
            synchronized (directories) {
	            for (String dir : directories) {
	                dirs.put(dir);
	            }
	            jsonObject = new JSONObject();
	            jsonObject.put("directories", dirs);
            }
            jsonObject.put("AutoBackup", autoBackup);
            jsonObject.put("LastBackupTimeMillis", lastBackupTimeMillis);
            jsonObject.put("AddFeedPicturesNum", addFeedPicturesNum);
            jsonObject.put("AddFeedVideosNum", addFeedVideosNum);
            jsonObject.put("AddFeedTimeMillis", addFeedTimeMillis);
            jsonObject.put("shouldGuide", shouldGuide);
            // A null value makes org.json remove the key, and loadFrom then reads "" for it;
            // equalsNullable treats null and "" as equal.
            jsonObject.put("Location", location);
            jsonObject.put("LocationPath", locationPath);
            bw.write(jsonObject.toString());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public synchronized void setAutoBackup(boolean autoBackup) {
        this.autoBackup = autoBackup;
        this.dirty = true;
    }

    public boolean isAutoBackup() {
        return autoBackup;
    }

    public String getLocation() {
        return location;
    }

    public String getLocationPath() {
        return locationPath;
    }

    public synchronized void setLocation(String location) {
        // Marks dirty only on a real change: null to "" stays clean, while "a" to "b" sets dirty.
        this.dirty = this.dirty || !equalsNullable(location, this.location);

        this.location = location;
    }

    public synchronized void setLocationPath(String locationPath) {
        this.dirty = this.dirty || !equalsNullable(locationPath, this.locationPath);

        this.locationPath = locationPath;

    }

    /**
     * An empty or null s1 matches only an empty or null s2: (null, "") is true, ("a", null) is
     * false.
     */
    private static boolean equalsNullable(String s1, String s2) {
        return ContainerUtil.isEmpty(s1)
                ? ContainerUtil.isEmpty(s2)
                : s1.equals(s2);
    }

}
