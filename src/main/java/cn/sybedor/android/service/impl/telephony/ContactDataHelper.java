/*
 * Converts rows of the Android contacts Data table into ContactData objects keyed by plain names,
 * converts ContactData back into ContentValues for writing, and hashes a raw contact's rows.
 * Per-mime maps link each provider column to a key name, while MIME_TYPE_INFO decides which mime
 * types are handled and how numeric type codes become names. readContact sends a cursor row to a
 * group, IM or generic reader, and copyToValues walks the same column map the other way, turning
 * type names back into codes and group names into group row ids. hashRows builds on readContact,
 * so the cursor must hold each raw contact's rows next to each other.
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
import android.util.Pair;
import android.util.SparseArray;

import cn.sybedor.android.log.Log;
import cn.sybedor.android.sdk.model.kcloud.ContactData;
import cn.sybedor.android.sdk.model.kcloud.ContactKeyMapingDef;
import cn.sybedor.android.sdk.model.kcloud.ContactTypeMapping;
import cn.sybedor.android.sdk.model.kcloud.ContactsContractCompat$Identity;
import cn.sybedor.android.sdk.model.kcloud.ContactsContractCompat$SipAddress;
import cn.sybedor.android.service.impl.telephony.AbsDataExecHelper.ContactDataIndexHolder;
import cn.sybedor.android.service.impl.telephony.model.ContactAccount;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.util.LangUtils;

/**
 * Holds only static members; the type-name tables used below (emailTypes, imProtocols,
 * typeCodesByKind, defaultTypeCodes and the rest) come from ContactTypeMapping.
 */
public class ContactDataHelper extends ContactTypeMapping {
	/**
	 * Each per-mime map below goes from a provider Data column to the ContactData key for its
	 * value. Reading fills keys from columns and copyToValues fills columns from keys, so a pair
	 * added here takes effect in both directions.
	 */
	private static final HashMap<String, String> EMAIL_COLUMNS = new HashMap<String, String>(4);
	static {
		EMAIL_COLUMNS.put(Email.DATA, "address");
		EMAIL_COLUMNS.put(Email.TYPE, "type");
		EMAIL_COLUMNS.put(Email.LABEL, "label");
		EMAIL_COLUMNS.put(Email.DISPLAY_NAME, "display_name");		
	}
	
	private static final HashMap<String, String> EVENT_COLUMNS = new HashMap<String, String>(3);
	static {
		EVENT_COLUMNS.put(Event.START_DATE, "start_date");
		EVENT_COLUMNS.put(Event.TYPE, "type");
		EVENT_COLUMNS.put(Event.LABEL, "label");	
	}
	
	private static final HashMap<String, String> GROUP_MEMBERSHIP_COLUMNS = new HashMap<String, String>(1);
	static {
		GROUP_MEMBERSHIP_COLUMNS.put(GroupMembership.DATA1, "group_name");	
	}
		
	private static final HashMap<String, String> IDENTITY_COLUMNS;
	static {
		IDENTITY_COLUMNS = new HashMap<String, String>(2);
		IDENTITY_COLUMNS.put(ContactsContractCompat$Identity.identity, "identity");
		IDENTITY_COLUMNS.put(ContactsContractCompat$Identity.namespace, "namespace");	
	}
	
	private static final HashMap<String, String> IM_COLUMNS = new HashMap<String, String>(5);
	static {
		IM_COLUMNS.put(Im.DATA, "data");
		IM_COLUMNS.put(Im.TYPE, "type");
		IM_COLUMNS.put(Im.LABEL, "label");
		IM_COLUMNS.put(Im.PROTOCOL, "protocol");
		IM_COLUMNS.put(Im.CUSTOM_PROTOCOL, "custom_protocol");	
	}
	
	private static final HashMap<String, String> NICKNAME_COLUMNS = new HashMap<String, String>(3);
	static {
		NICKNAME_COLUMNS.put(Nickname.NAME, "name");
		NICKNAME_COLUMNS.put(Nickname.TYPE, "type");
		NICKNAME_COLUMNS.put(Nickname.LABEL, "label");	
	}
	
