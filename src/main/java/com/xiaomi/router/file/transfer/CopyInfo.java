/*
 * Transfer record for copying or moving a list of file paths into a target path; mode 0 picks the
 * copy title, and any other value picks the move title. Progress adds the fraction of the current
 * file to the count of finished files and spreads that over the file count.
 */
package com.xiaomi.router.file.transfer;

import android.content.Context;

import com.xiaomi.router.R;
import com.xiaomi.router.file.RouterFileHelper;

import java.util.List;

public class CopyInfo extends TransferInfo implements Copy {
    protected List<String> files;
    protected String path;
    protected int index = -1;
    protected int completedCount;
    protected int totalCount;
    protected int mode;

    public CopyInfo(Context context) {
        super(context);
        this.task = new CopyTask(context);
    }

    public CopyInfo(CopyRequest request) {
        super(request);
        files = request.files;
        path = request.path;
        mode = request.mode;
    }

    @Override
    public String getTitle() {
        return context.getString(mode == 0 ?
                R.string.task_title_copy : R.string.task_title_move, RouterFileHelper.toDisplayPath(path));
    }

    @Override
    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public List<String> getFiles() {
        return files;
    }

    public void setFiles(List<String> files) {
        this.files = files;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getCompletedCount() {
        return completedCount;
    }

    public void setCompletedCount(int completedCount) {
        this.completedCount = completedCount;
    }

    @Override
    public int getScaledProgress(int scale) {
        // totalCount is refreshed from the list on each call.
        totalCount = files.size();
        // Example: scale 100, four files, one completed, and progress 50 of totalSize 200 gives
        // 100 * (1 + 0.25) / 4 = 31 after truncation.
        return (int) (scale * (completedCount + (1.0 * progress / totalSize)) / totalCount);
    }

    @Override
    public String getSizeText() {
        // The text reports the number of entries in files.
        return String.format("共%d个文件(夹)", files.size());
    }
}
