/*
 * Forwards call-log and SMS backup requests to a CommSyncEngine and stores two call-log settings.
 * The engine is built from the context and the backup instance, so attachInstance must run before
 * the engine can use a real instance. Most methods pass their arguments straight to one engine
 * call. Go by the engine call each one makes, since the wrapper names differ from the engine
 * methods they reach.
 */
package cn.sybedor.android.service.backup.comm;

import android.content.Context;

import cn.sybedor.android.service.backup.common.BaseBackupDataProvider;
import cn.sybedor.android.service.backup.common.BaseBackupInstance;
import cn.sybedor.android.service.backup.common.IBackupInstance;
import cn.sybedor.android.service.backup.common.StatusCache;
import cn.sybedor.android.service.backup.common.SyncEnvironment;
import cn.sybedor.android.service.backup.contact.LocalDatabaseProcessor;

import java.util.ArrayList;
import java.util.HashMap;

public class CommSyncProvider extends BaseBackupDataProvider {
	
	private Context context;
	
	/**
	 * Replaced on each attachInstance call, so it always works against the latest instance passed
	 * there.
	 */
	CommSyncEngine engine ;
	
	public CommSyncProvider(Context context) {
		this.context = context;
		// Uses whatever backupInstance the base class holds at construction, before any
		// attachInstance call.
		this.engine = new CommSyncEngine(
				this.context, this.backupInstance);
	}
	
	@Override
	public void attachInstance(IBackupInstance instance) {
		// An IBackupInstance that is not a BaseBackupInstance throws ClassCastException here.
		this.backupInstance = (BaseBackupInstance)instance;
		this.engine = new CommSyncEngine(this.context, this.backupInstance);
		// Starts a fresh handler list, so handlers added before attaching are dropped.
		this.handlers = new ArrayList<>();
	}

	public String getEngineStatus(){
		return this.engine.fetchCursor();
	}
	
	public Boolean isEnabled(String phone){
		return this.engine.isAvailable(phone);
	}
	
	/**
	 * Uploads the calls since the call log time held in StatusCache; gives the number uploaded.
	 */
	public int countSinceDate(String phoneData)
	{
		// The start time is read from StatusCache at the moment of the call.
		return this.engine.uploadCalllogs(
				StatusCache.getTmCalllog(), phoneData);
	}
	
	public CalllogData loadCalllog(String phoneData, int start)
	{
		// start is passed through unchanged to the engine download.
		return this.engine.downloadCalllogs(phoneData, start);
	}
	
	/**
	 * Same as countSinceDate for the SMS, from the SMS time in StatusCache.
	 */
	public int countSinceTime(String phoneData)
	{
		return this.engine.uploadSms(
				StatusCache.getTmSms(), phoneData);
	}
	
	public SmsData getSmsData(String phoneData)
	{
		return this.engine.downloadSms(phoneData);
	}
	
	public Object getCalllogData(){
		// Returns the engine's loadSmsData result.
		return this.engine.loadSmsData();
	}
	
	public Object queryCalllog(String s1, String s2){
		return this.engine.downloadSmsThread(s1, s2);
	}
	
	public Object getSmsItems(String threadKey){
		return this.engine.loadSmsThread(threadKey);
	}
	
	public HashMap<String, Integer> getCountMap(){
		return this.engine.getSmsThreadIds();
	}
	
	public Object getSmsThreads(){
		return this.engine.fetchDevices();
	}
	
	public Object getContactData(String cursor){
		return this.engine.getRemoteStatus(cursor);
	}
	
	public Object getContactInfo(){
		return this.engine.getLocalCalllogStatus();
	}
	
	public Object getMmsData(String cursor){
		return this.engine.getRemoteCalllogStatus(cursor);
	}
	
	public Object getMmsInfo(){
		return this.engine.getLocalSmsStatus();
	}
	 
	public Object getDataByType(int backupType){
		return this.engine.loadCalllogs(backupType);
	}
	 

	public void setCalllogOnlyWifi(boolean value){
		// Updates the runtime flag and also persists the same value under "calllog_onlywifi".
		SyncEnvironment.setCallLogSynced(value);
		LocalDatabaseProcessor.getInstance().setBooleanValue(
				"calllog_onlywifi", Boolean.valueOf(value));
	}
	
	
	
	public void setCalllogAuto(boolean value)
	{
		// The same value goes to the runtime flag and is persisted under "calllog_auto" through
		// setBooleanProperty.
		SyncEnvironment.setRestoreRunning(value);
 
		LocalDatabaseProcessor.getInstance().setBooleanProperty(
				"calllog_auto", Boolean.valueOf(value));
	}

}
