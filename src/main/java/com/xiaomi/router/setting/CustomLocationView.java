/*
 * A row for a location name that keeps its checked state in an inner CheckedTextView, so code
 * using the Checkable interface, such as a list in choice mode, can mark it. setLocation and
 * getLocation write and read the name text.
 */
package com.xiaomi.router.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.router.R;

public class CustomLocationView extends LinearLayout implements Checkable{


    @BindView(R.id.ml_alertdialog_text1)
    CheckedTextView mMlAlertdialogText1;
    @BindView(R.id.custom_name)
    TextView mCustomName;

    public CustomLocationView(Context context) {
        super(context);
    }

    public CustomLocationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding waits for onFinishInflate because the child views exist only after inflation.
        ButterKnife.bind(this, this);
    }

    @Override
    public void setChecked(boolean checked) {
        // The checked state lives only in the inner CheckedTextView, which isChecked reads back.
        mMlAlertdialogText1.setChecked(checked);
    }

    @Override
    public boolean isChecked() {
        return mMlAlertdialogText1.isChecked();
    }

    @Override
    public void toggle() {

    }


    public void setLocation(String location){
        mCustomName.setText(location);
    }

    public String getLocation(){
        return mCustomName.getText().toString();
    }
}
