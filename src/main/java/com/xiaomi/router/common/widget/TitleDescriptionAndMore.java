/*
 * A FrameLayout that inflates a title-and-description row into itself, binds its two text views
 * and fills them from XML attributes during construction. Every constructor routes into init,
 * which adds the inflated row as a child before binding, so the bound fields exist by the time
 * setTitle and setDescription run. Once attached to a window, the row's layout height is copied
 * from this view's own layout params.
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

/**
 * 布局描述 ： 带有"<title,des>更多"的widget. 类似进入二级管理界面的效果.
 */

public class TitleDescriptionAndMore extends FrameLayout {

    public TitleDescriptionAndMore(Context context) {
        super(context);
        init(context, null, 0);
    }

    public TitleDescriptionAndMore(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public TitleDescriptionAndMore(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private View inflatedView;

    @BindView(R.id.title)
    TextView titleView;

    @BindView(R.id.description)
    TextView descriptionView;

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // The layout is inflated with attachToRoot false and then added explicitly, so
        // inflatedView holds the row's root view rather than this FrameLayout.
        inflatedView = LayoutInflater.from(context).inflate(R.layout.common_title_description_and_more, this, false);
        addView(inflatedView);
        ButterKnife.bind(this, inflatedView);
        // Index 1 of the styleable array supplies the title and index 0 the description. Either
        // can be null when its attribute is absent, and both setters accept null. recycle runs
        // only after every value has been read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleDescriptionAndMore, defStyleAttr, 0);
        CharSequence title = a.getText(1);
        CharSequence des = a.getText(0);

        setTitle(title);
        setDescription(des);
        a.recycle();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Gives the inflated row the same height as this view. If the row has no params yet, new
        // RelativeLayout params take both width and height from this view; otherwise only the
        // height is copied and the row's width is kept. For example, params of MATCH_PARENT by
        // 48dp give the row a height of 48dp.
        ViewGroup.LayoutParams l = getLayoutParams();
        ViewGroup.LayoutParams sl = inflatedView.getLayoutParams();
        if (sl == null) {
            sl = new RelativeLayout.LayoutParams(l.width, l.height);
        } else {
            sl.height = l.height;
        }
        inflatedView.setLayoutParams(sl);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setDescription(CharSequence description) {
        // A null or empty description sets the second line to GONE, which removes it from layout
        // entirely; any text sets it again and makes it VISIBLE.
        if (TextUtils.isEmpty(description)) {
            descriptionView.setVisibility(GONE);
        } else {
            descriptionView.setText(description);
            descriptionView.setVisibility(VISIBLE);
        }
    }
}
