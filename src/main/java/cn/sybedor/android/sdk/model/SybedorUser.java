/*
 * Reads a user from a reply map. Every field is filled in the map constructor, which both PARSER
 * and ShareInfo use. Equality and hashing go by user_id alone, so users can serve as map keys.
 */
package cn.sybedor.android.sdk.model;

import java.util.Map;

/** A user of the cloud service as the server describes it: ids, names, contacts and quota. */
public class SybedorUser extends AbsKscData {
    public long user_id;
    public String user_name;
    public String mobile;
    public String e_mail;
    public String password;
    public String photo;
    public long max_file_size;
    public long quota_total;
    public long quota_used;
    public long quota_recycled;

    public static final Parser<SybedorUser> PARSER = new Parser<SybedorUser>() {
        @Override
        public SybedorUser parse(Map<String, Object> map, String... attrs) {
            return new SybedorUser(map);
        }
    };

    public SybedorUser() {
    }

    public SybedorUser(Map<String, Object> map) {
        // Numbers that are missing or unreadable become 0, and a decimal is cut by longValue, so
        // "1024.9" gives 1024.
        user_id = asNumber(map.get("user_id"), 0).longValue();
        user_name = asString(map, "user_name");
        mobile = asString(map, "mobile");
        e_mail = asString(map, "e_mail");
        password = asString(map, "password");
        photo = asString(map, "photo");
        max_file_size = asNumber(map.get("max_file_size"), 0).longValue();
        quota_total = asNumber(map.get("quota_total"), 0).longValue();
        quota_used = asNumber(map.get("quota_used"), 0).longValue();
        quota_recycled = asNumber(map.get("quota_recycled"), 0).longValue();
    }

    /**
     * Any two users with the same id are equal whatever their other fields say, including every
     * user whose id was missing and read as 0.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof SybedorUser && ((SybedorUser) o).user_id == user_id;
    }

    @Override
    public int hashCode() {
        // Folds the high and low 32 bits together. For example, user_id 0x100000001 gives 1 ^ 1 in
        // the low word, so the hash is 0.
        return (int) (user_id ^ (user_id >>> 32));
    }
}
