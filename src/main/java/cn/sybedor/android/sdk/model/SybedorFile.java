package cn.sybedor.android.sdk.model;

import java.util.Date;
import java.util.List;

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

    public SybedorFile() {
    }

    /** A folder at path holding children. */
    public SybedorFile(String path, List<SybedorFile> children) {
        this.path = path;
        int slash = path == null ? -1 : path.lastIndexOf('/');
        this.name = path == null ? null : path.substring(slash + 1);
        this.is_dir = true;
        this.children = children;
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
