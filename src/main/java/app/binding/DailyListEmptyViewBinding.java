/*
 * Binds a layout whose root is a LinearLayout with no child ids exposed, so the holder carries
 * only the root. Both inflate methods end in bind, which never looks anything up and fails only on
 * a null root or one that is not a LinearLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.xiaomi.router.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class DailyListEmptyViewBinding implements androidx.viewbinding.ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    private DailyListEmptyViewBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DailyListEmptyViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DailyListEmptyViewBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent only shapes the root's layout params; the addView below does the attach, and
        // it needs a non-null parent.
        View root = inflater.inflate(R.layout.daily_list_empty_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DailyListEmptyViewBinding bind(@NonNull View rootView) {
        // Rejects null with an exception naming rootView, since the @NonNull annotation alone does
        // not stop a null at run time.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new DailyListEmptyViewBinding((LinearLayout) rootView);
    }
}
