/*
 * Holds one piece of contact data of a given kind, such as "email" or "phone", as string key/value
 * pairs plus an int primary flag. putValue sends each key into values when the kind's allowed key
 * set contains it, and into unsupportValues otherwise. The allowed key sets are built in the
 * static block from the per-kind column maps, and both maps are created on first use. getValue,
 * keySet, createJsonObject and toString read both maps, while equals and hashCode look only at
 * values. isValid checks that the kind's required fields are present, and the public sets and
 * TYPE_COMPARATOR let other code classify and order kinds.
 */
package cn.sybedor.android.sdk.model.kcloud;

import android.text.TextUtils;
import android.util.Log;

import cn.sybedor.android.sdk.model.AbsKscData;

import java.io.Serializable;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.http.util.LangUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactData extends AbsKscData implements Serializable {

	private static final long serialVersionUID = 7665310319512656834L;
	private static final String LOG_TAG = "ContactData";
	private static final HashMap<String, String> EMAIL_KEY_MAP;
	private static final HashMap<String, String> EVENT_KEY_MAP;
	private static final HashMap<String, String> GROUPMEMBERSIP_KEY_MAP;
	private static final HashMap<String, String> IDENTITY_KEY_MAP;
	private static final HashMap<String, String> IM_KEY_MAP;
	private static final HashMap<String, String> NICKNAME_KEY_MAP;
	private static final HashMap<String, String> NOTE_KEY_MAP;
	private static final HashMap<String, String> ORGANIZATION_KEY_MAP;
	private static final HashMap<String, String> PHONE_KEY_MAP;
	private static final HashSet<String> PHOTO_KEY_SET;
	private static final HashMap<String, String> RELATION_KEY_MAP;
	private static final HashMap<String, String> SIPADDRESS_KEY_MAP;
	private static final HashMap<String, String> STRUCTUREDNAME_KEY_MAP;
	private static final HashMap<String, String> STRUCTUREDPOSTAL_KEY_MAP;
	private static final HashMap<String, String> WEBSITE_KEY_MAP;
	private static final HashSet<String> JOIN_KEY_SET;
	private static final HashSet<String> ACCOUNT_KEY_SET;
	private static final HashSet<String> SYNC_KEY_SET;
	private static final HashSet<String> EXTRA_KEY_SET;
	/**
	 * Maps a kind name to the keys that putValue stores in values; for a kind missing from this
	 * map, every key goes to unsupportValues.
	 */
	private static final HashMap<String, HashSet<String>> MIME_TYPE_KEY_SET_MAP;
	/**
	 * The public kind sets are filled in the static block and are only read by other code; nothing
	 * in this class consults them.
	 */
	public static final HashSet<String> SINGLE_MIME_TYPE_SET;
	public static final HashSet<String> PHONE_DATA_MIME_TYPE_SET;
	public static final HashSet<String> ANDROID_DATA_MIME_TYPE_SET;
	public static final HashSet<String> COMMON_DATA_MIME_TYPE_SET;
	public static final HashSet<String> TAG_SET;
	public static final Comparator<String> TYPE_COMPARATOR;
	/**
	 * Kept outside both maps: putValue parses the "primary" key into it, and createJsonObject
	 * writes it back as a number.
	 */
	public int primary = 0;
	public long data_id = 0L;
	public final String mimeType;
	/**
	 * Holds the keys allowed for mimeType and stays null until the first such key is stored; a
	 * TreeMap iterates its keys in sorted order.
	 */
	private TreeMap<String, String> values;
	/**
	 * Holds the keys outside the kind's allowed set, so they still come out of createJsonObject;
	 * stays null until first used.
	 */
	private TreeMap<String, String> unsupportValues;

	public ContactData(String mimeType) {
		this.mimeType = mimeType;
	}

	/**
	 * Routes every entry through putValue, so the null, "primary" and type/label rules apply, in
	 * the iteration order of valueMap's key set.
	 */
	public ContactData(String mimeType, Map<String, Object> valueMap) {
		this.mimeType = mimeType;
		Iterator localIterator = valueMap.keySet().iterator();
		while (localIterator.hasNext()) {
			String key = (String) localIterator.next();
			putValue(key, asString(valueMap, key));
		}
	}

	public String getMimeType() {
		return this.mimeType;
	}

	/**
	 * Ignores a null key or a null value. Example: for an "email" entry, "address" goes to values,
	 * while "sha1" goes to unsupportValues because it is not in the email key set.
	 */
	public void putValue(String key, String value) {
		if ((value == null) || (key == null)) {
			return;
		}

		if (key.equals("primary")) {
			// The 0 passed to asNumber is the fallback for text that does not parse.
			this.primary = asNumber(value, 0).intValue();
			return;
		}

		Set set = (Set) MIME_TYPE_KEY_SET_MAP.get(this.mimeType);

		if ((set == null) || (!set.contains(key))) {
			if (this.unsupportValues == null)
				this.unsupportValues = new TreeMap();
			this.unsupportValues.put(key, value);
		} else {
			if (this.values == null)
				this.values = new TreeMap();

			// A non-custom type overrides a stored label. Example: put("label","Gym") then
			// put("type","TYPE_HOME") removes the label; with "TYPE_CUSTOM" the label is kept.
			if ((TextUtils.equals(key, "type")) && (this.values.get("label") != null) && (!TextUtils.equals(value, "TYPE_CUSTOM")))
			{
				this.values.remove("label");
			}
			// A label is dropped when a non-custom type is already stored. If no type is stored
			// yet, the label is kept, and a later non-custom type removes it through the check
			// above.
			if ((TextUtils.equals(key, "label")) && (this.values.get("type") != null) && (!TextUtils.equals(this.values.get("type"), "TYPE_CUSTOM")))
			{
				return;
			}

			this.values.put(key, value);
		}
	}

	/**
	 * values is checked first. For a fixed mimeType putValue sends a given key to the same map
	 * every time, so a key sits in at most one map, and "primary" is never found here.
	 */
	public String getValue(String key) {
		String value = null;
		if ((this.values != null) && (this.values.containsKey(key)))
			value = (String) this.values.get(key);
		else if ((this.unsupportValues != null) && (this.unsupportValues.containsKey(key))) {
			value = (String) this.unsupportValues.get(key);
		}
		return value;
	}

	/**
	 * Returns a new set holding the keys of both maps; changing it leaves this object unchanged,
	 * and "primary" is not included.
	 */
	public Set<String> keySet() {
		HashSet set = new HashSet();
		if (this.values != null) {
			Iterator i$ = this.values.keySet().iterator();
			while (i$.hasNext()) {
				String key = (String) i$.next();
				set.add(key);
			}
		}

		if (this.unsupportValues != null) {
			Iterator i$ = this.unsupportValues.keySet().iterator();
			while (i$.hasNext()) {
				String key = (String) i$.next();
				set.add(key);
			}
		}

		return set;
	}

	/**
	 * The maps are only created when a key is stored, so this is true when nothing but "primary"
	 * has been put.
	 */
	public boolean isEmpty() {
		return (this.values == null) && (this.unsupportValues == null);
	}

	/**
	 * Writes values, then unsupportValues, into one flat object. "primary" is added only when a
	 * map exists, so an entry holding nothing yields {}. A JSONException is logged and the object
	 * built so far is returned.
	 */
	public JSONObject createJsonObject() {
		JSONObject object = new JSONObject();
		try {
			if (this.values != null) {
				Iterator i$ = this.values.keySet().iterator();
				while (i$.hasNext()) {
					String key = (String) i$.next();
					object.put(key, this.values.get(key));
				}
			}

			if (this.unsupportValues != null) {
				Iterator i$ = this.unsupportValues.keySet().iterator();
				while (i$.hasNext()) {
					String key = (String) i$.next();
					object.put(key, this.unsupportValues.get(key));
				}
			}

			if ((this.values != null) || (this.unsupportValues != null))
				object.put("primary", primary);
		}
		catch (JSONException e) {
			Log.e(LOG_TAG, "Unknow exception on ContactData::createJsonObject()",e);
		}

		return object;
	}

	/**
	 * Compares mimeType, primary and values only, so two entries that differ only in
	 * unsupportValues are equal; LangUtils.equals treats two null maps as equal.
	 */
	public boolean equals(Object data) {
		boolean result = false;
		if ((data instanceof ContactData)) {
			ContactData contactData = (ContactData) data;
			result = (TextUtils.equals(this.mimeType, contactData.mimeType)) && (this.primary == contactData.primary) && (LangUtils.equals(this.values,contactData.values));
		}
		return result;
	}

	/**
	 * Hashes values alone and gives 0 when values is null. Equal entries share mimeType and
	 * values, and those are the only inputs used, so equal entries get equal hashes.
	 */
	public int hashCode() {
		TreeMap values = this.values;
		int hashCode;
		if (values == null) {
			hashCode = 0;
		}
		else {
			boolean countType;
			boolean countProtocol;

			String type;
			String protocol;

			// values not known to the type mapping are left out of the hash
			if (values.containsKey("type"))
			{
				// A type is left out only when the mapping holds a type table for this kind and
				// the stored value is not a key in it. Example: if "phone" has such a table and
				// the entry's type string is absent from it, the entry hashes like the same entry
				// without a type.
				countType = ContactTypeMapping.typeCodesByKind.contains(this.mimeType, "type");

				if (countType) {
					type = (String) values.get("type");
					countType = ((Map<String, Integer>) ContactTypeMapping.typeCodesByKind.get(this.mimeType, "type")).containsKey(type);

					if (!countType) {
						// The removal works on a copy, so this.values itself is never changed.
						values = new TreeMap(values);
						values.remove("type");
					}
				}
			}
			if (values.containsKey("protocol"))
			{
				// Protocol follows the same rule; if type was already removed, that copy is copied
				// again before protocol is removed.
				countProtocol = ContactTypeMapping.typeCodesByKind.contains(this.mimeType, "protocol");

				if (countProtocol) {
					protocol = (String) values.get("protocol");
					countProtocol = ((Map<String, Integer>) ContactTypeMapping.typeCodesByKind.get(this.mimeType, "protocol")).containsKey(protocol);

					if (!countProtocol) {
						values = new TreeMap(values);
						values.remove("protocol");
					}
				}

			}

			hashCode = values.hashCode();
		}
		return hashCode;
	}

	/**
	 * Nests createJsonObject under the kind name, e.g. {"note":{"note":"hi","primary":0}} for a
	 * note entry holding only its text.
	 */
	public String toString() {
		JSONObject object = new JSONObject();
		try {
			object.put(this.mimeType, createJsonObject());
		}
		catch (JSONException e) {
			Log.e(LOG_TAG, "Unknow exception on ContactData::toString()",e);
		}
		return object.toString();
	}

	/**
	 * Required keys are read through getValue, so a value in either map counts. Kinds with one
	 * required key fail when that key is null, and structured_name, organization, photo and
	 * structured_postal need any one key from a listed group. Every other kind, including an
	 * unknown one, is valid.
	 */
	public boolean isValid() {
		boolean isValid = true;
		if (TextUtils.equals(getMimeType(), "email"))
		{
			if (getValue("address") == null) {
				isValid = false;
			}
		}
		else if ((TextUtils.equals(getMimeType(), "im")) && (getValue("data") == null)) {
			isValid = false;
		}
		else if ((TextUtils.equals(getMimeType(), "event")) && (getValue("start_date") == null)) {
			isValid = false;
		}
		else if ((TextUtils.equals(getMimeType(), "nickname")) && (getValue("name") == null)) {
			isValid = false;
		}
		else if ((TextUtils.equals(getMimeType(), "note")) && (getValue("note") == null)) {
			isValid = false;
		}
		else if ((TextUtils.equals(getMimeType(), "phone")) && (getValue("number") == null)) {
			isValid = false;
		}
		else if ((TextUtils.equals(getMimeType(), "relation")) && (getValue("name") == null)) {
			isValid = false;
		}
		else if ((TextUtils.equals(getMimeType(), "sip_address")) && (getValue("sip_address") == null)) {
			isValid = false;
		}
		else if ((TextUtils.equals(getMimeType(), "website")) && (getValue("url") == null)) {
			isValid = false;
		}
		else if (TextUtils.equals(getMimeType(), "structured_name"))
		{
			boolean has_name = false;
			if (getValue("display_name") != null) {
				has_name = true;
			}
			if (getValue("given_name") != null) {
				has_name = true;
			}
			if (getValue("family_name") != null) {
				has_name = true;
			}
			if (getValue("prefix") != null) {
				has_name = true;
			}
			if (getValue("middle_name") != null) {
				has_name = true;
			}
			if (getValue("suffix") != null) {
				has_name = true;
			}
			if (getValue("phonetic_given_name") != null) {
				has_name = true;
			}
			if (getValue("phonetic_middle_name") != null) {
				has_name = true;
			}

			if (getValue("phonetic_family_name") != null)
				has_name = true;

			if (!has_name)
				isValid = false;
		}
		else if ((TextUtils.equals(getMimeType(), "group_membership")) && (getValue("group_name") == null))
		{
			isValid = false;
		}
		else if ((TextUtils.equals(getMimeType(), "identity")) && (getValue("identity") == null))
		{
			isValid = false;
		}
		else if (TextUtils.equals(getMimeType(), "organization"))
		{
			boolean has_name = false;
			if (getValue("company") != null)
				has_name = true;
			if (getValue("title") != null)
				has_name = true;
			if (getValue("department") != null)
				has_name = true;
			if (getValue("job_description") != null)
				has_name = true;
			if (getValue("symbol") != null)
				has_name = true;
			if (getValue("phonetic_name") != null)
				has_name = true;
			if (getValue("office_location") != null)
				has_name = true;
			if (!has_name)
				isValid = false;
		}
		else if (TextUtils.equals(getMimeType(), "photo"))
		{
			boolean has_value = false;
			// sha1 and url are not in the photo key set, which holds only "photo", so these values
			// come from unsupportValues.
			if (getValue("sha1") != null) {
				has_value = true;
			}
			if (getValue("url") != null)
				has_value = true;
			if (!has_value)
				isValid = false;
		}
		else
		{
			// Every kind not matched above arrives here, and only structured_postal gets the
			// address check.
			if (!TextUtils.equals(getMimeType(), "structured_postal"))
				return true;
			boolean has_addr = false;
			if (getValue("formatted_address") != null)
				has_addr = true;
			if (getValue("street") != null)
				has_addr = true;
			if (getValue("pobox") != null)
				has_addr = true;
			if (getValue("neighborhood") != null)
				has_addr = true;
			if (getValue("city") != null)
				has_addr = true;
			if (getValue("region") != null)
				has_addr = true;
			if (getValue("postcode") != null)
				has_addr = true;
			if (getValue("country") != null)
				has_addr = true;
			if (!has_addr)
				isValid = false;
		}
		return isValid;
	}

	/**
	 * Translates the kind through ContactKeyMapingDef.typeToMime, the same lookup that
	 * TYPE_COMPARATOR uses.
	 */
	public String getLocalMimeType() {
		return (String) ContactKeyMapingDef.typeToMime.get(this.mimeType);
	}

	static {

		// Each *_KEY_MAP maps a column name to the key used in this class. Only the map values are
		// used here, to build each kind's allowed key set.
		EMAIL_KEY_MAP = new HashMap(4);

		EMAIL_KEY_MAP.put("data1", "address");
		EMAIL_KEY_MAP.put("data2", "type");
		EMAIL_KEY_MAP.put("data3", "label");
		EMAIL_KEY_MAP.put("data4", "display_name");

		EVENT_KEY_MAP = new HashMap(3);

		EVENT_KEY_MAP.put("data1", "start_date");
		EVENT_KEY_MAP.put("data2", "type");
		EVENT_KEY_MAP.put("data3", "label");

		GROUPMEMBERSIP_KEY_MAP = new HashMap(1);

		GROUPMEMBERSIP_KEY_MAP.put("data1", "group_name");

		IDENTITY_KEY_MAP = new HashMap(2);

		// The identity and SIP address column names come from ContactsContractCompat constants
		// rather than literals.
		IDENTITY_KEY_MAP.put(ContactsContractCompat$Identity.identity,
				"identity");
		IDENTITY_KEY_MAP.put(ContactsContractCompat$Identity.namespace,
				"namespace");

		IM_KEY_MAP = new HashMap(5);
		IM_KEY_MAP.put("data1", "data");
		IM_KEY_MAP.put("data2", "type");
		IM_KEY_MAP.put("data3", "label");
		IM_KEY_MAP.put("data5", "protocol");
		IM_KEY_MAP.put("data6", "custom_protocol");

		NICKNAME_KEY_MAP = new HashMap(3);

		NICKNAME_KEY_MAP.put("data1", "name");
		NICKNAME_KEY_MAP.put("data2", "type");
		NICKNAME_KEY_MAP.put("data3", "label");

		NOTE_KEY_MAP = new HashMap(1);

		NOTE_KEY_MAP.put("data1", "note");

		ORGANIZATION_KEY_MAP = new HashMap(10);
		ORGANIZATION_KEY_MAP.put("data1", "company");
		ORGANIZATION_KEY_MAP.put("data2", "type");
		ORGANIZATION_KEY_MAP.put("data3", "label");
		ORGANIZATION_KEY_MAP.put("data4", "title");
		ORGANIZATION_KEY_MAP.put("data5", "department");
		ORGANIZATION_KEY_MAP.put("data6", "job_description");
		ORGANIZATION_KEY_MAP.put("data7", "symbol");
		ORGANIZATION_KEY_MAP.put("data8", "phonetic_name");
		ORGANIZATION_KEY_MAP.put("data9", "office_location");

		PHONE_KEY_MAP = new HashMap(3);

		PHONE_KEY_MAP.put("data1", "number");
		PHONE_KEY_MAP.put("data2", "type");
		PHONE_KEY_MAP.put("data3", "label");

		// Photo, join, account and sync define only key sets, with no column map, and register
		// those sets directly.
		PHOTO_KEY_SET = new HashSet(1);

		PHOTO_KEY_SET.add("photo");

		RELATION_KEY_MAP = new HashMap(3);

		RELATION_KEY_MAP.put("data1", "name");
		RELATION_KEY_MAP.put("data2", "type");
		RELATION_KEY_MAP.put("data3", "label");

		SIPADDRESS_KEY_MAP = new HashMap(3);

		SIPADDRESS_KEY_MAP.put(ContactsContractCompat$SipAddress.sipAddress,
				"sip_address");
		SIPADDRESS_KEY_MAP.put(ContactsContractCompat$SipAddress.type, "type");
		SIPADDRESS_KEY_MAP.put(ContactsContractCompat$SipAddress.label, "label");

		STRUCTUREDNAME_KEY_MAP = new HashMap(9);

		STRUCTUREDNAME_KEY_MAP.put("data1", "display_name");
		STRUCTUREDNAME_KEY_MAP.put("data2", "given_name");
		STRUCTUREDNAME_KEY_MAP.put("data3", "family_name");
		STRUCTUREDNAME_KEY_MAP.put("data4", "prefix");
		STRUCTUREDNAME_KEY_MAP.put("data5", "middle_name");
		STRUCTUREDNAME_KEY_MAP.put("data6", "suffix");
		STRUCTUREDNAME_KEY_MAP.put("data7", "phonetic_given_name");
		STRUCTUREDNAME_KEY_MAP.put("data8", "phonetic_middle_name");
		STRUCTUREDNAME_KEY_MAP.put("data9", "phonetic_family_name");

		STRUCTUREDPOSTAL_KEY_MAP = new HashMap(10);
		STRUCTUREDPOSTAL_KEY_MAP.put("data1", "formatted_address");
		STRUCTUREDPOSTAL_KEY_MAP.put("data2", "type");
		STRUCTUREDPOSTAL_KEY_MAP.put("data3", "label");
		STRUCTUREDPOSTAL_KEY_MAP.put("data4", "street");
		STRUCTUREDPOSTAL_KEY_MAP.put("data5", "pobox");
		STRUCTUREDPOSTAL_KEY_MAP.put("data6", "neighborhood");
		STRUCTUREDPOSTAL_KEY_MAP.put("data7", "city");
		STRUCTUREDPOSTAL_KEY_MAP.put("data8", "region");
		STRUCTUREDPOSTAL_KEY_MAP.put("data9", "postcode");
		STRUCTUREDPOSTAL_KEY_MAP.put("data10", "country");

		WEBSITE_KEY_MAP = new HashMap(3);

		WEBSITE_KEY_MAP.put("data1", "url");
		WEBSITE_KEY_MAP.put("data2", "type");
		WEBSITE_KEY_MAP.put("data3", "label");

		JOIN_KEY_SET = new HashSet(1);

		JOIN_KEY_SET.add("joinId");

		ACCOUNT_KEY_SET = new HashSet(4);

		ACCOUNT_KEY_SET.add("account_name");
		ACCOUNT_KEY_SET.add("account_type");
		ACCOUNT_KEY_SET.add("data_set");
		ACCOUNT_KEY_SET.add("source_id");

		SYNC_KEY_SET = new HashSet(4);

		SYNC_KEY_SET.add("sync1");
		SYNC_KEY_SET.add("sync2");
		SYNC_KEY_SET.add("sync3");
		SYNC_KEY_SET.add("sync4");

		EXTRA_KEY_SET = new HashSet(15);

		EXTRA_KEY_SET.add("data1");
		EXTRA_KEY_SET.add("data2");
		EXTRA_KEY_SET.add("data3");
		EXTRA_KEY_SET.add("data4");
		EXTRA_KEY_SET.add("data5");
		EXTRA_KEY_SET.add("data6");
		EXTRA_KEY_SET.add("data7");
		EXTRA_KEY_SET.add("data8");
		EXTRA_KEY_SET.add("data9");
		EXTRA_KEY_SET.add("data10");
		EXTRA_KEY_SET.add("data11");
		EXTRA_KEY_SET.add("data12");
		EXTRA_KEY_SET.add("data13");
		EXTRA_KEY_SET.add("data14");
		EXTRA_KEY_SET.add("data15");

		// Built after all the maps above, so each copy of values() is complete; photo, join,
		// account and sync share their set objects rather than copies.
		MIME_TYPE_KEY_SET_MAP = new HashMap(19);

		MIME_TYPE_KEY_SET_MAP.put("email",
				new HashSet(EMAIL_KEY_MAP.values()));

		MIME_TYPE_KEY_SET_MAP.put("event",
				new HashSet(EVENT_KEY_MAP.values()));

		MIME_TYPE_KEY_SET_MAP.put("group_membership",
				new HashSet(GROUPMEMBERSIP_KEY_MAP.values()));

		MIME_TYPE_KEY_SET_MAP.put("identity",
				new HashSet(IDENTITY_KEY_MAP.values()));

		MIME_TYPE_KEY_SET_MAP.put("im", new HashSet(IM_KEY_MAP.values()));
		MIME_TYPE_KEY_SET_MAP.put("nickname",
				new HashSet(NICKNAME_KEY_MAP.values()));

		MIME_TYPE_KEY_SET_MAP.put("note", new HashSet(NOTE_KEY_MAP.values()));

		MIME_TYPE_KEY_SET_MAP.put("organization", new HashSet(
				ORGANIZATION_KEY_MAP.values()));

		MIME_TYPE_KEY_SET_MAP.put("phone",
				new HashSet(PHONE_KEY_MAP.values()));

		MIME_TYPE_KEY_SET_MAP.put("photo", PHOTO_KEY_SET);

		MIME_TYPE_KEY_SET_MAP.put("relation", new HashSet(RELATION_KEY_MAP
				.values()));

		MIME_TYPE_KEY_SET_MAP.put("sip_address", new HashSet(SIPADDRESS_KEY_MAP
				.values()));

		MIME_TYPE_KEY_SET_MAP.put("structured_name", new HashSet(
				STRUCTUREDNAME_KEY_MAP.values()));

		MIME_TYPE_KEY_SET_MAP.put("structured_postal", new HashSet(
				STRUCTUREDPOSTAL_KEY_MAP.values()));

		MIME_TYPE_KEY_SET_MAP.put("website", new HashSet(
				WEBSITE_KEY_MAP.values()));

		MIME_TYPE_KEY_SET_MAP.put("join", JOIN_KEY_SET);
		MIME_TYPE_KEY_SET_MAP.put("account", ACCOUNT_KEY_SET);
		MIME_TYPE_KEY_SET_MAP.put("sync", SYNC_KEY_SET);

		SINGLE_MIME_TYPE_SET = new HashSet(6);

		SINGLE_MIME_TYPE_SET.add("structured_name");
		SINGLE_MIME_TYPE_SET.add("photo");
		SINGLE_MIME_TYPE_SET.add("nickname");
		SINGLE_MIME_TYPE_SET.add("join");
		SINGLE_MIME_TYPE_SET.add("account");
		SINGLE_MIME_TYPE_SET.add("sync");

		PHONE_DATA_MIME_TYPE_SET = new HashSet(15);

		PHONE_DATA_MIME_TYPE_SET.add("email");
		PHONE_DATA_MIME_TYPE_SET.add("event");
		PHONE_DATA_MIME_TYPE_SET.add("group_membership");
		PHONE_DATA_MIME_TYPE_SET.add("identity");
		PHONE_DATA_MIME_TYPE_SET.add("im");
		PHONE_DATA_MIME_TYPE_SET.add("nickname");
		PHONE_DATA_MIME_TYPE_SET.add("note");
		PHONE_DATA_MIME_TYPE_SET.add("organization");
		PHONE_DATA_MIME_TYPE_SET.add("phone");
		PHONE_DATA_MIME_TYPE_SET.add("photo");
		PHONE_DATA_MIME_TYPE_SET.add("relation");
		PHONE_DATA_MIME_TYPE_SET.add("sip_address");
		PHONE_DATA_MIME_TYPE_SET.add("structured_name");
		PHONE_DATA_MIME_TYPE_SET.add("structured_postal");
		PHONE_DATA_MIME_TYPE_SET.add("website");

		ANDROID_DATA_MIME_TYPE_SET = new HashSet(1);

		ANDROID_DATA_MIME_TYPE_SET.add("sync");

		COMMON_DATA_MIME_TYPE_SET = new HashSet(1);

		COMMON_DATA_MIME_TYPE_SET.add("account");

		TAG_SET = new HashSet();

		TAG_SET.add("event");
		TAG_SET.add("group_membership");
		TAG_SET.add("identity");
		TAG_SET.add("im");
		TAG_SET.add("note");
		TAG_SET.add("organization");
		TAG_SET.add("photo");
		TAG_SET.add("relation");
		TAG_SET.add("sip_address");
		TAG_SET.add("structured_postal");
		TAG_SET.add("website");
		TAG_SET.add("join");
		TAG_SET.add("sync");

		// A kind with no typeToMime entry compares as the empty string. It therefore sorts before
		// every kind with a non-empty mapped string, and two unmapped kinds compare as equal.
		TYPE_COMPARATOR = new Comparator() {
			@Override
			public int compare(Object o1,Object o2) {
				return compareLocalMimeTypes((String) o1,(String) o2);
			}

			public int compareLocalMimeTypes(String lhs, String rhs) {
				String lhsMime = (String) ContactKeyMapingDef.typeToMime
						.get(lhs);
				if (lhsMime == null) {
					lhsMime = "";
				}
				String rhsMime = (String) ContactKeyMapingDef.typeToMime
						.get(rhs);
				if (rhsMime == null) {
					rhsMime = "";
				}

				return lhsMime.compareTo(rhsMime);
			}
		};
	}
}
