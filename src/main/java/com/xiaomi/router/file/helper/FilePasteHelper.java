package com.xiaomi.router.file.helper;

import com.xiaomi.router.common.api.model.FileResponseData.FileInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Copy/cut state of the router file explorer: the files waiting to be pasted, kept on the
 * FileClipboard, and whether they are to be moved (cut) or copied. While files wait, the explorer
 * is in paste mode.
 */
public class FilePasteHelper {

    private static FilePasteHelper instance;

    private FilePasteHelper() {
    }

    public static synchronized FilePasteHelper getInstance() {
        if (instance == null) {
            instance = new FilePasteHelper();
        }
        return instance;
    }

    /**
     * Keeps a copy of the list, so that a later change of the selection does not change it.
     */
    public void setClipboard(List<FileInfo> files, boolean cut) {
        FileClipboard.getInstance().setItems(new ArrayList<FileInfo>(files), cut);
    }

    public void setPendingFiles(List<FileInfo> files, boolean cut) {
        setClipboard(files, cut);
    }

    public List<FileInfo> getFiles() {
        return FileClipboard.getInstance().getItems();
    }

    public boolean isCut() {
        return FileClipboard.getInstance().isCut();
    }

    public boolean hasPaste() {
        return FileClipboard.getInstance().hasItems();
    }

    public boolean isPasteMode() {
        return hasPaste();
    }

    public boolean isPasting() {
        return hasPaste();
    }

    public void clear() {
        FileClipboard.getInstance().clear();
    }

    /**
     * Called when the explorer closes: the pending files are dropped with the helper.
     */
    public void release() {
        clear();
        synchronized (FilePasteHelper.class) {
            instance = null;
        }
    }
}
