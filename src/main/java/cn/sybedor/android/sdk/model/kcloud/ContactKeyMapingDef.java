/*
 * Holds fixed lookup tables for Android contact data rows. They translate between MIME types and
 * short type names, and for each MIME type they list the generic data columns a row uses and a
 * readable field name for each column. Static initializers fill every table when the class loads.
 * Identity and SIP address entries exist only when ContactsContractCompat$Identity or
 * ContactsContractCompat$SipAddress reports itself available, and they then use the type and
 * column names those classes supply. mimeToType and typeToMime are inverses, while mimeToKeys and
 * mimeToColumns share one MIME key set that leaves out photo.
 */
package cn.sybedor.android.sdk.model.kcloud;

import java.util.HashMap;
import java.util.HashSet;

public class ContactKeyMapingDef {

    /**
     * Keys are MIME strings and values are short type names; for example, the phone MIME type maps
     * to "phone". The map is public and mutable, so any change to it must be mirrored in
     * typeToMime to keep the two inverse.
     */
    public static HashMap<String, String> mimeToType = new HashMap<String, String>();
    /**
     * Filled in the same static block right after mimeToType with the same pairs swapped,
     * including photo and the two conditional types.
     */
    public static HashMap<String, String> typeToMime;
    
    static {
        mimeToType.put(
                "vnd.android.cursor.item/email_v2", "email");
        mimeToType.put("vnd.android.cursor.item/contact_event", "event");
        mimeToType.put("vnd.android.cursor.item/group_membership", "group_membership");
        mimeToType.put("vnd.android.cursor.item/im", "im");
        mimeToType.put("vnd.android.cursor.item/nickname", "nickname");
        mimeToType.put("vnd.android.cursor.item/note", "note");
        mimeToType.put("vnd.android.cursor.item/organization", "organization");
        mimeToType.put("vnd.android.cursor.item/phone_v2", "phone");
        mimeToType.put("vnd.android.cursor.item/photo", "photo");
        mimeToType.put("vnd.android.cursor.item/relation", "relation");
        mimeToType.put("vnd.android.cursor.item/name", "structured_name");
        mimeToType.put("vnd.android.cursor.item/postal-address_v2", "structured_postal");
        mimeToType.put("vnd.android.cursor.item/website", "website");
        // Identity and SIP are guarded the same way here, in typeToMime, and in the mimeToKeys and
        // mimeToColumns block, so on a platform without them no table knows those types.
        if (ContactsContractCompat$Identity.isAvailable()) {
            mimeToType.put(ContactsContractCompat$Identity.contentItemType, "identity");
        }
        if (ContactsContractCompat$SipAddress.isAvailable()) {
            mimeToType.put(ContactsContractCompat$SipAddress.contentItemType, "sip_address");
        }
        
        typeToMime = new HashMap<String, String>();
        typeToMime.put("email", "vnd.android.cursor.item/email_v2");
        typeToMime.put("event", "vnd.android.cursor.item/contact_event");
        typeToMime.put("group_membership", "vnd.android.cursor.item/group_membership");
        typeToMime.put("im", "vnd.android.cursor.item/im");
        typeToMime.put("nickname", "vnd.android.cursor.item/nickname");
        typeToMime.put("note", "vnd.android.cursor.item/note");
        typeToMime.put("organization", "vnd.android.cursor.item/organization");
        typeToMime.put("phone", "vnd.android.cursor.item/phone_v2");
        typeToMime.put("photo", "vnd.android.cursor.item/photo");
        typeToMime.put("relation", "vnd.android.cursor.item/relation");
        typeToMime.put("structured_name", "vnd.android.cursor.item/name");
        typeToMime.put("structured_postal", "vnd.android.cursor.item/postal-address_v2");
        typeToMime.put("website", "vnd.android.cursor.item/website");
        if (ContactsContractCompat$Identity.isAvailable()) {
            typeToMime.put("identity", ContactsContractCompat$Identity.contentItemType);
        }
        if (ContactsContractCompat$SipAddress.isAvailable()) {
            typeToMime.put("sip_address", ContactsContractCompat$SipAddress.contentItemType);        
        }
    }
	
    /**
     * Each content type below gets a key set and a column map. The set always holds exactly the
     * map's keys, which are the data columns to read, while the map renames each column; for
     * example, data1 becomes "address" for email.
     */
    private static final HashSet<String> emailKeys;
    private static final HashMap<String, String> emailColumns;
	static {
	    emailKeys = new HashSet<String>();
	    emailColumns = new HashMap<String, String>();
	    // Email is the only type here that gives data4 the name "display_name"; structured name
	    // uses that same field name for data1.
	    emailColumns.put("data1", "address");
	    emailColumns.put("data2", "type");
	    emailColumns.put("data3", "label");
	    emailColumns.put("data4", "display_name");
        emailKeys.add("data1");
        emailKeys.add("data2");
        emailKeys.add("data3");
        emailKeys.add("data4");
	}
	
