/*
 * Top bar for a selection mode, with a title that shows how many items are selected, a cancel
 * button and a select-all button whose taps go to a single ActionBarEditTopListener. The child
 * views are looked up in initViews once inflation finishes, so every other method needs a layout
 * that contains those three ids. Callers update the text through setSelectedCount and
 * setSelectAllChecked, restyle the buttons with the configure methods, and restore the defaults
 * with resetState.
 */
package com.xiaomi.router.common.widget.actionbaredit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xiaomi.router.R;

public class ActionBarEditTop extends FrameLayout implements View.OnClickListener {

    private Animation hideAnimation;
    private Animation showAnimation;

    /**
     * Null until setActionBarListener is called; taps on either button are dropped while it stays
     * null.
     */
    private ActionBarEditTopListener listener = null;
    private TextView cancelButton;
    private TextView titleView;
    /**
     * Title shown for a zero count in place of the stock string; resetState clears it.
     */
    private String defaultTitle;
    private TextView selectAllButton;

    public interface ActionBarEditTopListener {
        void onSelectCancel(View view);

        void onSelectAll(View view);
    }

    public ActionBarEditTop(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ActionBarEditTop(Context context) {
        this(context, null);
    }

    public void initViews() {
        cancelButton = (TextView) findViewById(R.id.remote_download_action_bar_select_cancel);
        titleView = (TextView) findViewById(R.id.remote_download_action_bar_title);
        selectAllButton = (TextView) findViewById(R.id.remote_download_action_bar_select_all);
        showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.action_bar_in);
        hideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.action_bar_out);
        cancelButton.setOnClickListener(this);
        selectAllButton.setOnClickListener(this);
        // Cancel starts hidden; resetState or configureCancelButton shows it again.
        cancelButton.setVisibility(GONE);
        // The empty handler makes the bar itself clickable, so taps on its blank area are consumed
        // here instead of reaching views beneath it.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // eat this event
            }
        });
    }

    public void show(boolean withAnimation) {
        if (withAnimation) {
            startAnimation(showAnimation);
        }
        setVisibility(VISIBLE);
    }

    public void hide(boolean withAnimation) {
        // The exit animation only runs while the bar is showing, so hiding a bar that is already
        // gone plays nothing.
        if (withAnimation && getVisibility() != GONE) {
            startAnimation(hideAnimation);
        }
        setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    public void setActionBarListener(ActionBarEditTopListener listener) {
        this.listener = listener;
    }

    public void setSelectedCount(int selectedCount) {
        // A zero count uses the default title if one is set, else the plain zero string. Any other
        // count picks a plural form: for example, 3 selects the quantity string for 3 and formats
        // 3 into it.
        if (selectedCount == 0) {
            titleView.setText(defaultTitle != null ? defaultTitle : getContext().getString(R.string.common_select_0));
        } else {
            titleView.setText(getContext().getResources().getQuantityString(R.plurals.common_select_n, selectedCount, selectedCount));
        }
    }

    public void setSelectAllChecked(boolean checked) {
        // checked means everything is selected, so the button then offers the opposite action,
        // select none.
        if (!checked) {
            selectAllButton.setText(R.string.common_select_all);
        } else {
            selectAllButton.setText(R.string.common_select_none);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by the id of the tapped button; any other id is ignored.
        switch (v.getId()) {
            case R.id.remote_download_action_bar_select_cancel:
                if (listener != null) {
                    listener.onSelectCancel(v);
                }
                break;
            case R.id.remote_download_action_bar_select_all:
                if (listener != null) {
                    listener.onSelectAll(v);
                }
            default:
        }
    }

    /**
     * Puts both buttons back to visible, untagged and default-styled. defaultTitle is cleared, but
     * the text already in the title view is left as it is.
     */
    public void resetState() {
        cancelButton.setVisibility(VISIBLE);
        cancelButton.setTag(null);
        selectAllButton.setBackgroundResource(R.drawable.title_bar_button);
        selectAllButton.setVisibility(VISIBLE);
        selectAllButton.setTag(null);
        setSelectAllChecked(false);
        defaultTitle = null;
    }

    public void setDefaultTitle(String title) {
        defaultTitle = title;
        setTitle(defaultTitle);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void configureCancelButton(int tag, int imageRes, boolean show) {
        // The tag stays on the button view that onSelectCancel later receives.
        cancelButton.setTag(tag);
        cancelButton.setBackgroundResource(imageRes);
        cancelButton.setVisibility(VISIBLE);
        // INVISIBLE, unlike GONE, keeps the button's space in the layout.
        cancelButton.setVisibility(show ? VISIBLE : INVISIBLE);
    }

    public void configureSelectAllButton(int tag, int imageRes, int textRes, boolean show) {
        selectAllButton.setTag(tag);
        selectAllButton.setBackgroundResource(imageRes);
        // A resource id of zero or less clears the text, leaving only the background.
        if (textRes > 0) {
            selectAllButton.setText(textRes);
        } else {
            selectAllButton.setText(null);
        }
        selectAllButton.setVisibility(show ? VISIBLE : INVISIBLE);
    }
}
