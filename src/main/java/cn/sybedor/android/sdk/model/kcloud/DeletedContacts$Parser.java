/*
 * Turns a response map into DeletedContacts by handing its "deleteContacts" value, cast to List,
 * to the constructor; a missing key gives null and so an empty result.
 */
package cn.sybedor.android.sdk.model.kcloud;

import cn.sybedor.android.sdk.model.IKscData;
import cn.sybedor.android.sdk.model.IKscData.Parser;

import java.util.List;
import java.util.Map;

class DeletedContacts$Parser implements IKscData.Parser {
    @Override
    public IKscData parse(Map map, String... ext_ns) {
        return parseDeletedContacts(map, ext_ns);
    }

    public DeletedContacts parseDeletedContacts(Map<String, Object> map, String... ext_ns) {
        List contacts = (List) map.get("deleteContacts");
        return new DeletedContacts(contacts);
    }
}
