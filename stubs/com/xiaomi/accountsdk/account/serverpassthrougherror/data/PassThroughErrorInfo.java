// Stands in for com.xiaomi.accountsdk.account.serverpassthrougherror.data.PassThroughErrorInfo of
// the Xiaomi account SDK (served by no registry): a message that the account server sends with an
// error for the app to show as it is: a title and the text (which may hold links).
package com.xiaomi.accountsdk.account.serverpassthrougherror.data;

public class PassThroughErrorInfo {
    private final String title;
    private final String tips;

    public PassThroughErrorInfo(String title, String tips) {
        this.title = title;
        this.tips = tips;
    }

    public String getTitle() {
        return title;
    }

    public String getTips() {
        return tips;
    }
}
