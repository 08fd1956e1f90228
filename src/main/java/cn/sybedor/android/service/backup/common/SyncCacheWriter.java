/*
 * Pages a contact set into a cache content provider. IDs are assigned first. The added, updated,
 * removed and synced groups are then walked in that order as one list, skipping offset persons and
 * taking at most length, and each person taken is marked with its group's state. Each data entry
 * of a taken person becomes one ContentValues row tagged with contact id, MIME type, state and
 * server id, and all rows go in one bulkInsert. Two static fields carry state: a counter for new
 * contact IDs that lasts until clearCache, and the number of persons still allowed in the current
 * page.
 */
package cn.sybedor.android.service.backup.common;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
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
import android.provider.ContactsContract.Data;
import android.text.TextUtils;

import cn.sybedor.android.service.backup.contact.ContactConst;
import cn.sybedor.android.service.backup.contact.ContactData;
import cn.sybedor.android.service.backup.contact.LocalDatabaseBuilder.ContactState;
import cn.sybedor.android.service.backup.contact.PersonContact;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 联系人和通讯录缓存写入对象
 */
public class SyncCacheWriter {
    /**
     * Next local ID given to a contact whose ID is empty. It is shared by all four groups and by
     * every call, and only clearCache sets it back to 0.
     */
    static Integer nextContactId = 0;
    /**
     * Persons still allowed in the page being written. writeContacts sets it, and appendContacts
     * decrements it across all four groups in turn.
     */
    static int remaining = 0;
    /**
     * 联系人缓存写入对象
     *
     * @param context
     *            程序上下文
     * @param contactsUri
     *            缓存URI
     * @param contactsArray
     *            联系人全局对象
     * @param offset
     *            偏移位
     * @param length
     *            长度
     * @return 返回写入的联系人个数
     */
    public static int writeContacts(Context context, Uri contactsUri,
            ContactData contactsArray, int offset, int length) {
        // IDs must exist before rows are built, because each row's contact_id comes from the
        // person's ID and appendContactValues drops persons whose ID is not all digits.
        assignAllIds(contactsArray);

        // Add all new/updated/removed contacts
        ArrayList<ContentValues> valuesList = new ArrayList<ContentValues>();
        ContentResolver resolver = context.getContentResolver();

        remaining = length;
        // The offset is spent group by group. With 3 added, 2 updated, offset 4 and length 2, the
        // added group skips 3 and returns 1, the updated group skips 1 and writes 1, and the next
        // non-empty group writes the last one.
        int toSkip = offset;
        toSkip = appendContacts(contactsUri, contactsArray.getAddedContacts(),
                ContactState.STATE_ADD.ordinal(), valuesList, resolver, toSkip);
        toSkip = appendContacts(contactsUri,
                contactsArray.getUpdatedContacts(),
                ContactState.STATE_UPDATE.ordinal(), valuesList, resolver,
                toSkip);
        toSkip = appendContacts(contactsUri,
                contactsArray.getRemovedContacts(),
                ContactState.STATE_REMOVE.ordinal(), valuesList, resolver,
                toSkip);
        appendContacts(contactsUri, contactsArray.getContacts(),
                ContactState.STATE_SYNCED.ordinal(), valuesList, resolver,
                toSkip);
        // The insert result is not checked, so the value returned below counts persons taken into
        // the page, not rows inserted.
        insertValues(valuesList, resolver, contactsUri);

        // This is less than length once the groups run out. For example, length 10 with only 4
        // persons left after the offset leaves remaining at 6 and returns 4.
        return length - remaining;
    }

    /**
     * Returns the part of offset not used up by this group, so the next group keeps skipping from
     * there. Both skipping and the shared remaining count carry across calls in writeContacts'
     * fixed group order.
     */
    private static int appendContacts(Uri uri,
            HashMap<String, PersonContact> contacts, int state,
            ArrayList<ContentValues> valuesList, ContentResolver resolver,
            int offset) {
        // Iterate through all contacts of the given state
        ArrayList<PersonContact> clonedContacts = new ArrayList<PersonContact>(
                contacts.values());
        // The loop runs over a copy of the values. Page boundaries line up between calls only
        // while each map keeps the same iteration order.
        for (PersonContact person : clonedContacts) {

            // Skipped persons are left untouched, and their state is not changed.
            if (offset > 0) {
                --offset;
                continue;
            }
            // no more items is allowed.
            if (remaining == 0) {
                // Skipping is checked first, so a page that is already full still consumes the
                // offset of later persons, but it writes no more rows.
                break;
            }
            remaining--;

            // The group's state is stored on the person before its rows are built, so every row of
            // this person carries that state.
            person.setState(state);

            appendContactValues(valuesList, person, resolver, uri);
        }
        return offset;
    }

