/*
 * Fixed, writable, managed account type with no package, using the type string that ContactAccount
 * checks ids against with patterns.
 */
package cn.sybedor.android.service.impl.telephony.model;

import android.content.Context;

public class ExchangeAccountType extends BaseAccountType {

    public ExchangeAccountType(Context context, String accountName) {
        super();
        this.accountType = "com.android.exchange";
        this.packageName = null;
        this.accountName = accountName;
        this.managed = true;
    }

    @Override
    public boolean isWritable() {
        return true;
    }

}
