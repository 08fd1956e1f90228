/*
 * Binds the image-explorer layout, rooted at a FrameLayout, to nine typed child views: a
 * RelativeLayout, an ImageView, a FrameLayout, five TextViews and a CustomViewPager. inflate
 * creates the tree from R.layout.file_activity_image_explorer and passes its root to bind. bind
 * checks the ids one by one in field order and constructs the binding only if every one is found.
 * Each reference is final, so an instance describes one inflated tree for its whole life.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.CustomViewPager;

/**
 * View binding for {@code file_activity_image_explorer.xml} resources.
 */
public final class FileActivityImageExplorerBinding implements ViewBinding {
    /**
     * Typed as FrameLayout to match the cast in bind. A layout whose root has another type fails
     * there with ClassCastException.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final RelativeLayout actionTitleBar;

    @NonNull
    public final ImageView btnBack;

    @NonNull
    public final FrameLayout imageExploerBottomMenu;

    @NonNull
    public final TextView menuDelete;

    @NonNull
    public final TextView menuOriginal;

    @NonNull
    public final TextView menuSave;

    @NonNull
    public final TextView menuShare;

    @NonNull
    public final TextView title;

    /**
     * Typed as CustomViewPager, so the view under view_pager must be that class or a subclass.
     * Otherwise the typed assignment in bind fails at runtime with ClassCastException.
     */
    @NonNull
    public final CustomViewPager viewPager;

    /**
     * Stores references without checks. Only bind calls it, and only after every lookup has
     * succeeded.
     */
    private FileActivityImageExplorerBinding(@NonNull FrameLayout rootView,
            @NonNull RelativeLayout actionTitleBar, @NonNull ImageView btnBack,
            @NonNull FrameLayout imageExploerBottomMenu, @NonNull TextView menuDelete,
            @NonNull TextView menuOriginal, @NonNull TextView menuSave,
            @NonNull TextView menuShare, @NonNull TextView title,
            @NonNull CustomViewPager viewPager) {
        this.rootView = rootView;
        this.actionTitleBar = actionTitleBar;
        this.btnBack = btnBack;
        this.imageExploerBottomMenu = imageExploerBottomMenu;
        this.menuDelete = menuDelete;
        this.menuOriginal = menuOriginal;
        this.menuSave = menuSave;
        this.menuShare = menuShare;
        this.title = title;
        this.viewPager = viewPager;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FileActivityImageExplorerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FileActivityImageExplorerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached and attaches by hand, so parent only supplies layout params.
        // attachToParent true with a null parent throws at addView.
        View root = inflater.inflate(R.layout.file_activity_image_explorer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FileActivityImageExplorerBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        // Lookups run from action_title_bar to view_pager. Example: if menu_save is missing, the
        // checks for action_title_bar through menu_original pass, id is left at R.id.menu_save,
        // and menu_share, title and view_pager are never searched.
        missingId: {
            id = R.id.action_title_bar;
            RelativeLayout actionTitleBar = ViewBindings.findChildViewById(rootView, id);
            if (actionTitleBar == null) {
                break missingId;
            }

            id = R.id.btn_back;
            ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }

            id = R.id.image_exploer_bottom_menu;
            FrameLayout imageExploerBottomMenu = ViewBindings.findChildViewById(rootView, id);
            if (imageExploerBottomMenu == null) {
                break missingId;
            }

            id = R.id.menu_delete;
            TextView menuDelete = ViewBindings.findChildViewById(rootView, id);
            if (menuDelete == null) {
                break missingId;
            }

            id = R.id.menu_original;
            TextView menuOriginal = ViewBindings.findChildViewById(rootView, id);
            if (menuOriginal == null) {
                break missingId;
            }

            id = R.id.menu_save;
            TextView menuSave = ViewBindings.findChildViewById(rootView, id);
            if (menuSave == null) {
                break missingId;
            }

            id = R.id.menu_share;
            TextView menuShare = ViewBindings.findChildViewById(rootView, id);
            if (menuShare == null) {
                break missingId;
            }

            // This id is read from butterknife.R instead of the app's R class. The search and the
            // error path still treat it like any other integer id and resolve it through
            // rootView's Resources.
            id = butterknife.R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.view_pager;
            CustomViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            return new FileActivityImageExplorerBinding((FrameLayout) rootView, actionTitleBar,
                    btnBack, imageExploerBottomMenu, menuDelete, menuOriginal, menuSave, menuShare,
                    title, viewPager);
        }
        // getResourceName resolves id through rootView's Resources, so the message names the first
        // view the loop failed to find.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
