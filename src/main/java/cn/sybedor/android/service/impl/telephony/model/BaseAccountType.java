/*
 * Account type base whose constructor resets type, data set, sort order and flags to defaults.
 */
package cn.sybedor.android.service.impl.telephony.model;

public abstract class BaseAccountType extends AccountType {
    
    public BaseAccountType() {
    	
        accountType = null;
        dataSet = null;
        sortOrder = 0;
        flags = 0;
    }
}
