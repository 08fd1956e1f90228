/*
 * Holds the deleted contacts from a server response, one DeletedContacts$DeletedContact per map in
 * the input list, in input order, built through PARSER.
 */
package cn.sybedor.android.sdk.model.kcloud;

import cn.sybedor.android.sdk.model.AbsKscData;
import cn.sybedor.android.sdk.model.IKscData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DeletedContacts extends AbsKscData {
	public static final IKscData.Parser<DeletedContacts> PARSER = new DeletedContacts$Parser();
	ArrayList<DeletedContacts$DeletedContact> contacts = new ArrayList<DeletedContacts$DeletedContact>();

	DeletedContacts(List<Map<String, Object>> contacts) {
		this.contacts = new ArrayList<DeletedContacts$DeletedContact>();
		// A null or empty list leaves contacts as an empty list rather than null.
		if (contacts == null || contacts.size() == 0) {
			return;
		} else {
			for(Map<String, Object>m : contacts){
				DeletedContacts$DeletedContact conDeleteContact = new DeletedContacts$DeletedContact(m);
				this.contacts.add(conDeleteContact);
			}
		}
	}

	/**
	 * Returns the internal list itself, so changes made by the caller change this object.
	 */
	public ArrayList<DeletedContacts$DeletedContact> getDeleteContacts() {
		return contacts;
	}

}
