/*
 * Serializes contact data into JSON through an Android JsonWriter that wraps the fileWriter
 * inherited from JsonWriterHelper. writeAll and writeChanges write a root object with "rid" and an
 * open "contacts" object from writeHeader. Inside "contacts" they write "operations", which holds
 * "add", "delete" or "update" arrays. Each contact's details are first turned into a separate JSON
 * string by toJson, which calls writeItems once per category with the field and type tables from
 * ContactConst. When a file backs the output, the write methods close and null the writers
 * themselves, and close() only releases whatever is still open.
 */
package cn.sybedor.android.service.backup.contact;

import android.content.Context;

import android.util.JsonWriter;
import cn.sybedor.android.service.backup.common.JsonWriterHelper;
import cn.sybedor.android.service.backup.common.StatusCache;

import java.io.CharArrayWriter;
import java.io.Closeable;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;

public class ContactJsonWriterHelper extends JsonWriterHelper implements Closeable {
	Context context;
	/**
	 * Guards close() so that a second call does nothing.
	 */
	Boolean open = true;

	public ContactJsonWriterHelper(Context pContext) {
		super(pContext);
		// Must follow super(pContext), because the JsonWriter wraps the fileWriter that the base
		// constructor prepares.
		jsonWriter = new JsonWriter(fileWriter);
		context = pContext;
	}

	@Override
	public void close() throws IOException {
		// The null checks cover writers that writeAll or writeChanges have already closed and set
		// to null.
		if (open) {
			open = false;
			if (jsonWriter != null) {
				jsonWriter.close();
			}
			if (fileWriter != null) {
				fileWriter.close();
			}
		}
	}

