/*
 * Bottom action strip for an edit mode that holds menu items in a container, gives them equal
 * shares of the screen width, and shows or hides itself with an animation. Items are attached
 * through addMenuItem, which passes this menu to each item's setMenu so that the item's click
 * handler can later reach the controller held here. show makes the strip visible through a posted
 * runnable, and hide cancels that runnable, so a stale show cannot win over a later hide.
 */
package com.xiaomi.router.common.widget.actionbaredit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.router.R;

public class ActionBarEditBottomMenu extends LinearLayout {

    @BindView(R.id.action_bar_menu)
    ActionBarEditBottomMenu mActionBarMenu;
    @BindView(R.id.action_bar_menu_container)
    LinearLayout mActionBarMenuContainer;

    private Animation enterAnimation;
    private Animation exitAnimation;
    private ActionBarEditController editor;
    /**
     * Created once per instance so that hide can remove exactly the callback that show posted.
     */
    private final Runnable showRunnable;

    public ActionBarEditBottomMenu(Context context) {
        this(context, null);
    }

    public ActionBarEditBottomMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAnimations();
        showRunnable = new Runnable() {
            @Override
            public void run() {
                setVisibility(View.VISIBLE);
            }
        };
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Fills the @BindView fields from this view's own inflated children.
        // mActionBarMenuContainer stays null until this has run, so addMenuItem and
        // removeAllMenuItems need inflation to have finished.
        ButterKnife.bind(this, this);
    }

    public void loadAnimations() {
        enterAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.action_menu_in);
        exitAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.action_menu_out);
    }

    private ActionBarEditor listEditor;

    public ActionBarEditController getEditor() {
        return editor;
    }

    public void setEditor(ActionBarEditController editor) {
        this.editor = editor;
    }

    /** The menu serves an {@link ActionBarEditor} instead of a controller. */
    public void setEditor(ActionBarEditor listEditor) {
        this.listEditor = listEditor;
    }

    public ActionBarEditor getListEditor() {
        return listEditor;
    }

    public void removeAllMenuItems() {
        mActionBarMenuContainer.removeAllViews();
    }

    public void addMenuItem(ActionBarEditMenuBase menu) {
        menu.setMenu(this);
        mActionBarMenuContainer.addView(menu);
        // share the screen width evenly among all items
        int widthPerMenuItem = getResources().getDisplayMetrics().widthPixels / mActionBarMenuContainer.getChildCount();
        for (int i = 0; i < mActionBarMenuContainer.getChildCount(); i++) {
            View view = mActionBarMenuContainer.getChildAt(i);
            // A child added without layout params gets the container's LinearLayout params from
            // addView, so this cast holds for items added here.
            LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
            layoutParams.width = widthPerMenuItem;
            view.setLayoutParams(layoutParams);
        }
    }

    public void show(boolean withAnimation) {
        if (withAnimation) {
            clearAnimation();
            startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.action_menu_in));
        }
        // The animation starts at once, but the view only becomes visible 160 ms later through
        // showRunnable.
        postDelayed(showRunnable, 160L);
    }

    public void hide(boolean withAnimation) {
        // Removing a still-pending showRunnable stops a show that is quickly followed by hide from
        // turning the strip visible again afterwards.
        removeCallbacks(showRunnable);
        if (withAnimation) {
            clearAnimation();
            startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.action_menu_out));
        }
        setVisibility(GONE);
    }
}
