/*
 * Reads conversations and messages from the platform SMS providers and turns them into SmsData for
 * backup. loadThreads builds the thread list. It resolves each conversation's recipient to an
 * address through the canonical-addresses table, and to a contact through the phone list from
 * loadContactPhones. loadSmsItems and countSms then walk the message table and attach or count
 * messages per thread. A thread or message not newer than the sync time is kept only when its
 * number matches a key in the shared static selectedNumbers map. loadSmsItems also raises the
 * instance field syncTime to the newest message date it keeps, which getSyncTime returns.
 */
package cn.sybedor.android.service.backup.comm;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.BaseColumns;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import cn.sybedor.android.service.backup.common.StatusCache;
import cn.sybedor.android.service.backup.common.SyncStatus;
import cn.sybedor.android.service.backup.contact.LocalDatabaseProcessor;
import cn.sybedor.android.utils.MoreCloseables;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 操作短信数据的类
 *
 */
public class SmsDataProcessor {
	/**
	 * Shared by all instances; only the keys are read, compared with PhoneNumberUtils.compare in
	 * isInExcludedNumbers.
	 */
	public static HashMap<String, Integer> excludedNumbers = new HashMap<String, Integer>();
	public static HashMap<String, Integer> contactNumbers = new HashMap<String, Integer>();
	/**
	 * Numbers whose threads and messages are taken regardless of the sync time; only the keys are
	 * read, in isInSelectedNumbers.
	 */
	public static HashMap<String, Integer> selectedNumbers = new HashMap<String, Integer>();
	
	Context context;
	/**
	 * Column order matters: the methods below read these by index (0 thread_id, 1 address, 3 type,
	 * 4 body, 5 subject, 6 date).
	 */
	private static String[] smsColumns = new String[] {
		"thread_id", "address", "person", "type", "body", "subject", "date"
	};
	
	/**
	 * Read by index: 0 is the thread id, 1 the last message date, 3 the snippet and 4 the
	 * recipient ids.
	 */
	private static String[] threadColumns = new String[] {
		"_id", "date", "message_count", "snippet", "recipient_ids"   
	};
	
	/**
	 * Index 0 names the column in the lookup filter; index 1 is the address read back.
	 */
	private static String[] addressColumns = new String[] {
		"_id", "address"   
	};
	
	public SmsDataProcessor(Context context) {
		this.context = context;
	}
	
	/**
	 * 获得去除空会话后的短信会话对象，保留的会话中的短信记录被清空
	 * @param syncTime 短信同步时间
	 * @return 短信会话对象
	 */
	public SmsData loadFilteredData(Long syncTime){
		// Null comes back only when loadSmsItems failed. A thread's count covers every inbox or
		// sent message, checked or not, so a thread is dropped only when it has none; kept threads
		// lose their items, while getSyncTime still reflects the messages read before clearing.
		SmsData smsData = loadSmsItems(syncTime);		
		if (smsData == null) {
			return null;
		}
		Iterator<SmsThread> it = smsData.getThreads().iterator();
		while (it.hasNext()){
			SmsThread smsThread = it.next();
			if (smsThread.count > 0){
				smsThread.getSmsItems().clear();
				continue;
			}
			it.remove();
		}
		return smsData;
	}

	/**
	 * 从原生数据库读取短信会话，但此时短信会话中尚无短信记录
	 * @param syncTime 短信同步时间
	 * @return 短信会话对象
	 */
	public SmsData loadThreads(Long syncTime) {
		Uri smsURI = Uri.parse("content://mms-sms/conversations?simple=true");
		SmsData smsData = new SmsData(context);
		Cursor cursor = null;
		try {
			// Loaded once per call so each thread's address is matched in memory against all
			// contact phones.
			ArrayList<SmsDataProcessor$PhoneNumberItem> contacts = SmsDataProcessor.loadContactPhones(context);
			cursor = context.getContentResolver().query(smsURI, threadColumns, null, null, null);  
			while (cursor.moveToNext()){
				Integer threadID = cursor.getInt(0);
				String recipient_ids = cursor.getString(4);
				String address = null;
				if (recipient_ids != null){
					// The whole recipient_ids string is used as the canonical-address _id; a
					// thread without recipients keeps a null address.
					address = queryCanonicalAddress(recipient_ids);
				}
				long lastDate = cursor.getLong(1);
				// Skips threads whose last message is not newer than syncTime unless the number is
				// selected. Example: with syncTime 1000, an unselected thread dated 900 is skipped
				// and one dated 1200 is kept.
				if (!isInSelectedNumbers(context, address) && syncTime >= lastDate) {
					continue;
				}
				SmsThread smsThread = new SmsThread();
				smsThread.setPhone(address);
				smsThread.setThreadID(threadID);
				smsThread.setDate(lastDate);
				// Starts at zero; loadSmsItems raises it as messages are matched to this thread.
				smsThread.setCount(0);
				smsThread.setSnippet(cursor.getString(3));
				// findContactId gives -1 when no contact phone matches; only a positive id sets
				// the contact id and name.
				int contactID = findContactId(address, contacts);
				if (contactID > 0){
					smsThread.setContactID(contactID);
					String threadName = queryContactName(contactID);
					smsThread.setName(threadName);
				}
				// The first matching test decides; isNumberChecked returns true for any input, so
				// every thread read here is marked checked.
				if (isNumberChecked(context, address)) {
					smsThread.setChecked(true);
				} else if (isInExcludedNumbers(context, address)) {
					smsThread.setChecked(false);
				} else if (contactID > 0) {
					smsThread.setChecked(true);
				} else {
					smsThread.setChecked(false);
				}
				// Keeps the first row for a thread id, so the list and the map hold each thread
				// once.
				if (smsData.getThreadMap().get(threadID) == null){
					smsData.getThreads().add(smsThread);
					smsData.getThreadMap().put(threadID, smsThread);
				}
				
			}
		} catch (Exception e) {
			// On failure the partly filled SmsData is still returned; this method does not return
			// null.
			e.printStackTrace();
		} finally{
			MoreCloseables.closeQuietly(null, cursor);
		}
		return smsData;
	}

