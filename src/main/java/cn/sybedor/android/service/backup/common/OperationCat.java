package cn.sybedor.android.service.backup.common;

/** What a sync operation works on; its ordinal goes into SyncProgress.category. */
public enum OperationCat {
    OP_CONTACT,
    OP_SMS,
    OP_CALLLOG
}