	private static final HashMap<String, String> NOTE_COLUMNS = new HashMap<String, String>(1);
	static {
		NOTE_COLUMNS.put(Note.NOTE, "note");
	}
	
	private static final HashMap<String, String> ORGANIZATION_COLUMNS = new HashMap<String, String>(10);
	static {
		ORGANIZATION_COLUMNS.put(Organization.COMPANY, "company");
		ORGANIZATION_COLUMNS.put(Organization.TYPE, "type");
		ORGANIZATION_COLUMNS.put(Organization.LABEL, "label");
		ORGANIZATION_COLUMNS.put(Organization.TITLE, "title");
		ORGANIZATION_COLUMNS.put(Organization.DEPARTMENT, "department");
		ORGANIZATION_COLUMNS.put(Organization.JOB_DESCRIPTION, "job_description");
		ORGANIZATION_COLUMNS.put(Organization.SYMBOL, "symbol");
		ORGANIZATION_COLUMNS.put(Organization.PHONETIC_NAME, "phonetic_name");
		ORGANIZATION_COLUMNS.put(Organization.OFFICE_LOCATION, "office_location");
	}
	
	private static final HashMap<String, String> PHONE_COLUMNS = new HashMap<String, String>(3);
	static {
		PHONE_COLUMNS.put(Phone.NUMBER, "number");
		PHONE_COLUMNS.put(Phone.TYPE, "type");
		PHONE_COLUMNS.put(Phone.LABEL, "label");
	}
	
	private static final HashMap<String, String> RELATION_COLUMNS = new HashMap<String, String>(3);
	static {
		RELATION_COLUMNS.put(Relation.NAME, "name");
		RELATION_COLUMNS.put(Relation.TYPE, "type");
		RELATION_COLUMNS.put(Relation.LABEL, "label");		
	}

	private static final HashMap<String, String> SIP_ADDRESS_COLUMNS;
	static {
		SIP_ADDRESS_COLUMNS = new HashMap<String, String>(3);
		SIP_ADDRESS_COLUMNS.put(ContactsContractCompat$SipAddress.sipAddress, "sip_address");
		SIP_ADDRESS_COLUMNS.put(ContactsContractCompat$SipAddress.type, "type");
		SIP_ADDRESS_COLUMNS.put(ContactsContractCompat$SipAddress.label, "label");
		
	}
	
	private static final HashMap<String, String> STRUCTURED_NAME_COLUMNS = new HashMap<String, String>(9);
	static {
		STRUCTURED_NAME_COLUMNS.put(StructuredName.DISPLAY_NAME, "display_name");
		STRUCTURED_NAME_COLUMNS.put(StructuredName.GIVEN_NAME, "given_name");
		STRUCTURED_NAME_COLUMNS.put(StructuredName.FAMILY_NAME, "family_name");
		STRUCTURED_NAME_COLUMNS.put(StructuredName.PREFIX, "prefix");
		STRUCTURED_NAME_COLUMNS.put(StructuredName.MIDDLE_NAME, "middle_name");
		STRUCTURED_NAME_COLUMNS.put(StructuredName.SUFFIX, "suffix");
		STRUCTURED_NAME_COLUMNS.put(StructuredName.PHONETIC_GIVEN_NAME, "phonetic_given_name");
		STRUCTURED_NAME_COLUMNS.put(StructuredName.PHONETIC_MIDDLE_NAME, "phonetic_middle_name");
		STRUCTURED_NAME_COLUMNS.put(StructuredName.PHONETIC_FAMILY_NAME, "phonetic_family_name");
		
	}
	