    /**
     * Turns one person into rows, one call to appendRows per data kind that has entries, each with
     * its own MIME type and column-type map. The rows are added to valuesList without being
     * written.
     */
    static void appendContactValues(ArrayList<ContentValues> valuesList,
            PersonContact person, ContentResolver resolver, Uri cacheUri) {

        if (person == null) {
            return;
        }

        ArrayList<HashMap<String, String>> maps = null;

        /* append base info */
        String localId = person.getContactID();
        // TextUtils.isDigitsOnly is true for an empty string, so an empty ID passes here and keeps
        // the contact id -1.
        if (!TextUtils.isDigitsOnly(localId))
            return;

        int _id = -1;
        if (!TextUtils.isEmpty(localId))
            _id = Integer.parseInt(localId);

        // name
        maps = person.getStructuredNames();
        // Data kinds with no entries add no rows. Every kind below follows the same pattern.
        if (!maps.isEmpty()) {
            appendRows(valuesList, _id, person.getServerID().longValue(),
                    person.getState(), cacheUri,
                    StructuredName.CONTENT_ITEM_TYPE, maps,
                    ContactConst.STRUCTURED_NAME_COLUMN_TYPES);
        }

        // Postal address
        maps = person.getStructuredPostals();
        if (!maps.isEmpty()) {
            appendRows(valuesList, _id, person.getServerID().longValue(),
                    person.getState(), cacheUri,
                    StructuredPostal.CONTENT_ITEM_TYPE, maps,
                    ContactConst.POSTAL_COLUMN_TYPES);
        }

        // email
        maps = person.getEmails();
        if (!maps.isEmpty()) {
            appendRows(valuesList, _id, person.getServerID().longValue(),
                    person.getState(), cacheUri, Email.CONTENT_ITEM_TYPE, maps,
                    ContactConst.ADDRESS_COLUMN_TYPES);
        }

        // event (ie birthday)
        maps = person.getEvents();
        if (!maps.isEmpty()) {
            appendRows(valuesList, _id, person.getServerID().longValue(),
                    person.getState(), cacheUri, Event.CONTENT_ITEM_TYPE, maps,
                    ContactConst.EVENT_COLUMN_TYPES);
        }

        // group membership
        maps = person.getGroupMemeberships();
        if (!maps.isEmpty()) {
            appendRows(valuesList, _id, person.getServerID().longValue(),
                    person.getState(), cacheUri,
                    GroupMembership.CONTENT_ITEM_TYPE, maps,
                    ContactConst.GROUP_COLUMN_TYPES);
        }

        // im
        maps = person.getIMs();
        if (!maps.isEmpty()) {
            appendRows(valuesList, _id, person.getServerID().longValue(),
                    person.getState(), cacheUri,
                    Im.CONTENT_ITEM_TYPE, maps,
                    ContactConst.IM_COLUMN_TYPES);
        }

        // nickname
        maps = person.getNicknames();
        if (!maps.isEmpty()) {
            appendRows(valuesList, _id, person.getServerID().longValue(),
                    person.getState(), cacheUri, Nickname.CONTENT_ITEM_TYPE,
                    maps, ContactConst.IM_COLUMN_TYPES);
        }

        // note
        maps = person.getNotes();
        if (!maps.isEmpty()) {
            appendRows(valuesList, _id, person.getServerID().longValue(),
                    person.getState(), cacheUri, Note.CONTENT_ITEM_TYPE, maps,
                    ContactConst.NOTE_COLUMN_TYPES);
        }

        // organization
        maps = person.getOrganizations();
        if (!maps.isEmpty()) {
            appendRows(valuesList, _id, person.getServerID().longValue(),
                    person.getState(), cacheUri,
                    Organization.CONTENT_ITEM_TYPE, maps,
                    ContactConst.ORGANIZATION_COLUMN_TYPES);
        }

        // phone
        maps = person.getPhones();
        if (!maps.isEmpty()) {
            appendRows(valuesList, _id, person.getServerID().longValue(),
                    person.getState(), cacheUri, Phone.CONTENT_ITEM_TYPE, maps,
                    ContactConst.PHONE_COLUMN_TYPES);
        }

        // relation
        maps = person.getRelations();
        if (!maps.isEmpty()) {
            appendRows(valuesList, _id, person.getServerID().longValue(),
                    person.getState(), cacheUri,
                    Relation.CONTENT_ITEM_TYPE, maps,
                    ContactConst.RELATION_COLUMN_TYPES);
        }

        // sip address
        maps = person.getSipAddresses();
        if (!maps.isEmpty()) {
            appendRows(valuesList, _id, person.getServerID().longValue(),
                    person.getState(), cacheUri,
                    SipAddress.CONTENT_ITEM_TYPE, maps,
                    ContactConst.SIP_COLUMN_TYPES);
        }

        // website
        maps = person.getWebsites();
        if (!maps.isEmpty()) {
            appendRows(valuesList, _id, person.getServerID().longValue(),
                    person.getState(), cacheUri,
                    Website.CONTENT_ITEM_TYPE, maps,
                    ContactConst.WEBSITE_COLUMN_TYPES);
        }
    }

