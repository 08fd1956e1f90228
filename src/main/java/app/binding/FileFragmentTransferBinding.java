/*
 * Binds the file_fragment_transfer layout, whose FrameLayout root holds a sticky-header list, an
 * empty-list text, and LinearLayout containers for a clear-record button and a start/pause menu.
 * inflate creates the tree and passes it to bind. bind fetches the eight children in a fixed order
 * and builds the binding only when every one is present. On the first missing view it throws with
 * that view's resource name. Instances carry only the final view references.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.sticklistheaders.StickyListHeadersListView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FileFragmentTransferBinding implements ViewBinding {
    @androidx.annotation.NonNull
    public final TextView btnClearRecord;
    @androidx.annotation.NonNull
    public final LinearLayout clearContainer;
    @androidx.annotation.NonNull
    public final LinearLayout contentContainer;
    @androidx.annotation.NonNull
    public final TextView fileTransferListEmpty;
    /**
     * The cast in bind requires this ID to resolve to a StickyListHeadersListView or a subclass.
     */
    @androidx.annotation.NonNull
    public final StickyListHeadersListView list;
    @androidx.annotation.NonNull
    public final LinearLayout menuContainer;
    @androidx.annotation.NonNull
    public final TextView menuPauseAll;
    @androidx.annotation.NonNull
    public final TextView menuStartAll;
    /**
     * Private. getRoot returns it typed as FrameLayout.
     */
    @androidx.annotation.NonNull
    private final FrameLayout rootView;

    /**
     * Private, so every instance comes from bind with all nine views already checked non-null.
     */
    private FileFragmentTransferBinding(@androidx.annotation.NonNull FrameLayout rootView, @androidx.annotation.NonNull TextView btnClearRecord, @androidx.annotation.NonNull LinearLayout clearContainer, @androidx.annotation.NonNull LinearLayout contentContainer, @androidx.annotation.NonNull TextView fileTransferListEmpty, @androidx.annotation.NonNull StickyListHeadersListView list, @androidx.annotation.NonNull LinearLayout menuContainer, @androidx.annotation.NonNull TextView menuPauseAll, @androidx.annotation.NonNull TextView menuStartAll) {
        this.rootView = rootView;
        this.btnClearRecord = btnClearRecord;
        this.clearContainer = clearContainer;
        this.contentContainer = contentContainer;
        this.fileTransferListEmpty = fileTransferListEmpty;
        this.list = list;
        this.menuContainer = menuContainer;
        this.menuPauseAll = menuPauseAll;
        this.menuStartAll = menuStartAll;
    }

    @Override // viewbinding.ViewBinding
    @androidx.annotation.NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }

    @androidx.annotation.NonNull
    public static FileFragmentTransferBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        // Delegates with a null parent and attachToParent false, so the root is neither given
        // parent layout params nor attached.
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static FileFragmentTransferBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attachToRoot false lets the inflater build layout params from it
        // while still returning the inflated root.
        View root = inflater.inflate(R.layout.file_fragment_transfer, parent, false);
        // attachToParent true needs a non-null parent, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static FileFragmentTransferBinding bind(@androidx.annotation.NonNull View rootView) {
        // Each id assignment comes before its lookup so the failure message can name the missing
        // view. For example, if list is absent, btn_clear_record through file_transfer_list_empty
        // resolve first, id is left at R.id.list, and menu_container, menu_pause_all and
        // menu_start_all are never looked up.
        int id = R.id.btn_clear_record;
        TextView btnClearRecord = (TextView) ViewBindings.findChildViewById(rootView, R.id.btn_clear_record);
        if (btnClearRecord != null) {
            id = R.id.clear_container;
            LinearLayout clearContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.clear_container);
            if (clearContainer != null) {
                id = R.id.content_container;
                LinearLayout contentContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.content_container);
                if (contentContainer != null) {
                    id = R.id.file_transfer_list_empty;
                    TextView fileTransferListEmpty = (TextView) ViewBindings.findChildViewById(rootView, R.id.file_transfer_list_empty);
                    if (fileTransferListEmpty != null) {
                        id = R.id.list;
                        StickyListHeadersListView list = (StickyListHeadersListView) ViewBindings.findChildViewById(rootView, R.id.list);
                        if (list != null) {
                            id = R.id.menu_container;
                            LinearLayout menuContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.menu_container);
                            if (menuContainer != null) {
                                id = R.id.menu_pause_all;
                                TextView menuPauseAll = (TextView) ViewBindings.findChildViewById(rootView, R.id.menu_pause_all);
                                if (menuPauseAll != null) {
                                    id = R.id.menu_start_all;
                                    TextView menuStartAll = (TextView) ViewBindings.findChildViewById(rootView, R.id.menu_start_all);
                                    if (menuStartAll != null) {
                                        // The root must be a FrameLayout. Any other type throws
                                        // ClassCastException here after all children resolved.
                                        return new FileFragmentTransferBinding((FrameLayout) rootView, btnClearRecord, clearContainer, contentContainer, fileTransferListEmpty, list, menuContainer, menuPauseAll, menuStartAll);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Only reached when a lookup returned null. The ID is turned into its resource name for
        // the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
