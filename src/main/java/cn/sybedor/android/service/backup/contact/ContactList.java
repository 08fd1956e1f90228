/*
 * Turns a parsed response map into a list of PersonContact objects read from its "contacts" list.
 * PARSER converts a NullPointerException raised while reading, such as a missing "contacts" key,
 * into a DataFormatException. Entries for which PersonContact.parser returns null are left out.
 */
package cn.sybedor.android.service.backup.contact;

import cn.sybedor.android.sdk.model.AbsKscData;
import cn.sybedor.android.sdk.model.IKscData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.DataFormatException;

public class ContactList extends AbsKscData {
	private final ArrayList<PersonContact> mData;

	public static final IKscData.Parser<ContactList> PARSER = new IKscData.Parser<ContactList>() {

		@Override
		public ContactList parse(Map<String, Object> map, String... attrs) throws DataFormatException {
			try {
				return new ContactList(map);
			} catch (NullPointerException ex) {
				throw new DataFormatException("Some required param is null");
			}
		}
	};

	@SuppressWarnings("unchecked")
	public ContactList(Map<String, Object> map) {
		mData = new ArrayList<PersonContact>();
		
		// A missing key gives a null list, so the loop throws the NullPointerException that PARSER
		// reports.
		List<Object> list = (List<Object>)map.get("contacts");
		for(Object o: list) {
			parseContact(o);
		}
	}
	
	private void parseContact(Object o) {
		@SuppressWarnings("unchecked")
		PersonContact person = PersonContact.parser((Map<String, Object>)o);
		if (person!=null) {
			mData.add(person);
		}
	}

	public ArrayList<PersonContact> getPersons() {
		// Returns the internal list itself, so changes made by a caller alter this object.
		return this.mData;
	}

}
