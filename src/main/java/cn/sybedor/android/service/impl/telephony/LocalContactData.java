/*
 * Captures one row of a contacts Data cursor so rows can be compared by content rather than by id.
 * The constructor reads the ids and mime type through the index holder. It copies DATA1 to DATA15
 * and MIMETYPE into values as strings, and then folds the mime type and the non-empty values of
 * that type's relevant columns into a LangUtils hash. equals and hashCode use only that hash, so
 * two rows of the same type with the same relevant values are equal whatever their data or raw
 * contact ids. The cursor must already be positioned on a row.
 */
package cn.sybedor.android.service.impl.telephony;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Nickname;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Relation;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.provider.ContactsContract.Data;
import android.text.TextUtils;

import cn.sybedor.android.sdk.model.kcloud.ContactsContractCompat;
import cn.sybedor.android.sdk.model.kcloud.ContactsContractCompat$SipAddress;
import cn.sybedor.android.sdk.model.kcloud.ContactsContractCompat$Identity;

import java.util.HashMap;
import java.util.HashSet;

import org.apache.http.util.LangUtils;

public class LocalContactData {

	/**
	 * Each per-type set lists the columns whose values feed the content hash; columns outside it,
	 * such as a phone's type, don't affect equality.
	 */
	private static final HashSet<String> emailColumns = new HashSet<String>(1);
	static {
		emailColumns.add(Email.DATA);
	}

	private static final HashSet<String> eventColumns = new HashSet<String>(3);
	static {
		eventColumns.add(Event.DATA);
		eventColumns.add(Event.TYPE);
		eventColumns.add(Event.LABEL);
	}

	private static final HashSet<String> groupColumns = new HashSet<String>(1);
	static {
		groupColumns.add(GroupMembership.GROUP_ROW_ID);
	}

	/**
	 * Stays empty when the identity kind is unavailable, and then the type isn't registered in
	 * columnsByMimeType either.
	 */
	private static final HashSet<String> identityColumns = new HashSet<String>(
			2);
	static {
		if (ContactsContractCompat$Identity.isAvailable()) {
			identityColumns.add(ContactsContractCompat$Identity.identity);
			identityColumns.add(ContactsContractCompat$Identity.namespace);
		}
	}

	private static final HashSet<String> imColumns = new HashSet<String>(3);
	static {
		imColumns.add(Im.DATA);
		imColumns.add(Im.PROTOCOL);
		imColumns.add(Im.CUSTOM_PROTOCOL);
	}

	private static final HashSet<String> nicknameColumns = new HashSet<String>(
			3);
	static {
		nicknameColumns.add(Nickname.NAME);
		nicknameColumns.add(Nickname.TYPE);
		nicknameColumns.add(Nickname.LABEL);
	}

	private static final HashSet<String> noteColumns = new HashSet<String>(1);
	static {
		noteColumns.add(Note.NOTE);
	}

	private static final HashSet<String> organizationColumns = new HashSet<String>(
			8);
	static {
		organizationColumns.add(Organization.COMPANY);
		organizationColumns.add(Organization.TITLE);
		organizationColumns.add(Organization.DEPARTMENT);
		organizationColumns.add(Organization.JOB_DESCRIPTION);
		organizationColumns.add(Organization.SYMBOL);
		organizationColumns.add(Organization.PHONETIC_NAME);
		organizationColumns.add(Organization.OFFICE_LOCATION);
	}

	private static final HashSet<String> phoneColumns = new HashSet<String>(1);
	static {
		phoneColumns.add(Phone.NUMBER);
	}

	private static final HashSet<String> relationColumns = new HashSet<String>(
			3);
	static {
		relationColumns.add(Relation.NAME);
		relationColumns.add(Relation.TYPE);
		relationColumns.add(Relation.LABEL);
	}

	/**
	 * Like identity, filled and registered only when the SIP address kind is available.
	 */
	private static final HashSet<String> sipColumns = new HashSet<String>(1);
	static {
		if (ContactsContractCompat$SipAddress.isAvailable()) {
			sipColumns.add(ContactsContractCompat$SipAddress.sipAddress);
		}
	}

	private static final HashSet<String> nameColumns = new HashSet<String>(9);
	static {
		nameColumns.add(StructuredName.DISPLAY_NAME);
		nameColumns.add(StructuredName.GIVEN_NAME);
		nameColumns.add(StructuredName.FAMILY_NAME);
		nameColumns.add(StructuredName.PREFIX);
		nameColumns.add(StructuredName.MIDDLE_NAME);
		nameColumns.add(StructuredName.SUFFIX);
		nameColumns.add(StructuredName.PHONETIC_GIVEN_NAME);
		nameColumns.add(StructuredName.PHONETIC_MIDDLE_NAME);
		nameColumns.add(StructuredName.PHONETIC_FAMILY_NAME);
	}

	private static final HashSet<String> postalColumns = new HashSet<String>(8);
	static {
		postalColumns.add(StructuredPostal.FORMATTED_ADDRESS);
		postalColumns.add(StructuredPostal.STREET);
		postalColumns.add(StructuredPostal.POBOX);
		postalColumns.add(StructuredPostal.NEIGHBORHOOD);
		postalColumns.add(StructuredPostal.CITY);
		postalColumns.add(StructuredPostal.REGION);
		postalColumns.add(StructuredPostal.POSTCODE);
		postalColumns.add(StructuredPostal.COUNTRY);
	}

