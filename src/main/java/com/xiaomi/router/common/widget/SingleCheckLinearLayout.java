/*
 * LinearLayout row that reports itself as Checkable. It passes the checked state to a child
 * CheckBox found after inflation, so a list in choice mode can show the selection.
 */
package com.xiaomi.router.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.LinearLayout;

import com.xiaomi.router.R;

public class SingleCheckLinearLayout extends LinearLayout implements Checkable {
    public SingleCheckLinearLayout(Context context) {
        super(context);
    }

    public SingleCheckLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    CheckBox checkBox;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The checked-state methods need inflation to have finished with a child of this id;
        // before that, checkBox is null.
        checkBox = (CheckBox) findViewById(R.id.check_my);
    }

    @Override
    public void setChecked(boolean b) {
        checkBox.setChecked(b);
    }

    @Override
    public boolean isChecked() {
        return checkBox.isChecked();
    }

    @Override
    public void toggle() {
    }
}
