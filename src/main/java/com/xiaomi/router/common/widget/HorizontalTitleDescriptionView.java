/*
 * Compound view that shows a title text and a description text inside a FrameLayout. Each
 * constructor routes to init, which inflates common_horizontal_title_description, adds it as a
 * child, binds the two TextViews and seeds them from XML attributes. The setters replace either
 * text at runtime and rely on init having bound the views first. When the view is attached to a
 * window, the child's layout height is made to follow this view's own height.
 */
package com.xiaomi.router.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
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

public class HorizontalTitleDescriptionView extends FrameLayout {

    @BindView(R.id.title)
    TextView titleView;
    @BindView(R.id.description)
    TextView descriptionView;
    View contentView;

    public HorizontalTitleDescriptionView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public HorizontalTitleDescriptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public HorizontalTitleDescriptionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    public void setTitleAndDescription(String title, String description) {
        titleView.setText(title);
        descriptionView.setText(description);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setDescription(String description) {
        descriptionView.setText(description);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        // The layout is inflated with attachToRoot false so the child can be added explicitly on
        // the next line; ButterKnife.bind must come after addView because it looks the ids up
        // inside this view.
        contentView = LayoutInflater.from(context).inflate(R.layout.common_horizontal_title_description, this, false);
        addView(contentView);
        ButterKnife.bind(this);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.HorizontalTitleDescriptionView, defStyle, 0);
        // Styleable index 1 feeds the title and index 0 the description; getText keeps styled
        // text, and attrs is null when the one-argument constructor is used.
        CharSequence title = array.getText(1);
        titleView.setText(title);
        CharSequence description = array.getText(0);
        descriptionView.setText(description);
        array.recycle();

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        ViewGroup.LayoutParams thisParams = getLayoutParams();
        ViewGroup.LayoutParams childParams = contentView.getLayoutParams();
        // A child with no params gets RelativeLayout params built from this view's width and
        // height; otherwise only the height is copied and the child keeps its inflated width.
        if (childParams == null) {
            childParams = new RelativeLayout.LayoutParams(thisParams.width, thisParams.height);
        } else {
            childParams.height = thisParams.height;
        }
        contentView.setLayoutParams(childParams);
    }
}
