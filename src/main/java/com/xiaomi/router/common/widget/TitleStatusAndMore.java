/*
 * Shows a row with a title, a status, an optional second status and a "more" icon that XML can
 * turn off. Construction inflates the layout, binds the four child views, then applies the XML
 * attributes through the setters. On each attach, the row's height is copied onto the inflated
 * content.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.router.R;

public class TitleStatusAndMore extends FrameLayout {
    @BindView(R.id.title)
    TextView titleView;
    @BindView(R.id.status)
    TextView statusView;
    @BindView(R.id.status2)
    TextView statusView2;
    @BindView(R.id.more)
    ImageView more;

    private View contentView;

    public TitleStatusAndMore(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    public TitleStatusAndMore(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public TitleStatusAndMore(Context context) {
        super(context);
        init(context, null, 0);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        LayoutInflater inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(R.layout.common_title_status_and_more, this, false);
        addView(contentView);
        // Must come before the attributes are applied, because the setters and the more icon below
        // use the bound fields.
        ButterKnife.bind(this, contentView);
        // The indices are positions in the R.styleable.TitleStatusAndMore array. Reordering that
        // array changes which value each read gets.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TitleStatusAndMore, defStyle, 0);
        CharSequence title = ta.getText(3);
        CharSequence status = ta.getText(1);
        CharSequence status2 = ta.getText(2);
        // The more icon stays visible unless the attribute is explicitly false, since true is the
        // default passed here.
        boolean showMore = ta.getBoolean(0, true);
        setTitle(title);
        setStatus(status);
        setStatus2(status2);
        more.setVisibility(showMore ? VISIBLE : GONE);
        ta.recycle();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewGroup.LayoutParams params = getLayoutParams();
        ViewGroup.LayoutParams contentViewParams = contentView.getLayoutParams();
        // If the content has no layout params, new ones take this view's width and height;
        // otherwise only the height is copied down, so the content matches the row's height.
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

    public void setStatus(CharSequence status) {
        statusView.setText(status);
    }

    /**
     * Null or empty text hides the second status with GONE so it takes no space; setStatus, by
     * contrast, leaves its view visible even for empty text.
     */
    public void setStatus2(CharSequence status2) {
        if (TextUtils.isEmpty(status2)) {
            statusView2.setVisibility(GONE);
        } else {
            statusView2.setText(status2);
            statusView2.setVisibility(VISIBLE);
        }
    }
}