	   /**
	    * Events use three columns, so data4 and higher have no entry in either table for this
	    * type.
	    */
	   private static final HashSet<String> eventKeys;
	   private static final HashMap<String, String> eventColumns;
	    static {
	        eventKeys = new HashSet<String>();
	        eventColumns = new HashMap<String, String>();
	        eventColumns.put("data1", "start_date");
	        eventColumns.put("data2", "type");
	        eventColumns.put("data3", "label");
	        eventKeys.add("data1");
	        eventKeys.add("data2");
	        eventKeys.add("data3");
	        
	    }
    
	/**
	 * A one-element set: for this type, any data column other than data1 is absent from the set
	 * and gets null from the map.
	 */
	private static final HashSet<String> groupMembershipKeys;
	private static final HashMap<String, String> groupMembershipColumns;
	static {
	    groupMembershipKeys = new HashSet<String>();
	    groupMembershipColumns = new HashMap<String, String>();
	    groupMembershipColumns.put("data1", "group_name");
	    groupMembershipKeys.add("data1");
	}
	
	/**
	 * Declared final but filled only when Identity is available; otherwise both stay empty, and
	 * the mimeToKeys block also skips registering them in that case.
	 */
	private static final HashSet<String> identityKeys;
	private static final HashMap<String, String> identityColumns;
	static {
	    identityKeys = new HashSet<String>();
	    identityColumns = new HashMap<String, String>();
	    // The column names here come from ContactsContractCompat$Identity rather than from data
	    // literals, so their values depend on that class.
	    if (ContactsContractCompat$Identity.isAvailable()) {
	        identityColumns.put(ContactsContractCompat$Identity.identity, "identity");
	        identityColumns.put(ContactsContractCompat$Identity.namespace, "namespace");
	        identityKeys.add(ContactsContractCompat$Identity.identity);
	        identityKeys.add(ContactsContractCompat$Identity.namespace);
	    }
	}
	
    /**
     * IM skips data4: the set and map jump from data3 to data5, so a data4 value on an IM row has
     * no entry.
     */
    private static final HashSet<String> imKeys;
    private static final HashMap<String, String> imColumns;
	static {
	    imKeys = new HashSet<String>();
	    imColumns = new HashMap<String, String>();
	    // IM names data1 plainly "data", unlike the other types, which use a field-specific name.
	    imColumns.put("data1", "data");
        imColumns.put("data2", "type");
        imColumns.put("data3", "label");
        imColumns.put("data5", "protocol");
        imColumns.put("data6", "custom_protocol");
	    
        imKeys.add("data1");
        imKeys.add("data2");
        imKeys.add("data3");
        imKeys.add("data5");
        imKeys.add("data6");
	}
	
	/**
	 * Nickname and relation use identical column maps, with data1 to data3 named name, type and
	 * label, so a row of either type reads the same way.
	 */
	private static final HashSet<String> nicknameKeys;
	private static final HashMap<String, String> nicknameColumns;
	static {
	    nicknameKeys = new HashSet<String>();
	    nicknameColumns = new HashMap<String, String>();
	    nicknameColumns.put("data1", "name");
	    nicknameColumns.put("data2", "type");
	    nicknameColumns.put("data3", "label");
	    nicknameKeys.add("data1");
	    nicknameKeys.add("data2");
	    nicknameKeys.add("data3");
	}
	
	  private static final HashSet<String> noteKeys;
	    private static final HashMap<String, String> noteColumns;
	    static {
	        noteKeys = new HashSet<String>();
	        noteColumns = new HashMap<String, String>();
	        noteColumns.put("data1", "note");
	        noteKeys.add("data1");
	        
	    }
    
	/**
	 * Organization and structured name use data1 to data9, while structured postal goes up to
	 * data10, the widest table here.
	 */
	private static final HashSet<String> organizationKeys;
	private static final HashMap<String, String> organizationColumns;
	static {
	    organizationKeys = new HashSet<String>();
	    organizationColumns = new HashMap<String, String>();
	    organizationColumns.put("data1", "company");
	    organizationColumns.put("data2", "type");
	    organizationColumns.put("data3", "label");
	    organizationColumns.put("data4", "title");
	    organizationColumns.put("data5", "department");
	    organizationColumns.put("data6", "job_description");
	    organizationColumns.put("data7", "symbol");
	    organizationColumns.put("data8", "phonetic_name");
	    organizationColumns.put("data9", "office_location");
	    organizationKeys.add("data1");
	    organizationKeys.add("data2");
	    organizationKeys.add("data3");
	    organizationKeys.add("data4");
	    organizationKeys.add("data5");
	    organizationKeys.add("data6");
	    organizationKeys.add("data7");
	    organizationKeys.add("data8");
	    organizationKeys.add("data9");
	}
	
