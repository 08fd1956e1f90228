/*
 * Butter Knife binding for WeixinDeviceQRTicketActivity. inject fills the title bar, two image
 * views and the bind button from their ids and casts each one to its field's type. reset sets all
 * four fields back to null.
 */
package com.xiaomi.router.toolbox.tools.weixin;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class WeixinDeviceQRTicketActivity$$ViewInjector<T extends WeixinDeviceQRTicketActivity> implements ButterKnife.Injector<T> {
	@Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
		target.mTitleBar = (TitleBar) finder.castView((View) finder.findRequiredView(source, 2131689699, "field 'mTitleBar'"), 2131689699, "field 'mTitleBar'");
		target.qrCodeView = (ImageView) finder.castView((View) finder.findRequiredView(source, 2131689703, "field 'qrCodeView'"), 2131689703, "field 'qrCodeView'");
		target.qrCode2View = (ImageView) finder.castView((View) finder.findRequiredView(source, 2131689704, "field 'qrCode2View'"), 2131689704, "field 'qrCode2View'");
		target.bindWeixinButton = (TextView) finder.castView((View) finder.findRequiredView(source, 2131689705, "field 'bindWeixinButton'"), 2131689705, "field 'bindWeixinButton'");
	}

	/**
	 * Clears the same four fields that inject set.
	 */
	@Override public void reset(T target) {
		target.mTitleBar = null;
		target.qrCodeView = null;
		target.qrCode2View = null;
		target.bindWeixinButton = null;
	}
}
