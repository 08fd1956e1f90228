/*
 * Progress receiver whose complete() runs the base class's handling and swallows any exception
 * raised by it or by getErrorCode.
 */
package cn.sybedor.android.service.backup.contact;

import android.os.Bundle;

import cn.sybedor.android.service.backup.common.BaseSyncReceiver;
import cn.sybedor.android.service.backup.common.SyncErrorCode;

public class ContactProgressReceiver extends BaseSyncReceiver
{
    public ContactProgressReceiver() { }

    @Override
    public void complete(Bundle bundle)
    {
        try {
            super.complete(bundle);
            if(getErrorCode() != SyncErrorCode.SYNC_OK) {
                SyncErrorCode code = SyncErrorCode.SYNC_PROGRESS;
            }
        } catch(Exception e) {
        }
    }
}