    /**
     * Builds one ContentValues per map in maps. Each value is converted by its column type, and
     * keys with no entry in columnTypes are left out unless the value is null.
     */
    static void appendRows(ArrayList<ContentValues> valuesList, int contactId,
            long serverId, int state, Uri cacheUri, String mime,
            ArrayList<HashMap<String, String>> maps,
            HashMap<String, Integer> columnTypes) {
        // The try covers the whole loop. A non-numeric value in an integer column ends this call,
        // so rows already added stay and the remaining entries of this kind for this person are
        // lost.
        try {
            for (HashMap<String, String> map : maps) {
                ContentValues values = new ContentValues();
                for (String key : map.keySet()) {
                    String value = map.get(key);
                    // A null value is kept as an explicit NULL, even for a key that has no known
                    // type.
                    if (value == null) {
                        values.putNull(key);
                    } else {
                        // columns without a known type are skipped
                        Integer columnType = columnTypes.get(key);
                        if (columnType != null) {
                            // 0: integer column, 2: blob column, else text
                            switch (columnType) {
                                case 0:
                                    values.put(key,
                                            Integer.parseInt(value.toString()));
                                    break;
                                case 2:
                                    // The text is stored as bytes in the platform default charset.
                                    values.put(key, value.toString().getBytes());
                                    break;
                                default:
                                    values.put(key, value.toString());
                                    break;
                            }
                        }
                    }
                }
                // These four columns are put after the map's own values, so they replace any
                // same-named keys that came from the map.
                values.put("contact_id", contactId);
                values.put(Data.MIMETYPE, mime);
                values.put("state", state);
                values.put("server_id", serverId);

                valuesList.add(values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the count from bulkInsert, or -1 if converting the list or inserting throws. An
     * empty list becomes a zero-length array.
     */
    static int insertValues(ArrayList<ContentValues> valuesList,
            ContentResolver resolver, Uri cacheUri) {
        ContentValues[] valueArrays = new ContentValues[0];
        int result = -1;

        try {
            valueArrays = valuesList.toArray(valueArrays);
            result = resolver.bulkInsert(cacheUri, valueArrays);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Resets the ID counter so new IDs start again at "0", then deletes with no selection. Returns
     * the count of rows the provider reports as deleted.
     */
    public static int clearCache(Context context, Uri cacheUri) {
        nextContactId = 0;
        ContentResolver resolver = context.getContentResolver();
        return resolver.delete(cacheUri, null, null);
    }

    /**
     * The group order fixes the numbering. Added contacts with empty IDs get the lowest new
     * numbers, and synced ones get the highest.
     */
    private static void assignAllIds(ContactData contactsArray) {
        assignMissingIds(contactsArray.getAddedContacts());
        assignMissingIds(contactsArray.getUpdatedContacts());
        assignMissingIds(contactsArray.getRemovedContacts());
        assignMissingIds(contactsArray.getContacts());
    }

    private static void assignMissingIds(
            HashMap<String, PersonContact> contacts) {
        for (String key : contacts.keySet()) {
            PersonContact person = contacts.get(key);
            // Only empty IDs are replaced, so existing IDs are kept. With a counter at 5 and two
            // blank contacts, they get "5" and "6" and the counter ends at 7.
            if (TextUtils.isEmpty(person.getContactID())) {
                person.setContactID(nextContactId.toString());
                nextContactId = nextContactId + 1;
            }
        }
    }
}
