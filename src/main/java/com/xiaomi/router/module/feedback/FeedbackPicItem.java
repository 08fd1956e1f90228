/*
 * A FrameLayout cell showing one feedback picture with a delete icon, whose two child views
 * ButterKnife binds after inflation.
 */
package com.xiaomi.router.module.feedback;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.router.R;

public class FeedbackPicItem extends FrameLayout {
    @BindView(R.id.feedback_pic)
    ImageView mFeedbackPic;
    @BindView(R.id.feedback_pic_del)
    ImageView mFeedbackPicDel;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding waits for inflation to finish because the child views with these ids only exist
        // then; binding earlier would leave both fields null.
        ButterKnife.bind(this, this);
    }

    public FeedbackPicItem(Context context) {
        this(context, null);
    }

    public FeedbackPicItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Receives the list view whose scroll position changed.
     */
    public interface ListViewCallback {
        void onScrollChanged(AbsListView view);
    }
}
