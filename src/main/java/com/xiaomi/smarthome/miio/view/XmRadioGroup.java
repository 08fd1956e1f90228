/*
 * Makes every CompoundButton anywhere below this layout act as one radio set. Buttons are found
 * when a direct child is added, by walking that child's subtree. Each button gets an id and the
 * shared child listener. A check, whether from a tap or from check(), goes through setCheckedId:
 * it records the id, sets every button's state by id, then tells the group's listener.
 */
package com.xiaomi.smarthome.miio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

/**
 * A radio group whose buttons may sit at any depth inside it (for example each one in its own row
 * with a label): checking one button unchecks the others, and the listener hears the id of the
 * button that became checked.
 */
public class XmRadioGroup extends LinearLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(XmRadioGroup group, int checkedId);
    }

    /**
     * NO_ID while no button is checked.
     */
    private int mCheckedId = View.NO_ID;
    /**
     * True while setCheckedId is changing button states, so the child listener ignores those
     * changes.
     */
    private boolean mProtectFromCheckedChange;
    private OnCheckedChangeListener mOnCheckedChangeListener;

    private final CompoundButton.OnCheckedChangeListener mChildListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Unchecks are ignored, so a tap can only move the check to another button, never
            // clear it.
            if (mProtectFromCheckedChange || !isChecked) {
                return;
            }
            setCheckedId(buttonView.getId());
        }
    };

    public XmRadioGroup(Context context) {
        super(context);
    }

    public XmRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Only direct children raise onViewAdded, so buttons are wired when they are already
        // inside that child at the time it is added.
        attach(child);
    }

    private void attach(View view) {
        if (view instanceof CompoundButton) {
            CompoundButton button = (CompoundButton) view;
            if (button.getId() == View.NO_ID) {
                // Checking works by id, so a button without one is given a unique generated id.
                button.setId(View.generateViewId());
            }
            button.setOnCheckedChangeListener(mChildListener);
            if (button.isChecked()) {
                // A button that is already checked in the layout becomes the checked one; the
                // buttons wired before it are unchecked and the listener is told.
                setCheckedId(button.getId());
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                attach(group.getChildAt(i));
            }
        }
    }

    /** Checks the button with this id (unchecking the others). */
    public void check(int id) {
        // Checking the current id again does nothing. check(View.NO_ID) always runs: no button
        // matches NO_ID, so every button is unchecked and the listener hears NO_ID.
        if (id != View.NO_ID && id == mCheckedId) {
            return;
        }
        setCheckedId(id);
    }

    public int getCheckedRadioButtonId() {
        return mCheckedId;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    private void setCheckedId(int id) {
        mCheckedId = id;
        mProtectFromCheckedChange = true;
        // The flag stays set across the whole walk, because each setChecked call fires the child
        // listener.
        setChecked(this, id);
        mProtectFromCheckedChange = false;
        if (mOnCheckedChangeListener != null) {
            mOnCheckedChangeListener.onCheckedChanged(this, id);
        }
    }

    private static void setChecked(View view, int id) {
        // Each button is checked only if its id matches, so all the others are unchecked in the
        // same pass.
        if (view instanceof CompoundButton) {
            ((CompoundButton) view).setChecked(view.getId() == id);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setChecked(group.getChildAt(i), id);
            }
        }
    }
}
