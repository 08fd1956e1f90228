package com.xiaomi.router;

public abstract interface RouterManager$Delegate {
	/**
	 * Called when the manager reports that it has finished initializing.
	 */
	public abstract void onInitialized();
}
