/*
 * A file-operation bar with two pairs of items, a normal pair and a paste pair, of which only one
 * pair is visible at a time. bindViews must run once the child views exist: it looks up the four
 * items, wires their clicks to this view and starts the bar hidden. Each show reads the shared
 * paste-mode flag from FilePasteHelper to pick the visible pair. Clicks are forwarded by view id
 * to the registered listener.
 */
package com.xiaomi.router.file.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.xiaomi.router.R;
import com.xiaomi.router.file.helper.FilePasteHelper;

public class RouterExplorerMenu extends LinearLayout implements View.OnClickListener {
    /**
     * Stays null until setMenuListener is called; clicks arriving before then are dropped.
     */
    private IRouterExplorerMenuListener menuListener = null;
    private View normalItemOne;
    private View normalItemTwo;
    private View pasteItemOne;
    private View pasteItemTwo;

    public RouterExplorerMenu(Context context) {
        this(context, null);
    }

    public RouterExplorerMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must be called before show, because show dereferences all four item fields set here.
     */
    public void bindViews() {
        normalItemOne = findViewById(R.id.file_op_menu_one);
        normalItemTwo = findViewById(R.id.file_op_menu_two);

        pasteItemOne = findViewById(R.id.file_paste_menu_one);
        pasteItemTwo = findViewById(R.id.file_paste_menu_two);


        normalItemOne.setOnClickListener(this);
        normalItemTwo.setOnClickListener(this);
        pasteItemOne.setOnClickListener(this);
        pasteItemTwo.setOnClickListener(this);

        setVisibility(View.GONE);
    }

    public void setMenuListener(IRouterExplorerMenuListener menuListener) {
        this.menuListener = menuListener;
    }

    public interface IRouterExplorerMenuListener {
        void onCopyClick();

        void onMoveClick();

        void onPasteClick();

        void onDeleteClick();
    }

    /**
     * The visible pair is recomputed on every show, so a paste mode entered or left since the last
     * show is picked up.
     */
    public void show(boolean useAnimation) {
        updateItemVisibility();
        setVisibility(View.VISIBLE);
    }

    public void hide(boolean useAnimation) {
        setVisibility(View.GONE);
    }

    // While a paste is pending only the paste items are shown.
    private void updateItemVisibility() {
        if (FilePasteHelper.getInstance().isPasteMode()) {
            normalItemOne.setVisibility(View.GONE);
            normalItemTwo.setVisibility(View.GONE);
            pasteItemOne.setVisibility(View.VISIBLE);
            pasteItemTwo.setVisibility(View.VISIBLE);
        } else {
            normalItemOne.setVisibility(View.VISIBLE);
            normalItemTwo.setVisibility(View.VISIBLE);
            pasteItemOne.setVisibility(View.GONE);
            pasteItemTwo.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Menu one maps to copy, menu two to move, paste one to paste and paste two to delete; any
        // other id is ignored.
        switch (v.getId()) {
            case R.id.file_op_menu_one: {
                if (menuListener != null) {
                    menuListener.onCopyClick();
                }
                break;
            }
            case R.id.file_op_menu_two: {
                if (menuListener != null) {
                    menuListener.onMoveClick();
                }
                break;
            }
            case R.id.file_paste_menu_one: {
                if (menuListener != null) {
                    menuListener.onPasteClick();
                }
                break;
            }
            case R.id.file_paste_menu_two: {
                if (menuListener != null) {
                    menuListener.onDeleteClick();
                }
                break;
            }
        }
    }
}
