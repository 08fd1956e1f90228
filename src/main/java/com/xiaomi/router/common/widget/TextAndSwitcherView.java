/*
 * Frame layout that inflates a text label alongside a SlidingButton and sets the label from the
 * TextAndSwitcher styled attribute.
 */
package com.xiaomi.router.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xiaomi.router.R;

public class TextAndSwitcherView extends FrameLayout {

	public TextAndSwitcherView(Context context) {
		super(context);
		initView(context, null, 0);
	}

	public TextAndSwitcherView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs, 0);
	}

	public TextAndSwitcherView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context, attrs, defStyle);
	}

	private void initView(Context context, AttributeSet attrs, int defStyle) {
		LayoutInflater.from(context).inflate(R.layout.common_text_and_switcher, this, true);

		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TextAndSwitcher, defStyle, 0);
		// Index 0 is the first attribute of the TextAndSwitcher styleable; when it is missing, the
		// text is null.
		CharSequence text = array.getText(0);
		((TextView) findViewById(R.id.text)).setText(text);
		// The TypedArray must be recycled once it has been read.
		array.recycle();
	}

	public SlidingButton getSlidingButton() {
	    // Looks the button up in the inflated layout on every call.
	    return (SlidingButton) findViewById(R.id.switcher);
	}
}