	/**
	 * An empty item list writes nothing, so the field name is absent from the output. Otherwise
	 * each item becomes one object in an array under fieldName, with keys renamed through
	 * propertyMapper. Keys come out in HashMap iteration order. With a null propertyMapper, every
	 * key is skipped and each item becomes an empty object.
	 */
	private static void writeItems(JsonWriter pJsonWriter, String fieldName, ArrayList<HashMap<String, String>> items,
			HashMap<String, String> propertyMapper, HashMap<Integer, String> typeMapper,
			HashMap<Integer, String> protocolMapper) {
		if (!items.isEmpty()) {
			try {
				pJsonWriter.name(fieldName);
				pJsonWriter.beginArray();
				for (HashMap<String, String> item : items) {
					pJsonWriter.beginObject();
					Object[] keys = item.keySet().toArray();
					for (int i = 0; i < keys.length; i++) {
						String key = keys[i].toString();
						// The contact_id column is never copied into the output.
						if (key.equals("contact_id")) {
							continue;
						}
						Object value = item.get(key);
						if (value == null) {
							continue;
						}
						if (propertyMapper == null) {
							continue;
						}
						String fieldKey = propertyMapper.get(key).toString();
						if (typeMapper != null && fieldKey.equals("TYPE")) {
							// TYPE的整型值替换为对应的名称
							int idx = Integer.parseInt(value.toString());
							value = typeMapper.get(idx);
						} else if (protocolMapper != null && fieldKey.equals("PROTOCOL")) {
							// PROTOCOL的整型值替换为对应的名称
							int idx = Integer.parseInt(value.toString());
							value = protocolMapper.get(idx);
						}
						// For a TYPE value "2", the name stored in typeMapper at 2 is written. A
						// number missing from the mapper yields null, which String.valueOf writes
						// as the text "null".
						pJsonWriter.name(fieldKey).value(String.valueOf(value));
					}
					pJsonWriter.endObject();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				try {
					// The array is closed in finally so that an entry failing between objects
					// still leaves the array balanced for the caller's enclosing object.
					pJsonWriter.endArray();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Builds one contact's details as a standalone JSON object string in memory, with categories
	 * in a fixed order and empty ones omitted. Only IM passes a protocol mapper. Errors while
	 * closing the writers are printed and not thrown.
	 */
	public static String toJson(PersonContact personContact) throws IOException {
		CharArrayWriter chars = null;
		JsonWriter tempWriter = null;
		try {
			chars = new CharArrayWriter();
			tempWriter = new JsonWriter(chars);
			tempWriter.beginObject();
			writeItems(tempWriter, "EMAIL", personContact.getEmails(), ContactConst.EMAIL_FIELDS,
					ContactConst.EMAIL_TYPES, null);
			writeItems(tempWriter, "CONTACT_EVENT", personContact.getEvents(), ContactConst.EVENT_FIELDS,
					ContactConst.EVENT_TYPES, null);
			writeItems(tempWriter, "GROUP_MEMBERSHIP", personContact.getGroupMemeberships(),
					ContactConst.GROUP_MEMBERSHIP_FIELDS, null, null);
			writeItems(tempWriter, "IM", personContact.getIMs(), ContactConst.IM_FIELDS, ContactConst.IM_TYPES,
					ContactConst.IM_PROTOCOLS);
			writeItems(tempWriter, "NICKNAME", personContact.getNicknames(), ContactConst.NICKNAME_FIELDS,
					ContactConst.NICKNAME_TYPES, null);
			writeItems(tempWriter, "NOTE", personContact.getNotes(), ContactConst.NOTE_FIELDS, null, null);
			writeItems(tempWriter, "ORGANIZATION", personContact.getOrganizations(), ContactConst.ORGANIZATION_FIELDS,
					ContactConst.ORGANIZATION_TYPES, null);
			writeItems(tempWriter, "PHONE", personContact.getPhones(), ContactConst.PHONE_FIELDS, ContactConst.PHONE_TYPES, null);
			writeItems(tempWriter, "RELATION", personContact.getRelations(), ContactConst.RELATION_FIELDS,
					ContactConst.RELATION_TYPES, null);
			writeItems(tempWriter, "SIP_ADDRESS", personContact.getSipAddresses(), ContactConst.SIP_ADDRESS_FIELDS,
					ContactConst.SIP_ADDRESS_TYPES, null);
			writeItems(tempWriter, "STRUCTURED_NAME", personContact.getStructuredNames(), ContactConst.STRUCTURED_NAME_FIELDS,
					null, null);
			writeItems(tempWriter, "POSTAL_ADDRESS", personContact.getStructuredPostals(), ContactConst.POSTAL_ADDRESS_FIELDS,
					ContactConst.POSTAL_ADDRESS_TYPES, null);
			writeItems(tempWriter, "WEBSITE", personContact.getWebsites(), ContactConst.WEBSITE_FIELDS,
					ContactConst.WEBSITE_TYPES, null);
			tempWriter.endObject();
			// The text is complete once endObject has run, so taking it before finally closes the
			// writers loses nothing.
			return chars.toString();
		} finally {
			try {
				if (tempWriter != null) {
					tempWriter.close();
				}
				if (chars != null) {
					chars.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Leaves the "contacts" object open; every caller must close it after writing "operations".
	 */
	private void writeHeader(JsonWriter pJsonWriter, String rid) throws IOException {
		pJsonWriter.name("rid").value(rid);
		pJsonWriter.name("contacts");
		pJsonWriter.beginObject();
		pJsonWriter.name("timestamp").value(StatusCache.getTmContact());
	}

	private void writeContact(JsonWriter pJsonWriter, String pKey, String pOpt, PersonContact pPersion)
			throws IOException {
		pJsonWriter.beginObject();
		pJsonWriter.name("ID").value(pPersion.getServerID());
		pJsonWriter.name("local_id").value(pPersion.getLocalID());
		pJsonWriter.name("data_code").value(pPersion.getDataCode());
		pJsonWriter.name("version").value(pPersion.getVersion());
		// The details go in as a string value, so the output holds escaped JSON text rather than
		// nested objects.
		pJsonWriter.name("data").value(toJson(pPersion));
		pJsonWriter.name("extension").value(pPersion.getExtension());
		pJsonWriter.endObject();
	}

	private void writeContactId(JsonWriter pJsonWriter, String pKey, String pOpt, PersonContact pPersion)
			throws IOException {
		// Delete entries are bare server IDs, not objects like add and update entries.
		pJsonWriter.value(pPersion.getServerID());
	}

	/**
	 * Writes every contact in the map as an add operation, whatever its state.
	 */
	public Writer writeAll(ContactData pData, String rid) {
		try {
			jsonWriter.beginObject();
			writeHeader(jsonWriter, rid);
			jsonWriter.name("operations");
			jsonWriter.beginObject();
			jsonWriter.name("add");
			jsonWriter.beginArray();
			for (String key : pData.getContacts().keySet()) {
				writeContact(jsonWriter, key, "add", pData.getContacts().get(key));
			}
			jsonWriter.endArray();
			jsonWriter.endObject();
			jsonWriter.endObject();
			// These three calls close, in order, "operations", "contacts" from writeHeader, and
			// the root object.
			jsonWriter.endObject();
			// When a file backs the output, the writers are flushed, closed and set to null, so
			// the method then returns null. Otherwise the still-open fileWriter is returned.
			// Errors are printed and rethrown unchecked.
			if (file != null) {
				fileWriter.flush();
				fileWriter.close();
				fileWriter = null;
				jsonWriter.close();
				jsonWriter = null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new RuntimeException(ex);
		}
		return fileWriter;
	}

	/**
	 * Writes the add, delete and update arrays in that order, each only when its map is non-empty.
	 * Its return value follows the same rule as writeAll.
	 */
	public Writer writeChanges(ContactData pData, String rid) {
		try {
			jsonWriter.beginObject();
			writeHeader(jsonWriter, rid);
			jsonWriter.name("operations");
			jsonWriter.beginObject();

			HashMap<String, PersonContact> changes = null;
			// Add
			changes = pData.getAddedContacts();
			if (!changes.keySet().isEmpty()) {
				jsonWriter.name("add");
				jsonWriter.beginArray();
				for (String key : changes.keySet()) {
					writeContact(jsonWriter, key, "add", changes.get(key));
				}
				jsonWriter.endArray();
			}

			// Remove
			changes = pData.getRemovedContacts();
			if (!changes.keySet().isEmpty()) {
				jsonWriter.name("delete");
				jsonWriter.beginArray();
				for (String key : changes.keySet()) {
					writeContactId(jsonWriter, key, "delete", changes.get(key));
				}
				jsonWriter.endArray();
			}

			// Update
			changes = pData.getUpdatedContacts();
			if (!changes.keySet().isEmpty()) {
				jsonWriter.name("update");
				jsonWriter.beginArray();
				for (String key : changes.keySet()) {
					writeContact(jsonWriter, key, "update", changes.get(key));
				}
				jsonWriter.endArray();
			}
			jsonWriter.endObject();
			jsonWriter.endObject();
			jsonWriter.endObject();
			if (file != null) {
				fileWriter.flush();
				fileWriter.close();
				fileWriter = null;
				jsonWriter.close();
				jsonWriter = null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new RuntimeException(ex);
		}
		return fileWriter;
	}
}
