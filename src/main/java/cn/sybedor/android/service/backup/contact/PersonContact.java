/*
 * Models one contact as fourteen lists of column-keyed string maps, one list per KindsDataIndex
 * kind, plus sync metadata, and compares or merges contacts through a fingerprint string. Data
 * comes in through parser (a server map), setKindData or the list setters, and goes out through
 * the per-kind value, display and type accessors, the Parcel write/read pair and clonePerson.
 * calcContactCode reduces each kind's list to a character sum and joins the fourteen sums with
 * commas into dataCode, in KindsDataIndex ordinal order. comparePerson, getMergeIndex,
 * isMajorAbout, isMajorEqual and mergeKindData split those codes and compare them position by
 * position, so position i always means the kind with ordinal i. Raw list fields may be null while
 * the lazy getters create and store empty lists, and several methods depend on which of the two
 * they read.
 */
package cn.sybedor.android.service.backup.contact;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import cn.sybedor.android.sdk.model.AbsKscData;
import cn.sybedor.android.service.backup.common.StatusCache;
import android.util.Base64;

import java.text.Collator;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.http.util.LangUtils;

public class PersonContact extends AbsKscData implements Parcelable,
        Comparable<PersonContact> {

    /**
     * Ordinals 0 to 13 are the positions of the per-kind sums in dataCode, and comparePerson,
     * getMergeIndex and mergeKindData turn positions back into kinds through values(), so
     * reordering or inserting constants changes the meaning of stored codes.
     */
    public static enum KindsDataIndex {
        StructuredName, Phone, Email, Event, GroupMemebership, IM, Nickname, Note, Organization, Relation, SipAddress, StructuredPostal, Website, Photo;

        /**
         * Column holding each kind's main value; all kinds use data1 except Photo, whose value
         * sits in data15, the column getPhoto decodes.
         */
        final private static HashMap<KindsDataIndex, String> valueColumns = new HashMap<KindsDataIndex, String>();
        /**
         * Column holding each kind's type; StructuredName, GroupMemebership, Note and Photo have
         * no entry, so a lookup for them returns null, and IM uses data5, the same column
         * getIMDisplayType reads.
         */
        final private static HashMap<KindsDataIndex, String> typeColumns = new HashMap<KindsDataIndex, String>();

        static {
            valueColumns.put(StructuredName, "data1");
            valueColumns.put(Phone, "data1");
            valueColumns.put(Email, "data1");
            valueColumns.put(Event, "data1");
            valueColumns.put(GroupMemebership, "data1");
            valueColumns.put(IM, "data1");
            valueColumns.put(Nickname, "data1");
            valueColumns.put(Note, "data1");
            valueColumns.put(Organization, "data1");
            valueColumns.put(Relation, "data1");
            valueColumns.put(SipAddress, "data1");
            valueColumns.put(StructuredPostal, "data1");
            valueColumns.put(Website, "data1");
            valueColumns.put(Photo, "data15");

            typeColumns.put(Phone, "data2");
            typeColumns.put(Email, "data2");
            typeColumns.put(Event, "data2");
            typeColumns.put(IM, "data5");
            typeColumns.put(Nickname, "data2");
            typeColumns.put(Organization, "data2");
            typeColumns.put(Relation, "data2");
            typeColumns.put(SipAddress, "data2");
            typeColumns.put(StructuredPostal, "data2");
            typeColumns.put(Website, "data2");

        }
    };

    /**
     * Number of leading dataCode positions (StructuredName, Phone, Email) treated as the major
     * kinds: isMajorAbout and isMajorEqual check only these, and mergeKindData starts its first
     * loop after them.
     */
    static int majorFieldCount = 3;

    /**
     * Each kind list starts null and is only created by its lazy getter, so a list that was never
     * touched is indistinguishable from an empty one to calcContactCode, which writes "0" for
     * both.
     */
    ArrayList<HashMap<String, String>> emails = null;
    ArrayList<HashMap<String, String>> events = null;
    ArrayList<HashMap<String, String>> groupMemeberships = null;
    ArrayList<HashMap<String, String>> IMs = null;
    ArrayList<HashMap<String, String>> nicknames = null;
    ArrayList<HashMap<String, String>> notes = null;
    ArrayList<HashMap<String, String>> organizations = null;
    ArrayList<HashMap<String, String>> phones = null;
    ArrayList<HashMap<String, String>> photos = null;
    ArrayList<HashMap<String, String>> relations = null;
    ArrayList<HashMap<String, String>> sipAddresses = null;
    ArrayList<HashMap<String, String>> structuredNames = null;
    ArrayList<HashMap<String, String>> structuredPostals = null;
    ArrayList<HashMap<String, String>> websites = null;

    String syncType = "sync";
    /**
     * Written to the Parcel with writeLong, which unboxes it, so it must not be null when the
     * contact is parcelled.
     */
    Long serverID = 0L;
    /**
     * Set from the nanosecond timer at construction; readFromParcel, parser and setLocalID replace
     * it.
     */
    Long localID = 0L;
    /**
     * Comma-joined per-kind fingerprint; it stays empty until calcContactCode runs or a value is
     * set, and isMajorAbout and isMajorEqual fill it on demand when it is empty.
     */
    String dataCode = "";
    int version = 1;
    /**
     * compareTo sorts by this before the name, higher values first.
     */
    int state = 0;
    String data = "";
    String extension = "";
    String contactID = "";
    String rawContactID = "";
    boolean ignore = false;

    // times reported by the server
    private long mCTime = 0L;
    /**
     * Filled only by parser from "d_time"; it and mCTime are not written to the Parcel, so a
     * parcelled copy has both at 0.
     */
    private long mDTime = 0L;

    /**
     * The nanosecond localID set here is overwritten when readFromParcel reads the stored localID.
     */
    public PersonContact(Parcel parcel) {
        localID = System.nanoTime();
        readFromParcel(parcel);
    }

    /**
     * Only the provisional localID is set; every kind list stays null until something creates it.
     */
    public PersonContact() {
        localID = System.nanoTime();

    }

    /**
     * Never returns null: the new list is stored in the field, so anything the caller adds becomes
     * part of this contact. getKindData(index) and setKindData rely on this to append in place.
     */
    public ArrayList<HashMap<String, String>> getEmails() {
        if (emails == null) {
            emails = new ArrayList<HashMap<String, String>>();
        }
        return emails;
    }

    public ArrayList<HashMap<String, String>> getEvents() {
        if (events == null) {
            events = new ArrayList<HashMap<String, String>>();
        }
        return events;
    }

    public ArrayList<HashMap<String, String>> getGroupMemeberships() {
        if (groupMemeberships == null) {
            groupMemeberships = new ArrayList<HashMap<String, String>>();
        }
        return groupMemeberships;
    }

    public ArrayList<HashMap<String, String>> getIMs() {
        if (IMs == null) {
            IMs = new ArrayList<HashMap<String, String>>();
        }
        return IMs;
    }

    public ArrayList<HashMap<String, String>> getNicknames() {
        if (nicknames == null) {
            nicknames = new ArrayList<HashMap<String, String>>();
        }
        return nicknames;
    }

    public ArrayList<HashMap<String, String>> getNotes() {
        if (notes == null) {
            notes = new ArrayList<HashMap<String, String>>();
        }
        return notes;
    }

    public ArrayList<HashMap<String, String>> getOrganizations() {
        if (organizations == null) {
            organizations = new ArrayList<HashMap<String, String>>();
        }
        return organizations;
    }

    public ArrayList<HashMap<String, String>> getPhones() {
        if (phones == null) {
            phones = new ArrayList<HashMap<String, String>>();
        }
        return phones;
    }

    public ArrayList<HashMap<String, String>> getPhotos() {
        if (photos == null) {
            photos = new ArrayList<HashMap<String, String>>();
        }
        return photos;
    }

    public ArrayList<HashMap<String, String>> getRelations() {
        if (relations == null) {
            relations = new ArrayList<HashMap<String, String>>();
        }
        return relations;
    }

    public ArrayList<HashMap<String, String>> getSipAddresses() {
        if (sipAddresses == null) {
            sipAddresses = new ArrayList<HashMap<String, String>>();
        }
        return sipAddresses;
    }

    public ArrayList<HashMap<String, String>> getStructuredNames() {
        if (structuredNames == null) {
            structuredNames = new ArrayList<HashMap<String, String>>();
        }
        return structuredNames;
    }

    public ArrayList<HashMap<String, String>> getStructuredPostals() {
        if (structuredPostals == null) {
            structuredPostals = new ArrayList<HashMap<String, String>>();
        }
        return structuredPostals;
    }

    public ArrayList<HashMap<String, String>> getWebsites() {
        if (websites == null) {
            websites = new ArrayList<HashMap<String, String>>();
        }
        return websites;
    }

    /**
     * Reads the raw field rather than the getter, so a contact with no email list gets an empty
     * result without a list being created.
     */
    public ArrayList<String> getEmailValues() {
        return collectValues(emails, "data1");
    }

    /**
     * Returns the first email map whose data1 equals value, or null; value must not be null once
     * the list holds a map with data1, because findItem calls value.equals.
     */
    public HashMap<String, String> getEmailData(String value) {
        return findItem(emails, "data1", value);
    }

    public ArrayList<String> getEventValues() {
        return collectValues(events, "data1");
    }

    public HashMap<String, String> getEventData(String value) {
        return findItem(events, "data1", value);
    }

    /**
     * Group values come from data1 like the other kinds; entries with an empty or missing data1
     * are dropped by collectValues.
     */
    public ArrayList<String> getGroupMemebershipValues() {
        ArrayList<String> mGroups = collectValues(groupMemeberships,
                "data1");
        return mGroups;
    }

    public HashMap<String, String> getGroupMemebershipData(String value) {
        return findItem(groupMemeberships, "data1", value);
    }

    public ArrayList<String> getIMValues() {
        return collectValues(IMs, "data1");
    }

    public HashMap<String, String> getIMData(String value) {
        return findItem(IMs, "data1", value);
    }

    public ArrayList<String> getNicknameValues() {
        return collectValues(nicknames, "data1");
    }

    public HashMap<String, String> getNicknameData(String value) {
        return findItem(nicknames, "data1", value);
    }

    public ArrayList<String> getNoteValues() {
        return collectValues(notes, "data1");
    }

    public HashMap<String, String> getNoteData(String value) {
        return findItem(notes, "data1", value);
    }

    public ArrayList<String> getOrganizationValues() {
        return collectValues(organizations, "data1");
    }

    public HashMap<String, String> getOrganizationsData(String value) {
        return findItem(organizations, "data1", value);
    }

    public ArrayList<String> getPhoneValues() {
        return collectValues(phones, "data1");
    }

    public HashMap<String, String> getPhonesData(String value) {
        return findItem(phones, "data1", value);
    }

    /**
     * Returns a fresh empty list whatever photos holds; photo content is reached through getPhotos
     * or getPhoto instead.
     */
    public ArrayList<String> getPhotoValues() {
        ArrayList<String> mPhotos = new ArrayList<String>();
        return mPhotos;
    }

    /**
     * Returns null for any value, so getKindData(Photo, value) is always null.
     */
    public HashMap<String, String> getPhotoData(String value) {
        return null;
    }

    public ArrayList<String> getRelationValues() {
        return collectValues(relations, "data1");
    }

    public HashMap<String, String> getRelationData(String value) {
        return findItem(relations, "data1", value);
    }

    public ArrayList<String> getSipAddressValues() {
        return collectValues(sipAddresses, "data1");
    }

    public HashMap<String, String> getSipAddressData(String value) {
        return findItem(sipAddresses, "data1", value);
    }

    public ArrayList<String> getStructuredNameValues() {
        return collectValues(structuredNames, "data1");
    }

    public HashMap<String, String> getStructuredNameData(String value) {
        return findItem(structuredNames, "data1", value);
    }

    public ArrayList<String> getStructuredPostalValues() {
        return collectValues(structuredPostals, "data1");
    }

    public HashMap<String, String> getStructuredPostalData(String value) {
        return findItem(structuredPostals, "data1", value);
    }

    public ArrayList<String> getWebsiteValues() {
        return collectValues(websites, "data1");
    }

    public HashMap<String, String> getWebsiteData(String value) {
        return findItem(websites, "data1", value);
    }

    /**
     * Walks the maps in list order and keeps each non-empty value under key, duplicates included;
     * a null list gives an empty list, so callers never see null from here. For maps {data1:"a"},
     * {data1:""}, {data1:"a"} the result is ["a", "a"].
     */
    ArrayList<String> collectValues(ArrayList<HashMap<String, String>> kindData, String key) {
        ArrayList<String> infoList = new ArrayList<String>();
        if (kindData != null) {
            if (kindData.size() > 1) {
                Log.i("", "");
            }
            for (HashMap<String, String> item : kindData) {
                String value = item.get(key);
                if (TextUtils.isEmpty(value) == false) {
                    infoList.add(value);
                }
            }
            return infoList;
        } else {
            return infoList;
        }
    }

    public void setServerID(Long serverID) {
        this.serverID = serverID;
    }

    public void setLocalID(Long localID) {
        this.localID = localID;
    }

    public void setDataCode(String dataCode) {
        this.dataCode = dataCode;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setContactID(String contactID) {
        this.contactID = contactID;
    }

    public void setRawContactID(String rawContactID) {
        this.rawContactID = rawContactID;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setIgnore(boolean ignore) {
        this.ignore = ignore;
    }

    public boolean isIgnore() {
        return ignore;
    }

    public Long getServerID() {
        return serverID;
    }

    public Long getLocalID() {
        return localID;
    }

    public String getDataCode() {
        return dataCode;
    }

    public int getVersion() {
        return version;
    }

    public int getState() {
        return state;
    }

    public String getContactID() {
        return contactID;
    }

    public String getRawContactID() {
        return rawContactID;
    }

    public String getData() {
        return data;
    }

    public String getExtension() {
        return extension;
    }

    public void setEmails(ArrayList<HashMap<String, String>> emails) {
        this.emails = emails;
    }

    public void setEvents(ArrayList<HashMap<String, String>> events) {
        this.events = events;
    }

    public void setGroupMemeberships(ArrayList<HashMap<String, String>> groupMemeberships) {
        this.groupMemeberships = groupMemeberships;
    }

    public void setIMs(ArrayList<HashMap<String, String>> iMs) {
        IMs = iMs;
    }

    public void setNicknames(ArrayList<HashMap<String, String>> nicknames) {
        this.nicknames = nicknames;
    }

    public void setNotes(ArrayList<HashMap<String, String>> notes) {
        this.notes = notes;
    }

    public void setOrganizations(ArrayList<HashMap<String, String>> organizations) {
        this.organizations = organizations;
    }

    public void setPhones(ArrayList<HashMap<String, String>> phones) {
        this.phones = phones;
    }

    public void setPhotos(ArrayList<HashMap<String, String>> photos) {
        this.photos = photos;
    }

    public void setRelations(ArrayList<HashMap<String, String>> relations) {
        this.relations = relations;
    }

    public void setSipAddresses(ArrayList<HashMap<String, String>> sipAddresses) {
        this.sipAddresses = sipAddresses;
    }

    public void setStructuredNames(ArrayList<HashMap<String, String>> structuredNames) {
        this.structuredNames = structuredNames;
    }

    public void setStructuredPostals(ArrayList<HashMap<String, String>> structuredPostals) {
        this.structuredPostals = structuredPostals;
    }

    public void setWebsites(ArrayList<HashMap<String, String>> websites) {
        this.websites = websites;
    }

    /**
     * Dispatches to the per-kind findItem lookup on data1; the result is the live map from this
     * contact, so changes to it change the contact. Photo always yields null.
     */
    public HashMap<String, String> getKindData(KindsDataIndex index, String value) {
        HashMap<String, String> kindData = null;
        switch (index) {
            case StructuredName:
                kindData = getStructuredNameData(value);
                break;
            case Phone:
                kindData = getPhonesData(value);
                break;
            case Email:
                kindData = getEmailData(value);
                break;
            case Event:
                kindData = getEventData(value);
                break;
            case GroupMemebership:
                kindData = getGroupMemebershipData(value);
                break;
            case IM:
                kindData = getIMData(value);
                break;
            case Nickname:
                kindData = getNicknameData(value);
                break;
            case Note:
                kindData = getNoteData(value);
                break;
            case Organization:
                kindData = getOrganizationsData(value);
                break;
            case Relation:
                kindData = getRelationData(value);
                break;
            case SipAddress:
                kindData = getSipAddressData(value);
                break;
            case StructuredPostal:
                kindData = getStructuredPostalData(value);
                break;
            case Website:
                kindData = getWebsiteData(value);
                break;
            case Photo:
                kindData = getPhotoData(value);
                break;

        }
        return kindData;
    }

    /**
     * Returns the live list for the kind, creating and storing it when absent; mergeKindData calls
     * addAll on this result to move entries between contacts.
     */
    public ArrayList<HashMap<String, String>> getKindData(KindsDataIndex index) {
        ArrayList<HashMap<String, String>> kindData = null;
        switch (index) {
            case StructuredName:
                kindData = getStructuredNames();
                break;
            case Phone:
                kindData = getPhones();
                break;
            case Email:
                kindData = getEmails();
                break;
            case Event:
                kindData = getEvents();
                break;
            case GroupMemebership:
                kindData = getGroupMemeberships();
                break;
            case IM:
                kindData = getIMs();
                break;
            case Nickname:
                kindData = getNicknames();
                break;
            case Note:
                kindData = getNotes();
                break;
            case Organization:
                kindData = getOrganizations();
                break;
            case Relation:
                kindData = getRelations();
                break;
            case SipAddress:
                kindData = getSipAddresses();
                break;
            case StructuredPostal:
                kindData = getStructuredPostals();
                break;
            case Website:
                kindData = getWebsites();
                break;
            case Photo:
                kindData = getPhotos();
                break;

        }
        return kindData;
    }

    /**
     * Photo has no case, so it returns null for Photo; every other kind yields a non-null list
     * from collectValues.
     */
    public ArrayList<String> getKindDataValues(KindsDataIndex index) {
        ArrayList<String> kindData = null;
        switch (index) {
            case StructuredName:
                kindData = getStructuredNameValues();
                break;
            case Phone:
                kindData = getPhoneValues();
                break;
            case Email:
                kindData = getEmailValues();
                break;
            case Event:
                kindData = getEventValues();
                break;
            case GroupMemebership:
                kindData = getGroupMemebershipValues();
                break;
            case IM:
                kindData = getIMValues();
                break;
            case Nickname:
                kindData = getNicknameValues();
                break;
            case Note:
                kindData = getNoteValues();
                break;
            case Organization:
                kindData = getOrganizationValues();
                break;
            case Relation:
                kindData = getRelationValues();
                break;
            case SipAddress:
                kindData = getSipAddressValues();
                break;
            case StructuredPostal:
                kindData = getStructuredPostalValues();
                break;
            case Website:
                kindData = getWebsiteValues();
                break;
        }
        return kindData;
    }

    /**
     * Every kind reads data1 through getDisplayValue; Photo has no case and yields null.
     */
    public String getKindDisplayValue(Map<String, String> kindData, KindsDataIndex indexKey) {
        String kindDisplayData = null;
        switch (indexKey) {
            case StructuredName:
                kindDisplayData = getStructuredNameDisplayValue(kindData, indexKey);
                break;
            case Phone:
                kindDisplayData = getPhoneDisplayValue(kindData, indexKey);
                break;
            case Email:
                kindDisplayData = getEmailDisplayValue(kindData, indexKey);
                break;
            case Event:
                kindDisplayData = getEventDisplayValue(kindData, indexKey);
                break;
            case GroupMemebership:
                kindDisplayData = getGroupMemebershipDisplayValue(kindData, indexKey);
                break;
            case IM:
                kindDisplayData = getIMDisplayValue(kindData, indexKey);
                break;
            case Nickname:
                kindDisplayData = getNicknameDisplayValue(kindData, indexKey);
                break;
            case Note:
                kindDisplayData = getNoteDisplayValue(kindData, indexKey);
                break;
            case Organization:
                kindDisplayData = getOrganizationDisplayValue(kindData, indexKey);
                break;
            case Relation:
                kindDisplayData = getRelationDisplayValue(kindData, indexKey);
                break;
            case SipAddress:
                kindDisplayData = getSipAddressDisplayValue(kindData, indexKey);
                break;
            case StructuredPostal:
                kindDisplayData = getStructuredPostalDisplayValue(kindData, indexKey);
                break;
            case Website:
                kindDisplayData = getWebsiteDisplayValue(kindData, indexKey);
                break;
        }
        return kindDisplayData;
    }

    /**
     * indexKey is passed through unchanged; the result is whatever the map holds under data1.
     */
    public String getEmailDisplayValue(Map<String, String> kindData, KindsDataIndex indexKey) {
        return getDisplayValue(indexKey, kindData, "data1");
    }

    public String getEventDisplayValue(Map<String, String> kindData, KindsDataIndex indexKey) {
        return getDisplayValue(indexKey, kindData, "data1");
    }

    public String getGroupMemebershipDisplayValue(
            Map<String, String> kindData, KindsDataIndex indexKey) {
        return getDisplayValue(indexKey, kindData, "data1");
    }

    public String getIMDisplayValue(Map<String, String> kindData, KindsDataIndex indexKey) {
        return getDisplayValue(indexKey, kindData, "data1");
    }

    public String getNicknameDisplayValue(Map<String, String> kindData, KindsDataIndex indexKey) {
        return getDisplayValue(indexKey, kindData, "data1");
    }

    public String getNoteDisplayValue(Map<String, String> kindData, KindsDataIndex indexKey) {
        return getDisplayValue(indexKey, kindData, "data1");
    }

    public String getOrganizationDisplayValue(
            Map<String, String> kindData, KindsDataIndex indexKey) {
        return getDisplayValue(indexKey, kindData, "data1");
    }

    public String getPhoneDisplayValue(Map<String, String> kindData, KindsDataIndex indexKey) {
        return getDisplayValue(indexKey, kindData, "data1");
    }

    public String getRelationDisplayValue(Map<String, String> kindData, KindsDataIndex indexKey) {
        return getDisplayValue(indexKey, kindData, "data1");
    }

    public String getSipAddressDisplayValue(Map<String, String> kindData, KindsDataIndex indexKey) {
        return getDisplayValue(indexKey, kindData, "data1");
    }

    public String getStructuredNameDisplayValue(
            Map<String, String> kindData, KindsDataIndex indexKey) {
        return getDisplayValue(indexKey, kindData, "data1");
    }

    public String getStructuredPostalDisplayValue(
            Map<String, String> kindData, KindsDataIndex indexKey) {
        return getDisplayValue(indexKey, kindData, "data1");
    }

    public String getWebsiteDisplayValue(Map<String, String> kindData, KindsDataIndex indexKey) {
        return getDisplayValue(indexKey, kindData, "data1");
    }

    /**
     * Reads each kind's type column: data5 for IM and data2 for the rest, matching typeColumns.
     * StructuredName, GroupMemebership and Note return null, and Photo has no case and also yields
     * null.
     */
    public String getKindDataType(Map<String, String> kindData, KindsDataIndex indexKey) {

        String kindDisplayData = null;
        switch (indexKey) {
            case StructuredName:
                kindDisplayData = getStructuredNameDisplayType(kindData, indexKey);
                break;
            case Phone:
                kindDisplayData = getPhoneDisplayType(kindData, indexKey);
                break;
            case Email:
                kindDisplayData = getEmailDisplayType(kindData, indexKey);
                break;
            case Event:
                kindDisplayData = getEventDisplayType(kindData, indexKey);
                break;
            case GroupMemebership:
                kindDisplayData = getGroupMemebershipDisplayType(kindData, indexKey);
                break;
            case IM:
                kindDisplayData = getIMDisplayType(kindData, indexKey);
                break;
            case Nickname:
                kindDisplayData = getNicknameDisplayType(kindData, indexKey);
                break;
            case Note:
                kindDisplayData = getNoteDisplayType(kindData, indexKey);
                break;
            case Organization:
                kindDisplayData = getOrganizationDisplayType(kindData, indexKey);
                break;
            case Relation:
                kindDisplayData = getRelationDisplayType(kindData, indexKey);
                break;
            case SipAddress:
                kindDisplayData = getSipAddressDisplayType(kindData, indexKey);
                break;
            case StructuredPostal:
                kindDisplayData = getStructuredPostalDisplayType(kindData, indexKey);
                break;
            case Website:
                kindDisplayData = getWebsiteDisplayType(kindData, indexKey);
                break;
        }
        return kindDisplayData;
    }

    public String getEmailDisplayType(Map<String, String> kindData, KindsDataIndex indexKey) {
        return getDisplayValue(indexKey, kindData, "data2");
    }

    public String getEventDisplayType(Map<String, String> kindData, KindsDataIndex indexKey) {
        return getDisplayValue(indexKey, kindData, "data2");
    }

    public String getGroupMemebershipDisplayType(
            Map<String, String> kindData, KindsDataIndex indexKey) {
        return null;
    }

    /**
     * IM keeps its type in data5 rather than data2.
     */
    public String getIMDisplayType(Map<String, String> kindData, KindsDataIndex indexKey) {
        return getDisplayValue(indexKey, kindData, "data5");
    }

    public String getNicknameDisplayType(Map<String, String> kindData, KindsDataIndex indexKey) {
        return getDisplayValue(indexKey, kindData, "data2");
    }

    public String getNoteDisplayType(Map<String, String> kindData, KindsDataIndex indexKey) {
        return null;
    }

    public String getOrganizationDisplayType(Map<String, String> kindData, KindsDataIndex indexKey) {
        return getDisplayValue(indexKey, kindData, "data2");
    }

    public String getPhoneDisplayType(Map<String, String> kindData, KindsDataIndex indexKey) {
        return getDisplayValue(indexKey, kindData, "data2");
    }

    public String getRelationDisplayType(Map<String, String> kindData, KindsDataIndex indexKey) {
        return getDisplayValue(indexKey, kindData, "data2");
    }

    public String getSipAddressDisplayType(Map<String, String> kindData, KindsDataIndex indexKey) {
        return getDisplayValue(indexKey, kindData, "data2");
    }

    public String getStructuredNameDisplayType(
            Map<String, String> kindData, KindsDataIndex indexKey) {
        return null;
    }

    public String getStructuredPostalDisplayType(
            Map<String, String> kindData, KindsDataIndex indexKey) {
        return getDisplayValue(indexKey, kindData, "data2");
    }

    public String getWebsiteDisplayType(Map<String, String> kindData, KindsDataIndex indexKey) {
        return getDisplayValue(indexKey, kindData, "data2");
    }

    /**
     * Null for a null or empty map or a missing key; a key present with a null value also yields
     * null. indexKey does not affect the result.
     */
    String getDisplayValue(KindsDataIndex indexKey, Map<String, String> kindData, String key) {
        if (kindData != null && kindData.size() > 0) {
            if (kindData.containsKey(key)) {
                return kindData.get(key);
            }
        }
        return null;
    }

    /**
     * Appends to the existing list instead of replacing it, which is how parser merges both PHONE
     * and IDENTITY entries into the one phone list. data must not be null, since addAll throws
     * NullPointerException on a null collection.
     */
    public void setKindData(KindsDataIndex kindIndex, ArrayList<HashMap<String, String>> data) {
        switch (kindIndex) {
            case StructuredName:
                getStructuredNames().addAll(data);
                break;
            case Phone:
                getPhones().addAll(data);
                break;
            case Email:
                getEmails().addAll(data);
                break;
            case Event:
                getEvents().addAll(data);
                break;
            case GroupMemebership:
                getGroupMemeberships().addAll(data);
                break;
            case IM:
                getIMs().addAll(data);
                break;
            case Nickname:
                getNicknames().addAll(data);
                break;
            case Note:
                getNotes().addAll(data);
                break;
            case Organization:
                getOrganizations().addAll(data);
                break;
            case Relation:
                getRelations().addAll(data);
                break;
            case SipAddress:
                getSipAddresses().addAll(data);
                break;
            case StructuredPostal:
                getStructuredPostals().addAll(data);
                break;
            case Website:
                getWebsites().addAll(data);
                break;
            case Photo:
                getPhotos().addAll(data);
                break;
            default:
                break;
        }
    }

    /**
     * Decodes only the first photo's data15 with Base64 flags 0; null when there is no photo list
     * or it is empty.
     */
    public byte[] getPhoto() {
        if (photos == null || photos.size() == 0) {
            return null;
        } else {
            return Base64.decode(photos.get(0).get("data15"), 0);
        }
    }

    /**
     * Stores and returns fourteen calcCategory sums joined by thirteen commas, in KindsDataIndex
     * order. A null or empty kind contributes "0". For a phone list holding one map whose only
     * summed value is "12", that position is 49+50 = 99. The third argument drops one column from
     * the sum, so where it is "data2", changing only an entry's type leaves the code unchanged.
     */
    public String calcContactCode() {
        dataCode = calcCategory(structuredNames,
                ContactConst.STRUCTURED_NAME_PROJECTION, "") + ",";
        dataCode += calcCategory(phones, ContactConst.FULL_PHONE_PROJECTION,
                "data2") + ",";
        dataCode += calcCategory(emails, ContactConst.PHONE_PROJECTION,
                "data2") + ",";
        dataCode += calcCategory(events, ContactConst.EVENT_PROJECTION,
                "data2") + ",";
        dataCode += calcCategory(groupMemeberships,
                ContactConst.GROUP_PROJECTION, "") + ",";
        dataCode += calcCategory(IMs, ContactConst.IM_PROJECTION,
                "data2") + ",";
        dataCode += calcCategory(nicknames, ContactConst.NICKNAME_PROJECTION,
                "data2") + ",";
        dataCode += calcCategory(notes, ContactConst.NOTE_PROJECTION, "") + ",";
        /* the order has to follow KindsDataIndex */
        dataCode += calcCategory(organizations,
                ContactConst.ORGANIZATION_PROJECTION, "data2")
                + ",";
        dataCode += calcCategory(relations, ContactConst.RELATION_PROJECTION,
                "data2") + ",";
        dataCode += calcCategory(sipAddresses, ContactConst.SIP_PROJECTION,
                "data2") + ",";
        dataCode += calcCategory(structuredPostals,
                ContactConst.POSTAL_PROJECTION, "data2") + ",";
        dataCode += calcCategory(websites, ContactConst.WEBSITE_PROJECTION,
                "data2") + ",";
        dataCode += calcCategory(photos, ContactConst.PHOTO_PROJECTION, "");

        return dataCode;
    }

    /**
     * Returns the kinds that need writing for newPerson against oldPerson. An empty array means
     * nothing to do, or a null input. A null return means the codes differed, the major kinds
     * matched, and mergeKindData changed the lists. Callers must tell null apart from an empty
     * array.
     */
    public static KindsDataIndex[] comparePerson(PersonContact newPerson,
            PersonContact oldPerson) {
        KindsDataIndex[] diffIndexs = null;
        if (newPerson == null || oldPerson == null) {
            return new KindsDataIndex[] {};
        }
        ArrayList<Integer> diff = new ArrayList<Integer>();
        // Example: new "5,7,0,..." against old "5,8,3,...". Position 1 differs, so the major kinds
        // differ and no merge happens. Phone is listed, and position 2 is skipped because the new
        // code is "0", even though the old one is not.
        if (!newPerson.getDataCode().equals(oldPerson.getDataCode())) {
            /* the major kinds are unchanged: merge the other kinds */
            if (isMajorEqual(newPerson, oldPerson)) {
                // mergeKindData is reached only with differing codes, so true here means kind
                // lists moved between the two contacts.
                return mergeKindData(newPerson, oldPerson) ? null : new KindsDataIndex[] {};
            }
            // Codes are only digits and commas, so split keeps every position; an empty dataCode
            // splits into a single empty element.
            String newDataCodes[] = newPerson.getDataCode().split(",");
            String oldDataCodes[] = oldPerson.getDataCode().split(",");
            int newLen = newDataCodes.length, oldLen = oldDataCodes.length;
            int minLen = newLen < oldLen ? newLen : oldLen;

            for (int i = 0; i < minLen; i++) {
                if (newDataCodes[i].equals("0")) {
                    /* kinds without data are skipped */
                    continue;
                }
                if (!newDataCodes[i].equals(oldDataCodes[i])) {
                    diff.add(i);
                }
            }
            // When the lengths differ, every position from the shorter length up to the enum size
            // is listed. With 10 new codes against 14 old ones, positions 10 to 13 are added even
            // if they hold "0".
            if (newLen < oldLen) {
                for (int i = newLen; i < KindsDataIndex.values().length; i++) {
                    diff.add(i);
                }
            } else if (newLen > oldLen) {
                for (int i = oldLen; i < KindsDataIndex.values().length; i++) {
                    diff.add(i);
                }
            }
            // This return skips the photo check below, so a changed photo alone is not reported
            // when every code position matches.
            if (diff.size() == 0) {
                return new KindsDataIndex[] {};
            }
        } else {
            /* add every kind that has data. */
            String newDataCodes[] = newPerson.getDataCode().split(",");
            for (int i = 0; i < newDataCodes.length; i++) {
                if (newDataCodes[i].equals("0")) {
                    /* kinds without data are skipped */
                    continue;
                }
                diff.add(i);
            }
        }
        /* add the photo data if it is changed. */
        String photoSha1Old, photoSha1New;
        // getPhotos creates empty lists on both contacts as a side effect when they had none.
        if (newPerson.getPhotos().size() > 0) {
            photoSha1New = newPerson.getPhotos().get(0).get("sha1");
        } else {
            photoSha1New = "";
        }
        if (oldPerson.getPhotos().size() > 0) {
            photoSha1Old = oldPerson.getPhotos().get(0).get("sha1");
        } else {
            photoSha1Old = "";
        }
        // LangUtils.equals compares with null safety. Photo is listed only when the new photo has
        // a non-empty sha1 that differs from the old one; a photo removed on the new side is not
        // listed.
        if (TextUtils.isEmpty(photoSha1New) == false && (!LangUtils.equals(photoSha1New, photoSha1Old))) {
            diff.add(KindsDataIndex.Photo.ordinal());
        }
        diffIndexs = new KindsDataIndex[diff.size()];
        for (int i = 0; i < diff.size(); i++) {
            // Positions map back to kinds by ordinal, which is why calcContactCode order must
            // match the enum.
            diffIndexs[i] = KindsDataIndex.values()[diff.get(i)];
        }
        return diffIndexs;

    }

    /**
     * Lists every position where the two codes differ, with no skipping of "0" positions and no
     * photo check; both persons must be non-null with non-null dataCode.
     */
    public static KindsDataIndex[] getMergeIndex(PersonContact newPerson,
            PersonContact oldPerson) {
        KindsDataIndex[] diffIndexs = null;

        ArrayList<Integer> diff = new ArrayList<Integer>();
        String newDataCodes[] = newPerson.getDataCode().split(",");
        String oldDataCodes[] = oldPerson.getDataCode().split(",");

        int newLen = newDataCodes.length, oldLen = oldDataCodes.length;
        int minLen = newLen < oldLen ? newLen : oldLen;

        for (int i = 0; i < minLen; i++) {
            if (!newDataCodes[i].equals(oldDataCodes[i])) {
                diff.add(i);
            }
        }
        // Length mismatches list all positions from the shorter length to the enum size, as in
        // comparePerson.
        if (newLen < oldLen) {
            for (int i = newLen; i < KindsDataIndex.values().length; i++) {
                diff.add(i);
            }
        } else if (newLen > oldLen) {
            for (int i = oldLen; i < KindsDataIndex.values().length; i++) {
                diff.add(i);
            }
        }
        if (diff.size() == 0) {
            return new KindsDataIndex[] {};
        } else {
            diffIndexs = new KindsDataIndex[diff.size()];
            for (int i = 0; i < diff.size(); i++) {
                diffIndexs[i] = KindsDataIndex.values()[diff.get(i)];
            }
            return diffIndexs;
        }
    }

    /**
     * Whether any of the first majorFieldCount kinds (structured name, phone
     * and email) has the same code in both persons.
     */
    public static Boolean isMajorAbout(PersonContact newPerson,
            PersonContact oldPerson) {
        // Computes and stores a missing code on either contact, so this check changes the persons
        // it is given.
        if (TextUtils.isEmpty(newPerson.getDataCode())) {
            newPerson.setDataCode(newPerson.calcContactCode());
        }
        if (TextUtils.isEmpty(oldPerson.getDataCode())) {
            oldPerson.setDataCode(oldPerson.calcContactCode());
        }
        String newDataCodes[] = newPerson.getDataCode().split(",");
        String oldDataCodes[] = oldPerson.getDataCode().split(",");
        // True as soon as any major position matches. Two contacts without names both have "0" at
        // position 0 and count as related. Each code needs at least three positions, or the array
        // access throws.
        for (int i = 0; i < majorFieldCount; i++) {
            if (newDataCodes[i].equals(oldDataCodes[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * Fills missing codes the same way as isMajorAbout, then requires all three major positions to
     * match. Example: "5,7,9,..." against "5,7,4,..." is false because Email differs.
     */
    public static Boolean isMajorEqual(PersonContact newPerson,
            PersonContact oldPerson) {
        if (TextUtils.isEmpty(newPerson.getDataCode())) {
            newPerson.setDataCode(newPerson.calcContactCode());
        }
        if (TextUtils.isEmpty(oldPerson.getDataCode())) {
            oldPerson.setDataCode(oldPerson.calcContactCode());
        }
        String newDataCodes[] = newPerson.getDataCode().split(",");
        String oldDataCodes[] = oldPerson.getDataCode().split(",");
        for (int i = 0; i < majorFieldCount; i++) {
            if (!newDataCodes[i].equals(oldDataCodes[i])) {
                return false;
            }
        }
        return true;
    }

    public static Boolean mergeKindData(PersonContact newPerson, PersonContact oldPerson) {
        Boolean isNeedSave = false;
        // Equal codes return true without touching any list.
        if (newPerson.getDataCode().equals(oldPerson.getDataCode())) {
            return true;
        } else {
            String newDataCodes[] = newPerson.getDataCode().split(",");
            String oldDataCodes[] = oldPerson.getDataCode().split(",");

            int newLen = newDataCodes.length, oldLen = oldDataCodes.length;
            int minLen = newLen < oldLen ? newLen : oldLen;
            // Starts after the major kinds, so name, phone and email lists are never merged. For
            // each other position that differs, old's whole list is appended to new's, with no
            // removal of entries the two lists share.
            for (int i = majorFieldCount; i < minLen; i++) {
                if (!newDataCodes[i].equals(oldDataCodes[i])) {
                    newPerson.getKindData(KindsDataIndex.values()[i]).addAll(
                            oldPerson.getKindData(KindsDataIndex.values()[i]));
                    isNeedSave = true;
                }
            }
            // Neither dataCode is recomputed here, so after a merge the stored codes no longer
            // describe the merged lists until calcContactCode runs again.
            if (newLen < oldLen) {
                for (int i = newLen; i < KindsDataIndex.values().length; i++) {
                    newPerson.getKindData(KindsDataIndex.values()[i]).addAll(
                            oldPerson.getKindData(KindsDataIndex.values()[i]));
                    isNeedSave = true;
                }
            } else if (newLen > oldLen) {
                // In this branch the direction is reversed: new's entries are appended into
                // oldPerson's lists for the trailing positions.
                for (int i = oldLen; i < KindsDataIndex.values().length; i++) {
                    ArrayList<HashMap<String, String>> newKinddata = newPerson
                            .getKindData(KindsDataIndex.values()[i]);
                    oldPerson.getKindData(KindsDataIndex.values()[i]).addAll(
                            newKinddata);

                    isNeedSave = true;
                }
            }
            return isNeedSave;
        }
    }

    /**
     * Sums the UTF-16 code units of every projection column except index 0 and ignoreColumn,
     * across all maps. The sum ignores order, so "ab" and "ba" give the same 195, and so do
     * reordered items. A null list gives "0", and so does an empty list, since the sum stays 0.
     */
    public String calcCategory(ArrayList<HashMap<String, String>> contactData,
            String[] projection, String ignoreColumn) {

        if (contactData != null) {
            Long sum = 0L;
            for (HashMap<String, String> map : contactData) {
                for (int i = 1; i < projection.length; i++) {
                    String key = projection[i];
                    if (key.equals(ignoreColumn)) {
                        continue;
                    }
                    Object value = map.get(key);
                    if (value != null) {
                        char[] chars = value.toString().toCharArray();
                        for (int j = 0; j < chars.length; j++) {
                            sum += (int) chars[j];
                        }
                    }
                }
            }
            return sum.toString();
        } else {
            return "0";
        }

    }

    /**
     * No file descriptors are written, so no content flags are set.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is the contract with readFromParcel, so any field added or moved here must
     * move there in the same position. ignore goes out as byte 1 or 0, and mCTime and mDTime are
     * not written.
     */
    @Override
    public void writeToParcel(Parcel dst, int flags) {
        dst.writeString(syncType);

        dst.writeLong(serverID);
        dst.writeLong(localID);

        dst.writeString(contactID);
        dst.writeString(rawContactID);

        dst.writeString(dataCode);
        dst.writeInt(version);
        dst.writeInt(state);
        dst.writeString(data);
        dst.writeString(extension);
        dst.writeByte((byte) (ignore ? 1 : 0));

        // The kind lists are written in this field order, which differs from KindsDataIndex order;
        // readFromParcel reads them back in the same field order.
        dst.writeList(emails);
        dst.writeList(events);
        dst.writeList(groupMemeberships);
        dst.writeList(IMs);
        dst.writeList(nicknames);
        dst.writeList(notes);
        dst.writeList(organizations);
        dst.writeList(phones);
        dst.writeList(photos);
        dst.writeList(relations);
        dst.writeList(sipAddresses);
        dst.writeList(structuredNames);
        dst.writeList(structuredPostals);
        dst.writeList(websites);

    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; reading one out of order shifts
     * every later value.
     */
    private void readFromParcel(Parcel src) {
        syncType = src.readString();

        serverID = src.readLong();
        localID = src.readLong();

        contactID = src.readString();
        rawContactID = src.readString();

        dataCode = src.readString();
        version = src.readInt();
        state = src.readInt();
        data = src.readString();
        extension = src.readString();
        ignore = src.readByte() > 0;

        // Entries are HashMaps of Strings, platform classes, so the ArrayList class loader can
        // resolve everything in the lists.
        ClassLoader classLoader = ArrayList.class.getClassLoader();

        emails = src.readArrayList(classLoader);
        events = src.readArrayList(classLoader);
        groupMemeberships = src.readArrayList(classLoader);
        IMs = src.readArrayList(classLoader);
        nicknames = src.readArrayList(classLoader);
        notes = src.readArrayList(classLoader);
        organizations = src.readArrayList(classLoader);
        phones = src.readArrayList(classLoader);
        photos = src.readArrayList(classLoader);
        relations = src.readArrayList(classLoader);
        sipAddresses = src.readArrayList(classLoader);
        structuredNames = src.readArrayList(classLoader);
        structuredPostals = src.readArrayList(classLoader);
        websites = src.readArrayList(classLoader);
    }

    /**
     * Unparcelling goes through the Parcel constructor, so localID is restored from the stream.
     */
    public static final Parcelable.Creator<PersonContact> CREATOR = new Parcelable.Creator<PersonContact>() {
        @Override
        public PersonContact createFromParcel(Parcel in) {
            return createPerson(in);
        }

        @Override
        public PersonContact[] newArray(int size) {
            return createPersonArray(size);
        }

        private PersonContact createPerson(Parcel in) {
            return new PersonContact(in);
        }

        private PersonContact[] createPersonArray(int size) {
            return new PersonContact[size];
        }
    };

    /**
     * Copies only the fourteen kind lists; serverID, dataCode, state, version and the other
     * scalars keep the new instance's defaults, and localID gets a fresh timer value. It builds a
     * new object instead of calling super.clone.
     */
    @Override
    protected Object clone() {
        PersonContact person = new PersonContact();
        person.setEmails(copyList(emails));
        person.setEvents(copyList(events));
        person.setGroupMemeberships(copyList(groupMemeberships));
        person.setIMs(copyList(IMs));
        person.setNicknames(copyList(nicknames));
        person.setNotes(copyList(notes));
        /*** never forget to copy data when you add new kind data ***/
        person.setOrganizations(copyList(organizations));
        person.setPhones(copyList(phones));
        person.setPhotos(copyList(photos));
        person.setRelations(copyList(relations));
        person.setSipAddresses(copyList(sipAddresses));
        person.setStructuredNames(copyList(structuredNames));
        person.setStructuredPostals(copyList(structuredPostals));
        person.setWebsites(copyList(websites));

        return person;
    }

    /**
     * Copies each map into a new HashMap, so edits to a copied map or list do not reach the
     * source; the String values themselves are shared. A null list stays null, keeping the
     * lazy-creation state.
     */
    ArrayList<HashMap<String, String>> copyList(ArrayList<HashMap<String, String>> srcList) {
        if (srcList != null) {
            ArrayList<HashMap<String, String>> newList = new ArrayList<HashMap<String, String>>();
            for (HashMap<String, String> item : srcList) {
                HashMap<String, String> copyItem = new HashMap<String, String>();
                Set<String> keys = item.keySet();
                Iterator<String> it = keys.iterator();
                while (it.hasNext()) {
                    String key = it.next();
                    copyItem.put(key, item.get(key));
                }
                newList.add(copyItem);
            }
            return newList;
        } else {
            return null;
        }
    }

    /**
     * Public entry to the protected clone; it returns null if clone throws.
     */
    public PersonContact clonePerson() {
        PersonContact person = null;
        try {
            person = (PersonContact) this.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return person;
    }

    /**
     * Returns the first map whose value under key, as a string, equals value, or null. value must
     * be non-null when any map has the key, since value.equals is called.
     */
    HashMap<String, String> findItem(ArrayList<HashMap<String, String>> srcList,
            String key, String value) {
        if (srcList == null) {
            return null;
        }
        for (HashMap<String, String> item : srcList) {
            Object readVal = item.get(key);
            if (readVal != null && value.equals(readVal.toString())) {
                return item;
            }
        }
        return null;
    }

    /**
     * Orders by state, higher first, then by the first structured name using a Chinese collator. A
     * person whose own name is empty sorts first, or equal when the other name is empty too.
     * Otherwise, an unnamed other person sorts first.
     */
    @Override
    public int compareTo(PersonContact another) {
        if (getState() != another.getState()) {
            return getState() > another.getState() ? -1 : 1;
        }
        // collectValues drops empty values, so the first entry is the first non-empty data1 of the
        // name list.
        ArrayList<String> myNames = getKindDataValues(KindsDataIndex.StructuredName);
        String myName;
        if (myNames == null || myNames.size() == 0) {
            myName = "";
        } else {
            if (myNames.get(0) == null) {
                myName = "";
            } else {
                myName = myNames.get(0);
            }
        }
        if (TextUtils.isEmpty(myName)) {
            // This checks the other person's list size, not whether its first value is empty.
            ArrayList<String> others = another.getKindDataValues(KindsDataIndex.StructuredName);
            return others == null || others.isEmpty() ? 0 : -1;
        }

        ArrayList<String> otherNames = another
                .getKindDataValues(KindsDataIndex.StructuredName);
        String otherName;
        if (otherNames == null || otherNames.size() == 0) {
            otherName = "";
        } else {
            if (otherNames.get(0) == null) {
                otherName = "";
            } else {
                otherName = otherNames.get(0);
            }
        }
        if (TextUtils.isEmpty(otherName)) {
            return 1;
        }
        // The Chinese-locale collator orders the two non-empty names; a new instance is fetched on
        // each comparison.
        Collator c = Collator.getInstance(Locale.CHINESE);
        return c.compare(myName, otherName);
    }

    /**
     * Builds a contact from one server map: scalar fields first, then each kind list the map
     * contains. Any kind key missing from the map leaves that list null. dataCode comes from
     * "data_code" rather than from calcContactCode, so it reflects the server's value.
     */
    public static PersonContact parser(Map<String, Object> source) {
        PersonContact person = new PersonContact();
        
        // The current field value is passed as asNumber's second argument, while d_time below gets
        // a literal 0.
        person.serverID = asNumber(source.get("ID"), person.serverID).longValue();

        person.mCTime = asNumber(source.get("c_time"), 
                person.mCTime).longValue();
        person.mDTime = asNumber(source.get("d_time"), 
                0).longValue();
        {// Update status cache
            // StatusCache is shared static state. Each parsed contact can only raise the stored
            // maximum create time and only lower the stored minimum delete time, and a zero or
            // negative time is ignored.
            if (person.mCTime > 0L 
                    && StatusCache.getMaxCreateTime() < person.mCTime) {
                StatusCache.setMaxCreateTime(person.mCTime);
            }
            if (person.mDTime > 0L 
                    && StatusCache.getMinDeleteTime() > person.mDTime) {
                StatusCache.setMinDeleteTime(person.mDTime);
            }
        }
        person.localID = asNumber(source.get("local_id"), 
                person.localID).longValue();
        person.version = asNumber(source.get("version"), 
                person.version).intValue();
        person.dataCode = asString(source, "data_code");


        Object valuePhone = source.get("PHONE");
        if (valuePhone != null) {
            person.setKindData(KindsDataIndex.Phone, parseKindsData(valuePhone, 
                    ContactConst.PHONE_KEY_TO_COLUMN, ContactConst.PHONE_TYPE_CODES, null));
        }

        Object valueSipAddress = source.get("SIP_ADDRESS");
        if (valueSipAddress != null) {
            person.setKindData(KindsDataIndex.SipAddress, parseKindsData(valueSipAddress, 
                    ContactConst.SIP_KEY_TO_COLUMN, ContactConst.SIP_TYPE_CODES, null));
        }

        Object valueEmail = source.get("EMAIL");
        if (valueEmail != null) {
            person.setKindData(KindsDataIndex.Email, parseKindsData(valueEmail, 
                    ContactConst.ADDRESS_KEY_TO_COLUMN, ContactConst.BASIC_PHONE_TYPE_CODES, null));
        }

        Object valueIM = source.get("IM");
        if (valueIM != null) {
            person.setKindData(KindsDataIndex.IM, parseKindsData(valueIM, 
                    ContactConst.IM_KEY_TO_COLUMN, ContactConst.IM_TYPE_CODES, 
                    ContactConst.IM_PROTOCOL_CODES));
        }

        Object valueNickname = source.get("NICKNAME");
        if (valueNickname != null) {
            person.setKindData(KindsDataIndex.Nickname, parseKindsData(valueNickname, 
                    ContactConst.NICKNAME_KEY_TO_COLUMN, ContactConst.NICKNAME_TYPE_CODES, null));
        }

        Object valueOrganization = source.get("ORGANIZATION");
        if (valueOrganization != null) {
            person.setKindData(KindsDataIndex.Organization, parseKindsData(valueOrganization, 
                    ContactConst.ORGANIZATION_KEY_TO_COLUMN, 
                    ContactConst.ORGANIZATION_TYPE_CODES, null));
        }

        Object valueStructuredName = source.get("STRUCTURED_NAME");
        if (valueStructuredName != null) {
            person.setKindData(KindsDataIndex.StructuredName, parseKindsData(valueStructuredName, 
                    ContactConst.STRUCTURED_NAME_KEY_TO_COLUMN, ContactConst.PHONE_TYPE_CODES, null));
        }

        Object valueStructuredPostal = source.get("POSTAL_ADDRESS");
        if (valueStructuredPostal != null) {
            person.setKindData(KindsDataIndex.StructuredPostal, 
                    parseKindsData(valueStructuredPostal, 
                            ContactConst.POSTAL_KEY_TO_COLUMN, 
                            ContactConst.POSTAL_TYPE_CODES, null));
        }

        // IDENTITY entries are appended to the phone list after any PHONE entries, because
        // setKindData appends.
        Object valueIdentity = source.get("IDENTITY");
        if (valueIdentity != null) {
            person.setKindData(KindsDataIndex.Phone, parseKindsData(valueIdentity, 
                    ContactConst.PHONE_KEY_TO_COLUMN, ContactConst.PHONE_TYPE_CODES, null));
        }

        // Photo, group and note entries get no type mapper, so a TYPE field in them is copied as
        // plain text.
        Object valuePhoto = source.get("PHOTO");
        if (valuePhoto != null) {
            person.setKindData(KindsDataIndex.Photo, parseKindsData(valuePhoto, 
                    ContactConst.PHOTO_KEY_TO_COLUMN, null, null));
        }

        Object valueGroup = source.get("GROUP_MEMBERSHIP");
        if (valueGroup != null) {
            person.setKindData(KindsDataIndex.GroupMemebership, parseKindsData(valueGroup, 
                    ContactConst.GROUP_KEY_TO_COLUMN, null, null));

        }

        Object valueNote = source.get("NOTE");
        if (valueNote != null) {
            person.setKindData(KindsDataIndex.Note, parseKindsData(valueNote, 
                    ContactConst.NOTE_KEY_TO_COLUMN, null, null));

        }

        Object valueEvent = source.get("CONTACT_EVENT");
        if (valueEvent != null) {
            person.setKindData(KindsDataIndex.Event, parseKindsData(valueEvent, 
                    ContactConst.EVENT_KEY_TO_COLUMN, ContactConst.EVENT_TYPE_CODES, null));
        }

        Object valueWebsite = source.get("WEBSITE");
        if (valueWebsite != null) {
            person.setKindData(KindsDataIndex.Website, parseKindsData(valueWebsite, 
                    ContactConst.WEBSITE_KEY_TO_COLUMN, ContactConst.WEBSITE_TYPE_CODES, null));
        }

        Object valueRelation = source.get("RELATION");
        if (valueRelation != null) {
            person.setKindData(KindsDataIndex.Relation, parseKindsData(valueRelation, 
                    ContactConst.RELATION_KEY_TO_COLUMN, ContactConst.RELATION_TYPE_CODES, null));
        }

        return person;
    }
    
    /**
     * Returns null when source is not a List. Otherwise there is one element per source element,
     * and an element that is not a Map or fails to parse becomes a null entry in the list.
     */
    private static ArrayList<HashMap<String, String>> parseKindsData(Object source,
            HashMap<String, String> keyMapper,
            HashMap<String, Integer> typeMapper,
            HashMap<String, Integer> protocolMapper) {

        ArrayList<HashMap<String, String>> value = null;
        if (source != null && source instanceof List) {

            List<?> listSrc = (List<?>) source;
            value = new ArrayList<HashMap<String, String>>();
            for (Object kindDataSrc : listSrc) {
                value.add(parseSpecificData(kindDataSrc, keyMapper, typeMapper, protocolMapper));
            }
        }
        return value;
    }

    /**
     * Copies only the server keys listed in keyMapper, renamed to their column names. TYPE and
     * PROTOCOL values are translated to integer codes through the given mappers. If typeMapper
     * maps "HOME" to 1, a TYPE of "HOME" is stored as "1"; an unmapped type stores null under its
     * column. Any exception turns the whole item into null.
     */
    private static HashMap<String, String> parseSpecificData(Object source,
            HashMap<String, String> keyMapper,
            HashMap<String, Integer> typeMapper,
            HashMap<String, Integer> protocolMapper) {

        if (source != null && source instanceof Map) {
            @SuppressWarnings("unchecked")
            Map<Object, Object> dataSrc = (Map<Object, Object>) source;

            try {
                HashMap<String, String> value = new HashMap<String, String>();
                for (String key : keyMapper.keySet()) {
                    Object dataValue = dataSrc.get(key);
                    // Keys absent from the source map are left out of the result rather than
                    // stored as null.
                    if (dataValue != null) {
                        String dstKey = keyMapper.get(key);
                        String dstValue;
                        // TYPE translation happens only when a typeMapper is given; without one,
                        // the type text is copied unchanged by the last branch.
                        if (typeMapper != null && TextUtils.equals(key, "TYPE")) {
                            Integer intValue = typeMapper.get(dataValue.toString());

                            dstValue = intValue == null ? null : intValue.toString();
                        } else if (protocolMapper != null && key.equals("PROTOCOL")) {

                            Integer intValue = protocolMapper.get(dataValue.toString());
                            dstValue = intValue == null ? null : intValue.toString();

                        } else {
                            dstValue = dataValue.toString();
                        }
                        value.put(dstKey, dstValue);
                    }
                }
                return value;
            } catch (Exception e) {
                return null;
            }
        } else {
            return null;
        }
    }

}
