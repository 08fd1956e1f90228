/*
 * Runs call-log sync work on the sync thread's looper by dispatching each message on its what code
 * to the CommSyncOperator held in operator.
 */
package cn.sybedor.android.service.impl;

import android.os.Looper;
import android.os.Message;

import cn.sybedor.android.service.backup.comm.CommSyncOperator;
import cn.sybedor.android.service.backup.common.SyncHandler;
import cn.sybedor.android.service.backup.common.SyncOperation;
import cn.sybedor.android.service.backup.common.SyncOperator;

class KscSyncCalllogService$CalllogSyncHandler extends SyncHandler {
    final KscSyncCalllogService service;
    
    public KscSyncCalllogService$CalllogSyncHandler(
            KscSyncCalllogService service, Looper looper, 
            SyncOperator operator) {
        super(looper, operator);
        this.service = service;
    }

    @Override
    public void onSyncMessage(Message msg) {
        CommSyncOperator o = (CommSyncOperator) operator;
        switch (msg.what) {           
            case 1005: // automatic call log upload
            	// The auto request first starts the SyncOperation carried in msg.obj and then
            	// shares the 1001 upload path.
            	SyncOperation operation = (SyncOperation) msg.obj;
            	o.startOperation(operation);
            	// falls through to the regular upload
            case 1001: // call log upload
                o.setTotalProgress(4);
                o.uploadCalllogs();
                // After an upload, pending 1001 and 1005 requests are dropped from both the Looper
                // message queue and the handler's queue field, so requests made while this upload
                // ran are not repeated.
                removeMessages(1005);
                queue.removeByWhat(1005);
                removeMessages(1001);
                queue.removeByWhat(1001);
                break;
            case 1002: // cloud call log
                o.fetchNewestCalllogs();
                break;
            // Status requests are accepted here but do nothing.
            case 1003:
                break;
            case 1004: // account devices
            	o.getDeviceList();
            	break;
            default:
                break;
        }
    }
}
