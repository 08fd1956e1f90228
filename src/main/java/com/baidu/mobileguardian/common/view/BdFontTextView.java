/*
 * A TextView whose three constructors each end by replacing its typeface with the one that
 * FontManager.getInstance(context) returns.
 */
package com.baidu.mobileguardian.common.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class BdFontTextView extends TextView {

	public BdFontTextView(Context context, AttributeSet set,
			int defStyle) {
		super(context, set, defStyle);
		applyCustomFont(context);
	}

	public BdFontTextView(Context context, AttributeSet set) {
		super(context, set);
		applyCustomFont(context);
	}
	
	public BdFontTextView(Context context) {
		super(context);
		applyCustomFont(context);
	}
	
	/**
	 * Runs after the super constructor has applied any XML typeface, so the font from FontManager
	 * is the one that ends up shown.
	 */
	private void applyCustomFont(Context context) {
		Typeface customFont = FontManager.getInstance(context).getTypeface();
		setTypeface(customFont);
	}
}
