/*
 * A banner shown inside a container view, built from a Builder whose settings it copies. Its show
 * and hide pass the request to the single manager, which does the view work on the main thread.
 */
package com.xiaomi.router.file.ui;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

public class ToastBar {
	static final String TAG = ToastBar.class.getSimpleName();
	
	protected ViewGroup container; 
	protected View view; 

	protected int duration;
	protected Animation inAnimation;
	protected Animation outAnimation;
	protected int type;
	protected ToastBar$OnClickListener clickListener;
	
	protected ToastBar(ToastBar$Builder builder){
		this.container = builder.container;
		this.view = builder.view; 
		this.duration = builder.duration;
		this.inAnimation = builder.inAnimation;
		this.outAnimation = builder.outAnimation;
		this.type = builder.type;
		this.clickListener=builder.clickListener;
		init();
	}
	
	private void init(){
		
	}
	
	public ViewGroup getContainer() {
		return container;
	}
	
	public View getView() {
		return view;
	}
	
	public Animation getInAnimation(){
		return inAnimation;
	}
	
	public Animation getOutAnimation(){
		return outAnimation;
	}
	
	public void show(){
		ToastBar$ToastBarManager.getInstance().show(this);
	}
	
	/**
	 * A bar counts as showing while its view has a parent, and the manager uses this to ignore
	 * show for a bar that is already displayed.
	 */
	public boolean isShowing() {
		return (view != null && view.getParent() != null);
	}
	
	public void hide(){
		ToastBar$ToastBarManager.getInstance().hide(this);
	}
	
}
