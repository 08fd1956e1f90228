/*
 * Implements a title bar whose title, return button, more icon, text button and right text can be
 * set by chained calls before or after the bar's layout is inflated. Before onFinishInflate each
 * setter only records its value in a pending field. onFinishInflate then adds default children if
 * needed, binds the views, hides the four optional controls and reapplies the recorded state;
 * afterwards the setters change the views directly. Clicks reach back, more, button and
 * rightTextOnClick, which forward to the listener stored by the matching setter, and back falls
 * back to finishing the hosting Activity.
 */
package com.xiaomi.router.common.widget.titlebar;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;

import java.util.List;

public class TitleBar extends FrameLayout {

    public TitleBar(Context context) {
        super(context);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The bound fields stay null until onFinishInflate, so any method that uses them without
     * checking inflated must run after inflation.
     */
    @BindView(R.id.title_bar_volume_switch)
    ImageView mTitleBarReturn;

    @BindView(R.id.title_bar_title)
    TextView mTitleBarTitle;

    @BindView(R.id.title_bar_more)
    ImageView mTitleBarMore;

    @BindView(R.id.title_bar_button)
    TextView mTitleBarButton;

    @BindView(R.id.title_bar_right_text)
    TextView mTitleBarRightText;

    @BindView(R.id.default_button_container)
    ViewGroup mDefaultButtonContainer;

    @BindView(R.id.button_container)
    ViewGroup mButtonContainer;

    /**
     * Decides whether a setter records pending state or changes views; it is set once in
     * onFinishInflate and never reset.
     */
    boolean inflated = false;
    String title;
    boolean returnVisible = false;
    boolean moreVisible = false;
    boolean buttonVisible = false;
    boolean rightTextVisible = false;
    String buttonText;
    String rightText;
    /**
     * -1 marks no custom icon; onFinishInflate only applies values above 0, so otherwise the
     * layout's own drawable stays.
     */
    int moreIconRes = -1;

    View.OnClickListener returnListener;
    View.OnClickListener moreListener;
    View.OnClickListener buttonListener;
    View.OnClickListener rightTextListener;

    /**
     * After inflation a null title clears the text; before inflation it leaves the layout's title,
     * since onFinishInflate skips empty titles.
     */
    public TitleBar setTitle(String title) {
        if (inflated) {
            mTitleBarTitle.setText(title);
        } else {
            this.title = title;
        }
        return this;
    }

    /**
     * Passing null means back() will finish the Activity when the button is tapped.
     */
    public TitleBar showReturnButton() {
        return showReturnButton(null);
    }

    /**
     * The listener replaces any earlier one, even when it is null.
     */
    public TitleBar showReturnButton(View.OnClickListener backListener) {
        returnListener = backListener;
        if (inflated) {
            mTitleBarReturn.setVisibility(View.VISIBLE);
        } else {
            returnVisible = true;
        }
        return this;
    }

    /**
     * Only visibility changes; returnListener is kept.
     */
    public TitleBar hideReturnButton() {
        if (inflated) {
            mTitleBarReturn.setVisibility(View.GONE);
        } else {
            returnVisible = false;
        }
        return this;
    }

    public TitleBar showMoreButton(View.OnClickListener moreListener) {
        this.moreListener = moreListener;
        if (inflated) {
            mTitleBarMore.setVisibility(View.VISIBLE);
        } else {
            moreVisible = true;
        }
        return this;
    }

    public TitleBar showMoreButton(int res, View.OnClickListener moreListener) {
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

    public ImageView getmTitleBarMoreBtn() {
        return mTitleBarMore;
    }

    public TitleBar showButton(String buttonText, View.OnClickListener buttonListener) {
        this.buttonListener = buttonListener;
        if (inflated) {
            mTitleBarButton.setText(buttonText);
            mTitleBarButton.setVisibility(View.VISIBLE);
        } else {
            this.buttonText = buttonText;
            buttonVisible = true;
        }
        return this;
    }

    /**
     * Empty or null text hides the right text and returns without touching rightTextListener or
     * rightText, so a text recorded earlier is kept but no longer shown at inflation.
     */
    public TitleBar showRightText(String text, View.OnClickListener buttonListener) {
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

    @OnClick(R.id.title_bar_volume_switch)
    void back() {
        if (returnListener != null) {
            returnListener.onClick(mTitleBarReturn);
        } else {
            ((Activity) getContext()).finish();
        }
    }

    @OnClick(R.id.title_bar_more)
    void more() {
        if (moreListener != null) {
            moreListener.onClick(mTitleBarMore);
        }
    }

    @OnClick(R.id.title_bar_button)
    void button() {
        if (buttonListener != null) {
            buttonListener.onClick(mTitleBarButton);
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
            LayoutInflater.from(getContext()).inflate(R.layout.widget_title_bar_content, this, true);
        }
        // Binding must come after the possible inflate above, because the views it looks up only
        // exist from then on.
        ButterKnife.bind(this, this);

        // All optional controls start hidden whatever the layout says, then the recorded flags
        // turn the requested ones back on.
        mTitleBarReturn.setVisibility(View.GONE);
        mTitleBarMore.setVisibility(View.GONE);
        mTitleBarButton.setVisibility(View.GONE);
        mTitleBarRightText.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(title)) {
            mTitleBarTitle.setText(title);
        }

        if (returnVisible) {
            mTitleBarReturn.setVisibility(View.VISIBLE);
        }

        if (moreVisible) {
            mTitleBarMore.setVisibility(View.VISIBLE);
            if (moreIconRes > 0) {
                mTitleBarMore.setImageResource(moreIconRes);
            }
        }

        if (buttonVisible) {
            // A button recorded with empty text keeps the layout's own text but is still made
            // visible.
            if (!TextUtils.isEmpty(buttonText)) {
                mTitleBarButton.setText(buttonText);
            }
            mTitleBarButton.setVisibility(View.VISIBLE);
        }

        if (rightTextVisible) {
            if (!TextUtils.isEmpty(rightText)) {
                mTitleBarRightText.setText(rightText);
            }
            mTitleBarRightText.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The default container is hidden and the custom one shown and emptied before adding, so
     * repeated calls do not pile up buttons. The bar must be inflated; an empty list leaves an
     * empty but visible container.
     */
    public TitleBar setCustomButtons(List<View> buttons) {
        mDefaultButtonContainer.setVisibility(View.GONE);
        mButtonContainer.setVisibility(View.VISIBLE);
        mButtonContainer.removeAllViews();
        for (View btn : buttons) {
            mButtonContainer.addView(btn);
        }
        return this;
    }

    /**
     * Leaves the default container hidden and the custom one visible but empty; nothing in this
     * class shows the default controls again.
     */
    public void clearCustomButtons() {
        mDefaultButtonContainer.setVisibility(View.GONE);
        mButtonContainer.setVisibility(View.VISIBLE);
        mButtonContainer.removeAllViews();
    }

    /**
     * Only visibility changes and moreListener is kept; before inflation mTitleBarMore is still
     * null.
     */
    public void hideMoreButton() {
        mTitleBarMore.setVisibility(View.GONE);
    }

    public void showMoreButton() {
        mTitleBarMore.setVisibility(View.VISIBLE);
    }

    public void clearBackground() {
        // 0 is fully transparent as an ARGB color, so whatever lies behind the bar shows through.
        setBackgroundColor(0);
    }

    /*
     * The names other screens use for the setters above. The setters act at once (or, before
     * inflation, when the bar is inflated), so the calls that end a chain only hand the bar back.
     */

    public TitleBar apply() {
        return this;
    }

    public TitleBar build() {
        return this;
    }

    public TitleBar setup() {
        return this;
    }

    public TitleBar applyStyle() {
        return this;
    }

    public TitleBar showBackButton() {
        return showReturnButton();
    }

    public TitleBar enableBack() {
        return showReturnButton();
    }

    public TitleBar showBack() {
        return showReturnButton();
    }

    public TitleBar showBackWith(View.OnClickListener backListener) {
        return showReturnButton(backListener);
    }

    /**
     * Like showBackWith, each listener form also makes the return button visible, not only stores
     * the listener.
     */
    public TitleBar setOnBackClickListener(View.OnClickListener backListener) {
        return showReturnButton(backListener);
    }

    public TitleBar setOnReturnClickListener(View.OnClickListener backListener) {
        return showReturnButton(backListener);
    }

    public TitleBar setBackListener(View.OnClickListener backListener) {
        return showReturnButton(backListener);
    }

    /**
     * Maps to the text button, not to the right text view.
     */
    public TitleBar setRightButton(String buttonText, View.OnClickListener buttonListener) {
        return showButton(buttonText, buttonListener);
    }

    /**
     * Maps to the more icon with a custom image.
     */
    public TitleBar setRightIcon(int res, View.OnClickListener moreListener) {
        return showMoreButton(res, moreListener);
    }

}
