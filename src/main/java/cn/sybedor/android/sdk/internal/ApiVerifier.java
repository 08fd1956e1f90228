package cn.sybedor.android.sdk.internal;

/** The verifier of the contact cloud's calls: the reply's "msg" must be "ok". */
class ApiVerifier extends OAuthMsgVerifier {
	ApiVerifier() {
		super();
	}
}
