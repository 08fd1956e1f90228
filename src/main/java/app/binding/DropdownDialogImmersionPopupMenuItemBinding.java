/*
 * Binds the dropdown_dialog_immersion_popup_menu_item layout, whose root is a single TextView with
 * no children to look up. bind casts the view and stores it as both the root and the text field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.xiaomi.router.R;

public final class DropdownDialogImmersionPopupMenuItemBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    /**
     * Same TextView as rootView, exposed under the name text.
     */
    @NonNull
    public final TextView text;

    private DropdownDialogImmersionPopupMenuItemBinding(@NonNull TextView rootView2, @NonNull TextView text2) {
        this.rootView = rootView2;
        this.text = text2;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return this.rootView;
    }

    @NonNull
    public static DropdownDialogImmersionPopupMenuItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DropdownDialogImmersionPopupMenuItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is false so bind receives the inflated TextView itself rather than the parent;
        // attaching to a null parent throws at addView.
        View root = inflater.inflate(R.layout.dropdown_dialog_immersion_popup_menu_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DropdownDialogImmersionPopupMenuItemBinding bind(@NonNull View rootView2) {
        // Only a null view is rejected here, with the message rootView; a root that is not a
        // TextView fails at the cast with ClassCastException.
        if (rootView2 != null) {
            TextView textView = (TextView) rootView2;
            return new DropdownDialogImmersionPopupMenuItemBinding(textView, textView);
        }
        throw new NullPointerException("rootView");
    }
}
