/*
 * Keeps one RadioButton checked among buttons found anywhere inside its child views, not only
 * direct children. addView walks each added subtree to collect buttons and take over their clicks.
 * onClick and setChecked go through checkButton, which clears every other collected button. A
 * single listener hears both new selections and repeated clicks on the checked button.
 */
package com.xiaomi.router.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import java.util.HashSet;

/**
 * 支持多级嵌套的RadioGroup
 */
public class DeepRadioGroup extends LinearLayout implements View.OnClickListener {

	/**
	 * -1 means nothing is checked yet.
	 */
	private int checkedId = -1;
	private HashSet<RadioButton> radioButtons = new HashSet<RadioButton>();
	private OnCheckClickedListener checkClickedListener;

	public DeepRadioGroup(Context context) {
		this(context, null);
	}

	public DeepRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		registerButtons(child);

		super.addView(child, index, params);

		// 默认选中第一个RadioButton
		if (checkedId == -1 && !radioButtons.isEmpty()) {
			// Skipped when a pre-checked button was found during registration; otherwise the
			// button chosen is whichever the HashSet yields first in its iteration order.
			checkButton(radioButtons.toArray(new RadioButton[radioButtons.size()])[0]);
		}
	}

	private void registerButtons(View view) {
		if (view instanceof RadioButton) {
			radioButtons.add((RadioButton) view);

			// This replaces any click listener already set on the button.
			view.setOnClickListener(this);

			if (((RadioButton) view).isChecked() && checkedId == -1) {
				checkedId = view.getId();
			}
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0, count = group.getChildCount(); i < count; ++i) {
				registerButtons(group.getChildAt(i));
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (radioButtons.contains(v)) {
			RadioButton button = (RadioButton) v;

			// Clicking the already checked button changes nothing and only notifies with false.
			if (checkedId == button.getId()) {
				if (checkClickedListener != null) {
					checkClickedListener.onCheckClicked(button, false);
				}
			} else {
				checkButton(button);
			}
		}
	}

	private void checkButton(RadioButton button) {
		for (RadioButton rb : radioButtons) {
			if (rb == button) {
				rb.setChecked(true);
				checkedId = rb.getId();
			} else {
				rb.setChecked(false);
			}
		}
		if (checkClickedListener != null) {
			checkClickedListener.onCheckClicked(button, true);
		}
	}

	/**
	 * 注册监听
	 */
	public void setOnCheckClickedListener(OnCheckClickedListener listener) {
		// A null argument is ignored, leaving the earlier listener in place.
		if (listener != null) {
			checkClickedListener = listener;
		}
	}

	/**
	 * RadioButton选中监听接口
	 */
	public interface OnCheckClickedListener {

		/**
		 * 
		 * @param radioButton
		 *            点击到的RadioButton
		 * @param isCheckChanged
		 *            是否是点击新的RadioButton，false表示是选中到当前已选中的
		 */
		void onCheckClicked(RadioButton radioButton, boolean isCheckChanged);
	}

	public void setChecked(final int checkId) {
		// findViewById searches all descendants; ids that are not found or are not a RadioButton
		// are ignored, and checking the current button again still notifies with true.
		final View v = findViewById(checkId);
		if (v != null && v instanceof RadioButton) {
			// 是RadioButton
			final RadioButton rb = (RadioButton) v;
			checkButton(rb);
		}
	}

	public int getChecked() {
		return checkedId;
	}
}
