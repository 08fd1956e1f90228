/*
 * Callback that receives the bar itself when a shown bar's view is tapped.
 */
package com.xiaomi.router.file.ui;

public interface ToastBar$OnClickListener {
	public void onClick(ToastBar toastBar);
}