	private static final HashMap<String, String> POSTAL_ADDRESS_COLUMNS = new HashMap<String, String>(10);
	static {
		POSTAL_ADDRESS_COLUMNS.put(StructuredPostal.FORMATTED_ADDRESS, "formatted_address");
		POSTAL_ADDRESS_COLUMNS.put(StructuredPostal.TYPE, "type");
		POSTAL_ADDRESS_COLUMNS.put(StructuredPostal.LABEL, "label");
		POSTAL_ADDRESS_COLUMNS.put(StructuredPostal.STREET, "street");
		POSTAL_ADDRESS_COLUMNS.put(StructuredPostal.POBOX, "pobox");
		POSTAL_ADDRESS_COLUMNS.put(StructuredPostal.NEIGHBORHOOD, "neighborhood");
		POSTAL_ADDRESS_COLUMNS.put(StructuredPostal.CITY, "city");
		POSTAL_ADDRESS_COLUMNS.put(StructuredPostal.REGION, "region");
		POSTAL_ADDRESS_COLUMNS.put(StructuredPostal.POSTCODE, "postcode");
		POSTAL_ADDRESS_COLUMNS.put(StructuredPostal.COUNTRY, "country");
	}
	
	private static final HashMap<String, String> WEBSITE_COLUMNS = new HashMap<String, String>(3);
	static {
		WEBSITE_COLUMNS.put(Website.URL, "url");
		WEBSITE_COLUMNS.put(Website.TYPE, "type");
		WEBSITE_COLUMNS.put(Website.LABEL, "label");
	}
	
	/**
	 * Keyed by mime type; readMappedData, readImData and copyToValues fetch their column set here.
	 * It lists the SIP address and identity maps unconditionally, but those are reached only when
	 * MIME_TYPE_INFO also holds the mime type.
	 */
	private static final HashMap<String, HashMap<String, String>> MIME_COLUMN_MAPS = 
			new HashMap<String, HashMap<String, String>>(14);
	static {
		MIME_COLUMN_MAPS.put(Email.CONTENT_ITEM_TYPE, EMAIL_COLUMNS);
		MIME_COLUMN_MAPS.put(Event.CONTENT_ITEM_TYPE, EVENT_COLUMNS);
		MIME_COLUMN_MAPS.put(GroupMembership.CONTENT_ITEM_TYPE, GROUP_MEMBERSHIP_COLUMNS);	
		MIME_COLUMN_MAPS.put(ContactsContractCompat$Identity.contentItemType, IDENTITY_COLUMNS);
		MIME_COLUMN_MAPS.put(Im.CONTENT_ITEM_TYPE, IM_COLUMNS);
		MIME_COLUMN_MAPS.put(Nickname.CONTENT_ITEM_TYPE, NICKNAME_COLUMNS);
		MIME_COLUMN_MAPS.put(Note.CONTENT_ITEM_TYPE, NOTE_COLUMNS);
		MIME_COLUMN_MAPS.put(Organization.CONTENT_ITEM_TYPE, ORGANIZATION_COLUMNS);
		MIME_COLUMN_MAPS.put(Phone.CONTENT_ITEM_TYPE, PHONE_COLUMNS);
		MIME_COLUMN_MAPS.put(Relation.CONTENT_ITEM_TYPE, RELATION_COLUMNS);
		MIME_COLUMN_MAPS.put(ContactsContractCompat$SipAddress.contentItemType, SIP_ADDRESS_COLUMNS);
		MIME_COLUMN_MAPS.put(StructuredName.CONTENT_ITEM_TYPE, STRUCTURED_NAME_COLUMNS);
		MIME_COLUMN_MAPS.put(StructuredPostal.CONTENT_ITEM_TYPE, POSTAL_ADDRESS_COLUMNS);
		MIME_COLUMN_MAPS.put(Website.CONTENT_ITEM_TYPE, WEBSITE_COLUMNS);
	}
	
