/*
 * Shows a row with a title, an optional description, a status, an optional second status and an
 * optional icon. Every constructor runs init, which inflates the shared layout, binds the five
 * child views and feeds the XML attributes through the public setters, so XML and code follow the
 * same show/hide rules. On each attach, onAttachedToWindow copies this view's height onto the
 * inflated content.
 */
package com.xiaomi.router.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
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

public class TitleDescriptionStatusAndMore extends FrameLayout {
    @BindView(R.id.title)
    TextView titleView;
    @BindView(R.id.description)
    TextView descriptionView;
    @BindView(R.id.status)
    TextView statusView;
    @BindView(R.id.status2)
    TextView statusView2;
    @BindView(R.id.icon)
    ImageView mIcon;

    private View contentView;

    public TitleDescriptionStatusAndMore(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    public TitleDescriptionStatusAndMore(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public TitleDescriptionStatusAndMore(Context context) {
        super(context);
        init(context, null, 0);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing this view as parent without attaching lets the inflater build layout params for
        // the content from its root's layout attributes; addView then attaches it.
        contentView = inflater.inflate(R.layout.common_title_description_status_and_more, this, false);
        addView(contentView);
        // Binding must come before the setters below, since each setter writes to a bound child
        // view.
        ButterKnife.bind(this, contentView);
        // The getText and getDrawable indices are positions in the
        // R.styleable.TitleDescriptionStatusAndMore array. Reordering that array changes which
        // value each read gets.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TitleDescriptionStatusAndMore, defStyle, 0);
        CharSequence title = ta.getText(4);
        CharSequence description = ta.getText(0);
        CharSequence status = ta.getText(2);
        CharSequence status2 = ta.getText(3);
        Drawable drawable = ta.getDrawable(1);
        // Absent attributes come back null: the title and status then show no text, while the
        // description, second status and icon are hidden by their setters.
        setTitle(title);
        setDescription(description);
        setStatus(status);
        setStatus2(status2);
        setIcon(drawable);
        ta.recycle();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewGroup.LayoutParams params = getLayoutParams();
        ViewGroup.LayoutParams contentViewParams = contentView.getLayoutParams();
        // With no params on the content, new ones take both width and height from this view;
        // otherwise only the height is copied, so a row given a height of 144 px passes 144 px to
        // its content.
        if (contentViewParams == null) {
            contentViewParams = new RelativeLayout.LayoutParams(params.width, params.height);
        } else {
            contentViewParams.height = params.height;
        }
        contentView.setLayoutParams(contentViewParams);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setIcon(Drawable drawable) {
        if (drawable != null) {
            mIcon.setVisibility(VISIBLE);
            mIcon.setImageDrawable(drawable);
        } else {
            mIcon.setVisibility(GONE);
        }
    }

    /**
     * Null or empty text hides the description with GONE so the row collapses to the title; any
     * other text is set and shown again.
     */
    public void setDescription(CharSequence description) {
        if (TextUtils.isEmpty(description)) {
            descriptionView.setVisibility(GONE);
        } else {
            descriptionView.setText(description);
            descriptionView.setVisibility(VISIBLE);
        }
    }

    public void setStatus(CharSequence status) {
        statusView.setText(status);
    }

    public void setStatus2(CharSequence status2) {
        if (TextUtils.isEmpty(status2)) {
            statusView2.setVisibility(GONE);
        } else {
            statusView2.setText(status2);
            statusView2.setVisibility(VISIBLE);
        }
    }
}
