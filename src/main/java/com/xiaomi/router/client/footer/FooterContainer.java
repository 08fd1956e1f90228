/*
 * A frame layout that binds its inner container view once inflation finishes and reports taps on
 * that container to an optional FooterClickListener; setContainerVisible shows or hides the
 * container.
 */
package com.xiaomi.router.client.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.router.R;

public class FooterContainer extends FrameLayout {

    @BindView(R.id.client_footer_container)
    FrameLayout mContainer;

    private FooterClickListener listener;

    public FooterContainer(Context context) {
        super(context);
    }

    public FooterContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding must come before the listener below, because mContainer is only filled in by
        // this call.
        ButterKnife.bind(this);

        mContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps with no listener set are ignored; the field is read at tap time, so the
                // listener can be set or replaced after inflation.
                if (listener != null) {
                    listener.onFooterClick();
                }
            }
        });
    }

    public void setListener(FooterClickListener listener) {
        this.listener = listener;
    }

    public void setContainerVisible(boolean visible) {
        mContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Footer container click event
     */
    public interface FooterClickListener {
        void onFooterClick();
    }
}
