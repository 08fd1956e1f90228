/*
 * A bar of four action buttons (start, pause, delete, more) that shows, hides or disables them and
 * passes each click to one optional listener. initViews must run once the child views exist and
 * before showMenu or setMenuEnabled, because those methods use the button fields it fills.
 * showMenu switches between start on its own and pause plus delete. The more button's visibility
 * is never changed here.
 */
package com.xiaomi.router.remotedownload.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.xiaomi.router.R;

public class RemoteDownloadActionMenu extends LinearLayout implements View.OnClickListener {
	
	private View startButton;
	private View pauseButton;
	private View deleteButton;
	private View moreButton;
	/**
	 * May stay null, and then onClick drops every click.
	 */
	private RemoteDownloadActionMenu$IActionMenuListener listener = null;
	
	public RemoteDownloadActionMenu(Context context) {
		this(context, null);
	}
	
	public RemoteDownloadActionMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Until this runs, the four button fields are null, so showMenu and setMenuEnabled would throw
	 * a NullPointerException.
	 */
	public void initViews() {
		startButton = findViewById(R.id.download_action_begin);
		pauseButton = findViewById(R.id.download_action_pause);
		deleteButton = findViewById(R.id.download_action_delete);
		moreButton = findViewById(R.id.download_action_more);
		
		startButton.setOnClickListener(this);
		pauseButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		moreButton.setOnClickListener(this);
	}
	
	/**
	 * 
	 * @param listener 要监听本控件操作的监听器
	 */
	public void setActionMenuListener(RemoteDownloadActionMenu$IActionMenuListener listener) {
		this.listener = listener;
	}
	
	/**
	 * 显示操作界面的子项目
	 * @param enablePlay 为true时仅显示开始按钮，否则显示暂停和删除按钮
	 */
	public void showMenu(boolean anim, boolean enablePlay) {
		// The bar is made visible before the slide-in starts, so the animation plays on a shown
		// view.
		setVisibility(View.VISIBLE);
		
		// The more button is left as it was in both branches.
		if (enablePlay) {
			startButton.setVisibility(View.VISIBLE);
			pauseButton.setVisibility(View.GONE);
			deleteButton.setVisibility(View.GONE);
		} else {
			startButton.setVisibility(View.GONE);
			pauseButton.setVisibility(View.VISIBLE);
			deleteButton.setVisibility(View.VISIBLE);
		}
		
		if (anim) {
			startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_from_bottom));
		}
	}
	
	/**
	 * 将当前的操作界面隐藏
	 */
	public void hideMenu(boolean anim) {
		// Visibility becomes GONE right after the slide-out starts, not when the animation ends.
		if (anim) {
			startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_to_bottom));
		}
		setVisibility(View.GONE);
	}
	
	/**
	 * 设置所有的选项项目是否有效
	 */
	public void setMenuEnabled(boolean enabled) {
		startButton.setEnabled(enabled);
		pauseButton.setEnabled(enabled);
		deleteButton.setEnabled(enabled);
		moreButton.setEnabled(enabled);
	}

	@Override
	public void onClick(View v) {
		// Clicks are dispatched by view id, and any id other than the four buttons is ignored.
		switch (v.getId()) {
		case R.id.download_action_begin:
			if (listener != null) listener.onStart();
			break;
		case R.id.download_action_pause:
			if (listener != null) listener.onPause();
			break;
		case R.id.download_action_delete:
			if (listener != null) listener.onDelete();
			break;
		case R.id.download_action_more:
			if (listener != null) listener.onMore();
			break;
		}
	}
}
