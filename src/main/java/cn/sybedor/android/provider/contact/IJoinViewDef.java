/*
 * Holds one SQL SELECT that pairs each remote contact with its own contact_sync row (matched on
 * sid) and with the remote contact it joins (its join_id equal to another row's source_id), plus
 * that target's sync row. The grouped subquery t2 gives, for each stored join_raw_cid in
 * contact_sync, the min and max raw_cid of its members; these come out as
 * pre_join_raw_cid_min/max, and the stored join_raw_cid itself comes out as pre_join_cid. The
 * min_join_view subquery instead groups the current remote joins by the target's raw_cid, yielding
 * join_raw_cid_min/max. The outer query therefore shows stored grouping and current grouping side
 * by side.
 */
package cn.sybedor.android.provider.contact;

/**
 * The final WHERE tests remote1.state, so a row appears only when its join target exists in
 * remote_contact, both contacts have state 0, and its own sync row has a raw_cid. The same state
 * filter inside min_join_view makes the current min/max cover only such pairs.
 */
public interface IJoinViewDef {
    /**
     * Each remote contact with its sync row, the contact it joins, and the min/max raw_cid of its join group.
     */
    static final String JOIN_VIEW_SQL = "" + String.format("select remote.%s as %s," + "remote.%s as %s," + "remote.%s as %s," + "remote.%s as %s ", new Object[] { "source_id", "source_id", "join_id", "join_id", "sid", "sid", "display_name", "display_name" }) + String.format(",sync.%s as %s" + ",sync.%s as %s" + ",sync.%s as %s" + ",sync.%s as %s ", new Object[] {

    "raw_cid", "raw_cid", "join_raw_cid", "pre_join_cid", "pre_join_raw_cid_min", "pre_join_raw_cid_min", "pre_join_raw_cid_max", "pre_join_raw_cid_max" })

    + String.format(",remote1.%s as %s ", new Object[] { "sid", "join_sid" })

    + String.format(",sync1.%s as %s ", new Object[] { "raw_cid", "join_raw_cid" }) + String.format(",min_join_view.min_raw_cid as %s " + ",min_join_view.max_raw_cid as %s ", new Object[] { "join_raw_cid_min", "join_raw_cid_max" })

    + String.format("from %s as remote ", new Object[] { "remote_contact" })

    + String.format("LEFT OUTER JOIN %s AS remote1 ON (remote.%s=remote1.%s) ", new Object[] { "remote_contact", "join_id", "source_id" })

    + String.format("LEFT OUTER JOIN ")

    + String.format("(")

    + String.format("select t1.%s,t1.%s,t1.%s,t1.%s,t1.%s ", new Object[] { "cid", "raw_cid", "sid", "join_raw_cid", "display_name" })

    + String.format(",t2.%s,t2.%s ", new Object[] { "pre_join_raw_cid_min", "pre_join_raw_cid_max" })

    + String.format("from %s as t1 ", new Object[] { "contact_sync" })

    + String.format("left outer join ( ")

    + String.format("select %s,min(%s) as %s ,max(%s) as %s ", new Object[] { "join_raw_cid", "raw_cid", "pre_join_raw_cid_min", "raw_cid", "pre_join_raw_cid_max" })

    + String.format("from %s ", new Object[] { "contact_sync" })

    + String.format("group by %s ", new Object[] { "join_raw_cid" })

    + String.format(") as t2 on (t1.%s=t2.%s) ", new Object[] { "join_raw_cid", "join_raw_cid" })

    + String.format(")")

    + String.format("AS sync ON (sync.%s=remote.%s) ", new Object[] {
    "sid", "sid" })

    + String.format("LEFT OUTER JOIN %s AS sync1 ON (sync1.%s=remote1.%s) ", new Object[] { "contact_sync", "sid", "sid" })

    + String.format("LEFT OUTER JOIN (", new Object[] {})

    + String.format("select ", new Object[] {})

    + String.format("sync1.%s as %s, ", new Object[] { "raw_cid", "join_raw_cid" })

    + String.format("min(sync.%s) as min_raw_cid, max(sync.%s) as max_raw_cid ", new Object[] { "raw_cid", "raw_cid" })

    + String.format("from %s as remote ", new Object[] { "remote_contact" })

    + String.format("LEFT OUTER JOIN %s AS remote1 ON (remote.%s=remote1.%s) ", new Object[] { "remote_contact", "join_id", "source_id" })

    + String.format("LEFT OUTER JOIN %s AS sync ON (sync.%s=remote.%s) ", new Object[] {
    "contact_sync", "sid", "sid" })

    + String.format("LEFT OUTER JOIN %s AS sync1 ON (sync1.%s=remote1.%s) ", new Object[] { "contact_sync", "sid", "sid" })

    + String.format("WHERE remote.state=%d and remote1.state=%d ", new Object[] { Integer.valueOf(0), Integer.valueOf(0) })

    + String.format("group by sync1.%s ", new Object[] { "raw_cid" })

    + String.format(") as min_join_view ", new Object[] {})

    + String.format("on(sync1.%s=min_join_view.%s) ", new Object[] { "raw_cid", "join_raw_cid" })

    + String.format("WHERE remote.state=%d and remote1.state=%d ", new Object[] { Integer.valueOf(0), Integer.valueOf(0) })

    + String.format(" and sync.%s is not null ", new Object[] { "raw_cid" });
}
