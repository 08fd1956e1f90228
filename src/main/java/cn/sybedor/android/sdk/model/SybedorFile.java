package cn.sybedor.android.sdk.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * A file or folder in the cloud disk as the server describes it: its path, id, content hash,
 * revision, size and times, whether it was deleted, and for a listed folder its children.
 */
public class SybedorFile extends AbsKscData {
    public String path;
    public String name;
    public String file_id;
    public String sha1;
    public String rev;
    public long size;
    public Date create_time;
    public Date modify_time;
    public boolean is_deleted;
    public boolean is_dir;
    private List<SybedorFile> children;

    /** The file as the reply describes it; "contents" lists a folder's children. */
    @SuppressWarnings("unchecked")
    public static SybedorFile fromMap(Map<String, Object> map) {
        SybedorFile f = new SybedorFile();
        f.path = asString(map, "path");
        f.name = asString(map, "name");
        if (f.name == null && f.path != null) {
            f.name = f.path.substring(f.path.lastIndexOf('/') + 1);
        }
        f.file_id = asString(map, "file_id");
        f.sha1 = asString(map, "sha1");
        f.rev = asString(map, "rev");
        f.size = asNumber(map.get("size"), 0).longValue();
        long created = asNumber(map.get("create_time"), 0).longValue();
        long modified = asNumber(map.get("modify_time"), 0).longValue();
        f.create_time = created > 0 ? new Date(created) : null;
        f.modify_time = modified > 0 ? new Date(modified) : null;
        f.is_deleted = Boolean.parseBoolean(String.valueOf(map.get("is_deleted")));
        f.is_dir = Boolean.parseBoolean(String.valueOf(map.get("is_dir")));
        Object contents = map.get("contents");
        if (contents instanceof List) {
            f.children = new ArrayList<SybedorFile>();
            for (Object o : (List<Object>) contents) {
                if (o instanceof Map) {
                    f.children.add(fromMap((Map<String, Object>) o));
                }
            }
        }
        return f;
    }

    public static final Parser<SybedorFile> PARSER = new Parser<SybedorFile>() {
        @Override
        public SybedorFile parse(Map<String, Object> map, String... attrs) {
            return fromMap(map);
        }
    };

    public SybedorFile() {
    }

    /** A folder at path holding children. */
    public SybedorFile(String path, java.util.Collection<SybedorFile> children) {
        this.path = path;
        int slash = path == null ? -1 : path.lastIndexOf('/');
        this.name = path == null ? null : path.substring(slash + 1);
        this.is_dir = true;
        this.children = children == null || children instanceof List
                ? (List<SybedorFile>) children : new java.util.ArrayList<SybedorFile>(children);
    }

    public boolean isDirectory() {
        return is_dir;
    }

    public boolean isFile() {
        return !is_dir;
    }

    /** The children of a listed folder; null when the folder was not listed. */
    public List<SybedorFile> getChildren() {
        return children;
    }
}
