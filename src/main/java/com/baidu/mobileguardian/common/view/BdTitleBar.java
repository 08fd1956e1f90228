/*
 * A title bar that reads its background color, setting-button flag, title, setting intent action
 * and back icon from XML attributes in the constructor and inflates common_title_bar into itself.
 * onFinishInflate then applies those values to the child views. Click listeners set later through
 * the public setters also make their buttons visible, and setTitle updates the text after
 * inflation.
 */
package com.baidu.mobileguardian.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobileguardian.R;

/*
 * titlebar包括3个部分
 * 最左边是返回按钮，关闭窗口用
 * 中间是一个TitleView，显示Title
 * 右边是一个settingBtn，设置按钮，可以空缺
 */
public class BdTitleBar extends LinearLayout {

	/**
	 * -1 means "not set" and keeps the layout's background. Opaque white (0xFFFFFFFF) is also -1
	 * as an int, so that color is treated as unset too.
	 */
	private int backgroundColor;
	private int backIconRes;
	private boolean showSettingButton;
	/**
	 * Package-private, unlike the other fields, so code in this package that holds the bar can
	 * read it.
	 */
	String settingIntentAction;
	private String title;

	private void bindViews() {
		if (backgroundColor != -1) {
			RelativeLayout rootLay = (RelativeLayout) findViewById(R.id.common_title_bar_root);
			if (rootLay != null) {
				rootLay.setBackgroundColor(backgroundColor);
			}
		}
		
		if (showSettingButton) {
			ImageButton settingBtn = (ImageButton) findViewById(R.id.common_title_bar_setting_btn);
			if (settingBtn != null) {
				settingBtn.setVisibility(View.VISIBLE);	
				// The default listener receives this bar. A later setSettingBtnClickListener call
				// replaces it.
				settingBtn.setOnClickListener(new SettingButtonClickListener(this));
			}
		}
		
		if (title != null && !title.isEmpty()) {
			TextView titleView = (TextView) findViewById(R.id.commom_title_bar_title);
			if (titleView != null) {
				titleView.setText(title);
			}
		}
		
		ImageButton backBtn = (ImageButton) findViewById(R.id.common_title_bar_back_btn);
		if (backBtn != null) {
			// Falls back to common_btn_topbar_back_24 when the attribute is missing.
			backBtn.setImageResource(backIconRes);
		}
	}
	

	public BdTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BdTitleBar);
		backgroundColor = ta.getColor(R.styleable.BdTitleBar_bkg_color, -1);
		showSettingButton = ta.getBoolean(R.styleable.BdTitleBar_setting_btn, false);
		title = ta.getString(R.styleable.BdTitleBar_title_str);
		settingIntentAction = ta.getString(R.styleable.BdTitleBar_setting_btn_intent_action);
		backIconRes = ta.getResourceId(R.styleable.BdTitleBar_back_btn_icon, 
				R.drawable.common_btn_topbar_back_24);
		ta.recycle();
		
		inflate(getContext(), R.layout.common_title_bar, this);
	}
	
	public void setSettingBtnClickListener(OnClickListener listener) {
		setClickListener(R.id.common_title_bar_setting_btn, listener);
	}
	
	public void setBackBtnClickListener(OnClickListener listener) {
		setClickListener(R.id.common_title_bar_back_btn, listener);
	}
	
	/**
	 * Showing the button along with the listener means setSettingBtnClickListener reveals the
	 * setting button even when setting_btn was false.
	 */
	private void setClickListener(int viewId, OnClickListener listener) {
		ImageButton view = (ImageButton) findViewById(viewId);
		if (view != null) {
			view.setOnClickListener(listener);
			view.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		
		
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		bindViews();
	}
	
	// 设置标题
	public void setTitle(String newTitle) {
		title = newTitle;
		// A null or empty title is stored, but the text already shown is left unchanged.
		if (title != null && !title.isEmpty()) {
			TextView titleView = (TextView) findViewById(R.id.commom_title_bar_title);
			if (titleView != null) {
				titleView.setText(title);
			}
		}
	}
}
