/*
 * Offers document backup both as a remote service stub and as a service lifecycle participant.
 * Every lifecycle, event and per-user backup call is passed to one BackupServiceImpl made in the
 * constructor. Static members shared with that impl define the extension matcher, the per-user
 * config file and the content URI. createProvider builds one FileBackupProvider with the same
 * content name, database and reset action.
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
import cn.sybedor.android.service.aidl.IDocBackupService$Stub;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DocBackupService
		extends IDocBackupService$Stub
		implements IKscService {
	public static final String BACKUP_TAG = "DocBackup";
	private static final String PREF_NAME = "service_doc_backup";
	private static final String CONFIG_PREFIX = "backup_doc_";
	private static final String CONFIG_POSTFIX = ".conf";
	private static final String BACKUP_ROOT = "/[MobileBackup]/[Documents]";
	
	public static final String ACTION_POSTFIX_SETTING_CHANGED
			= "DOC_BACKUP_SETTING_CHANGED";
	
	/**
	 * One static, stateful Matcher: reset swaps its input, so callers must synchronize, as the
	 * file filter does. The lookahead rejects names that start with a dot. matches needs the
	 * extension to end the name, so report.docx passes while .report.docx and report.docx.bak
	 * fail. Names are expected in lower case.
	 */
	public static final Matcher EXT_MATCHER = Pattern.compile(
			"^(?!\\.).*\\.(pdf|wps|csv|prn|et|dps|txt|rtf|mht|"
			+ "doc|dot|xls|xlt|xla|ppt|pps|pot|ppa|" // Older office
			+ "docx|docm|dotx|dotm|xlsx|xlsm|xltx|xltm|xlsb|xlam|"
			+ "pptx|pptm|ppsx|ppsm|potx|potm|ppam)").matcher("");
	
	public static File getConfigFile(
			Context context, String user) {
		// One file per user in app-private storage; user u1 gives backup_doc_u1.conf, and a null
		// user gives backup_doc_null.conf.
		return new File(context.getFilesDir(), CONFIG_PREFIX + user + CONFIG_POSTFIX);
	}
	
	/**
	 * Receives every delegated call below.
	 */
	private final AbsKscFileBackupService mServiceImpl;

	public DocBackupService(KscService service) {
		mServiceImpl = new DocBackupService$BackupServiceImpl(service);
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
	public void onReceiveEvent(IKscService from, Intent event) {
		mServiceImpl.onReceiveEvent(from, event);
	}

	@Override
	public void onEventSent(Intent event) {
		mServiceImpl.onEventSent(event);
	}

	@Override
	public void onReceiveAction(Intent action) {
		mServiceImpl.onReceiveAction(action);
	}
	
	@Override
	public long needKeepService() {
		return mServiceImpl.needKeepService();
	}

	@Override
	public void setBackupAuto(String user, boolean auto) {
		mServiceImpl.setBackupAuto(user, auto);
	}

	@Override
	public boolean isBackupAuto(String user) {
		return mServiceImpl.isBackupAuto(user);
	}

	@Override
	public void setNetType(String user, int net) {
		mServiceImpl.setNetType(user, net);
	}

	@Override
	public int getNetType(String user) {
		return mServiceImpl.getNetType(user);
	}
	
	@Override
	public long getLatestWorkingTime(String user) {
		return mServiceImpl.getLatestWorkingTime(user);
	}

	@Override
	public BackupState startManualBackup(String user) {
		return mServiceImpl.startManualBackup(user);
	}

	@Override
	public void stopManualBackup(String user) {
		mServiceImpl.stopManualBackup(user);
	}

	@Override
	public BackupState getManualBackupState(String user) {
		return mServiceImpl.getManualBackupState(user);
	}
	
	public static String[] getDepends() {
		// Document backup has the same dependencies as the generic base.
		return AbsKscFileBackupService.getDepends();
	}

	/**
	 * Passed raw to the provider and turned into a full action by the impl.
	 */
	public static final String ACTION_DATABASE_SYNC_RESET = "DOC_DATABASE_SYNC_RESET_ACTION";
	
	private static final String CONTENT_NAME = "doc_backup";
	private static final String DATABASE = CONTENT_NAME + ".db";
	private static Uri sContentUri;
	/**
	 * Built on the first call from the provider base URI and then cached in a static field.
	 */
	public static Uri getContentUri() {
		if (null == sContentUri) {
			sContentUri = Uri.withAppendedPath(
					KssProvider.getBaseUri(), CONTENT_NAME);
		}
		return sContentUri;
	}
	
	/**
	 * Returns a single provider bound to account. Its name is the path segment getContentUri
	 * appends, and it uses doc_backup.db.
	 */
	public static ArrayList<AbsSubProvider<KssProvider>> createProvider(
			KssProvider owner, String account) {
		ArrayList<AbsSubProvider<KssProvider>> result = new ArrayList<AbsSubProvider<KssProvider>>(1);
		result.add(new FileBackupProvider(owner, account,
				CONTENT_NAME, DATABASE, ACTION_DATABASE_SYNC_RESET));
		return result;
	}
}
