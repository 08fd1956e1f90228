/*
 * Binds the item_child_protection row layout: a FrameLayout root with a bottom_line view, a child
 * tag label, a FakedCircularImageView client icon and an MLTextView client name. bind resolves the
 * four children in a fixed order and throws a NullPointerException naming the first one that is
 * absent. The inflate overloads create the row and pass it through bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.circularimage.FakedCircularImageView;
import com.xiaomi.router.common.widget.dialog.MLTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemChildProtectionBinding implements ViewBinding {
    @NonNull
    public final View bottomLine;
    @NonNull
    public final TextView childTag;
    @NonNull
    public final FakedCircularImageView clientIcon;
    @NonNull
    public final MLTextView clientName;
    @NonNull
    private final FrameLayout rootView;

    private ItemChildProtectionBinding(@NonNull FrameLayout frameLayout, @NonNull View view, @NonNull TextView textView, @NonNull FakedCircularImageView fakedCircularImageView, @NonNull MLTextView mLTextView) {
        this.rootView = frameLayout;
        this.bottomLine = view;
        this.childTag = textView;
        this.clientIcon = fakedCircularImageView;
        this.clientName = mLTextView;
    }

    @NonNull
    public static ItemChildProtectionBinding bind(@NonNull View view) {
        int i = R.id.bottom_line;
        // bottom_line is kept as a plain View with no cast, so any view type with that ID
        // satisfies it. The other three lookups are cast and throw ClassCastException on a type
        // mismatch.
        View view2 = ViewBindings.findChildViewById(view, R.id.bottom_line);
        if (view2 != null) {
            i = R.id.child_tag;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.child_tag);
            if (textView != null) {
                i = R.id.client_icon;
                FakedCircularImageView fakedCircularImageView = (FakedCircularImageView) ViewBindings.findChildViewById(view, R.id.client_icon);
                if (fakedCircularImageView != null) {
                    i = R.id.client_name;
                    MLTextView mLTextView = (MLTextView) ViewBindings.findChildViewById(view, R.id.client_name);
                    if (mLTextView != null) {
                        // The root is cast to FrameLayout only after all four lookups succeed. If
                        // child_tag were missing, i would still hold R.id.child_tag and this line
                        // would never be reached.
                        return new ItemChildProtectionBinding((FrameLayout) view, view2, textView, fakedCircularImageView, mLTextView);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static ItemChildProtectionBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, (ViewGroup) null, false);
    }

    @NonNull
    public static ItemChildProtectionBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToRoot) {
        // With the one-argument inflate, viewGroup is null and attachToRoot is false, so the row
        // gets no parent layout params and is left detached.
        View inflate = layoutInflater.inflate(R.layout.item_child_protection, viewGroup, false);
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
