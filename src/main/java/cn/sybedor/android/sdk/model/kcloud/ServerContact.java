/*
 * Holds one cloud contact and moves it between the server's map form, JSON text and rows read from
 * the phone. The map constructor and createFromJson both file each row under its mime type through
 * addData, and createJsonObject writes the same layout back. Phone rows gather in localDatas until
 * mergeContact swaps them in and reports whether anything differs. The getters read the first
 * non-null value of a key among one mime type's rows.
 */
package cn.sybedor.android.sdk.model.kcloud;

import android.text.TextUtils;
import android.util.Log;

import cn.sybedor.android.sdk.model.AbsKscData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One contact as the cloud keeps it: its server id, source id, version, deleted flag and its
 * data rows grouped by mime type ("phone", "email", "account", "sync", "join", ...). Data read
 * from the phone is appended first and then merged into the contact (mergeContact).
 */
public class ServerContact extends AbsKscData {
	private static final String LOG_TAG = "ServerContact";

	public String serverId;
	public String sourceId;
	public String version;
	public boolean deleted;
	/**
	 * Rows by mime type; each list keeps the order its rows were added in. getDatas hands out this
	 * map itself, so changes made through it change the contact.
	 */
	private HashMap<String, ArrayList<ContactData>> datas = new HashMap<String, ArrayList<ContactData>>();
	/**
	 * Null until a phone row is appended, and set back to null by mergeContact, so each merge sees
	 * only the rows appended since the last one.
	 */
	private HashMap<String, ArrayList<ContactData>> localDatas;

	public ServerContact() {
	}

	@SuppressWarnings("unchecked")
	public ServerContact(Map<String, Object> map) {
		serverId = asString(map, "serverId");
		sourceId = asString(map, "sourceId");
		version = asString(map, "version");
		Object del = map.get("deleted");
		// A Boolean is used as is; anything else counts only if its text is "true", so "true"
		// gives true while null (text "null") or "yes" give false.
		deleted = del instanceof Boolean ? (Boolean) del : "true".equals(String.valueOf(del));
		Object obj = map.get("datas");
		if (obj instanceof Map) {
			Map<String, Object> all = (Map<String, Object>) obj;
			for (Map.Entry<String, Object> e : all.entrySet()) {
				// Mime types whose value is not a list, and list items that are not maps, are
				// skipped.
				if (!(e.getValue() instanceof List)) {
					continue;
				}
				for (Object item : (List<Object>) e.getValue()) {
					if (item instanceof Map) {
						addData(datas, new ContactData(e.getKey(), (Map<String, Object>) item));
					}
				}
			}
		}
	}

	public static ServerContact createFromJson(String json) {
		ServerContact contact = new ServerContact();
		// Null or empty text gives a contact with every field null and no rows.
		if (TextUtils.isEmpty(json)) {
			return contact;
		}
		try {
			JSONObject object = new JSONObject(json);
			contact.serverId = object.optString("serverId", null);
			contact.sourceId = object.optString("sourceId", null);
			contact.version = object.optString("version", null);
			contact.deleted = object.optBoolean("deleted", false);
			JSONObject all = object.optJSONObject("datas");
			if (all != null) {
				Iterator<String> keys = all.keys();
				while (keys.hasNext()) {
					String mimeType = keys.next();
					JSONArray array = all.optJSONArray(mimeType);
					for (int i = 0; array != null && i < array.length(); i++) {
						JSONObject item = array.getJSONObject(i);
						ContactData data = new ContactData(mimeType);
						Iterator<String> names = item.keys();
						while (names.hasNext()) {
							String name = names.next();
							// Each value is kept as text: a number 5 becomes "5", while JSON null
							// stays null.
							data.putValue(name, item.isNull(name) ? null : item.get(name).toString());
						}
						addData(contact.datas, data);
					}
				}
			}
		} catch (JSONException e) {
			Log.e(LOG_TAG, "Bad contact json", e);
		}
		return contact;
	}

