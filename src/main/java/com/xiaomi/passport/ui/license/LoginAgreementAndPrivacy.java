package com.xiaomi.passport.ui.license;

/**
 * The addresses of the user agreement and the privacy policy that a sign-in screen asks the user
 * to agree to.
 */
public class LoginAgreementAndPrivacy {
    public final String userAgreementUrl;
    public final String privacyPolicyUrl;

    public LoginAgreementAndPrivacy(String userAgreementUrl, String privacyPolicyUrl) {
        this.userAgreementUrl = userAgreementUrl;
        this.privacyPolicyUrl = privacyPolicyUrl;
    }
}
