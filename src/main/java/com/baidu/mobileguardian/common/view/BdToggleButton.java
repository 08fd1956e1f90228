/*
 * A TextView that works as an on/off switch. The checked flag chooses between the on and off
 * background drawables and adds state_checked to the drawable state. A click with no consuming
 * listener toggles the flag. While disabled, the background is drawn at disabledAlpha opacity.
 */
package com.baidu.mobileguardian.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.baidu.mobileguardian.R;

/**
 * 开关控件
 *
 */
public class BdToggleButton extends TextView {
	/**
	 * Merged into the drawable state while checked, so state-list drawables can react to it.
	 */
	private static final int[] CHECKED_STATE_SET = {
        android.R.attr.state_checked
    };
	private Context context;
	private boolean checked = false;
	
	private CharSequence textOn;
	private CharSequence textOff;
	
	private float disabledAlpha;
	
	public BdToggleButton(Context context) {
        super(context);
        init(context);
    }
	
	public BdToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BdToggleButton);
        textOn = a.getText(R.styleable.BdToggleButton_textOn);
        textOff = a.getText(R.styleable.BdToggleButton_textOff);
        // Defaults to 0.5, which gives a disabled background alpha of (int)(255 * 0.5) = 127.
        disabledAlpha = a.getFloat(R.styleable.BdToggleButton_disabledAlpha, 0.5f);
        a.recycle();
        
        init(context);
    }
	
	private void init(Context context){
		this.context = context;
		setGravity(Gravity.CENTER);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		
		// The one-argument constructor never reads attributes, so these defaults always apply
		// there.
		if (textOn == null) textOn = "开";
		if (textOff == null) textOff = "关";
		
		initText();
		updateBackground();
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// Refreshing the drawable state triggers drawableStateChanged, which reapplies the
		// background alpha for the new enabled value.
		refreshDrawableState();
	}
	
	private void initText(){
	}
	
	private void updateBackground(){
		if (checked) {
			setBackgroundResource(R.drawable.setting_btn_switch_on_40);
		} else {
			setBackgroundResource(R.drawable.setting_btn_switch_off_40);
		}
	}
	
	@Override
	protected int[] onCreateDrawableState(int extraSpace) {
		// One extra slot is reserved for state_checked before the parent fills in its states.
		final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
	}
	
	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		Drawable d = getBackground();
		if(d != null) {
			d.setAlpha(isEnabled()?255:(int)(255 * disabledAlpha));
		}
	}
	
	@Override
	public boolean performClick() {
		// If an OnClickListener handles the click, the method returns true without toggling;
		// otherwise it toggles and returns false.
		if (super.performClick()) return true;
		boolean handled = false;
        
        toggle();
        
        return handled;
	}
	
	public boolean isChecked() {
		return checked;
	}
	
	public void setChecked(boolean checked) {
		// Returns early when the value is unchanged, so the state refresh and background reset
		// only happen on a real change.
		if (this.checked != checked) {
			this.checked = checked;
			refreshDrawableState();
			initText();
			updateBackground();
		}
	}
	
	public void toggle() {
		setChecked(!checked);
	}
	
	public void setToggleTextSize(int sizeSp){
		setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
	}
}
