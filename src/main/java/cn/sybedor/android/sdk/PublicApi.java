package cn.sybedor.android.sdk;

import android.content.Context;

import cn.sybedor.android.sdk.oauth.Session;

/**
 * The part of the cloud client that the app sees: the session it signs with, and the listener
 * told when the server no longer accepts the session.
 */
public class PublicApi {

	/** Told when the sign-in of an api expired (the server asks for a new one) or failed. */
	public interface AuthListener {
		void onAuthExpired(String oldToken, String timestamp, PublicApi api);

		void onAuthFailed(String oldToken, Throwable reason, PublicApi api);
	}

	/** The forms a document can be converted to for viewing. */
	public enum DocType {
		html,
		pdf,
		txt,
		image;

		/** The type named name (any case); html when name names none. */
		public static DocType parse(String name) {
			if (name != null) {
				for (DocType t : values()) {
					if (t.name().equalsIgnoreCase(name)) {
						return t;
					}
				}
			}
			return html;
		}
	}

	public final Context context;
	protected final Session session;
	protected volatile AuthListener authListener;

	public PublicApi(Context context, Session session) {
		this.context = context;
		this.session = session;
	}

	public Session getSession() {
		return session;
	}

	public void setAuthListener(AuthListener listener) {
		authListener = listener;
	}
}
