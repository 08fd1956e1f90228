/*
 * Top bar for edit mode, with a left button, a title showing the selection count and a right
 * select-all toggle. initViews must run after the bar's children exist and before setTitleCount,
 * setRightEnabled or any click, because those methods use the views it looks up. Button taps go to
 * the registered listener, if there is one.
 */
package com.xiaomi.router.remotedownload.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xiaomi.router.R;

public class RemoteDownloadActionBar extends FrameLayout implements View.OnClickListener {

    private RemoteDownloadActionBar$IActionBarListener listener = null;

    private TextView leftButton;
    private TextView titleText;
    private TextView rightButton;

    public RemoteDownloadActionBar(Context context) {
        this(context, null);
    }

    public RemoteDownloadActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must be called once the layout children are attached; until then the button and title fields
     * are null.
     */
    public void initViews() {
        leftButton = (TextView) findViewById(R.id.remote_download_action_bar_left);
        titleText = (TextView) findViewById(R.id.remote_download_action_bar_title);
        rightButton = (TextView) findViewById(R.id.remote_download_action_bar_right);

        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        // Giving the bar its own click listener makes it clickable, so taps on its empty area stop
        // at the bar.
        this.setOnClickListener(new RemoteDownloadActionBar$1(this));
    }

    public void show(boolean animate) {
        setVisibility(View.VISIBLE);
        if (animate) {
            Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.slide_top_in);
            this.startAnimation(anim);
        }
    }

    /**
     * The view is set to GONE in the same call that starts the slide-out.
     */
    public void hide(boolean animate) {
        if (animate) {
            Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.slide_top_out);
            this.startAnimation(anim);
        }
        setVisibility(View.GONE);
    }

    public void setActionBarListener(RemoteDownloadActionBar$IActionBarListener listener) {
        this.listener = listener;
    }

    /**
     * Outside edit mode the title is cleared. With zero selected a fixed string is used; otherwise
     * the count fills the format string, for example 3 for three items.
     */
    public void setTitleCount(boolean editMode, int selectedCount) {
        if (!editMode) {
            titleText.setText(null);
        } else if (selectedCount == 0) {
            titleText.setText(getContext().getString(R.string.remote_download_select_0));
        } else {
            titleText.setText(getContext().getString(R.string.remote_download_select_n, selectedCount));
        }
    }

    /**
     * With no items, the button is disabled and shows select all. With items, it offers select all
     * until every item is selected, then offers cancel select all.
     */
    public void setRightEnabled(boolean hasItems, boolean allSelected) {
        rightButton.setEnabled(hasItems);
        if (!hasItems) {
            rightButton.setText(R.string.remote_download_select_all);
        } else if (!allSelected) {
            rightButton.setText(R.string.remote_download_select_all);
        } else {
            rightButton.setText(R.string.remote_download_cancel_select_all);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.remote_download_action_bar_left:
                // If no listener is set, taps on either button are ignored.
                if (listener != null) {
                    listener.onLeftAction();
                }
                break;
            case R.id.remote_download_action_bar_right:
                if (listener != null) {
                    listener.onRightAction();
                }
                break;
            default:
                break;
        }
    }
}
