/*
 * Turns show and hide requests for ToastBars into messages on the main looper, so all view changes
 * run on the UI thread in the order they were sent. Showing a bar that is not attached first
 * clears every queued bar and then adds the new one. Adding attaches the view and hooks a tap
 * listener and a one-time layout listener, which start the in animation and the timed dismissal.
 */
package com.xiaomi.router.file.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import java.util.ArrayList;
import java.util.List;

class ToastBar$ToastBarManager extends Handler {
	private static ToastBar$ToastBarManager instance;
    private final List<ToastBar> queue = new ArrayList<ToastBar>();
    private static final int DISMISS_MESSAGE = 3;
    private static final int ADD_VIEW_MESSAGE = 2;
    private static final int REMOVE_ALL_MESSAGE = 4;
	
	/**
	 * The single instance is created lazily, and the method is synchronized so two threads cannot
	 * create two instances.
	 */
	public synchronized static ToastBar$ToastBarManager getInstance() {
		if (instance == null) {
			instance = new ToastBar$ToastBarManager();
		}

		return instance;
	}
	
	private ToastBar$ToastBarManager() {
		// Binding to the main looper makes handleMessage run on the UI thread, whichever thread
		// calls show or hide.
		super(Looper.getMainLooper());
	}
	
	protected void show(ToastBar bar) {
        if (!bar.isShowing()) {
        	// Both messages are sent without delay and in this order, so the old bars are removed
        	// before the new one is added.
        	sendToast(null, REMOVE_ALL_MESSAGE, 0);
        	sendToast(bar, ADD_VIEW_MESSAGE, 0);	
        }
	}

    protected void hide(ToastBar bar) {
    	sendToast(bar, DISMISS_MESSAGE, 0);
    	// The bar leaves the queue at once, and the queued dismiss message removes its view later.
    	queue.remove(bar);
    }
    
    private void addToast(ToastBar toastBar) {
        // A bar with no container, or whose view already has a parent, is skipped, since adding a
        // view that already has a parent throws.
        if (toastBar.container == null || toastBar.getView().getParent() != null) {
            return;
        }

        queue.add(toastBar);
        ViewGroup.LayoutParams layoutParams = toastBar.getView().getLayoutParams();
        if (layoutParams == null) {
        	layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        
        // A bar shown again was left invisible by its removal.
        toastBar.getView().setVisibility(View.VISIBLE);
        toastBar.container.addView(toastBar.getView(), layoutParams); 
        toastBar.getView().setOnClickListener(new ToastBar$ToastBarManager$1(this, toastBar));
        toastBar.container.getViewTreeObserver().addOnGlobalLayoutListener(new ToastBar$ToastBarManager$2(this, toastBar));
    }

    private void removeToast(ToastBar toastBar, boolean animate) {        
        if (animate) {
            Animation animation = toastBar.getOutAnimation();
            toastBar.getView().startAnimation(animation);
        }
        
        toastBar.getView().setVisibility(View.INVISIBLE);
        toastBar.getContainer().removeView(toastBar.getView());
        queue.remove(toastBar);
        Log.d(ToastBar.TAG, "toast queue size \uff1a " + queue.size());
    }
    
    private void removeAll() {
    	// The loop walks from the end because removeToast deletes from this same list, and a
    	// forward walk would skip entries.
    	for(int i=queue.size()-1;i>=0;i--){
    		ToastBar toastBar = queue.get(i);
    		removeToast(toastBar,false);
    	}
    }

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case ADD_VIEW_MESSAGE:
            ToastBar toast = (ToastBar) msg.obj;
            addToast(toast);
            break;
        case DISMISS_MESSAGE:
            ToastBar view = (ToastBar) msg.obj;
            removeToast(view,true);
            break;
        case REMOVE_ALL_MESSAGE:
            removeAll();
            break;
	    default:
	            break;
		}
	}
    
    final void sendToast(ToastBar toast, int type, long delay) {
    	Message message = this.obtainMessage();
    	message.obj = toast;
    	message.what = type;
        // A delay of zero or less, such as a duration of -1, sends the message at once.
        if (delay > 0) {
        	this.sendMessageDelayed(message,delay);
        }else{
        	this.sendMessage(message);
        }
    }
    
}
