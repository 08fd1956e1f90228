package cn.sybedor.android.service.backup.contact;

import android.util.Log;
import cn.sybedor.android.service.KscService;
import cn.sybedor.android.service.backup.common.BaseBackupInstance;
import cn.sybedor.android.service.backup.common.SyncEnvironment;

/**
 * The contact backup: its provider (ContactSyncProvider, around a ContactSyncEngine) joined to
 * its handler (ContactSyncHandler). invoke runs ContactSyncOperator's numbered calls on the
 * engine.
 */
public class ContactSyncInstance extends BaseBackupInstance {

	public ContactSyncInstance(KscService service) {
		this.dataHandler = new ContactSyncHandler(service);
		this.dataProvider = new ContactSyncProvider(service);
		init(this.dataProvider, this.dataHandler, null);
	}

	private static String text(Object value) {
		return value == null ? null : value.toString();
	}

	@Override
	public Object invoke(int methodId, Object... args) {
		Log.i("ContactSyncInstance", "fire:" + methodId);
		ContactSyncProvider provider = (ContactSyncProvider) this.dataProvider;
		ContactSyncEngine engine = provider.getEngine();
		switch (methodId) {
		case 2: // automatic backup on or off
			if (Boolean.parseBoolean(text(args[0]))) {
				provider.startAutoBackup();
			} else {
				provider.stopAutoBackup();
			}
			return null;
		case 101: // cloud contacts, a page of the given size
			return engine.fetchContacts((Integer) args[0]);
		case 102: // cloud changes since a time
			return engine.fetchChanges(text(args[0]), (Integer) args[1]);
		case 103: // all local contacts
			return engine.loadLocalData((Boolean) args[0]);
		case 104: // local changes since the last sync
			return engine.loadLocalChanges((Boolean) args[0]);
		case 106: // send changes (or all) to the cloud
			return engine.pushChanges((ContactData) args[0], (Boolean) args[1], text(args[2]));
		case 108: // local contacts removed after a finished sync
			return engine.finishSync();
		case 111: // cloud contacts written to the phone
			return engine.uploadContacts((ContactData) args[0]);
		case 112: // cloud contacts of the account removed
			return engine.removeRemote(text(args[0]));
		case 114: // contacts to send are marked new
			return engine.normalizeData((ContactData) args[0]);
		case 116: // a page of the cloud contacts
			return engine.fetchPage(text(args[0]), (Integer) args[1]);
		case 117: // cloud contacts deleted since a time
			return engine.queryRemoteStatus(text(args[0]));
		case 118: // cloud contacts changed since a time
			return engine.queryRemoteVersion(text(args[0]));
		case 121: // backup records
			return engine.queryRecords(text(args[0]), (Integer) args[1]);
		case 122: // a record given to a contact
			return engine.updateRemoteRecord(text(args[0]), text(args[1]));
		case 123: // contacts restored as at a time point
			return engine.submitContactIds(text(args[0]), text(args[1]));
		case 124: // local contacts grouped with their look-alikes
			return engine.loadUserContacts();
		case 129: // the record id of the account
			return engine.queryRemoteToken(SyncEnvironment.getAccountName());
		case 130: // changes merged into the full list
			return engine.mergeDiff((ContactData) args[0], (ContactData) args[1]);
		case 131: // number of local contacts
			return engine.countUserContacts();
		default:
			return super.invoke(methodId, args);
		}
	}
}
