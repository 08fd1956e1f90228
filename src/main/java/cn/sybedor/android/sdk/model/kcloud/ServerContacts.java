package cn.sybedor.android.sdk.model.kcloud;

import cn.sybedor.android.sdk.model.AbsKscData;
import cn.sybedor.android.sdk.model.IKscData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * A page of the user's cloud contacts: the contacts, the version this page brings the phone to
 * (currentVersion) and the newest version on the server (latestVersion). Also the batch of
 * contacts the phone uploads.
 */
public class ServerContacts extends AbsKscData {
	public String latestVersion;
	public String currentVersion;
	private final ArrayList<ServerContact> contacts = new ArrayList<ServerContact>();

	public static final IKscData.Parser<ServerContacts> PARSER = new IKscData.Parser<ServerContacts>() {
		@Override
		@SuppressWarnings("unchecked")
		public ServerContacts parse(Map<String, Object> map, String... attrs) {
			ServerContacts result = new ServerContacts();
			result.latestVersion = asString(map, "latestVersion");
			result.currentVersion = asString(map, "currentVersion");
			Object list = map.get("contacts");
			if (list instanceof List) {
				for (Object o : (List<Object>) list) {
					if (o instanceof Map) {
						result.addContact(new ServerContact((Map<String, Object>) o));
					}
				}
			}
			return result;
		}
	};

	public void addContact(ServerContact contact) {
		contacts.add(contact);
	}

	public ArrayList<ServerContact> getContacts() {
		return contacts;
	}

	public int size() {
		return contacts.size();
	}

	public int deleteCount() {
		int count = 0;
		for (ServerContact contact : contacts) {
			if (contact.deleted) {
				count++;
			}
		}
		return count;
	}

	public JSONArray createJsonObject() {
		JSONArray array = new JSONArray();
		for (ServerContact contact : contacts) {
			array.put(contact.createJsonObject());
		}
		return array;
	}
}
