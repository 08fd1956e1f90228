/*
 * Turns the "contactHistorys" list in a parsed map into a ContactHistorys that holds one
 * ServerContact per list entry, using the static PARSER.
 */
package cn.sybedor.android.sdk.model.kcloud;

import cn.sybedor.android.sdk.model.AbsKscData;
import cn.sybedor.android.sdk.model.IKscData;
import cn.sybedor.android.sdk.model.IKscData.Parser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ContactHistorys extends AbsKscData {

	public static final Parser<ContactHistorys> PARSER = new Parser<ContactHistorys>() {
		public ContactHistorys parseContactHistorys(Map<String, Object> map, String... args) {
			Object obj = map.get("contactHistorys");
			// Any other value, including a missing key, makes the parser return null rather than
			// an empty object.
			if (obj instanceof List<?>) {		    
			    return new ContactHistorys((List<Map<String, Object>>) obj);		    	
			} else {
			    return null;
			}
		}

		@Override
		public ContactHistorys parse(Map map, final String... args) {
			return parseContactHistorys(map, args);
		}
	};

	ArrayList<ServerContact> contacts = new ArrayList<ServerContact>();

	/**
	 * Contacts keep the list's order, and an empty list gives an empty contacts list.
	 */
	ContactHistorys(List<Map<String, Object>> list) {
	    for(Map<String, Object> map : list) {
	        ServerContact contact = new ServerContact(map);
	        contacts.add(contact);
	    }
	}
}
