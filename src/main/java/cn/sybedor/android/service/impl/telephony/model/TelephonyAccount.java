/*
 * Contact account with no data set that never accepts a source id, so buildSyncId always generates
 * one, and that never allows groups.
 */
package cn.sybedor.android.service.impl.telephony.model;

public class TelephonyAccount extends ContactAccount {
    public TelephonyAccount(String accountName, String accountType) {
        super(accountName, accountType, null);
    }

    @Override
    public boolean isValidId(String id) {
        return false;
    }

    @Override
    public boolean canCreateGroup() {
        return false;
    }
}
