package cn.sybedor.android.service.impl.fileinfo;

/**
 * Told when a sync task is done: with false when it has handled its own data, with true when it
 * has ended for good (its sub-tasks included).
 */
public interface OnTaskCompleteListener {
    void onComplete(AbsKscSyncTask task, boolean finished);
}
