/*
 * Identifies a contact account by type, optional data set and name, and decides which source ids
 * it keeps. Equality and hashing both go through toString. buildSyncId keeps an id only when
 * isValidId accepts it, generates one otherwise, and prefixes the account key and name.
 * compareAccount weights compareField results so that type outranks data set, which outranks name.
 */
package cn.sybedor.android.service.impl.telephony.model;

import android.text.TextUtils;

import cn.sybedor.android.service.impl.telephony.ContactsContractHelper;
import cn.sybedor.android.utils.RandomUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Pattern;

public class ContactAccount {
    public final String accountName;
    public final String accountType;
    public final String dataSet;
    /**
     * Types in this set accept any id in isValidId, even an empty one.
     */
    private static final HashSet<String> trustedTypes = new HashSet<String>();
    static {
        trustedTypes.add("com.google");
        trustedTypes.add("com.xiaomi");

    }

    // Account types whose source ids are only kept when they match one of these patterns
    private static final HashMap<String, List<Pattern>> patternsByType = new HashMap<String, List<Pattern>>();
    static {
        {
            List<Pattern> patterns = new ArrayList<Pattern>();
            patterns.add(Pattern.compile("^[0-9]+$"));
            patterns.add(Pattern.compile("^[0-9]+[a-zA-Z]$"));
            patterns.add(Pattern.compile("^[0-9]{1,3}:[0-9a-zA-Z]{8}-[0-9a-zA-Z]{4}-[0-9a-zA-Z]{4}-[0-9a-zA-Z]{4}-[0-9a-zA-Z]{12}$"));
            patterns.add(Pattern.compile("^qqmail_contact[0-9]+$"));
            patternsByType.put("com.android.exchange", patterns);
        }

    }

    public ContactAccount(String name, String type, String dataSet) {
        super();
        this.accountName = name;
        this.accountType = type;
        this.dataSet = dataSet;
    }

    /**
     * Read only by isKnownType; unlike trustedTypes it also holds the type that is checked against
     * patterns.
     */
    private static final HashSet<String> knownTypes = new HashSet<String>();

    static {
        knownTypes.add("com.google");
        knownTypes.add("com.xiaomi");
        knownTypes.add("com.android.exchange");
    }

    /** Groups can be made in accounts of a type; not in the telephony ones. */
    public boolean canCreateGroup() {
        return !TextUtils.isEmpty(accountType);
    }

    public boolean isKnownType() {
        return knownTypes.contains(this.accountType);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append(accountType);
        if(!TextUtils.isEmpty(dataSet)) {
            sb.append('/').append(dataSet);
        }
        sb.append('/').append(accountName);
        return sb.toString();
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        // Compares rendered strings, so a subclass instance with the same fields equals a plain
        // ContactAccount.
        return (obj instanceof ContactAccount) ? TextUtils.equals(toString(), String
                .valueOf(obj)) : false;
    }

    public String getAccountKey() {
        return ContactsContractHelper
                .buildAccountTypeKey(accountType, dataSet);
    }

    /**
     * Example: for the pattern-checked type, rawId "12a" is kept, giving key + "/" + name +
     * ":12a". A rawId of "x" fails every pattern and becomes include + "-" + randomBase64(16).
     */
    public String buildSyncId(String include, String rawId) {
        String id = rawId;
        if (TextUtils.isEmpty(id) || !isValidId(id))
            id = include + "-"
                    + RandomUtils.randomBase64(16);
        return new StringBuilder().append(getAccountKey()).append("/")
                .append(accountName).append(":").append(id).toString();
    }

    /**
     * Each compareField result is -1, 0 or 1, so a type difference (±100) can never be outweighed
     * by data set and name together (at most ±11).
     */
    public int compareAccount(ContactAccount account) {
        return compareField(this.accountType, account.accountType) * 100
                + compareField(this.dataSet, account.dataSet) * 10
                + compareField(this.accountName, account.accountName);
    }
    
    /**
     * An empty or null value sorts before any non-empty one; String.compareTo results are clamped
     * to the range -1..1.
     */
    public static int compareField(String left,String right){
        int result = -1;
        if(TextUtils.isEmpty(left))
            result = (TextUtils.isEmpty(right) ? 0 : -1);
        else{
            result = TextUtils.isEmpty(right) ? 1 : Math.max(-1,
                    Math.min(1, left.compareTo(right)));
        }
        return result;
    }

    public boolean isValidId(String id) {
        // Trusted types skip every check. Other types need a non-empty id that matches one of
        // their patterns, and a type with no patterns rejects every id.
        boolean valid = trustedTypes.contains(accountType);
        if (valid) {
            return true;
        }

        if (TextUtils.isEmpty(id)) {
            return false;
        }

        List<Pattern> patterns = patternsByType.get(accountType);
        if (null != patterns) {
            for (Pattern pattern : patterns) {
                if (pattern.matcher(id).matches()) {
                    return true;
                }
            }
        }

        return false;
    }

}
