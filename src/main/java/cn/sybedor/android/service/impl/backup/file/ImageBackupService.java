/*
 * Offers picture backup through its IPC stub by passing each lifecycle and backup call to a nested
 * AbsKscFileBackupService subclass. That subclass supplies the picture-specific filter, preference
 * name, log tag, remote backup root, content URI and broadcast actions. Static helpers build the
 * content URI, the provider list and the per-account config file without an instance. Files are
 * chosen by name: the lowercased name must not start with a dot and must end in one of the listed
 * image extensions.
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
import cn.sybedor.android.service.aidl.IImageBackupService;
import cn.sybedor.android.service.aidl.IImageBackupService$Stub;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImageBackupService extends IImageBackupService$Stub implements
        IKscService {
    public static final String BACKUP_TAG = "ImageBackup";
    public static final String ACTION_POSTFIX_SETTING_CHANGED = "IMAGE_BACKUP_SETTING_CHANGED";
    public static final String ACTION_DATABASE_SYNC_RESET = "IMAGE_DATABASE_SYNC_RESET_ACTION";
    
    /**
     * Remote folder under which backed-up pictures are stored.
     */
    private static final String BACKUP_ROOT = "/[MobileBackup]/[Pictures]";
    /**
     * matches() requires the whole lowercased name to fit: no leading dot, any text, a dot, then
     * one listed extension at the very end. E.g. "img_01.jpg" matches, ".thumb.png" fails on the
     * leading dot, and "photo.jpg.bak" fails because ".bak" is not listed.
     */
    public static final Matcher EXT_MATCHER = Pattern.compile(
        "^(?!\\.).*\\.(bmp"
        + "|gif"
        + "|cur"
        + "|ico"
        + "|ief"
        + "|jpeg|jpg|jpe"
        + "|pcx"
        + "|png"
        + "|svg|svgz"
        + "|tiff|tif"
        + "|djvu|djv"
        + "|wbmp"
        + "|ras"
        + "|cdr"
        + "|pat"
        + "|cdt"
        + "|cpt"
        + "|icon"
        + "|art"
        + "|jng"
        + "|psd"
        + "|pnm|pbm|pgm|ppm"
        + "|rgb|xbm|xpm|xwd|raw)").matcher("");

    
    private static final String DATABASE = "image_backup.db";
    private static final String CONTENT_NAME = "image_backup";
    private static final String PREF_NAME = "service_image_backup";
    private static final String CONFIG_PREFIX = "backup_image_";
    private static final String CONFIG_POSTFIX = ".conf";

    private static Uri sContentUri;
    /**
     * Built on first call by appending CONTENT_NAME to the provider base URI, then cached for
     * later calls.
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
     * Single provider backed by this service's own database file. The reset action is passed here
     * as the raw constant.
     */
    public static ArrayList<AbsSubProvider<KssProvider>> createProvider(
            KssProvider provider, String account) {
        ArrayList<AbsSubProvider<KssProvider>> list = new ArrayList<AbsSubProvider<KssProvider>>(
                1);
        list.add(new FileBackupProvider(provider, account, CONTENT_NAME,
                DATABASE, ACTION_DATABASE_SYNC_RESET));
        return list;
    }
    
    /**
     * One config file per account in the app's files directory, e.g. account "acc" gives
     * "backup_image_acc.conf".
     */
    public static File getConfigFile(Context context, String account) {
        return new File(context.getFilesDir(), CONFIG_PREFIX + account
                + CONFIG_POSTFIX);
    }
    
    /**
     * Holds all backup state; the public methods below only forward to it.
     */
    private final AbsKscFileBackupService mServiceImpl;

    static class BackupServiceImpl extends AbsKscFileBackupService {

        public BackupServiceImpl(KscService context) {
            super(context);
        }

        @Override
        protected File getConfigFile(String account) {
            return ImageBackupService.getConfigFile(mService, account);
        }

        private static final FileFilter FILTER = new FileFilter() {

            // Lowercases with Locale.US so extension matching does not depend on the device
            // locale. Synchronized because reset and matches change the state of the one shared
            // Matcher.
            public synchronized boolean accept(File file) {
                String name = file.getName().toLowerCase(Locale.US);
                return ImageBackupService.EXT_MATCHER.reset(name).matches();
            }
        };

        @Override
        protected FileFilter getFileFilter() {
            return FILTER;
        }

        @Override
        protected String getPreferenceName() {
            return PREF_NAME;
        }

        @Override
        protected String getBackupTag() {
            return BACKUP_TAG;
        }

        @Override
        protected String getBackupRoot() {
            return BACKUP_ROOT;
        }

        /**
         * The stored constant is a postfix that mAppConfig.getAction turns into the action that is
         * used.
         */
        @Override
        protected String getSettingChangedAction() {
            return mAppConfig.getAction(ACTION_POSTFIX_SETTING_CHANGED);
        }

        @Override
        protected Uri getBaseUri() {
            return ImageBackupService.getContentUri();
        }

        /**
         * Unlike createProvider, which uses the raw constant, this passes it through
         * mAppConfig.getAction.
         */
        @Override
        protected String getDatabaseSyncResetAction() {
            return mAppConfig.getAction(ACTION_DATABASE_SYNC_RESET);
        }
    }

    /**
     * The context is handed on to the implementation, which keeps it as mService for config file
     * lookups.
     */
    public ImageBackupService(KscService context) {
        mServiceImpl = new BackupServiceImpl(context);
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

    /**
     * Answers with whatever the implementation decides about keeping the hosting service alive.
     */
    @Override
    public long needKeepService() {
        return mServiceImpl.needKeepService();
    }

    @Override
    public void setBackupAuto(String account, boolean auto) {
        mServiceImpl.setBackupAuto(account, auto);
    }

    @Override
    public boolean isBackupAuto(String account) {
        return mServiceImpl.isBackupAuto(account);
    }

    @Override
    public void setNetType(String account, int netType) {
        mServiceImpl.setNetType(account, netType);
    }

    @Override
    public int getNetType(String account) {
        return mServiceImpl.getNetType(account);
    }

    @Override
    public long getLatestWorkingTime(String account) {
        return mServiceImpl.getLatestWorkingTime(account);
    }

    /**
     * Returns the implementation's BackupState for the manual run it starts for the account.
     */
    @Override
    public BackupState startManualBackup(String account) {
        return mServiceImpl.startManualBackup(account);
    }

    @Override
    public void stopManualBackup(String account) {
        mServiceImpl.stopManualBackup(account);
    }

    @Override
    public BackupState getManualBackupState(String account) {
        return mServiceImpl.getManualBackupState(account);
    }
    
}
