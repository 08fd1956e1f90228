/*
 * Keeps a per-account record of phone contacts in a local SQLite table and compares it with the
 * live contacts provider so that a sync can tell added, changed, unchanged and removed contacts
 * apart. queryContactData reads the provider into a ContactData, saveContactData classifies each
 * contact against the stored rows, and processContactChanges writes the results back after a sync,
 * rewriting rows through upsertContact. Every contact_table access is filtered by extension equal
 * to the current account name, and environment_table holds per-account name/property settings. The
 * static helpers reach the database through the shared instance, so initialize or the constructor
 * must run before any of them.
 */
package cn.sybedor.android.service.backup.contact;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.text.TextUtils;

import cn.sybedor.android.service.backup.common.SyncEnvironment;
import cn.sybedor.android.service.backup.contact.LocalDatabaseBuilder.ContactState;
import cn.sybedor.android.utils.DatabaseHelper;
import cn.sybedor.android.utils.MoreCloseables;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;

public class LocalDatabaseProcessor {
	
	/**
	 * Filled by the static block at the end through reflection, so the class still loads on
	 * platforms that lack these constants; any failed lookup leaves null for the strings and 0 for
	 * defaultDirectory.
	 */
	public static final int defaultDirectory;
    public static final String directoryParamKey;
    public static final String sortKeyPrimary;
	
	/**
	 * Shared instance used by the static helpers; the constructor also assigns it, so the most
	 * recently built processor wins.
	 */
	static LocalDatabaseProcessor instance;
	protected Context context;
	DatabaseHelper databaseHelper;
	
	public static LocalDatabaseProcessor getInstance(){
		return instance;
	}

	/**
	 * Double-checked creation; later calls with another Context are ignored once an instance
	 * exists.
	 */
	public static void initialize(Context context){
		if(instance == null){
			synchronized (LocalDatabaseProcessor.class) {
				if(instance == null){
					instance = new LocalDatabaseProcessor(context);
				}
			}
		}
	}

	public LocalDatabaseProcessor(Context context){
		
		this.context = context;
		this.databaseHelper = new DatabaseHelper(this.context, 
				"ksc_contact.db", 3, new LocalDatabaseBuilder());
		instance = this;
	}
	
	public DatabaseHelper getDatabaseHelper(){
		return databaseHelper;
	}
	
