/*
 * Lets a row layout act as a Checkable item by storing its checked state as the selected state of
 * its child with id text1, which is looked up after inflation.
 */
package com.xiaomi.yp_ui.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.yp_ui.R;

public class SingleCheckLinearLayout extends LinearLayout implements Checkable {

    Context context;
    View itemView;
    TextView textView;

    public SingleCheckLinearLayout(Context context) {
        super(context);
    }

    public SingleCheckLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // setChecked and isChecked both go through this view, so they depend on inflation having
        // finished.
        textView = (TextView) findViewById(R.id.text1);
    }

    @Override
    public void setChecked(boolean checked) {
        textView.setSelected(checked);
    }

    @Override
    public boolean isChecked() {
        return textView.isSelected();
    }

    /**
     * Toggling leaves the state as it is; only setChecked changes it.
     */
    @Override
    public void toggle() {

    }
}
