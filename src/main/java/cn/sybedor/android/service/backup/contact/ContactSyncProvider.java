package cn.sybedor.android.service.backup.contact;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import cn.sybedor.android.service.KscService;
import cn.sybedor.android.service.backup.common.AutoBackupReceiver;
import cn.sybedor.android.service.backup.common.BaseBackupDataProvider;
import cn.sybedor.android.service.backup.common.BaseBackupInstance;
import cn.sybedor.android.service.backup.common.IBackupInstance;

import java.util.ArrayList;

/**
 * The contact backup's provider: its calls go to a ContactSyncEngine built for the attached
 * instance. It also keeps the automatic backup: a daily "contact_auto_backup" alarm for
 * AutoBackupReceiver.
 */
public class ContactSyncProvider extends BaseBackupDataProvider {
	static final String ACTION_AUTO_BACKUP = "contact_auto_backup";

	private final Context context;
	ContactSyncEngine engine;

	public ContactSyncProvider(Context context) {
		this.context = context;
	}

	/** Throws ClassCastException unless instance is a BaseBackupInstance. */
	@Override
	public void attachInstance(IBackupInstance instance) {
		this.backupInstance = (BaseBackupInstance) instance;
		this.engine = new ContactSyncEngine((KscService) context, backupInstance);
		this.handlers = new ArrayList<>();
	}

	public ContactSyncEngine getEngine() {
		return engine;
	}

	private PendingIntent autoBackupIntent() {
		Intent intent = new Intent(ACTION_AUTO_BACKUP);
		intent.setClass(context, AutoBackupReceiver.class);
		return PendingIntent.getBroadcast(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	/** A contact backup is asked for once a day from an hour on. */
	public void startAutoBackup() {
		AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarms.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis() + AlarmManager.INTERVAL_HOUR,
				AlarmManager.INTERVAL_DAY, autoBackupIntent());
	}

	public void stopAutoBackup() {
		AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarms.cancel(autoBackupIntent());
	}
}
