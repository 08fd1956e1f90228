/*
 * Card view with an icon that the owner sets through setIcon, and a button whose clicks are
 * forwarded to a single, replaceable ButtonClickListener.
 */
package com.xiaomi.router.client.recommend;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;

public class RecommendItem extends FrameLayout {
    public interface ButtonClickListener {
        void onClick();
    }

    @BindView(R.id.recommend_icon) ImageView mIcon;
    private ButtonClickListener listener;

    public RecommendItem(Context context) {
        super(context);
    }

    public RecommendItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    @OnClick(R.id.recommend_button)
    void onButton() {
        // Clicks that arrive before a listener is set are dropped.
        if (listener != null) {
            listener.onClick();
        }
    }

    /**
     * Replaces any earlier listener; passing null stops clicks from being forwarded.
     */
    public void setOnButtonClickListener(ButtonClickListener listener) {
        this.listener = listener;
    }

    public void setIcon(Bitmap bitmap) {
        this.mIcon.setImageBitmap(bitmap);
    }
}