	// Maps a mime type to its data type id and the names of its type codes
	private static final HashMap<String, Pair<String, SparseArray<String>>> MIME_TYPE_INFO = 
				new HashMap<String, Pair<String,SparseArray<String>>>();
	static {
		MIME_TYPE_INFO.put(Email.CONTENT_ITEM_TYPE, 
				Pair.create("email", emailTypes));
		MIME_TYPE_INFO.put(Event.CONTENT_ITEM_TYPE, 
				Pair.create("event", eventTypes));
		MIME_TYPE_INFO.put(GroupMembership.CONTENT_ITEM_TYPE, 
				Pair.<String, SparseArray<String>>create("group_membership", null));
		MIME_TYPE_INFO.put(Im.CONTENT_ITEM_TYPE, 
				Pair.create("im", imTypes));
		MIME_TYPE_INFO.put(Nickname.CONTENT_ITEM_TYPE, 
				Pair.create("nickname", nicknameTypes));
		MIME_TYPE_INFO.put(Note.CONTENT_ITEM_TYPE, 
				Pair.<String, SparseArray<String>>create("note",null));
		MIME_TYPE_INFO.put(Organization.CONTENT_ITEM_TYPE, 
				Pair.create("organization", organizationTypes));
		MIME_TYPE_INFO.put(Phone.CONTENT_ITEM_TYPE, 
				Pair.create("phone", phoneTypes));
		MIME_TYPE_INFO.put(Relation.CONTENT_ITEM_TYPE, 
				Pair.create("relation", relationTypes));
		MIME_TYPE_INFO.put(StructuredName.CONTENT_ITEM_TYPE, 
				Pair.<String, SparseArray<String>>create("structured_name", null));
		MIME_TYPE_INFO.put(StructuredPostal.CONTENT_ITEM_TYPE, 
				Pair.create("structured_postal", postalAddressTypes));
		MIME_TYPE_INFO.put(Website.CONTENT_ITEM_TYPE, 
				Pair.create("website", websiteTypes));
		
		// These two mime types are registered only when the compat class reports them available,
		// so otherwise isSupportedMimeType rejects them and readContact and copyToValues skip
		// them.
		if (ContactsContractCompat$SipAddress.isAvailable())
			MIME_TYPE_INFO.put(ContactsContractCompat$SipAddress.contentItemType, 
					Pair.create("sip_address", sipAddressTypes));
		if (ContactsContractCompat$Identity.isAvailable())	
			MIME_TYPE_INFO.put(ContactsContractCompat$Identity.contentItemType, 
					Pair.<String, SparseArray<String>>create("identity", null));
	}
	
	/**
	 * Support is decided by MIME_TYPE_INFO alone, not by MIME_COLUMN_MAPS.
	 */
	public static boolean isSupportedMimeType(String mimetype) {
		return MIME_TYPE_INFO.containsKey(mimetype);
	}
	
	/**
	 * A key with no entry in typeToMime yields a null mime type, which matches no stored entry, so
	 * the result is false.
	 */
	public static boolean isSupportedKey(String key) {
		return isSupportedMimeType(ContactKeyMapingDef.typeToMime.get(key));
	}
	
	/**
	 * Reads the row the cursor currently points at without moving it. Returns null for a mime type
	 * not in MIME_TYPE_INFO, and readGroupMembership may also return null, so callers must check.
	 */
	public static ContactData readContact(Cursor cursor, ContactDataIndexHolder holder, 
			SparseArray<String> groupTitles) {
		final String mimetype = cursor.getString(holder.mimetypeIndex);
		Pair<String, SparseArray<String>> typeInfo = MIME_TYPE_INFO.get(mimetype);
		if (typeInfo == null)
			return null;
		
		ContactData contact;
		// Group rows store a group row id rather than text, and IM rows carry a protocol code
		// beside the type code; both need their own reader, while every other type goes through
		// the generic column map.
		if (GroupMembership.CONTENT_ITEM_TYPE.equals(mimetype)) {
			contact = readGroupMembership(cursor, holder, groupTitles);
		} else if (Im.CONTENT_ITEM_TYPE.equals(mimetype)) {
			contact = readImData(cursor, holder, typeInfo);
		} else {
			contact = readMappedData(cursor, holder, mimetype, typeInfo);
		}
		
		return contact;
	}
	
