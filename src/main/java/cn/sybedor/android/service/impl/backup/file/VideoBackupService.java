/*
 * Exposes video-file backup as a bound AIDL service that also takes part in the host KscService
 * lifecycle, and forwards each interface method to a single BackupServiceImpl built in the
 * constructor. The inner class fills in what the generic AbsKscFileBackupService needs for videos:
 * a filter over EXT_MATCHER, a preference name, a tag, the remote root folder, the content URI and
 * broadcast actions. Static helpers give other code the same values without an instance: the
 * content URI, a sub-provider list backed by video_backup.db, and the per-key config file
 * location.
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
import cn.sybedor.android.service.aidl.IVideoBackupService;
import cn.sybedor.android.service.aidl.IVideoBackupService$Stub;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds no logic of its own beyond delegation; behaviour changes go into BackupServiceImpl or
 * AbsKscFileBackupService.
 */
public class VideoBackupService extends IVideoBackupService$Stub implements
        IKscService {
    private static final String CONTENT_NAME = "video_backup";
    private static final String PREF_NAME = "service_video_backup";
    // Use for AbsKscFileBackupService
    public static final String BACKUP_TAG = "VideoBackup";
    private static final String BACKUP_ROOT = "/[MobileBackup]/[Videos]";
    /**
     * Compiled once and reused via reset; names beginning with a dot are excluded by the
     * lookahead, and matches() requires the full name to end with a listed extension. Example:
     * "clip.mp4" matches, but ".clip.mp4" and "clip.mp4.part" do not. Because the list is
     * lowercase, names are lowercased before testing.
     */
    public static final Matcher EXT_MATCHER = Pattern.compile(
            "^(?!\\.).*\\.("
                    + "3gpp|3gp|3g2|dl|dif|dv|fli|m4v|mpeg|mpg|mpe|mp4"
                    + "|mkv|vod|vob|qt|mov|mxu|lsf|lsx|mng|asf|asx|wm|wmv|wmx|wvx|avi|movie)")
            .matcher("");
    public static final String ACTION_DATABASE_SYNC_RESET = "VIDEO_DATABASE_SYNC_RESET_ACTION";
    public static final String ACTION_POSTFIX_SETTING_CHANGED = "VIDEO_BACKUP_SETTING_CHANGED";
    private static final String DATABASE = "video_backup.db";

    private static Uri sContentUri;

    /**
     * The first call appends "video_backup" to the provider base URI and stores the result in
     * sContentUri; every later call returns that cached value.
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
     * Builds a one-element list: a FileBackupProvider tied to the data key, video_backup.db and
     * the raw sync-reset action constant.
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

    private static final String CONFIG_PREFIX = "backup_video_";
    private static final String CONFIG_POSTFIX = ".conf";

    /**
     * The file name comes from the key alone: appKey "abc" yields
     * <filesDir>/backup_video_abc.conf.
     */
    public static File getConfigFile(final Context context, final String appKey) {
        return new File(context.getFilesDir(), CONFIG_PREFIX + appKey
                + CONFIG_POSTFIX);
    }

    /**
     * Target of every delegated AIDL and lifecycle call.
     */
    private final AbsKscFileBackupService mServiceImpl;

    public VideoBackupService(KscService service) {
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
         * One filter serves every instance; since reset and matches mutate the shared EXT_MATCHER,
         * accept is synchronized on this object so parallel directory scans cannot interleave
         * inputs.
         */
        private static final FileFilter FILTER = new FileFilter() {

            @Override
            public synchronized boolean accept(File pathname) {
                // Folding with Locale.US gives the same result on any device language, so
                // "Clip.MP4" becomes "clip.mp4" and then matches.
                String filename = pathname.getName().toLowerCase(Locale.US);
                return VideoBackupService.EXT_MATCHER.reset(filename).matches();
            }

        };

        public BackupServiceImpl(KscService service) {
            super(service);
        }

        @Override
        protected File getConfigFile(String dataKey) {
            // The base-class mService is passed as the Context, giving the same path the static
            // getConfigFile returns.
            return VideoBackupService.getConfigFile(mService, dataKey);
        }

        @Override
        protected FileFilter getFileFilter() {
            return FILTER;
        }

        @Override
        protected String getPreferenceName() {
            return VideoBackupService.PREF_NAME;
        }

        @Override
        protected String getBackupTag() {
            return VideoBackupService.BACKUP_TAG;
        }

        @Override
        protected String getBackupRoot() {
            return VideoBackupService.BACKUP_ROOT;
        }

        @Override
        protected String getSettingChangedAction() {
            // The constant is a postfix only; mAppConfig turns it into the full broadcast action.
            return mAppConfig
                    .getAction(VideoBackupService.ACTION_POSTFIX_SETTING_CHANGED);
        }

        @Override
        protected Uri getBaseUri() {
            return VideoBackupService.getContentUri();
        }

        @Override
        protected String getDatabaseSyncResetAction() {
            // Uses the same mAppConfig lookup as getSettingChangedAction, here for the sync-reset
            // constant.
            return mAppConfig.getAction(VideoBackupService.ACTION_DATABASE_SYNC_RESET);
        }

    }

}
