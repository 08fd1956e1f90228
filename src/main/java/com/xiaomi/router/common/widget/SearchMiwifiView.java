/*
 * A frame that inflates the search panel layout into itself and shows one of two states:
 * searching, or an error message with a button whose label depends on that error. Clicks on the
 * button or the close button, and detachment from the window, go to an optional Listener, so
 * nothing is acted on until setListener is called. isSearching reads the state from the searching
 * panel's visibility.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;

public class SearchMiwifiView extends FrameLayout {

    /**
     * onClick receives the clicked button or close button; onDetached receives this view when it
     * leaves the window.
     */
    public interface Listener {
        void onClick(View v);
        void onDetached(View v);
    }

    private Listener listener;

    @BindView(R.id.common_search_miwifi_searching) LinearLayout mSearching;
    @BindView(R.id.common_search_miwifi_loading) TextView mLoading;
    @BindView(R.id.common_search_miwifi_error) TextView mError;

    @BindView(R.id.common_search_miwifi_button) TextView mButton;
    @BindView(R.id.common_search_miwifi_close_btn) ImageView mCloseBtn;

    public SearchMiwifiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public SearchMiwifiView(Context context) {
        super(context);
        initView(context, null);
    }

    private void initView(Context context, AttributeSet attrs) {
        // The layout must be inflated before ButterKnife.bind, which fills the @BindView fields
        // from it.
        LayoutInflater.from(context).inflate(R.layout.common_search_miwifi_view, this);
        ButterKnife.bind(this);

        String loadingText = null;
        if (attrs != null) {
            // Index 0 of the styleable is an optional loading text; when it is absent or empty,
            // the layout's own text stays.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SearchMiwifiView);
            loadingText = a.getString(0);
            a.recycle();
        }

        if (!TextUtils.isEmpty(loadingText)) {
            mLoading.setText(loadingText);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (null != listener)
            listener.onDetached(this);
    }

    /**
     * Reached through the generated view binder, which wires both ids to this method.
     */
    @OnClick({R.id.common_search_miwifi_button, R.id.common_search_miwifi_close_btn})
    void onClickView(View v) {
        if (null != listener)
            listener.onClick(v);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Null or empty errorText means still searching: the panel shows and the button offers cancel.
     * Otherwise the error shows, and the button gets a dedicated label when the text matches the
     * bind_search_error_7 string ignoring case, or the retry label otherwise.
     */
    public void showSearchResult(String errorText) {
        if (TextUtils.isEmpty(errorText)) {
            mSearching.setVisibility(View.VISIBLE);
            mError.setVisibility(View.GONE);
            mButton.setText(R.string.common_cancel);
        } else {
            mSearching.setVisibility(View.GONE);
            mError.setVisibility(View.VISIBLE);
            mError.setText(errorText);
            if (getContext().getString(R.string.bind_search_error_7).equalsIgnoreCase(errorText)) {
                mButton.setText(R.string.bind_goto_mihome);
            } else {
                mButton.setText(R.string.common_retry_button);
            }
        }
    }

    public boolean isSearching() {
        return mSearching.getVisibility() == View.VISIBLE;
    }
}