	/**
	 * Fills values for one data row and returns whether anything was put. A null source or an
	 * unsupported mime type returns false with values untouched. For group membership the result
	 * depends on resolving a group id; for every other supported type each mapped column is put,
	 * so the result is true.
	 */
	public static boolean copyToValues(ContactData src, ContentValues values, 
			GroupInfo groupInfo, ContactAccount account) {
		final String mimetype = (src == null)? null : src.getLocalMimeType();
		if (!isSupportedMimeType(mimetype))
			return false;
		
		boolean changed = false;
		// The group name is turned into a group row id through groupInfo, which may create the
		// group under the given account. An empty name, a missing groupInfo or a non-positive id
		// leaves values untouched and returns false.
		if (GroupMembership.CONTENT_ITEM_TYPE.equals(mimetype)) {
			String groupName = src.getValue("group_name");
			if (TextUtils.isEmpty(groupName) || groupInfo == null)
				return changed;
			
			long groupId = groupInfo.getOrCreateGroupId(account, groupName);
			if (groupId > 0) {
				values.put(GroupMembership.GROUP_ROW_ID, groupId);
				changed = true;
			}
		} else {
			// Every column in the map is written, including ones whose value is null, so an update
			// built from these values clears columns the source does not set.
			HashMap<String, String> dest = MIME_COLUMN_MAPS.get(mimetype);
			for (String column : dest.keySet()) {
				String key = dest.get(column);
				String value = src.getValue(key);
				
				// Type names are stored as their numeric codes
				HashMap<String, Integer> typeMap = typeCodesByKind.get(src.mimeType, key);
				// Only keys with a name-to-code table are converted. A name missing from the
				// table, including a null value, falls back to the default code for this mime type
				// and column; if there is no default either, the column is written as null.
				if (typeMap != null) {
					Integer code = typeMap.get(value);
					if (code == null) {
						code = defaultTypeCodes.get(mimetype, column);
					}
					
					value = (code == null)? null : String.valueOf(code);
				}
				
				values.put(column, value);
				changed = true;
			}
		}
		
		
		// IS_PRIMARY and MIMETYPE are added only after some data column went in, so a group row
		// whose id could not be resolved leaves values completely empty.
		if (changed) {
			values.put(Data.IS_PRIMARY, src.primary);
			values.put(Data.MIMETYPE, mimetype);
		}
		
		return changed;
	}
	
	/**
	 * Hashes the data rows of the given raw contact, starting at its recorded row.
	 * Returns 17 when no valid row is known.
	 */
	public static int hashOfPosition(Cursor oldCursor, ContactDataIndexHolder holder, 
			int rawId, SparseArray<String> groupTitles, 
			SparseArray<PositionInfo> positions) {
		PositionInfo info = positions.get(rawId);
		// 17 is also the seed in hashRows, so a raw contact with no known position hashes the same
		// as one with no valid rows. The recorded position must lie inside the cursor's row range,
		// otherwise the cursor is not moved at all.
		if (info == null || info.dataPosition < 0 || oldCursor.getCount() <= info.dataPosition)
			return 17;
		
		// Moves the caller's cursor; after hashRows returns it rests on the first row of the next
		// raw contact or past the end.
		oldCursor.moveToPosition(info.dataPosition);
		return hashRows(oldCursor, holder, rawId, groupTitles);
	}
	
	/**
	 * Hashes consecutive rows from the current position while they belong to rawId, folding each
	 * row hash in as hash * 37 + rowHash through LangUtils. For one valid row hashing to 5 the
	 * result is 17 * 37 + 5 = 634. Because the fold depends on order, the same rows in another
	 * order can give a different hash.
	 */
	public static int hashRows(Cursor cursor, ContactDataIndexHolder holder,
			int rawId, SparseArray<String> groupTitles) {
		int hash = 17;
		while (!cursor.isAfterLast()) {
			// Stops at the first row of another raw contact without consuming it, which is why
			// rows of one raw contact must be adjacent in the cursor.
			if (cursor.getInt(holder.contactSourceIndex) != rawId)
				break;
			Integer th = hashRow(cursor, holder, groupTitles);
			// Rows with no hash, being unsupported or invalid, leave the hash unchanged, so such
			// rows do not affect the result.
			if (th != null)
				hash = LangUtils.hashCode(hash, th);
			
			cursor.moveToNext();
		}
		return hash;
	}
	
