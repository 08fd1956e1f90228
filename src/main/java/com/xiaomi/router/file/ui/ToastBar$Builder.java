/*
 * Collects the settings for a ToastBar and creates the bar in build. The defaults are type 1, a
 * display time of 3000 ms, and half-second decelerating slides that bring the bar in from above
 * and take it back up.
 */
package com.xiaomi.router.file.ui;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

public class ToastBar$Builder {
	protected ViewGroup container; 
	protected View view;
	protected int type = 1;
	protected int duration = 3000;
	/**
	 * The bar slides from one view height above its place down to its resting place, because the Y
	 * values are fractions of the view's own height.
	 */
	protected Animation inAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,0, 
			Animation.RELATIVE_TO_SELF,0, Animation.RELATIVE_TO_SELF,-1,
			Animation.RELATIVE_TO_SELF,0);
	protected Animation outAnimation;
	protected ToastBar$OnClickListener clickListener;
	
	public ToastBar$Builder() {
		inAnimation.setDuration(500);
		inAnimation.setInterpolator(new DecelerateInterpolator());
		// The out slide is the reverse of the in slide and ends one view height above.
		outAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, -1);
		outAnimation.setDuration(500);
		outAnimation.setInterpolator(new DecelerateInterpolator());
	}
	
	public ToastBar$Builder setContainer(ViewGroup container) {
		this.container = container;
		return this;
	}
	
	public ToastBar$Builder setView(View view) {
		this.view = view;
		return this;
	}
	
	public ToastBar build(){
		return new ToastBar(this); 
	}
}
