/*
 * Shows a title stacked over an optional description. init inflates the layout into this view,
 * binds both text views, then reads the title and description from XML and applies them through
 * the setters. As a result the description is hidden whenever it is absent or empty.
 */
package com.xiaomi.router.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.router.R;

public class VerticalTitleDescriptionView extends FrameLayout {

    @BindView(R.id.title)
    TextView mTitle;

    @BindView(R.id.description)
    TextView mDescription;

    public VerticalTitleDescriptionView(Context context) {
        super(context);
        init(context, null);
    }

    public VerticalTitleDescriptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.common_vertical_title_description, this);
        // Bound before the setters run, since both setters write to the bound views.
        ButterKnife.bind(this);
        String title = null;
        String description = null;
        // Without attributes, as in the code-only constructor, both texts stay null: the title is
        // empty and the description is hidden.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VerticalTitleDescriptionView);
            // The indices are positions in the R.styleable.VerticalTitleDescriptionView array.
            title = a.getString(1);
            description = a.getString(0);
            a.recycle();
        }
        setTitle(title);
        setDescription(description);
    }

    public void setTitle(CharSequence text) {
        mTitle.setText(text);
    }

    /**
     * Null or empty text hides the description with GONE; any other text shows it again.
     */
    public void setDescription(CharSequence description) {
        if (TextUtils.isEmpty(description)) {
            mDescription.setVisibility(GONE);
        } else {
            mDescription.setText(description);
            mDescription.setVisibility(VISIBLE);
        }
    }
}