	/**
	 * A phone row read through these tables gives at most three fields: number, type and label.
	 */
	private static final HashSet<String> phoneKeys;
	private static final HashMap<String, String> phoneColumns;
	static {
        phoneKeys = new HashSet<String>();
        phoneColumns = new HashMap<String, String>();
        phoneColumns.put("data1", "number");
        phoneColumns.put("data2", "type");
        phoneColumns.put("data3", "label");
        phoneKeys.add("data1");
        phoneKeys.add("data2");
        phoneKeys.add("data3");
	}
	
	private static final HashSet<String> relationKeys;
	private static final HashMap<String, String> relationColumns;
	static {
        relationKeys = new HashSet<String>();
        relationColumns = new HashMap<String, String>();
        relationColumns.put("data1", "name");
        relationColumns.put("data2", "type");
        relationColumns.put("data3", "label");
        relationKeys.add("data1");
        relationKeys.add("data2");
        relationKeys.add("data3");
    }
	
	
	   /**
	    * Filled only when SipAddress is available, with the address, type and label columns named
	    * by that class rather than by data literals.
	    */
	   private static final HashSet<String> sipAddressKeys;
	   private static final HashMap<String, String> sipAddressColumns;
	    static {
	        sipAddressKeys = new HashSet<String>();
	        sipAddressColumns = new HashMap<String, String>();
	        if (ContactsContractCompat$SipAddress.isAvailable()) {
	            sipAddressColumns.put(ContactsContractCompat$SipAddress.sipAddress, "sip_address");
	            sipAddressColumns.put(ContactsContractCompat$SipAddress.type, "type");
	            sipAddressColumns.put(ContactsContractCompat$SipAddress.label, "label");
	            sipAddressKeys.add(ContactsContractCompat$SipAddress.sipAddress);
	            sipAddressKeys.add(ContactsContractCompat$SipAddress.type);
	            sipAddressKeys.add(ContactsContractCompat$SipAddress.label);
	        }
	    }

	
	/**
	 * Structured name maps data1 to the full display name and data2 to data9 to its parts; for
	 * example, data3 becomes "family_name".
	 */
	private static final HashSet<String> structuredNameKeys;
	private static final HashMap<String, String> structuredNameColumns;
	static {
        structuredNameKeys = new HashSet<String>();
        structuredNameColumns = new HashMap<String, String>();
        structuredNameColumns.put("data1", "display_name");
        structuredNameColumns.put("data2", "given_name");
        structuredNameColumns.put("data3", "family_name");
        structuredNameColumns.put("data4", "prefix");
        structuredNameColumns.put("data5", "middle_name");
        structuredNameColumns.put("data6", "suffix");
        structuredNameColumns.put("data7", "phonetic_given_name");
        structuredNameColumns.put("data8", "phonetic_middle_name");
        structuredNameColumns.put("data9", "phonetic_family_name");
        
        structuredNameKeys.add("data1");
        structuredNameKeys.add("data2");
        structuredNameKeys.add("data3");
        structuredNameKeys.add("data4");
        structuredNameKeys.add("data5");
        structuredNameKeys.add("data6");
        structuredNameKeys.add("data7");
        structuredNameKeys.add("data8");
        structuredNameKeys.add("data9");
	}
	
	  private static final HashSet<String> structuredPostalKeys;
	    private static final HashMap<String, String> structuredPostalColumns;
	    static {
	        structuredPostalKeys = new HashSet<String>();
	        structuredPostalColumns = new HashMap<String, String>();
	        structuredPostalColumns.put("data1", "formatted_address");
	        structuredPostalColumns.put("data2", "type");
	        structuredPostalColumns.put("data3", "label");
	        structuredPostalColumns.put("data4", "street");
	        structuredPostalColumns.put("data5", "pobox");
	        structuredPostalColumns.put("data6", "neighborhood");
	        structuredPostalColumns.put("data7", "city");
	        structuredPostalColumns.put("data8", "region");
	        structuredPostalColumns.put("data9", "postcode");
	        // data10 is the only two-digit column here; keys are compared as whole strings, so it
	        // never collides with data1.
	        structuredPostalColumns.put("data10", "country");
	                
	        structuredPostalKeys.add("data1");
	        structuredPostalKeys.add("data2");
	        structuredPostalKeys.add("data3");
	        structuredPostalKeys.add("data4");
	        structuredPostalKeys.add("data5");
	        structuredPostalKeys.add("data6");
	        structuredPostalKeys.add("data7");
	        structuredPostalKeys.add("data8");
	        structuredPostalKeys.add("data9");
	        structuredPostalKeys.add("data10");
	    }
    
