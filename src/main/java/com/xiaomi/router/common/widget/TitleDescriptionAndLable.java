/*
 * A FrameLayout inflates a title, label and description layout as its only child, binds the three
 * text views and sets the title and description from XML attributes. The label gets no attribute
 * value here, so it keeps whatever the layout gives it until setLable is called.
 * onAttachedToWindow copies this view's height onto the child, or width and height when the child
 * has no params. The label and the description each hide themselves when given empty text.
 */
package com.xiaomi.router.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.router.R;

public class TitleDescriptionAndLable extends FrameLayout {

    @BindView(R.id.title)
    TextView titleView;
    @BindView(R.id.lable)
    TextView lableView;
    @BindView(R.id.description)
    TextView descriptionView;

    private View contentView;

    public TitleDescriptionAndLable(Context context) {
        super(context);
        init(context, null, 0);
    }

    public TitleDescriptionAndLable(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public TitleDescriptionAndLable(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        LayoutInflater inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(R.layout.common_title_description_and_lable, this, false);
        addView(contentView);

        // Must come before setTitle and setDescription, which dereference the bound fields.
        ButterKnife.bind(this, contentView);

        // Attributes are read from the R.styleable.TitleDescriptionAndMore array, so the indices
        // below are positions in that array.
        TypedArray array = context.obtainStyledAttributes(
                attrs, R.styleable.TitleDescriptionAndMore, defStyle, 0);
        // Index 1 is taken as the title and 0 as the description; an absent attribute gives null,
        // which hides the description.
        CharSequence title = array.getText(1);
        CharSequence description = array.getText(0);
        setTitle(title);
        setDescription(description);
        array.recycle();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        ViewGroup.LayoutParams contentLayoutParams = contentView.getLayoutParams();
        if (contentLayoutParams == null) {
            // With no child params, the child takes both of this view's dimensions.
            contentLayoutParams = new RelativeLayout.LayoutParams(layoutParams.width, layoutParams.height);
        } else {
            // Only the height is copied; the child's width stays as inflated.
            contentLayoutParams.height = layoutParams.height;
        }
        contentView.setLayoutParams(contentLayoutParams);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setLable(CharSequence description) {
        // Null or "" hides the label with GONE and keeps its old text; any other value sets the
        // text and shows it.
        if (TextUtils.isEmpty(description)) {
            lableView.setVisibility(GONE);
        } else {
            lableView.setText(description);
            lableView.setVisibility(VISIBLE);
        }
    }

    public void setDescription(CharSequence description) {
        // Same rule as setLable: empty text hides the description and frees its space.
        if (TextUtils.isEmpty(description)) {
            descriptionView.setVisibility(GONE);
        } else {
            descriptionView.setText(description);
            descriptionView.setVisibility(VISIBLE);
        }
    }
}
