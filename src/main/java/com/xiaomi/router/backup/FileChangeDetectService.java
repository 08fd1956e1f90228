/*
 * Service that keeps the BackupFacade initialized: onCreate reinitializes it and every start
 * command initializes it again. Both paths accept the result through checkPreparerSettings and
 * ignore failures. startDetect starts the service with three boolean extras, which onStartCommand
 * does not read. onDestroy releases the facade's backup manager and clears the static running flag
 * that onCreate set.
 */
package com.xiaomi.router.backup;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.xiaomi.router.RouterError;
import com.xiaomi.router.backup.helpers.L;

/**
 * 文件改变检测服务
 */
public class FileChangeDetectService extends Service {
	private final IBinder binder = new BackupBinder(this);
	/**
	 * Static, so it shows whether an instance of this service is between onCreate and onDestroy in
	 * this process.
	 */
	private static boolean running = false;
	
	public static void startDetect(final Context context,final boolean enableAutoLogin){
		Intent intent = new Intent(context,FileChangeDetectService.class);
		intent.putExtra("enableAutoLogin", enableAutoLogin);
		intent.putExtra("startDetect",true);
		intent.putExtra("enableBackup",true);
		context.startService(intent);
	}
	
	
	/**
	 * Returned from onBind and gives bound clients the service instance.
	 */
	public static class BackupBinder extends Binder {
		final FileChangeDetectService service;
		public BackupBinder(FileChangeDetectService service) {
			this.service = service;
		}
	}

	public FileChangeDetectService() {
	}

	@Override
	public void onCreate() {
		super.onCreate();
		running = true;
		BackupFacade instance = BackupFacade.getInstance();
		instance.reinitialize(this, new BackupFacade$OnInitializedListener() {

			@Override
			public boolean onInitialized(BackupPreparer preparer,
					BackupCommonSettings commonSettings) {
				return BackupFacade.getInstance().checkPreparerSettings(preparer, commonSettings);
			}

			@Override
			public void onInitializeFailed(BackupPreparer preparer,
					BackupCommonSettings commonSettings, RouterError error) {

			}
		});

		L.debug("Service onCreate");
	}
	@Override
	public int onStartCommand(final Intent intent, int flags, int startId) {
		L.info("FileChangeDetectService, Received start id %d, intent %s", startId,intent);
		BackupFacade.getInstance().initialize(this, new BackupFacade$OnInitializedListener() {
			@Override
			public boolean onInitialized(BackupPreparer preparer, BackupCommonSettings commonSettings) {
				return BackupFacade.getInstance().checkPreparerSettings(preparer, commonSettings);
			}

			@Override
			public void onInitializeFailed(BackupPreparer preparer,
					BackupCommonSettings commonSettings, RouterError error) {

			}
		});
		// START_STICKY asks the system to recreate the service after it is killed and then call
		// onStartCommand with a null intent, which the logging above accepts.
		return START_STICKY;
	}
	@Override
	public void onDestroy() {
		L.debug("Service onDestroy");
		BackupFacade.getInstance().releaseBackupManager(true);
		running = false;
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

}
