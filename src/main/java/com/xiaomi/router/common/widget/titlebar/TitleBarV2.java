/*
 * Implements a simpler title bar with a title, an always-shown return area, a more icon and a
 * right text, configured by chained calls before or after inflation. Setters called before
 * onFinishInflate only record state. onFinishInflate adds default children if the layout gave
 * none, binds the views, hides the more icon and right text, and reapplies the recorded state.
 * Clicks on the return area go to back, which uses returnListener or else finishes the hosting
 * Activity, and two style methods swap the title text appearance and back icon.
 */
package com.xiaomi.router.common.widget.titlebar;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;

public class TitleBarV2 extends FrameLayout {

    public TitleBarV2(Context context) {
        super(context);
    }

    public TitleBarV2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TitleBarV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Clicks on this view, not on iconBack, reach back().
     */
    @BindView(R.id.title_bar_volume_switch)
    View mTitleBarReturn;

    @BindView(R.id.icon_back)
    ImageView iconBack;

    @BindView(R.id.title_bar_title)
    TextView mTitleBarTitle;

    @BindView(R.id.title_bar_right_text)
    TextView mTitleBarRightText;

    @BindView(R.id.icon_more)
    ImageView mTitleBarMore;

    /**
     * Once true, setters change views directly instead of recording state; it is never reset.
     */
    boolean inflated = false;
    String title;
    boolean moreVisible = false;
    boolean rightTextVisible = false;
    String rightText;
    /**
     * -1 marks no custom icon; only values above 0 are applied at inflation.
     */
    int moreIconRes = -1;

    View.OnClickListener returnListener;
    View.OnClickListener moreListener;
    View.OnClickListener rightTextListener;

    public TitleBarV2 setTitle(String title) {
        if (inflated) {
            mTitleBarTitle.setText(title);
        } else {
            this.title = title;
        }
        return this;
    }

    public TitleBarV2 showMoreButton(View.OnClickListener moreListener) {
        this.moreListener = moreListener;
        if (inflated) {
            mTitleBarMore.setVisibility(View.VISIBLE);
        } else {
            moreVisible = true;
        }
        return this;
    }

    public TitleBarV2 showMoreButton(int res, View.OnClickListener moreListener) {
        this.moreListener = moreListener;
        if (inflated) {
            mTitleBarMore.setVisibility(View.VISIBLE);
            mTitleBarMore.setImageResource(res);
        } else {
            moreVisible = true;
            moreIconRes = res;
        }
        return this;
    }

    /**
     * Empty or null text hides the right text and keeps the previous listener and recorded text.
     */
    public TitleBarV2 showRightText(String text, View.OnClickListener buttonListener) {
        if (TextUtils.isEmpty(text)) {
            if (inflated) {
                mTitleBarRightText.setVisibility(View.GONE);
            } else {
                rightTextVisible = false;
            }
            return this;
        }
        this.rightTextListener = buttonListener;
        if (inflated) {
            mTitleBarRightText.setText(text);
            mTitleBarRightText.setVisibility(View.VISIBLE);
        } else {
            this.rightText = text;
            rightTextVisible = true;
        }
        return this;
    }

    /**
     * Both style methods use bound views directly, so the bar must be inflated first; dark and
     * light differ only in the text style and back drawable.
     */
    public TitleBarV2 applyDarkStyle(Context context) {
        mTitleBarTitle.setTextAppearance(context, R.style.title_bar_v2_text_dark_style);
        iconBack.setImageDrawable(context.getResources().getDrawable(R.drawable.title_bar_return));
        return this;
    }

    public TitleBarV2 applyLightStyle(Context context) {
        mTitleBarTitle.setTextAppearance(context, R.style.title_bar_v2_text_light_style);
        iconBack.setImageDrawable(context.getResources().getDrawable(R.drawable.title_bar_return_v2));
        return this;
    }

    /**
     * With no listener, back() goes back to finishing the Activity.
     */
    public TitleBarV2 clearReturnListener() {
        return setReturnListener(null);
    }

    public TitleBarV2 setReturnListener(View.OnClickListener returnListener) {
        this.returnListener = returnListener;
        return this;
    }

    @OnClick(R.id.icon_more)
    void more() {
        if (moreListener != null) {
            moreListener.onClick(mTitleBarMore);
        }
    }

    @OnClick(R.id.title_bar_volume_switch)
    void back() {
        if (returnListener != null) {
            returnListener.onClick(mTitleBarReturn);
        } else {
            ((Activity) getContext()).finish();
        }
    }

    @OnClick(R.id.title_bar_right_text)
    void rightTextOnClick() {
        if (rightTextListener != null) {
            rightTextListener.onClick(mTitleBarRightText);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        inflated = true;
        // A layout that gives the bar no children gets the standard ones.
        if (getChildCount() == 0) {
            LayoutInflater.from(getContext()).inflate(R.layout.widget_title_bar_v2_content, this, true);
        }
        ButterKnife.bind(this, this);

        // The return area is left as the layout sets it, unlike these two controls.
        mTitleBarMore.setVisibility(View.GONE);
        mTitleBarRightText.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(title)) {
            mTitleBarTitle.setText(title);
        }

        if (moreVisible) {
            mTitleBarMore.setVisibility(View.VISIBLE);
            if (moreIconRes > 0) {
                mTitleBarMore.setImageResource(moreIconRes);
            }
        }

        if (rightTextVisible) {
            // rightTextVisible is only set together with non-empty text, so rightText needs no
            // empty check here.
            mTitleBarRightText.setText(rightText);
            mTitleBarRightText.setVisibility(View.VISIBLE);
        }

    }

    public void clearBackground() {
        // 0 is fully transparent as an ARGB color, so whatever lies behind the bar shows through.
        setBackgroundColor(0);
    }

}