	private static final HashSet<String> websiteColumns = new HashSet<String>(1);
	static {
		websiteColumns.add(Website.URL);
	}

	/**
	 * Only these columns are copied into values; any other cursor column is not kept.
	 */
	private static final HashSet<String> knownColumns = new HashSet<String>();
	static {
		knownColumns.add(Data.DATA1);
		knownColumns.add(Data.DATA2);
		knownColumns.add(Data.DATA3);
		knownColumns.add(Data.DATA4);
		knownColumns.add(Data.DATA5);
		knownColumns.add(Data.DATA6);
		knownColumns.add(Data.DATA7);
		knownColumns.add(Data.DATA8);
		knownColumns.add(Data.DATA9);
		knownColumns.add(Data.DATA10);
		knownColumns.add(Data.DATA11);
		knownColumns.add(Data.DATA12);
		knownColumns.add(Data.DATA13);
		knownColumns.add(Data.DATA14);
		knownColumns.add(Data.DATA15);
		knownColumns.add(Data.MIMETYPE);
	}

	/**
	 * A mime type missing from this map hashes by mime type alone, so all its rows compare equal
	 * to each other.
	 */
	private static final HashMap<String, HashSet<String>> columnsByMimeType;
	static {
		columnsByMimeType = new HashMap<String, HashSet<String>>();
		columnsByMimeType
				.put(Email.CONTENT_ITEM_TYPE, emailColumns);
		columnsByMimeType.put(Event.CONTENT_ITEM_TYPE,
				eventColumns);
		columnsByMimeType.put(
				GroupMembership.CONTENT_ITEM_TYPE, groupColumns);
		columnsByMimeType.put(Im.CONTENT_ITEM_TYPE,
				imColumns);
		columnsByMimeType.put(Nickname.CONTENT_ITEM_TYPE,
				nicknameColumns);
		columnsByMimeType.put(Note.CONTENT_ITEM_TYPE,
				noteColumns);
		columnsByMimeType.put(
				Organization.CONTENT_ITEM_TYPE, organizationColumns);
		columnsByMimeType.put(
				Phone.CONTENT_ITEM_TYPE, phoneColumns);
		columnsByMimeType.put(
				Relation.CONTENT_ITEM_TYPE, relationColumns);
		columnsByMimeType.put(
				StructuredName.CONTENT_ITEM_TYPE, nameColumns);
		columnsByMimeType.put(
				StructuredPostal.CONTENT_ITEM_TYPE, postalColumns);
		columnsByMimeType.put(
				Website.CONTENT_ITEM_TYPE, websiteColumns);
		if (ContactsContractCompat$Identity.isAvailable())
			columnsByMimeType
					.put(ContactsContractCompat$Identity.contentItemType, identityColumns);
		if (ContactsContractCompat$SipAddress.isAvailable())
			columnsByMimeType.put(ContactsContractCompat$SipAddress.contentItemType, sipColumns);
	}

	/**
	 * Row identity kept next to the content; none of these ids take part in equals or hashCode.
	 */
	int dataId;
	int rawContactId;
	String mimeType;
	ContentValues values;
	int hash;

	public LocalContactData(Cursor cursor,
			AbsDataExecHelper.ContactDataIndexHolder indexHolder) {
		dataId = cursor.getInt(indexHolder.dataIdIndex);
		rawContactId = cursor.getInt(indexHolder.rawContactIdIndex);
		mimeType = cursor.getString(indexHolder.mimeTypeIndex);
		values = new ContentValues();

		// Every known column is read with getString, so numeric values are hashed in their text
		// form.
		for (String column : cursor.getColumnNames()) {
			if (knownColumns.contains(column)) {
				String value = cursor.getString(cursor.getColumnIndex(column));
				values.put(column, value);
			}
		}
		// LangUtils.hashCode(seed, obj) is seed*37 plus obj's hash, so this starts at 17*37 plus
		// the mime type's hash, and equal values under different types hash differently.
		int hash = LangUtils.hashCode(LangUtils.HASH_SEED, mimeType);
		if (columnsByMimeType.containsKey(mimeType)) {
			HashSet<String> columns = columnsByMimeType.get(mimeType);
			// Combining order follows this set's iteration order; every row of a type uses the
			// same set instance, so the order is consistent between rows.
			for (String column : columns) {
				String value = values.getAsString(column);
				// Null or empty values are skipped, so a blank column hashes the same as a column
				// that is absent.
				if (!TextUtils.isEmpty(value)) {
					hash = LangUtils.hashCode(hash, value);
				}
			}
		}

		this.hash = hash;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof LocalContactData) {
			LocalContactData other = (LocalContactData) obj;
			// Rows with equal hashes are equal, including distinct content whose hashes collide.
			return other.hash == hash;
		}
		return false;
	}

	@Override
	public int hashCode() {
		return hash;
	}
}
