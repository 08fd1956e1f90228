/*
 * Bottom bar for selection mode: it shows how many items are picked, offers a
 * select-all/deselect-all button and a cancel button, and forwards those two clicks to one
 * registered IActionBarListener. initViews must be called once the bar's children exist, because
 * it looks them up by id; the setters and click handling have no views to work with before that.
 * show and hide switch visibility, optionally starting an enter or exit animation first.
 */
package com.xiaomi.router.file.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xiaomi.router.R;

public class FileActionBar extends FrameLayout implements View.OnClickListener {

    private TextView cancelButton;
    private TextView selectAllButton;
    private TextView countText;

    public FileActionBar(Context context) {
        this(context, null);
    }

    public FileActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    /**
     * Looks up the child views and wires their clicks; calling setCountText or setSelectAllState
     * before this would dereference null fields.
     */
    public void initViews() {
        cancelButton = (TextView) findViewById(R.id.cancel_operation);
        countText = (TextView) findViewById(R.id.operation_select_amount);
        selectAllButton = (TextView) findViewById(R.id.select_all);

        cancelButton.setOnClickListener(this);
        selectAllButton.setOnClickListener(this);

        // Swallows clicks on the bar so they don't reach the views underneath
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * The enter animation is started before visibility becomes VISIBLE; with withAnimation false
     * the bar just appears.
     */
    public void show(boolean withAnimation) {
        if (withAnimation) {
            startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.file_action_bar_enter));
        }
        setVisibility(View.VISIBLE);
    }

    /**
     * Visibility becomes GONE right after the exit animation is started; with withAnimation false
     * the bar just disappears.
     */
    public void hide(boolean withAnimation) {
        if (withAnimation) {
            startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.file_action_bar_exit));
        }
        setVisibility(View.GONE);
    }

    /**
     * Stays null until setActionBarListener is called, and button clicks are ignored while it is
     * null.
     */
    private IActionBarListener listener = null;

    public void setActionBarListener(IActionBarListener listener) {
        this.listener = listener;
    }

    /**
     * With update false the label is cleared. Otherwise a count of 0 shows the
     * nothing-selected-yet string, and a count such as 3 is put into the count format string.
     */
    public void setCountText(boolean update, int count) {
        if (!update) {
            countText.setText(null);
        } else {
            if (count == 0) {
                countText.setText(getContext().getString(R.string.file_select_items_yet));
            } else {
                countText.setText(getContext().getString(R.string.file_select_items_format, count));
            }
        }
    }

    /**
     * The label reads select-all whenever the button is disabled or not every item is selected;
     * only an enabled button with all items selected shows deselect-all.
     */
    public void setSelectAllState(boolean enabled, boolean isAllSelected) {
        selectAllButton.setEnabled(enabled);
        if (!enabled) {
            selectAllButton.setText(R.string.file_browser_select_all);
        } else {
            if (!isAllSelected) {
                selectAllButton.setText(R.string.file_browser_select_all);
            } else {
                selectAllButton.setText(R.string.file_browser_deselect_all);
            }
        }
    }

    /**
     * Dispatches by view id, so only the two buttons wired in initViews reach the listener; the
     * bar's own click-swallowing listener is a separate object.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_all: {
                if (listener != null) {
                    listener.onSelectAll();
                }
            }
            break;
            case R.id.cancel_operation: {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        }
    }

    /**
     * Implemented by whoever owns the selection, to react to the select-all and cancel buttons.
     */
    public interface IActionBarListener {
        void onSelectAll();

        void onCancel();
    }
}
