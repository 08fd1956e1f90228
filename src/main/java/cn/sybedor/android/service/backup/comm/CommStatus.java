package cn.sybedor.android.service.backup.comm;

/**
 * The state of the call-log and message sync engine, shared by its instances.
 */
class CommStatus {
}