	public JSONObject createJsonObject() {
		JSONObject object = new JSONObject();
		try {
			// org.json drops a key whose value is null, so null fields are left out and
			// createFromJson reads them back as null.
			object.put("serverId", serverId);
			object.put("sourceId", sourceId);
			object.put("version", version);
			object.put("deleted", deleted);
			JSONObject all = new JSONObject();
			for (Map.Entry<String, ArrayList<ContactData>> e : datas.entrySet()) {
				JSONArray array = new JSONArray();
				for (ContactData data : e.getValue()) {
					array.put(data.createJsonObject());
				}
				all.put(e.getKey(), array);
			}
			object.put("datas", all);
		} catch (JSONException e) {
			Log.e(LOG_TAG, "Cannot write contact json", e);
		}
		return object;
	}

	/**
	 * Creates the mime type's list on its first row, then appends, so rows of one type keep their
	 * order.
	 */
	private static void addData(HashMap<String, ArrayList<ContactData>> map, ContactData data) {
		ArrayList<ContactData> list = map.get(data.getMimeType());
		if (list == null) {
			list = new ArrayList<ContactData>();
			map.put(data.getMimeType(), list);
		}
		list.add(data);
	}

	public HashMap<String, ArrayList<ContactData>> getDatas() {
		return datas;
	}

	public ArrayList<ContactData> getContactData(String mimeType) {
		return datas.get(mimeType);
	}

	public String[] getMimeTypeArray() {
		return datas.keySet().toArray(new String[datas.size()]);
	}

	/** Collects a data row read from the phone; mergeContact makes the collected rows the contact's. */
	public void appendLocalContactData(ContactData data) {
		if (data == null) {
			return;
		}
		if (localDatas == null) {
			localDatas = new HashMap<String, ArrayList<ContactData>>();
		}
		addData(localDatas, data);
	}

	/**
	 * Puts the appended local rows in place of the contact's rows (keeping its join row when no
	 * local one was appended). True when the data changed, so the contact must be uploaded.
	 */
	public boolean mergeContact() {
		// With nothing appended the merge starts from an empty map, so every row but the join row
		// is dropped.
		HashMap<String, ArrayList<ContactData>> merged = localDatas == null
				? new HashMap<String, ArrayList<ContactData>>() : localDatas;
		localDatas = null;
		// The join row is carried over unless the phone brought one; e.g. phone rows {phone} and
		// contact rows {phone, join} merge to {phone, join}.
		if (!merged.containsKey("join") && datas.containsKey("join")) {
			merged.put("join", datas.get("join"));
		}
		// HashMap equality needs the same mime types with lists equal element by element in order,
		// each pair compared by ContactData's equals.
		boolean changed = !merged.equals(datas);
		datas = merged;
		return changed;
	}

	private String firstValue(String mimeType, String key) {
		// Returns the first non-null value of key in list order; null when the mime type has no
		// rows or no row sets the key.
		ArrayList<ContactData> list = datas.get(mimeType);
		if (list == null) {
			return null;
		}
		for (ContactData data : list) {
			String value = data.getValue(key);
			if (value != null) {
				return value;
			}
		}
		return null;
	}

	public String getAccountName() {
		return firstValue("account", "account_name");
	}

	public String getAccountType() {
		return firstValue("account", "account_type");
	}

	public String getDataSet() {
		return firstValue("account", "data_set");
	}

	/** The raw contact's source id in its own account (sync row, else account row). */
	public String getAccountSourceId() {
		String id = firstValue("sync", "source_id");
		return id != null ? id : firstValue("account", "source_id");
	}

	public String getDisplayName() {
		return firstValue("structured_name", "display_name");
	}

	public String getJoinId() {
		return firstValue("join", "joinId");
	}

	public void setJoinId(String joinId) {
		// Every join row goes first, so at most one is left; null just clears them.
		datas.remove("join");
		if (joinId != null) {
			ContactData data = new ContactData("join");
			data.putValue("joinId", joinId);
			addData(datas, data);
		}
	}

	public String getPhotoSha1() {
		return firstValue("photo", "sha1");
	}

	public String getPhotoUrl() {
		return firstValue("photo", "photo");
	}

	/** The name and the first phone number, e.g. "Ann Lee 555-0100", for lists of cloud contacts. */
	public String getSummaryInfo() {
		StringBuilder sb = new StringBuilder();
		String name = getDisplayName();
		if (name != null) {
			sb.append(name);
		}
		String number = firstValue("phone", "number");
		// The space goes in only when a name came first; with neither part the result is an empty
		// string.
		if (number != null) {
			if (sb.length() > 0) {
				sb.append(' ');
			}
			sb.append(number);
		}
		return sb.toString();
	}
}
