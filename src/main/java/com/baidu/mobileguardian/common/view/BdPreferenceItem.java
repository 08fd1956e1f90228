/*
 * A settings row that reads its icon, title, summary, button type, enabled flag and intent action
 * from XML attributes and inflates pref_item_lay into itself. The constructor reads the attributes
 * and inflates the layout, and onFinishInflate then binds the child views, so bindViews always
 * sees filled fields. Tapping anywhere on the row launches the configured action inside this app,
 * hides the red point and forwards the click to whichever button is visible. Callers read and
 * write the checked state through the button that buttonType selects.
 */
package com.baidu.mobileguardian.common.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.baidu.mobileguardian.R;

/**
 * 设置页面每一行
 * 1 支持各种类型的按钮（switch、toggle、checkBox）
 * 2 支持副标题显示
 *
 */
public class BdPreferenceItem extends LinearLayout implements View.OnClickListener{
	/**
	 * Holds -1 when the attribute is absent, and bindViews then leaves the icon view as the layout
	 * defines it.
	 */
	private int iconResId;
	private String title;
	private String summary;
	
	/**
	 * Must be "switch", "toggle" or "checkBox". Any other value, including null, shows no button,
	 * and getChecked then returns false.
	 */
	private String buttonType;
	private String intentAction;
	/**
	 * Defaults to false, so the row is not clickable unless pref_enabled is set to true.
	 */
	private boolean enabled;

	
	private ImageView iconView;
	private TextView titleView;
	private TextView summaryView;
	
	// 开关
	private BdToggleButton switchButton;
	private ToggleButton toggleButton;
	private CheckBox checkBox;	
	

	void readAttributes(Context context,
			AttributeSet attrs) {
		
		TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.BdPreference);
		iconResId = attributes.getResourceId(R.styleable.BdPreference_pref_iconId, -1); 
		title = attributes.getString(R.styleable.BdPreference_pref_title);
		summary = attributes.getString(R.styleable.BdPreference_pref_summary);
		enabled = attributes.getBoolean(R.styleable.BdPreference_pref_enabled, false);
		intentAction = attributes.getString(R.styleable.BdPreference_pref_intent_action);		
		buttonType = attributes.getString(R.styleable.BdPreference_pref_btn_type);
		
		attributes.recycle();
		
		// Passing this as the root adds the layout's views as children, which is what lets the
		// findViewById calls in bindViews find them.
		inflate(getContext(), R.layout.pref_item_lay, this);
	}

	void bindViews() {
		iconView = (ImageView) findViewById(R.id.pref_icon);
		if (iconView != null && iconResId != -1) {
			iconView.setImageResource(iconResId);
			iconView.setVisibility(View.VISIBLE);
		}
		
		titleView = (TextView) findViewById(R.id.pref_title);
		if (titleView != null && title != null) {
			titleView.setText(title);
		}
		
		summaryView = (TextView) findViewById(R.id.pref_summary);
		if (summaryView != null && summary != null) {
			summaryView.setText(summary);
			summaryView.setVisibility(View.VISIBLE);
		}
	
		// All three buttons are looked up whatever the type. onClick and setEnabeld use them
		// without null checks, so the layout has to contain all three.
		switchButton = (BdToggleButton) findViewById(R.id.pref_switch_btn);
		toggleButton = (ToggleButton) findViewById(R.id.pref_toggle_btn); 
		checkBox = (CheckBox) findViewById(R.id.pref_check_box);	
		
		// Only the chosen button is made visible; the other two keep the visibility the layout
		// gives them.
		if ("switch".equals(buttonType)) {
			switchButton.setVisibility(View.VISIBLE);
		} else if ("toggle".equals(buttonType)) {
			toggleButton.setVisibility(View.VISIBLE);
		} else if ("checkBox".equals(buttonType)) {
			checkBox.setVisibility(View.VISIBLE);
		}
		
		setFocusable(true);
		// Blocking descendants keeps focus on the row itself, not on the button inside it.
		setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		setOnClickListener(this);
		// setOnClickListener switches clickable on, so this call has to come after it for a false
		// enabled value to turn clicks back off.
		setClickable(enabled);
	}	
	
	public BdPreferenceItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		bindViews();
	}
	
	@Override
	public void onClick(View v) {
		// 响应点击事件可以有2种，只有按钮可以响应也可以整个Item响应
		// 当响应整个Item的时候，可以直接调用这些按钮的performClick接口也可以模拟按钮的点击事件
		
		if (intentAction != null && !intentAction.isEmpty()) {
			Intent intent = new Intent(intentAction);
			// Limiting the intent to this app's package means only this app's components can match
			// the action.
			intent.setPackage(getContext().getPackageName());
			getContext().startActivity(intent);
		}
		
		// 点击条目后关闭小红点
		setRedPointVisible(false); 
		
		// performClick on a visible button acts like a direct tap. On BdToggleButton that flips
		// its checked state, unless an OnClickListener has consumed the click.
		if (switchButton.getVisibility() == View.VISIBLE) {
			switchButton.performClick();
		}
		if (toggleButton.getVisibility() == View.VISIBLE) {
			toggleButton.performClick();
		}
		
		if (checkBox.getVisibility() == View.VISIBLE) {
			checkBox.performClick();
		}
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

	}
	
	
	// 控制小红点显示
	// 提供接口显示和隐藏小红点，手动点击了主条目后隐藏
	public void setRedPointVisible(boolean visiable) {
		// The view is looked up on each call, and nothing happens if the layout has no
		// red_point_icon.
		ImageView redNoticeView = (ImageView) findViewById(R.id.red_point_icon);
		if (redNoticeView != null) {
			redNoticeView.setVisibility(visiable ? View.VISIBLE : View.GONE);
		}
	}
	
	/**
	 * Updates the enabled state of all three buttons, whether or not they are visible.
	 */
	public void setEnabeld(boolean enable) {
		enabled = enable;
		setClickable(enabled);
		
		checkBox.setEnabled(enabled);
		toggleButton.setEnabled(enabled);
		switchButton.setEnabled(enabled);
	}
	
	public void setSummary(String summaryStr) {
		if (summaryView != null) {
			// A null or empty string hides the summary instead of showing blank text.
			if (summaryStr != null && !summaryStr.isEmpty()) {
				summaryView.setText(summaryStr);
				summaryView.setVisibility(View.VISIBLE);
			} else {
				summaryView.setVisibility(View.GONE);
			}
		}
	}
	
	
	public boolean getChecked() {
		if ("switch".equals(buttonType)) {
			return switchButton.isChecked();
		} else if ("toggle".equals(buttonType)) {
			return toggleButton.isChecked();
		} else if ("checkBox".equals(buttonType)) {
			return checkBox.isChecked();
		}
		
		return false;
	}
	
	/**
	 * Also makes the matching button visible; for an unrecognised buttonType the call does
	 * nothing.
	 */
	public void setChecked(boolean checked) {
		if ("switch".equals(buttonType)) {
			switchButton.setChecked(checked);
			switchButton.setVisibility(View.VISIBLE);
		} else if ("toggle".equals(buttonType)) {
			toggleButton.setChecked(checked);
			toggleButton.setVisibility(View.VISIBLE);
		} else if ("checkBox".equals(buttonType)) {
			checkBox.setChecked(checked);
			checkBox.setVisibility(View.VISIBLE);
		}		
	}

}
