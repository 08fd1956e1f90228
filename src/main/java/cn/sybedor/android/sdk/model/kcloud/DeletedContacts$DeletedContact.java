/*
 * Holds one deleted-contact entry built from a server map: serverId and version are read through
 * DeletedContacts.asStringOrThrow, and createTime through DeletedContacts.asNumber with 0 as the
 * default.
 */
package cn.sybedor.android.sdk.model.kcloud;

import java.util.Map;

public class DeletedContacts$DeletedContact
{
    public long createTime;
    public String serverId;
    public String version;

    public DeletedContacts$DeletedContact(Map<String, Object> map)
    {
        serverId = DeletedContacts.asStringOrThrow(map, "serverId");
        version = DeletedContacts.asStringOrThrow(map, "version");
        createTime = DeletedContacts.asNumber(map.get("createTime"), 0).longValue();
    }
}
