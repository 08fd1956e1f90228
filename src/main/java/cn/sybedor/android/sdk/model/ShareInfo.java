/*
 * Groups shared files by the user who shares them. PARSER walks the "shares" list, builds a
 * SybedorUser from each share's "user" map and a set of SybedorFile from its "files" list, and
 * stores the pair in shareMap, which getShareMap hands out.
 */
package cn.sybedor.android.sdk.model;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The files other users share with this one, by sharing user. */
public class ShareInfo extends AbsKscData {
    /** The share cursor the reply was made at. */
    public String cursor;
    /**
     * Keeps shares in reply order. SybedorUser compares by user_id alone, so two shares from the
     * same id keep the first key and the later file set.
     */
    private final LinkedHashMap<SybedorUser, Set<SybedorFile>> shareMap = new LinkedHashMap<SybedorUser, Set<SybedorFile>>();

    /** The reply: "cursor", and "shares", a list of {"user": {...}, "files": [{...}, ...]}. */
    @SuppressWarnings("unchecked")
    public static final Parser<ShareInfo> PARSER = new Parser<ShareInfo>() {
        @Override
        public ShareInfo parse(Map<String, Object> map, String... attrs) {
            ShareInfo info = new ShareInfo();
            info.cursor = asString(map, "cursor");
            Object shares = map.get("shares");
            if (shares instanceof List) {
                for (Object o : (List<Object>) shares) {
                    // Entries that are not maps, or that have no "user" map, are skipped whole.
                    if (!(o instanceof Map)) {
                        continue;
                    }
                    Map<String, Object> share = (Map<String, Object>) o;
                    Object user = share.get("user");
                    if (!(user instanceof Map)) {
                        continue;
                    }
                    // SybedorFile defines no equals, so each parsed file is a separate element
                    // even if two describe the same path.
                    HashSet<SybedorFile> files = new HashSet<SybedorFile>();
                    Object list = share.get("files");
                    if (list instanceof List) {
                        for (Object f : (List<Object>) list) {
                            if (f instanceof Map) {
                                files.add(SybedorFile.fromMap((Map<String, Object>) f));
                            }
                        }
                    }
                    // A user whose "files" is missing still gets an empty set.
                    info.shareMap.put(new SybedorUser((Map<String, Object>) user), files);
                }
            }
            return info;
        }
    };

    /**
     * The live map is returned, not a copy.
     */
    public Map<SybedorUser, Set<SybedorFile>> getShareMap() {
        return shareMap;
    }
}
