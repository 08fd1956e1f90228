package cn.sybedor.android.service.backup.common;

/** The step a running sync operation is at; its ordinal goes into SyncProgress.step. */
public enum OperationStep {
    OP_GET_LOCAL_CONTACT,
    OP_GET_CLOUD_CONTACT,
    OP_GET_CLOUD_CONTACT_COUNT,
    OP_CALC_REPEAT_CONTACT,
    OP_CALC_CONFLICT_CONTACT,
    OP_IMOPRT_CONTACT,
    OP_UPLOAD_CONTACT,
    OP_GET_SMS,
    OP_GET_CALLLOG
}
