/*
 * Binds the item_team_title layout, whose root is a single TextView that serves as both the root
 * and the title field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xiaomi.router.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class ItemTeamTitleBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;
    @NonNull
    public final TextView title;

    private ItemTeamTitleBinding(@NonNull TextView textView, @NonNull TextView textView2) {
        this.rootView = textView;
        this.title = textView2;
    }

    @NonNull
    public static ItemTeamTitleBinding bind(@NonNull View view) {
        if (view != null) {
            // One cast yields both constructor arguments, so title and getRoot refer to the same
            // TextView. A root of another view type throws ClassCastException here, while a null
            // root is caught first and reported as rootView.
            TextView textView = (TextView) view;
            return new ItemTeamTitleBinding(textView, textView);
        }
        throw new NullPointerException("rootView");
    }

    @NonNull
    public static ItemTeamTitleBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, (ViewGroup) null, false);
    }

    @NonNull
    public static ItemTeamTitleBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToRoot) {
        // attachToRoot true requires a non-null viewGroup, because attaching happens through the
        // explicit addView call rather than inside the inflater.
        View inflate = layoutInflater.inflate(R.layout.item_team_title, viewGroup, false);
        if (attachToRoot) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    @NonNull
    public final TextView getRoot() {
        return this.rootView;
    }
}