	/**
	 * Website shares the phone layout of data1 to data3 and differs only in the data1 name, "url"
	 * instead of "number".
	 */
	private static final HashSet<String> websiteKeys;
	private static final HashMap<String, String> websiteColumns;
	static {
        websiteKeys = new HashSet<String>();
        websiteColumns = new HashMap<String, String>();
        websiteColumns.put("data1", "url");
        websiteColumns.put("data2", "type");
        websiteColumns.put("data3", "label");
        websiteKeys.add("data1");
        websiteKeys.add("data2");
        websiteKeys.add("data3");
    }
	
	
	/**
	 * This block must stay below the per-type blocks. Java runs static initializers in source
	 * order, and if this block came first it would store null sets because those fields would not
	 * yet be assigned.
	 */
	public static final HashMap<String, HashSet<String>> mimeToKeys = new HashMap<String, HashSet<String>>();
	/**
	 * Keyed by the same MIME strings as mimeToKeys; for phone rows the lookup gives a map where
	 * data1 becomes "number", data2 "type" and data3 "label".
	 */
	public static final HashMap<String, HashMap<String, String>> mimeToColumns;
	static {
	    // Photo has a type name in mimeToType but no entry here or in mimeToColumns, so both
	    // lookups return null for it.
	    mimeToKeys.put("vnd.android.cursor.item/email_v2", emailKeys);
	    mimeToKeys.put("vnd.android.cursor.item/contact_event", eventKeys);
	    mimeToKeys.put("vnd.android.cursor.item/group_membership", groupMembershipKeys);
	    mimeToKeys.put("vnd.android.cursor.item/im", imKeys);
	    mimeToKeys.put("vnd.android.cursor.item/nickname", nicknameKeys);
	    mimeToKeys.put("vnd.android.cursor.item/note", noteKeys);
	    mimeToKeys.put("vnd.android.cursor.item/organization", organizationKeys);
	    mimeToKeys.put("vnd.android.cursor.item/phone_v2", phoneKeys);
	    mimeToKeys.put("vnd.android.cursor.item/relation", relationKeys);
	    mimeToKeys.put("vnd.android.cursor.item/name", structuredNameKeys);
	    mimeToKeys.put("vnd.android.cursor.item/postal-address_v2", structuredPostalKeys);
	    mimeToKeys.put("vnd.android.cursor.item/website", websiteKeys);
	    // When SIP is unavailable no key is added at all, so a lookup gets null rather than the
	    // empty sipAddressKeys set.
	    if (ContactsContractCompat$SipAddress.isAvailable()) {
	        mimeToKeys.put(ContactsContractCompat$SipAddress.contentItemType, sipAddressKeys);
	    }
	    if (ContactsContractCompat$Identity.isAvailable()) {
	        mimeToKeys.put(ContactsContractCompat$Identity.contentItemType, identityKeys);
	    }
	    
	    
	    // Built in the same block after mimeToKeys, and the two must change together, since each
	    // key set there matches the key set of the column map stored here.
	    mimeToColumns = new HashMap<String, HashMap<String, String>>();
	    mimeToColumns.put("vnd.android.cursor.item/email_v2", 
	            emailColumns);
	    mimeToColumns.put("vnd.android.cursor.item/contact_event", 
	            eventColumns);
	    mimeToColumns.put("vnd.android.cursor.item/group_membership", 
	            groupMembershipColumns);
	    mimeToColumns.put("vnd.android.cursor.item/im", 
	            imColumns);
	    mimeToColumns.put("vnd.android.cursor.item/nickname", 
	            nicknameColumns);
	    mimeToColumns.put("vnd.android.cursor.item/note", 
	            noteColumns);
	    mimeToColumns.put("vnd.android.cursor.item/organization", 
	            organizationColumns);
	    mimeToColumns.put("vnd.android.cursor.item/phone_v2", 
	            phoneColumns);
	    mimeToColumns.put("vnd.android.cursor.item/relation", 
	            relationColumns);
	    mimeToColumns.put("vnd.android.cursor.item/name", 
	            structuredNameColumns);
	    mimeToColumns.put("vnd.android.cursor.item/postal-address_v2", 
	            structuredPostalColumns);
	    mimeToColumns.put("vnd.android.cursor.item/website", 
	            websiteColumns);
	    if (ContactsContractCompat$Identity.isAvailable()) {
	        mimeToColumns.put(ContactsContractCompat$Identity.contentItemType,
	                identityColumns);
	    }
	    if (ContactsContractCompat$SipAddress.isAvailable()) {
	        mimeToColumns.put(ContactsContractCompat$SipAddress.contentItemType,
	                sipAddressColumns); 
	    }

	}
}
