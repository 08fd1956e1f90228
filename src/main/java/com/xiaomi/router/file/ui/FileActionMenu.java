package com.xiaomi.router.file.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.xiaomi.router.R;

import java.util.List;

/**
 * Bottom menu for multi-select mode with download, copy, cut, delete and more buttons (copy and
 * cut only for lists of edit mode type 0). The more button opens
 * a popup of {@link MoreItemData} rows. initViews() (or init()) must run once its children exist.
 */
public class FileActionMenu extends FrameLayout implements View.OnClickListener {

    private View downloadButton;
    private View copyButton;
    private View cutButton;
    private View deleteButton;
    private View moreButton;
    private IActionMenuListener listener = null;
    private PopupWindow moreMenu;

    public FileActionMenu(Context context) {
        this(context, null);
    }

    public FileActionMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init() {
        initViews();
    }

    /**
     * Looks up child views and wires them, so it must run after the layout is inflated.
     */
    public void initViews() {
        downloadButton = findViewById(R.id.file_action_menu_download);
        copyButton = findViewById(R.id.file_action_menu_copy);
        cutButton = findViewById(R.id.file_action_menu_cut);
        deleteButton = findViewById(R.id.file_action_menu_delete);
        moreButton = findViewById(R.id.file_action_menu_more);

        downloadButton.setOnClickListener(this);
        copyButton.setOnClickListener(this);
        cutButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);

        // Swallows clicks on the menu so they don't reach the views underneath
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    public void setActionMenuListener(IActionMenuListener listener) {
        this.listener = listener;
    }

    public void show(boolean withAnimation) {
        if (withAnimation) {
            startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.file_action_bar_enter));
        }
        setVisibility(View.VISIBLE);
    }

    public void hide(boolean withAnimation) {
        dismissMoreMenu();
        if (withAnimation) {
            startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.file_action_bar_exit));
        }
        setVisibility(View.GONE);
    }

    public void setMenuEnabled(boolean enabled) {
        downloadButton.setEnabled(enabled);
        copyButton.setEnabled(enabled);
        cutButton.setEnabled(enabled);
        deleteButton.setEnabled(enabled);
        moreButton.setEnabled(enabled);
    }

    public void setCopyCutVisible(boolean visible) {
        copyButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        cutButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Opens the popup above the more button with one row per item, in list order. A disabled item
     * is shown but does not react; a tapped item closes the popup and is passed to the listener.
     */
    public void showMoreMenu(List<MoreItemData> items) {
        dismissMoreMenu();
        if (items == null || items.isEmpty()) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        for (final MoreItemData item : items) {
            View row = inflater.inflate(R.layout.file_action_more_menu_item, content, false);
            ((TextView) row.findViewById(R.id.file_action_more_menu_item_text)).setText(item.text);
            row.findViewById(R.id.file_action_more_menu_item_anchor)
                    .setVisibility(item.showMark ? View.VISIBLE : View.GONE);
            row.setEnabled(item.enabled);
            if (item.enabled) {
                row.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissMoreMenu();
                        if (listener != null) {
                            listener.onMoreItemClick(item.order);
                        }
                    }
                });
            }
            content.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        moreMenu = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        moreMenu.setOutsideTouchable(true);
        moreMenu.showAsDropDown(moreButton);
    }

    public boolean isMoreMenuShowing() {
        return moreMenu != null && moreMenu.isShowing();
    }

    public void dismissMoreMenu() {
        if (moreMenu != null) {
            moreMenu.dismiss();
            moreMenu = null;
        }
    }

    @Override
    public void onClick(View v) {
        // With no listener set, the taps are dropped.
        if (listener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.file_action_menu_download) {
            listener.onDownload();
        } else if (id == R.id.file_action_menu_copy) {
            listener.onCopy();
        } else if (id == R.id.file_action_menu_cut) {
            listener.onCut();
        } else if (id == R.id.file_action_menu_delete) {
            listener.onDelete();
        } else if (id == R.id.file_action_menu_more) {
            listener.onMore();
        }
    }

    public interface IActionMenuListener {
        void onDownload();

        void onCopy();

        void onCut();

        void onDelete();

        void onMore();

        void onMoreItemClick(int order);
    }

    /**
     * One row of the more menu. Rows sort by order; showMark flags an item not used yet.
     */
    public static class MoreItemData {
        public final int order;
        public final String text;
        public final boolean showMark;
        public final boolean enabled;

        public MoreItemData(int order, String text, boolean showMark, boolean enabled) {
            this.order = order;
            this.text = text;
            this.showMark = showMark;
            this.enabled = enabled;
        }
    }
}
