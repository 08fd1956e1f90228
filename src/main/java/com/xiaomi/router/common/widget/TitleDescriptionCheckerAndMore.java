/*
 * A FrameLayout row with a check mark image, a title, a description and a "more" image, filled
 * from XML attributes. The checked state is not stored in a separate field; it is the visibility
 * of the check mark image, which setChecked writes and isChecked reads back. setChecked also
 * switches the title colour. The more image can be hidden by an attribute and is exposed through
 * getMoreButton.
 */
package com.xiaomi.router.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.router.R;

/**
 * 布局描述 ： 带有"checker,<title,des>更多"的widget. 类似进入二级管理界面的效果.
 */

public class TitleDescriptionCheckerAndMore extends FrameLayout {

    public TitleDescriptionCheckerAndMore(Context context) {
        super(context);

        init(context, null);
    }

    public TitleDescriptionCheckerAndMore(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    @BindView(R.id.checker)
    ImageView mChecker;

    @BindView(R.id.title)
    TextView mTitle;

    @BindView(R.id.description)
    TextView mDescription;

    @BindView(R.id.more)
    ImageView mMore;

    private void init(Context context, AttributeSet attrs) {
        // The layout is attached to this view, so bind(this) resolves the four ids under it.
        LayoutInflater.from(context).inflate(R.layout.common_title_description_checker_and_more, this);
        ButterKnife.bind(this);

        // Defaults used when attrs is null: no title, a hidden description, unchecked and the more
        // image shown.
        CharSequence title = null;
        CharSequence description = null;
        boolean checker = false;
        boolean more = true;
        if (attrs != null) {
            // Index 3 gives the title, 1 the description, 0 the checked flag (default false) and 2
            // whether the more image is shown (default true).
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleDescriptionCheckerAndMore);
            title = a.getString(3);
            description = a.getString(1);
            checker = a.getBoolean(0, false);
            more = a.getBoolean(2, true);

            a.recycle();
        }
        setTitle(title);
        setDescription(description);
        setChecked(checker);
        mMore.setVisibility(more ? VISIBLE : GONE);
    }

    public View getMoreButton() {
        return mMore;
    }

    public void setChecked(boolean checked) {
        // INVISIBLE rather than GONE keeps the check mark's space, so the rest of the row keeps
        // its position. The title colour comes from common_textcolor_5 when checked and
        // common_textcolor_1 when not.
        mChecker.setVisibility(checked ? VISIBLE : INVISIBLE);
        mTitle.setTextColor(checked ? getResources().getColor(R.color.common_textcolor_5) : getResources().getColor(R.color.common_textcolor_1));
    }

    public boolean isChecked() {
        // The state is read back from the image's visibility. Changing mChecker's visibility from
        // anywhere else therefore changes the value returned here.
        return mChecker.getVisibility() == VISIBLE;
    }

    public void setTitle(CharSequence title) {
        mTitle.setText(title);
    }

    public void setDescription(CharSequence description) {
        // A null or empty description sets the view to GONE; otherwise the text is set and the
        // line is made VISIBLE.
        if (TextUtils.isEmpty(description)) {
            mDescription.setVisibility(GONE);
        } else {
            mDescription.setText(description);
            mDescription.setVisibility(VISIBLE);
        }
    }
}
