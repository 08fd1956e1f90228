/*
 * Feed entry for an invitation that stores its invite id, key, title, subtitle and url alongside
 * the base feed type and id.
 */
package com.xiaomi.router.invitation;

import android.text.TextUtils;

import com.xiaomi.router.feed.LocalFeed;
import com.xiaomi.router.feed.LocalFeed.LocalFeedType;

public class InvitationLocalFeed extends LocalFeed {
	private long inviteId;
	private String key;
	private String title;
	private String subtitle;
	private String url;

	public InvitationLocalFeed(LocalFeedType type, long inviteId, long id,
			String key, String title, String subtitle, String url) {
		super(type, id);
		this.inviteId = inviteId;
		this.key = key;
		this.title = title;
		this.subtitle = subtitle;
		this.url = url;
		// The payload argument is the key when it is non-empty; otherwise it is the id field as
		// text.
		if (!TextUtils.isEmpty(this.key)) {
			setPayloadArgs(this.key);
		} else {
			setPayloadArgs(String.valueOf(this.id));
		}
	}

	public long getInviteId() {
		return inviteId;
	}

	public String getKey() {
		return key;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}
}
