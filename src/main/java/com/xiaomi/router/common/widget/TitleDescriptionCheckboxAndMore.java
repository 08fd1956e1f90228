/*
 * A FrameLayout row with a CheckBox, a title and a description, filled from XML attributes. The
 * layout is inflated straight into this view and bound against it. Defaults stand in when no
 * attributes are given, and each value then goes through the same public setters callers use.
 * setAllEnabled switches the row and its checkbox together.
 */
package com.xiaomi.router.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.router.R;

/**
 * 布局描述 ： 带有"checkbox,<title,des>更多"的widget. 类似进入二级管理界面的效果.
 */
public class TitleDescriptionCheckboxAndMore extends FrameLayout {

    public TitleDescriptionCheckboxAndMore(Context context) {
        super(context);

        init(context, null);
    }

    public TitleDescriptionCheckboxAndMore(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    @BindView(R.id.checkbox)
    CheckBox mChecker;

    @BindView(R.id.title)
    TextView mTitle;

    @BindView(R.id.description)
    TextView mDescription;

    private void init(Context context, AttributeSet attrs) {
        // Passing this as the root attaches the inflated views to this FrameLayout, so
        // ButterKnife.bind(this) can find them under this view.
        LayoutInflater.from(context).inflate(R.layout.common_title_description_checkbox_and_more, this);
        ButterKnife.bind(this);

        // These defaults apply when attrs is null, as with the one-argument constructor: no title,
        // a hidden description, unchecked and enabled.
        CharSequence title = null;
        CharSequence description = null;
        boolean checked = false;
        boolean allEanbled = true;
        if (attrs != null) {
            // Index 3 gives the title, 1 the description, 0 the checked flag (default false) and 2
            // the enabled flag (default true).
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleDescriptionCheckboxAndMore);
            title = a.getString(3);
            description = a.getString(1);
            checked = a.getBoolean(0, false);
            allEanbled = a.getBoolean(2, true);

            a.recycle();
        }
        setTitle(title);
        setDescription(description);
        setChecked(checked);
        setAllEnabled(allEanbled);
    }

    public void setTitle(CharSequence title) {
        mTitle.setText(title);
    }

    public void setDescription(CharSequence description) {
        // A null or empty description sets the view to GONE; any text sets the text and makes it
        // VISIBLE.
        if (TextUtils.isEmpty(description)) {
            mDescription.setVisibility(GONE);
        } else {
            mDescription.setText(description);
            mDescription.setVisibility(VISIBLE);
        }
    }

    public void setChecked(boolean checked) {
        mChecker.setChecked(checked);
    }

    public boolean isChecked() {
        return mChecker.isChecked();
    }

    public void setAllEnabled(boolean enabled) {
        // Enabling the container alone would leave the checkbox in its old state, so both are set
        // to the same value.
        setEnabled(enabled);
        mChecker.setEnabled(enabled);
    }
}
