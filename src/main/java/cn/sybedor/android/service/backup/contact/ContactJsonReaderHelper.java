/*
 * Turns a contact backup JSON text into a ContactData in one pass. parse walks from the root down
 * to operations. readContacts flattens each added or updated entry into a key-value map, with its
 * nested "data" text merged on top, for PersonContact.parser. Each delete id becomes a bare
 * contact holding only a server id. toMap and toJava convert objects and arrays recursively and
 * turn JSON null into Java null. A missing contacts or operations object gives an empty result,
 * while malformed JSON throws JSONException.
 */
package cn.sybedor.android.service.backup.contact;

import android.content.Context;

import cn.sybedor.android.service.backup.common.StatusCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a contact backup record as ContactJsonWriterHelper writes it ({rid, contacts:{timestamp,
 * operations:{add:[...], delete:[ids], update:[...]}}}) back into a ContactData: added, removed
 * and updated contacts keyed by server id. The record's timestamp becomes the contact time of
 * StatusCache.
 */
public class ContactJsonReaderHelper {
	Context context;

	public ContactJsonReaderHelper(Context context) {
		this.context = context;
	}

	public ContactData parse(String content) throws JSONException {
		ContactData result = new ContactData();
		JSONObject root = new JSONObject(content);
		JSONObject contacts = root.optJSONObject("contacts");
		if (contacts == null) {
			return result;
		}
		// This runs before operations is checked, so a record with a timestamp but no operations
		// still moves the contact time.
		if (contacts.has("timestamp")) {
			StatusCache.setTmContact(contacts.getLong("timestamp"));
		}
		JSONObject operations = contacts.optJSONObject("operations");
		if (operations == null) {
			return result;
		}
		readContacts(operations.optJSONArray("add"), result.getAddedContacts(),
				LocalDatabaseBuilder.ContactState.STATE_ADD);
		readContacts(operations.optJSONArray("update"), result.getUpdatedContacts(),
				LocalDatabaseBuilder.ContactState.STATE_UPDATE);
		JSONArray deleted = operations.optJSONArray("delete");
		// Each delete entry must be a number, or getLong throws JSONException; a repeated id
		// leaves one contact under its key.
		for (int i = 0; deleted != null && i < deleted.length(); i++) {
			PersonContact p = new PersonContact();
			p.setServerID(deleted.getLong(i));
			p.setState(LocalDatabaseBuilder.ContactState.STATE_REMOVE.ordinal());
			result.getRemovedContacts().put(String.valueOf(p.getServerID()), p);
		}
		return result;
	}

	private static void readContacts(JSONArray array, HashMap<String, PersonContact> into,
			LocalDatabaseBuilder.ContactState state) throws JSONException {
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject entry = array.getJSONObject(i);
			Map<String, Object> map = toMap(entry);
			// The contact's data groups travel as a JSON text in "data".
			String data = entry.optString("data", null);
			// Only text starting with "{" is parsed, and its keys overwrite same-named top-level
			// keys of the entry.
			if (data != null && data.startsWith("{")) {
				map.putAll(toMap(new JSONObject(data)));
			}
			PersonContact p = PersonContact.parser(map);
			p.setExtension(entry.optString("extension", null));
			p.setState(state.ordinal());
			// A null server id is stored under "null", and a later contact with the same id
			// replaces the earlier one.
			into.put(String.valueOf(p.getServerID()), p);
		}
	}

	private static Map<String, Object> toMap(JSONObject object) throws JSONException {
		HashMap<String, Object> map = new HashMap<String, Object>();
		Iterator<String> keys = object.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			map.put(key, toJava(object.get(key)));
		}
		return map;
	}

	private static Object toJava(Object value) throws JSONException {
		if (value instanceof JSONObject) {
			return toMap((JSONObject) value);
		}
		if (value instanceof JSONArray) {
			JSONArray array = (JSONArray) value;
			List<Object> list = new ArrayList<Object>();
			for (int i = 0; i < array.length(); i++) {
				list.add(toJava(array.get(i)));
			}
			return list;
		}
		return value == JSONObject.NULL ? null : value;
	}
}
