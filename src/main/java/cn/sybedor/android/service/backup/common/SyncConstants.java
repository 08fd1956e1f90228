/*
 * Holds the sync backup's server call URLs as interface constants, which are implicitly public,
 * static and final. Because SYNC_HOST comes from a method call, none of them is a compile-time
 * constant. All of them are built once, when the interface is first initialized, so a later change
 * to the property does not move them.
 */
package cn.sybedor.android.service.backup.common;

import cn.sybedor.android.utils.SystemProperties;

/**
 * The addresses of the backup sync server's calls. The setting "ksc.sdk.host" (a system
 * property) points them at another address, such as the stand-in on this machine.
 */
public interface SyncConstants {
    /**
     * SystemProperties.get is given the default host as its fallback argument. The value is used
     * verbatim, so it may carry a port.
     */
    String SYNC_HOST = SystemProperties.get("ksc.sdk.host", "sync.cloud.example");

    /**
     * Each URL is plain http, followed by the host and a path under /sync/ that names the server
     * call.
     */
    String URL_ADD_RECORD = "http://" + SYNC_HOST + "/sync/addRecord";
    String URL_ADD_SOURCE = "http://" + SYNC_HOST + "/sync/addSource";
    String URL_BATCH_ADD_CALL_LOGS = "http://" + SYNC_HOST + "/sync/batchAddCallLogs";
    String URL_BATCH_ADD_SMS = "http://" + SYNC_HOST + "/sync/batchAddSms";
    String URL_DELETE_ALL_CONTACTS = "http://" + SYNC_HOST + "/sync/deleteAllContacts";
    String URL_GET_CALL_LOG_TOTAL_COUNT = "http://" + SYNC_HOST + "/sync/getCallLogTotalCount";
    String URL_GET_CONTACTS_AT_TIME = "http://" + SYNC_HOST + "/sync/getContactsAtTime";
    String URL_GET_CONTACTS_COUNT_AT_TIME = "http://" + SYNC_HOST + "/sync/getContactsCountAtTime";
    /**
     * Deleted contacts have a list call and a count call, as do the contacts at a time and the
     * synced contacts.
     */
    String URL_GET_DELETED_CONTACTS = "http://" + SYNC_HOST + "/sync/getDeletedContacts";
    String URL_GET_DELETED_CONTACTS_COUNT = "http://" + SYNC_HOST + "/sync/getDeletedContactsCount";
    String URL_GET_INCOMING_CALL_LOGS = "http://" + SYNC_HOST + "/sync/getIncomingCallLogs";
    String URL_GET_MISSED_CALL_LOGS = "http://" + SYNC_HOST + "/sync/getMissedCallLogs";
    String URL_GET_OUTGOING_CALL_LOGS = "http://" + SYNC_HOST + "/sync/getOutgoingCallLogs";
    String URL_GET_RECORDS = "http://" + SYNC_HOST + "/sync/getRecords";
    String URL_GET_RECORD_DETAILS = "http://" + SYNC_HOST + "/sync/getRecordDetails";
    String URL_GET_SMSES = "http://" + SYNC_HOST + "/sync/getSmses";
    String URL_GET_SMS_TOTAL_COUNT = "http://" + SYNC_HOST + "/sync/getSmsTotalCount";
    String URL_GET_SOURCE = "http://" + SYNC_HOST + "/sync/getSource";
    String URL_GET_THREADS = "http://" + SYNC_HOST + "/sync/getThreads";
    String URL_MOVE_DATA = "http://" + SYNC_HOST + "/sync/moveData";
    String URL_MULTI_CONTACTS_OPERATION = "http://" + SYNC_HOST + "/sync/multiContactsOperation";
    String URL_RECOVERY_DELETED_CONTACTS = "http://" + SYNC_HOST + "/sync/recoveryDeletedContacts";
    String URL_RECOVERY_TO_RECORD = "http://" + SYNC_HOST + "/sync/recoveryToRecord";
    String URL_SYNC_CONTACTS = "http://" + SYNC_HOST + "/sync/syncContacts";
    String URL_SYNC_CONTACTS_COUNT = "http://" + SYNC_HOST + "/sync/syncContactsCount";
}
