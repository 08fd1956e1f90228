/*
 * Keeps the server's list of contact ids and versions and converts it among three forms: the
 * parsed map (PARSER), JSON written by createJsonObject and JSON read back by createFromJson. All
 * three use the same keys, "lastest_version" and "simpleContacts" holding serverId and version
 * pairs, so a list that is written can be read back.
 */
package cn.sybedor.android.sdk.model.kcloud;

import cn.sybedor.android.sdk.model.AbsKscData;
import cn.sybedor.android.sdk.model.IKscData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The server's list of the user's contacts, each by its server id and version, with the
 * version of the whole list ("lastest_version"). It can be kept as JSON and read back.
 */
public class SimpleContacts extends AbsKscData {
    public String lastest_version;
    /**
     * Final, so the list object stays the same, while both readers add their entries to it in
     * place.
     */
    public final ArrayList<SimpleContact> simpleContacts = new ArrayList<SimpleContact>();

    public static final IKscData.Parser<SimpleContacts> PARSER = new IKscData.Parser<SimpleContacts>() {
        @Override
        @SuppressWarnings("unchecked")
        public SimpleContacts parse(Map<String, Object> map, String... attrs) {
            SimpleContacts contacts = new SimpleContacts();
            contacts.lastest_version = asString(map, "lastest_version");
            Object list = map.get("simpleContacts");
            // Items that are not maps are skipped, and a missing or non-list value leaves the list
            // empty.
            if (list instanceof List) {
                for (Object o : (List<Object>) list) {
                    if (o instanceof Map) {
                        Map<String, Object> m = (Map<String, Object>) o;
                        contacts.simpleContacts.add(new SimpleContact(
                                asString(m, "serverId"), asString(m, "version")));
                    }
                }
            }
            return contacts;
        }
    };

    public JSONObject createJsonObject() throws JSONException {
        JSONObject json = new JSONObject();
        // A null version makes org.json drop the key, which createFromJson then reads back as
        // null.
        json.put("lastest_version", lastest_version);
        JSONArray array = new JSONArray();
        for (SimpleContact contact : simpleContacts) {
            array.put(contact.createJsonObject());
        }
        json.put("simpleContacts", array);
        return json;
    }

    /**
     * Unlike the parser, bad text or an item that is not an object throws JSONException instead of
     * being skipped.
     */
    public static SimpleContacts createFromJson(String text) throws JSONException {
        JSONObject json = new JSONObject(text);
        SimpleContacts contacts = new SimpleContacts();
        contacts.lastest_version = json.optString("lastest_version", null);
        JSONArray array = json.optJSONArray("simpleContacts");
        // A missing or non-array value leaves the list empty.
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                contacts.simpleContacts.add(new SimpleContact(
                        o.optString("serverId", null), o.optString("version", null)));
            }
        }
        return contacts;
    }

    /** One contact of the list: its server id and its version. */
    public static class SimpleContact {
        /**
         * createFromJson sets a field to null when the item lacks its key.
         */
        public final String serverId;
        public final String version;

        public SimpleContact(String serverId, String version) {
            this.serverId = serverId;
            this.version = version;
        }

        public JSONObject createJsonObject() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("serverId", serverId);
            json.put("version", version);
            return json;
        }
    }
}
