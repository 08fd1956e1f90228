/*
 * Card view that inflates its layout, binds its child views, and reports clicks and detachment to
 * one FoundMiwifiListener. Two styleable entries decide whether the name shows a trailing goto
 * icon and stays clickable, and what the button says. Setters later change the image by model, the
 * name, and the button's text and enabled state. Each callback is dropped when no listener is set.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.common.application.RouterModels;

/**
 * 发现小米wifi控件
 */
public class FoundMiwifiView extends FrameLayout {

    @BindView(R.id.common_found_miwifi_image)
    ImageView mImage;

    @BindView(R.id.common_found_miwifi_name)
    TextView mName;

    @BindView(R.id.common_found_miwifi_button)
    TextView mButton;

    @BindView(R.id.common_found_miwifi_close_btn)
    ImageView mCloseBtn;

    private FoundMiwifiListener listener;

    public FoundMiwifiView(Context context) {
        super(context);
        initView(context, null);
    }

    public FoundMiwifiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    /**
     * The layout is inflated before binding so the bound ids exist; styled attributes are read
     * only when attrs is present.
     */
    private void initView(Context context, AttributeSet attrs) {
        boolean showBindIcon = false;
        String buttonText = null;

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.common_found_miwifi_view, this);
        ButterKnife.bind(this);

        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.FoundMiwifiView);
            // Index 1 is the icon flag and index 0 the button text, each defaulting when absent.
            showBindIcon = array.getBoolean(1, false);
            buttonText = array.getString(0);
            array.recycle();
        }

        // Without the icon flag the name is disabled, so its clicks never reach onMore.
        if (showBindIcon) {
            mName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_list_icon_goto, 0);
        } else {
            mName.setEnabled(false);
        }

        // An empty or missing attribute keeps whatever text the layout gives the button.
        if (!TextUtils.isEmpty(buttonText)) {
            mButton.setText(buttonText);
        }
    }

    /**
     * Tells the listener, after the framework detaches the view, passing this view.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (listener != null) {
            listener.onDetached(this);
        }
    }

    @OnClick(R.id.common_found_miwifi_name)
    void onMore() {
        if (listener != null) {
            listener.onMoreClick(this);
        }
    }

    @OnClick(R.id.common_found_miwifi_button)
    void onButton() {
        if (listener != null) {
            listener.onButtonClick(this);
        }
    }

    @OnClick(R.id.common_found_miwifi_close_btn)
    void onCloseBtnClick(){
        if (listener != null) {
            // Unlike the other callbacks, onClose receives no view argument.
            listener.onClose();
        }
    }

    public void setListener(FoundMiwifiListener listener) {
        this.listener = listener;
    }

    public void setModel(String model) {
        // The drawable resource for the given model string comes from RouterModels.
        mImage.setImageResource(RouterModels.getBindFoundIcon(model));
    }

    public void setName(String name) {
        mName.setText(name);
    }

    public void setButtonText(int resId) {
        mButton.setText(resId);
    }

    public void setButtonText(String text) {
        mButton.setText(text);
    }

    public void setButtonEnabled(boolean enabled) {
        mButton.setEnabled(enabled);
    }

    public static interface FoundMiwifiListener {
        void onClose();

        void onButtonClick(View view);

        void onMoreClick(View view);

        void onDetached(View view);
    }
}
