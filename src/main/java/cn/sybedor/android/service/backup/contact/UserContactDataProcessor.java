/*
 * Syncs contact records between the Android contacts provider and a local SQLite mirror, and finds
 * likely duplicate contacts. saveContactData runs saveContacts over four change sets in one
 * database transaction. In saveContacts, each contact's state picks a provider delete, an insert,
 * a delete followed by a reinsert, or only a local delete; a second pass then looks up the
 * provider's contact id for each kept contact and upserts it locally. Inserts are built as one
 * batch whose first operation creates the raw contact and whose data rows back-reference it.
 * Duplicate groups by mobile number, email and display name come either from provider queries or
 * from contacts already in memory, and buildContactData merges them into solo persons and numbered
 * conflicts before Convertor.resolveConflicts runs.
 */
package cn.sybedor.android.service.backup.contact;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Nickname;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Relation;
import android.provider.ContactsContract.CommonDataKinds.SipAddress;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.text.TextUtils;
import android.util.Log;

import cn.sybedor.android.utils.DatabaseHelper;
import cn.sybedor.android.utils.Encode;
import cn.sybedor.android.utils.MoreCloseables;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class UserContactDataProcessor {
	/**
	 * Source of the content resolver and the argument to queryPhoto; applyInBatches,
	 * bulkInsertValues and insertContactWithResolver take a resolver as a parameter instead.
	 */
	Context context;
	/**
	 * Data rows waiting for flushPendingValues; may be null, which that method treats like an
	 * empty list.
	 */
	ArrayList<ContentValues> pendingValues;
	/**
	 * Opened for writing by saveContactData, which wraps all local writes of one save in a single
	 * transaction.
	 */
	DatabaseHelper dbHelper;

	public UserContactDataProcessor(Context context, DatabaseHelper dbHelper) {
		super();
		this.context = context;
		this.dbHelper = dbHelper;
	}

	/**
	 * Returns the new raw contact id, or null if the batch insert failed.
	 */
	public String insertContact(PersonContact person) {
		return insertContactWithResolver(person, context.getContentResolver());
	}

	/**
	 * Builds one delete per raw contact id and applies them in batches of 250; returns true
	 * whenever applyInBatches returns an array, so an empty input gives true. Every id must be a
	 * decimal number, because otherwise Long.parseLong throws to the caller before any delete is
	 * sent.
	 */
	public Boolean deleteRawContacts(String[] rawContactIDs) {
		ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
		for (String id : rawContactIDs) {

			operations.add(ContentProviderOperation.newDelete(
					ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI,
							Long.parseLong(id))).build());
		}
		ContentProviderResult[] results = applyInBatches(operations,
				context.getContentResolver(), ContactsContract.AUTHORITY);

		if (results != null)
			return true;
		else
			return false;
	}

	/**
	 * Returns false without touching the provider for an empty or non-digit id; otherwise true
	 * only when the provider reports at least one row deleted.
	 */
	public Boolean deleteRawContact(String id) {
		Boolean ret = false;
		Log.i("ContactSync", "delete person by raw id " + id);
		if (TextUtils.isEmpty(id) || !TextUtils.isDigitsOnly(id))
			return false;

		Boolean bSucceed = false;
		// isDigitsOnly does not bound the length, so a digit string beyond the long range still
		// makes Long.parseLong throw here.
		Uri uri = ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI,
				Long.parseLong(id));
		ret = context.getContentResolver().delete(uri, null, null) > 0;
		return ret;
	}

	/**
	 * Sends operations in chunks of 250 and copies each chunk's results into the slots matching
	 * the operations' positions in the input. Returns a zero-length array for an empty list and
	 * null on any exception; chunks applied before the failure stay applied.
	 */
	public ContentProviderResult[] applyInBatches(
			ArrayList<ContentProviderOperation> operations,
			ContentResolver resolver, String authority) {
		try {
			ContentProviderResult[] results = null;
			ArrayList<ContentProviderOperation> temp = null;
			int batchNum = 250;
			int startIndex = 0;

			results = new ContentProviderResult[operations.size()];

			temp = new ArrayList<ContentProviderOperation>();
			int tempCount = 0;
			int count = 0;
			for (ContentProviderOperation op : operations) {
				temp.add(op);

				tempCount++;
				count++;
				// The second test sends the final short chunk. Example with 600 operations: chunks
				// go out at counts 250, 500 and 600, the last holding 100 operations.
				if (tempCount == batchNum || count == operations.size()) {
					ContentProviderResult[] r = resolver.applyBatch(authority,
							temp);

					temp.clear();
					for (int i = 0; i < r.length; i++) {
						// count - tempCount is the input index of the chunk's first operation; for
						// the last chunk above that is 600 - 100 = 500, filling slots 500 to 599.
						// startIndex stays 0.
						results[startIndex + count - tempCount + i] = r[i];
					}
					tempCount = 0;

				}
			}

			return results;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Inserts rows into the Data table in chunks of 100 and returns the sum of the provider's
	 * reported counts. If any chunk throws, it returns -1, and chunks sent before it stay
	 * inserted. Example: 230 values go out as 100, 100 and 30.
	 */
	public int bulkInsertValues(ArrayList<ContentValues> values,
			ContentResolver resolver) {

		try {

			int r = 0;
			ArrayList<ContentValues> temp = null;
			int batchNum = 100;

			temp = new ArrayList<ContentValues>();
			int tempCount = 0;
			int count = 0;
			for (ContentValues value : values) {
				temp.add(value);
				tempCount++;
				count++;
				if (tempCount == batchNum || count == values.size()) {
					int ret = resolver.bulkInsert(
							ContactsContract.Data.CONTENT_URI,
							temp.toArray(new ContentValues[0]));

					temp.clear();
					tempCount = 0;
					r += ret;

				}
			}

			return r;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;

	}

	/**
	 * Synchronized on this processor so two flushes cannot send or clear the list at the same
	 * time. The list is cleared even when bulkInsertValues returns -1, so failed rows are not
	 * retried.
	 */
	public synchronized void flushPendingValues() {
		if (pendingValues == null || pendingValues.size() == 0)
			return;
		bulkInsertValues(pendingValues, context.getContentResolver());
		pendingValues.clear();
	}

	/**
	 * The transaction covers only the local database; provider inserts and deletes made inside
	 * saveContacts take effect at once and are not undone on rollback. Sets run in the order
	 * updated, removed, synced, added, and the local writes roll back when an exception escapes.
	 */
	public Boolean saveContactData(ContactData contactDatas) {
		Boolean bSuccess = false;
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			saveContacts(db, contactDatas.getUpdatedContacts());
			saveContacts(db, contactDatas.getRemovedContacts());
			saveContacts(db, contactDatas.getSyncedContacts());
			saveContacts(db, contactDatas.getAddedContacts());
			db.setTransactionSuccessful();
			bSuccess = true;
		} catch (Exception e) {
			e.printStackTrace();
			bSuccess = false;
		} finally {
			if (db != null)
				db.endTransaction();
		}
		return bSuccess;
	}

	/**
	 * Works in two passes over the same map. The first applies each contact's state to the
	 * provider and removes its local row; after queued data rows are flushed, the second upserts
	 * every kept contact locally. Returns true only when no insert failed and no exception was
	 * thrown.
	 */
	public Boolean saveContacts(SQLiteDatabase db,
			HashMap<String, PersonContact> contacts) {
		Boolean bSuccess = false;
		try {
			Iterator iter = contacts.keySet().iterator();
			ArrayList<Object> failedKeys = new ArrayList<Object>();
			while (iter.hasNext()) {
				Object key = iter.next();
				PersonContact item = contacts.get(key);
				item.calcContactCode();
				// A failed provider delete is only logged; the local row is deleted either way.
				if (item.getState() == LocalDatabaseBuilder.ContactState.STATE_REMOVE.ordinal()) {
					if (!deleteRawContact(item.getRawContactID()))
						Log.i("ContactSync",
								"delete person by raw id: failed"
										+ item.getRawContactID());

					LocalDatabaseProcessor.deleteContact(db,
							item.getContactID());
				} else if (item.getState() == LocalDatabaseBuilder.ContactState.STATE_ADD.ordinal()) {
					Log.i("ContactSync", "insert person");
					// Keys of failed inserts are kept so the second pass skips writing them back.
					if (insertContact(item) == null)
						failedKeys.add(key);
				} else if (item.getState() == LocalDatabaseBuilder.ContactState.STATE_UPDATE.ordinal()) {
					// An update is a full replace: the local row and the old raw contact go, and
					// the contact is inserted again under a new raw contact id.
					LocalDatabaseProcessor
							.deleteContact(db, item.getContactID());

					Log.i("ContactSync",
							"delete/insert person by raw id "
									+ item.getRawContactID());
					if (!deleteRawContact(item.getRawContactID()))
						Log.i("ContactSync",
								"delete person by raw id : failed"
										+ item.getRawContactID());

					if (insertContact(item) == null)
						failedKeys.add(key);
				} else if (item.getState() == LocalDatabaseBuilder.ContactState.STATE_SYNCED.ordinal()) {
					// A synced contact is only removed locally here; the second pass writes it
					// back with a freshly looked-up contact id.
					LocalDatabaseProcessor
							.deleteContact(db, item.getContactID());
				}
			}
			flushPendingValues();

			iter = contacts.keySet().iterator();
			while (iter.hasNext()) {
				Object key = iter.next();
				PersonContact item = contacts.get(key);
				// Removed contacts and contacts whose insert failed are not written back.
				if (item.getState() == LocalDatabaseBuilder.ContactState.STATE_REMOVE.ordinal()
						|| failedKeys.contains(key))
					continue;
				// insertContact leaves the contact id empty, so it is read back from the provider
				// through the raw id; the lookup gives null when the raw contact has no data rows
				// or the query fails.
				item.setContactID(this.getContactIdByRawId(item
						.getRawContactID()));
				LocalDatabaseProcessor.upsertContact(db, item,
						item.getContactID());
			}
			bSuccess = failedKeys.isEmpty();
		} catch (Exception e) {
			e.printStackTrace();
			bSuccess = false;
		}
		return bSuccess;
	}

	/**
	 * Collects the raw contact id of every data row, one entry per row, so a raw contact with
	 * several rows is listed several times and one with no data rows is not listed; then deletes
	 * them all. Always returns true, even when the query or the deletes fail.
	 */
	public Boolean deleteAllRawContacts() {
		Boolean bResult = true;
		Cursor cursor = null;
		try {
			String[] projection = new String[] { ContactsContract.Data.RAW_CONTACT_ID };
			cursor = context.getContentResolver().query(
					ContactsContract.Data.CONTENT_URI, projection, null, null,
					null);
			if (cursor != null) {
				ArrayList<String> rawIds = new ArrayList<String>();

				while (cursor.moveToNext()) {
					rawIds.add(cursor.getString(0));
				}
				deleteRawContacts(rawIds.toArray(new String[0]));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			MoreCloseables.closeQuietly("ContactSync", cursor);
		}
		return bResult;
	}

	/**
	 * Adds one Data insert per map in values, each linked through a back reference to the result
	 * of operation 0, so operations must already start with the RawContacts insert. Keys with
	 * empty values and the raw_contact_id and contact_id keys are left out, so the back reference
	 * alone sets the owning raw contact. Example: {data1="123", data2="", contact_id="7"} yields a
	 * row with only data1 set; a map with no usable key adds nothing.
	 */
	public void appendInsertOperations(
			ArrayList<ContentProviderOperation> operations,
			ArrayList<HashMap<String, String>> values, String mimeType) {

		if (values == null)
			return;
		for (int i = 0; i < values.size(); i++) {

			ContentProviderOperation.Builder builder = ContentProviderOperation
					.newInsert(ContactsContract.Data.CONTENT_URI);
			builder.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID,
					0);
			builder.withValue(ContactsContract.Data.MIMETYPE, mimeType);
			HashMap<String, String> value = values.get(i);
			Iterator iter = value.keySet().iterator();
			boolean isEmpty = true;
			while (iter.hasNext()) {
				String key = (String) iter.next();
				if (!TextUtils.isEmpty(value.get(key)) &&
						!key.equals(ContactsContract.Data.RAW_CONTACT_ID) && !key.equals(ContactsContract.Data.CONTACT_ID)) {
					builder.withValue(key, value.get(key));
					if (isEmpty)
						isEmpty = false;
				}
			}
			if (!isEmpty) {
				operations.add(builder.build());
			}

		}
	}

	/**
	 * Inserts the person as one batch: a raw contact with automatic aggregation disabled, then
	 * data rows of each kind from the person's lists. On success it stores the new raw contact id
	 * on person, blanks its contact id for saveContacts to look up, and returns the raw id. On any
	 * exception it returns null and leaves person unchanged.
	 */
	public String insertContactWithResolver(PersonContact person,
			ContentResolver resolver) {
		String id = null;

		ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
		operations.add(ContentProviderOperation
				.newInsert(ContactsContract.RawContacts.CONTENT_URI)
				.withValue(ContactsContract.RawContacts.AGGREGATION_MODE,
						ContactsContract.RawContacts.AGGREGATION_MODE_DISABLED)
				.build());

		appendInsertOperations(operations, person
				.getStructuredNames(),
				StructuredName.CONTENT_ITEM_TYPE);

		appendInsertOperations(operations, person
				.getStructuredPostals(),
				StructuredPostal.CONTENT_ITEM_TYPE);

		appendInsertOperations(operations, person.getEmails(),
				Email.CONTENT_ITEM_TYPE);

		appendInsertOperations(operations, person.getEvents(),
				Event.CONTENT_ITEM_TYPE);

		appendInsertOperations(operations, person.getIMs(),
				Im.CONTENT_ITEM_TYPE);
		appendInsertOperations(operations, person
				.getNicknames(),
				Nickname.CONTENT_ITEM_TYPE);

		appendInsertOperations(operations, person.getNotes(),
				Note.CONTENT_ITEM_TYPE);

		appendInsertOperations(operations, person
				.getOrganizations(),
				Organization.CONTENT_ITEM_TYPE);

		appendInsertOperations(operations, person.getPhones(),
				Phone.CONTENT_ITEM_TYPE);

		appendInsertOperations(operations, person
				.getRelations(),
				Relation.CONTENT_ITEM_TYPE);
		ArrayList<HashMap<String, String>> sipAddresses = person.getSipAddresses();
		// SipAddress rows exist only from API level 9, so on older devices SIP entries are
		// dropped.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
			appendInsertOperations(operations, sipAddresses,
					SipAddress.CONTENT_ITEM_TYPE);

		appendInsertOperations(operations, person
				.getWebsites(),
				Website.CONTENT_ITEM_TYPE);

		try {
			ContentProviderResult[] results = resolver.applyBatch(
					ContactsContract.AUTHORITY, operations);

			// results[0] belongs to the raw contact insert; its URI ends with the new raw contact
			// id.
			Uri newPersonUri = results[0].uri;
			long newPersonId = ContentUris.parseId(newPersonUri);
			id = String.valueOf(newPersonId);
			person.setRawContactID(id);
			person.setContactID("");

		} catch (Exception e) {
			e.printStackTrace();
			id = null;
		}

		return id;
	}

	/**
	 * Reads every data row of one aggregate contact, ordered by display name then contact id, into
	 * a fresh ContactData. It returns the entry stored under contactID, or null when there is none
	 * or the query throws. contactID is pasted into the selection, so it must be a plain numeric
	 * id.
	 */
	public PersonContact loadContact(String contactID) {
		Cursor cursor = null;
		try {
			ContactData contactData = new ContactData(context);

			cursor = context.getContentResolver().query(
					ContactsContract.Data.CONTENT_URI,
					ContactConst.DATA_PROJECTION,
					ContactsContract.Data.CONTACT_ID + "=" + contactID, null,
					ContactsContract.Data.DISPLAY_NAME + ","
							+ ContactsContract.Data.CONTACT_ID);
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					// The last two projection columns are passed to addValue along with the row
					// itself.
					contactData.addValue(cursor
							.getString(ContactConst.DATA_PROJECTION.length - 2),
							cursor, cursor
									.getString(ContactConst.DATA_PROJECTION.length - 1));
				}
			}
			return (PersonContact) contactData.getContacts().get(contactID);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		} finally {
			MoreCloseables.closeQuietly("ContactSync", cursor);
		}

	}

	/**
	 * Finds duplicates from the provider: mobile numbers (data2=2 is the mobile phone type),
	 * emails and structured names, each query returning value, contact id and raw contact id.
	 * Returns null if any query failed; otherwise every grouped contact is loaded in full through
	 * contactProcessor.
	 */
	public ContactData loadAllContacts(LocalDatabaseProcessor contactProcessor) {
		ArrayList<UserContactDataProcessor$SameContact> phoneSames = null;
		ArrayList<UserContactDataProcessor$SameContact> emailSames = null;
		ArrayList<UserContactDataProcessor$SameContact> nameSames = null;
		ContactData contactData = null;
		phoneSames = querySameContacts("data2=2 and mimetype=\"vnd.android.cursor.item/phone_v2\"",
				new String[] { "data1", "contact_id", "raw_contact_id" });
		emailSames = querySameContacts("mimetype=\"vnd.android.cursor.item/email_v2\"",
				new String[] { "data1", "contact_id", "raw_contact_id" });
		nameSames = querySameContacts("mimetype=\"vnd.android.cursor.item/name\"",
				new String[] { "data1", "contact_id", "raw_contact_id" });
		if (phoneSames == null || emailSames == null || nameSames == null) {
			return null;
		}
		contactData = new ContactData();
		buildContactData(phoneSames, emailSames, nameSames, contactData,
				contactProcessor);

		Convertor.resolveConflicts(contactData);
		return contactData;
	}

	/**
	 * Same grouping on contacts already held in contactData, matching only phone entries whose
	 * type equals the mobile type; a null processor makes buildContactData use the held objects as
	 * they are.
	 */
	public ContactData loadContactData(ContactData contactData) {
		ArrayList<UserContactDataProcessor$SameContact> phoneSames = null;
		ArrayList<UserContactDataProcessor$SameContact> emailSames = null;
		ArrayList<UserContactDataProcessor$SameContact> nameSames = null;

		phoneSames = findSameContacts(PersonContact.KindsDataIndex.Phone,
				Phone.NUMBER, Phone.TYPE,
				Phone.TYPE_MOBILE + "",
				contactData.getContacts());

		emailSames = findSameContacts(PersonContact.KindsDataIndex.Email,
				Email.DATA, null, null,
				contactData.getContacts());

		nameSames = findSameContacts(PersonContact.KindsDataIndex.StructuredName,
				StructuredName.DISPLAY_NAME, null,
				null, contactData.getContacts());

		buildContactData(phoneSames, emailSames, nameSames, contactData, null);

		Convertor.resolveConflicts(contactData);
		return contactData;
	}

	/**
	 * Priority between groups is phone over email over name. A contact id found in any phone group
	 * is dropped from the email and name groups, and one found in an email group is dropped from
	 * the name groups. The lists are then joined into phoneSames, which is changed in place.
	 */
	private void buildContactData(ArrayList<UserContactDataProcessor$SameContact> phoneSames,
			ArrayList<UserContactDataProcessor$SameContact> emailSames,
			ArrayList<UserContactDataProcessor$SameContact> nameSames,
			ContactData contactData,
			LocalDatabaseProcessor contactProcessor) {
		removeOverlaps(phoneSames, nameSames);
		removeOverlaps(emailSames, nameSames);
		removeOverlaps(phoneSames, emailSames);
		phoneSames.addAll(emailSames);
		phoneSames.addAll(nameSames);
		Integer conflictIndex = 0;

		for (UserContactDataProcessor$SameContact item : phoneSames) {
			ConflictedPerson conflict = null;

			// Groups with count above 1 become conflicts keyed "1", "2", ... in list order,
			// reusing a conflict already stored under that key. A group whose count fell to 1
			// during overlap removal gives solo persons instead. Example: phone {A,B} and email
			// {A,C} both have count 2; the email group loses A and drops to count 1, so C is
			// listed as a solo person.
			if (item.count > 1) {
				conflictIndex++;
				conflict = (ConflictedPerson) contactData.getConflictedContacts()
						.get(conflictIndex.toString());
				if (conflict == null) {
					conflict = new ConflictedPerson();
					contactData.getConflictedContacts().put(
							conflictIndex.toString(), conflict);
				}

			}
			Iterator iter = item.contacts.keySet().iterator();
			while (iter.hasNext()) {
				PersonContact sameItem = null;
				String key = (String) iter.next();
				// Provider-query groups hold only contact ids, so each contact is loaded here,
				// filled with its local fields, given a data code if it lacks one, and given a
				// SHA-1 of its photo; a contact that can no longer be loaded is skipped.
				if (contactProcessor != null) {
					sameItem = loadContact(key);
					if (sameItem == null)
						continue;
					contactProcessor.loadContact(sameItem, sameItem
							.getContactID());
					if (TextUtils.isEmpty(sameItem.getDataCode())) {
						sameItem.setDataCode(sameItem.calcContactCode());
					}
					// Integer.parseInt requires the contact id to fit an int.
					byte[] photoBuffer = queryPhoto(context, Integer
							.parseInt(sameItem.getContactID()));
					if (photoBuffer != null) {
						String photoSha1 = Encode.sha1(photoBuffer);
						HashMap<String, String> photoItem = new HashMap<String, String>();
						photoItem.put("sha1", photoSha1);
						sameItem.getPhotos().add(photoItem);
					}
				} else {
					sameItem = item.contacts.get(key);
				}

				if (conflict == null)
					contactData.getSoloPersons().add(sameItem);
				else
					conflict.candidates.add(sameItem);
			}
		}

	}

	/**
	 * Removes from every group in items2 each contact id present in any group of items1,
	 * decrementing that group's count per removal. Keys are copied to an array first so removing
	 * them does not break the iteration.
	 */
	private void removeOverlaps(ArrayList<UserContactDataProcessor$SameContact> items1,
			ArrayList<UserContactDataProcessor$SameContact> items2) {
		if (items1 == null || items2 == null)
			return;

		for (UserContactDataProcessor$SameContact item1 : items1) {
			for (UserContactDataProcessor$SameContact item2 : items2) {
				String[] keys = item2.contacts.keySet().toArray(new String[0]);
				for (int i = 0; i < keys.length; i++) {
					if (item1.contacts.containsKey(keys[i])) {
						item2.contacts.remove(keys[i]);
						item2.count--;
					}
				}

			}
		}
	}

	/**
	 * Groups the rows matched by queryKey by the value in column 0, so cols must list value,
	 * contact id and raw contact id in that order. count counts every matching row, but a contact
	 * id joins the group only when its local ignore field is empty or a number equal to 0. Returns
	 * groups with more than one contact and a non-empty key, or null if the query fails.
	 */
	ArrayList<UserContactDataProcessor$SameContact> querySameContacts(String queryKey, String[] cols) {
		Cursor cursor = null;
		try {
			HashMap<String, UserContactDataProcessor$SameContact> tmpItems = new HashMap<String, UserContactDataProcessor$SameContact>();

			cursor = context.getContentResolver()
					.query(ContactsContract.Data.CONTENT_URI, cols, queryKey,
							null, null);
			if (cursor == null)
				return null;
			while (cursor.moveToNext()) {
				String key = cursor.getString(0);
				String id = cursor.getString(1);
				String rawID = cursor.getString(2);
				UserContactDataProcessor$SameContact item = tmpItems.get(key);
				if (item == null) {
					item = new UserContactDataProcessor$SameContact(this);
					item.count = 1;
					item.key = key;
					item.contactId = id;
					tmpItems.put(key, item);
				} else
					item.count++;
				String ignored = LocalDatabaseProcessor
						.queryContactField(id, "ignore");
				if (TextUtils.isEmpty(ignored)
						|| (TextUtils.isDigitsOnly(ignored) && Integer
								.parseInt(ignored) == 0))
					item.contacts.put(id, null);
			}

			ArrayList<UserContactDataProcessor$SameContact> items = new ArrayList<UserContactDataProcessor$SameContact>();
			for (String key : tmpItems.keySet()) {
				UserContactDataProcessor$SameContact item = tmpItems.get(key);
				if (item.contacts.size() > 1 && !TextUtils.isEmpty(item.key)) {
					items.add(item);
				}
			}

			// A contact listed under several groups stays only in the later one
			for (int i = 0; i < items.size() - 1; i++) {
				UserContactDataProcessor$SameContact item1 = items.get(i);
				for (int j = i + 1; j < items.size(); j++) {
					UserContactDataProcessor$SameContact item2 = items.get(j);
					for (String key : item2.contacts.keySet()) {
						if (item1.contacts.containsKey(key)) {
							item1.contacts.remove(key);
							item1.count--;
						}
					}
					// When an earlier group is left with one contact, that contact moves into the
					// later group and the earlier one ends empty. Example: {A,B} then {B,C}: B
					// leaves the first group, A is then alone and joins the second, giving
					// {A,B,C}. Group order follows HashMap iteration, so which group absorbs the
					// others is not fixed.
					if (item1.contacts.size() == 1) {
						item2.contacts.putAll(item1.contacts);
						item1.contacts.clear();
					}
				}
			}
			return items;
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		} finally {
			MoreCloseables.closeQuietly("ContactSync", cursor);
		}
	}

	/**
	 * Groups in-memory contacts by the value under key in each data entry of the given kind; when
	 * condition is non-null, only entries whose condition field equals conditionValue count. count
	 * counts matching entries rather than distinct contacts, and groups with count above 1 are
	 * returned; null on any exception.
	 */
	ArrayList<UserContactDataProcessor$SameContact> findSameContacts(PersonContact.KindsDataIndex kind,
			String key, String condition,
			String conditionValue,
			HashMap<String, PersonContact> contacts) {
		try {
			HashMap<String, UserContactDataProcessor$SameContact> tmpItems = new HashMap<String, UserContactDataProcessor$SameContact>();
			Iterator<String> iter = contacts.keySet().iterator();
			while (iter.hasNext()) {
				PersonContact value = contacts.get(iter.next());
				ArrayList<HashMap<String, String>> datas = value
						.getKindData(kind);
				if (datas.size() == 0)
					continue;
				for (HashMap<String, String> data : datas) {
					Object keyValue = data.get(key);
					if (keyValue == null)
						continue;
					UserContactDataProcessor$SameContact item = null;
					if (condition == null) {
						item = tmpItems.get(keyValue.toString());
						if (item == null) {
							item = new UserContactDataProcessor$SameContact(this);
							item.key = keyValue.toString();
							tmpItems.put(keyValue.toString(), item);
						}
					} else {
						Object conditionKeyValue = data.get(condition);

						if (conditionKeyValue == null)
							continue;
						// conditionValue must be non-null whenever condition is.
						if (!conditionValue.equals(conditionKeyValue
								.toString()))
							continue;

						item = tmpItems.get(keyValue.toString());
						if (item == null) {
							item = new UserContactDataProcessor$SameContact(this);
							item.key = keyValue.toString();
							tmpItems.put(keyValue.toString(), item);
						}
					}
					if (item == null)
						continue;
					item.count++;
					item.contacts.put(value.getContactID(), value);
				}
			}
			ArrayList<UserContactDataProcessor$SameContact> items = new ArrayList<UserContactDataProcessor$SameContact>();
			for (String itemKey : tmpItems.keySet()) {
				UserContactDataProcessor$SameContact item = tmpItems.get(itemKey);
				if (item.count > 1)
					items.add(item);
			}
			return items;
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * Returns the blob of the first photo data row of the given aggregate contact, or null if it
	 * has none; a null cursor or any query error also gives null through the catch.
	 */
	public static byte[] queryPhoto(Context context, Integer id) {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(
					ContactsContract.Data.CONTENT_URI,
					new String[] { ContactsContract.CommonDataKinds.Photo.PHOTO },
					ContactsContract.Data.CONTACT_ID + "=" + id.toString()
							+ " and " + ContactsContract.Data.MIMETYPE
							+ "='"
							+ ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE
							+ "'", null, null);
			if (cursor.getCount() == 0)
				return null;
			byte[] raw;
			cursor.moveToFirst();
			raw = cursor.getBlob(0);
			return raw;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			MoreCloseables.closeQuietly("ContactSync", cursor);
		}
	}

	/**
	 * Adds a photo data row to the raw contact and marks it super primary; failures are only
	 * printed.
	 */
	public static void insertPhoto(Context context, String rawId, byte[] rawBytes) {
		Uri rawContactUri;
		ContentValues photoRow;
		try {
			rawContactUri = ContactsContract.Data.CONTENT_URI;
			photoRow = new ContentValues();
			photoRow.put(ContactsContract.Data.RAW_CONTACT_ID, rawId);
			photoRow.put(ContactsContract.CommonDataKinds.Photo.IS_SUPER_PRIMARY, 1);
			photoRow.put(ContactsContract.CommonDataKinds.Photo.PHOTO, rawBytes);
			photoRow.put(
					ContactsContract.Data.MIMETYPE,
					ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
			context.getContentResolver().insert(rawContactUri, photoRow);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			MoreCloseables.closeQuietly("ContactSync", null);
		}

	}

	/**
	 * Returns the contact id from the first data row of the raw contact, or null when it has no
	 * data rows or the query throws. rawId is pasted into the selection and must be numeric.
	 */
	String getContactIdByRawId(String rawId) {
		String id = null;
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(
					ContactsContract.Data.CONTENT_URI,
					new String[] { ContactsContract.Data.CONTACT_ID },
					ContactsContract.Data.RAW_CONTACT_ID + "=" + rawId, null, null);
			if (cursor != null && cursor.moveToFirst())
				id = cursor.getString(0);
		} catch (Exception e) {
			return null;
		} finally {
			MoreCloseables.closeQuietly("ContactSync", cursor);
		}
		return id;

	}

	/**
	 * Counts aggregate contacts by querying only their ids. From API level 11 the URI carries the
	 * directory parameter and the sort key held by LocalDatabaseProcessor. Returns -1 for a null
	 * cursor or any exception.
	 */
	public int countContacts() {
		Cursor c = null;
		try {

			final ContentResolver r = context.getContentResolver();
			Uri uri;
			String sortKey = null;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				uri = ContactsContract.Contacts.CONTENT_URI
						.buildUpon()
						.appendQueryParameter(
								LocalDatabaseProcessor.directoryParamKey,
								String.valueOf(LocalDatabaseProcessor.defaultDirectory))
						.build();

				sortKey = LocalDatabaseProcessor.sortKeyPrimary;
			} else {
				uri = ContactsContract.Contacts.CONTENT_URI.buildUpon()
						.build();
			}

			c = r.query(uri, new String[] { ContactsContract.Contacts._ID }, null,
					null, sortKey);
			if (c == null) {
				return -1;
			} else {
				return c.getCount();
			}
		}

		catch (Exception e) {
			return -1;
		} finally {
			MoreCloseables.closeQuietly("ContactSync", c);
		}
	}
}
