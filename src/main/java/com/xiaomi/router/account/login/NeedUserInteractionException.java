/*
 * Checked exception that carries an Intent, returned by getIntent, for the point where user
 * interaction is needed.
 */
package com.xiaomi.router.account.login;

import android.content.Intent;

public class NeedUserInteractionException extends Exception {

    private static final long serialVersionUID = 4951225316343246487L;

    private Intent mIntent;

    public NeedUserInteractionException(Intent intent){
        super("User Interaction Needed.");
        mIntent = intent;
    }

    public Intent getIntent(){
        return mIntent;
    }
}