	/**
	 * 从原生数据库读取会话的联系人地址
	 * @return 会话的联系人地址
	 */
	public HashMap<String, Integer> loadAddressMap() {
		Uri smsURI = Uri.parse("content://mms-sms/conversations?simple=true");
		// Covers every conversation with no sync-time filter; all values are 0, duplicate
		// addresses collapse into one key, and threads without recipients add a null key. Partial
		// results are returned after an error.
		HashMap<String, Integer> select = new HashMap<String,Integer>(); 
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(smsURI, threadColumns, null, null, null);  
			while (cursor.moveToNext()) {
				String recipient_ids = cursor.getString(4);
				String address = null;
				if (recipient_ids != null){
					address = queryCanonicalAddress(recipient_ids);
				}
				select.put(address, Integer.valueOf(0));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			MoreCloseables.closeQuietly(null, cursor);
		}
		return select;
	}

	/**
	 * 从原生数据库读取短信记录并设置到短信会话对象中
	 * @param syncTime 短信同步时间
	 * @return 短信记录及所在会话
	 */
	public SmsData loadSmsItems(Long syncTime){
		// Threads not newer than syncTime are already left out here unless selected, so their
		// messages are ignored below.
		SmsData smsData = loadThreads(syncTime);
		Cursor cursor = null;
		try {
			Uri smsURI = Uri.parse("content://sms/"); 
			String where = "(type=1 or type=2)";
			cursor = context.getContentResolver().query(
					smsURI, smsColumns, where, null, "date DESC");
			// Resets the watermark to the given time; the loop raises it to the newest kept
			// message date. Example: syncTime 1000 with kept messages at 1500 and 1200 leaves
			// 1500.
			this.syncTime = syncTime;
			while (cursor.moveToNext()){
				Integer threadID = cursor.getInt(0);
				SmsThread smsThread = smsData.getThreadMap().get(threadID);
				if (smsThread == null) {
					continue;
				}
				// Counted before the checked and date tests, so count covers every inbox or sent
				// message of the thread.
				smsThread.count++;
				if (smsThread.isChecked()) {
					SmsItem smsItem = new SmsItem();
					int type = cursor.getInt(3);
					if (type != 1 && type != 2){
						continue;
					}
					long date = cursor.getLong(6);
					// Same rule as for threads: an unselected number's message must be strictly
					// newer than syncTime.
					if (!isInSelectedNumbers(context, smsThread.getPhone()) && date <= syncTime) {
						continue;
					}
					if (date > this.syncTime){
						this.syncTime = date;
					}
					smsItem.setDate(Long.valueOf(date));
					smsItem.setAddress(cursor.getString(1));
					smsItem.setType(Integer.valueOf(type));
					smsItem.setBody(cursor.getString(4));
					smsItem.setSubject(cursor.getString(5));
					smsThread.getSmsItems().add(smsItem);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Unlike loadThreads, a failure here discards everything and yields null.
			return null;
		} finally{
			MoreCloseables.closeQuietly(null, cursor);
		}
		return smsData;
	}

	/**
	 * 统计短信数量
	 * @param syncTime 短信同步时间
	 * @param syncStatus 短信同步状态
	 */
	public void countSms(Long syncTime, SyncStatus syncStatus) {
		// Time 0 loads nearly every thread, so totalCount reflects all messages in checked
		// threads, not only new ones.
		SmsData smsData = loadThreads(Long.valueOf(0L));
		Cursor cursor = null;
		try {
			Uri smsURI = Uri.parse("content://sms/"); 
			String where = "(type=1 or type=2)";
			cursor = context.getContentResolver().query(
					smsURI, smsColumns, where, null, "date DESC");
			while (cursor.moveToNext()){
				Integer threadID = cursor.getInt(0);
				SmsThread smsThread = smsData.getThreadMap().get(threadID);
				if (smsThread == null){
					continue;
				}
				if (smsThread.isChecked()){
					// Adds to the caller's counters without resetting them. Example: syncTime 1000
					// with messages at 1500 and 900 adds 2 to totalCount and 1 to syncCount.
					syncStatus.totalCount++;
					long date = cursor.getLong(6);
					if (!isInSelectedNumbers(context, smsThread.getPhone()) && syncTime >= date) {
						continue;
					}
					syncStatus.syncCount++;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			MoreCloseables.closeQuietly(null, cursor);
		}
	}

	private String queryCanonicalAddress(String recId) {
		Uri canonicalURI = Uri.parse("content://mms-sms/canonical-addresses");
		Cursor cursor = null;
		try {
			// Builds the filter _id='<recId>' by string concatenation; the first matching row's
			// address is returned, and null when no row matches or the query fails.
			String query_where = (new StringBuilder(String.valueOf(addressColumns[0]))).append("='").append(recId).append("'").toString();
			cursor = context.getContentResolver().query(
					canonicalURI, addressColumns, query_where, null, null);
			if (cursor.getCount() == 0)
				return null;
			cursor.moveToFirst();
			return cursor.getString(1);
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			MoreCloseables.closeQuietly(null, cursor);
		}
		return null;
	}

	private String queryContactName(Integer contactID) {
		Cursor cursor = null;
		try {
			Uri uri = ContactsContract.Data.CONTENT_URI;
			// Restricts rows to the contact's structured-name entry, where DATA1 is the display
			// name; only the first such row is used.
			String selection = ContactsContract.Data.CONTACT_ID + "=" + contactID.toString() + " and " + ContactsContract.Data.MIMETYPE + "='" + ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE + "'";
			String projection[] = { ContactsContract.Data.DATA1 }; 
			cursor = context.getContentResolver().query(uri, projection, selection, null, null);
			if (cursor.getCount() == 0)
				return null;
			cursor.moveToFirst();
			return cursor.getString(0);
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			MoreCloseables.closeQuietly(null, cursor);
		}
		return null;
	}
	
	/**
	 * 从原生短信数据库读取一个短信会话
	 * @param threadID 会话ID
	 * @return 短信会话对象
	 */
	public SmsThread loadThread(Integer threadID){
		Cursor cursor = null;
		try {
			Uri smsInboxUri = Uri.parse("content://sms/"); 
			Long lastTime = StatusCache.getTmSms();
			// Selects this thread's inbox and sent messages newer than the time from
			// StatusCache.getTmSms(), newest first.
			String query_where = (new StringBuilder(String.valueOf(smsColumns[0]))).append("=").append(threadID.toString()).append(" and ").append(smsColumns[6]).append(">").append(lastTime.toString()).append(" and ").append("(type=1 or type=2)").toString();
			cursor = context.getContentResolver().query(
					smsInboxUri, smsColumns, query_where, null, "date DESC"); 
			// Only the message list is filled here; phone, id, date and checked state are not set,
			// and messages are not filtered by selection.
			SmsThread smsThread = new SmsThread();
			while (cursor.moveToNext()){
				SmsItem smsItem = new SmsItem();
				smsItem.setAddress(cursor.getString(1));
				smsItem.setType(Integer.valueOf(cursor.getInt(3)));
				smsItem.setBody(cursor.getString(4));
				smsItem.setSubject(cursor.getString(5));
				smsItem.setDate(Long.valueOf(cursor.getLong(6)));
				smsThread.getSmsItems().add(smsItem);
			}
			return smsThread;
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			MoreCloseables.closeQuietly(null, cursor);
		}
		// Reached only after an exception; a query with no rows yields an empty thread instead.
		return null;
	}
	
	/**
	 * Starts at 0 and is changed only by loadSmsItems, so getSyncTime reports 0 until that has
	 * run.
	 */
	Long syncTime = Long.valueOf(0L);

	/**
	 * 获得短信同步时间
	 * @return 短信同步时间
	 */
	public Long getSyncTime() {
		return syncTime;
	}

	/**
	 * 号码是否被选中（总是返回true）
	 * @param context 应用上下文
	 * @param phoneNumber 号码
	 * @return 总是返回true
	 */
	static boolean isNumberChecked(Context context, String phoneNumber) {
		return true;
	}

	/**
	 * 号码是否在用户选中列表中
	 * @param context 应用上下文
	 * @param phoneNumber 号码
	 * @return 是返回true，否则返回false
	 */
	static boolean isInSelectedNumbers(Context context, String phoneNumber) {
		// Linear scan over the keys with the context-aware PhoneNumberUtils.compare, so numbers
		// written in different formats can still match; an empty map gives false.
		if (selectedNumbers != null){
			Iterator<String> it = selectedNumbers.keySet().iterator();
			while(it.hasNext()){
				String number = it.next();
				if (PhoneNumberUtils.compare(context, number, phoneNumber))
					return true;
			}
		}
		return false;
	}

	/**
	 * 号码是否在用户排除列表中
	 * @param context 应用上下文
	 * @param phoneNumber 号码
	 * @return 是返回true，否则返回false
	 */
	static boolean isInExcludedNumbers(Context context, String phoneNumber) {
		// Same scan as isInSelectedNumbers, over the excluded keys.
		if (excludedNumbers != null){
			Iterator<String> it = excludedNumbers.keySet().iterator();
			while(it.hasNext()){
				String number = it.next();
				if (PhoneNumberUtils.compare(context, number, phoneNumber))
					return true;
			}
		}
		return false;
	}

	/**
	 *	读取所有联系人电话
	 */
	public static ArrayList<SmsDataProcessor$PhoneNumberItem> loadContactPhones(Context context) {
		Cursor cNumbers = null;
		ArrayList<SmsDataProcessor$PhoneNumberItem> contacts = null;
		try {
			ContentResolver ContRslv = context.getContentResolver();
			Uri uri;
			String sortKey = null;
			// From Honeycomb on, the query adds the directory parameter and the sort key from
			// LocalDatabaseProcessor; earlier versions use the plain contacts URI with no sort
			// order.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				uri = ContactsContract.Contacts.CONTENT_URI
						.buildUpon()
						.appendQueryParameter(
								LocalDatabaseProcessor.directoryParamKey,
								String.valueOf(LocalDatabaseProcessor.defaultDirectory))
						.build();
				sortKey = LocalDatabaseProcessor.sortKeyPrimary;
			} else {
				uri = ContactsContract.Contacts.CONTENT_URI.buildUpon().build();
			}
			cNumbers = ContRslv.query(
					uri, 
					new String[] { BaseColumns._ID}, 
					null, 
					null, 
					sortKey);
			// A null cursor yields null rather than an empty list, so callers must handle both.
			if (cNumbers == null)
				return null;
			contacts = new ArrayList<SmsDataProcessor$PhoneNumberItem>();
			while (cNumbers.moveToNext()) {
				Cursor cPhone = null;
				try {
					int contactID = cNumbers.getInt(0);
					Uri phoneURI = ContactsContract.Data.CONTENT_URI;
					// One Data query per contact, limited to phone rows. DATA1 of a phone row is
					// the number, so a contact with three numbers adds three items.
					String selection = ContactsContract.Data.CONTACT_ID + "=" + String.valueOf(contactID) + " and " + 
										ContactsContract.Data.MIMETYPE + "='" + ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE + "'";
					String selectionArgs = "";
					if (!TextUtils.isEmpty(selectionArgs)){
						selection += " and " + selectionArgs;
					}
					cPhone = ContRslv.query(phoneURI, 
								new String[]{ContactsContract.Data.DATA1, ContactsContract.Data.CONTACT_ID}, 
								selection, 
								null, 
								null);
					if (cPhone == null){
						// Skips only this contact; the finally block still runs.
						continue;
					}
					if (cPhone.getCount() > 0){
						while (cPhone.moveToNext()){
							SmsDataProcessor$PhoneNumberItem item = new SmsDataProcessor$PhoneNumberItem();
							item.phone = cPhone.getString(0);
							item.contactId = cPhone.getInt(1);
							contacts.add(item);
						}
					}
				} catch (Exception e) {
					// A failure for one contact is printed, and the loop moves on to the next
					// contact.
					e.printStackTrace();
				} finally{
					MoreCloseables.closeQuietly(null, cPhone);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A failure outside the per-contact loop discards the list and returns null.
			contacts = null;
		} finally{
			MoreCloseables.closeQuietly(null, cNumbers);
		}
		return contacts;
	}

	/**
	 * Returns the contact id of the first item whose number matches address under
	 * PhoneNumberUtils.compare, so list order decides between contacts sharing a number; returns
	 * -1 when none match.
	 */
	int findContactId(String address, ArrayList<SmsDataProcessor$PhoneNumberItem> numbers) {
		for(SmsDataProcessor$PhoneNumberItem item : numbers){
			if (PhoneNumberUtils.compare(address, item.phone))
				return item.contactId;
		}
		return -1;
	}
}
