/*
 * Holds contact records for a backup sync, split into maps by sync outcome, and moves them between
 * those maps. Rows from a contacts data cursor enter through addValue, which groups them per
 * contact ID into the contacts map; classify then moves each person into the synced, added,
 * removed or updated map by its state. parseBatchResult builds a separate instance from a server
 * batch reply, keyed by server ID, and updates the StatusCache times as it reads. Every collection
 * is created lazily by its getter and nulled by close, and an instance can be parcelled,
 * deep-cloned or made to share another's maps.
 */
package cn.sybedor.android.service.backup.contact;

import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Nickname;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Relation;
import android.provider.ContactsContract.CommonDataKinds.SipAddress;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;
import android.util.Log;

import cn.sybedor.android.sdk.model.AbsKscData;
import cn.sybedor.android.sdk.model.IKscData;
import cn.sybedor.android.service.backup.common.StatusCache;
import cn.sybedor.android.service.backup.common.SyncEnvironment;
import cn.sybedor.android.service.backup.contact.LocalDatabaseBuilder.ContactState;
import android.util.Base64;

import java.io.Closeable;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ContactData extends AbsKscData implements Parcelable, Closeable{
    
    /**
     * Rebuilds instances through the Parcel constructor, which reads the fields in the order
     * writeToParcel wrote them.
     */
    public static final Parcelable.Creator<ContactData> CREATOR = new Parcelable.Creator<ContactData>() {
        @Override
        public ContactData createFromParcel(Parcel parcel) {

            return new ContactData(parcel);
        }

        public ContactData[] newContactArray(int size) {

            return new ContactData[size];
        }

		// The required newArray delegates to newContactArray, which only allocates an array of the
		// given size with null slots.
		@Override
		public ContactData[] newArray(int size) {
			return newContactArray(size);
		}
    };
	
	
	/**
	 * The extra strings are ignored: parse hands them to the instance method below, which calls
	 * the static parseBatchResult with the map alone, so any exception thrown there reaches the
	 * caller of parse.
	 */
	public static final IKscData.Parser<ContactData> PARSER = new IKscData.Parser<ContactData>() {
        @Override
    	public ContactData parse(Map<String, Object> map, String... extra) {
            return parseBatchResult(map, extra);
        }

    	public ContactData parseBatchResult(Map<String, Object> map, String... extra){
    		return ContactData.parseBatchResult(map);
    	}
    };
	
    /**
     * Keyed by the contact ID passed to addValue; classify empties it into the four state maps
     * below. Instances built by parseBatchResult key their maps by server ID as a string instead.
     */
    HashMap<String, PersonContact> contacts = null;
    HashMap<String, PersonContact> addedContacts = null;
    HashMap<String, PersonContact> removedContacts = null;
    HashMap<String, PersonContact> updatedContacts = null;
    HashMap<String, PersonContact> syncedContacts = null;
    /**
     * Filled only when a server reply reports a failure, just before parseBatchResult throws.
     */
    HashMap<String, PersonContact> failedAddedContacts = null;
    HashMap<String, PersonContact> failedRemovedContacts = null;
    HashMap<String, PersonContact> failedUpdatedContacts = null;
    /**
     * Each entry pairs a local and a server PersonContact; getConflictedHashCode reads both sides'
     * IDs and data codes.
     */
    HashMap<String, ConflictedPerson> conflictedContacts = null;
    /** 获取本地或服务器独有的联系人 */
    ArrayList<PersonContact> soloPersons = null;
    
    /** Context，仅在处理联系人头像时检查，可以为空 */
    Context context = null;

    /**
     * Each getter creates its collection on first call, so it never returns null and later calls
     * return the same instance; callers that change the result change this object.
     */
    public HashMap<String, PersonContact> getContacts() {
        if (contacts == null) {
            contacts = new HashMap<String, PersonContact>();
        }
        return contacts;
    }

    public HashMap<String, PersonContact> getAddedContacts() {
        if (addedContacts == null) {
            addedContacts = new HashMap<String, PersonContact>();
        }
        return addedContacts;
    }

    public HashMap<String, PersonContact> getRemovedContacts() {
        if (removedContacts == null) {
            removedContacts = new HashMap<String, PersonContact>();
        }
        return removedContacts;
    }

    public HashMap<String, PersonContact> getUpdatedContacts() {
        if (updatedContacts == null) {
            updatedContacts = new HashMap<String, PersonContact>();
        }
        return updatedContacts;
    }

    public HashMap<String, PersonContact> getSyncedContacts() {
        if (syncedContacts == null) {
            syncedContacts = new HashMap<String, PersonContact>();
        }
        return syncedContacts;
    }

    public HashMap<String, PersonContact> getFailedAddedContacts() {
        if (failedAddedContacts == null) {
            failedAddedContacts = new HashMap<String, PersonContact>();
        }
        return failedAddedContacts;
    }

    public HashMap<String, PersonContact> getFailedRemovedContacts() {
        if (failedRemovedContacts == null) {
            failedRemovedContacts = new HashMap<String, PersonContact>();
        }
        return failedRemovedContacts;
    }

    public HashMap<String, PersonContact> getFailedUpdatedContacts() {
        if (failedUpdatedContacts == null) {
            failedUpdatedContacts = new HashMap<String, PersonContact>();
        }
        return failedUpdatedContacts;
    }

    public HashMap<String, ConflictedPerson> getConflictedContacts() {
        if (conflictedContacts == null) {
            conflictedContacts = new HashMap<String, ConflictedPerson>();
        }
        return conflictedContacts;
    }

    public ArrayList<PersonContact> getSoloPersons() {
        if (soloPersons == null) {
            soloPersons = new ArrayList<PersonContact>();
        }
        return soloPersons;
    }

    /**
     * Unlike the getters, the is...Empty checks allocate nothing and treat a null collection as
     * empty.
     */
    public Boolean isContactsEmpty() {
        if (contacts == null)
            return true;
        return contacts.isEmpty();
    }

    public Boolean isAddedContactsEmpty() {
        if (addedContacts == null)
            return true;
        return addedContacts.isEmpty();
    }

    public Boolean isRemovedContactsEmpty() {
        if (removedContacts == null)
            return true;
        return removedContacts.isEmpty();
    }

    public Boolean isUpdatedContactsEmpty() {
        if (updatedContacts == null)
            return true;
        return updatedContacts.isEmpty();
    }

    public Boolean isSyncedContactsEmpty() {
        if (syncedContacts == null)
            return true;
        return syncedContacts.isEmpty();
    }

    public Boolean isFailedAddedContactsEmpty() {
        if (failedAddedContacts == null)
            return true;
        return failedAddedContacts.isEmpty();
    }

    public Boolean isFailedRemovedContactsEmpty() {
        if (failedRemovedContacts == null)
            return true;
        return failedRemovedContacts.isEmpty();
    }

    public Boolean isFailedUpdatedContactsEmpty() {
        if (failedUpdatedContacts == null)
            return true;
        return failedUpdatedContacts.isEmpty();
    }

    public Boolean isConflictedContactsEmpty() {
        if (conflictedContacts == null)
            return true;
        return conflictedContacts.isEmpty();
    }

    /**
     * Leaves every collection and the context null until a getter or a setter path fills them.
     */
    public ContactData() {

    }

    public ContactData(Context context) {
        this.context = context;
    }

    /**
     * Reads all nine maps and the solo list back from the parcel; the read order must stay in step
     * with writeToParcel.
     */
    public ContactData(Parcel parcel) {
        readFromParcel(parcel);
    }

    /**
     * Returns null and adds nothing when mime is null or empty. Otherwise the cursor must sit on
     * the row to read; the person for contactID is looked up or created, so several rows of one
     * contact accumulate on one PersonContact. The raw contact ID is stored only when the person
     * is first created, from that row. A mime type with no branch below still leaves a person with
     * no data added, and contactID is returned.
     */
    public String addValue(HashMap<String, PersonContact> contacts, String mime, Cursor cursor, String contactID) {
        if (TextUtils.isEmpty(mime)) {
            Log.d(this.getClass().getSimpleName(), "mime is empty");
            return null;
        }
        String rawContactID = null;
        // getColumnIndex returns -1 when the column is absent, in which case the raw ID stays
        // null.
        int rawIDIndex = cursor.getColumnIndex(RawContacts.Entity.RAW_CONTACT_ID);
        if (rawIDIndex >= 0) {
            rawContactID = cursor.getString(rawIDIndex);
        }
        PersonContact p = contacts.get(contactID);
        if (p == null) {
            p = new PersonContact();
            p.setContactID(contactID);
            p.setRawContactID(rawContactID);
            contacts.put(contactID, p);
        }
        if (mime.equals(Email.CONTENT_ITEM_TYPE)) {
            addEmailValue(cursor, p.getEmails());
        } else if (mime.equals(Event.CONTENT_ITEM_TYPE)) {
            addEventValue(cursor, p.getEvents());
        } else if (mime.equals(Im.CONTENT_ITEM_TYPE)) {
            addIMValue(cursor, p.getIMs());
        } else if (mime.equals(Nickname.CONTENT_ITEM_TYPE)) {
            addNicknameValue(cursor, p.getNicknames());
        } else if (mime.equals(Note.CONTENT_ITEM_TYPE)) {
            addNoteValue(cursor, p.getNotes());
        } else if (mime.equals(Organization.CONTENT_ITEM_TYPE)) {
            addOrganizationValue(cursor, p.getOrganizations());
        } else if (mime.equals(Phone.CONTENT_ITEM_TYPE)) {
            addPhoneValue(cursor, p.getPhones());
        } else if (mime.equals(Relation.CONTENT_ITEM_TYPE)) {
            addRelationValue(cursor, p.getRelations());
        } else if (mime.equals(SipAddress.CONTENT_ITEM_TYPE)) {
            addSipAddressValue(cursor, p.getSipAddresses());
        } else if (mime.equals(StructuredName.CONTENT_ITEM_TYPE)) {
            addStructuredNameValue(cursor, p.getStructuredNames());
        } else if (mime.equals(StructuredPostal.CONTENT_ITEM_TYPE)) {
            addStructuredPostalValue(cursor, p.getStructuredPostals());
        } else if (mime.equals(Website.CONTENT_ITEM_TYPE)) {
            addWebsiteValue(cursor, p.getWebsites());
        }
        return contactID;
    }

    /**
     * Same as the four-argument form, aimed at this object's contacts map, which is created if
     * needed.
     */
    public void addValue(String mime, Cursor cursor, String contactID) {
        this.addValue(this.getContacts(), mime, cursor, contactID);
    }

    private void addEmailValue(Cursor cursor, ArrayList<HashMap<String, String>> emails) {
        addTypedValue(cursor, ContactConst.EMAIL_KEYS, emails);
    }

    private void addEventValue(Cursor cursor, ArrayList<HashMap<String, String>> events) {
        addTypedValue(cursor, ContactConst.EVENT_KEYS, events);
    }

    private void addGroupMemebershipValue(Cursor cursor, ArrayList<HashMap<String, String>> groupMemberships) {
        addTypedValue(cursor, ContactConst.GROUP_MEMBERSHIP_KEYS, groupMemberships);
    }

    /**
     * IM rows do not go through addTypedValue: IM_KEYS[0] to IM_KEYS[3] take columns 0 to 3, then
     * column 4 is skipped so IM_KEYS[4] reads column 5 and IM_KEYS[5] reads column 6. IM_KEYS must
     * hold at least six entries and the cursor at least seven columns.
     */
    private void addIMValue(Cursor cursor, ArrayList<HashMap<String, String>> IMs) {
        HashMap<String, String> item = new HashMap<String, String>();
        item.put(ContactConst.IM_KEYS[0], cursor.getString(0));
        item.put(ContactConst.IM_KEYS[1], cursor.getString(1));
        item.put(ContactConst.IM_KEYS[2], cursor.getString(2));
        item.put(ContactConst.IM_KEYS[3], cursor.getString(3));
        item.put(ContactConst.IM_KEYS[4], cursor.getString(5));
        item.put(ContactConst.IM_KEYS[5], cursor.getString(6));
        IMs.add(item);
    }

    private void addNicknameValue(Cursor cursor, ArrayList<HashMap<String, String>> nicknames) {
        addTypedValue(cursor, ContactConst.NICKNAME_KEYS, nicknames);
    }

    private void addNoteValue(Cursor cursor, ArrayList<HashMap<String, String>> notes) {
        addTypedValue(cursor, ContactConst.NOTE_KEYS, notes);
    }

    private void addOrganizationValue(Cursor cursor, ArrayList<HashMap<String, String>> organizations) {
        addTypedValue(cursor, ContactConst.ORGANIZATION_KEYS, organizations);
    }

    private void addPhoneValue(Cursor cursor, ArrayList<HashMap<String, String>> phones) {
        addTypedValue(cursor, ContactConst.PHONE_KEYS, phones);
    }

    /**
     * A row is recorded when there is no context, when photo sync is not selected, or when it is
     * selected and SyncEnvironment reports the locale as limited; with a context, photo sync
     * selected and no limit, nothing is added. PHOTO_KEYS[0] takes column 0 and PHOTO_KEYS[1]
     * column 14, and the column 15 blob is stored under PHOTO_KEYS[2] only when non-empty; flag 2
     * is Base64.NO_WRAP, so the text has no line breaks.
     */
    private void addPhotoValue(Cursor cursor, ArrayList<HashMap<String, String>> photos) {
        if (context == null || (SyncEnvironment.isLocaleLimited() && SyncEnvironment.isPhotoSyncSelected())
                || !SyncEnvironment.isPhotoSyncSelected()) {
            HashMap<String, String> item = new HashMap<String, String>();
            item.put(ContactConst.PHOTO_KEYS[0], cursor.getString(0));
            item.put(ContactConst.PHOTO_KEYS[1], cursor.getString(14));
            byte[] image = cursor.getBlob(15);
            if (image != null && image.length > 0) {
                item.put(ContactConst.PHOTO_KEYS[2], Base64.encodeToString(image, 2));
            }
            photos.add(item);
        }
    }

    private void addRelationValue(Cursor cursor, ArrayList<HashMap<String, String>> relations) {
        addTypedValue(cursor, ContactConst.RELATION_KEYS, relations);
    }

    private void addSipAddressValue(Cursor cursor, ArrayList<HashMap<String, String>> sipAddresses) {
        addTypedValue(cursor, ContactConst.SIP_ADDRESS_KEYS, sipAddresses);
    }

    private void addStructuredNameValue(Cursor cursor, ArrayList<HashMap<String, String>> structuredNames) {
        addTypedValue(cursor, ContactConst.STRUCTURED_NAME_KEYS, structuredNames);
    }

    private void addStructuredPostalValue(Cursor cursor, ArrayList<HashMap<String, String>> structuredPostals) {
        addTypedValue(cursor, ContactConst.STRUCTURED_POSTAL_KEYS, structuredPostals);
    }

    private void addWebsiteValue(Cursor cursor, ArrayList<HashMap<String, String>> websites) {
        addTypedValue(cursor, ContactConst.WEBSITE_KEYS, websites);
    }

    /**
     * KEY的顺序需与游标列的顺序一致
     */
    private void addTypedValue(Cursor cursor, String[] strings, ArrayList<HashMap<String, String>> items) {
        // Key i receives column i as a string, so a key array of length 5 reads columns 0 to 4 of
        // the current row and ignores any later ones. Each call appends a new map, so repeated
        // rows of one kind give one list entry each.
        HashMap<String, String> item = new HashMap<String, String>();
        int len = strings.length;
        for (int i = 0; i < len; i++) {
            item.put(strings[i], cursor.getString(i));
        }
        items.add(item);
    }

    /**
     * Moves every person out of contacts into the map matching its state, leaving contacts empty
     * but not null. Removing through the map while a for-each iterator is open would throw
     * ConcurrentModificationException, so each pass takes a fresh iterator and handles only its
     * first key.
     */
    public void classify() {
        // 每次移除后重新获取迭代器
        while (true) {
            // The fields are read directly rather than through the getters, so contacts must be
            // non-null here and each state map that receives a person must already exist, or a
            // NullPointerException is thrown.
            Iterator<String> iterator = contacts.keySet().iterator();
            if (!iterator.hasNext()) {
                return;
            }
            String key = iterator.next();
            PersonContact p = contacts.get(key);
            // The stored int is used as a ContactState ordinal; a value outside its range throws
            // ArrayIndexOutOfBoundsException.
            switch (ContactState.values()[p.getState()]) {
            case STATE_SYNCED:
                syncedContacts.put(key, p);
                break;
            case STATE_ADD:
                addedContacts.put(key, p);
                break;
            case STATE_REMOVE:
                removedContacts.put(key, p);
                break;
            case STATE_UPDATE:
                updatedContacts.put(key, p);
                break;
            // Persons in any other state are removed from contacts below without being stored
            // anywhere.
            default:
                break;
            }
            // This removal is what ends the loop: each pass shrinks contacts by one, so n persons
            // take n passes before hasNext is false.
            contacts.remove(key);
        }
    }

    private void clearCategory(HashMap<String, PersonContact> category) {
        if (category != null) {
            category.clear();
        }
    }

    /**
     * Same effect as close, but any exception is printed instead of thrown.
     */
    public void clear() {
    	try {
			close();
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    /**
     * Copying from itself is skipped because clear would otherwise empty the maps before they are
     * read. The non-empty maps of data are then shared by reference, so later changes to either
     * object's maps show in both, and a close on either empties them for both. Maps that are empty
     * in data stay null here after the clear.
     */
    public void copyFrom(ContactData data) {
        if (this != data) {
            clear();
            if (!data.isAddedContactsEmpty())
                addedContacts = data.getAddedContacts();
            if (!data.isConflictedContactsEmpty())
                conflictedContacts = data.getConflictedContacts();
            if (!data.isContactsEmpty())
                contacts = data.getContacts();
            if (!data.isFailedAddedContactsEmpty())
                failedAddedContacts = data.getFailedAddedContacts();
            if (!data.isFailedRemovedContactsEmpty())
                failedRemovedContacts = data.getFailedRemovedContacts();
            if (!data.isRemovedContactsEmpty())
                removedContacts = data.getRemovedContacts();
            if (!data.isSyncedContactsEmpty())
                syncedContacts = data.getSyncedContacts();
            if (!data.isUpdatedContactsEmpty())
                updatedContacts = data.getUpdatedContacts();
        }
    }

    /**
     * Returns null when there is no conflict map and an empty string when it is empty. Each
     * conflict adds localID;localDataCode;serverID;serverDataCode, joined by commas, e.g. local 5
     * with code a and server 9 with code b gives 5;a;9;b. Entry order follows HashMap iteration,
     * so it is not guaranteed.
     */
    public String getConflictedHashCode() {
        StringBuilder builder = null;
        if (conflictedContacts != null) {
            builder = new StringBuilder();
            for (String key : conflictedContacts.keySet()) {
                if (builder.toString().length() > 0) {
                    builder.append(',');
                }
                ConflictedPerson p = conflictedContacts.get(key);
                builder.append(p.localContact.getContactID());
                builder.append(';');
                builder.append(p.localContact.getDataCode());
                builder.append(';');
                builder.append(p.serverContact.getContactID());
                builder.append(';');
                builder.append(p.serverContact.getDataCode());
            }
        }
        return builder != null ? builder.toString() : null;
    }

	/**
	 * Each map is cleared before its field is nulled, so any other holder of the same map
	 * instance, such as an object that took it through copyFrom or a caller that kept a getter's
	 * result, sees it emptied too. The solo list is only dropped, not cleared. A second call does
	 * nothing more, since each step checks for null.
	 */
	@Override
	public void close() {
		clearCategory(contacts);
		contacts = null;
		clearCategory(addedContacts);
		addedContacts = null;
		clearCategory(removedContacts);
		removedContacts = null;
		clearCategory(updatedContacts);
		updatedContacts = null;
		clearCategory(syncedContacts);
		syncedContacts = null;
		clearCategory(failedAddedContacts);
		failedAddedContacts = null;
		clearCategory(failedRemovedContacts);
		failedRemovedContacts = null;
		clearCategory(failedUpdatedContacts);
		failedUpdatedContacts = null;
		if (conflictedContacts != null) {
			conflictedContacts.clear();
		}
		conflictedContacts = null;
		soloPersons = null;
	}

	@Override
	public int describeContents() {
		
		return 0;
	}

	/**
	 * Goes through the getters, so writing also creates any missing collection and the parcel
	 * never holds a null map; the order here is the order readFromParcel expects.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeMap(this.getContacts());
        dest.writeMap(this.getAddedContacts());
        dest.writeMap(this.getUpdatedContacts());
        dest.writeMap(this.getRemovedContacts());
        dest.writeMap(this.getSyncedContacts());
        dest.writeMap(this.getFailedAddedContacts());
        dest.writeMap(this.getFailedRemovedContacts());
        dest.writeMap(this.getFailedUpdatedContacts());
        dest.writeMap(this.getConflictedContacts());
        dest.writeList(this.getSoloPersons());
	}

	private void readFromParcel(Parcel source) {
		// The maps are filled in place through the getters, while soloPersons is replaced by the
		// list readArrayList returns.
		ClassLoader loader = PersonContact.class.getClassLoader();
        source.readMap(this.getContacts(), loader);
        source.readMap(this.getAddedContacts(), loader);
        source.readMap(this.getUpdatedContacts(), loader);
        source.readMap(this.getRemovedContacts(), loader);
        source.readMap(this.getSyncedContacts(), loader);
        source.readMap(this.getFailedAddedContacts(), loader);
        source.readMap(this.getFailedRemovedContacts(), loader);
        source.readMap(this.getFailedUpdatedContacts(), loader);
        source.readMap(this.getConflictedContacts(), loader);
        soloPersons = source.readArrayList(loader);
	}

	@Override
	protected Object clone() {
		// Builds a deep copy: each PersonContact goes through clonePerson and each conflict
		// through duplicate, so changing the copy leaves this object untouched. Null maps here
		// become empty maps in the copy, while a null or empty solo list leaves the copy's list
		// null. The context is not carried over.
		ContactData duplicate = new ContactData();
		duplicate.getContacts().putAll(cloneContactMap(this.contacts));
		duplicate.getAddedContacts().putAll(
				cloneContactMap(this.addedContacts));
		duplicate.getRemovedContacts().putAll(
				cloneContactMap(this.removedContacts));
		duplicate.getUpdatedContacts().putAll(
				cloneContactMap(this.updatedContacts));
		duplicate.getSyncedContacts().putAll(
				cloneContactMap(this.syncedContacts));
		duplicate.getFailedAddedContacts().putAll(
				cloneContactMap(this.failedAddedContacts));
		duplicate.getFailedRemovedContacts().putAll(
				cloneContactMap(this.failedRemovedContacts));
		duplicate.getFailedUpdatedContacts().putAll(
				cloneContactMap(this.failedUpdatedContacts));

		if (conflictedContacts != null) {
			for (String key : conflictedContacts.keySet()) {
				ConflictedPerson conflict = conflictedContacts.get(key);
				// A null conflict value is kept as null rather than calling duplicate on it.
				if (conflict == null) {
					duplicate.getConflictedContacts().put(key, conflict);
				} else {
					duplicate.getConflictedContacts().put(key,
							conflict.duplicate());
				}
			}
		}
		
		if (soloPersons != null) {
			for (PersonContact person : soloPersons) {
				duplicate.getSoloPersons().add(person.clonePerson());
			}
		}

		return duplicate;
	}

	/**
	 * Returns an empty map for a null map, so that clone can add it to the duplicate's. Otherwise it
	 * returns a new map with every non-null person cloned.
	 */
	HashMap<String, PersonContact> cloneContactMap(
			HashMap<String, PersonContact> map) {
		if (map != null) {
			HashMap<String, PersonContact> dup = new HashMap<String, PersonContact>();
			for (String key : map.keySet()) {
				PersonContact person = map.get(key);
				if (person == null) {
					dup.put(key, null);
				} else {
					dup.put(key, person.clonePerson());
				}
			}
			return dup;
		}

		return new HashMap<String, PersonContact>();
	}

	/**
	 * Returns null instead of throwing if cloning fails, so callers must check the result.
	 */
	public ContactData cloneContact() {
		ContactData dup = null;
		try {
			dup = (ContactData) clone();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dup;
	}
	
    /**
     * Only the contacts map and the four state maps count; failed, conflicted and solo entries do
     * not, so an object holding only failures reports true. A null map counts as empty.
     */
    public boolean isEmpty() {
        boolean close = true;
        if (this.contacts != null)
            close &= this.contacts.isEmpty();
        if (this.addedContacts != null)
            close &= this.addedContacts.isEmpty();
        if (this.removedContacts != null)
            close &= this.removedContacts.isEmpty();
        if (this.updatedContacts != null)
            close &= this.updatedContacts.isEmpty();
        if (this.syncedContacts != null)
            close &= this.syncedContacts.isEmpty();
        return close;
    }
    
    /**
     * Counts pending changes as the summed sizes of the added, removed and updated maps; e.g. 2
     * added, 1 removed and no updated map gives 3. Synced, failed and conflicted entries are not
     * counted.
     */
    public int diff() {
        int diff = 0;
        if (this.addedContacts != null)
            diff += this.addedContacts.size();
        if (this.removedContacts != null)
            diff += this.removedContacts.size();
        if (this.updatedContacts != null)
            diff += this.updatedContacts.size();
        return diff;
    }
    
    @SuppressWarnings("unchecked")
	static ContactData parseBatchResult(Map<String, Object> map) {
        if (map == null) {
            throw new NullPointerException("");
        }
        ContactData result = new ContactData();
        Object addValue = map.get("add");
        Object deleteValue = map.get("delete");
        Object updateValue = map.get("update");
        if (addValue != null) {
            Map<String, Object> addMap = (HashMap<String, Object>) addValue;
            if (!addMap.get("error_msg").toString().equalsIgnoreCase("ok")) {
                // 需要等待同步的联系人（只是部分联系人失败）
                parseBatchResultDetail(addMap.get("failed_ids"),
                        result.getFailedAddedContacts(), ContactState.STATE_ADD);
                // 不允许没有服务器返回ID
                throw new InvalidParameterException("bad server id");
            }
            // 联系人全部添加成功
            parseBatchResultDetail(addMap.get("success_ids"),
                    result.getAddedContacts(), ContactState.STATE_ADD);
        } 
        if (deleteValue != null) {
            // Deleted entries go through parseDeletedResultDetail, which reads d_time instead of
            // c_time and always sets STATE_REMOVE.
            Map<String, Object> deleteMap = (Map<String, Object>) deleteValue;
            if (!deleteMap.get("error_msg").toString().equalsIgnoreCase("ok")) {
                // 需要等待同步的联系人（只是部分联系人失败）
                parseDeletedResultDetail(deleteMap.get("failed_ids"),
                        result.getFailedRemovedContacts());
                // 不允许没有服务器返回ID
                throw new InvalidParameterException("bad server id");
            }
            // 联系人全部删除成功
            parseDeletedResultDetail(deleteMap.get("success_ids"),
                    result.getRemovedContacts());
        } 
        if (updateValue != null) {
            Map<String, Object> updateMap = (Map<String, Object>) updateValue;
            if (!updateMap.get("error_msg").toString().equalsIgnoreCase("ok")) {
                // 需要等待同步的联系人（只是部分联系人失败）
                parseBatchResultDetail(updateMap.get("failed_ids"),
                        result.getFailedUpdatedContacts(), ContactState.STATE_UPDATE);
                // 不允许没有服务器返回ID
                throw new InvalidParameterException("bad server id");
            }
            // 联系人全部更新成功
            parseBatchResultDetail(updateMap.get("success_ids"),
                    result.getUpdatedContacts(), ContactState.STATE_UPDATE);
        }
        return result;
    }
    
    @SuppressWarnings("unchecked")
    private static Boolean parseBatchResultDetail(Object object, HashMap<String, PersonContact> contacts,
            ContactState state) {
        if (object == null) {
            throw new NullPointerException("");
        }
        List<Map<String, Object>> successIDs = (List<Map<String, Object>>) object;
        // 最大修改时间
        Long tmContact = StatusCache.getTmContact();
        // 最小修改时间
        Long synTmContact = StatusCache.getLastSyncTime();
        // 操作的联系人ID
        for (Map<String, Object> id : successIDs) {
            PersonContact detail = new PersonContact();
            detail.setState(state.ordinal());
            try {
                Object value = id.get("ID");
                if (value != null) {
                    detail.setServerID(Long.parseLong(value.toString()));
                }
                Long time;
                // 当前联系人操作的时间
                time = AbsKscData.asNumber(id.get("c_time"), 0).longValue();
                // 更新最大时间
                if (tmContact < time) {
                    tmContact = time;
                    StatusCache.setLastUpdate(tmContact);
                }
                // 更新最小时间
                if (synTmContact == 0L) {
                    synTmContact = time;
                } else if (synTmContact > time) {
                        synTmContact = time;
                }
                StatusCache.setLastSyncTime(synTmContact);
                
                Long localID;
                value = id.get("local_id");
                if (value != null) {
                    localID = Long.parseLong(value.toString());
                    detail.setLocalID(localID);
                }
                
                int version;
                value = id.get("version");
                if (value != null) {
                    version = Integer.parseInt(value.toString());
                    detail.setVersion(version);
                }
                
                String dataCode;
                value = id.get("data_code");
                if (value != null) {
                    dataCode = value.toString();
                    detail.setDataCode(dataCode.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Only entries with a non-zero server ID are stored.
            if (detail.getServerID() != 0) {
                contacts.put(detail.getServerID().toString(), detail);
            }
        }
        // The result is always true; problems surface as exceptions or as skipped entries.
        return true;
    }
    
    @SuppressWarnings("unchecked")
    private static Boolean parseDeletedResultDetail(Object object, HashMap<String, PersonContact> contacts) {
        if (object == null) {
            throw new NullPointerException("");
        }
        List<Map<String, Object>> successIDs = (List<Map<String, Object>>) object;
        // 最大修改时间
        Long tmContact = StatusCache.getTmContact();
        // 最小修改时间
        Long synTmContact = StatusCache.getLastSyncTime();
        // 操作的联系人ID
        for (Map<String, Object> id : successIDs) {
            PersonContact detail = new PersonContact();
            detail.setState(ContactState.STATE_REMOVE.ordinal());
            try {
                Object value = id.get("ID");
                if (value != null) {
                    detail.setServerID(Long.parseLong(value.toString()));
                }
                Long time;
                // 当前联系人操作的时间
                time = AbsKscData.asNumber(id.get("d_time"), 0).longValue();
                // 更新最大时间
                if (tmContact < time) {
                    tmContact = time;
                    StatusCache.setLastUpdate(tmContact);
                }
                // 更新最小时间
                if (synTmContact == 0L) {
                    synTmContact = time;
                } else if (synTmContact > time) {
                    synTmContact = time;
                }
                StatusCache.setLastSyncTime(synTmContact);
                
                Long localID;
                value = id.get("local_id");
                if (value != null) {
                    localID = Long.parseLong(value.toString());
                    detail.setLocalID(localID);
                }
                
                int version;
                value = id.get("version");
                if (value != null) {
                    version = Integer.parseInt(value.toString());
                    detail.setVersion(version);
                }
                
                String dataCode;
                value = id.get("data_code");
                if (value != null) {
                    dataCode = value.toString();
                    detail.setDataCode(dataCode.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (detail.getServerID() != 0) {
                contacts.put(detail.getServerID().toString(), detail);
            }
        }
        return true;
    }
}
