package cn.sybedor.android.service.backup.common;

/** The kind of sync operation; its ordinal keys the cached status and tags progress. */
public enum OperationType {
    OP_SYNC_CONTACT_UPLOAD,
    OP_SYNC_CONTACT_MERGE,
    OP_SYNC_GET_CLOUD_CONTACT,
    OP_SYNC_GET_CONTACT_STATUS,
    OP_SYNC_SMS_UPLOAD,
    OP_SYNC_GET_SMS_STATUS,
    OP_SYNC_CALLLOG_UPLOAD,
    OP_SYNC_GET_CALLLOG_STATUS
}
