/*
 * Wraps a layout whose only view is a ListView root, giving typed access to it. bind checks for
 * null, casts, and stores the same ListView as both the root and the field. There are no child
 * lookups, so it cannot fail over a missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.xiaomi.router.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class CommonSingleChoiceListViewBinding implements androidx.viewbinding.ViewBinding {
    @NonNull
    private final ListView rootView;

    @NonNull
    public final ListView singleChoiceListView;

    private CommonSingleChoiceListViewBinding(@NonNull ListView rootView,
                                              @NonNull ListView singleChoiceListView) {
        this.rootView = rootView;
        this.singleChoiceListView = singleChoiceListView;
    }

    @Override
    @NonNull
    public ListView getRoot() {
        return rootView;
    }

    @NonNull
    public static CommonSingleChoiceListViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CommonSingleChoiceListViewBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.common_single_choice_list_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CommonSingleChoiceListViewBinding bind(@NonNull View rootView) {
        // The check is explicit because @NonNull is not enforced at run time; a null root gives an
        // exception with the message rootView instead of a later failure.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // No lookup is made: the list is the root itself, so both fields point to one object, and
        // a root that is not a ListView throws ClassCastException here.
        ListView singleChoiceListView = (ListView) rootView;

        return new CommonSingleChoiceListViewBinding((ListView) rootView, singleChoiceListView);
    }
}
