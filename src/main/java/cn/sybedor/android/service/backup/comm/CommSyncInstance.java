/*
 * Routes numbered method calls from the sync operator to a CommSyncProvider, which is built
 * together with a CommSyncHandler over the same Context when the instance is created. Ids 201 to
 * 216 return the provider's answer. Ids 1 and 2 pass a parsed boolean to provider setters and
 * return null, and any other id goes to the base class. Arguments arrive as Objects and are mostly
 * read through toString, so each id expects a fixed count of them.
 */
package cn.sybedor.android.service.backup.comm;

import android.content.Context;
import android.util.Log;

import cn.sybedor.android.service.KscService;
import cn.sybedor.android.service.backup.common.BaseBackupInstance;

public class CommSyncInstance extends BaseBackupInstance {

	private static CommStatus commStatus = new CommStatus();
	private Context context;
	private static CommSyncInstance sInstance = null;
	
	/**
	 * The Context must also be a KscService, since the handler is built from it by a cast. The
	 * newest instance is kept in sInstance.
	 */
	public CommSyncInstance(Context context) {
		this.context = context;
		this.dataHandler = new CommSyncHandler((KscService) this.context);
		this.dataProvider = new CommSyncProvider(this.context);
		init(this.dataProvider, this.dataHandler, null);
		sInstance = this;
	}

	@Override
	public Object invoke(int methodId, Object... args) {
		Object result = null;
		Log.i("CommSyncInstance", "fire:" + methodId);
		CommSyncProvider provider = (CommSyncProvider) this.dataProvider;
		switch (methodId) {
		case 201:
			result = provider.getEngineStatus();
			break;
		case 202:
			result = provider.isEnabled(args[0].toString());
			break;
		case 203: 
			result = provider.countSinceDate(args[0].toString());
			break;
		case 204:
			result = provider.loadCalllog(args[0].toString(), (Integer) args[1]);
			break;
		case 205:
			result = provider.getContactData(args[0].toString());
			break;
		case 206:
			// The count is parsed from its string form, so an Integer 50 and the string "50" both
			// give 50; a non-number throws NumberFormatException.
			result = provider.getDataByType(
					Integer.parseInt(args[0].toString()));
			break;
		case 207:
			result = provider.getContactInfo();
			break;
		case 208:
			result = provider.countSinceTime(args[0].toString());
			break;
		case 209:
			result = provider.getCalllogData();
			break;
		case 210:
			result = provider.getSmsData(args[0].toString());
			break;
		case 211:
			result = provider.queryCalllog(args[0].toString(), args[1].toString());
			break;
			
		case 212:
			result = provider.getSmsThreads();
			break;
		case 213: 
			result = provider.getSmsItems(args[0].toString());
			break;
		case 214: 
			result = provider.getMmsData(args[0].toString());
			break;
		case 215: 
			result = provider.getMmsInfo();
			break;
			
		case 216:
			result = provider.getCountMap();
			break;
		case 1:
			provider.setCalllogOnlyWifi(Boolean.parseBoolean(args[0].toString()));
			break;
		case 2:
			provider.setCalllogAuto(Boolean.parseBoolean(args[0].toString()));
			break;
		default:
			result = super.invoke(methodId, args);
			break;
		}
		return result;
	}
}