	/**
	 * Walks every contact id from the provider, then loads that contact's data rows one contact at
	 * a time and hands each row to ContactData.addValue with its MIME type and contact id. Returns
	 * null if the id cursor is null or the outer query fails, while a failure for one contact only
	 * skips that contact.
	 */
	public ContactData queryContactData(Boolean hasSimcard){
		ContactData contactData = new ContactData(context);
		String simCardState;
		String hasAccount = "";
		// When a SIM card is present, rows whose account_type contains "sim" are left out, while
		// rows with no account_type are kept; otherwise no extra filter is added.
		if (hasSimcard) {
			simCardState = hasAccount + "account_type NOT LIKE '%sim%' or account_type is null";
		} else {
			simCardState = hasAccount + "";
		}

		Cursor cursorID = null;
		try {
			ContentResolver resolver = this.context.getContentResolver();
            Uri uri;
            String orderBy = null;
            // The directory parameter and primary sort key are used only on Honeycomb and later;
            // older devices query the plain Contacts URI unsorted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                uri = Contacts.CONTENT_URI.buildUpon().appendQueryParameter(directoryParamKey, String.valueOf(defaultDirectory)).build();
                orderBy = sortKeyPrimary;
            } else {
                uri = Contacts.CONTENT_URI.buildUpon().build();
            }
			cursorID = resolver.query(uri, 
					new String[] {Contacts._ID},
					null,
					null, 
					orderBy);
			if (cursorID == null)
				return null;

			while(cursorID.moveToNext()){
				int contactID = cursorID.getInt(0);
				Uri dataUri = Data.CONTENT_URI;
				String selection = Data.CONTACT_ID + "=" + contactID; 
				if (!TextUtils.isEmpty(simCardState)) {
					// Example: contact 42 with a SIM gives "contact_id=42 and (account_type NOT
					// LIKE '%sim%' or account_type is null)"; the parentheses keep the "or" from
					// escaping the contact_id condition.
					selection = selection + " and (" + simCardState + ")";
				}
				Cursor cursor = null;
				try {
					cursor = resolver.query(dataUri, ContactConst.DATA_PROJECTION, selection, null, null);
					// A null data cursor skips only this contact, and the finally block still
					// runs.
					if (cursor == null) continue;
					if (cursor.getCount() > 0) {
						while(cursor.moveToNext()){
							contactData.addValue(cursor.getString(cursor.getColumnIndex(Data.MIMETYPE)), 
							        cursor, cursor.getString(cursor.getColumnIndex(Data.CONTACT_ID)));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					MoreCloseables.close(cursor);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally  {
			MoreCloseables.close(cursorID);
		}
		return contactData;
	}

	/**
	 * Copies the stored server_id and local_id onto each contact that has a row for the current
	 * account; contacts without a row keep their values. Any exception stops the walk and leaves
	 * the contacts after it untouched.
	 */
	public void fillServerIds(ContactData contactData )
	{
		try {
			SQLiteDatabase db = databaseHelper.getReadableDatabase();
			Iterator it = contactData.getContacts().keySet().iterator();
			String contactID;
			PersonContact contact;
			Cursor cursor;

			while(it.hasNext())     {
				 contactID = (String)it.next();
				 contact = contactData.getContacts().get(contactID);
				String query = "contact_id=" + contact.getContactID() + " and extension=?";
				 cursor = null;
				 try {
					cursor = db.query("contact_table", new String[]{"server_id", "local_id"}, query,
				 		new String[]{String.valueOf(SyncEnvironment.getAccountName())}, null, null, null);
				 	// Only the first matching row is used if several exist.
				 	if(cursor.getCount() > 0){
						cursor.moveToNext();
				 		contact.setServerID(cursor.getLong(0));
				  		contact.setLocalID(cursor.getLong(1));
				 	}
				 } finally {
					 MoreCloseables.close(cursor);
				 }
			}
					
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null without writing anything when the provider query fails.
	 */
	public ContactData queryAndSaveContactData(Boolean hasSimcard)
	{
		ContactData contactData = queryContactData(hasSimcard);
		if(contactData != null)
			saveContactData(contactData);
		return contactData;
	}
	
	/**
	 * First loads every stored row for the account into the removed map as STATE_REMOVE, keyed by
	 * contact id, then takes out each contact still present in the provider. What remains marks
	 * contacts deleted since the last save. Classification fills the added, updated and synced
	 * maps but does not write contact_table. The result is true even when an exception occurred.
	 */
	private Boolean saveContactData(ContactData contactData)
	{
		SQLiteDatabase db = null;
		String query;
		Cursor curContact = null;
		String contactID;
		PersonContact removed;
		try {
			db = databaseHelper.getWritableDatabase();
			query = "extension=?";
			String[] queryArgs = new String[]{String.valueOf(SyncEnvironment.getAccountName())};

			curContact = db.query("contact_table", new String[]{"server_id", "local_id", "contact_id", "data_code"}, query,
									queryArgs, null, null, null);
				
			HashMap<String,PersonContact> contacts = contactData.getContacts();
			HashMap<String,PersonContact> removedContacts = contactData.getRemovedContacts();
			while (curContact.moveToNext()) {
				removed = new PersonContact();
				removed.setState(ContactState.STATE_REMOVE.ordinal());
				removed.setServerID(curContact.getLong(0));
				removed.setLocalID(curContact.getLong(1));
				removed.setDataCode(curContact.getString(3));
				// The stored contact_id is read as a long and turned into text, so the key matches
				// the provider's numeric id strings used as keys in the contacts map.
				contactID = Long.valueOf(curContact.getLong(2)).toString();
				removed.setContactID(contactID);
				removedContacts.put(contactID, removed);
			}
			beginTransaction(db);
			// Example: for contact "42" the formatted selection becomes "extension=? and
			// contact_id=42", with the account name still bound to the placeholder.
			query = query + " and contact_id=%s";
			
			PersonContact contact;
			for(String coontactID : contacts.keySet()){
				contact = contacts.get(coontactID);
				 String str = String.format(query, contact.getContactID());
				 try{
					 // The data code is recomputed from the current provider data before comparing
					 // it with the stored data_code in classifyContact.
					 contact.setDataCode(contact.calcContactCode());
					 Cursor cursor = null;
					 try {
						 cursor = db.query("contact_table", null, str, queryArgs, null, null, null);
					 	classifyContact(db,cursor,contactData,contact,contact.getContactID());
						// Removed only after classification succeeds, so a contact whose lookup
						// throws stays in the removed map.
						contactData.getRemovedContacts().remove(coontactID);
					 } finally {
						 MoreCloseables.close(cursor);
					 }
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		db.setTransactionSuccessful();
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (db != null)
				endTransaction(db);
			MoreCloseables.close(curContact);
		}	
		return true;

	}

	private void beginTransaction(SQLiteDatabase db) {
			db.beginTransaction();
	}

	private void endTransaction(SQLiteDatabase db) {
			db.endTransaction();
	}

	// The cursor holds all columns of contact_table: 1 = server_id, 2 = local_id, 4 = data_code.
	private Boolean classifyContact(SQLiteDatabase db,Cursor cursor,ContactData contactData,PersonContact contact,String contactID)
	{
		// No stored row means the contact is new. A stored row with a matching data code counts as
		// added while server_id is still 0 and as synced once it has a server id, and a differing
		// code marks it updated.
		if(cursor.getCount() == 0){
			contact.setState(ContactState.STATE_SYNCED.ordinal());
			contactData.getAddedContacts().put(contactID, contact);
		}
		else{
			cursor.moveToNext();
			contact.setLocalID(cursor.getLong(2));
			contact.setServerID(cursor.getLong(1));
			// A null stored data_code would throw here; the caller catches it per contact.
			if(cursor.getString(4).equals(contact.getDataCode())){
				if(contact.getServerID() == 0l){
					contact.setState(ContactState.STATE_SYNCED.ordinal());
					contactData.getAddedContacts().put(contactID, contact);
				}
				else{
					contact.setState(ContactState.STATE_SYNCED.ordinal());
					contactData.getSyncedContacts().put(contactID, contact);
				}
			} else {
				contact.setState(ContactState.STATE_UPDATE.ordinal());
				contactData.getUpdatedContacts().put(contactID, contact);
			}
		}
		return true;

	}

	/**
	 * Updates the row for this contact and account, or inserts one when no row changed. Returns
	 * false only for an empty contact id, not when the insert fails.
	 */
	public static Boolean upsertContact(SQLiteDatabase db,PersonContact contact,String contactID){
		if (TextUtils.isEmpty(contactID))
			return false;
		ContentValues values = new ContentValues();
		values.put("server_id", contact.getServerID());
		values.put("local_id", contact.getLocalID());
		values.put("contact_id", contactID);
		values.put("contact_state", contact.getState());
		values.put("data_code", contact.getDataCode());
		values.put("version", contact.getVersion());
		values.put("extension", SyncEnvironment.getAccountName());
		if(db.update("contact_table", values, "contact_id=" + contactID + " and extension=?",
			new String[]{String.valueOf(SyncEnvironment.getAccountName())}) <= 0)
			db.insert("contact_table", null, values);
		return true;
	}
	
	/**
	 * Uses the shared instance, which must already exist.
	 */
	public static Boolean saveContact(PersonContact contact,String contactID){
		return upsertContact(instance.getDatabaseHelper().getWritableDatabase(),contact,contactID);
	}
	
	/**
	 * Fills server id, local id and data code from the stored row and returns true. It returns
	 * false when there is no row or on error; on error an empty data code is replaced by a freshly
	 * computed one.
	 */
	public Boolean loadContact(PersonContact contact,String contactID){

		Boolean ret = false;
		Cursor cursor = null;
		try{
			SQLiteDatabase db = databaseHelper.getReadableDatabase();
			String query = "contact_id=" + contactID + " and extension=?";
			cursor = db.query("contact_table", new String[]{"server_id", "local_id", "data_code"}, query,
				new String[]{String.valueOf(SyncEnvironment.getAccountName())}, null, null, null);
			if(cursor.getCount() == 0)
				return false;
			cursor.moveToFirst();
			contact.setServerID(cursor.getLong(0));
			contact.setLocalID(cursor.getLong(1));
			contact.setDataCode(cursor.getString(2));
			ret = true;
		}catch(Exception e){
			e.printStackTrace();
			if(TextUtils.isEmpty(contact.getDataCode())){
				contact.setDataCode(contact.calcContactCode());
			}
		}finally{
			MoreCloseables.close(cursor);
		}
		return ret;

	}

	public static Boolean deleteContact(SQLiteDatabase db,String contactID){
		return db.delete("contact_table", "contact_id=" + contactID + " and extension=?",
			new String[]{String.valueOf(SyncEnvironment.getAccountName())}) > 0;
	}
	
	/**
	 * The field name is put into ContentValues as a column name, so it must name an existing
	 * contact_table column.
	 */
	public static Boolean updateContactField(String contactID,String field,String value){
		SQLiteDatabase db = instance.getDatabaseHelper().getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(field, value);
		return db.update("contact_table", values, "contact_id=" + contactID + " and extension=?",
			new String[]{String.valueOf(SyncEnvironment.getAccountName())}) > 0;
	}
	
	/**
	 * Returns the first matching row's column as text, or null when there is no row or the query
	 * fails.
	 */
	public static String queryContactField(String contactID,String field){
		SQLiteDatabase db = instance.getDatabaseHelper().getWritableDatabase();
		Cursor cursor = null;
		try{
			String query = "contact_id=" + contactID + " and extension=?";
			cursor = db.query("contact_table", new String[]{field}, query,
				new String[]{String.valueOf(SyncEnvironment.getAccountName())}, null, null, null);
			if(cursor.getCount() == 0)
				return null;
			cursor.moveToNext();
			return cursor.getString(0);
		}catch(Exception e){
			e.printStackTrace();
			return null;
		}finally{
			MoreCloseables.close(cursor);
		}
	}

	/**
	 * Builds a ContactData from stored rows only, keyed by server_id, sorted by server_id. Rows
	 * sharing a server_id overwrite one another, so for example several rows with server_id 0
	 * leave just the last one in the map.
	 */
	public ContactData loadAllContacts()
	{
		ContactData contactData = new ContactData();
		Cursor cursor = null;
		try {
			SQLiteDatabase db = databaseHelper.getReadableDatabase();
			String query = "extension=?";
		 	cursor = db.query("contact_table", new String[]{"server_id", "contact_id", "local_id", "contact_state"}, query,
						 			new String[]{String.valueOf(SyncEnvironment.getAccountName())}, null, null, "server_id");
			Cursor query1 = cursor;
			HashMap<String,PersonContact> contacts = contactData.getContacts();
			PersonContact contact;

			while(cursor.moveToNext()){
				Long serverID = query1.getLong(0);
			 	Long contactID = query1.getLong(1);
				Long localID = query1.getLong(2);

					contact = new PersonContact();
					contact.setLocalID(localID);
					contact.setServerID(serverID);
					contact.setContactID(contactID.toString());
					contacts.put(serverID.toString(), contact);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			MoreCloseables.close(cursor);
		}
		
		return contactData;
	
	}
	
	
	/**
	 * Applies the synced contacts inside one transaction; any exception rolls it back and returns
	 * false.
	 */
	public Boolean applySyncedContacts(UserContactDataProcessor process,ContactData contactData, Boolean hasSimcard)
	{
		Boolean ret= true;
		SQLiteDatabase db = null;
		try {
			db = databaseHelper.getWritableDatabase();
			beginTransaction(db);
			processContactChanges(process,contactData.getSyncedContacts(),db);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			ret = false;
			e.printStackTrace();
		} finally {
			if (db != null)
				endTransaction(db);
		}
		return ret;
	}

	/**
	 * Runs in two passes. The first pass deletes the old rows and queues raw-contact deletions for
	 * removed entries. After flushPendingValues the second pass looks up each entry's provider
	 * contact id from its raw id and rewrites it as STATE_SYNCED. The second pass covers every
	 * entry, STATE_REMOVE ones included.
	 */
	private void processContactChanges(UserContactDataProcessor process, HashMap<String,PersonContact> updatedContacts, SQLiteDatabase db)
	{
		PersonContact contact;
		ContactState state;
		for(String serverID : updatedContacts.keySet()){
			contact = updatedContacts.get(serverID);
			// The stored int state is used as an ordinal of ContactState, so it must lie within
			// that enum's range.
			state = ContactState.values()[contact.getState()];
			switch (state) {
				case STATE_SYNCED:
				case STATE_ADD:
				case STATE_UPDATE:
					deleteContact(db, contact.getContactID());
					break;
				case STATE_REMOVE:
					// For removed entries the map key itself is used as the contact_id to delete.
					deleteContact(db, serverID);
					process.deleteRawContact(contact.getRawContactID());
					break;
			}
		}

		// Must come between the passes so that getContactIdByRawId sees the contacts written by
		// the processor.
		process.flushPendingValues();
					
		
		for(String serverID : updatedContacts.keySet()){
			contact = updatedContacts.get(serverID);
			String contactID = process.getContactIdByRawId(contact.getRawContactID());
			contact.setContactID(contactID);
			contact.setState(ContactState.STATE_SYNCED.ordinal());
			saveContact(contact,contactID);
		}
	}


	/**
	 * Refreshes every contact's data code in memory only; nothing is written to the database.
	 */
	public void updateDataCodes(ContactData contactData) {
		for(String contactID : contactData.getContacts().keySet()){
			PersonContact contact = contactData.getContacts().get(contactID);
			contact.setDataCode(contact.calcContactCode());
		}
	}
	
	/**
	 * Deletes only the current account's contact rows; environment_table is untouched.
	 */
	public void clearContacts() {
		try {
			String query = "extension=?";
			SQLiteDatabase db = databaseHelper.getWritableDatabase();
			db.delete("contact_table", query, new String[]{String.valueOf(SyncEnvironment.getAccountName())});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	public void setProperty(String name,String prop)
	{
		ContentValues values = new ContentValues();
		values.put("property", prop);
		updateEnvironment(name,values);
	}

	public void setBooleanProperty(String name,Boolean prop)
	{
		ContentValues values = new ContentValues();
		values.put("property", prop ? "1" : "0");
		updateEnvironment(name,values);
	}
	
	/**
	 * Missing properties read as false; a stored value that is not an integer makes
	 * Integer.parseInt throw NumberFormatException.
	 */
	public Boolean getBooleanProperty(String name)
	{
		String prop = getProperty(name);
		if(prop == null)
			return false;
		else
			return Integer.parseInt(prop.toString()) != 0;
	}
	
	/**
	 * Stores the same "1"/"0" encoding as setBooleanProperty under the same property column.
	 */
	public void setBooleanValue(String name,Boolean prop)
	{
		ContentValues values = new ContentValues();
		values.put("property", prop ? "1" : "0");
		updateEnvironment(name,values);
	}
	
	/**
	 * Same as getBooleanProperty except that a missing property reads as true.
	 */
	public Boolean getBooleanValueOrTrue(String name)
	{
		String prop = getProperty(name);
		if(prop == null)
			return true;
		else
			return Integer.parseInt(prop.toString()) != 0;
	}

	
	/**
	 * Returns null when the property is missing, the cursor is null or the query fails.
	 */
	public String getProperty(String name){
		Cursor cursor = null;
		try {
			SQLiteDatabase db = databaseHelper.getReadableDatabase();
			String query = "account=? and name=?";
		 	cursor = db.query("environment_table", new String[]{"property"}, query,
						 			new String[]{String.valueOf(SyncEnvironment.getAccountName()), String.valueOf(name)},
						 			null, null, null);
			if(cursor != null){
				if(cursor.getCount() == 0)
					return null;
				cursor.moveToFirst();
				return cursor.getString(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			MoreCloseables.close(cursor);
		}
		return null;
	}
	
	/**
	 * Updates the account's row and inserts one when nothing was updated. On insert the account
	 * and name are added to the caller's ContentValues, so that object leaves with two extra keys.
	 * Errors are only printed.
	 */
	public void updateEnvironment(String name,ContentValues values) {

		try {
			SQLiteDatabase db = databaseHelper.getWritableDatabase();
			
			if(db.update("environment_table", values, "account=? and name=?",
				new String[]{String.valueOf(SyncEnvironment.getAccountName()), String.valueOf(name)}) < 1){
				values.put("account", SyncEnvironment.getAccountName());
				values.put("name" ,name);
				db.insert("environment_table", null, values);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// Resolve constants that only exist on newer platform versions.
	static{
		String kparam;
		try{
			Field field = ContactsContract.class.getField("DIRECTORY_PARAM_KEY");
			kparam = (String) field.get(null);
		}catch(Exception e){
			kparam = null;
		}
		directoryParamKey = kparam;
		String skey;
		try{
			Field field = ContactsContract.Contacts.class.getField("SORT_KEY_PRIMARY");
			skey = (String) field.get(null);
		}catch(Exception e){
			skey = null;
		}
		sortKeyPrimary = skey;
		// Stays 0 when the Directory class or its DEFAULT field cannot be found or read.
		int def = 0;
		try{
            Class<?> clazz = Class.forName("android.provider.ContactsContract.Directory");
			Field field = clazz.getField("DEFAULT");
			def = field.getInt(null);
		}catch(Exception e){
			
		}
		defaultDirectory = def;
				
	}
}
