/*
 * Runs sync operations one at a time on a looper. A submitted operation starts at once when the
 * operator is idle; otherwise it waits in a queue shared with the operator, and each handled
 * message starts the next queued operation.
 */
package cn.sybedor.android.service.backup.common;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Handler类用于同步操作
 */
public abstract class SyncHandler extends Handler {
    private static final Long delayMillis = 10000L;

    protected OperationQueue queue = null;

    protected SyncOperator   operator = null;

    public SyncHandler(Looper looper, SyncOperator operator) {
        super(looper);

        queue = new OperationQueue();
        this.operator = operator;
        this.operator.setOperationQueue(queue);
    }

    /**
     * If the operator is busy, the operation is queued and told it is waiting. If the operator is
     * idle, the operation is made current and its message is sent at once.
     */
    public void submit(SyncOperation operation) {
        if (operator.hasCurrentOperation()) {
            queue.addOperation(operation);
            operation.notifyWaiting();
        } else {
            operator.startOperation(operation);
            sendMessage(operation.getMessage());
        }
    }

    /**
     * Unlike submit, the idle path does not start the operation. It replaces any pending messages
     * with the same what and sends the message after delayMillis, which is 10 seconds.
     */
    public void resubmit(SyncOperation operation) {
        if (operator.hasCurrentOperation()) {
            queue.addOperation(operation);
        } else {
            removeMessages(operation.getMessage().what);
            sendMessageDelayed(operation.getMessage(), delayMillis);
        }
    }

    @Override
    public void handleMessage(Message message) {
        // Pending messages and queued operations with this what are dropped, so that one handling
        // covers all of them.
        removeMessages(message.what);
        queue.removeByWhat(message.what);

        onSyncMessage(message);

        if (!queue.isEmpty()) {
            SyncOperation syncOperation = queue.pollOperation();
            Message msg = syncOperation.message;

            operator.startOperation((SyncOperation) msg.obj);
            sendMessage(msg);
        }
    }

    public abstract void onSyncMessage(Message message);
}
