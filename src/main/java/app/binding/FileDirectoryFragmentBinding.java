/*
 * Binds the file_directory_fragment layout: a FrameLayout root holding an add-file text button, a
 * back-item placeholder, a category message text and its container, and a BatchSelectListView file
 * list. Callers either inflate the layout through an inflate overload or pass an already inflated
 * root to bind. Both paths end in bind, which resolves each child once and keeps it in a public
 * final field, so later code reads fields instead of repeating lookups.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.listview.BatchSelectListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FileDirectoryFragmentBinding implements ViewBinding {
    @NonNull
    public final TextView btnAddFile;
    @NonNull
    public final LinearLayout fileBackItemPlaceholder;
    @NonNull
    public final TextView fileCategoryMessageText;
    @NonNull
    public final LinearLayout fileCategoryMessageView;
    @NonNull
    public final BatchSelectListView fileList;
    @NonNull
    private final FrameLayout rootView;

    private FileDirectoryFragmentBinding(@NonNull FrameLayout frameLayout, @NonNull TextView textView, @NonNull LinearLayout linearLayout, @NonNull TextView textView2, @NonNull LinearLayout linearLayout2, @NonNull BatchSelectListView batchSelectListView) {
        this.rootView = frameLayout;
        this.btnAddFile = textView;
        this.fileBackItemPlaceholder = linearLayout;
        this.fileCategoryMessageText = textView2;
        this.fileCategoryMessageView = linearLayout2;
        this.fileList = batchSelectListView;
    }

    @NonNull
    public static FileDirectoryFragmentBinding bind(@NonNull View view) {
        // i is set to each ID just before that ID is looked up, so when a lookup returns null the
        // exception below can name it. Lookups run in field order, so the first absent child is
        // the one reported.
        int i = R.id.btn_add_file;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.btn_add_file);
        if (textView != null) {
            i = R.id.file_back_item_placeholder;
            LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.file_back_item_placeholder);
            if (linearLayout != null) {
                i = R.id.file_category_message_text;
                TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.file_category_message_text);
                if (textView2 != null) {
                    i = R.id.file_category_message_view;
                    LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, R.id.file_category_message_view);
                    if (linearLayout2 != null) {
                        i = R.id.file_list;
                        BatchSelectListView batchSelectListView = (BatchSelectListView) ViewBindings.findChildViewById(view, R.id.file_list);
                        if (batchSelectListView != null) {
                            // The root is cast to FrameLayout only after all five children are
                            // found; a root of another type throws ClassCastException here.
                            return new FileDirectoryFragmentBinding((FrameLayout) view, textView, linearLayout, textView2, linearLayout2, batchSelectListView);
                        }
                    }
                }
            }
        }
        // For example, if file_list is the only missing child, i still holds R.id.file_list and
        // the message ends with that ID's full resource name in package:id/file_list form.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static FileDirectoryFragmentBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, (ViewGroup) null, false);
    }

    @NonNull
    public static FileDirectoryFragmentBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToRoot) {
        // Passing the parent with attachToRoot false lets the inflater build layout params from
        // the parent without adding the view. The explicit addView then attaches it, so
        // attachToRoot true needs a non-null viewGroup.
        View inflate = layoutInflater.inflate(R.layout.file_directory_fragment, viewGroup, false);
        if (attachToRoot) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    @NonNull
    public final FrameLayout getRoot() {
        return this.rootView;
    }
}
