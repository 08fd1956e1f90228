/*
 * Exposes video-file backup as a bound AIDL service that also plugs into the host KscService
 * lifecycle, forwarding every interface call to one BackupServiceImpl created in the constructor.
 * That inner class supplies the music-specific pieces the generic AbsKscFileBackupService asks
 * for: a file filter built on EXT_MATCHER, a preference name, a backup tag, the remote root
 * folder, the content URI and broadcast actions. Static helpers let other code reach the same
 * settings without an instance: the provider's content URI, the sub-provider list backed by
 * music_backup.db, and the per-key config file path.
 */
package cn.sybedor.android.service.impl.backup.file;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.sybedor.android.provider.AbsSubProvider;
import cn.sybedor.android.provider.FileBackupProvider;
import cn.sybedor.android.provider.KssProvider;
import cn.sybedor.android.service.IKscService;
import cn.sybedor.android.service.KscService;
import cn.sybedor.android.service.aidl.BackupState;
import cn.sybedor.android.service.aidl.IMusicBackupService;
import cn.sybedor.android.service.aidl.IMusicBackupService$Stub;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Acts only as an adapter: no method here keeps state or logic of its own, so changes to backup
 * behaviour belong in BackupServiceImpl or its base class.
 */
public class MusicBackupService extends IMusicBackupService$Stub implements
        IKscService {
    private static final String CONTENT_NAME = "music_backup";
    private static final String PREF_NAME = "service_music_backup";
    // Use for AbsKscFileBackupService
    public static final String BACKUP_TAG = "MusicBackup";
    private static final String BACKUP_ROOT = "/[MobileBackup]/[Music]";
    /**
     * One Matcher is compiled once and reused through reset; the lookahead rejects names that
     * start with a dot, and matches() needs the whole name to end in a listed extension. Example:
     * "song.mp3" matches, while ".song.mp3" and "song.mp3.tmp" do not. The extensions are
     * lowercase, so callers must lowercase names first.
     */
    public static final Matcher EXT_MATCHER = Pattern.compile(
            "^(?!\\.).*\\.("
                    + "snd|mid|midi|kar|mpga|mpega|mp2|mp3|m4a|m3u|mka"
                    + "|sid|aif|aiff|aifc|gsm|acc|ac3|ape|flac|wma|wax"
                    + "|ra|rm|ram|ra|pls|sd2|wav)")
            .matcher("");
    public static final String ACTION_DATABASE_SYNC_RESET = "MUSIC_DATABASE_SYNC_RESET_ACTION";
    public static final String ACTION_POSTFIX_SETTING_CHANGED = "MUSIC_BACKUP_SETTING_CHANGED";
    private static final String DATABASE = "music_backup.db";

    private static Uri sContentUri;

    /**
     * Built on the first call from the provider base URI plus "music_backup" and cached in
     * sContentUri, so later calls return the same object.
     */
    public static Uri getContentUri() {
        if (sContentUri == null) {
            sContentUri = Uri.withAppendedPath(KssProvider.getBaseUri(),
                    CONTENT_NAME);
        }

        return sContentUri;
    }

    public static String[] getDepends() {
        return AbsKscFileBackupService.getDepends();
    }

    /**
     * Returns a list holding exactly one FileBackupProvider, bound to the given data key, the
     * music_backup.db database and the unprefixed sync-reset action string.
     */
    public static ArrayList<AbsSubProvider<KssProvider>> createProvider(
            KssProvider context, String dataKey) {
        ArrayList<AbsSubProvider<KssProvider>> list = new ArrayList<AbsSubProvider<KssProvider>>(
                1);
        AbsSubProvider<KssProvider> provider = new FileBackupProvider(context,
                dataKey, CONTENT_NAME, DATABASE,
                ACTION_DATABASE_SYNC_RESET);
        list.add(provider);
        return list;
    }

    private static final String CONFIG_PREFIX = "backup_music_";
    private static final String CONFIG_POSTFIX = ".conf";

    /**
     * The path depends only on the key: appKey "abc" gives <filesDir>/backup_music_abc.conf.
     */
    public static File getConfigFile(final Context context, final String appKey) {
        return new File(context.getFilesDir(), CONFIG_PREFIX + appKey
                + CONFIG_POSTFIX);
    }

    /**
     * Receives every call made through the AIDL stub and through the IKscService lifecycle.
     */
    private final AbsKscFileBackupService mServiceImpl;

    public MusicBackupService(KscService service) {
        mServiceImpl = new BackupServiceImpl(service);
    }

    @Override
    public void onCreate() {
        mServiceImpl.onCreate();
    }

    @Override
    public void onStart() {
        mServiceImpl.onStart();
    }

    @Override
    public void onDestroy() {
        mServiceImpl.onDestroy();
    }

    @Override
    public void onReceiveEvent(IKscService service, Intent intent) {
        mServiceImpl.onReceiveEvent(service, intent);
    }

    @Override
    public void onEventSent(Intent intent) {
        mServiceImpl.onEventSent(intent);
    }

    @Override
    public void onReceiveAction(Intent intent) {
        mServiceImpl.onReceiveAction(intent);
    }

    @Override
    public long needKeepService() {
        return mServiceImpl.needKeepService();
    }

    @Override
    public void setBackupAuto(String dataKey, boolean backupAuto) {
        mServiceImpl.setBackupAuto(dataKey, backupAuto);
    }

    @Override
    public boolean isBackupAuto(String dataKey) {
        return mServiceImpl.isBackupAuto(dataKey);
    }

    @Override
    public void setNetType(String dataKey, int networkType) {
        mServiceImpl.setNetType(dataKey, networkType);
    }

    @Override
    public int getNetType(String dataKey) {
        return mServiceImpl.getNetType(dataKey);
    }

    @Override
    public long getLatestWorkingTime(String dataKey) {
        return mServiceImpl.getLatestWorkingTime(dataKey);
    }

    @Override
    public BackupState startManualBackup(String dataKey) {
        return mServiceImpl.startManualBackup(dataKey);
    }

    @Override
    public void stopManualBackup(String dataKey) {
        mServiceImpl.stopManualBackup(dataKey);
    }

    @Override
    public BackupState getManualBackupState(String dataKey) {
        return mServiceImpl.getManualBackupState(dataKey);
    }

    static class BackupServiceImpl extends AbsKscFileBackupService {
        /**
         * Shared by all instances; reset and matches change the single EXT_MATCHER, so accept is
         * synchronized on this filter to keep concurrent scans from overwriting each other's
         * input.
         */
        private static final FileFilter FILTER = new FileFilter() {

            @Override
            public synchronized boolean accept(File pathname) {
                // Locale.US keeps case folding independent of the device language, so "SONG.MP3"
                // becomes "song.mp3" and then matches.
                String filename = pathname.getName().toLowerCase(Locale.US);
                return MusicBackupService.EXT_MATCHER.reset(filename).matches();
            }

        };

        public BackupServiceImpl(KscService service) {
            super(service);
        }

        @Override
        protected File getConfigFile(String dataKey) {
            // mService from the base class serves as the Context, so this path equals the one the
            // static helper gives other callers.
            return MusicBackupService.getConfigFile(mService, dataKey);
        }

        @Override
        protected FileFilter getFileFilter() {
            return FILTER;
        }

        @Override
        protected String getPreferenceName() {
            return MusicBackupService.PREF_NAME;
        }

        @Override
        protected String getBackupTag() {
            return MusicBackupService.BACKUP_TAG;
        }

        @Override
        protected String getBackupRoot() {
            return MusicBackupService.BACKUP_ROOT;
        }

        @Override
        protected String getSettingChangedAction() {
            // The stored constant is only a postfix; the full broadcast action comes from
            // mAppConfig.
            return mAppConfig
                    .getAction(MusicBackupService.ACTION_POSTFIX_SETTING_CHANGED);
        }

        @Override
        protected Uri getBaseUri() {
            return MusicBackupService.getContentUri();
        }

        @Override
        protected String getDatabaseSyncResetAction() {
            // Same mAppConfig lookup as getSettingChangedAction, applied here to the sync-reset
            // constant.
            return mAppConfig.getAction(MusicBackupService.ACTION_DATABASE_SYNC_RESET);
        }

    }

}
