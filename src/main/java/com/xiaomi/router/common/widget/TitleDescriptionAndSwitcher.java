/*
 * A FrameLayout row made of a title, a description, an optional icon and a SlidingButton switcher.
 * init inflates the row as a child, binds the text and icon views and applies the three XML
 * attributes. The switcher is not bound; getSlidingButton looks it up by id on each call. On
 * attach, the row's height follows this view's layout params.
 */
package com.xiaomi.router.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.router.R;

public class TitleDescriptionAndSwitcher extends FrameLayout {

    public TitleDescriptionAndSwitcher(Context context) {
        super(context);
        init(context, null, 0);
    }

    public TitleDescriptionAndSwitcher(Context context, AttributeSet attrs) {

        super(context, attrs);
        init(context, attrs, 0);
    }

    public TitleDescriptionAndSwitcher(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private View inflatedView;

    @BindView(R.id.title)
    TextView titleView;

    @BindView(R.id.description)
    TextView desView;

    @BindView(R.id.icon)
    ImageView mIcon;

    /**
     * A fresh lookup runs on each call. It returns null if no view with this id exists, and fails
     * the cast if that view is not a SlidingButton.
     */
    public SlidingButton getSlidingButton() {
        return (SlidingButton) findViewById(R.id.switcher);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Inflated without attaching, so the returned root is the row itself; it is then added and
        // kept for the height sync.
        inflatedView = LayoutInflater.from(context).inflate(R.layout.common_title_description_and_switcher, this, false);
        addView(inflatedView);
        ButterKnife.bind(this, inflatedView);

        // Index 0 gives the title, 1 the description and 2 the icon. The description is set
        // directly, so its visibility does not depend on whether the text is empty.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleDescriptionAndSwitcher, defStyleAttr, 0);
        CharSequence title = a.getText(0);
        CharSequence des = a.getText(1);

        Drawable icon = a.getDrawable(2);
        titleView.setText(title);
        desView.setText(des);

        // An absent icon attribute gives null, and setIcon hides the icon for it.
        setIcon(icon);
        a.recycle();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Applies this view's height to the row. If the row has no params yet, new RelativeLayout
        // params copy both width and height.
        ViewGroup.LayoutParams l = getLayoutParams();
        ViewGroup.LayoutParams sl = inflatedView.getLayoutParams();
        if (sl == null) {
            sl = new RelativeLayout.LayoutParams(l.width, l.height);
        } else {
            sl.height = l.height;
        }
        inflatedView.setLayoutParams(sl);
    }

    public void setTitleAndDescription(String title, String description) {
        setTitle(title);
        setDescription(description);
    }

    public void setTitle(String text) {
        titleView.setText(text);
    }

    public void setDescription(String text) {
        // Only the text changes; hiding the line is left to setDescriptionVisible.
        desView.setText(text);
    }

    public void setDescriptionVisible(boolean visible) {
        // GONE removes the description from layout instead of leaving a blank gap.
        desView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setIcon(Drawable icon) {
        // A null icon sets the view to GONE but keeps any drawable set earlier; a non-null icon is
        // shown and replaces it.
        if (icon != null) {
            mIcon.setVisibility(VISIBLE);
            mIcon.setImageDrawable(icon);
        } else {
            mIcon.setVisibility(GONE);
        }
    }
}
