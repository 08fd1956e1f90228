/*
 * Sidebar icon frame that inflates its own layout into itself and shows or hides a count badge and
 * a red-point badge chosen by a key string. Binding happens in onFinishInflate, after the
 * constructor has already inflated the badge children.
 */
package com.xiaomi.router.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.router.R;

public class FileSidebarIcon extends FrameLayout {

    @BindView(R.id.count_badge)
    View countBadge;

    @BindView(R.id.red_badge)
    ImageView redBadge;

    private Drawable iconDrawable;

    public FileSidebarIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this frame as root makes the badges children that exist before
        // onFinishInflate binds the fields.
        inflater.inflate(R.layout.file_sidebar_icon, this, true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    public void setBadge(String title, boolean visible) {
        // Two keys share the count badge and one drives the red badge; any other key, null
        // included, changes nothing. The key is kept as the badge's tag.
        if ("download_ongoing_number".equals(title) || "transfer_ongoing_number".equals(title)) {
            countBadge.setVisibility(visible ? View.VISIBLE : View.GONE);
            countBadge.setTag(title);
        } else if ("red_point".equals(title)) {
            redBadge.setVisibility(visible ? View.VISIBLE : View.GONE);
            redBadge.setTag(title);
        }
    }

    /**
     * Unlike setBadge, this leaves the badge's tag untouched.
     */
    public void setCountBadgeVisible(boolean visible) {
        countBadge.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
