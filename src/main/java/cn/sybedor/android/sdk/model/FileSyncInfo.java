/*
 * Holds the files changed since a cursor. PARSER reads "cursor" and turns each map in the "files"
 * list into a SybedorFile with fromMap, adding them in reply order.
 */
package cn.sybedor.android.sdk.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The files changed since a cursor, and the cursor after them. */
public class FileSyncInfo extends AbsKscData {
    public String cursor;
    private final ArrayList<SybedorFile> files = new ArrayList<SybedorFile>();

    @SuppressWarnings("unchecked")
    public static final Parser<FileSyncInfo> PARSER = new Parser<FileSyncInfo>() {
        @Override
        public FileSyncInfo parse(Map<String, Object> map, String... attrs) {
            FileSyncInfo info = new FileSyncInfo();
            info.cursor = asString(map, "cursor");
            Object list = map.get("files");
            // A missing or non-list "files" leaves the list empty, and entries that are not maps
            // are skipped.
            if (list instanceof List) {
                for (Object o : (List<Object>) list) {
                    if (o instanceof Map) {
                        info.files.add(SybedorFile.fromMap((Map<String, Object>) o));
                    }
                }
            }
            return info;
        }
    };

    /**
     * Returns the live list, so changes the caller makes show up in this object.
     */
    public List<SybedorFile> getSyncInfo() {
        return files;
    }
}