	/**
	 * Returns null for rows readContact cannot handle or whose ContactData reports itself invalid,
	 * so those rows drop out of the hash.
	 */
	private static Integer hashRow(Cursor cursor, ContactDataIndexHolder holder, 
			SparseArray<String> groupTitles) {
		ContactData data = readContact(cursor, holder, groupTitles);
		return (data == null || !data.isValid())? null : data.hashCode();
	}
	
	/**
	 * Builds a ContactData of the data type id in info.first, putting one value per mapped column.
	 * Column order follows HashMap iteration, which does not matter because values are stored by
	 * key.
	 */
	private static ContactData readMappedData(Cursor cursor, ContactDataIndexHolder holder,
			String mimetype, Pair<String, SparseArray<String>> info) {
		HashMap<String, String> columns = MIME_COLUMN_MAPS.get(mimetype);
		String dateType = info.first;
		SparseArray<String> typeKeys = info.second;
		
		ContactData contact = new ContactData(dateType);
		for (Map.Entry<String, String> entry : columns.entrySet()) {
			String column = entry.getKey();
			String key = entry.getValue();
			
			String value;
			// When the mime type has a type-name table, the integer type code is replaced by its
			// name; a code with no entry gives null, since SparseArray.get returns null for a
			// missing key.
			if (typeKeys != null && TextUtils.equals(key, "type")) {
				int code = cursor.getInt(cursor.getColumnIndex(column));
				value = typeKeys.get(code);
			} else {
				// If reading a column fails, the full column list and the failing column are
				// logged before the exception is rethrown, so a bad map entry surfaces with
				// context instead of being swallowed.
				try {
					value = cursor.getString(cursor.getColumnIndex(column));
				} catch (RuntimeException e) {
					Log.w("Error Column", "Keys:" + Arrays.toString(columns.keySet().toArray()));
					Log.e("Error Column", "Column:" + column, e);
					throw e;
				}
			}
			contact.putValue(key, value);
		}

		return contact;
	}
	
	
	/**
	 * Returns null when no group titles are supplied, so hashing then skips group rows.
	 */
	private static ContactData readGroupMembership(Cursor cursor, ContactDataIndexHolder holder,
			SparseArray<String> groupTitles) {
		if (groupTitles == null)
			return null;
		
		// DATA1 holds the group row id; an id missing from groupTitles still yields a ContactData,
		// with a null group_name.
		int groupId = cursor.getInt(holder.data1Index);
		String title = groupTitles.get(groupId);
		
		ContactData data = new ContactData("group_membership");
		data.putValue("group_name", title);
		return data;
	}
	
	/**
	 * Works like readMappedData, except that the protocol column is also turned from a code into a
	 * name through imProtocols, and a failed read here is not logged.
	 */
	private static ContactData readImData(Cursor cursor, ContactDataIndexHolder holder,
			Pair<String, SparseArray<String>> info) {
		HashMap<String, String> columns = MIME_COLUMN_MAPS.get(Im.CONTENT_ITEM_TYPE);
		String typeId = info.first;
		SparseArray<String> typeKeys = info.second;
		SparseArray<String> protocolKeys = imProtocols;
		
		ContactData contact = new ContactData(typeId);
		for (Map.Entry<String, String> entry : columns.entrySet()) {
			String column = entry.getKey();
			String key = entry.getValue();
			
			String value;
			if (typeKeys != null && TextUtils.equals(key, "type")) {
				int code = cursor.getInt(cursor.getColumnIndex(column));
				value = typeKeys.get(code);
			} else if (TextUtils.equals(key, "protocol")) {
				int code = cursor.getInt(cursor.getColumnIndex(column));
				value = protocolKeys.get(code);
			} else {
				value = cursor.getString(cursor.getColumnIndex(column));
			}
			contact.putValue(key, value);
		}
		
		return contact;
	}
}
