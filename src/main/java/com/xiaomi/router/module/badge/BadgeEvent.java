/*
 * Carries a badge key and its new visibility as an EventBus message; the nested BadgeCount pairs a
 * label with a count.
 */
package com.xiaomi.router.module.badge;

public class BadgeEvent {
	public String key;
	public boolean shown;

	public BadgeEvent(String key, boolean shown) {
		this.key = key;
		this.shown = shown;
	}

	public static class BadgeCount {
		private final int count;
		private String label = "";

		public BadgeCount(String label, int count) {
			this.count = count;
			this.label = label;
		}

		public int getCount() {
			return count;
		}

		public String getLabel() {
			return label;
		}
	}
}
