package cn.sybedor.android.service.backup.contact;

import cn.sybedor.android.service.backup.contact.LocalDatabaseBuilder.ContactState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Moves contacts between the categories of a ContactData (added, updated, removed, synced) and
 * carries ids between the local and the cloud side of a contact sync.
 */
final class Convertor {

	private Convertor() {
	}

	/** Every contact of the plain list is new: it is marked added and sorted into its category. */
	static void markContactsAsAdded(ContactData data) {
		for (PersonContact p : data.getContacts().values()) {
			p.setState(ContactState.STATE_ADD.ordinal());
		}
		data.classify();
	}

	/** For a restore: every contact of the list, synced, updated or added, is to be added. */
	static void markAllAsAdded(ContactData data) {
		HashMap<String, PersonContact> added = data.getAddedContacts();
		moveAll(data.getContacts(), added);
		moveAll(data.getSyncedContacts(), added);
		moveAll(data.getUpdatedContacts(), added);
		for (PersonContact p : added.values()) {
			p.setState(ContactState.STATE_ADD.ordinal());
		}
	}

	private static void moveAll(HashMap<String, PersonContact> from, HashMap<String, PersonContact> to) {
		if (from != to) {
			to.putAll(from);
			from.clear();
		}
	}

	/**
	 * The cloud contacts (remote, in its added map) are compared by server id with the local ones:
	 * unknown locally they stay added, with the same data code they are synced, otherwise updated.
	 * Known ones take the local contact's ids.
	 */
	static void reconcileContacts(ContactData local, ContactData remote) {
		HashMap<Long, PersonContact> localByServer = new HashMap<Long, PersonContact>();
		if (local != null) {
			for (PersonContact p : allOf(local)) {
				if (p.getServerID() != null) {
					localByServer.put(p.getServerID(), p);
				}
			}
		}
		Iterator<Map.Entry<String, PersonContact>> it = remote.getAddedContacts().entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, PersonContact> e = it.next();
			PersonContact r = e.getValue();
			PersonContact l = r.getServerID() == null ? null : localByServer.get(r.getServerID());
			if (l == null) {
				r.setState(ContactState.STATE_ADD.ordinal());
				continue;
			}
			copyLocalIds(l, r);
			it.remove();
			if (r.getDataCode() != null && r.getDataCode().equals(l.getDataCode())) {
				r.setState(ContactState.STATE_SYNCED.ordinal());
				remote.getSyncedContacts().put(e.getKey(), r);
			} else {
				r.setState(ContactState.STATE_UPDATE.ordinal());
				remote.getUpdatedContacts().put(e.getKey(), r);
			}
		}
	}

	private static ArrayList<PersonContact> allOf(ContactData data) {
		ArrayList<PersonContact> all = new ArrayList<PersonContact>();
		all.addAll(data.getContacts().values());
		all.addAll(data.getAddedContacts().values());
		all.addAll(data.getUpdatedContacts().values());
		all.addAll(data.getSyncedContacts().values());
		all.addAll(data.getRemovedContacts().values());
		return all;
	}

	private static void copyLocalIds(PersonContact from, PersonContact to) {
		to.setContactID(from.getContactID());
		to.setRawContactID(from.getRawContactID());
		to.setLocalID(from.getLocalID());
	}

	private static void takeReply(PersonContact reply, PersonContact target) {
		if (reply.getServerID() != null) {
			target.setServerID(reply.getServerID());
		}
		target.setVersion(reply.getVersion());
		if (reply.getDataCode() != null) {
			target.setDataCode(reply.getDataCode());
		}
	}

	/** A contact of the changes whose local id (or contact id) is the reply's local id. */
	private static PersonContact findByLocalId(HashMap<String, PersonContact> contacts, Long localId) {
		if (localId == null) {
			return null;
		}
		for (PersonContact p : contacts.values()) {
			if (localId.equals(p.getLocalID()) || String.valueOf(localId).equals(p.getContactID())) {
				return p;
			}
		}
		return null;
	}

	private static PersonContact findByServerId(HashMap<String, PersonContact> contacts, Long serverId) {
		if (serverId == null) {
			return null;
		}
		for (PersonContact p : contacts.values()) {
			if (serverId.equals(p.getServerID())) {
				return p;
			}
		}
		return null;
	}

	/**
	 * The server's answer to uploaded changes (cpData): added contacts get their new server id,
	 * version and data code through their local id, updated ones through their server id.
	 */
	static void mergeLocalChanges(ContactData cpData, ContactData changed) {
		if (cpData == null) {
			return;
		}
		for (PersonContact reply : cpData.getAddedContacts().values()) {
			PersonContact target = findByLocalId(changed.getAddedContacts(), reply.getLocalID());
			if (target != null) {
				takeReply(reply, target);
			}
		}
		for (PersonContact reply : cpData.getUpdatedContacts().values()) {
			PersonContact target = findByServerId(changed.getUpdatedContacts(), reply.getServerID());
			if (target == null) {
				target = findByLocalId(changed.getUpdatedContacts(), reply.getLocalID());
			}
			if (target != null) {
				takeReply(reply, target);
			}
		}
	}

	/** As mergeLocalChanges, after a full upload: every uploaded contact was sent as added. */
	static void mergeRemoteChanges(ContactData cpData, ContactData changed) {
		if (cpData == null) {
			return;
		}
		mergeLocalChanges(cpData, changed);
		for (PersonContact reply : cpData.getAddedContacts().values()) {
			PersonContact target = findByLocalId(changed.getContacts(), reply.getLocalID());
			if (target != null) {
				takeReply(reply, target);
			}
		}
	}

	/** Each contact of targets takes the local ids of the contact of all with its server id. */
	static void linkContactIds(HashMap<String, PersonContact> targets, HashMap<String, PersonContact> all) {
		HashMap<Long, PersonContact> byServer = new HashMap<Long, PersonContact>();
		for (PersonContact p : all.values()) {
			if (p.getServerID() != null) {
				byServer.put(p.getServerID(), p);
			}
		}
		for (PersonContact t : targets.values()) {
			PersonContact p = t.getServerID() == null ? null : byServer.get(t.getServerID());
			if (p != null) {
				copyLocalIds(p, t);
			}
		}
	}

	/** Applies the changes (diff) to the full list, keyed by server id. */
	static void mergeUpdatedContacts(ContactData diff, ContactData full) {
		HashMap<String, PersonContact> contacts = full.getContacts();
		for (PersonContact p : diff.getAddedContacts().values()) {
			contacts.put(String.valueOf(p.getServerID()), p);
		}
		for (PersonContact p : diff.getUpdatedContacts().values()) {
			contacts.put(String.valueOf(p.getServerID()), p);
		}
		for (PersonContact p : diff.getRemovedContacts().values()) {
			contacts.remove(String.valueOf(p.getServerID()));
		}
	}

	/** Each conflict keeps only its distinct candidates; a conflict left with none is dropped. */
	static void resolveConflicts(ContactData contactData) {
		Iterator<ConflictedPerson> it = contactData.getConflictedContacts().values().iterator();
		while (it.hasNext()) {
			ConflictedPerson person = it.next();
			if (person == null) {
				it.remove();
				continue;
			}
			person.convertCandidates();
			if (person.candidates.isEmpty() && person.localContact == null && person.serverContact == null) {
				it.remove();
			}
		}
	}
}
